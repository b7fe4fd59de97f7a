package com.mitezo.uti384h_mob.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import android.app.Dialog;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;

import com.mitezo.uti384h_mob.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.res.text.TextKey;
import app.setting.dialog.AboutView;
import app.util.AppUtils;

/** Job 6: the settings rows change and keep B's Settings2, and open help and about. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingActyTest {

    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void rowsChangeLanguageShowAboutAndOpenHelp() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActy a = Robolectric.buildActivity(SettingActy.class, new Intent(app, SettingActy.class)).setup().get();

        // language: the row opens the list; picking English switches every text and is kept
        a.langItem.view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, MyApp.instance.getConfig().keyInfo.infoId);
        assertEquals("English", a.langItem.valueText.getText().toString());
        assertEquals(AppUtils.getMenuText(1, TextKey.set_title), a.titleBar.titleView.getText().toString());
        MyApp.instance.saveConfig(MyApp.instance.getConfig());
        MyApp.instance.config = null;
        assertEquals(2, MyApp.instance.getConfig().keyInfo.infoId);

        // about: the app's version rows, in the language just chosen
        a.aboutItem.view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertNotNull(find(about.getWindow().getDecorView(), AppUtils.getMenuText(1, TextKey.set_about_appVer)));
        assertNotNull(find(about.getWindow().getDecorView(), AppUtils.getMenuText(1, TextKey.set_about_modVer)));

        // help: opens the help screen
        a.helpItem.view.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HelpActy.class.getName(), next.getComponent().getClassName());
    }
}
