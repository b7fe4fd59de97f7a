/*
 * Records the tapped language entry on the view and forwards it to the view's listener. Nothing is
 * written to the config here.
 */
package app.setting.dialog;

import app.thermal.Entry;
import app.ui2.SelectionPanel;

public class LanguageSelectListener implements SelectionPanel.SelectionListener
{
    public final LanguageSettingView view;

    public LanguageSelectListener(LanguageSettingView settingView) {
        this.view = settingView;
    }

    @Override
    public void onSelected(Entry entry) {
        this.view.selectedLanguage = entry;
        if (this.view.listener != null) {
            this.view.listener.onSelected(entry);
        }
    }
}
