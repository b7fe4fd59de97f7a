/*
 * Holds the state of one saved thermal image: a SaveMedia record that Gson turns to and from JSON,
 * the decoded thermal, temperature and camera byte arrays, and the analysis markers and freehand
 * drawing paths rebuilt from that record. setSave or setFromUir fill the record and then parse its
 * analysis string into analyseBeanList; setSave also parses its draw string into drawPointList.
 * The getSave variants write the current analyses and drawings back into the record and serialize
 * it. The static DeviceConfig.deviceType selects the parser, the save format and the palette index
 * mapping. W and H are image pixel sizes, and this_W and this_H are display sizes, used to convert
 * coordinates between the two spaces.
 */
package com.mitezo.device.x640.baen;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.example.mybasemodule.utils.other.DebugLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsanix.ut_basemodule.Bean.CustomPaletteBean;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.mitezo.device.ut384eplus.bean.AnalysisBeanSet;
import com.mitezo.device.ut384eplus.bean.DrawPath;
import com.mitezo.device.x640.baen.JSON.AnalyseBean;
import com.mitezo.device.x640.baen.JSON.CustomColorBean;
import com.mitezo.device.x640.baen.JSON.Line;
import com.mitezo.device.x640.baen.JSON.ParameterSetting;
import com.mitezo.device.x640.baen.JSON.SaveMedia;
import com.mitezo.device.x640.baen.JSON.UirBean;
import com.mitezo.device.x640.baen.JSON.uit640h.AnalyseBean_UTi640H;
import com.mitezo.device.x640.baen.utils.BeanUtils;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.MyLog;
import com.mitezo.device.x640.utils.PalettesRGB888;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no locks, and its fields are public or package-private and are changed in place by the
 * setters and by the getSave methods that take an AnalysisBeanSet, so callers must order their
 * access themselves.
 */
public class Bean_640X {
    public String filePath;
    public Bitmap pic;
    /**
     * setSave replaces this whole object. A SaveMedia or ParameterSetting reference taken before a
     * load no longer reflects this bean afterwards.
     */
    public SaveMedia saveMedia = new SaveMedia();          //需要进行JSON存储的内容
    //图像宽高
    public int W;
    public int H;
    //显示窗口的宽高
    public int this_W;
    public int this_H;

    /**
     * Only stores the sizes. The record is the default SaveMedia from the field initializer, and
     * the byte arrays and lists stay null until setSave or setFromUir runs.
     */
    public Bean_640X(int W, int H, int this_W, int this_H) {
        this.W = W;
        this.H = H;
        this.this_W = this_W;
        this.this_H = this_H;
    }


    /**
     * Only updates the four sizes. Paths already in drawPointList were converted with the old
     * sizes and are not recomputed here.
     */
    public void setSize(int W, int H, int this_W, int this_H) {
        this.W = W;
        this.H = H;
        this.this_W = this_W;
        this.this_H = this_H;

    }


    //内部功能函数
    byte[] tempData;


//------------- 设置 ： saveMedia， tempData ----------------

