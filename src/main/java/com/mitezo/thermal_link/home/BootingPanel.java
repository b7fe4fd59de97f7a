/*
 * Shows a boot splash with a background and a foreground image, and fades the foreground out on a
 * worker thread. startAnimation splits the given duration into 20 steps, lowers alpha by 0.05 per
 * step, and posts each new value to the UI thread through the foreground view.
 */
package com.mitezo.thermal_link.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.thermal_link.R;

public class BootingPanel extends BaseWidget {
    ImageView mImageView_bg;
    ImageView mImageView_fg;

    float alpha_real = 1f;

    public BootingPanel(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    protected View initView() {
        View view = View.inflate(mContext, R.layout._app_boot_panel, null);

        mImageView_bg = view.findViewById(R.id.img_bg);
        mImageView_fg = view.findViewById(R.id.img_fg);

        return view;
    }

    public void startAnimation(int longTime) {
        // The worker thread writes alpha_real and the posted runnables read it, so each runnable
        // applies whatever value is current when it runs.
        alpha_real = 0f;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int times = 20;
                // Integer division: 1000 ms gives 20 sleeps of 50 ms, while 1010 ms also gives 50
                // ms because the remainder is dropped.
                int sleepTime = longTime / times;
                float alpha = 1f;
                for (int i = 0; i < times; i++) {
                    // After 20 steps alpha has gone from 1 down to roughly 0, subject to float
                    // rounding of 0.05.
                    alpha -= 0.05f;
                    try {
                        alpha_real = alpha;
                        Thread.sleep(sleepTime);
                        mImageView_fg.post(new Runnable() {//post方法的runnable是在UI主线程中执行的
                            @Override
                            public void run() {
                                mImageView_fg.setAlpha(alpha_real);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An interrupt or any other failure stops the fade early and leaves the
                        // foreground at its last posted alpha.
                        break;
                    }
                }
            }
        });

        thread.start();
    }

    @Override
    protected void updateTheme() {

    }
}
