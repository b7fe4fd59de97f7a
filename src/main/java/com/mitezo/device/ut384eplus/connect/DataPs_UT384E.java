/*
 * Reassembles framed messages from a byte stream that may arrive in arbitrary chunks, then routes
 * each complete frame by its type byte to one of several listener callbacks. PushToPsY16 runs a
 * byte-at-a-time state machine that matches the four-byte header FF 5A 5A FF, reads a
 * little-endian payload length and buffers until the whole frame is held. Type 0 frames are text:
 * either a short alignment echo that reaches CmdCallback, or JSON that becomes a LensInfoBean for
 * TempInfoCallback. Type 1 frames carry gain, temperature mode, an FPA float and Y16 pixels for
 * Y16Callback. The buffer, parser state, length and Y16 array are shared fields, so calls must not
 * overlap.
 */
package com.mitezo.device.ut384eplus.connect;

import com.google.gson.Gson;
import com.mitezo.device.ut384eplus.bean.json.All_Bean;
import com.mitezo.device.ut384eplus.bean.json.LensInfoBean;
import com.mitezo.device.x640.utils.FileUtil_Log;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DataPs_UT384E {
    final String TAG = "DataPs_ut384e";
    final boolean DEBUG = true;
    /**
     * Holds the frame being built: bytes 0-3 header, 4-7 payload length, 8 frame type, payload
     * from byte 10, so a complete frame is always 10 + dataSize bytes.
     */
    private ByteArray resultData = new ByteArray();
    /**
     * Records how much of the header has matched so far and keeps its value between calls, so a
     * frame can straddle any number of chunks.
     */
    private State state = State.IDLE;


    public DataPs_UT384E() {

    }


    /**
     * Feeds each byte through the state machine and dispatches every frame that completes inside
     * this chunk; bytes after a completed frame continue at IDLE in the same loop, so one chunk
     * may hold the tail of one frame and the start of the next.
     */
    public void PushToPsY16(byte[] bytes) {
        for (int index = 0; index < bytes.length; index++) {
            byte b = bytes[index];
            switch (state) {
                case IDLE:
                    // Only FF can start a frame; any other byte is discarded and the buffer stays
                    // empty.
                    if (b == (byte) 0xFF) {
                        state = State.ST_FF_1;
                        resultData.add(b);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                case ST_FF_1:
                    if (b == (byte) 0x5A) {
                        state = State.ST_5A_2;
                        resultData.add(b);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                // Each header state accepts only its one expected byte; a mismatch drops the
                // partial header and returns to IDLE.
                case ST_5A_2:
                    if (b == (byte) 0x5A) {
                        state = State.ST_5A_3;
                        resultData.add(b);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                case ST_5A_3:
                    if (b == (byte) 0xFF) {
                        state = State.ST_FF_4;
                        resultData.add(b);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    // The length is reset here on every pass, so a value left over from the
                    // previous frame cannot complete the new one.
                    dataSize = 0;
                    break;
                case ST_FF_4:
                    // A byte the buffer refuses ends the frame and restarts the search for a
                    // header.
                    boolean ok = resultData.add(b);
                    if (!ok) {
                        resultData.clear();
                        state = State.IDLE;
                        break;
                    }

                    //接收到数据长度
                    if (resultData.size() == 9) {
                        // The length is stored low byte first, so it is reversed before the
                        // big-endian getInt; for example bytes 4-7 of 10 00 00 00 become 00 00 00
                        // 10, giving 16.
                        byte[] byteArray = new byte[]{
                                resultData.get(7),
                                resultData.get(6),
                                resultData.get(5),
                                resultData.get(4)
                        };
                        dataSize = ByteBuffer.wrap(byteArray).getInt();
                        // A length with the top bit set reads as negative and the frame is
                        // abandoned.
                        if (dataSize < 0) {
                            resultData.clear();
                            state = State.IDLE;
                            break;
                        }
                    }
                    //接数据到长度
                    if (dataSize == 0 || resultData.size() - 10 != dataSize) {
                        break;
                    }


                    String msg = new String(bytes, StandardCharsets.UTF_8);


                    // Byte 8 selects the handler; frames with other type values, or type 1 frames
                    // shorter than 18 bytes, are dropped without a callback.
                    byte cmdType = resultData.get(8);
                    if (cmdType == 0) {
                        int data_len = resultData.size() - 10;
                        byte[] cmd_bytes = new byte[data_len];
                        // Copies only the payload, skipping the 10 header and length bytes.
                        System.arraycopy(resultData.array, 10, cmd_bytes, 0, cmd_bytes.length);

                        List<String> cmdNumList = new ArrayList<>();
                        // A recognised alignment echo fills cmdNumList and goes to CmdCallback;
                        // everything else is tried as JSON configuration.
                        boolean isCmdCall = parserCmdFrame(cmd_bytes, cmdNumList);
                        if (isCmdCall) {
                            onCmdCall(cmdNumList);
                        } else {
                            parserTempConfig(cmd_bytes);
                        }
                    } else if (cmdType == 1 && resultData.size() >= 18) {
                        //Y16数据
                        if (byteArray == null || byteArray.length != (resultData.size() - 18)) {
                            byteArray = new byte[resultData.size() - 18];
                        }
                        byte y16gain = resultData.get(10);
                        byte tempMode = resultData.get(11);
                        // Compared before the field is overwritten; since the field starts at -1,
                        // the first Y16 frame normally triggers this message.
                        if (this.tempMode != tempMode) {
                            onMessage("TempModeChange_UTi640H");
                        }
                        this.tempMode = tempMode;
                        // Bytes 14-17 hold the FPA value as a little-endian float.
                        System.arraycopy(resultData.array, 14, byteArray_FPA, 0, byteArray_FPA.length);
                        realFPA = ByteBuffer.wrap(byteArray_FPA).order(ByteOrder.LITTLE_ENDIAN).getFloat();

                        // Y16 payload starts at byte 18
                        System.arraycopy(resultData.array, 18, byteArray, 0, byteArray.length);
                        // byteArray is the shared field, so receivers get the same array each time
                        // and its contents are overwritten by the next frame of equal size.
                        parserY16(byteArray, realFPA, tempMode, y16gain);

                        byte[] new8bit = new byte[20];
                        System.arraycopy(resultData.array, 0, new8bit, 0, new8bit.length);
                    }

                    // Resets after every dispatched frame, whatever its type, so the next byte
                    // must start a new header.
                    resultData.clear();
                    state = State.IDLE;
                    break;
            }
        }
    }

    enum State {
        IDLE,
        ST_FF_1,
        ST_5A_2,
        ST_5A_3,
        ST_FF_4,
        ST_end,
    }

    /**
     * Payload length of the current frame; zero until byte 9 has been received.
     */
    int dataSize = 0;
    /**
     * Last configuration parsed from a JSON frame, kept after the temperature callback has fired.
     */
    All_Bean dataBean = null;


    /**
     * Drops the partial frame and parser state; byteArray becomes null so the next Y16 frame
     * allocates a fresh array, and callbacks stay registered.
     */
    public void destroy() {
        dataBean = null;
        resultData.clear();
        resultData = new ByteArray();
        state = State.IDLE;
        byteArray = null;
    }


    /**
     * Returns true only for an alignment echo under 100 bytes, filling cmdNumList with a leading
     * "1" then the left and top values as strings; JSON-looking text and anything of 100 bytes or
     * more return false.
     */
    private boolean parserCmdFrame(byte[] cmd_bytes, List<String> cmdNumList) {
        try {
            //长度小于100的
            if (cmd_bytes.length < 100) {
                String cmd_ascii = new String(cmd_bytes, StandardCharsets.US_ASCII);
                new String(cmd_bytes, "GBK");

                String cmd_utf8 = new String(cmd_bytes, StandardCharsets.UTF_8);
                // Text wrapped in braces is left for the JSON parser.
                if (cmd_utf8.startsWith("{") && cmd_utf8.endsWith("}")) {
                    return false;
                } else {
                    //回显指令
                    if (cmd_ascii.contains("alignLeft") && cmd_ascii.contains("alignTop")) {
                        // Splits on spaces and then on colons; "alignLeft:12 alignTop:-3" yields
                        // ["1", "12", "-3"].
                        String[] split = cmd_ascii.split(" ");
                        String[] s1 = split[0].split(":");
                        String alignLeft = "" + s1[1].trim();
                        String[] s2 = split[1].split(":");
                        String alignTop = "" + s2[1].trim();
                        cmdNumList.add("1");
                        cmdNumList.add(alignLeft);
                        cmdNumList.add(alignTop);
                        return true;
                    }

                }
            }
        } catch (Exception e) {
            // A malformed echo, such as one without a colon, throws here and falls through to
            // false, so it is then tried as JSON.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Parses the payload as JSON into All_Bean and passes its range and low/high configuration on
     * as a LensInfoBean.
     */
    private void parserTempConfig(byte[] cmd_bytes) {
        if (cmd_bytes == null) {
            return;
        }
        try {
            String parserData = new String(cmd_bytes, StandardCharsets.UTF_8);
            String logPath = FileUtil_Log.getAppDir(HomeConnectMgr.getInstance().mActivity) + File.separator + "Log_" + System.currentTimeMillis() + ".txt";


            Gson gson = new Gson();
            dataBean = gson.fromJson(parserData, All_Bean.class);

            LensInfoBean lensInfoBean = new LensInfoBean();
            lensInfoBean.lensType = 0;
            // Range value 2 is sent on as gear 3; every other value passes through unchanged.
            lensInfoBean.gearRange = dataBean.tempRange == 2 ? 3 : dataBean.tempRange;
            lensInfoBean.lensInfo = dataBean.tempConfig.low;
            lensInfoBean.lensInfo_Height = dataBean.tempConfig.high;
            onTempInfo(lensInfoBean);

        } catch (Exception e) {
            // Text that is not valid JSON, or a bean whose fields are null, throws here and no
            // temperature callback is made.
            e.printStackTrace();
        }
    }


    /**
     * Last temperature mode seen; -1 marks that no Y16 frame has been received yet.
     */
    int tempMode = -1;
    float realFPA;
    byte[] byteArray = null;
    /**
     * Four-byte scratch buffer reused for decoding the FPA float of each frame.
     */
    byte[] byteArray_FPA = new byte[4];
    /**
     * Null payloads are ignored; otherwise the FPA is stored and the frame is forwarded.
     */
    private void parserY16(byte[] y16Data, float fpa, int tempMode, int y16gain) {
        if (y16Data == null) {
            return;
        }
        realFPA = fpa;
        onNewY16(y16Data, fpa, tempMode, y16gain);
    }

    private DataPsCallback_UT384E.CmdCallback cmdCallback;

    /**
     * Each callback setter replaces the previous listener; a listener that is null means events of
     * that kind are silently dropped.
     */
    public void setCmdCallback(DataPsCallback_UT384E.CmdCallback callback) {
        this.cmdCallback = callback;
    }

    private void onCmdCall(List<String> cmdNumList) {
        if (cmdCallback != null) {
            cmdCallback.onCallback(cmdNumList);
        }
    }


    private DataPsCallback_UT384E.TempInfoCallback tempInfoCallback;

    public void setTempInfoCallback(DataPsCallback_UT384E.TempInfoCallback callback) {
        this.tempInfoCallback = callback;
    }

    private void onTempInfo(LensInfoBean info) {
        if (tempInfoCallback != null) {
            tempInfoCallback.onCallback(info);
        }
    }


    private DataPsCallback_UT384E.Y16Callback y16Callback;

    public void setY16Callback(DataPsCallback_UT384E.Y16Callback callback) {
        this.y16Callback = callback;
    }

    /**
     * Runs on the thread that called PushToPsY16, so the listener blocks further parsing until it
     * returns.
     */
    private void onNewY16(byte[] y16Data, float fpa, int tempMode, int y16gain) {
        if (y16Callback != null) {
            y16Callback.onCallback(y16Data, fpa, tempMode, y16gain);
        }
    }

    private DataPsCallback_UT384E.MessageCallback messageCallback;

    public void setMessageCallback(DataPsCallback_UT384E.MessageCallback callback) {
        this.messageCallback = callback;
    }

    private void onMessage(String msg) {
        if (messageCallback != null) {
            messageCallback.onCallback(msg);
        }
    }

}