    public void setFromUir(UirBean uirBean, byte[] tempdata, boolean IsGetLensInfoFromUri) {

        // setSave can leave saveMedia null when its JSON parses to nothing, so the record is
        // recreated before the fields are copied into it.
        if (saveMedia == null) saveMedia = new SaveMedia();
        // The temperature buffer is replaced on both branches, whatever IsGetLensInfoFromUri is.
        this.tempData = tempdata;


        // When true, only the lens ID, real FPA, lens info and lens type are copied, and every
        // other setting already in the record is kept. When false, the full parameter set is
        // copied, including the analysis string, which goes both onto the saved image and into
        // parameterSetting.
        if (IsGetLensInfoFromUri) {
            saveMedia.getSaveImage().parameterSetting.setLensInfoID(uirBean.LensInfoID);
            saveMedia.getSaveImage().parameterSetting.setRealFPA(uirBean.realFPA);
            saveMedia.getSaveImage().parameterSetting.setLensInfo(uirBean.lensInfo);
            saveMedia.getSaveImage().parameterSetting.setLensType(uirBean.lensType);
        } else {
            saveMedia.getSaveImage().parameterSetting.setLensInfoID(uirBean.LensInfoID);
            saveMedia.getSaveImage().parameterSetting.setAirTrans(uirBean.airTrans);
            saveMedia.getSaveImage().setAnalyzeData(uirBean.analyzeData);
            saveMedia.getSaveImage().parameterSetting.setAnalyzeData(uirBean.analyzeData);
            saveMedia.getSaveImage().parameterSetting.setBarBottom(uirBean.barBottom);
            saveMedia.getSaveImage().parameterSetting.setBarHeight(uirBean.barHeight);
            saveMedia.getSaveImage().parameterSetting.setBarTop(uirBean.barTop);
            saveMedia.getSaveImage().parameterSetting.setChooseColor(uirBean.chooseColor);
            saveMedia.getSaveImage().parameterSetting.setDistance(uirBean.distance);
            saveMedia.getSaveImage().parameterSetting.setDistanceUnit(uirBean.distanceUnit);
            saveMedia.getSaveImage().parameterSetting.setDownTempY(uirBean.downTempY);
            saveMedia.getSaveImage().parameterSetting.setEms(uirBean.ems);
            saveMedia.getSaveImage().parameterSetting.setHum(uirBean.hum);
            saveMedia.getSaveImage().parameterSetting.setImageMode(uirBean.imageMode);
            saveMedia.getSaveImage().parameterSetting.setIrEdgeOn(uirBean.irEdgeOn);
            saveMedia.getSaveImage().parameterSetting.setIsothermalType(uirBean.isothermalType);
            saveMedia.getSaveImage().parameterSetting.setLensInfo(uirBean.lensInfo);
            saveMedia.getSaveImage().parameterSetting.setLensType(uirBean.lensType);
            saveMedia.getSaveImage().parameterSetting.setPipOffsetX(uirBean.pipOffsetX);
            saveMedia.getSaveImage().parameterSetting.setPipOffsetY(uirBean.pipOffsetY);
            saveMedia.getSaveImage().parameterSetting.setPipScale(uirBean.pipScale);
            saveMedia.getSaveImage().parameterSetting.setRealFPA(uirBean.realFPA);
            saveMedia.getSaveImage().parameterSetting.setReflexTemp(uirBean.reflexTemp);
            saveMedia.getSaveImage().parameterSetting.setSupresOn(uirBean.supresOn);
            saveMedia.getSaveImage().parameterSetting.setTwbOn(uirBean.twbOn);
            saveMedia.getSaveImage().parameterSetting.setIrEdgeOn(uirBean.irEdgeOn);
            saveMedia.getSaveImage().parameterSetting.setTempAir(uirBean.tempAir);
            saveMedia.getSaveImage().parameterSetting.setTempEnv(uirBean.tempEnv);
            saveMedia.getSaveImage().parameterSetting.setTempMode(uirBean.tempMode);
            saveMedia.getSaveImage().parameterSetting.setTwbOn(uirBean.twbOn);
            saveMedia.getSaveImage().parameterSetting.setUnit(uirBean.unit);
            saveMedia.getSaveImage().parameterSetting.setUpTempY(uirBean.upTempY);
        }

        // Always uses the generic AnalyseBean parser, whatever the device family. It reads the
        // record's current analysis string, so on the lens-only branch it re-parses the analyses
        // already stored.
        try {
            createAnalyseBeanList();

        } catch (JSONException e) {
            // A parse failure is only logged, and analyseBeanList keeps whatever the parser
            // assigned before it failed.
            DebugLog.e("createAnalyseBeanList() is error");
        }
    }


    /**
     * Builds a new UirBean that mirrors the current parameterSetting field for field. It reads the
     * record and never changes it.
     */
    public UirBean getSaveFromUri(AnalysisBeanSet analysisBeanSet) {

        UirBean uirBean = new UirBean();
        uirBean.LensInfoID = saveMedia.getSaveImage().parameterSetting.getLensInfoID();
        uirBean.airTrans = saveMedia.getSaveImage().parameterSetting.getAirTrans();
        uirBean.analyzeData = saveMedia.getSaveImage().getAnalyzeData();
        uirBean.barBottom = saveMedia.getSaveImage().parameterSetting.getBarBottom();
        uirBean.barHeight = saveMedia.getSaveImage().parameterSetting.getBarHeight();
        uirBean.barTop = saveMedia.getSaveImage().parameterSetting.getBarTop();
        uirBean.chooseColor = saveMedia.getSaveImage().parameterSetting.getChooseColor();
        uirBean.distance = saveMedia.getSaveImage().parameterSetting.getDistance();
        uirBean.distanceUnit = saveMedia.getSaveImage().parameterSetting.getDistanceUnit();
        uirBean.downTempY = saveMedia.getSaveImage().parameterSetting.getDownTempY();
        uirBean.ems = saveMedia.getSaveImage().parameterSetting.getEms();
        uirBean.hum = saveMedia.getSaveImage().parameterSetting.getHum();
        uirBean.imageMode = saveMedia.getSaveImage().parameterSetting.getImageMode();
        uirBean.irEdgeOn = saveMedia.getSaveImage().parameterSetting.isIrEdgeOn();
        uirBean.isothermalType = saveMedia.getSaveImage().parameterSetting.getIsothermalType();
        uirBean.lensInfo = saveMedia.getSaveImage().parameterSetting.getLensInfo();
        uirBean.lensType = saveMedia.getSaveImage().parameterSetting.getLensType();
        uirBean.pipOffsetX = saveMedia.getSaveImage().parameterSetting.getPipOffsetX();
        uirBean.pipOffsetY = saveMedia.getSaveImage().parameterSetting.getPipOffsetY();
        uirBean.pipScale = saveMedia.getSaveImage().parameterSetting.getPipScale();
        uirBean.realFPA = saveMedia.getSaveImage().parameterSetting.getRealFPA();
        uirBean.reflexTemp = saveMedia.getSaveImage().parameterSetting.getReflexTemp();
        uirBean.supresOn = saveMedia.getSaveImage().parameterSetting.isSupresOn();
        uirBean.tempAir = saveMedia.getSaveImage().parameterSetting.getTempAir();
        uirBean.tempEnv = saveMedia.getSaveImage().parameterSetting.getTempEnv();
        uirBean.tempMode = saveMedia.getSaveImage().parameterSetting.getTempMode();
        uirBean.twbOn = saveMedia.getSaveImage().parameterSetting.isTwbOn();
        uirBean.unit = saveMedia.getSaveImage().parameterSetting.getUnit();
        uirBean.upTempY = saveMedia.getSaveImage().parameterSetting.getUpTempY();
        // The analysis string placed in the result is built from the passed analysisBeanSet
        // through BeanUtils, so the live analyses rather than the stored string are what end up in
        // the UirBean.
        uirBean.analyzeData = new Gson().toJson(BeanUtils.createAnalysisBeanArray(analysisBeanSet));
        return uirBean;

    }


