/*
 * Shared base for the app's screens. Before creation it applies the language saved under
 * app_language and prepares storage and palette tables. onCreate then builds a confirm dialog, a
 * text-entry dialog and a title-bar popup, and locks portrait orientation. Subclasses use the
 * toActivity overloads to open other screens, show or hide the popups, toggle fullscreen, and can
 * send back presses to a Runnable. onDestroy closes every popup, including the loading dialog that
 * UT_BaseActivity creates.
 */
package com.mitezo.device.x640.base;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import com.example.mybasemodule.utils.popup.ConfirmDialog;
import com.example.mybasemodule.utils.popup.EditTextDialog;
import com.example.mybasemodule.utils.popup.TitleBarPopup;
import com.mitezo.device.R;
import com.mitezo.device.x640.page.Setting.Language.LanguageUtils;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.PalettesRGB888;

import java.util.Locale;

public abstract class BaseActivity extends UT_BaseActivity {

    protected Context context;

    /**
     * Set in onCreate; the toActivity overloads use it as the Intent's source context.
     */
    protected Activity activity;
    protected ConfirmDialog confirmDialog;
    protected EditTextDialog editTextDialog;
    protected TitleBarPopup titleBarPopup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs UT_BaseActivity's setup, which creates the dialogLoading that the loading helpers
        // here use.
        super.onCreate(savedInstanceState);

        // 期望透過這個方法, 讓 Activity 功能性的元件在抓取資源時, 都能抓到正確的預設語言資源
        LanguageUtils.applyLanguage(this);
        context = this;
        activity = this;
        confirmDialog = new ConfirmDialog(this);
        editTextDialog = new EditTextDialog(this);
        titleBarPopup = new TitleBarPopup(context);
        // The confirm dialog starts with the delete message, so callers confirming anything else
        // must set their own message first.
        confirmDialog.setMessage(getString(R.string.dialog_message_delete));
        // Portrait by default; closeFullScreen returns to this after openFullScreen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so storage and both palette classes are ready before any subclass
        // code runs.
        MKV.initialize(newBase);
        PalettesRGB888.init();
        com.mitezo.device.x640.utils.PalettesRGB888.init();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(newBase);
        // With nothing saved, the device's current language is used; a saved "fr" gives new
        // Locale("fr").
        String savedLanguage = sharedPreferences.getString("app_language", Locale.getDefault().getLanguage());
        Configuration configuration = newBase.getResources().getConfiguration();
        Locale locale = new Locale(savedLanguage);
        configuration.setLocale(locale);
        // Handing super the locale-adjusted context makes this activity's resources load in that
        // language.
        super.attachBaseContext(newBase.createConfigurationContext(configuration));

    }
    /**
     * Also changes the JVM-wide default locale; the returned context carries a configuration that
     * holds only this locale.
     */
    protected Context setLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    protected void toActivity(Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        startActivity(intent);
    }

    protected void toActivity(Class<?> cls, String key, String value) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(key, value);
        startActivity(intent);
    }


    protected void toActivity(Class<?> cls, String key, int value) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    /**
     * If key2 equals key, the second value replaces the first.
     */
    protected void toActivity(Class<?> cls, String key, int value, String key2, int value2) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(key, value);
        intent.putExtra(key2, value2);
        startActivity(intent);
    }

    protected void toActivity(Class<?> cls, String key, String value, String key2, String value2) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(key, value);
        intent.putExtra(key2, value2);
        startActivity(intent);
    }

    /**
     * Null until setBackPressed is called; BackPressed then defers to the dispatcher.
     */
    private Runnable CustomBackPress;

    /**
     * Runs the custom handler directly when one is set; otherwise the dispatcher handles back as
     * usual.
     */
    public void BackPressed() {
        if (CustomBackPress == null) {
            getOnBackPressedDispatcher().onBackPressed();
        } else {
            CustomBackPress.run();
        }
    }

    /**
     * Every call registers another callback tied to this activity's lifecycle. Each callback reads
     * the field when back is pressed, so the latest runnable runs. The runnable must not be null,
     * because the callback calls it without a check.
     */
    public void setBackPressed(Runnable runnable) {
        CustomBackPress = runnable;
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                CustomBackPress.run();
            }
        });
    }

    protected void openFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void closeFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Sets only the fullscreen flag and leaves orientation alone, unlike openFullScreen.
     */
    protected void hideStateBar() {
        getWindow().setFlags(FLAG_FULLSCREEN, FLAG_FULLSCREEN);
    }

    protected void displayStateBar() {
        getWindow().clearFlags(FLAG_FULLSCREEN);
    }

    protected void showLoadingDialog() {
        dialogLoading.show();
    }

    protected void dismissLoadingDialog() {
        dialogLoading.dismiss();
    }

    protected void showConfirmPopup() {
        confirmDialog.show();
    }

    protected void dismissConfirmPopup() {
        confirmDialog.dismiss();
    }

    protected void showEditTextPopup() {
        editTextDialog.show();
    }

    protected void dismissEditTextPopup() {
        editTextDialog.dismiss();
    }

    protected void showTitleBarPopup() {
        titleBarPopup.show(getWindow().getDecorView());
    }

    protected void dismissTitleBarPopup() {
        titleBarPopup.dismiss();
    }

    /**
     * Calls each dismiss whether or not that popup is showing.
     */
    protected void dismissAllPopup() {
        dismissLoadingDialog();
        dismissConfirmPopup();
        dismissEditTextPopup();
        dismissTitleBarPopup();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        dismissAllPopup();
    }
}
