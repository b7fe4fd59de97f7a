/*
 * Click handler whose onClick takes no action; the view passed in is not kept.
 */
package app.setting.dialog;

import android.view.View;

public class LanguageCancelListener implements View.OnClickListener
{
    public LanguageCancelListener(LanguageSettingView settingView) {
    }

    @Override
    public void onClick(View v) {
    }
}