    /**
     * Convenience overload. It passes true for needUpdateWH, but the two-argument form does not
     * read that flag in its body.
     */
    public void setSave(String json) {
        setSave(json, true);
    }

    public void setSave(String json, boolean needUpdateWH) {
        // Gson returns null for empty JSON input, which leaves saveMedia null. The checks below
        // then skip all decoding, and later calls that dereference saveMedia will fail until a
        // record is set again.
        saveMedia = new Gson().fromJson(json, SaveMedia.class);
        if (saveMedia != null) {
            if (saveMedia.getSaveImage() != null) {


                MyLog.e("", "Bean_640X 图片中最原始的数据 :" + saveMedia.getSaveImage().toString());

                // Both stored analyze dimensions must be positive. For example, 640 and 480
                // replace W and H, while a 0 in either leaves the constructor values in place.
                if (saveMedia.getSaveImage().parameterSetting.getAnalyzeWidth() > 0 && saveMedia.getSaveImage().parameterSetting.getAnalyzeHeight() > 0) {
                    W = saveMedia.getSaveImage().parameterSetting.getAnalyzeWidth();
                    H = saveMedia.getSaveImage().parameterSetting.getAnalyzeHeight();
                    MyLog.e("", "Bean_640X 重新更新 W H值 :" + W + " " + H);
                }

                // Fills the three byte arrays from the record's Base64 strings. This runs before
                // parsing, so getters see the new image data even if the analysis parse below
                // throws.
                thermalImageData = Base64.getDecoder().decode(saveMedia.getSaveImage().getThermalImageData());
                tempData = Base64.getDecoder().decode(saveMedia.getSaveImage().getTempData());
                cameraImageData = Base64.getDecoder().decode(saveMedia.getSaveImage().getCameraImageData());
                // The record stores units shifted up by one, so a stored 1 becomes MKV.Unit 0. The
                // distance unit is handled the same way and matches getUnit and setUnit.
                MKV.Unit = saveMedia.getSaveImage().parameterSetting.getUnit() - 1;
                MKV.DisUnit = saveMedia.getSaveImage().parameterSetting.getDistanceUnit() - 1;
                try {

                    // The 640H, 384H and 384E families read analyses in the rectangle-based UTi640H
                    // format, and all other families read the generic AnalyseBean JSON. W and H
                    // are already updated above, so the drawing conversion uses the stored image
                    // size.
                    if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)) {
                        createAnalyseBeanList_UTi640H();
                        createDrawPointList(W, H, this_W, this_H);
                    } else if (DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                        createAnalyseBeanList_UTi640H();
                        createDrawPointList(W, H, this_W, this_H);
                    } else if (DeviceConfig.isSeries_384X(DeviceConfig.deviceType)) {
                        createAnalyseBeanList();
                        createDrawPointList(W, H, this_W, this_H);

                    } else {
                        createAnalyseBeanList();
                        createDrawPointList(W, H, this_W, this_H);
                    }
                } catch (JSONException e) {
                    // A JSONException from either parser stops the remaining steps. If the
                    // analysis parse threw, drawPointList is not rebuilt.
                    e.printStackTrace();
                }


            }

        }

    }

    /**
     * Changes saveMedia before serializing it. For X and 384X devices it overwrites the stored
     * analyses and drawings with the current ones. For 640H and 384H it stores an empty analysis
     * array "[]" and keeps the draw string unchanged. For any other device type it returns an
     * empty string.
     */
    public String getSave(AnalysisBeanSet analysisBeanSet) {
        String ret = "";
        Gson gson = new Gson();
        if (DeviceConfig.isXSeries(DeviceConfig.deviceType)) {
            AnalyseBean[] array = BeanUtils.createAnalysisBeanArray(analysisBeanSet);
            saveMedia.getSaveImage().setAnalyzeData(gson.toJson(array));
            // Serializes a copy of drawPointList converted from display space back to image
            // pixels, so a later load converts it only once. If the list is null, Gson writes
            // null.
            saveMedia.getSaveImage().setDraw(gson.toJson(drawPointListInImageSpace()));
            ret = gson.toJson(saveMedia);
        } else if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)) {
            saveMedia.getSaveImage().setAnalyzeData("[]");
            ret = gson.toJson(saveMedia);
        } else if (DeviceConfig.isSeries_384H(DeviceConfig.deviceType)) {
            saveMedia.getSaveImage().setAnalyzeData("[]");
            ret = gson.toJson(saveMedia);
        } else if (DeviceConfig.isSeries_384X(DeviceConfig.deviceType)) {


            AnalyseBean[] array = BeanUtils.createAnalysisBeanArray(analysisBeanSet);
            saveMedia.getSaveImage().setAnalyzeData(gson.toJson(array));
            saveMedia.getSaveImage().setDraw(gson.toJson(drawPointListInImageSpace()));
            ret = gson.toJson(saveMedia);

        }
        return ret;

    }

    /**
     * The 640H/384H/384E save path: analyses are written in the rectangle format, scaled by BeanUtils
     * from a pixel_w by pixel_h space to W by H. Other device types return an empty string and
     * leave the record unchanged.
     */
    public String getSave_UTi640H(AnalysisBeanSet analysisBeanSet, int pixel_w, int pixel_h) {
        String ret = "";
        Gson gson = new Gson();
        if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                || DeviceConfig.isSeries_384H(DeviceConfig.deviceType)
                || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {

            AnalyseBean_UTi640H[] array = BeanUtils
                    .createAnalysisBeanArray_UTi640H(analysisBeanSet,
                            W,
                            H,
                            pixel_w,
                            pixel_h);
            saveMedia.getSaveImage().setAnalyzeData(gson.toJson(array));
            // When no drawing list was ever built, the stored draw string is left as it is.
            if (drawPointList != null) {
                // Scales a deep copy, so the in-memory paths used for display keep their current
                // coordinates after saving.
                saveMedia.getSaveImage().setDraw(gson.toJson(drawPointListInImageSpace(pixel_w, pixel_h)));

            }

            ret = gson.toJson(saveMedia);
        }
        return ret;

    }

    // Deep copy of drawPointList with each point converted from this_W by this_H to W by H.
    private List<DrawPath> drawPointListInImageSpace() {
        if (drawPointList == null) return null;
        return drawPointListInImageSpace(this_W > 0 ? this_W : W, this_H > 0 ? this_H : H);
    }

    // Deep copy of drawPointList with each point converted from fromW by fromH to W by H.
    private List<DrawPath> drawPointListInImageSpace(int fromW, int fromH) {
        List<DrawPath> copy = drawPointList.stream().map(DrawPath::deepCopy).collect(Collectors.toList());
        for (int i = 0; i < copy.size(); i++) {
            DrawPath drawPath = copy.get(i);
            for (int j = 0; j < drawPath.getList().size(); j++) {
                // Converts each point into image pixels. For example, with W 640 and fromW 1280,
                // an x of 320 becomes 160. The result is truncated toward zero.
                drawPath.getList().get(j).x = drawPath.getList().get(j).x * W / fromW;
                drawPath.getList().get(j).y = drawPath.getList().get(j).y * H / fromH;
            }
        }
        return copy;
    }

    /**
     * Serializes the record exactly as it is, without pulling in the current analyses or drawings.
     */
    public String getSave() {
        Gson gson = new Gson();

        return gson.toJson(saveMedia);
    }


    //------------- 获取 ： thermalImageData， tempData， cameraImageData ----------------
    byte[] thermalImageData;


    /**
     * Like thermalImageData, this is filled only by setSave.
     */
    byte[] cameraImageData;

    /**
     * The getters return the internal arrays directly, so writes by callers change the bean's own
     * buffers. They stay null until the matching setter has run.
     */
    public byte[] getThermalImageData() {
        return thermalImageData;
    }

    public byte[] getTempData() {
        return tempData;
    }

    public byte[] getCameraImageData() {
        return cameraImageData;
    }

    //---------------温升U单位控制----------------------------------------------
    //温升的单位 获取值（存储值减1）
    public int getUnit() {
        // The stored value is one above the value used in the app. A stored 2 returns 1, and
        // setUnit(1) stores 2.
        return getParameterSetting().getUnit() - 1;
    }

    //温升的单位设置值（存储值加1）
    public void setUnit(int unit) {
        getParameterSetting().setUnit(unit + 1);
    }


    /**
     * Maps the palette index stored in the record to the index used on screen, and the mapping
     * depends on the device family. For example, a stored 0 gives 4 on X devices and 1 on
     * 640H/384H devices (the 384E+, whose record is the H one, numbers as they do). Stored values outside every branch, and custom slots with no data, fall
     * back to 4.
     */
    public int getChooseColor() {
        int ret = 4;
        int c = saveMedia.getSaveImage().parameterSetting.getChooseColor();
        DeviceType deviceType = DeviceConfig.deviceType;
        // For 0 to 6 this is the inverse of setChooseColor: on X devices setChooseColor(1) stores
        // 4 and a stored 4 reads back as 1, while on 640H/384H devices it stores 0 and 0 reads
        // back as 1.
        if (c == 0) {
            if (DeviceConfig.isXSeries(deviceType)) {
                ret = 4;
            } else if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                    || DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                ret = 1;
            } else if (DeviceConfig.isSeries_384X(deviceType)) {
                ret = 4;
            }

        } else if (c == 1) {
            if (DeviceConfig.isXSeries(deviceType)) {
                ret = 7;
            } else if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                    || DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                ret = 2;
            } else if (DeviceConfig.isSeries_384X(deviceType)) {
                ret = 7;
            }

        } else if (c == 2) {
            if (DeviceConfig.isXSeries(deviceType)) {
                ret = 5;
            } else if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                    || DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                ret = 3;
            } else if (DeviceConfig.isSeries_384X(deviceType)) {
                ret = 5;
            }

        } else if (c == 3) {
            if (DeviceConfig.isXSeries(deviceType)) {
                ret = 6;
            } else if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                    || DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                ret = 4;
            } else if (DeviceConfig.isSeries_384X(deviceType)) {
                ret = 6;
            }

        } else if (c == 4) {
            if (DeviceConfig.isXSeries(deviceType)) {
                ret = 1;
            } else if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                    || DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                ret = 5;
            } else if (DeviceConfig.isSeries_384X(deviceType)) {
                ret = 1;
            }

        } else if (c == 5) {
            if (DeviceConfig.isXSeries(deviceType)) {
                ret = 2;
            } else if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                    || DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                ret = 6;
            } else if (DeviceConfig.isSeries_384X(deviceType)) {
                ret = 2;
            }

        } else if (c == 6) {
            if (DeviceConfig.isXSeries(deviceType)) {
                ret = 3;
            } else if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                    || DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                ret = 7;
            } else if (DeviceConfig.isSeries_384X(deviceType)) {
                ret = 3;
            }

        } else if (c == 7 || c == 8 || c == 9) {
            //自定义调色板
            String Data = saveMedia.getSaveImage().parameterSetting.getCustomColorData();
            // Stored values 7, 8 and 9 are custom palette slots. When custom color data exists, it
            // is parsed as a list of position and RGB pairs and installed globally in
            // PalettesRGB888 as a side effect of this getter, and 11 is returned. When the data is
            // empty, the result stays at the default 4.
            if (Data != null && !Data.isEmpty()) {
                Gson gson = new Gson();
                List<CustomColorBean.CustomColorUnitBean> bean = gson.fromJson(Data, new TypeToken<List<CustomColorBean.CustomColorUnitBean>>() {
                }
                        .getType());
                CustomPaletteBean customPaletteBean = new CustomPaletteBean();
                for (int i = 0; i < bean.size(); i++) {
                    CustomColorBean.CustomColorUnitBean u = bean.get(i);
                    customPaletteBean.add(u.getPos(), u.getRgb());
                }
                PalettesRGB888.setCustomPalette(customPaletteBean);

                ret = 11;
            }


        } else if (c == 10) {
            ret = 8;
        } else if (c == 11) {
            ret = 9;
        } else if (c == 12) {
            ret = 10;
        }
        return ret;
    }

    /**
     * Stores the palette for an on-screen index from 1 to 13, and any other index stores 0. If no
     * family check matches, 0 is stored as well.
     */
    public void setChooseColor(int i) {
        int ret = 0;
        DeviceType deviceType = DeviceConfig.deviceType;
        // 依次判断，后面的系列判断覆盖前面的结果
        if (i == 1) {
            if (DeviceConfig.isXSeries(deviceType)) {
                ret = 4;
            }
            if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                    || DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                ret = 0;
            }
            if (DeviceConfig.isSeries_384X(deviceType)) {
                ret = 4;
            }

        } else if (i == 2) {
            if (DeviceConfig.isXSeries(deviceType)) {
                ret = 5;
            }
            if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                    || DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                ret = 1;
            }
            if (DeviceConfig.isSeries_384X(deviceType)) {
                ret = 5;
            }

        } else if (i == 3) {
            if (DeviceConfig.isXSeries(deviceType)) {
                ret = 6;
            }
            if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                    || DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                ret = 2;
            }
            if (DeviceConfig.isSeries_384X(deviceType)) {
                ret = 6;
            }

        } else if (i == 4) {
            if (DeviceConfig.isXSeries(deviceType)) {
                ret = 0;
            }
            if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                    || DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                ret = 3;
            }
            if (DeviceConfig.isSeries_384X(deviceType)) {
                ret = 0;
            }

        } else if (i == 5) {
            if (DeviceConfig.isXSeries(deviceType)) {
                ret = 2;
            }
            if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                    || DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                ret = 4;
            }
            if (DeviceConfig.isSeries_384X(deviceType)) {
                ret = 2;
            }

        } else if (i == 6) {
            if (DeviceConfig.isXSeries(deviceType)) {
                ret = 3;
            }
            if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                    || DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                ret = 5;
            }
            if (DeviceConfig.isSeries_384X(deviceType)) {
                ret = 3;
            }

        } else if (i == 7) {
            if (DeviceConfig.isXSeries(deviceType)) {
                ret = 1;
            }
            if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                    || DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                ret = 6;
            }
            if (DeviceConfig.isSeries_384X(deviceType)) {
                ret = 1;
            }

        } else if (i == 8) {
            // Indices 8 to 10 and 12 to 13 map to the same stored value on every family. Only 1 to
            // 7 and 11 depend on the device.
            if (DeviceConfig.isXSeries(deviceType)) {
                ret = 10;
            }
            if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                    || DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                ret = 10;
            }
            if (DeviceConfig.isSeries_384X(deviceType)) {
                ret = 10;
            }

        } else if (i == 9) {
            if (DeviceConfig.isXSeries(deviceType)) {
                ret = 11;
            }
            if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                    || DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                ret = 11;
            }
            if (DeviceConfig.isSeries_384X(deviceType)) {
                ret = 11;
            }

        } else if (i == 10) {
            if (DeviceConfig.isXSeries(deviceType)) {
                ret = 12;
            }
            if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                    || DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                ret = 12;
            }
            if (DeviceConfig.isSeries_384X(deviceType)) {
                ret = 12;
            }

        } else if (i == 11) {
            // On X and 384X devices, index 11 stores custom slot 7, and 12 and 13 store slots 8
            // and 9. getChooseColor reads all three back as 11. On 640H/384H devices, index 11
            // stores 10 instead.
            if (DeviceConfig.isXSeries(deviceType)) {
                ret = 7;
            }
            if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                    || DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                ret = 10;
            }
            if (DeviceConfig.isSeries_384X(deviceType)) {
                ret = 7;
            }

        } else if (i == 12) {
            if (DeviceConfig.isXSeries(deviceType)) {
                ret = 8;
            }
            if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                    || DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                ret = 8;
            }
            if (DeviceConfig.isSeries_384X(deviceType)) {
                ret = 8;
            }

        } else if (i == 13) {
            if (DeviceConfig.isXSeries(deviceType)) {
                ret = 9;
            }
            if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                    || DeviceConfig.isSeries_384H(DeviceConfig.deviceType) || DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
                ret = 9;
            }
            if (DeviceConfig.isSeries_384X(deviceType)) {
                ret = 9;
            }

        }

        saveMedia.getSaveImage().parameterSetting.setChooseColor(ret);
    }

    /**
     * A static form of the X-series table in setChooseColor, with no device check. Values outside
     * 1 to 13 are returned unchanged, so 0 returns 0 and 14 returns 14.
     */
    public static int getUTi640XPaletteFromThis(int i) {
        int ret = i;
        if (i == 1) {
            ret = 4;
        } else if (i == 2) {
            ret = 5;
        } else if (i == 3) {
            ret = 6;
        } else if (i == 4) {
            ret = 0;
        } else if (i == 5) {
            ret = 2;
        } else if (i == 6) {
            ret = 3;
        } else if (i == 7) {
            ret = 1;
        } else if (i == 8) {
            ret = 10;
        } else if (i == 9) {
            ret = 11;
        } else if (i == 10) {
            ret = 12;
        } else if (i == 11) {
            ret = 7;
        } else if (i == 12) {
            ret = 8;
        } else if (i == 13) {
            ret = 9;
        }

        return ret;
    }


    //---------------设置与获取参数----------------------------------------------
    //获取参数设置在内存中的内容
    public ParameterSetting getParameterSetting() {
        // Returns the live object held in the record, so changes made through it go straight into
        // what getSave serializes.
        return saveMedia.getSaveImage().parameterSetting;
    }

    //设置参数设置在内存中的内容
    public void setParameterSetting(ParameterSetting parameterSetting) {
        // Replaces the reference in the record. Later palette, unit and PiP calls then read and
        // write the new object.
        saveMedia.getSaveImage().parameterSetting = parameterSetting;
    }

