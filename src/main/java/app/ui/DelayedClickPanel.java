/*
 * Throttled click handler that drops clicks arriving within the interval and passes accepted ones
 * to the home menu's callback.
 */
package app.ui;

import android.view.View;

import app.main.EventCallback;
import app.ui2.ThrottledClickListener;

public class DelayedClickPanel extends ThrottledClickListener {

    public final HomeMenuPanel homeMenu;

    /**
     * HomeMenuPanel builds this with 1000 as the interval handed to ThrottledClickListener.
     */
    public DelayedClickPanel(HomeMenuPanel root, long interval)
    {
        super(interval);
        homeMenu=root;
    }



    @Override
    public void onClickIgnored(View v)
    {
        //wait please..
    }

    @Override
    public void onClickAccepted(View v)
    {
        if (homeMenu.callback!=null)
        {
            ((EventCallback) homeMenu.callback).handleEvent();
        }
    }
}
