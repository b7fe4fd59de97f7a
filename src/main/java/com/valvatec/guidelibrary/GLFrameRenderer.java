/*
 * Draws YUV video frames on a GLSurfaceView through a GLProgram. The caller first calls update(w,
 * h), which shapes the quad so the video keeps its aspect ratio inside the ratio set by
 * setShowRect, and allocates one buffer per plane. Each frame then goes through update(y, u, v),
 * which copies the planes and requests a render. On the GL thread, onDrawFrame hands the planes
 * and the video size to the program and draws. The plane buffers are shared by both threads under
 * this object's lock.
 */
package com.valvatec.guidelibrary;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLFrameRenderer implements GLSurfaceView.Renderer {
  String TAG = "GLFrameRenderer";
  /**
   * Kept only to request a render after each frame copy; the Context given to the constructor is
   * not stored.
   */
  private GLSurfaceView mTargetSurface;
  //进行绘制的opengl程序
  private GLProgram prog = new GLProgram(0);
  //保存的三个YUV分量
  private ByteBuffer y;
  private ByteBuffer u;
  private ByteBuffer v;
  private int mVideoWidth, mVideoHeight;
  /**
   * With mScreenHeight this only supplies a height-to-width ratio for update(w, h); the defaults
   * give 3/4 until setShowRect replaces them.
   */
  private int mScreenWidth = 4;//根据屏幕的界面修改
  private int mScreenHeight = 3;// 根据屏幕的界面修改

  public GLFrameRenderer(Context context, GLSurfaceView surface) {
    mTargetSurface = surface;
  }

  /**
   * Read only by update(w, h), so a new rect takes effect on the next size update; a zero or
   * negative value skips the vertex adjustment there.
   */
  public void setShowRect(int width, int height) {
    this.mScreenWidth = width;
    this.mScreenHeight = height;
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    Log.v(TAG, "GLFrameRenderer :: onSurfaceCreated");
    // 如果尚未生成opengl program
    if (!prog.isProgramBuilt()) {
      // 编译opengl程序
      prog.buildProgram();
      Log.v(TAG, "GLFrameRenderer :: buildProgram done");
    }
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    Log.v(TAG, "GLFrameRenderer :: onSurfaceChanged");
    // 当界面改变时，对界面大小重新设置
    GLES20.glViewport(0, 0, width, height);
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    synchronized (this) {
      // Nothing is drawn until update(w, h) has allocated the buffers.
      if (y != null) {
        // reset position, have to be done
        y.position(0);
        // The puts in update(y, u, v) leave each position at the end of the copied data, so
        // rewinding hands buildTextures the planes from their start.
        u.position(0);
        v.position(0);
        // 编译为opengl纹理
        prog.buildTextures(y, u, v, mVideoWidth, mVideoHeight);
        // 清空颜色
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // 进行渲染
        prog.drawFrame();
      }
    }
  }

  /**
   * Adjusts the display ratio to the video size and reallocates the YUV buffers when the size changes.
   */
  public void update(int w, int h) {
    Log.v(TAG, "INIT E");
    // Non-positive sizes are ignored, leaving vertices and buffers unchanged.
    if (w > 0 && h > 0) {
      if (mScreenWidth > 0 && mScreenHeight > 0) {
        // 调整显示的比例
        float f1 = 1f * mScreenHeight / mScreenWidth;
        float f2 = 1f * h / w;
        if (f1 == f2) {
          prog.createBuffers(GLProgram.squareVertices);
        } else if (f1 < f2) {
          // Video taller than the rect narrows the quad: 320x320 video in 4x3 gives f1 = 0.75 / 1
          // = 0.75, so x spans -0.75..0.75.
          f1 = f1 / f2;
          prog.createBuffers(new float[] {
            -f1, -1.0f,
             f1, -1.0f,
            -f1, 1.0f,
             f1, 1.0f,
          });
        } else {
          // Video wider than the rect flattens the quad: 1280x360 gives f2 = 0.28125 / 0.75 =
          // 0.375, so y spans -0.375..0.375.
          f2 = f2 / f1;
          prog.createBuffers(new float[] {
            -1.0f, -f2,
            1.0f, -f2,
            -1.0f, f2,
            1.0f, f2,
          });
        }
      }
      // Buffers are replaced only when the size changes, so repeating the same size keeps the
      // current frame.
      if (w != mVideoWidth || h != mVideoHeight) {
        this.mVideoWidth = w;
        this.mVideoHeight = h;
        // 调整为新的视频大小
        int yarraySize = w * h;
        int uvarraySize = yarraySize / 4;
        // Swapping under the lock keeps onDrawFrame from seeing a mix of old and new buffers.
        synchronized (this) {
          y = ByteBuffer.allocate(yarraySize);
          u = ByteBuffer.allocate(uvarraySize);
          v = ByteBuffer.allocate(uvarraySize);
        }
      }
    }
  }

  /**
   * 这个函数用来传递YUV数据给opengl层。
   */
  public void update(byte[] ydata, byte[] udata, byte[] vdata) {
    // Needs update(w, h) first; a plane longer than its buffer makes put throw
    // BufferOverflowException.
    synchronized (this) {
      // 拷贝数据
      y.clear();
      u.clear();
      v.clear();
      y.put(ydata, 0, ydata.length);
      u.put(udata, 0, udata.length);
      v.put(vdata, 0, vdata.length);
    }
    // Called outside the lock so the GL thread can take the lock to draw.
    mTargetSurface.requestRender();
  }
}
