/*
 * Shows short toasts with a custom layout from any thread through a single process-wide instance.
 * init must be called once before getInstance, which otherwise throws IllegalStateException. The
 * instance keeps the application context and a Handler bound to the main looper. showCustomToast
 * calls showToast directly on the main thread and posts it there from any other thread.
 */
package com.mitezo.device.x640.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mitezo.device.R;

public class ToastUtil {
    private Context context;
    private Handler mainHandler;
    /**
     * volatile makes the double-checked locking in init publish a fully built instance to other
     * threads.
     */
    private static volatile ToastUtil instance;

    private ToastUtil(Context context) {
        // Keeps the application context, so an Activity passed to init is not retained.
        this.context = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Only the first call creates the instance; later calls and their contexts are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (ToastUtil.class) {
                if (instance == null) {
                    instance = new ToastUtil(context);
                }
            }
        }
    }

    public static ToastUtil getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ToastUtil is not initialized. Call init() first.");
        }
        return instance;
    }


    public void showCustomToast(int messageResId) {
        String message = context.getString(messageResId);
        showCustomToast(message);
    }


    public void showCustomToast(String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(message);
        } else {
            mainHandler.post(() -> showToast(message));
        }
    }

    /**
     * Inflates dialog_toast fresh for each message and sets its text into tv_toast_msg. Unlike
     * showCustomToast it does not switch threads, so callers must already be on the main thread.
     */
    public void showToast(String message) {
        // 创建自定义布局的Toast
        Toast toast = new Toast(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_toast, null);
        TextView tvMsg = view.findViewById(R.id.tv_toast_msg);
        tvMsg.setText(message);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
