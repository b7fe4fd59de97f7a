/*
 * A minimal AppCompat base activity that creates a loading dialog in onCreate. It offers helpers
 * to show or hide that dialog, start another screen by class, and show a toast through the
 * ToastUtil instance.
 */
package com.mitezo.device.x640.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralsanix.ut_basemodule.Dialog.DialogLoading;
import com.mitezo.device.x640.utils.ToastUtil;

public class UT_BaseActivity extends AppCompatActivity {

    protected Context context;

    protected Activity activity;
    protected DialogLoading dialogLoading;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dialogLoading is assigned only here, so showLoading and dismissLoading depend on
        // onCreate having run.
        dialogLoading = new DialogLoading(this);
        // showToast goes through ToastUtil, which needs the application context once.
        ToastUtil.init(this);
        this.activity = this;
        this.context = this;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    protected void toActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    public void showLoading() {
        dialogLoading.show();
    }

    public void dismissLoading() {
        dialogLoading.dismiss();
    }

    public void showToast(String msg){
        ToastUtil.getInstance().showCustomToast(msg);
    }


}
