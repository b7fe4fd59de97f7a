/*
 * Click handler that accepts a click only when more than interval milliseconds have passed since
 * the last accepted click. Accepted clicks go to onClickAccepted and all others to onClickIgnored.
 */
package app.ui2;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {
    // 记录上次点击时间
    public long lastClickTime;
    // 设置防抖间隔时间（单位：毫秒）
    public long interval = 600;

    public ThrottledClickListener() {
    }

    public ThrottledClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // 判断当前时间与上次点击时间的差值是否大于设定的间隔时间
        if (currentTime - lastClickTime > interval) {
            // 执行点击项目
            onClickAccepted(v);
            // 更新点击时间
            lastClickTime = currentTime;
        } else {
            onClickIgnored(v);
        }
    }

    public abstract void onClickIgnored(View v) ;

    public abstract void onClickAccepted(View v);


}
