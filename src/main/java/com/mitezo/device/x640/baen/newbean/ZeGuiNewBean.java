/*
 * Keeps the list of NewBeanPlus measurement tools and a focus record, resolves a touch to the
 * first tool it hits, and feeds temperature frames to every tool. Each pixel push goes to all
 * beans along with a WorkerStatus. The parallel refresh sends one Start push, then splits the
 * frame among four pool threads that send Worker pushes. It waits for all of them, sends one Stop
 * push and then fires the EndY16 callback.
 */
package com.mitezo.device.x640.baen.newbean;

import android.graphics.Point;

import com.example.mybasemodule.utils.other.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZeGuiNewBean {
  public boolean isBusy = false;
  private final int numThreads = 4;
  private transient OnCallbackListener onCallbackListener;
  /**
   * Shared fixed pool of numThreads threads; futures holds one slot per thread and is overwritten
   * by each refresh.
   */
  private final transient ExecutorService executorService = Executors.newFixedThreadPool(numThreads);
  transient CompletableFuture<Void>[] futures = new CompletableFuture[numThreads];
  transient boolean isWorking = false;
  public FocusBean focus = new FocusBean();
  public List<NewBeanPlus> beanList = new ArrayList<>();

  /**
   * nb is removed from beanList only when the copy reports it was present, and only its first
   * occurrence goes.
   */
  public synchronized void removeBean(NewBeanPlus nb) {
    List<NewBeanPlus> list = new ArrayList<>(beanList);
    if (list.remove(nb)) {
      beanList.remove(nb);
    }
  }

  public void clear() {
    focus.init();
    beanList.clear();
  }

  public int getEdgeSize() {
    int s = 0;
    for (int i = 0; i < beanList.size(); i++) {
      NewBeanPlus nb = beanList.get(i);
      if (nb.getType() == BaseNewBean.Type.Edge) s++;
    }
    return s;
  }

  //判断是否再具体的温差工具上
  public FocusBean onTouch(Point point) {
    // Beans are tried in list order with a 50-pixel tolerance, except edges, which use their own
    // test. The first non-None status wins, so overlapping tools resolve to the earlier one.
    focus.init();
    for (int i = 0; i < beanList.size(); i++) {
      NewBeanPlus nb = beanList.get(i);
      if (nb.type == BaseNewBean.Type.Point) {
        focus.status = nb.beanUtils.touchOnPoint(point, nb, 50);
      }
      if (nb.type == BaseNewBean.Type.Line) {
        focus.status = nb.beanUtils.touchOnLine(point, nb, 50);
      }
      if (nb.type == BaseNewBean.Type.Rect) {
        focus.status = nb.beanUtils.touchOnRect(point, nb, 50);
      }
      if (nb.type == BaseNewBean.Type.Circle) {
        focus.status = nb.beanUtils.touchOnCircle(point, nb, 0, 50);
      }
      if (nb.type == BaseNewBean.Type.Edge) {
        focus.status = nb.beanUtils.touchOnEdge(point, nb);
      }
      if (focus.status != NewBeanUtils.TouchStatus.None) {
        focus.nb = nb;
        DebugLog.d("选中了测温工具：" + focus.nb.name + "，选中状态：" + focus.status);
        break;
      } else {
        DebugLog.d("未选中：" + point);
      }
    }

    return focus;
  }

  public NewBeanPlus getByName(String name) {
    for (NewBeanPlus b : beanList) {
      if (Objects.equals(b.getName(), name)) {
        return b;
      }
    }
    return null;
  }

  public void pushTempToBean(int index, float temp, NewBeanPlus.WorkerStatus status) {
    // Row-major decode: with a width of 10, index 23 gives x 3 and y 2.
    int x = index % NewBeanPlus.DeviceWidth;
    int y = index / NewBeanPlus.DeviceWidth;
    pushTempToBean(x, y, temp, status);
  }

  public void pushTempToBean(int x, int y, float temp, NewBeanPlus.WorkerStatus status) {
    for (int i = 0; i < beanList.size(); i++) {
      NewBeanPlus currentBean = beanList.get(i);
      if (currentBean != null) {
        currentBean.psTemp(x, y, temp, status);
      }
    }
  }

  void reFreshTemp(float[][] data) {
    if (data == null) return;
    int h = data.length;
    int w = h > 0 ? data[0].length : 0;
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        pushTempToBean(x, y, data[y][x], null);
      }
    }
  }

  //刷新点数据
  public boolean reFreshTemp(float[] data, int width) {
    if (data == null || width <= 0) return false;
    int height = data.length / width;
    if (isWorking) return false;
    isWorking = true;

    // Ceiling division: 10 values give chunkSize 3 and ranges [0,3), [3,6), [6,9), [9,10). With
    // fewer values than threads, the trailing ranges are empty and those tasks do nothing.
    int chunkSize = (int) Math.ceil((double) data.length / numThreads);

    // Start goes out before any worker runs, so each bean sees Start, then Worker pushes from all
    // threads in no fixed order, then Stop.
    pushTempToBean(0, 0, data[0], NewBeanPlus.WorkerStatus.Start);
    for (int t = 0; t < numThreads; t++) {
      int start = t * chunkSize;
      int end = Math.min(start + chunkSize, data.length);
      final int s = start;  // 添加 final 变量
      final int e = end;    // 添加 final 变量
      futures[t] = CompletableFuture.runAsync(() -> {
        for (int i = s; i < e; i++) {
          pushTempToBean(i % width, i / width, data[i], NewBeanPlus.WorkerStatus.Worker);
        }
      }, executorService);
    }
    // Blocks the caller until every chunk finishes, so the Stop push and the callback come after
    // all Worker pushes.
    try {
      CompletableFuture.allOf(futures).join();
      pushTempToBean((data.length - 1) % width, (data.length - 1) / width, data[data.length - 1], NewBeanPlus.WorkerStatus.Stop);
      OnCallback(CallbackType.EndY16);
    } finally {
      isWorking = false;
    }
    return true;
  }

  void moveTo(int dx, int dy) { }

  public void setCallbackListener(OnCallbackListener onCallbackListener) {
    this.onCallbackListener = onCallbackListener;
  }

  public void OnCallback(CallbackType callbackType) {
    if (onCallbackListener != null) onCallbackListener.OnCallback(callbackType);
  }

  public enum CallbackType {
    EndY16
  }

  ;

  public interface OnCallbackListener {
    void OnCallback(CallbackType callbackType);
  }
}
