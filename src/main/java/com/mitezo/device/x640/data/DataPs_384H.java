/*
 * Decodes a byte stream into frames and hands the results to registered listeners. PushToPsY16
 * runs a state machine that finds the header FF 5A 5A FF and reads a little-endian payload length.
 * Once the whole frame is buffered it dispatches on the type byte: image frames go to the Y16
 * listener with an FPA value, and command frames become either an align parameter list or a JSON
 * configuration turned into a LensInfoBean. Parser state, the frame buffer and the last
 * temperature mode persist between calls, so bytes must be pushed in stream order from one thread,
 * and one frame may span many calls.
 */
package com.mitezo.device.x640.data;

import com.example.mybasemodule.utils.other.DebugLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.mitezo.device.x640.baen.JSON.LensInfoBean;
import com.mitezo.device.ut384eplus.bean.json.All_Bean;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DataPs_384H {
    final String TAG = "dataProcess_384H";
    final boolean DEBUG = true;

    //.....................定义状态机..........//
    enum State {
        /**
         * One state for each header byte matched so far; from HD_FF_4 on, every byte belongs to
         * the frame body.
         */
        IDLE, HD_FF_1, HD_5A_2, HD_5A_3, HD_FF_4, HD_end,
    }

    /**
     * Holds the current frame from its first header byte, so the frame indexes used below count
     * the 4 header bytes.
     */
    private ByteArray resultData = new ByteArray();
    private State state = State.IDLE;

    //----------------------------------------------------//
    // 回调函数模块
    private DataPsCallback.SmartMeterCallback smartMeterCallback;

    private DataPsCallback.DeviceSyncCallback deviceSyncCallback;

    private DataPsCallback.TempInfoCallback tempInfoCallback;

    private DataPsCallback.ViMapCallback viMapCallback;

    private DataPsCallback.FocusModeCallback focusModeCallback;

    private DataPsCallback.Y8Callback y8Callback;

    private DataPsCallback.Y16Callback y16Callback;

    private DataPsCallback.MessageCallback messageCallback;

    private DataPsCallback.CmdCallback cmdCallback;
    byte[] byteArray = null;

    int cmdState = -1;
    float realFPA;
    byte[] y16Dat;

    int sssss = 0;
    /**
     * Last JSON configuration from a command frame; read by getUT640HBean and cleared by
     * setUT640HBeanNull or destroy.
     */
    All_Bean bean_ = null;
    /**
     * Temperature mode byte from the latest image frame. It starts at -1, so the first image frame
     * reports a change unless its mode byte is 0xFF. PsTempConfig copies this value into each
     * LensInfoBean, so a configuration that arrives before any image frame carries -1.
     */
    int tempMode_640h = -1;

    /**
     * 处理缓冲区里将要推送的数据
     *
     * @param data 数据
     */
    public void PushToPsY16(byte[] data) {
        // 遍历数组中的每个字节
        for (byte b : data) {
            // Each header state accepts exactly one expected byte; any other byte discards
            // everything buffered and is itself dropped rather than tried as a new start.
            switch (state) {
                case IDLE:
                    if (b == (byte) 0xFF) {
                        state = State.HD_FF_1;
                        resultData.add(b);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;

                case HD_FF_1:
                    if (b == (byte) 0x5A) {
                        state = State.HD_5A_2;
                        resultData.add(b);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                case HD_5A_2:
                    if (b == (byte) 0x5A) {
                        state = State.HD_5A_3;
                        resultData.add(b);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                case HD_5A_3:
                    if (b == (byte) 0xFF) {
                        state = State.HD_FF_4;
                        resultData.add(b);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    // Clears the previous frame's length so the completion check waits until the
                    // new length field has been read.
                    sssss = 0;
                    break;
                case HD_FF_4:
                    // If ByteArray refuses to grow past its cap, the partial frame is dropped and
                    // scanning restarts at IDLE.
                    if (!resultData.add(b)) {
                        resultData.clear();
                        state = State.IDLE;
                        break;
                    }

                    // At 9 bytes, indexes 4 to 7 are complete. They are reversed into big-endian
                    // order for ByteBuffer, so the bytes 10 00 00 00 give a payload length of 16.
                    if (resultData.size() == 9) {
                        byte[] dulen = new byte[4];
                        dulen[0] = resultData.get(7);
                        dulen[1] = resultData.get(6);
                        dulen[2] = resultData.get(5);
                        dulen[3] = resultData.get(4);
                        ByteBuffer buffer = ByteBuffer.wrap(dulen);
                        sssss = buffer.getInt();
                    }
                    if (sssss != 0) {
                        // A frame ends when 10 bytes precede a payload of sssss bytes: 4 header
                        // bytes, 4 length bytes, the type byte at index 8, and index 9. With a
                        // length of 16 the frame completes at 26 bytes. A length of zero never
                        // completes, so bytes pile up until the failed add above resets the
                        // parser.
                        if (resultData.size() - 10 == sssss) {
                            if (resultData.size() >= 14 && (byteArray == null || byteArray.length != resultData.size() - 14))//创建缓存，提速
                                byteArray = new byte[resultData.size() - 14];

                            // Type 0 is a command whose payload starts at index 10. Text accepted
                            // by parserCmdFrame goes to the command listener; anything else is
                            // parsed as a JSON configuration.
                            if (resultData.get(8) == 0)//命令
                            {
                                DebugLog.e("resultData.size():" + resultData.size());
                                byte[] btArr = new byte[resultData.size() - 10];
                                System.arraycopy(resultData.array, 10, btArr, 0, btArr.length);
                                List<String> parameters = new ArrayList<String>();
                                if (parserCmdFrame(btArr, parameters))
                                    onCmdCall(parameters);
                                else
                                    PsTempConfig(btArr);
                            } else if (resultData.get(8) == 1) {
                                // Type 1 is an image frame. Index 11 carries the temperature mode,
                                // and a change from the previous frame is announced through
                                // onMessage before the new mode is stored.
                                if (tempMode_640h != resultData.get(11))
                                    onMessage("TempModeChange_UTi640H");
                                tempMode_640h = resultData.get(11);

                                // Bytes 14 and 15 form a little-endian value in hundredths, so 10
                                // 27 gives 0x2710 = 10000 and an FPA of 100.0.
                                int fpa = (resultData.get(15) & 0xff) << 8 | (resultData.get(14) & 0xff);
                                // The copy starts at index 14, so the FPA bytes are included in
                                // the image data, whose length is the payload length minus 4. The
                                // same byteArray is handed to the Y16 listener for every frame of
                                // equal size and is overwritten by the next one, so a listener
                                // that keeps the data must copy it.
                                System.arraycopy(resultData.array, 14, byteArray, 0, byteArray.length);
                                PsY16(byteArray, fpa / 100.0f);
                            }
                            // Only a completed frame of type 0 or 1 reaches a listener; other
                            // types are discarded here, and in every case scanning restarts at
                            // IDLE.
                            resultData.clear();
                            state = State.IDLE;
                        }
                    }
                    break;

                default:
                    break;

            }
        }
    }

    /**
     * Resets parsing and drops the cached configuration and image buffer. It keeps all registered
     * listeners and the last temperature mode, so the next image frame is compared against the old
     * mode.
     */
    public void destroy() {
        bean_=null;
        resultData.clear();
        resultData = new ByteArray();
        state = State.IDLE;
        byteArray = null;
    }

    public void setNextCmd(int i) {
        cmdState = i;
    }

    public All_Bean getUT640HBean() {
        return bean_;
    }

    public void setUT640HBeanNull() {
        bean_ = null;
    }

    /**
     * Reads a command payload as UTF-8 JSON. gearRange passes tempRange through, except that 2
     * becomes 3. lensInfo takes the low or high entry for temperature mode 0 or 1 and is not set
     * for any other mode, including -1. A payload that Gson cannot parse, or empty text, is
     * skipped without producing a LensInfoBean.
     */
    private void PsTempConfig(byte[] dat) {
        if (dat == null)
            return;
        String jsonObjects = new String(dat, StandardCharsets.UTF_8);

        //调用Gson解析
        Gson gson = new Gson();
        try {
            bean_ = gson.fromJson(jsonObjects, All_Bean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return;
        }
        if (bean_ == null)
            return;
        LensInfoBean lensInfoBean = new LensInfoBean();
        lensInfoBean.lensType = 0;
        lensInfoBean.gearRange = bean_.tempRange == 2 ? 3 : bean_.tempRange;
        lensInfoBean.tempMode = tempMode_640h;
        if(lensInfoBean.tempMode==0)
            lensInfoBean.lensInfo = bean_.tempConfig.low;
        else if(lensInfoBean.tempMode==1)
                lensInfoBean.lensInfo = bean_.tempConfig.high;
        onTempInfo(lensInfoBean);
    }

    private void PsReCall(byte[] dat) {
        if (dat == null || dat.length < 1) {
            cmdState = -1;
            return;
        }
        if (cmdState == 0) {
            try {
                String jsonObjects = new String(dat, StandardCharsets.UTF_8);
                //调用Gson解析
                Gson gson = new Gson();
                LensInfoBean lensInfoBean = gson.fromJson(jsonObjects, LensInfoBean.class);
                onTempInfo(lensInfoBean);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (cmdState == 1)
            onViMap(dat);
        if (cmdState == 2)
            onFocusMode(dat[0]);
        cmdState = -1;
    }


    private void PsY16(byte[] dat, float FPA) {
        if (dat == null)
            return;
        y16Dat = dat;
        realFPA = FPA;
        onNewY16(dat, FPA);
    }

    /**
     * Recognises short plain-text align messages. A payload is accepted only if it is under 100
     * bytes, its UTF-8 text does not both start with { and end with }, and its ASCII text contains
     * alignLeft and alignTop. The text is split on single spaces and the part after the first
     * colon of the first two tokens is kept, so "alignLeft:12 alignTop:34" yields ["1", "12",
     * "34"]. Any exception, such as a token without a colon, is printed and the method returns
     * false, which sends the payload to the JSON path.
     */
    private boolean parserCmdFrame(byte[] cmd, List<String> parameters) {
        try {
            if (cmd.length < 100) {
                String message0 = new String(cmd, StandardCharsets.US_ASCII);
                new String(cmd, "GBK"); // 使用兼容ASCII的编码
                String utf8String = new String(cmd, StandardCharsets.UTF_8); // 使用UTF-8编码
                if (!utf8String.startsWith("{") || !utf8String.endsWith("}")) {
                    if (message0.contains("alignLeft") && message0.contains("alignTop")) {
                        // 按空格分割字符串，取各键值对的值
                        String[] splitArray = message0.split(" ");
                        String left = "" + splitArray[0].split(":")[1].trim();
                        String top = "" + splitArray[1].split(":")[1].trim();
                        parameters.add("1");
                        parameters.add(left);
                        parameters.add(top);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace(); // 打印异常信息
        }

        return false;

    }

    /**
     * 设置智能表格回调
     *
     * @param callback 回调
     */
    public void setSmartMeterCallback(DataPsCallback.SmartMeterCallback callback) {
        smartMeterCallback = callback;
    }

    /**
     * 智能表格回调
     */
    public void onSmartMeter(byte[] buffer) {
        // Every on method follows this pattern: it calls the listener stored by the matching
        // setter synchronously on the caller's thread, and silently drops the value when none is
        // set.
        if (smartMeterCallback != null) {
            smartMeterCallback.onCallback(buffer);
        }
    }

    /**
     * 设置设备描述参数
     */
    public void setDeviceSyncCallback(DataPsCallback.DeviceSyncCallback callback) {
        deviceSyncCallback = callback;
    }

    /**
     * 设备同步参数回调
     */
    public void onDeviceSync(int focus, int gear, int x) {
        if (deviceSyncCallback != null) {
            deviceSyncCallback.onCallback(focus, gear, x);
        }
    }

    /**
     * 设置tempInfo回调
     *
     * @param callback 回调
     */
    public void setTempInfoCallback(DataPsCallback.TempInfoCallback callback) {
        tempInfoCallback = callback;
    }

    /**
     * tempInfo回调
     */
    public void onTempInfo(LensInfoBean result) {
        if (tempInfoCallback != null) {
            tempInfoCallback.onCallback(result);
        }
    }

    /**
     * 设置ViMap回调
     *
     * @param callback 回调
     */
    public void setViMapCallback(DataPsCallback.ViMapCallback callback) {
        viMapCallback = callback;
    }

    /**
     * ViMap回调
     */
    public void onViMap(byte[] result) {
        if (viMapCallback != null) {
            viMapCallback.onCallback(result);
        }
    }

    /**
     * 设置FocusMode回调
     *
     * @param callback 回调
     */
    public void setFocusModeCallback(DataPsCallback.FocusModeCallback callback) {
        focusModeCallback = callback;
    }

    /**
     * FocusMode回调
     */
    public void onFocusMode(int result) {
        if (focusModeCallback != null) {
            focusModeCallback.onCallback(result);
        }
    }


    /**
     * 设置Y8回调
     *
     * @param callback 回调
     */
    public void setY8Callback(DataPsCallback.Y8Callback callback) {
        y8Callback = callback;
    }

    /**
     * Y8回调
     */
    public void onNewY8(byte[] result) {
        if (y8Callback != null) {
            y8Callback.onCallback(result);
        }
    }

    /**
     * 设置Y16回调
     *
     * @param callback 回调
     */
    public void setY16Callback(DataPsCallback.Y16Callback callback) {
        y16Callback = callback;
    }

    /**
     * Y16回调
     */
    public void onNewY16(byte[] result, float FPA) {
        if (y16Callback != null) {
            y16Callback.onCallback(result, FPA);
        }
    }

    /**
     * 设置Message回调
     *
     * @param callback 回调
     */
    public void setMessageCallback(DataPsCallback.MessageCallback callback) {
        messageCallback = callback;
    }

    /**
     * Message回调
     */
    public void onMessage(String result) {
        if (messageCallback != null) {
            messageCallback.onCallback(result);
        }
    }

    public void setCmdCallback(DataPsCallback.CmdCallback callback) {
        cmdCallback = callback;
    }

    private void onCmdCall(List<String> result) {
        // Receives the parameter list built by parserCmdFrame; a new list is created for each
        // command frame.
        if (cmdCallback != null) {
            cmdCallback.onCallback(result);
        }
    }
}
