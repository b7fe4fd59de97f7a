/*
 * Fills a shared ImageInfoPopup with the metadata of one saved capture and wires a play button for
 * a voice note recorded alongside it. setImageInfoPopup detects the device type from the file,
 * switches the global DeviceConfig to that model's preset, and then takes one of three routes by
 * extension. A .uir file is parsed by a model-specific parser into a Bean_640X, an .mp4 reads its
 * duration from MyMMKV, and any other file is loaded through x640JsonUtil. Every route ends in
 * setPlayer; startPlayer, stopPlayer and a once-a-second timer share the static player, button,
 * text view and counter, and dismissing the popup stops both.
 */
package com.mitezo.device.x640.page.fileManager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.mybasemodule.utils.MyMMKV;
import com.example.mybasemodule.utils.VoiceRec.AudioRec;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.other.FileIOUtils;
import com.example.mybasemodule.utils.other.MathUtil;
import com.example.mybasemodule.utils.other.PathUtils;
import com.example.mybasemodule.utils.other.ScreenUtils;
import com.example.mybasemodule.utils.other.TimestampConverter;
import com.example.mybasemodule.utils.popup.ImageInfoPopup;
import com.google.gson.Gson;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.mitezo.device.R;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.baen.JSON.ParameterSetting;
import com.mitezo.device.x640.baen.JSON.UirBean;
import com.mitezo.device.x640.baen.utils.x640JsonUtil;
import com.mitezo.device.x640.config.AppConfig;
import com.mitezo.device.x640.config.Config_384EPlus;
import com.mitezo.device.x640.config.Config_384HPlus;
import com.mitezo.device.x640.config.Config_384X;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.uir.LargeFileMapper;
import com.mitezo.device.x640.uir.UirDatPs;
import com.mitezo.device.x640.uir.uir_640h.UirDatPs_UTi640H;
import com.mitezo.device.x640.utils.MyFileUtil;
import com.mitezo.device.x640.utils.MyStrUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All state is static, so only one popup is driven at a time: each call rebinds act, playerBt and
 * voiceText to the newest popup.
 */
public class Utils_InfoPopup {
    /**
     * Set at the start of every setImageInfoPopup call. setPlayer uses it later for the audio
     * folder, and the timer task uses it to post text updates onto the UI thread.
     */
    static Activity act;
    /**
     * Created lazily by setPlayer and kept across popups; stopPlayer returns early while it is
     * still null.
     */
    private static AudioRec audioRec;
    private static ImageView playerBt;
    private static TextView voiceText;
    /**
     * Seconds elapsed in the current playback; -1 means idle. The first timer tick runs
     * immediately and raises it to 0, which shows 00:00, and stopVoiceTimer puts it back to -1.
     */
    private static int playTimeCnt = -1;
    /**
     * Non-null only while playback is being counted; stopVoiceTimer cancels and clears it, so the
     * next start creates a fresh Timer.
     */
    private static Timer VoiceTimer;
    /**
     * Detected from the file in setImageInfoPopup and read afterwards by getResolutionString, so
     * that method reports the right model only after a call here.
     */
    static DeviceType deviceType;

