/*
 * Closes the help screen: each click finishes the HelpActy given to the constructor.
 */
package app.setting.dialog;

import android.view.View;

import com.mitezo.uti384h_mob.setting.HelpActy;

public class HelpCloseListener implements View.OnClickListener
{
    public final HelpActy activity;

    public HelpCloseListener(HelpActy helpActy) {
        this.activity = helpActy;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
