/*
 * Owns every analysis shape on one view, plus the ZeGuiNewBean that holds auto-detected edge
 * regions. The two lists are tied together by name: reName gives the k-th Edge bean the name "Ok"
 * and pushes that same name to the k-th ZeGuiNewBean entry. The EndY16 callback then uses those
 * names to copy fresh statistics back into the matching AnalysisBean. It also tracks the focused
 * shape and its drag mode, pairs shapes into CompareBean entries, and rescales coordinates when
 * the view size changes.
 */
package com.mitezo.device.ut384eplus.bean;

import android.graphics.Point;

import com.mitezo.device.x640.baen.newbean.NewBeanPlus;
import com.mitezo.device.x640.baen.newbean.ZeGuiNewBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 类描述：分析对象集合
 */
public class AnalysisBeanSet {

    //region  绘制边缘相关字段

    public boolean onDrawingEdge;       //是否正在绘制边缘？
    /**
     * Finger path collected while an edge is being drawn; cleared and consumed by the drawing code
     * rather than here.
     */
    public List<Point> edgePoints = new ArrayList<>();      //绘制边缘时手指滑过的所有点
    //endregion

    public int View_W;              //上一次绘制时view的尺寸
    /**
     * Zero in either field means no size has been recorded yet; ChangToNewSize does nothing until
     * both are set.
     */
    public int View_H;              //上一次绘制时view的尺寸
    public ZeGuiNewBean zgNB;      //自动识别功能或区域绘制识别
    CompareBean compareBean;
    /**
     * Must run after zgNB exists, which is why the constructor calls it last. On EndY16 every
     * detected region is matched to the AnalysisBean with the same name, and that bean's max and
     * min points and values are overwritten. Beans with no name match keep their old values.
     */
    public void initCallback() {
        zgNB.setCallbackListener(type -> {

            if (type == ZeGuiNewBean.CallbackType.EndY16){
                //自动识别后，更改边缘对应的分析beanSet里最大最小值
                for (int i = 0; i < zgNB.beanList.size(); i++) {
                    for (int j = 0; j < BeanList.size(); j++) {
                        NewBeanPlus nbp = zgNB.beanList.get(i);
                        AnalysisBean bean = BeanList.get(j);

                        if (Objects.equals(bean.name, nbp.getName())) {
                            bean.maxPoint = nbp.getMaxPoint();
                            bean.minPoint = nbp.getMinPoint();
                            bean.maxValue = nbp.getMaxValue();
                            bean.minValue = nbp.getMinValue();
                            bean.avgValue = nbp.getAvgValue();
                        }
                    }
                }
            }
        });
    }
    public int mode;    //模式
    /**
     * Names such as P1, R2 and O1 come from each bean's position in this list, so inserting or
     * removing entries renumbers the beans after it.
     */
    public List<AnalysisBean> BeanList;
    public List<CompareBean> CompareList;
    public AnalysisBean FocusBean;//获取焦点的对象
    public FocusStatus focusStatus;//无焦点、平移、放大
    public enum FocusStatus {
        None, Move, Scale_LT, Scale_RT, Scale_LB, Scale_RB
    }

    public AnalysisBeanSet() {
        onDrawingEdge = false;
        zgNB = new ZeGuiNewBean();
        mode = 0;
        BeanList = new ArrayList<>();

        CompareList = new ArrayList<>();

        initCallback();
    }