//---------------画中画相关----------------------------------------------


    //获取画中画的矩形， 需要  原始大图的 W  H，  以及当前使用的  W_Now ， H_Now
    public Rect getPipRect(int W, int H, int W_Now, int H_Now) {
        MyLog.e("", "saveMedia.getSaveImage():" + saveMedia.getSaveImage().toString());
        // The offset is stored in image pixels and scaled into the current view, while the scale
        // is a fraction of the view size. For example, W 640, W_Now 1280, offset 100 and scale 0.5
        // give startX 200 and endX 200 + 640 = 840.
        int startX = (int) (saveMedia.getSaveImage().parameterSetting.getPipOffsetX() * W_Now / W);
        int startY = (int) (saveMedia.getSaveImage().parameterSetting.getPipOffsetY() * H_Now / H);
        // The same scale is used for width and height, so the rectangle keeps the aspect ratio of
        // the current view.
        int EndX = (int) (startX + saveMedia.getSaveImage().parameterSetting.getPipScale() * W_Now);
        int EndY = (int) (startY + saveMedia.getSaveImage().parameterSetting.getPipScale() * H_Now);
        MyLog.e("", "getPipRect Rect startX:" + startX + " startY:" + startY + " endX:" + EndX + " endY:" + EndY);
        return new Rect(startX,
                startY,
                EndX,
                EndY
        );
    }

    //画中画参数设置  （需获取this_W  ， this_H ）
    public void setPipRect(Rect pipRect) {
        // The fallback makes the conversion below an identity scale when no display size is known,
        // instead of dividing by zero.
        if (this_W <= 0) this_W = W;
        if (this_H <= 0) this_H = H;

        // This is the inverse of getPipRect for offsets: a left of 200 with this_W 1280 and W 640
        // stores 100.0.
        saveMedia.getSaveImage().parameterSetting.setPipOffsetX(pipRect.left * 1.0f * W / this_W);
        saveMedia.getSaveImage().parameterSetting.setPipOffsetY(pipRect.top * 1.0f * H / this_H);

        // One scale is stored, the smaller of the two ratios, so a 640 by 400 rect on a 1280 by
        // 960 view stores min(0.5, 0.4167) = 0.4167. The height that getPipRect rebuilds can then
        // differ from the rect that was passed in.
        float scaleX = pipRect.width() * 1.0f / this_W;
        float scaleY = pipRect.height() * 1.0f / this_H;
        saveMedia.getSaveImage().parameterSetting.setPipScale(Math.min(scaleX, scaleY));

    }


