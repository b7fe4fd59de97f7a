/*
 * Reassembles frames from a chunked byte stream; each frame starts with FF 5A 5A FF and carries a
 * little-endian length, with no trailer. PushToPsY16 keeps its buffer, state and expected length
 * across calls, so a frame may span several calls. Y16 frames deliver pixels and a sensor
 * temperature to the Y16 callback, record the frame's temperature mode and send a message when
 * that mode changes. Command frames are parsed as JSON into a bean kept for getUT640HBean and
 * condensed into a LensInfoBean that uses the mode from the latest Y16 frame.
 */
package com.mitezo.device.x640.data;

import com.example.mybasemodule.utils.other.BytesUtils;
import com.example.mybasemodule.utils.other.DebugLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mitezo.device.x640.baen.JSON.LensInfoBean;
import com.mitezo.device.ut384eplus.bean.json.All_Bean;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * @dec 640H
 */

public class DataPs_640H {

    final String TAG = "dataProcess_640H";

    final boolean DEBUG = true;

    private ByteArray resultData = new ByteArray();
    private State state = State.IDLE;
    /**
     * Pixel buffer reused between frames; the same array is handed to the Y16 callback each time
     * and overwritten by the next frame.
     */
    byte[] byteArray = null;  //y16值
    int cmdState = -1;
    /**
     * Payload length from the frame header; it is 0 until the length bytes are read and is reset
     * at each new header.
     */
    int expectedLength = 0;

    /**
     * Last parsed command reply; null until one arrives, and null again after destroy or
     * setUT640HBeanNull.
     */
    All_Bean bean_UTi640H = null;
    /**
     * Temperature-mode byte from the latest Y16 frame; it starts at -1, so the first frame always
     * sends the change message unless its byte is 0xFF.
     */
    int tempMode_640h = -1;

    /**
     * 帧格式：
     * FF 5A 5A FF LEN LEN LEN LEN TYPE XX DATA DATA...
     * LEN 为小端序数据长度（不含前10个字节）
     * TYPE：0x00 指令数据，0x01 Y16帧
     * <p>
     * FF : -1
     * 5A : 90
     */


    enum State {
        IDLE,//起始
        FIRST_FF,//开始
        SECOND_5A,
        THREE_5A,
        FOUR_FF,//开始
        h640_end,//结束
    }