    /**
     * 添加一个分析bean
     * @param Bean
     */
    public void addBean(AnalysisBean Bean) {
        // Normalizes before storing. A Point has its start moved onto its end. A Line keeps its
        // drawn direction. Rect, Circle and Edge are reordered so start is top-left and end is
        // bottom-right, for example start (50,80) and end (10,20) become (10,20) and (50,80).
        if (Bean.type == AnalysisBean.AnalysisType.Point) {
            Bean.startPoint.set(Bean.endPoint.x, Bean.endPoint.y);
        } else if (Bean.type == AnalysisBean.AnalysisType.Line) {

        } else {
            int l = Math.min(Bean.startPoint.x, Bean.endPoint.x);
            int t = Math.min(Bean.startPoint.y, Bean.endPoint.y);
            int r = Math.max(Bean.startPoint.x, Bean.endPoint.x);
            int b = Math.max(Bean.startPoint.y, Bean.endPoint.y);
            Bean.startPoint.set(l, t);
            Bean.endPoint.set(r, b);
        }
        BeanList.add(Bean);
        // Renames the whole list, so the caller's name argument is replaced, for example by "R3"
        // if two Rects already exist.
        reName(BeanList);
    }

    /**
     * 添加至对比列表
     * @param Bean
     * @return
     */
    public boolean addToCompare(AnalysisBean Bean) {
        // Works only on the last CompareBean. If it holds one bean with the same name, that slot
        // is replaced and false is returned. If an existing full pair already has that first bean
        // with this one as second, the last entry's first slot is replaced and false is returned.
        // Otherwise the bean fills the second slot.
        CompareBean compareBean;
        if (CompareList.size() > 0) {
            compareBean = CompareList.get(CompareList.size() - 1);
        } else {
            compareBean = null;
        }
        if (compareBean != null) {
            int size = compareBean.getBeanSize();
            if (size == 0) {
                compareBean.addBean(Bean);
            } else if (size == 1) {
                if (Objects.equals(compareBean.bean1.name, Bean.name)) {
                    //与上一个bean相同，进行替换
                    compareBean.bean1 = Bean;
                    return false;
                } else {
                    for (int i = 0; i < CompareList.size(); i++) {
                        CompareBean cb = CompareList.get(i);
                        if (cb.getBeanSize() >= 2) {
                            if (Objects.equals(cb.bean1.name, compareBean.bean1.name)
                                    && Objects.equals(cb.bean2.name, Bean.name)) {
                                compareBean.bean1 = Bean;
                                return false;
                            }
                        }
                    }
                    compareBean.addBean(Bean);
                }
            }
        }

        // Reached when the list is empty, when the last pair was already full, or right after
        // filling a second slot. In each case the bean also starts a new one-bean entry, and true
        // is returned.
        CompareList.add(compareBean = new CompareBean(Bean, null));
        return true;
    }

    public void cancelFocus() {
        FocusBean = null;
        focusStatus = FocusStatus.None;
        // Resets the focus kept inside zgNB as well, so neither the plain shapes nor the detected
        // edges stay selected.
        zgNB.focus.init();
    }

    /**
     * Linear search by name. It returns the first match, or null when no bean has that name.
     */
    public AnalysisBean getBean(String name) {
        for (int i = 0; i < BeanList.size(); i++) {
            if (Objects.equals(BeanList.get(i).name, name)) {
                return BeanList.get(i);
            }
        }
        return null;
    }

    public AnalysisBean getBean(int i) {
        return BeanList.get(i);
    }

    /**
     * Throws on an out-of-range index. After removal the remaining beans are renumbered, for
     * example P1, P2, P3 with P2 removed become P1 and P2.
     */
    public void removeBeanByIndex(int index) {
        BeanList.remove(index);
        reName(BeanList);
    }

    private void removeBeanByName(String name) {
        for (int i = 0; i < BeanList.size(); i++) {
            if (Objects.equals(BeanList.get(i).name, name)) {
                BeanList.remove(i);

                reName(BeanList);
                return;
            }
        }
    }

    /**
     * Removes the focused plain shape and any focused detected edge region separately, then clears
     * the focus on both. Renaming again afterwards keeps the Edge names aligned with zgNB after
     * zgNB has shrunk.
     */
    public void removeBeanByFocus() {
        if (FocusBean != null) {
            removeBeanByName(FocusBean.name);
        }

        FocusBean = null;

        if (zgNB.focus.nb != null){
            zgNB.removeBean(zgNB.focus.nb);
            zgNB.focus.init();
        }

        reName(BeanList);
    }

