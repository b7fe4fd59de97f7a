/*
 * Sends colour-scale changes to the device as send-only socket requests with no reply handling.
 * changeMode records the new mode locally and sends a text command. changeValue_Max and
 * changeValue_Min send a binary frame built by genSendBytes_scaleUpdate. Each request is wrapped
 * in a Request_V2 and queued on modelMain.mBaseSocketService.
 */
package com.mitezo.uti640q.home;

import android.content.Context;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;
import com.mitezo.uti640q.socket.cmd.CmdType_Live;
import com.mitezo.uti640q.socket.request.Req_SendOnly;
import com.mitezo.uti640q.socket.v2.Request_V2;

import java.nio.charset.StandardCharsets;

/**
 * Changes the mode and limits of the color scale
 */
public class Handler_ScaleChange {
   String TAG = "Handler_ScaleChange";
   VModelMain modelMain;
   Context mContext;

   public Handler_ScaleChange(VModelMain modelMain) {
      this.modelMain = modelMain;
      mContext = this.modelMain.getApplication();
   }

   /**
    * The local scaleSelect is changed before sending, so it stays changed even if the send throws.
    */
   public void changeMode(int value) {
      try {
         modelMain.mBmp_ExtInf.mColorScaleState.scaleSelect = value;
         String jsString = null;
         // The payload is the command text, a "+", then the decimal value; for value 3 it ends in
         // "+3", encoded as UTF-8.
         jsString = CmdType_Live.CMD_scaleChange + "+" + value;
         Req_SendOnly mReq_SendOnly = new Req_SendOnly(null, null, jsString.getBytes(StandardCharsets.UTF_8), null);
         Request_V2 mRequest_V2 = new Request_V2();
         mRequest_V2.mBaseRunnable = mReq_SendOnly;
         modelMain.mBaseSocketService.doRequest(mRequest_V2);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * The flag picks which float slot in the frame is filled, and is also sent as the frame's flag
    * field.
    */
   public static int Flag_Max = 1;
   public static int Flag_Min = 2;

   /**
    * Modify the highest value of the color scale
    */
   public void changeValue_Max(float maxLimit) {
      try {
         byte[] sendData = genSendBytes_scaleUpdate(Flag_Max, maxLimit);
         // The prebuilt frame goes into sendData rather than the constructor's byte argument.
         Req_SendOnly mReq_SendOnly = new Req_SendOnly(null, null, null, null);
         mReq_SendOnly.sendData = sendData;
         Request_V2 mRequest_V2 = new Request_V2();
         mRequest_V2.mBaseRunnable = mReq_SendOnly;
         modelMain.mBaseSocketService.doRequest(mRequest_V2);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Modify the lowest value of the color scale
    */
   public void changeValue_Min(float minLimit) {
      try {
         byte[] sendData = genSendBytes_scaleUpdate(Flag_Min, minLimit);
         Req_SendOnly mReq_SendOnly = new Req_SendOnly(null, null, null, null);
         mReq_SendOnly.sendData = sendData;
         Request_V2 mRequest_V2 = new Request_V2();
         mRequest_V2.mBaseRunnable = mReq_SendOnly;
         modelMain.mBaseSocketService.doRequest(mRequest_V2);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * The frame is head, a 4-byte big-endian total length, flag, max, min and foot. Only the slot
    * matching the flag gets the float; the other stays four zero bytes, and an unknown flag leaves
    * both at zero. On an exception, an empty array is returned.
    */
   private byte[] genSendBytes_scaleUpdate( int Minorflag , float value) {
      byte[] sendBytes = new byte[0];
      try {
         byte[] head = CmdType_Live.CMD_scaleUpdata.getBytes();
         byte[] max = new byte[4];
         byte[] min = new byte[4];
         byte[] body = new byte[4];
         byte[] foot = "/n/a".getBytes();

         byte[] flag = ByteUtil.int2bytes(Minorflag);
         if (Minorflag == Flag_Max) {
            byte[] bytes1 = ByteUtil_Float.float2byte_Test(value);
            System.arraycopy(bytes1, 0, max, 0, max.length);
         } else if (Minorflag == Flag_Min) {
            byte[] bytes1 = ByteUtil_Float.float2byte_Test(value);
            System.arraycopy(bytes1, 0, min, 0, min.length);
         }

         // The total counts every part, including the length field itself; if head were 10 bytes
         // and flag 4, the total would be 10+4+4+4+4+4 = 30.
         int length_ALL = head.length + body.length + flag.length + max.length + min.length + foot.length;
         byte[] bt_headLength = ByteUtil.int2bytes_Big(length_ALL);
         System.arraycopy(bt_headLength, 0, body, 0, body.length);

         sendBytes = ByteUtil.byteMergerAll(head, body, flag, max, min, foot);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return sendBytes;
   }

}
