/*
 * Static helpers that pull fixed-size pieces of a framed reply off an InputStream: a 4-byte
 * length, a 1-byte command, a 2-byte end tag, a counted run of bytes written to a file, or a
 * counted run of bytes turned into a String. Each read loop asks only for the bytes still owed, so
 * it does not consume bytes that belong to the next field. None of these methods closes the
 * stream. Failures are printed and turned into a sentinel result (-1, false or an empty string)
 * instead of being thrown.
 */
package com.mitezo.uti640q.socket.request;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReqHelper {

    /**
     * 接收4个字节，并转成int，作为后面要接收字节数
     *
     * @return 返回frame长度
     */
    public static int rec_Size(InputStream in) {
        try {
            byte[] tempbuffer = new byte[4];

            int bytesize = 4;
            int received = 0;
            int count = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Each read asks for 4 minus what has already arrived, so a short read is topped up
            // without touching the bytes after the prefix; for example, reads of 3 bytes and then
            // 1 byte end the loop with received at 4.
            while ((count = in.read(tempbuffer, 0, bytesize)) > 0) {
                received += count;
                bos.write(tempbuffer, 0, count);
                bytesize = 4 - received;
                if (bytesize > tempbuffer.length) bytesize = tempbuffer.length;
                if (4 == received) {
                    Log.i("rec_Size", ">>>>>>>>>>>>rec_Size 读取完毕1:" + ByteUtil.Bytes2HexString(bos.toByteArray()));
                    break;
                }
            }

            // If the stream ends before 4 bytes arrive, fewer bytes reach bytes2int; -1 comes back
            // only when an exception is thrown, such as an IOException from read.
            int length = ByteUtil.bytes2int(bos.toByteArray());
            Log.i("rec_Size", ">>>>>>>>>>>>rec_Size 读取完毕2:" + length);
            return length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 读取请求标识，1个字节
     */
    public static int readCmd(InputStream in) {
        try {
            byte[] buffer = new byte[1];
            in.read(buffer, 0, 1);
            // Masking with 0xff turns the signed byte into 0 to 255, so byte -1 (0xFF) becomes 255
            // and -1 stays free to mean an exception.
            int resualt = buffer[0] & 0xff;
            Log.d("xx", ">>>>>>>>>>>>readCmd OK：" + ByteUtil.Bytes2HexString(buffer)
                    + "_" + resualt);
            return resualt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 读取结尾结束标志位2个字节
     */
    public static boolean readEnd(InputStream in) {
        try {
            byte[] buffer = new byte[2];
            // This returns true once both bytes are read. The two bytes are only logged,
            // never compared.
            int got = 0, n;
            while (got < 2 && (n = in.read(buffer, got, 2 - got)) > 0) got += n;
            String str = ByteUtil.bytes2String(buffer);
            Log.d("xx", ">>>>>>>>>>>>readEnd：" + ByteUtil.Bytes2HexString(buffer) + "_" + str);
            return got == 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 接收大文件数据，写到文件中，接收完就结束，并attention not close stream!
     */
    public static boolean rec_2file(InputStream in,int length,String path) {
        // Writes exactly length bytes to path, overwriting any file there. Only the file is
        // closed, in finally. done is false when the stream ends before length bytes arrive.
        long t = System.currentTimeMillis();
        FileOutputStream mFos = null;
        boolean done = false;
        try {
            mFos = new FileOutputStream(path);
            int buffer_size_onceRead=4*1024;
            byte[] tempbuffer = new byte[buffer_size_onceRead];
            int bytesize = buffer_size_onceRead;
            // bytesize is the size asked for by the next read: the smaller of 4096 and the bytes
            // still owed. For length 10000 the reads ask for 4096, 4096 and then 1808. For length
            // 0 it is 0, read returns 0, the loop never runs and the result is true.
            if(length<bytesize)
                bytesize=length;
            int bytesreceived = 0;
            int count = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            while ((count = in.read(tempbuffer, 0, bytesize)) > 0) {
                bytesreceived += count;
                bos.write(tempbuffer, 0, count);

                // Each chunk is written out and flushed right away, then bos is reset, so memory
                // use stays at one 4 KB chunk however large length is.
                mFos.write(bos.toByteArray());
                mFos.flush();

                bos.reset();

                bytesize = length - bytesreceived;
                if (bytesize > buffer_size_onceRead) bytesize = buffer_size_onceRead;
                if (length == bytesreceived) {
                    Log.i("rec_2file", ">>>>>>>>>>>>rec_2file 读取完毕1:" + bytesreceived+"_t:"+(System.currentTimeMillis()-t));
                    break;
                }
            }
            Log.i("rec_2file", ">>>>>>>>>>>>rec_2file 读取完毕2:" + bytesreceived+"_t:"+(System.currentTimeMillis()-t));
            done = bytesreceived == length;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mFos != null){
                try {
                    mFos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return done;
    }

    public static String rec_String(InputStream in,int length){
        try {
            int buffer_size_onceRead=4*1024;
            byte[] tempbuffer = new byte[buffer_size_onceRead];
            int bytesize = buffer_size_onceRead;
            if(length<bytesize)
                bytesize=length;
            int bytesreceived = 0;
            int count = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // Same bounded loop as rec_2file, but every chunk is kept in bos. If the stream ends
            // early, the partial bytes are still decoded and returned; only an exception gives the
            // empty string.
            while ((count = in.read(tempbuffer, 0, bytesize)) > 0) {
                bytesreceived += count;
                bos.write(tempbuffer, 0, count);

                bytesize = length - bytesreceived;
                if (bytesize > buffer_size_onceRead) bytesize = buffer_size_onceRead;
                if (length == bytesreceived) {
                    Log.i("rec_String", ">>>>>>>>>>>>rec_String 读取完毕1:" + ByteUtil.Bytes2HexString(bos.toByteArray()));
                    break;
                }
            }
            String string=ByteUtil.bytes2String(bos.toByteArray());
            Log.i("rec_String", ">>>>>>>>>>>>rec_String 读取完毕2:" + string);
            return string;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