    public void clearBean() {
        BeanList.clear();
        zgNB.clear();
    }


    //region 转换坐标系，以保证(left,top)为左上角，(right,bottom)为右下角

    public void transPosForFocusBean() {
        if (FocusBean == null) return;

        if (FocusBean.type != AnalysisBean.AnalysisType.Line && FocusBean.type != AnalysisBean.AnalysisType.Point) {
            transPos(FocusBean);
        }
    }

    private void transPos(AnalysisBean bean) {
        int l = Math.min(bean.startPoint.x, bean.endPoint.x);
        int t = Math.min(bean.startPoint.y, bean.endPoint.y);
        int r = Math.max(bean.startPoint.x, bean.endPoint.x);
        int b = Math.max(bean.startPoint.y, bean.endPoint.y);
        bean.startPoint.set(l, t);
        bean.endPoint.set(r, b);
    }
    //endregion

    private void reName(List<AnalysisBean> beans){
        // Each type has its own counter starting at 1, so a list of Rect, Point, Rect is named R1,
        // P1, R2.
        int pc = 1;
        int lc = 1;
        int rc = 1;
        int cc = 1;
        int ec = 1;

        for (int i = 0; i < beans.size(); i++) {
            AnalysisBean bean = beans.get(i);

            if (bean.type == AnalysisBean.AnalysisType.Point) {
                bean.name = "P" + (pc++);
            } else if (bean.type == AnalysisBean.AnalysisType.Line) {
                bean.name = "L" + (lc++);
            } else if (bean.type == AnalysisBean.AnalysisType.Rect) {
                bean.name = "R" + (rc++);
            } else if (bean.type == AnalysisBean.AnalysisType.Circle) {
                bean.name = "C" + (cc++);
            } else if (bean.type == AnalysisBean.AnalysisType.Edge) {
                // Assumes the k-th Edge bean corresponds to the k-th zgNB entry. The size check
                // skips the name sync when zgNB has fewer entries.
                bean.name = "O" + (ec);

                if (zgNB.beanList.size() > ec-1){
                    NewBeanPlus nbp = zgNB.beanList.get(ec-1);
                    nbp.setName(bean.name);
                }
                ec++;
            }
        }
    }

    /**
     * 转换为适应新坐标系
     */
    public void ChangToNewSize(int newW, int newH) {         //换算到新的点集
        // Scales every bean's start, end, max and min points from the previously recorded view
        // size to the new one.
        if (View_W == 0 | View_H == 0) return;

        // Rescaling and recording the new size happen when either width or height differs from
        // the recorded one.
        if (View_W != newW || View_H != newH) {
            if (BeanList != null) {
                for (int i = 0; i < BeanList.size(); i++) {
                    AnalysisBean b = BeanList.get(i);
                    // Multiplies before dividing so integer division loses only the final
                    // fraction. For example, x 150 with the old width 400 and the new width 800
                    // becomes 150*800/400 = 300.
                    b.startPoint.x = b.startPoint.x * newW / View_W;
                    b.startPoint.y = b.startPoint.y * newH / View_H;

                    b.endPoint.x = b.endPoint.x * newW / View_W;
                    b.endPoint.y = b.endPoint.y * newH / View_H;

                    if (b.maxPoint != null) {
                        b.maxPoint.x = b.maxPoint.x * newW / View_W;
                        b.maxPoint.y = b.maxPoint.y * newH / View_H;
                    }

                    if (b.minPoint != null) {
                        b.minPoint.x = b.minPoint.x * newW / View_W;
                        b.minPoint.y = b.minPoint.y * newH / View_H;
                    }
                }
            }
            View_W = newW;
            View_H = newH;
        }
    }
}
