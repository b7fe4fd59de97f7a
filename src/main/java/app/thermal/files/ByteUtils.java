package app.thermal.files;

public class ByteUtils {
    public static long readLong(byte[] bytes, int offset, boolean buf_toLittle) {
        long value = 0;
        if (buf_toLittle) {
            for (int n = 0; n < 8; n++) {
                int shift = n << 3;
                value |= (((long) bytes[offset + n]) << shift) & (255L << shift);
            }
        } else {
            for (int n = 0; n < 8; n++) {
                int shift = (7 - n) << 3;
                value |= (((long) bytes[offset + n]) << shift) & (255L << shift);
            }
        }
        return value;
    }


    public final static byte[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    public static String bytesToHex(byte[] bytes) {
        byte[] buf = new byte[2 * bytes.length];
        int index = 0;
        for (byte b : bytes) {
            buf[index++] = hexDigits[(b >> 4) & 0x0f];
            buf[index++] = hexDigits[b & 0x0f];
        }
        return new String(buf);
    }

    public static int readShort(byte[] bytes) {
        try {
            return (bytes[0] << 8) & 0xFF00 | (bytes[1] & 0xFF);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String bytesToString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        char[] temp = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] != '\u0000') {
                temp[i] = (char) bytes[i];
                sb.append(temp[i]);
            }
        }
        return sb.toString();
    }

    // big-endian
    public static int readInt(byte[] temp) {
        int res = (temp[0] & 0xFF) << 24;
        res |= (temp[1] & 0xFF) << 16;
        res |= (temp[2] & 0xFF) << 8;
        res |= temp[3] & 0xFF;
        return res;
    }

    public static String bytesToHexPadded(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        String fs = null;
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                int k = bytes[i] & 0xFF;
                fs = Integer.toHexString(k);
                if (fs.length() < 2) {
                    sb.append(0);
                }
                sb.append(fs);
            }
        } else {
            return null;
        }
        return sb.toString();
    }
}
