/*
 * Reassembles a byte stream into frames that start with 0xAA 0x55 and end with \r\n, then hands
 * each complete frame to a listener chosen by the type byte at offset 2. PushToPsY16 drives a
 * small state machine one byte at a time, so a frame may arrive split over any number of calls,
 * and the partial frame is kept in resultData between calls. Image frames go through PsY16 to the
 * Y16 listener. Command replies go through PsReCall, which reads the payload according to the
 * cmdState value set earlier by setNextCmd. The remaining types go straight to the smart meter or
 * device sync listeners.
 */
package com.mitezo.device.x640.data;

import com.example.mybasemodule.utils.other.DebugLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mitezo.device.x640.baen.JSON.LensInfoBean;
import com.mitezo.common.util.ByteUtil;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class DataPs_640X {

    final String TAG = "dataProcess_384X";
    final boolean DEBUG = true;
    /**
     * Parser position: IDLE waits for 0xAA, FIRST_AA waits for 0x55, and FIRST_55 collects the
     * rest of the frame.
     */
    private State state = State.IDLE;
    /**
     * Holds the frame being assembled with its header included, so the offsets used below count
     * from the 0xAA byte.
     */
    private ByteArray resultData = new ByteArray();
    /**
     * Destination for image pixels, reallocated only when the size changes, so every image
     * callback receives the same array and a listener that keeps it sees it overwritten by the
     * next frame.
     */
    byte[] byteArray = null;

    /**
     * Latest image passed to PsY16, together with the temperature value decoded from the same
     * frame.
     */
    byte[] y16Dat;
    float realFPA;
    private DataPsCallback.TempInfoCallback tempInfoCallback;
    private DataPsCallback.Y8Callback y8Callback;
    private DataPsCallback.Y16Callback y16Callback;
    private DataPsCallback.SmartMeterCallback smartMeterCallback;
    private DataPsCallback.FocusModeCallback focusModeCallback;
    private DataPsCallback.DeviceSyncCallback deviceSyncCallback;
    private DataPsCallback.ViMapCallback viMapCallback;

    /**
     * Feeds raw bytes into the frame parser. Any byte that breaks the two-byte header discards
     * what was buffered and returns to IDLE, so stray bytes before a header are skipped.
     */
    public void PushToPsY16(byte[] dat) {
        // aa 55
        // 进行单个字节累积
        int buf;
        for (int byt : dat) {
            buf = byt;

            switch (state) {
                case IDLE:
                    if (buf == (byte) 0xAA) {
                        state = State.FIRST_AA;
                        resultData.add((byte) buf);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                case FIRST_AA:
                    if (buf == 0x55) {
                        state = State.FIRST_55;
                        resultData.add((byte) buf);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                case FIRST_55: {
                    // If the buffer refuses another byte, the frame is abandoned and the search
                    // restarts at the next 0xAA.
                    if (!resultData.add((byte) buf)) {
                        resultData.clear();
                        state = State.IDLE;
                        break;
                    }
                    // A frame can only end on \r\n, but those two bytes may also occur inside the
                    // payload, so a CRLF only triggers the length check below.
                    if (resultData.get(resultData.size() - 2) != '\r' || resultData.get(resultData.size() - 1) != '\n') {
                        break;
                    }
                    // Offsets 3 to 6 hold the payload length least significant byte first.
                    // Reversing them lets ByteBuffer, which reads big-endian, decode it: for
                    // example 08 00 00 00 gives 8.
                    byte[] bytes = new byte[]{resultData.get(6), resultData.get(5), resultData.get(4), resultData.get(3)};
                    ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                    int length = byteBuffer.getInt();
                    // A frame is 7 header bytes, then the payload, then 2 trailer bytes, so a
                    // payload of 8 completes at size 17. A mismatch means the CRLF was payload
                    // data, and collection continues.
                    if ((resultData.size() - 9) != length) {
                        break;
                    }

                    // Type 1 forces cmdState to 0, so its payload is always parsed as lens info
                    // JSON, whatever setNextCmd chose.
                    if (resultData.get(2) == (byte) 0X01) { //控制指令的返回值
                        byte[] temp = new byte[resultData.size() - 9];
                        System.arraycopy(resultData.array, 7, temp, 0, temp.length);
                        cmdState = 0;
                        PsReCall(temp);
                        resultData.clear();
                        state = State.IDLE;
                        break;
                    }
                    // Type 2 keeps the cmdState set by setNextCmd, which selects JSON, visible map
                    // or focus mode handling in PsReCall.
                    if (resultData.get(2) == (byte) 0X02) { //控制指令返回值
                        byte[] temp = new byte[resultData.size() - 9];
                        System.arraycopy(resultData.array, 7, temp, 0, temp.length);
                        PsReCall(temp);
                        resultData.clear();
                        state = State.IDLE;
                        break;
                    }
                    // Image frames are accepted only at exactly 655377 bytes. A type 0 frame of
                    // any other size falls through to the unknown-type log and is dropped.
                    if (resultData.get(2) == (byte) 0X00 && resultData.size() == 655377) {
                        if (byteArray == null || byteArray.length != (resultData.size() - 17)) {
                            byteArray = new byte[resultData.size() - 17];
                        }

                        // Bytes 7 and 8 form a little-endian value in hundredths: 0x10 followed by
                        // 0x0B gives 0x0B10 = 2832, which is passed on as 28.32.
                        int fpaTempInt = (0x000000FF & resultData.get(8)) << 8 | (0x000000FF & resultData.get(7));
                        // Pixel data starts at offset 15, after the 7-byte header and 8 further
                        // payload bytes, and stops before the CRLF: 655377 - 17 = 655360 bytes.
                        System.arraycopy(resultData.array, 15, byteArray, 0, byteArray.length);
                        PsY16(byteArray, ((float) fpaTempInt) / 100.0f);
                        resultData.clear();
                        state = State.IDLE;
                        break;
                    }
                    if (resultData.get(2) == (byte) 0X03) {
                        byte[] temp = new byte[resultData.size() - 9];
                        System.arraycopy(resultData.array, 7, temp, 0, temp.length);
                        onSmartMeter(temp);
                        resultData.clear();
                        state = State.IDLE;
                        break;
                    }
                    if (resultData.get(2) == (byte) 0X04) {
                        byte[] temp = new byte[resultData.size() - 9];
                        System.arraycopy(resultData.array, 7, temp, 0, temp.length);
                        DebugLog.e("色板：" + ByteUtil.bytesToHexString(temp));
                        // Device sync reports type 1, with code 0 for this frame type and code 1
                        // for type 5, and passes the first payload byte as the index.
                        onDeviceSync(1, 0, temp[0]);
                        resultData.clear();
                        state = State.IDLE;
                        break;
                    }
                    if (resultData.get(2) == (byte) 0X05) {
                        byte[] temp = new byte[resultData.size() - 9];
                        System.arraycopy(resultData.array, 7, temp, 0, temp.length);
                        DebugLog.e("图像模式：" + ByteUtil.bytesToHexString(temp));
                        onDeviceSync(1, 1, temp[0]);
                        resultData.clear();
                        state = State.IDLE;
                        break;
                    }

                    // Unrecognised types are logged, and the whole frame is dropped.
                    DebugLog.e("无法解析的控制指令回调类型：" + resultData.get(2));
                    resultData.clear();
                    state = State.IDLE;
                }
                break;
            }
        }
    }

    /**
     * Drops any partly assembled frame and the reused image array, so the next call starts looking
     * for a fresh header and allocates a new array.
     */
    public void destroy() {
        resultData.clear();
        resultData = new ByteArray();
        state = State.IDLE;
        byteArray = null;
    }

    /**
     * Stores the latest image and temperature in fields before notifying the listener.
     */
    private void PsY16(byte[] y16, float realTemp) {
        if (y16 == null)
            return;
        this.y16Dat = y16;
        this.realFPA = realTemp;
        onNewY16(y16, realTemp);
    }

    /**
     * Selects how the next type 1 or type 2 reply is interpreted. -1 means nothing is pending, and
     * the value is reset after every reply.
     */
    int cmdState = -1;

    public void setNextCmd(int cmd) {
        // 0 -- lens/temperature info (JSON), 1 -- visible map, 2 -- focus mode
        cmdState = cmd;
    }

    /**
     * Interprets a command reply according to cmdState, then resets it to -1, so each setNextCmd
     * covers one reply only. An empty payload only clears the pending command. Malformed JSON is
     * printed, and no lens info is delivered.
     */
    private void PsReCall(byte[] buf) {
        if (buf == null || buf.length < 1) {
            cmdState = -1;
            return;
        }
        if (cmdState == 0) {
            String str = null;
            try {
                str = new String(buf, StandardCharsets.UTF_8);
                Gson gson = new Gson();
                LensInfoBean info = gson.fromJson(str, LensInfoBean.class);
                onTempInfo(info);

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (cmdState == 1) {
            onViMap(buf);
        }
        if (cmdState == 2) {
            // The byte is sign-extended, so a mode above 127 arrives as a negative number.
            int focusMode = buf[0];
            onFocusMode(focusMode);
        }
        cmdState = -1;
    }


    public void setSmartMeterCallback(DataPsCallback.SmartMeterCallback callback) {
        smartMeterCallback = callback;
    }


    /**
     * Each on... method calls its registered listener when one is set and otherwise does nothing.
     */
    public void onSmartMeter(byte[] meterMD) {
        if (smartMeterCallback != null) {
            smartMeterCallback.onCallback(meterMD);
        }
    }

    public void setDeviceSyncCallback(DataPsCallback.DeviceSyncCallback callback) {
        deviceSyncCallback = callback;
    }


    public void onDeviceSync(int type, int code, int index) {
        if (deviceSyncCallback != null) {
            deviceSyncCallback.onCallback(type, code, index);
        }
    }

    public void setTempInfoCallback(DataPsCallback.TempInfoCallback tempInfoCallback) {
        this.tempInfoCallback = tempInfoCallback;
    }


    public void onTempInfo(LensInfoBean info) {
        if (tempInfoCallback != null) tempInfoCallback.onCallback(info);
    }


    public void setViMapCallback(DataPsCallback.ViMapCallback viMapCallback) {
        this.viMapCallback = viMapCallback;
    }


    public void onViMap(byte[] mapData) {
        if (viMapCallback != null) viMapCallback.onCallback(mapData);
    }


    // ---------------------------onFocusMode
    public void setFocusModeCallback(DataPsCallback.FocusModeCallback focusModeCallback) {
        this.focusModeCallback = focusModeCallback;
    }


    public void onFocusMode(int mode) {
        if (focusModeCallback != null) focusModeCallback.onCallback(mode);
    }

    // --------------------------onNewY8
    public void setY8Callback(DataPsCallback.Y8Callback callback) {
        y8Callback = callback;
    }

    public void onNewY8(byte[] y8) {
        if (y8Callback == null) return;
        y8Callback.onCallback(y8);
    }

    // --------------------------onNewY16
    public void setY16Callback(DataPsCallback.Y16Callback y16Callback) {
        this.y16Callback = y16Callback;
    }

    /**
     * Called for each accepted image frame, with the shared pixel array described at byteArray.
     */
    public void onNewY16(byte[] y16, float realTemp) {
        if (y16Callback == null) return;
        y16Callback.onCallback(y16, realTemp);
    }

    enum State {
        IDLE,
        FIRST_AA,
        FIRST_55,
        SECOND_55,
    }

}