//----------------解析后的数据--------------------------------------------------------------------------------------

    //解析结果列表
    void createAnalyseBeanList_UTi640H() throws JSONException {
        // Missing record parts only log and return, and analyseBeanList keeps its previous value
        // in that case.
        if (saveMedia == null) {
            DebugLog.e("saveMedia==null");
            return;
        }
        if (saveMedia.getSaveImage() == null) {
            DebugLog.e("saveMedia.getSaveImage()==null");
            return;
        }

        // A null analysis string is replaced by an empty one, so the toString call below does not
        // dereference null.
        if (saveMedia.getSaveImage().getAnalyzeData() == null) {
            saveMedia.getSaveImage().setAnalyzeData("");
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<AnalyseBean_UTi640H>>() {
        }.getType();
        // The list is reset before parsing. Empty analysis data, which the check below turns into
        // an early return, therefore leaves an empty list rather than stale markers.
        analyseBeanList = new ArrayList<>();


        List<AnalyseBean_UTi640H> abl = gson.fromJson(saveMedia.getSaveImage().analyzeData.toString(), type);
        // 空的分析数据解析结果为 null
        if (abl == null) {
            return;
        }

        for (int i = 0; i < abl.size(); i++) {

            AnalyseBean_UTi640H ab = abl.get(i);
            DebugLog.e("getRectx:" + ab.getRectx());
            // Each entry is stored as x, y, width and height, and turned into corner coordinates
            // here. For example, x 10, y 20, w 30, h 40 give Rect(10, 20, 40, 60).
            Rect r = new Rect(ab.getRectx(), ab.getRecty(), ab.getRectx() + ab.getRectw(), ab.getRecty() + ab.getRecth());
            AnalyseBean aB = null;
            // The flag prefix and nType must agree. A point uses the rectangle centre, which is
            // (25, 40) in the example above, and a line runs from the top-left to the bottom-right
            // corner. Entries whose prefix and type disagree produce no bean.
            if (ab.getFlag().startsWith("P") && ab.getnType() == 0) {
                aB = new AnalyseBean(0, new Point(r.centerX(), r.centerY()));
            } else if (ab.getFlag().startsWith("L") && ab.getnType() == 1) {
                aB = new AnalyseBean(1, new Line(new Point(r.left, r.top), new Point(r.right, r.bottom)));
            } else if (ab.getFlag().startsWith("R") && ab.getnType() == 2) {
                aB = new AnalyseBean(2, new Rect(r.left, r.top, r.right, r.bottom));
            } else if (ab.getFlag().startsWith("C") && ab.getnType() == 3) {
                aB = new AnalyseBean(3, new RectF(r.left, r.top, r.right, r.bottom));
            }

            // Only the max, min and average temperatures are carried over from the source entry.
            if (aB != null) {
                aB.setMaxTemp(ab.getMax());
                aB.setMinTemp(ab.getMin());
                aB.setAvgTemp(ab.getAvg());
                analyseBeanList.add(aB);
            }

        }


    }

    //解析结果列表
    void createAnalyseBeanList() throws JSONException {
        // Missing record parts only log and return, so analyseBeanList keeps its previous value.
        if (saveMedia == null) {
            DebugLog.e("saveMedia==null");
            return;
        }
        if (saveMedia.getSaveImage() == null) {
            DebugLog.e("saveMedia.getSaveImage()==null");
            return;
        }

        if (saveMedia.getSaveImage().getAnalyzeData() == null) {
            saveMedia.getSaveImage().setAnalyzeData("");
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<AnalyseBean>>() {
        }.getType();
        // The analysis string is parsed directly as an AnalyseBean array. Gson returns null for an
        // empty string, so after empty analysis data this list is null rather than empty.
        analyseBeanList = gson.fromJson(saveMedia.getSaveImage().getAnalyzeData(), type);

    }

    /**
     * Rebuilt by either parser. Callers must handle null after the generic parser reads empty
     * data.
     */
    public List<AnalyseBean> analyseBeanList;

//----------------解析后的数据--------------------------------------------------------------------------------------


//----------------画板--------------------------------------------------------------------------------------

    //画板的数据列表

    public List<DrawPath> drawPointList;

    /**
     * Rebuilds the drawing paths from the record's draw string. Each path holds a JSON "list" of x
     * and y points and an optional "penColor". Each point is converted with
     * BeanUtils.tranPosFromPoint, using the given image and display sizes.
     */
    void createDrawPointList(int W, int H, int this_W, int this_H) throws JSONException {
        // The list is always replaced, so it is empty rather than null when there is no draw data.
        drawPointList = new ArrayList<>();
        String str = saveMedia.getSaveImage().getDraw();

        // Strings of five characters or fewer, such as "[]" or an empty string, are treated as
        // having no drawing data.
        if (str != null && str.length() > 5) {
            JSONArray array = new JSONArray(str);

            for (int i = 0; i < array.length(); i++) {
                List<Point> drawpoint = new ArrayList<>();
                JSONObject o = array.getJSONObject(i);
                JSONArray olist = o.getJSONArray("list");
                for (int j = 0; j < olist.length(); j++) {
                    JSONObject o1 = olist.getJSONObject(j);
                    Point p = new Point();
                    // Coordinates may be stored as decimals and are truncated toward zero. For
                    // example, 12.9 becomes 12.
                    p.x = (int) o1.getDouble("x");
                    p.y = (int) o1.getDouble("y");
                    drawpoint.add(BeanUtils.tranPosFromPoint(p, W, H, this_W, this_H));
                }

                // optInt returns 0 when penColor is missing or is not a number.
                int pencolor = o.optInt("penColor");
                // Only colors without a full alpha byte are changed, and only on 640H/384H
                // devices. For example, 0x00112233 becomes 0xFF332211, and a missing color of 0
                // becomes opaque black 0xFF000000. Colors that already have alpha 0xFF are kept as
                // they are.
                if ((pencolor & 0xFF000000) != 0xFF000000) {
                    if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType) ||
                            DeviceConfig.isSeries_384H(DeviceConfig.deviceType)) {
                        // Alpha设为不透明，交换红和蓝的颜色
                        pencolor =
                                0xFF000000 |                              // Alpha通道设为不透明
                                        ((pencolor & 0x000000FF) << 16) |   // 交换红色和蓝色
                                        (pencolor & 0x0000FF00) |         // 保持绿色通道
                                        ((pencolor & 0x00FF0000) >> 16);   // 交换蓝色和红色
                    }

                }

                // Paths keep their order from the JSON, and each gets its own point list.
                drawPointList.add(new DrawPath(pencolor, drawpoint));
            }
            DebugLog.e("bean_640X.drawPointList.size()" + drawPointList.size());
            DebugLog.e("bean_640X.drawPointList.get(0).getSize()" + drawPointList.get(0).getSize());
        }


    }


//----------------画板--------------------------------------------------------------------------------------


}