    //FF5A5AFF
    public void PushToPsY16(byte[] data) {
        for (byte c : data) {
            switch (state) {
                case IDLE: {
                    // Bytes other than 0xFF while idle are discarded until a header can start.
                    if (c == (byte) 0xFF) {
                        state = State.FIRST_FF;
                        resultData.add(c);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                }
                case FIRST_FF: {
                    if (c == (byte) 0x5A) {
                        state = State.SECOND_5A;
                        resultData.add(c);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                }
                case SECOND_5A: {
                    if (c == (byte) 0x5A) {
                        state = State.THREE_5A;
                        resultData.add(c);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                }
                case THREE_5A: {
                    // Fourth header byte; on a mismatch the partial header is dropped and the
                    // current byte is not retried as a new 0xFF.
                    if (c == (byte) 0xff) {
                        state = State.FOUR_FF;
                        resultData.add(c);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    // Cleared at every fourth-header-byte check, so a new frame never reuses the
                    // previous frame's length.
                    expectedLength = 0;
                    break;
                }
                /*
                FF 5A 5A FF LEN LEN LEN LEN DATA DATA DATA DATA
                 */
                case FOUR_FF: {

                    // A failed add abandons the frame and restarts the header search.
                    if (!resultData.add(c)
                    ) {
                        resultData.clear();
                        state = State.IDLE;
                        break;
                    }

                    //获取长度
                    if (resultData.size() == 9) {
                        // Length bytes sit at indices 4..7 in little-endian order and are reversed
                        // for ByteBuffer's big-endian read. The value counts bytes after the
                        // 10-byte header, so 10 00 00 00 means 16 payload bytes and a 26-byte
                        // frame.
                        expectedLength = ByteBuffer.wrap(new byte[]{resultData.get(7), resultData.get(6), resultData.get(5), resultData.get(4)}).getInt();
                    }

                    // A declared length of 0 never passes this test, so such a frame keeps
                    // buffering until add fails.
                    if (expectedLength != 0 && resultData.size() - 10 == expectedLength) {

                        // Only Y16 frames size the buffer; it is reallocated only if the frame's
                        // size differs.
                        if (resultData.get(8) == (byte) 0x01 && (byteArray == null || byteArray.length != resultData.size() - 14))
                            byteArray = new byte[resultData.size() - 14];
                        // Types other than 0x00 and 0x01 fall through to the clear below and are
                        // discarded.
                        if (resultData.get(8) == (byte) 0x00) {
                            //指令回调


                            DebugLog.e("指令数据");
                            int byteLen2 = resultData.size() - 10;
                            byte[] cmdData = new byte[byteLen2];
                            // The command payload starts right after the 10-byte header.
                            System.arraycopy(resultData.array, 10, cmdData, 0, cmdData.length);
                            DebugLog.e(BytesUtils.bytesToHexString(cmdData));
                            PsTempConfig_UTi640H(cmdData);
                        } else if (resultData.get(8) == (byte) 0x01) {
                            //Y16帧

                            if (tempMode_640h != resultData.get(11)) {
                                // Sent before tempMode_640h is updated, and only when the mode
                                // byte differs from the previous Y16 frame's.
                                onMessage("TempModeChange_UTi640H");

                            }

                            tempMode_640h = resultData.get(11);

                            // Byte 15 is the high byte and byte 14 the low; for example 0x0B and
                            // 0x10 give 2832, passed on as 28.32. The pixel copy also starts at
                            // offset 14, so these two bytes are the first two of the array.
                            int realFPA = (resultData.get(15) & 0xff) << 8 | (resultData.get(14) & 0xff);

                            System.arraycopy(resultData.array, 14, byteArray, 0, byteArray.length);
                            PsY16(byteArray, (float) realFPA / 100.0f);
                        }
                        //清空ResultData 继续
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                }
                case h640_end: {

                    break;
                }

            }
        }
    }

    /**
     * Resets parsing and drops the stored bean; tempMode_640h keeps its last value.
     */
    public void destroy() {
        bean_UTi640H = null;
        resultData.clear();
        resultData = new ByteArray();
        state = State.IDLE;
        byteArray = null;

    }


    /**
     * Stores the selector that PsReCall reads; PsReCall resets it to -1 after each use.
     */
    public void setNextCmd(int cmdState) {
        this.cmdState = cmdState;
    }

    public All_Bean getUT640HBean() {
        return bean_UTi640H;
    }

    /**
     * Lets a caller clear the bean, so that a later non-null getUT640HBean result comes from a
     * reply parsed after the reset.
     */
    public void setUT640HBeanNull() {
        bean_UTi640H = null;
    }


    private void PsTempConfig_UTi640H(byte[] cmdData) {

        if (cmdData == null)
            return;

        // Replies that Gson cannot parse, or that parse to nothing, are dropped here so the
        // caller still clears the buffer.
        String json = new String(cmdData, StandardCharsets.UTF_8);
        try {
            bean_UTi640H = new Gson().fromJson(json, All_Bean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        if (bean_UTi640H == null)
            return;

        LensInfoBean lensInfoBean = new LensInfoBean();
        lensInfoBean.lensType = 0;
        lensInfoBean.gearRange = bean_UTi640H.tempRange;
        // A tempRange of 2 is reported as gear range 3; other values pass through unchanged.
        if (lensInfoBean.gearRange == 2)
            lensInfoBean.gearRange = 3;

        lensInfoBean.tempMode = tempMode_640h;
        // The mode comes from the latest Y16 frame: 0 selects the low-range config and 1 the high
        // one. Any other value, including -1 before the first frame, leaves lensInfo unset.
        if (lensInfoBean.tempMode == 0) {
            lensInfoBean.lensInfo = bean_UTi640H.tempConfig.low;
        } else if (lensInfoBean.tempMode == 1) {
            lensInfoBean.lensInfo = bean_UTi640H.tempConfig.high;
        }

        DebugLog.e("tempMode_640h:" + tempMode_640h);
        onTempInfo(lensInfoBean);

    }

    private void PsReCall(byte[] data) {

        if (data == null || data.length < 1) {
            cmdState = -1;
            return;
        }

        if (cmdState == 0) {
            try {
                String json = new String(data, StandardCharsets.UTF_8);
                LensInfoBean bean = new Gson().fromJson(json, LensInfoBean.class);
                onTempInfo(bean);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (cmdState == 1) {
            onViMap(data);
        }
        if (cmdState == 2) {
            onFocusMode(data[0]);
        }


        cmdState = -1;
    }


    /**
     * y16数据 及FPA 实时温度
     */
    byte[] y16Dat;
    /**
     * Latest frame and its temperature; y16Dat is the shared byteArray, so its contents change
     * with the next frame.
     */
    float realFPA;

    private void PsY16(byte[] data, float _realFPA) {
        if (data == null)
            return;

        y16Dat = data;
        realFPA = _realFPA;
        onNewY16(data, _realFPA);
    }

    /******************      回调函数     *******************/

    /**
     * 智能测温
     **/
    private DataPsCallback.SmartMeterCallback smartMeterCallback;

    public void setSmartMeterCallback(DataPsCallback.SmartMeterCallback smartMeterCallback) {
        this.smartMeterCallback = smartMeterCallback;
    }

    /**
     * Each on* call does nothing while its listener is unset.
     */
    public void onSmartMeter(byte[] data) {
        if (smartMeterCallback != null)
            smartMeterCallback.onCallback(data);
    }

    /**
     * 设备同步
     **/
    private DataPsCallback.DeviceSyncCallback deviceSyncCallback;

    public void setDeviceSyncCallback(DataPsCallback.DeviceSyncCallback deviceSyncCallback) {
        this.deviceSyncCallback = deviceSyncCallback;
    }

    public void onDeviceSync(int cmd, int mCmd, int index) {
        if (deviceSyncCallback != null)
            deviceSyncCallback.onCallback(cmd, mCmd, index);
    }

    /**
     * 透镜信息
     **/
    private DataPsCallback.TempInfoCallback tempInfoCallback;

    public void setTempInfoCallback(DataPsCallback.TempInfoCallback tempInfoCallback) {
        this.tempInfoCallback = tempInfoCallback;
    }

    public void onTempInfo(LensInfoBean bean) {
        if (tempInfoCallback != null)
            tempInfoCallback.onCallback(bean);
    }

    /**
     * 图像处理模式
     **/
    private DataPsCallback.ViMapCallback viMapCallback;

    public void setViMapCallback(DataPsCallback.ViMapCallback viMapCallback) {
        this.viMapCallback = viMapCallback;
    }

    public void onViMap(byte[] data) {
        if (viMapCallback != null)
            viMapCallback.onCallback(data);
    }

    /**
     * 对焦参数
     **/
    private DataPsCallback.FocusModeCallback focusModeCallback;

    public void setFocusModeCallback(DataPsCallback.FocusModeCallback focusModeCallback) {
        this.focusModeCallback = focusModeCallback;
    }

    public void onFocusMode(int data) {
        if (focusModeCallback != null)
            focusModeCallback.onCallback(data);
    }

    /**
     * y8数据
     **/
    private DataPsCallback.Y8Callback y8Callback;

    public void setY8Callback(DataPsCallback.Y8Callback y8Callback) {
        this.y8Callback = y8Callback;
    }

    public void onNewY8(byte[] data) {
        if (y8Callback != null)
            y8Callback.onCallback(data);
    }


    /**
     * y16数据
     **/
    private DataPsCallback.Y16Callback y16Callback;

    public void setY16Callback(DataPsCallback.Y16Callback y16Callback) {
        this.y16Callback = y16Callback;
    }

    /**
     * Runs synchronously inside PushToPsY16, on the caller's thread.
     */
    public void onNewY16(byte[] data, float _realFPA) {
        if (y16Callback != null)
            y16Callback.onCallback(data, _realFPA);
    }


    /**
     * 消息反馈
     **/
    private DataPsCallback.MessageCallback messageCallback;

    public void setMessageCallback(DataPsCallback.MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }

    /**
     * Receives mode-change notices such as TempModeChange_UTi640H from the Y16 path.
     */
    public void onMessage(String message) {
        if (messageCallback != null)
            messageCallback.onCallback(message);
    }
}
