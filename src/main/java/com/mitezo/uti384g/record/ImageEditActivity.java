/*
 * Opens the image file named by the "path" intent extra through GuideStreamHandler, shows its
 * rendered bitmap and measurement parameters, and lets the user change palette, dimming, isotherm
 * and measurement settings. onCreate checks the path, creates the handler, registers this activity
 * as its listener and opens the image. Parameter reports arrive in onImageParamCallBack, which
 * copies them into imageParams, renders a new bitmap and posts messages to mHandler so the views
 * are updated on the main thread. Button clicks pass the isFastClick debounce, then a
 * range-checked number dialog, before the matching setter runs. Saving writes the bitmap and the
 * image, then finishes; onDestroy closes the image and recycles the bitmap.
 */
package com.mitezo.uti384g.record;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valvatec.guidelibrary.GuideStreamHandler;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.uti384g.ExpertEditDialog;
import com.mitezo.uti384g.ImageParams;
import com.mitezo.uti384g.R;

import java.io.File;

public class ImageEditActivity extends AppCompatActivity implements View.OnClickListener, GuideStreamHandler.GuideImageListener {

    private static final String TAG = "ImageEditActivity";
    private static final int UPDATE_BITMAP = 1000;
    /**
     * Debounce window in milliseconds, compared against System.currentTimeMillis differences in
     * isFastClick.
     */
    private static final int MIN_CLICK_DELAY_TIME = 2000;
    private static final int UPDATE_PARAMS = 1002;
    /**
     * Static, so the last accepted click time outlives a single activity instance within the
     * process; it starts at 0, so the first click always passes.
     */
    private static long lastClickTime;
    private ImageView ivEdit;
    private TextView tvImageParams;
    private Bitmap bitmap;
    /**
     * Created eagerly so click handlers can read it before any callback; its tempArray stays null
     * until the first parameter callback allocates it.
     */
    private ImageParams imageParams = new ImageParams();
    private GuideStreamHandler guideStreamHandler;
    /**
     * Source image path, also handed to the bitmap save on the save button.
     */
    String path;
    private Button btnDimSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = View.inflate(this, R.layout.activity_edit, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(content);
        setContentView(content);
        // 从意图获取图片路径
        path = getIntent().getStringExtra("path");
        // 路径判空
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // 路径判断文件是否存在
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Views are looked up before the handler exists, so messages posted from the first
        // callback find ivEdit and tvImageParams set.
        initView();
        guideStreamHandler = new GuideStreamHandler(this);
        // The listener is registered before openImage, so any parameter callback raised while
        // opening reaches this activity.
        guideStreamHandler.setGuideImageListener(this);
        // 获取图片数据
        start = SystemClock.elapsedRealtime();
        // A negative result means the open failed; zero or positive continues to the temperature
        // read.
        int openImage = guideStreamHandler.openImage(path);
        if (openImage < 0) {
            Toast.makeText(this, "图片打开失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // 获取温度矩阵数据
        updateTemp();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Caches the image view, parameter text and dimming button for later updates, and routes all
     * nine buttons to onClick.
     */
    private void initView() {
        ivEdit = findViewById(R.id.iv_edit);
        tvImageParams = findViewById(R.id.tv_image_params);
        btnDimSet = findViewById(R.id.btn_dim_set);

        findViewById(R.id.btn_pallet_set).setOnClickListener(this);
        findViewById(R.id.btn_dim_set).setOnClickListener(this);
        findViewById(R.id.btn_isotherm_set).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_emiss_set).setOnClickListener(this);
        findViewById(R.id.btn_optical_transmittance_set).setOnClickListener(this);
        findViewById(R.id.btn_reflect_t_set).setOnClickListener(this);
        findViewById(R.id.btn_environment_temperature_set).setOnClickListener(this);
        findViewById(R.id.btn_humidity_set).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click inside the debounce window is dropped, whichever button it comes from.
        if (isFastClick()) return;
        int id = v.getId();
        if (id == R.id.btn_pallet_set) {
            // Palette index must be 0 to 6; the bitmap message then redisplays the current bitmap
            // object.
            setMeasureIntParam("设置伪彩0~6", 0, 6, new OnDilogIntCallback() {
                @Override
                public void onOkClick(int color) {
                    guideStreamHandler.setPallet(color);
                    mHandler.sendEmptyMessage(UPDATE_BITMAP);
                }
            });

        } else if (id == R.id.btn_dim_set) {
            if (imageParams == null) return;
            // Toggles based on the last reported mode. Switching to manual uses the current scene
            // max and min temperatures (in tenths, as the mapping bounds are read back) as the bounds.
            if (imageParams.manual_mapping == 0) {
                // 当前时自动调光，改为手动
                guideStreamHandler.setDimmingMode(1, imageParams.maxTemp * 10, imageParams.minTemp * 10);
            } else {
                // 当前为手动调光，改为自动
                guideStreamHandler.setDimmingMode(0, 0, 0);
            }

        } else if (id == R.id.btn_isotherm_set) {
            if (imageParams == null) return;
            // The isotherm dialog opens only while dimming is automatic (manual_mapping 0); in
            // manual mode the click does nothing.
            if (imageParams.manual_mapping == 0) {
                setMeasureIntParam("设置等温线类型0~4", 0, 4, new OnDilogIntCallback() {
                    @Override
                    public void onOkClick(int type) {
                        // The chosen type is always sent with the fixed bounds 0 and 30.
                        guideStreamHandler.setIsothermType(type, 0, 30);
                    }
                });
            }

        } else if (id == R.id.btn_emiss_set) {
            // 发射率
            setMeasureIntParam("设置发射率1~100", 1, 100, new OnDilogIntCallback() {
                @Override
                public void onOkClick(int value) {
                    // Emissivity is kept as a whole-number percentage; the parameter text divides
                    // by 100, so 95 shows as 0.95. The temperature matrix is reread because this
                    // setting changes the measured values.
                    guideStreamHandler.setEmiss(value);
                    updateTemp();
                }
            });
        } else if (id == R.id.btn_optical_transmittance_set) {
            setMeasureIntParam("设置光学透过率1~100", 1, 100, new OnDilogIntCallback() {
                @Override
                public void onOkClick(int value) {
                    guideStreamHandler.setOpticalTransmittance(value);
                    updateTemp();
                }
            });
        } else if (id == R.id.btn_reflect_t_set) {
            // The parameter text divides reflected temperature by 10, so the accepted range -400
            // to 20000 shows as -40.0 to 2000.0 ℃.
            setMeasureIntParam("设置反射温度-400~20000", -400, 20000, new OnDilogIntCallback() {
                @Override
                public void onOkClick(int value) {
                    guideStreamHandler.setReflectTemp(value);
                    updateTemp();
                }
            });
        } else if (id == R.id.btn_environment_temperature_set) {
            // Same tenths scale as reflected temperature: -100 to 500 shows as -10.0 to 50.0 ℃.
            setMeasureIntParam("设置环境温度-100~500", -100, 500, new OnDilogIntCallback() {
                @Override
                public void onOkClick(int i) {
                    guideStreamHandler.setEnvironmentTemperature(i);
                    updateTemp();
                }
            });
        } else if (id == R.id.btn_humidity_set) {
            setMeasureIntParam("设置相对湿度1~99", 1, 99, new OnDilogIntCallback() {
                @Override
                public void onOkClick(int i) {
                    // Times setHumidity plus launching updateTemp; because updateTemp only starts
                    // a thread, the logged delta does not include reading the matrix.
                    start = SystemClock.elapsedRealtime();
                    guideStreamHandler.setHumidity(i);
                    updateTemp();
                    long end = SystemClock.elapsedRealtime();
                    long delta = end - start;
                    Log.i("perftag999", "end = " + delta);
                }
            });
        } else if (id == R.id.btn_save) {
            // The bitmap stays null until the first parameter callback creates it; this failure
            // path also closes the screen.
            if (bitmap == null || bitmap.isRecycled()) {
                Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // 保存bitmap
            Utils.saveBitmap2file(bitmap, path);
            // Only a positive result counts as success; zero or negative reports failure.
            int saveImage = guideStreamHandler.saveImage();
            if (saveImage > 0) {
                Toast.makeText(this, "保存图片成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show();
            }
            // The screen closes whether or not saving succeeded.
            finish();
        }
    }


    /**
     * Start timestamp taken in onCreate and again in the humidity callback, where it is used for
     * the elapsed-time log.
     */
    private long start;

    // 图片参数 回调
    @Override
    public void onImageParamCallBack(int palette_index, int emiss, int ambient, int humidity, int distance,
                                     int reflectT, int ir_w, int ir_h, int manual_mapping, int tmax_mapping, int tmin_mapping,
                                     int iso_type, int iso_tmax, int iso_tmin, int iso_color, int iso_othercolor,
                                     int temp_range_max, int temp_range_min, int optical_transmittance, int max_temp_x, int max_temp_y,
                                     float max_temp, int min_temp_x, int min_temp_y, float min_temp, float avg_temp, float centre_temp) {
        // Each call allocates a fresh ARGB_8888 bitmap of ir_w by ir_h pixels and replaces the
        // field.
        imageParams.irWidth = ir_w;
        imageParams.irHeight = ir_h;
        // 创建图片
        bitmap = Bitmap.createBitmap(ir_w, ir_h, Bitmap.Config.ARGB_8888);
        // The matrix is allocated only on the first callback, e.g. 256 by 192 gives 49152 floats;
        // later callbacks reuse it whatever dimensions they report.
        if (imageParams.tempArray == null) {
            imageParams.tempArray = new float[ir_w * ir_h];
        }
        imageParams.palette_index = palette_index;
        imageParams.emiss = emiss;
        imageParams.opticalTransmittance = optical_transmittance;
        imageParams.reflectT = reflectT;
        imageParams.ambient = ambient;
        imageParams.humidity = humidity;
        imageParams.distance = distance;
        imageParams.manual_mapping = manual_mapping;
        imageParams.tmax_mapping = tmax_mapping;
        imageParams.tmin_mapping = tmin_mapping;
        imageParams.iso_type = iso_type;
        imageParams.iso_tmax = iso_tmax;
        imageParams.iso_tmin = iso_tmin;
        imageParams.iso_color = iso_color;
        imageParams.iso_othercolor = iso_othercolor;
        imageParams.temp_range_max = temp_range_max;
        imageParams.temp_range_min = temp_range_min;
        imageParams.maxTempPoint = new Point(max_temp_x, max_temp_y);
        imageParams.minTempPoint = new Point(min_temp_x, min_temp_y);
        imageParams.maxTemp = max_temp;

        imageParams.minTemp = min_temp;
        imageParams.avgTemp = avg_temp;
        imageParams.centreTemp = centre_temp;
        // The text update is posted before rendering, so the parameters show even when getBitmap
        // fails; only a positive getBitmap result posts the image update.
        mHandler.sendEmptyMessage(UPDATE_PARAMS);
        int ret = guideStreamHandler.getBitmap(bitmap);
        if (ret > 0) {
            mHandler.sendEmptyMessage(UPDATE_BITMAP);
        }
    }

    /**
     * Created during activity construction, so it is bound to the main looper; both message types
     * touch views and must run here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_BITMAP:
                    ivEdit.setImageBitmap(bitmap);
                    break;
                case UPDATE_PARAMS:
                    // Integer readings are scaled for display: emissivity over 100, temperatures
                    // in tenths over 10.0f, and distance over 10 with integer division, so 25
                    // shows as 2.
                    tvImageParams.setText(" 红外宽 =  " + imageParams.irWidth + "\n 红外高 = " + imageParams.irHeight +
                            "\n 最高温坐标  = (" + imageParams.maxTempPoint.x + "," + imageParams.maxTempPoint.y + ")" +
                            "\n 最高温 = " + imageParams.maxTemp +
                            "\n 最低温坐标  = (" + imageParams.minTempPoint.x + "," + imageParams.minTempPoint.y + ")" +
                            "\n 最低温 = " + imageParams.minTemp +
                            "\n 平均温 = " + imageParams.avgTemp +
                            "\n 中心温 = " + imageParams.centreTemp +
                            "\n 伪彩index = " + imageParams.palette_index +
                            "\n 发射率 = " + imageParams.emiss / 100.0f +
                            "\n 光学透过率 = " + imageParams.opticalTransmittance + "%" +
                            "\n 反射温度 = " + imageParams.reflectT / 10.0f + "℃" +
                            "\n 环境温度 = " + imageParams.ambient / 10.0f + "℃" +
                            "\n 相对湿度 = " + imageParams.humidity + "%" +
                            "\n 测温距离 = " + imageParams.distance / 10 + "米" +
                            "\n 调光模式 = " + (imageParams.manual_mapping == 0 ? "自动调光" : "手动调光") +
                            "\n 手动调光温度上限 = " + imageParams.tmax_mapping / 10.0f + "℃" +
                            "\n 手动调光温度下限 = " + imageParams.tmin_mapping / 10.0f + "℃" +
                            "\n 等温线类型 = " + imageParams.iso_type +
                            "\n 等温线上温度 = " + imageParams.iso_tmax / 10.0f + "℃" +
                            "\n 等温线下温度 = " + imageParams.iso_tmin / 10.0f + "℃" +
                            "\n 等温线颜色 = " + imageParams.iso_color +
                            "\n 其他等温线颜色 = " + imageParams.iso_othercolor +
                            "\n 测温范围上限 = " + imageParams.temp_range_max / 10.0f + "℃" +
                            "\n 测温范围下限 = " + imageParams.temp_range_min / 10.0f + "℃"
                    );
                    // The label mirrors manual_mapping, the same flag the dimming button reads to
                    // decide which way to toggle.
                    btnDimSet.setText(imageParams.manual_mapping == 0 ? "调光模式:自动" : "调光模式:手动");
                    break;
            }
            return false;
        }
    });


    /**
     * Each call starts a new thread that fills imageParams.tempArray in place; it passes whatever
     * the field holds at that moment, which is null before the first parameter callback.
     */
    private void updateTemp() {
        // 开启线程 将温度矩阵更新至 ImageParams
        new Thread(new Runnable() {
            @Override
            public void run() {
                guideStreamHandler.getTempArray(imageParams.tempArray);
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Null when onCreate finished early on a bad path, since the handler is created only after
        // the path checks.
        if (guideStreamHandler != null) {
            guideStreamHandler.closeImage();
        }
        // Recycling frees the pixel memory; clearing the field keeps later code from using the
        // recycled bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }


    /**
     * Shows a text dialog and calls back only with an integer inside the inclusive bounds;
     * non-numeric or out-of-range input shows a toast and leaves the dialog open. For bounds 1 to
     * 99, "0" and "abc" are rejected while "99" is passed on.
     */
    private void setMeasureIntParam(String title, int min, int max, OnDilogIntCallback callback) {
        ExpertEditDialog expertEditDialog = new ExpertEditDialog(this, title, title);
        expertEditDialog.setExpertEditDialogListener(new ExpertEditDialog.ExpertEditDialogListener() {
            @Override
            public void onOkClick(String text) {
                // The field is cleared before parsing, so after bad input the user retypes from
                // empty.
                expertEditDialog.clearEdit();
                int value = -1;
                try {
                    value = Integer.parseInt(text);
                } catch (NumberFormatException numberFormatException) {
                    Toast.makeText(ImageEditActivity.this, "输入有误！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (value < min || value > max) {
                    Toast.makeText(ImageEditActivity.this, "输入有误！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismissed before the callback so the dialog is gone when the setter and its
                // follow-up work run.
                expertEditDialog.dismiss();
                callback.onOkClick(value);
            }

            @Override
            public void onCancelClick(String value) {

            }
        });
        expertEditDialog.show();
    }

    /**
     * Returns false and records the time when at least 2000 ms have passed since the last accepted
     * click; rejected clicks do not move the timestamp. With an accepted click at 10000, a click
     * at 11500 is dropped and one at 12000 is accepted.
     */
    private boolean isFastClick() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTimeMillis;
            return false;
        } else {
            return true;
        }
    }

    /**
     * Receives a value already range-checked by setMeasureIntParam.
     */
    interface OnDilogIntCallback {
        void onOkClick(int value);
    }
}
