/*
 * Reassembles framed packets from a byte stream that may arrive in chunks of any size, and routes
 * each complete packet to a listener by its type byte. PushToPsY16 runs a per-byte state machine
 * that buffers bytes in resultData. The buffer and the state persist between calls, so one packet
 * can span several calls. Y16 image frames go to the Y16 callback together with a sensor
 * temperature. Control replies are parsed or forwarded to the lens, image-mode, focus, smart-meter
 * or device-sync listeners. For type 0x02 replies the caller must call setNextCmd before the reply
 * arrives, because the stored cmdState decides how the payload is read.
 */
package com.mitezo.device.x640.data;

import android.util.Log;

import com.example.mybasemodule.utils.other.DebugLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mitezo.device.x640.baen.JSON.LensInfoBean;
import com.mitezo.common.util.ByteUtil;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * @dec 384x
 */

public class DataPs_384X {

    final String TAG = "dataProcess_384X";

    final boolean DEBUG = true;

    /**
     * Bytes of the packet being assembled, starting at the 0xAA marker; the offsets used below
     * (type at 2, length at 3..6, payload at 7) are indices into this buffer.
     */
    private ByteArray resultData = new ByteArray();
    /**
     * Parser position, kept between PushToPsY16 calls so that a partial packet carries over to the
     * next chunk.
     */
    private State state = State.IDLE;
    /**
     * Reused output buffer for Y16 pixels: each frame overwrites it and the same array is passed
     * to the callback, so a listener that keeps a frame must copy it.
     */
    byte[] byteArray = null;  //y16值
    /**
     * Selects how PsReCall reads the next reply payload; -1 means no pending request, and it is
     * restored to -1 after each reply.
     */
    int cmdState = -1;


     /*
        AA 55 TYPE LEN LEN LEN LEN DATA ... 0D 0A
        1 2两个字节为：0xAA  0x55
        3 一个字节为数据类型：0x00是y16数据，其他为控制指令回调
        4 5 6 7四个字节为 数据长度（小端序）

        最后两个字节 0D 0A 为结束标志
     */

    enum State {
        IDLE,//起始
        FIRST_AA,//开始
        /**
         * Header seen; from here every byte is buffered until a 0D 0A trailer closes a packet
         * whose size matches its declared length.
         */
        FIRST_55,//开始  AA 55
        SECOND_55,//结束    :0d :0a
    }

