/*
 * Sorts clicks by timing: a click more than timeInterval milliseconds (600 by default) after the
 * last accepted click goes to onSingleClick, and any sooner click goes to onFastClick.
 */
package com.mitezo.common.widget;

import android.view.View;

public abstract class ComClickListener implements View.OnClickListener {

    private long timeInterval = 600;
    private long mLastClickTime;

    public ComClickListener() {
    }

    public ComClickListener(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The check is strictly greater, so a click exactly timeInterval after the last accepted
        // one counts as fast; the first click always passes because mLastClickTime starts at zero.
        if (currentTime - mLastClickTime > timeInterval) {
            onSingleClick(v);

            // Only accepted clicks move the mark, so with 600 ms, clicks at 1000, 1300 and 1700
            // give single, fast (300), single (700).
            mLastClickTime = currentTime;
        } else {
            onFastClick(v);
        }

    }

    //快速连续点击
    protected abstract void onFastClick(View v);

    //单次点击
    protected abstract void onSingleClick(View v);

}