    /**
     * Returns false when the file is missing, when a parser rejects it, when the video copy fails,
     * or when no bean is built; returns true once the popup is shown and filled. The global
     * DeviceConfig preset is switched before any of these checks, so it stays changed even on a
     * false result.
     */
    public static boolean setImageInfoPopup(Activity act, ImageInfoPopup infoPopup, String absolutePath) {
        Utils_InfoPopup.act = act;
        File file = new File(absolutePath);
        // The detected type chooses both the DeviceConfig preset below and the parsing branch for
        // .uir files.
        deviceType = DeviceConfig.getDeviceTypeByFile(new File(absolutePath));
        Log.d("xx", ">>>>>>>getDeviceTypeByFile enu:"+deviceType);
        //初始化DeviceConfig
        if (deviceType == DeviceType.UTi640H) {
            // Each recognised type loads its own preset into the global DeviceConfig; UTi384HPlus
            // maps to setUTi384H and UTi384EPlus to setUTi384E.
            DeviceConfig.setUTi640H();
        } else if (deviceType == DeviceType.UTi384X) {
            DeviceConfig.setUTi384X();
        } else if (deviceType == DeviceType.UTi384HPlus) {
            DeviceConfig.setUTi384H();
        }  else if (deviceType == DeviceType.UTi380Ex) {
            DeviceConfig.setUTi380Ex();
        } else if (deviceType == DeviceType.UTi640Ex) {
            DeviceConfig.setUTi640Ex();
        } else if (deviceType == DeviceType.UTi640XH) {
            DeviceConfig.setUTi640XH();
        } else if (deviceType == DeviceType.UTi384XH) {
            DeviceConfig.setUTi384XH();
        } else if (deviceType == DeviceType.UTi384EPlus) {
            DeviceConfig.setUTi384E();
        } else {
            // Any type not listed, including UTi640X itself, falls back to the UTi640X preset.
            DeviceConfig.setUTi640X();
        }
        // The description comes from the preset just applied, but four models replace it with
        // their own display string below.
        String deviceTypeStr = DeviceConfig.getDeviceDesc(DeviceConfig.Device);
        // Read after the preset call, so these hold the chosen model's frame size; they feed only
        // the popup height ratio below.
        int imageWidth = DeviceConfig.WIDTH;
        int imageHeight = DeviceConfig.HEIGHT;
        if (deviceType == DeviceType.UTi384HPlus) {
            deviceTypeStr = Config_384HPlus.Device_Display;
        } else if (deviceType == DeviceType.UTi380Ex) {
            deviceTypeStr = "UTi380Ex";
        }else if (deviceType == DeviceType.UTi384X) {
            deviceTypeStr = Config_384X.Device_Display;
        }else if (deviceType == DeviceType.UTi384EPlus) {
            deviceTypeStr = Config_384EPlus.Device_Display;
        }

        // A missing file returns false before any popup is shown.
        if (!file.exists()) {
            DebugLog.e("!file.exists()");
            return false;
        }

        if (absolutePath.endsWith(".uir")) {
            Bean_640X saveBean;
            String duration="";
            ParameterSetting parameterSetting=new ParameterSetting();
            // The popup image keeps the preset's aspect ratio at full screen width, using
            // truncating integer math; e.g. a 1080-pixel screen with a 640x480 preset gives
            // 1080*480/640 = 810.
            int imageHeightPopup = ScreenUtils.getScreenWidth(act) * imageHeight / imageWidth;
            // UTi640H, UTi640Ex, UTi384HPlus, UTi380Ex and UTi384EPlus files go through
            // UirDatPs_UTi640H, whose JSON carries a seconds field. The X and 384X series go
            // through UirDatPs, which also holds an embedded video.
            if (deviceType == DeviceType.UTi640H) {
                UirDatPs_UTi640H uirDatPs_utI640H = new UirDatPs_UTi640H();
                if (!uirDatPs_utI640H.setUir(absolutePath)) return false;
                // The bean uses a fixed 640x480 frame regardless of DeviceConfig, and is displayed
                // at full screen width.
                saveBean=new Bean_640X(640, 480, ScreenUtils.getScreenWidth(act), imageHeightPopup);
                byte[] jsonDat = uirDatPs_utI640H.getJsonDat();
                String json = new String(jsonDat, StandardCharsets.UTF_8);
                saveBean.setSave(json);
                parameterSetting = saveBean.saveMedia.getSaveImage().parameterSetting;
                // seconds is stored as a string in the JSON; a non-numeric value makes parseInt
                // throw out of this method.
                duration = MathUtil.second2hhmmss(Integer.parseInt(saveBean.saveMedia.seconds));
            } else if (deviceType == DeviceType.UTi640Ex) {
                UirDatPs_UTi640H uirDatPs_utI640H = new UirDatPs_UTi640H();
                if (!uirDatPs_utI640H.setUir(absolutePath)) return false;
                saveBean=new Bean_640X(640, 480, ScreenUtils.getScreenWidth(act), imageHeightPopup);
                byte[] jsonDat = uirDatPs_utI640H.getJsonDat();
                String json = new String(jsonDat, StandardCharsets.UTF_8);
                saveBean.setSave(json);
                parameterSetting = saveBean.saveMedia.getSaveImage().parameterSetting;
                duration = MathUtil.second2hhmmss(Integer.parseInt(saveBean.saveMedia.seconds));
            } else if (DeviceConfig.isXSeries(DeviceConfig.deviceType)) {
                //UI640X uir文件初始化
                UirDatPs uirDatPs = new UirDatPs();
                uirDatPs.setUir(absolutePath);
                Bitmap bitmap = uirDatPs.getBitmap();
                try {
                    File fileUIR_Video = new File(absolutePath + AppConfig.UIR_VIDEO_ENDING);
                    // Copies getVideoSize bytes starting at getMp4Add out of the .uir into a
                    // sibling file with the UIR_VIDEO_ENDING suffix. absolutePath then points at
                    // that copy, so the size row later reports the extracted video, not the .uir.
                    LargeFileMapper.transferFileData(new File(absolutePath), fileUIR_Video, uirDatPs.getMp4Add(), uirDatPs.getVideoSize(), 0, false);
                    absolutePath += AppConfig.UIR_VIDEO_ENDING;
                } catch (IOException e) {
                    // A failed copy returns false without showing the popup.
                    return false;
                }
                // Both the JSON and the temperature data are fetched at index getJsonLen() - 1.
                // The duration below halves that same count; e.g. 21 entries give 20 >> 1 = 10
                // seconds.
                byte[] jsonDat = uirDatPs.getJsonDat(uirDatPs.getJsonLen() - 1);
                String json = new String(jsonDat, StandardCharsets.UTF_8);
                // Gson maps the JSON onto UirBean, and setFromUir loads it into the bean together
                // with the raw temperature bytes.
                UirBean uir = new Gson().fromJson(json, UirBean.class);
                byte[] temp = uirDatPs.getTemp(uirDatPs.getJsonLen() - 1);
                // Here the bean takes its size from the decoded bitmap rather than from a fixed
                // frame.
                saveBean = new Bean_640X(bitmap.getWidth(), bitmap.getHeight(), ScreenUtils.getScreenWidth(act), imageHeightPopup);
                saveBean.setFromUir(uir, temp,false);
                parameterSetting = saveBean.saveMedia.getSaveImage().parameterSetting;
                duration = MathUtil.second2hhmmss((uirDatPs.getJsonLen() - 1) >> 1);
            } else if (DeviceConfig.isSeries_384X(deviceType)) {
                UirDatPs uirDatPs = new UirDatPs();
                uirDatPs.setUir(absolutePath);
                Bitmap bitmap = uirDatPs.getBitmap();
                try {
                    File fileUIR_Video = new File(absolutePath + AppConfig.UIR_VIDEO_ENDING);
                    LargeFileMapper.transferFileData(new File(absolutePath), fileUIR_Video, uirDatPs.getMp4Add(), uirDatPs.getVideoSize(), 0, false);
                    absolutePath += AppConfig.UIR_VIDEO_ENDING;
                } catch (IOException e) {
                    return false;
                }
                byte[] jsonDat = uirDatPs.getJsonDat(uirDatPs.getJsonLen() - 1);
                String json = new String(jsonDat, StandardCharsets.UTF_8);
                UirBean uir = new Gson().fromJson(json, UirBean.class);
                byte[] temp = uirDatPs.getTemp(uirDatPs.getJsonLen() - 1);
                saveBean = new Bean_640X(bitmap.getWidth(), bitmap.getHeight(), ScreenUtils.getScreenWidth(act), imageHeightPopup);
                saveBean.setFromUir(uir, temp,false);
                parameterSetting = saveBean.saveMedia.getSaveImage().parameterSetting;
                duration = MathUtil.second2hhmmss((uirDatPs.getJsonLen() - 1) >> 1);
            } else if(deviceType == DeviceType.UTi384HPlus) {
                UirDatPs_UTi640H uirDatPs_utI640H = new UirDatPs_UTi640H();
                if (!uirDatPs_utI640H.setUir(absolutePath)) return false;
                // UTi384HPlus beans, like UTi380Ex below, use a fixed 400x300 frame.
                saveBean=new Bean_640X(400, 300, ScreenUtils.getScreenWidth(act), imageHeightPopup);
                byte[] jsonDat = uirDatPs_utI640H.getJsonDat();
                String json = new String(jsonDat, StandardCharsets.UTF_8);
                saveBean.setSave(json);
                parameterSetting = saveBean.saveMedia.getSaveImage().parameterSetting;
                duration = MathUtil.second2hhmmss(Integer.parseInt(saveBean.saveMedia.seconds));
            }else if(deviceType == DeviceType.UTi380Ex) {
                UirDatPs_UTi640H uirDatPs_utI640H = new UirDatPs_UTi640H();
                if (!uirDatPs_utI640H.setUir(absolutePath)) return false;
                saveBean=new Bean_640X(400, 300, ScreenUtils.getScreenWidth(act), imageHeightPopup);
                byte[] jsonDat = uirDatPs_utI640H.getJsonDat();
                String json = new String(jsonDat, StandardCharsets.UTF_8);
                saveBean.setSave(json);
                parameterSetting = saveBean.saveMedia.getSaveImage().parameterSetting;
                duration = MathUtil.second2hhmmss(Integer.parseInt(saveBean.saveMedia.seconds));
            } else  if(deviceType == DeviceType.UTi384EPlus) {
                UirDatPs_UTi640H uirDatPs_utI640H = new UirDatPs_UTi640H();
                if (!uirDatPs_utI640H.setUir(absolutePath)) {
                    return false;
                }
                // UTi384EPlus takes its frame size from Config_384EPlus instead of a literal.
                saveBean=new Bean_640X(Config_384EPlus.WIDTH, Config_384EPlus.HEIGHT, ScreenUtils.getScreenWidth(act), imageHeightPopup);
                byte[] jsonDat = uirDatPs_utI640H.getJsonDat();
                String json = new String(jsonDat, StandardCharsets.UTF_8);
                saveBean.setSave(json);
                parameterSetting = saveBean.saveMedia.getSaveImage().parameterSetting;
                duration = MathUtil.second2hhmmss(Integer.parseInt(saveBean.saveMedia.seconds));
            }else {
                // Any other .uir model leaves saveBean null, so the method returns false just
                // after the remark is read.
                saveBean=null;
            }

            // Remarks for .uir and .mp4 files live in text files in the xLink_remark folder, named
            // after the media file plus .txt.
            String remark= FileIOUtils.readFromFile((PathUtils.getExternalFilesDir(act, "xLink_remark")+"/" + file.getName() + ".txt"));
            if (saveBean == null) return false;
            long createTime= saveBean.saveMedia.getSaveDate();
            //640H/384H/384E 的时间截可能以秒为单位，转为毫秒
            if(DeviceConfig.isSeries_640H(deviceType)||DeviceConfig.isSeries_384H(deviceType)|| DeviceConfig.isSeries_384E(deviceType)){
                // Values below 10^10 are treated as seconds and scaled to milliseconds, e.g.
                // 1234567890 becomes 1234567890000; a millisecond value is already above this
                // bound and is left alone.
                if (createTime < 10000000000L) createTime *= 1000;
            }
            ImageInfoPopup imageInfoPopup = infoPopup;
            // The popup is shown first and then cleared, so rows left from an earlier file are
            // removed before the new ones are added.
            imageInfoPopup.show(act.getWindow().getDecorView());

            imageInfoPopup.clearItem();
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text1),file.getName());
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text2), TimestampConverter.timestampToDate(createTime));
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text3),duration);
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text4), parameterSetting.getEms()+"");
            // Every temperature row passes the stored unit minus one to getTempStr, so the two
            // unit numberings are offset by one.
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text5), MyStrUtils.getTempStr(parameterSetting.getReflexTemp(),parameterSetting.getUnit()-1));
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text6), MyStrUtils.getDistanceStr(parameterSetting.getDistance(),parameterSetting.getDistanceUnit()));
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text7), MyStrUtils.getPerStr(parameterSetting.getHum()));
            // UTi384EPlus records get no environment temperature, air temperature or transmittance
            // rows.
            if (deviceType != DeviceType.UTi384EPlus) {
                imageInfoPopup.addItem(act.getString(R.string.popup_info_text8),MyStrUtils.getTempStr(parameterSetting.getTempEnv(),parameterSetting.getUnit()-1));
                imageInfoPopup.addItem(act.getString(R.string.popup_info_text9), MyStrUtils.getTempStr(parameterSetting.getTempAir(),parameterSetting.getUnit()-1));
                // The transmittance is scaled by 100 before formatting, e.g. a stored 0.95 is
                // passed as 95.0.
                imageInfoPopup.addItem(act.getString(R.string.popup_info_text10), MyStrUtils.getPerStr(parameterSetting.getAirTrans()*100));
            }

            imageInfoPopup.addItem(act.getString(R.string.popup_info_text11), MyFileUtil.getFileSize(absolutePath));
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text12), "uir");
            // The row text depends on deviceType and the isSupresOn flag; see getResolutionString.
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text13),getResolutionString(parameterSetting.isSupresOn()));
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text14), deviceTypeStr);
            String gps=saveBean.saveMedia.getGps();
            // The GPS row is added only when a non-empty value is present, so the number of rows
            // varies.
            if(gps!=null&&!gps.isEmpty())imageInfoPopup.addItem("GPS",saveBean.saveMedia.getGps());
            // The third argument requests a row with a play button. If the popup returns null, no
            // player is wired.
            playerBt= imageInfoPopup.addItem(act.getString(R.string.popup_info_text15),"00:00:00",true);
            if(playerBt != null)
            {
                // voiceText is read from the popup after addItem so that it refers to that row's
                // text; setPlayer needs both playerBt and voiceText set first.
                voiceText=imageInfoPopup.voiceText;
                setPlayer(file);
            }
            imageInfoPopup.setRemark(remark);
            imageInfoPopup.setHint(act.getString(R.string.remark_null));
        }
        else if (absolutePath.endsWith(".mp4")){
            // The .mp4 duration comes from MyMMKV keyed by file name and is treated as
            // milliseconds; a non-numeric entry makes parseLong throw.
            int duration=(int)Long.parseLong(MyMMKV.getString(file.getName()));
            String durationStr= MathUtil.millisecond2mmss(duration);
            String remark= FileIOUtils.readFromFile((PathUtils.getExternalFilesDir(act, "xLink_remark")+"/" + file.getName() + ".txt"));
            ImageInfoPopup imageInfoPopup = infoPopup;
            imageInfoPopup.show(act.getWindow().getDecorView());

            imageInfoPopup.clearItem();
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text1),file.getName());
            // The creation time of an .mp4 is the file's last-modified time, not a stored save
            // date.
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text2), TimestampConverter.timestampToDate(file.lastModified()));
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text3),MathUtil.millisecond2mmss(duration));
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text11), MyFileUtil.getFileSize(absolutePath));
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text12), "mp4");
            // Passing false always reports the base resolution for the detected model.
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text13),getResolutionString(false));
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text14), deviceTypeStr);
            playerBt= imageInfoPopup.addItem(act.getString(R.string.popup_info_text15),"00:00:00",true);
            if(playerBt != null)
            {
                voiceText=imageInfoPopup.voiceText;
                setPlayer(file);
            }
            imageInfoPopup.setRemark(remark);
            imageInfoPopup.setHint(act.getString(R.string.remark_null));
        }
        else
        {
            // Any other extension is loaded as a saved Bean_640X, and its remark comes from the
            // bean itself instead of a side text file.
            Bean_640X saveBean = x640JsonUtil.getBean_640X(act, absolutePath);
            if (saveBean == null) return false;
            // A bean without saveMedia returns false before the popup is shown.
            if (saveBean.saveMedia == null) return false;
            String remark = saveBean.saveMedia.getSaveImage().getRemarks();
            ImageInfoPopup imageInfoPopup = infoPopup;
            imageInfoPopup.show(act.getWindow().getDecorView());
            ParameterSetting parameterSetting = saveBean.saveMedia.getSaveImage().parameterSetting;

            long createTime= saveBean.saveMedia.getSaveDate();
            //640H/384H/384E 的时间截可能以秒为单位，转为毫秒
            if(DeviceConfig.isSeries_640H(deviceType)||DeviceConfig.isSeries_384H(deviceType)|| DeviceConfig.isSeries_384E(deviceType)){
                if(createTime<10000000000L)createTime *= 1000;
            }
            // Unlike the .uir route, this list has no file name, duration or format row.
            imageInfoPopup.clearItem();
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text2), TimestampConverter.timestampToDate(createTime));
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text4), parameterSetting.getEms()+"");
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text5), MyStrUtils.getTempStr(parameterSetting.getReflexTemp(),parameterSetting.getUnit()-1));
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text6), MyStrUtils.getDistanceStr(parameterSetting.getDistance(),parameterSetting.getDistanceUnit()));
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text7), MyStrUtils.getPerStr(parameterSetting.getHum()));

            if (deviceType != DeviceType.UTi384EPlus) {
                imageInfoPopup.addItem(act.getString(R.string.popup_info_text8),MyStrUtils.getTempStr(parameterSetting.getTempEnv(),parameterSetting.getUnit()-1));
                imageInfoPopup.addItem(act.getString(R.string.popup_info_text9), MyStrUtils.getTempStr(parameterSetting.getTempAir(),parameterSetting.getUnit()-1));
                imageInfoPopup.addItem(act.getString(R.string.popup_info_text10), MyStrUtils.getPerStr(parameterSetting.getAirTrans()*100));
            }

            imageInfoPopup.addItem(act.getString(R.string.popup_info_text11), MyFileUtil.getFileSize(absolutePath));
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text13),getResolutionString(parameterSetting.isSupresOn()));
            imageInfoPopup.addItem(act.getString(R.string.popup_info_text14), deviceTypeStr);
            String gps=saveBean.saveMedia.getGps();
            if(gps!=null&&!gps.isEmpty())imageInfoPopup.addItem("GPS",saveBean.saveMedia.getGps());
            playerBt= imageInfoPopup.addItem(act.getString(R.string.popup_info_text15),"00:00:00",true);
            if(playerBt != null){
                voiceText=imageInfoPopup.voiceText;
                setPlayer(file);
            }

            imageInfoPopup.setRemark(remark);
            imageInfoPopup.setHint(act.getString(R.string.remark_null));
        }

        // Set on every call that reaches this point, so closing the popup always stops playback
        // and cancels the timer.
        infoPopup.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                stopPlayer();
                stopVoiceTimer();
            }
        });
        return true;
    }

    /**
     * Maps the detected model and the isSupresOn flag to a width*height label; models matching no
     * series keep 640*512. For example, UTi640X gives 1280*1024 with the flag on and 640*512 with
     * it off.
     */
    private static String getResolutionString(boolean supresOn) {
        String str = "640*512";
        if (deviceType == DeviceType.UTi640X) {
            if (supresOn) str = "1280*1024";
        }else {
            if (DeviceConfig.isSeries_640H(deviceType)) {
                str = supresOn? "1280*960": "640*480";
            } else if (DeviceConfig.isSeries_384X(deviceType)) {
                str = supresOn ? "800*600" : "400*300";
            } else if (DeviceConfig.isSeries_384H(deviceType)) {
                str = supresOn ? "768*576" : "400*300";
            } else if (DeviceConfig.isSeries_384E(deviceType)) {
                str = supresOn ? "768*576" : "384*288";
            }
        }
        return str;
    }

    /**
     * Looks for a .3gp voice note named after the media file in the xLink_audio folder, shows its
     * length, and binds the button to toggle playback. audioRec is created on first use and reused
     * afterwards.
     */
    static void setPlayer(File file) {
        if(audioRec==null)audioRec=new AudioRec();
        String audioFilePath=PathUtils.getExternalFilesDir(act, "xLink_audio")+"/"+file.getName()+".3gp";

        File audiofile = new File(audioFilePath);
        if(audiofile.exists()) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(audioFilePath);

            // The metadata duration is in milliseconds; e.g. 75500 gives 75 seconds, shown as
            // 00:00/01:15.
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if(duration != null) {
                int ms = Integer.parseInt(duration);
                int seconds = ms / 1000;
                String timeStr = String.format("%02d:%02d", seconds/60, seconds%60);

                voiceText.setText("00:00/" + timeStr);
            }
            else
                audiofile.delete();
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each call replaces the click listener, so the button plays the note of the latest file.
        // The path is captured here, but whether the file exists is checked again at click time.
        playerBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles: while playing it stops, and while idle it starts only if the
                // note exists.
                if(!audioRec.audioPlayer.isPlaying()){

                    File audiofile = new File(audioFilePath);
                    if(audiofile.exists()) {
                        startPlayer(audioFilePath);
                    }
                }
                else {
                    stopPlayer();
                }
            }
        });

        // When playback ends on its own, the same stop path runs, resetting the icon and the
        // timer.
        audioRec.audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayer();
            }
        });
    }

    /**
     * Starts playback, switches the icon to pause, and starts the once-a-second counter.
     */
    private static void startPlayer(String audioFilePath) {
        audioRec.audioPlayer.startPlaying(audioFilePath);
        if(playerBt != null) playerBt.setImageResource(com.example.mybasemodule.R.drawable.ic_player_pause);
        startVoiceTimer();
    }

    /**
     * Public so callers outside can end playback; it does nothing before any player exists and
     * otherwise also stops the timer.
     */
    public static void stopPlayer() {
        if(audioRec == null) return;

        audioRec.audioPlayer.stopPlaying();
        if(playerBt != null) playerBt.setImageResource(com.example.mybasemodule.R.drawable.ic_player_start);
        stopVoiceTimer();
    }

    private static void startVoiceTimer() {
        // A new Timer is created on each start; stopPlayer cancels it when playback is toggled off
        // or ends.
        VoiceTimer = new Timer();

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // The counter advances on the Timer's thread, and the text change is posted to
                    // the UI thread because the TextView must be changed there.
                    playTimeCnt++;
                    String str = String.format("%02d", (playTimeCnt / 60)) + ":" + String.format("%02d", (playTimeCnt % 60));

                    // The end label splits getDuration with the same /60 and %60 as the counter.
                    int voiceLength = audioRec.audioPlayer.getDuration();
                    String endStr = String.format("%02d", (voiceLength / 60)) + ":" + String.format("%02d", (voiceLength % 60));

                    // No text is posted while the duration reads 0, and the UI runnable skips the
                    // update once the counter passes that duration.
                    if(voiceLength!=0) {
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(playTimeCnt>voiceLength) return;
                                voiceText.setText(str+"/"+endStr);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Runs first at once, then every 1000 ms.
        VoiceTimer.schedule(timerTask,0,1000);
    }

    /**
     * Does nothing when no timer is running; otherwise cancels it and resets the counter to -1, so
     * the next playback starts from 00:00.
     */
    private static void stopVoiceTimer() {
        if(VoiceTimer!=null) {
            VoiceTimer.cancel();
            VoiceTimer=null;
            playTimeCnt=-1;
        }
    }
}