    /**
     * Accepts any chunk size; each packet completed inside the chunk fires its callback
     * synchronously, before this call returns.
     */
    public void PushToPsY16(byte[] data) {
        for (byte c : data) {
            switch (state) {
                case IDLE: {
                    // Any byte other than 0xAA while idle is discarded, which resynchronises the
                    // parser after noise or a lost packet.
                    if (c == (byte) 0xAA) {
                        state = State.FIRST_AA;
                        resultData.add(c);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                }
                case FIRST_AA: {
                    // If 0x55 does not follow 0xAA, the partial header is dropped and the current
                    // byte is not re-checked as a new 0xAA.
                    if (c == (byte) 0x55) {
                        state = State.FIRST_55;
                        resultData.add(c);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                }
                /*
                AA 55 TYPE LEN LEN LEN LEN DATA ... 0D 0A
                 */
                case FIRST_55: {
                    // A failed add abandons the packet and restarts the search for a header.
                    if (!resultData.add(c)) {
                        resultData.clear();
                        state = State.IDLE;
                    } else if (resultData.get(resultData.size() - 2) == (byte) 0x0D && resultData.get(resultData.size() - 1) == (byte) 0x0A) {
                        //处理数据

                        byte[] arrayLen = {resultData.get(6), resultData.get(5), resultData.get(4), resultData.get(3)};
                        //从缓存中获取数据长度
                        int byteLen = ByteBuffer.wrap(arrayLen).getInt();

                        // Framing overhead is 9 bytes (2 header, 1 type, 4 length, 2 trailer), so
                        // a 100-byte payload gives a 109-byte packet. The length field is
                        // little-endian, so bytes 6..3 are reversed into the big-endian order
                        // ByteBuffer reads by default. A 0D 0A inside the payload fails this size
                        // check, and the bytes simply keep accumulating.
                        if (resultData.size() - 9 == byteLen) {
                            // Type 0x01 is always read as lens information: cmdState is forced to
                            // 0, so PsReCall parses the payload as LensInfoBean JSON regardless of
                            // setNextCmd.
                            if (resultData.get(2) == 0x01) {
                                //获取CMD 返回 透镜信息
                                int byteLen2 = resultData.size() - 9;
                                byte[] cmdData = new byte[byteLen2];
                                System.arraycopy(resultData.array, 7, cmdData, 0, cmdData.length);
                                cmdState = 0;
                                PsReCall(cmdData);

                                resultData.clear();
                                state = State.IDLE;
                            } else if (resultData.get(2) == 0x02) {
                                //获取CMD 返回 由 cmdState 决定的参数
                                int byteLen2 = resultData.size() - 9;
                                byte[] cmdData = new byte[byteLen2];
                                System.arraycopy(resultData.array, 7, cmdData, 0, cmdData.length);
                                // The meaning of a type 0x02 payload depends on the cmdState set
                                // earlier by setNextCmd; with -1 the payload is dropped.
                                PsReCall(cmdData);

                                resultData.clear();
                                state = State.IDLE;
                            } else if (resultData.get(2) == 0x00 && resultData.size() == 240017) {
                                //Y16图像帧大小固定为 240017

                                //判断数组是否为空 或者 长度是否一致

                                if (byteArray == null || byteArray.length != resultData.size() - 17)
                                    byteArray = new byte[resultData.size() - 17];

                                // Type 0x00 frames are accepted only at 240017 bytes: a 15-byte
                                // header area, 240000 pixel bytes and the 2-byte trailer. Bytes 7
                                // and 8 form a little-endian value in hundredths; for example
                                // 7=0x10 and 8=0x0B give 0x0B10 = 2832, passed on as 28.32.
                                int realFPA = (resultData.get(8) & 0xff) << 8 | (resultData.get(7) & 0xff);
                                // Pixels start at offset 15, which skips bytes 9..14 of the frame
                                // header.
                                System.arraycopy(resultData.array, 15, byteArray, 0, byteArray.length);
                                PsY16(byteArray, (float) realFPA / 100.0f);
                                //清空ResultData 继续
                                resultData.clear();

                                state = State.IDLE;
                            } else if (resultData.get(2) == 0x03) {
                                //获取CMD 返回 智能测温相关参数

                                int byteLen2 = resultData.size() - 9;
                                byte[] cmdData = new byte[byteLen2];
                                System.arraycopy(resultData.array, 7, cmdData, 0, cmdData.length);

                                // Smart-meter replies are forwarded raw; any parsing is left to
                                // the listener.
                                onSmartMeter(cmdData);
                                resultData.clear();
                                state = State.IDLE;

                            } else if (resultData.get(2) == 0x04) {
                                //获取CMD 返回 色板设置
                                int byteLen2 = resultData.size() - 9;
                                byte[] cmdData = new byte[byteLen2];
                                System.arraycopy(resultData.array, 7, cmdData, 0, cmdData.length);

                                DebugLog.e("色板：" + ByteUtil.bytesToHexString(cmdData));
                                // For a palette reply, the first payload byte is reported as the
                                // index with cmd 1 and mCmd 0; the image-mode reply below uses
                                // mCmd 1.
                                onDeviceSync(1, 0, cmdData[0]);

                                resultData.clear();
                                state = State.IDLE;
                            } else if (resultData.get(2) == 0x05) {
                                //获取CMD 返回 图像模式
                                int byteLen2 = resultData.size() - 9;
                                byte[] cmdData = new byte[byteLen2];
                                System.arraycopy(resultData.array, 7, cmdData, 0, cmdData.length);
                                DebugLog.e("图像模式：" + ByteUtil.bytesToHexString(cmdData));
                                onDeviceSync(1, 1, cmdData[0]);
                                resultData.clear();
                                state = State.IDLE;
                            } else {
                                // Unknown types, and type 0x00 packets of any other size, end here
                                // and are discarded.
                                DebugLog.e("无法解析的控制指令回调类型：" + resultData.get(2));
                                resultData.clear();
                                state = State.IDLE;
                            }
                        }
                    }
                    break;
                }

            }
        }
    }

    /**
     * Discards any partial packet and the Y16 buffer, so the next push starts from a fresh header
     * search.
     */
    public void destroy() {
        resultData.clear();
        resultData = new ByteArray();
        state = State.IDLE;
        byteArray = null;
    }

    /**
     * Must be called before the matching type 0x02 reply, and the value is used by that one reply
     * only: 0 means lens JSON, 1 the image-processing map, 2 the focus mode.
     */
    public void setNextCmd(int cmdState) {
        this.cmdState = cmdState;
    }

    private void PsReCall(byte[] data) {

        // An empty payload still clears cmdState, so a pending request is not applied to a later
        // reply.
        if (data == null || data.length < 1) {
            cmdState = -1;
            return;
        }

        if (cmdState == 0) {
            // Malformed JSON is only printed, and no callback fires for that reply.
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
            Log.d("", "返回对焦参数 onFocusMode :" +  data[0] );

            // The first payload byte is passed as a signed value, so 0xFF arrives as -1.
            onFocusMode(data[0]);
        }


        // Runs after every dispatch, which makes each setNextCmd value single-use.
        cmdState = -1;
    }


    /**
     * y16数据 及FPA 实时温度
     */
    byte[] y16Dat;
    /**
     * Latest Y16 frame and its temperature, kept after the callback; y16Dat refers to the shared
     * byteArray, so its contents change with the next frame.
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


    /** 切换透镜 **/
    private DataPsCallback.TempInfoCallback tempInfoCallback;

    public void setSmartMeterCallback(DataPsCallback.SmartMeterCallback smartMeterCallback) {
        this.smartMeterCallback = smartMeterCallback;
    }

    private DataPsCallback.SmartMeterCallback smartMeterCallback;

    /**
     * Each on* method forwards only when its listener is set; otherwise the data is silently
     * dropped.
     */
    public void onSmartMeter(byte[] data) {
        if (smartMeterCallback != null)
            smartMeterCallback.onCallback(data);
    }

    public void setDeviceSyncCallback(DataPsCallback.DeviceSyncCallback deviceSyncCallback) {
        this.deviceSyncCallback = deviceSyncCallback;
    }

    private DataPsCallback.DeviceSyncCallback deviceSyncCallback;

    /**
     * cmd, mCmd and index are passed through unchanged from the parser branches.
     */
    public void onDeviceSync(int cmd, int mCmd, int index) {
        if (deviceSyncCallback != null)
            deviceSyncCallback.onCallback(cmd, mCmd, index);
    }

    /** 透镜信息 **/
    public void setTempInfoCallback(DataPsCallback.TempInfoCallback tempInfoCallback) {
        this.tempInfoCallback = tempInfoCallback;
    }

    public void onTempInfo(LensInfoBean bean) {
        if (tempInfoCallback != null)
            tempInfoCallback.onCallback(bean);

    }

    /** 图像处理模式 **/
    public void setViMapCallback(DataPsCallback.ViMapCallback viMapCallback) {
        this.viMapCallback = viMapCallback;
    }

    public void onViMap(byte[] data) {
        if (viMapCallback != null)
            viMapCallback.onCallback(data);
    }

    private DataPsCallback.ViMapCallback viMapCallback;

    /** 对焦参数 **/
    public void setFocusModeCallback(DataPsCallback.FocusModeCallback focusModeCallback) {
        this.focusModeCallback = focusModeCallback;
    }

    public void onFocusMode(int data) {
        if (focusModeCallback != null)
            focusModeCallback.onCallback(data);
    }


    private DataPsCallback.FocusModeCallback focusModeCallback;

    /**
     * y8数据
     **/
    public void setY8Callback(DataPsCallback.Y8Callback y8Callback) {
        this.y8Callback = y8Callback;
    }

    public void onNewY8(byte[] data) {
        if (y8Callback != null)
            y8Callback.onCallback(data);
    }

    private DataPsCallback.Y8Callback y8Callback;

    /**
     * y16数据
     **/
    public void setY16Callback(DataPsCallback.Y16Callback y16Callback) {
        this.y16Callback = y16Callback;
    }

    /**
     * Receives the shared byteArray and runs on the thread that called PushToPsY16.
     */
    public void onNewY16(byte[] data, float _realFPA) {
        if (y16Callback != null)
            y16Callback.onCallback(data, _realFPA);
    }

    private DataPsCallback.Y16Callback y16Callback;
}
