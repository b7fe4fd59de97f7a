/*
 * Rebuilds framed byte streams from a device link into image buffers, temperature settings and
 * command replies. Bytes are fed one at a time through parsers that keep their place between
 * calls, so a frame may arrive split across many calls. PushToPsIMG and PushToPsIMG2 read AA 55
 * frames and pass large ones to PsIMG and small ones to PsCMD. PushToPsY16 reads AA 55 frames
 * ending in CR LF that carry a type byte, and PushToPsY16_640h reads FF 5A 5A FF frames. All four
 * append to the one resultData buffer and three share the state field, so an instance should be
 * fed only one kind of stream. Results leave through the on* methods, each of which forwards to
 * the listener last set for its kind.
 */
package com.mitezo.device.x640.data;

import android.util.Log;

import com.example.mybasemodule.utils.other.DebugLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mitezo.device.x640.baen.JSON.LensInfoBean;
import com.mitezo.device.ut384eplus.bean.json.All_Bean;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.device.x640.config.DeviceConfig;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataPs {
    final  String TAG="dataProcessing";
    final boolean DEBUG = true;
    /**
     * IDLE through SECOND_55 drive PushToPsIMG, and PushToPsY16 uses the first three of them; the
     * h640 states serve only PushToPsY16_640h.
     */
    enum State {
        IDLE,
        FIRST_AA,
        FIRST_55,
        SECOND_55,
        //    640h 协议头的几个状态
        h640_FF_1,
        h640_5A_2,
        h640_5A_3,
        h640_FF_4,
        h640_end
    }
    /**
     * Shared by PushToPsIMG, PushToPsY16 and PushToPsY16_640h, and kept across calls so a frame
     * can span several input chunks.
     */
    private State state = State.IDLE;
    /**
     * Position of PushToPsIMG2 in its header: 0 waits for AA, 1 waits for 55, and 2 collects the
     * body.
     */
    private int sta;
    /**
     * Holds the frame being assembled, header bytes included; every push method appends to it and
     * clears it once a frame is finished or rejected.
     */
    private ByteArray resultData = new ByteArray();

    /**
     * Created on first use in PsIMG with the argument 2.
     */
    mTaskExecutor taskExecutor;

    /**
     * Output buffer reused from frame to frame by PsIMG, PushToPsY16 and PushToPsY16_640h. It is
     * reallocated only when the frame size changes, so a listener receives the same array each
     * time and its contents are overwritten by the next frame.
     */
    byte[] byteArray = null;
    //处理图像数据
    public void PushToPsIMG(byte[] data){
        for (byte singleByte : data) {

            switch (state) {
                case IDLE:
                    // In IDLE any byte other than AA empties the buffer, so a frame that is kept
                    // always starts at index 0 with AA.
                    if (singleByte == (byte) 0xAA) {
                        state = State.FIRST_AA;
                        resultData.add(singleByte);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                case FIRST_AA:
                    if (singleByte == 0x55) {
                        state = State.FIRST_55;
                        resultData.add(singleByte);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                case FIRST_55:
                    // Only 55 is watched for here, and any other byte, AA included, is stored as
                    // payload.
                    if (singleByte == 0x55) {
                        state = State.SECOND_55;
                        resultData.add(singleByte);
                    } else {
                        resultData.add(singleByte);
                    }
                    break;
                case SECOND_55:
                    // A byte other than AA after a 55 means that 55 was payload, so the parser
                    // goes back to FIRST_55 and keeps collecting.
                    if (singleByte == (byte) 0xAA) {
                        resultData.add(singleByte);
                        if(resultData.size()>50){
                            //长度相同时 不再创建数组
                            if (byteArray == null || byteArray.length != resultData.size()) {
                                byteArray = new byte[resultData.size()];
                            }
                            // Copies exactly size() bytes from the backing array, which means the
                            // header and trailer are included in what PsIMG receives.
                            System.arraycopy(resultData.array, 0, byteArray, 0, resultData.size());
                            PsIMG(byteArray);
                            resultData.clear();
                            state = State.IDLE;
                        }else {
                            // Command frames get their own array, so PsCMD may keep it without
                            // later frames overwriting it.
                            byte[] cmd = new byte[resultData.size()];
                            System.arraycopy(resultData.array, 0, cmd, 0, resultData.size());
                            PsCMD(cmd);
                            resultData.clear();
                            state = State.IDLE;
                        }

                    } else {
                        state = State.FIRST_55;
                        resultData.add(singleByte);
                    }
                    break;
                default:
                    break;
            }
        }

    }
    /**
     * Reused targets for PsIMG payloads: IR_SIZE bytes for Y8 frames and twice that for Y16
     * frames. Listeners receive these same arrays every time.
     */
    private byte[] Y8Data_1=new byte[DeviceConfig.IR_SIZE];
    private byte[] Y8Data_2=new byte[DeviceConfig.IR_SIZE];
    private byte[] Y16Data =new byte[DeviceConfig.IR_SIZE*2];

    /**
     * Length field of the frame PushToPsIMG2 is collecting; 0 means it has not been read yet.
     */
    int Y8Size=0;
    /**
     * Same AA 55 header as PushToPsIMG, but the frame end comes from a 4-byte little-endian length
     * at bytes 2 to 5 instead of a trailer. A frame is complete once length plus 12 bytes have
     * arrived. Finished frames of 50 bytes or more go to PsIMG, and shorter ones go to PsCMD.
     */
    public void PushToPsIMG2(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            byte singleByte = data[i];
            if (sta == 0) {
                if (singleByte == (byte) 0xAA) {
                    sta = 1;
                    resultData.add(singleByte);
                }else {
                    resultData.clear();
                    Y8Size=0;
                    sta = 0;
                }
            } else if (sta == 1) {
                if (singleByte == 0x55) {
                    sta = 2;
                    resultData.add(singleByte);
                    DebugLog.e("帧头2！");
                } else {
                    resultData.clear();
                    Y8Size=0;
                    sta = 0;
                }
            } else if (sta == 2) {
                resultData.add(singleByte);
                // Once six bytes are present the length can be decoded. For example, bytes 2 to 5
                // of 0A 00 00 00 are reversed to 00 00 00 0A, giving Y8Size 10, so the frame
                // closes at 22 bytes and goes to PsCMD.
                if (resultData.size() > 5) {
                    if(Y8Size==0){
                        byte[] temp = new byte[]{
                                resultData.get(5),
                                resultData.get(4),
                                resultData.get(3),
                                resultData.get(2)
                        };
                        ByteBuffer buffer = ByteBuffer.wrap(temp);
                        Y8Size=buffer.getInt();
                        // A length above IR_SIZE*2+8, or a negative one caused by a set top bit,
                        // drops the whole buffer. The current byte is dropped with it, and
                        // continue skips the completion check, so the next byte must be AA.
                        if(Y8Size>DeviceConfig.IR_SIZE*2+8||Y8Size<0) {
                            resultData.clear();
                            Y8Size = 0;
                            sta = 0;
                            continue;
                        }
                    }
                    // Length plus 12 matches the total PsIMG accepts: a length of 8+IR_SIZE gives
                    // a frame of 20+IR_SIZE bytes.
                    if(resultData.size()>=Y8Size+12){
                                DebugLog.e("resultData.size():"+resultData.size()+"Size:"+Y8Size);

                        // Here a frame of exactly 50 bytes counts as an image, while PushToPsIMG
                        // needs more than 50.
                        if(resultData.size()>=50){
                            //长度相同时 不再创建数组
                            if (byteArray == null || byteArray.length != resultData.size()) {
                                byteArray = new byte[resultData.size()];
                            }
                            System.arraycopy(resultData.array, 0, byteArray, 0, resultData.size());
                            PsIMG(byteArray);
                        }else {
                            byte[] cmd = new byte[resultData.size()];
                            System.arraycopy(resultData.array, 0, cmd, 0, resultData.size());
                            PsCMD(cmd);
                        }
                        resultData.clear();
                        Y8Size=0;
                        sta = 0;
                    }
                }
            }}
    }


    /**
     * Frames start with AA 55, followed by a type byte at index 2, a 4-byte little-endian payload
     * length at indexes 3 to 6, the payload, and a closing CR LF, so a frame holds length plus 9
     * bytes. The type byte decides which callback receives the payload.
     */
    public void PushToPsY16(byte[] data){
        for (byte singleByte : data) {
            switch (state) {
                case IDLE:
                    if (singleByte == (byte) 0xAA) {
                        state = State.FIRST_AA;
                        resultData.add(singleByte);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                case FIRST_AA:
                    if (singleByte == 0x55) {
                        state = State.FIRST_55;
                        resultData.add(singleByte);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                case FIRST_55:
                    // If add reports failure, the partial frame is dropped and the search
                    // restarts.
                    if (resultData.add(singleByte)) {
                        // A CR LF pair can also occur inside the payload. When the length check
                        // below fails, no branch runs and bytes keep accumulating until a later CR
                        // LF matches.
                        if (resultData.get(resultData.size() - 2) == '\r' && resultData.get(resultData.size() - 1) == '\n') {
                            byte[] temp1 = new byte[]{resultData.get(6), resultData.get(5), resultData.get(4), resultData.get(3)};
                            ByteBuffer buffer1 = ByteBuffer.wrap(temp1);
                            int len = buffer1.getInt();

                            // For example, a length field of 05 00 00 00 (5) is accepted only when
                            // the buffer holds 14 bytes: 2 header, 1 type, 4 length, 5 payload and
                            // 2 CR LF.
                            if (resultData.size() - 9 == len) {
                                if (resultData.get(2) == (byte) 0x01) {
                                    byte[] cmd = new byte[resultData.size() - 9];
                                    System.arraycopy(resultData.array, 7, cmd, 0, resultData.size() - 9);
                                    // Type 1 forces cmdState to 0 so PsReCall parses the payload
                                    // as LensInfoBean JSON. Type 2 leaves cmdState as the caller
                                    // set it.
                                    cmdState = 0;
                                    PsReCall(cmd);
                                    resultData.clear();
                                    state = State.IDLE;
                                } else if (resultData.get(2) == (byte) 0x02) {
                                    byte[] cmd = new byte[resultData.size() - 9];
                                    System.arraycopy(resultData.array, 7, cmd, 0, resultData.size() - 9);
                                    PsReCall(cmd);
                                    resultData.clear();
                                    state = State.IDLE;
                                } else if (resultData.get(2) == (byte) 0x00 && resultData.size() == 655377) {
                                    //长度相同时 不再创建数组
                                    if (byteArray == null || byteArray.length != (resultData.size() - 17)) {
                                        byteArray = new byte[(resultData.size() - 17)];
                                    }
                                    // fpa is a little-endian unsigned 16-bit value at bytes 7 and
                                    // 8, in hundredths. For example, bytes 10 0E give 0x0E10 =
                                    // 3600, which becomes 36.00.
                                    int aaa = resultData.get(8) & 0xFF;
                                    int bbb = resultData.get(7) & 0xFF;
                                    int ccc = aaa << 8 | bbb;
                                    float fpa = (float) ccc / 100f;
                                    // The image starts at index 15, so bytes 7 to 14, which
                                    // include the fpa field, are not part of the pixel data.
                                    System.arraycopy(resultData.array, 15, byteArray, 0, byteArray.length);
                                    PsY16(byteArray, fpa);
                                    resultData.clear();
                                    state = State.IDLE;
                                } else if (resultData.get(2) == 3) {
                                    byte[] cmd = new byte[resultData.size() - 9];
                                    System.arraycopy(resultData.array, 7, cmd, 0, resultData.size() - 9);
                                    onSmartMeter(cmd);
                                    resultData.clear();
                                    state = State.IDLE;

                                }else if (resultData.get(2) == 4) {
                                    byte[] cmd = new byte[resultData.size() - 9];
                                    System.arraycopy(resultData.array, 7, cmd, 0, resultData.size() - 9);
                                    // 色板同步
                                    DebugLog.e("色板："+ ByteUtil.bytesToHexString(cmd));
                                    // kind 0 carries the palette; the value is the first payload
                                    // byte, and state is always 1 from this parser.
                                    onDeviceSync(1,0,cmd[0]);

                                    resultData.clear();
                                    state = State.IDLE;

                                }else if (resultData.get(2) == 5) {
                                    byte[] cmd = new byte[resultData.size() - 9];
                                    System.arraycopy(resultData.array, 7, cmd, 0, resultData.size() - 9);
                                    // 图像模式同步
                                    DebugLog.e("图像模式："+ ByteUtil.bytesToHexString(cmd));
                                    // kind 1 carries the image mode, again taken from the first
                                    // payload byte.
                                    onDeviceSync(1,1,cmd[0]);

                                    resultData.clear();
                                    state = State.IDLE;

                                }
                                else {
                                    // Any other type byte is logged and its frame dropped, so the
                                    // parser resyncs on the next AA 55.
                                    DebugLog.e("无法解析的控制指令回调类型：" + (int) resultData.get(2));
                                    resultData.clear();
                                    state = State.IDLE;
                                }
                            }
                        }
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                default:
                    break;
            }
        }

    }
    /**
     * Payload length of the frame PushToPsY16_640h is collecting; 0 means it has not been read
     * yet.
     */
    int sssss=0;
    /**
     * Frames start with FF 5A 5A FF, followed by a 4-byte little-endian length at indexes 4 to 7
     * and a type byte at index 8. A frame is complete at length plus 10 bytes. Type 0 carries JSON
     * settings and type 1 carries a Y16 image with a temperature-mode byte and fpa. Any other type
     * is dropped silently.
     */
    public void PushToPsY16_640h(byte[] data){
        for (byte singleByte : data) {

            switch (state) {
                case IDLE:
                    // Masking with 0xFF compares the byte as unsigned, since (byte) 0xFF is -1 in
                    // Java.
                    if ((singleByte &0xFF) == 0xFF) {
                        state = State.h640_FF_1;
                        resultData.add(singleByte);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                case h640_FF_1:
                    if ((singleByte&0xFF) == 0x5A) {
                        state = State.h640_5A_2;
                        resultData.add(singleByte);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                case h640_5A_2:
                    if ((singleByte &0xFF)== 0x5A) {
                        state = State.h640_5A_3;
                        resultData.add(singleByte);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                case h640_5A_3:
                    if ((singleByte&0xFF) == 0xFF) {
                        state = State.h640_FF_4;
                        resultData.add(singleByte);
                    } else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    // sssss is reset whether or not the fourth header byte matched, so each new
                    // header starts with no length read.
                    sssss=0;
                    break;
                case h640_FF_4:
                    if (resultData.add(singleByte)) {
                        // At nine bytes the length is read from indexes 4 to 7. For example, 04 00
                        // 00 00 gives 4, so the frame closes when the buffer reaches 14 bytes.
                        if((resultData.size()==9)){
                            byte[] temp1 = new byte[]{resultData.get(7), resultData.get(6),
                                    resultData.get(5), resultData.get(4)};
                            ByteBuffer buffer1 = ByteBuffer.wrap(temp1);
                            sssss=buffer1.getInt();
                        }
                        if(sssss!=0){
                            if( resultData.size() - 10 == sssss){
                                // byteArray is sized only for type 1 frames, as size minus 14
                                // bytes.
                                if (resultData.get(8) == 1 && (byteArray == null || byteArray.length != (resultData.size() - 14))) {
                                    byteArray = new byte[(resultData.size() - 14)];
                                }
                                if(resultData.get(8)==0){
                                    DebugLog.e("resultData.size():"+resultData.size() );
                                    byte[] cmd = new byte[resultData.size() - 10];
                                    // The JSON text runs from index 10 to the end of the frame.
                                    System.arraycopy(resultData.array, 10 , cmd, 0, resultData.size() - 10);
                                    PsTempConfig_UTi640H(cmd);
                                    resultData.clear();
                                    state = State.IDLE;
                                    break;
                                }
                                else if(resultData.get(8)==1){
                                    // tempMode_640h starts at -1, so the first type 1 frame with a
                                    // mode of 0 or 1 also raises the change message.
                                    if(tempMode_640h!= resultData.get(11)) {
                                        onMessage("TempModeChange_UTi640H");
                                    }
                                    tempMode_640h= resultData.get(11);
                                    // fpa is little-endian in hundredths at bytes 14 and 15, the
                                    // same encoding PushToPsY16 uses at bytes 7 and 8.
                                    int aaa = resultData.get(15) & 0xFF;
                                    int bbb = resultData.get(14) & 0xFF;
                                    int ccc = aaa << 8 | bbb;
                                    float fpa = (float) ccc / 100f;
                                    // The copy starts at index 14 and runs to the end, so the
                                    // array handed out begins with the two fpa bytes.
                                    System.arraycopy(resultData.array, 14, byteArray, 0, byteArray.length);
                                    PsY16(byteArray, fpa);
                                }

                                resultData.clear();
                                state = State.IDLE;
                            }
                        }
                    }
                    else {
                        resultData.clear();
                        state = State.IDLE;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Alternates between 1 and 2 on every PsIMG call, including calls whose data is later
     * rejected.
     */
    private int Y8TaskID = 1;
    /**
     * Accepts only frames whose total is 20+IR_SIZE or 20+IR_SIZE*2 bytes and whose length field
     * is 8+IR_SIZE or 8+IR_SIZE*2. The payload is copied from offset 16, len-8 bytes long. For len
     * 8+IR_SIZE that means IR_SIZE bytes ending at 16+IR_SIZE, with 4 bytes left after the
     * payload.
     */
    private void PsIMG( byte[] data){
        if (taskExecutor == null) {
            taskExecutor = new mTaskExecutor(2);
        }

        if (Y8TaskID == 1) {
            Y8TaskID = 2;
        } else {
            Y8TaskID = 1;
        }
        if(data==null)
            return ;
        if(data.length<16)
            return ;
        // Bytes AA 55 read in reverse order make 0x55AA, so this checks the frame header.
        byte[] temp0 = new byte[]{data[1],data[0]};
        ByteBuffer buffer0 = ByteBuffer.wrap(temp0);
        if(buffer0.getShort()!=(short) 0x55AA)
            return ;
        byte[] temp1 = new byte[]{data[5],data[4],data[3],data[2]};
        ByteBuffer buffer1 = ByteBuffer.wrap(temp1);
        int len=buffer1.getInt();
        byte[] temp2 = new byte[]{data[7],data[6]};
        ByteBuffer buffer2 = ByteBuffer.wrap(temp2);
        short cmd=buffer2.getShort();
        // The command pair comes from byte 7 (cmd1) and byte 6 (cmd2), each with the top bit
        // cleared. For example, byte 6 = 0x84 and byte 7 = 0x01 give cmd1 1 and cmd2 4, which
        // selects the Y8 branch.
        byte cmd1 = (byte) ((cmd >> 8) & 0x7F);
        byte cmd2 = (byte) ((cmd) & 0x7F);
        if(data.length<len+11)
            return ;
        if(data.length!=(20+ DeviceConfig.IR_SIZE)&&data.length!=(20+DeviceConfig.IR_SIZE*2))
            return ;
        if(len!=(8+ DeviceConfig.IR_SIZE)&&len!=(8+DeviceConfig.IR_SIZE*2))
            return ;
        if(cmd1==1&&cmd2==4){
            System.arraycopy(data, 16, Y8Data_1, 0, len - 8);
            onNewY8(Y8Data_1);
            Log.e(TAG,"收到Y8图像数据");
        }else if(cmd1==1&&cmd2==5){
            System.arraycopy(data, 16, Y16Data, 0, len - 8);
            // This path always reports an fpa of 36.
            onNewY16(Y16Data, 36f);
        }
    }

    /**
     * Returns the array last passed to PsY16, which is the shared byteArray; it is null before the
     * first Y16 frame and is overwritten by the next one.
     */
    public byte[] getY16Dat (){
        return y16Dat;
    }
    byte[] y16Dat;
    /**
     * Stores the frame and its fpa before notifying, so getY16Dat already returns this frame while
     * the listener runs.
     */
    private void PsY16(byte[] data,float fpa) {
        if (data == null)
            return;
        y16Dat = data;
        realFPA = fpa;
        onNewY16(data, fpa);
    }
    /**
     * Temperature mode from the last type 1 frame of PushToPsY16_640h; -1 until the first one
     * arrives.
     */
    private int tempMode_640h=-1;
    /**
     * Last settings parsed from a type 0 frame. A parse error leaves the previous object in place
     * because the assignment never happens.
     */
    public All_Bean bean_UTi640H=null;
    /**
     * Turns the device's JSON settings into a LensInfoBean. The temperature mode comes from
     * tempMode_640h, so a type 1 frame must arrive first for lensInfo to be filled in.
     */
    private void PsTempConfig_UTi640H(byte[] data) {
        if (data == null)
            return;
        String data_str = new String(data, StandardCharsets.UTF_8);
        Gson gson = new Gson();
        try {
            bean_UTi640H = gson.fromJson(data_str,All_Bean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        if (bean_UTi640H == null)
            return;

        LensInfoBean bean = new LensInfoBean();
        bean.lensType=0;
        // A tempRange of 2 maps to gearRange 3, and every other value passes through unchanged;
        // for example, 1 stays 1.
        bean.gearRange= bean_UTi640H.tempRange==2?3: bean_UTi640H.tempRange;
        bean.tempMode=tempMode_640h;
        // Only modes 0 and 1 choose a lens table; with -1 or any other value, lensInfo stays at
        // its default.
        if(bean.tempMode==0){
            bean.lensInfo= bean_UTi640H.tempConfig.low;
        }else if(bean.tempMode==1){
            bean.lensInfo= bean_UTi640H.tempConfig.high;
        }


        onTempInfo(bean);
    }

    /**
     * Last fpa value passed through PsY16.
     */
    float realFPA;
    /**
     * Selects how the next PsReCall payload is read: 0 as LensInfoBean JSON, 1 as a ViMap byte
     * array, 2 as a focus mode in the first byte. PsReCall resets it to -1 after each call, so
     * every value applies to one reply only.
     */
    public int cmdState = -1;
    private void PsReCall(byte[] data) {
        // An empty or null payload still resets cmdState, so a pending request does not carry over
        // to the next reply.
        if (data == null || data.length < 1) {
            cmdState = -1;
            return;
        }
        if (cmdState == 0) {
            try {
                String data_str = new String(data, StandardCharsets.UTF_8);

                Gson gson = new Gson();
                onTempInfo(gson.fromJson(data_str,LensInfoBean.class));
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if(cmdState == 1) {
            onViMap(data);
        }
        if(cmdState ==2) {
            onFocusMode(data[0]);
        }



        cmdState = -1;
    }

    /**
     * For example, (byte) 0x0A gives "0x0a"; the digits are lowercase because Integer.toHexString
     * produces lowercase.
     */
    public static String printByteAsHex(byte b) {
        String hexString = Integer.toHexString(b & 0xFF);
        if (hexString.length() == 1) {
            hexString = '0' + hexString;
        }
        return "0x" + hexString;
    }

    /**
     * Sums one unsigned byte from each group of bit bytes, at index bit/2-1 within the group. For
     * example, with bit 4 and byteCount 12 it adds bytes 1, 5 and 9, and with bit 2 it adds bytes
     * 0, 2, 4 and so on.
     */
    public static int calculateChecksum(byte[] byteArray, int byteCount,int bit) {
        int checksum = 0;
        for (int offset = 0; offset < byteCount; offset = offset + bit) {
            checksum += byteArray[bit / 2 + offset - 1] & 0xff;
        }
        return checksum;
    }



    /**
     * Layout is AA 55, a 4-byte little-endian length, two command bytes, len-2 data bytes, then 2
     * random bytes and 2 CRC bytes, so a frame needs at least len+10 bytes. Each command pair is
     * decoded only as far as logging its value.
     */
    public void PsCMD(byte[] data) {
        if (data == null || data.length < 10)
            return ;
        byte[] temp0 = new byte[]{data[1],data[0]};
        ByteBuffer buffer0 = ByteBuffer.wrap(temp0);
        if(buffer0.getShort()!=(short) 0x55AA)
            return ;

        byte[] temp1 = new byte[]{data[5],data[4],data[3],data[2]};
        ByteBuffer buffer1 = ByteBuffer.wrap(temp1);
        int len=buffer1.getInt();
        // For example, len 3 in a 13-byte frame gives 1 data byte at index 8, the random bytes at
        // 9 and 10, and the CRC at 11 and 12.
        if (len < 2 || len > data.length - 10)
            return ;

        byte[] temp2 = new byte[]{data[7],data[6]};
        ByteBuffer buffer2 = ByteBuffer.wrap(temp2);
        short cmd=buffer2.getShort();
        byte cmd1 = (byte) ((cmd >> 8) & 0x7F);
        byte cmd2 = (byte) ((cmd) & 0x7F);
        byte[] dat=new byte[len-2];
        for (int i = 0; i < len-2; i++) {
            dat[i]=data[8+i];
        }
        // The random value and CRC are little-endian, read right after the data bytes.
        byte[] temp4 = new byte[]{data[len+7],data[len+6]};
        //RandomDat
        ByteBuffer buffer4 = ByteBuffer.wrap(temp4);
        short RandomDat=buffer4.getShort();
        byte[] temp5 = new byte[]{data[len+9],data[len+8]};
        //CRC
        ByteBuffer buffer5 = ByteBuffer.wrap(temp5);
        short CRC=buffer5.getShort();

        if(cmd1==1&&cmd2==0) {
            Log.d(TAG,"收到使能"+(dat[0]==1));
        }
        if(cmd1==1&&cmd2==3) {
            byte value = dat[0];
        }
        if(cmd1==5&&cmd2==0) {
            byte high = dat[1];
            byte low = dat[0];
        }
        if(cmd1==5&&cmd2==1) {
            byte high = dat[1];
            byte low = dat[0];
            Log.d(TAG,"收到发射率");
        }
        if(cmd1==5&&cmd2==0) {
            byte high = dat[1];
            byte low = dat[0];
            Log.d(TAG,"收到距离");
        }
        if(cmd1==5&&cmd2==10) {
            // Board temperature is a signed little-endian 16-bit value taken from the first two
            // data bytes.
            byte[] temp6 = new byte[]{dat[1],dat[0]};
            ByteBuffer buffer6 = ByteBuffer.wrap(temp6);
            Log.d(TAG,"收到主板温度："+buffer6.getShort());
        }
        // Six firmware characters come from data indexes 35 to 40, so more than 40 data bytes are
        // required.
        if(cmd1==1&&cmd2==1&&dat.length>40) {
            StringBuilder str = new StringBuilder();
            for (int i = 35; i < 41; i++) {
                str.append((char) dat[i]);
            }
            Log.d(TAG,"收到固件信息："+str.toString());
        }
        if(cmd1==1&&cmd2==14&&dat.length>4) {
            List<Integer> integers = new ArrayList<>();
            if(dat[4]==2){
                // Unlike the other fields, these values are read big-endian, four bytes at a time,
                // from the start of the data; any trailing bytes short of four are ignored.
                for (int i1 = 0; i1 + 3 < dat.length; i1+=4) {
                    byte[] temp6 = new byte[]{dat[i1],dat[i1+1],dat[i1+2],dat[i1+3]};
                    ByteBuffer buffer6 = ByteBuffer.wrap(temp6);
                    integers.add(buffer6.getInt());
                }
                Log.d(TAG,"收到文件中间帧："+integers.toString());
            }
            if(dat[4]==3){
                Log.d(TAG,"收到文件结束帧："+Arrays.toString(dat));
            }
        }
        if(cmd1==5&&cmd2==13) {
            // Padding with three zero bytes reads the byte as unsigned, from 0 to 255.
            byte[] temp6 = new byte[]{0,0,0,dat[0]};
            ByteBuffer buffer6 = ByteBuffer.wrap(temp6);
            Log.d(TAG,"收到高低温挡位："+buffer6.getInt());
        }
        if(cmd1==5&&cmd2==12) {
            byte[] temp6 = new byte[]{0,0,0,dat[0]};
            ByteBuffer buffer6 = ByteBuffer.wrap(temp6);
            byte[] temp7 = new byte[]{0,0,0,dat[1]};
            ByteBuffer buffer7 = ByteBuffer.wrap(temp7);
            byte[] temp8 = new byte[]{0,0,0,dat[2]};
            ByteBuffer buffer8 = ByteBuffer.wrap(temp8);
            Log.d(TAG,"收到温度控制寄存器："+buffer6.getInt()+","+buffer7.getInt()+","+buffer8.getInt());
        }
        if(cmd1==3&&cmd2==3) {
            // A leading zero byte makes the frame rate an unsigned value from 0 to 255.
            byte[] temp6 = new byte[]{0,dat[0]};
            ByteBuffer buffer6 = ByteBuffer.wrap(temp6);
            Log.d(TAG,"收到帧率反馈"+buffer6.getShort());


        }
        if(cmd1==1&&cmd2==9) {
            Log.d(TAG,"收到快门信息："+dat[0]);
        }
        if(cmd1==1&&cmd2==10) {
            Log.d(TAG,"收到快门周期:"+dat[0]);
        }
        if(cmd1==1&&cmd2==7) {
            Log.d(TAG,"收到设备启动标志Size:"+dat[0]);
        }
        if(cmd1==1&&cmd2==3) {
            Log.d(TAG,"收到图像传输标志Size:"+dat[0]);
            byte[] temp6 = new byte[]{0,dat[0]};
            ByteBuffer buffer6 = ByteBuffer.wrap(temp6);

        }
    }

    /***
     * 清空所有缓存
     * **/
    public void destroy(){
        // Clears the parser buffers and positions so the next byte is treated as the start of a
        // new frame. byteArray is dropped and allocated again for the next frame. Listeners,
        // cmdState and tempMode_640h are kept.
        resultData.clear();
        resultData = new ByteArray();
        state = State.IDLE;
        sta = 0;
        Y8Size = 0;
        sssss = 0;
        byteArray = null;
    }

    /**
     * Each listener slot holds one listener; setting a new one replaces the old, and null turns
     * that output off.
     */
    private Y8Callback y8Callback;
    private Y16Callback y16Callback;
    private TempInfoCallback tempInfoCallback;
    /**
     * A second temperature-info slot, notified after the first one.
     */
    private TempInfoCallback tempInfoCallback2;
    public interface Y8Callback {
        void onCallback(byte[] y8);
    }
    public interface Y16Callback {
        void onCallback(byte[] y16,float fpa);
    }
    public interface TempInfoCallback {
        void onCallback(LensInfoBean lensInfoBean);
    }
    public interface MessageCallback{
        void onCallback(String message);

    }
    public interface ViMapCallback{
        void onCallback(byte[] vi);

    }
    public interface FocusModeCallback{
        void onCallback(int mode);

    }
    public interface SmartMeterCallback{
        void onCallback(byte[] data);
    }
    /**
     * In the shown code state is always 1, and the third argument is the first payload byte of a
     * type 4 or 5 frame.
     */
    public interface DeviceSyncCallback {
        /**
         * 同步设备的设置
         * @param kind   类别 0 色板同步
         *               1 图像模式同步
         */
        void onCallback(int state, int kind, int on);
    }
    /**
     * Listener slots for the remaining outputs, each filled by its setter below.
     */
    private MessageCallback messageCallback;
    private ViMapCallback  viMapCallback;
    private FocusModeCallback  focusModeCallback;
    private SmartMeterCallback  smartMeterCallback;
    private DeviceSyncCallback  deviceSyncCallback;
    public void setY8Callback(Y8Callback callback) {
        y8Callback = callback;
    }
    public void onNewY8(byte[]  y8Data) {
        if (y8Callback != null) {
            y8Callback.onCallback(y8Data);
        }
    }
    public void setY16Callback(Y16Callback callback) {
        y16Callback = callback;
    }
    public void onNewY16(byte[]  y16Data,float fpa) {
        if (y16Callback != null) {
            y16Callback.onCallback(y16Data,fpa);
        }
    }
    public void registerTempInfoCallback(TempInfoCallback callback) {
        tempInfoCallback = callback;
    }
    public void setTempInfoCallback2(TempInfoCallback callback) {
        tempInfoCallback2 = callback;
    }
    /**
     * Notifies the slot filled by registerTempInfoCallback first, then the one filled by
     * setTempInfoCallback2.
     */
    public void onTempInfo(LensInfoBean  lensInfoBean) {
        if (tempInfoCallback != null) {
            tempInfoCallback.onCallback(lensInfoBean);
        }
        if (tempInfoCallback2 != null) {
            tempInfoCallback2.onCallback(lensInfoBean);
        }
    }
    public void setMessageCallback(MessageCallback callback) {
        messageCallback = callback;
    }
    public void onMessage(String  message) {
        if (messageCallback != null) {
            messageCallback.onCallback(message);
        }
    }
    public void setViMapCallback(ViMapCallback callback) {
        viMapCallback = callback;
    }
    public void onViMap(byte[]  vi) {
        if (viMapCallback != null) {
            viMapCallback.onCallback(vi);
        }
    }

    public void setFocusModeCallback(FocusModeCallback callback) {
        focusModeCallback = callback;
    }

    public void onFocusMode(int mode) {
        if (focusModeCallback != null) {
            focusModeCallback.onCallback(mode);
        }
    }

    public void setSmartMeterCallback(SmartMeterCallback callback) {
        smartMeterCallback = callback;
    }
    public void onSmartMeter(byte[] data) {
        if (smartMeterCallback != null) {
            smartMeterCallback.onCallback(data);
        }
    }
    public void setDeviceSyncCallback(DeviceSyncCallback callback) {
        deviceSyncCallback = callback;
    }
    /**
     * The third argument is forwarded unchanged as the callback's on value.
     */
    public void onDeviceSync(int state, int kind, int i) {
        if (deviceSyncCallback != null) {
            deviceSyncCallback.onCallback(state,kind,i);
        }
    }
}
