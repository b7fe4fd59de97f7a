/*
 * Builds framed byte packets that carry SCPI-style text commands for the device, and also has a
 * debug parser that splits a command string into its parts. Each builder method forms its command
 * text, usually ending in a newline, and passes it to getScpiDat. That method puts a fixed 10-byte
 * header in front, holding a marker, the payload length and a what code. The header buffer is one
 * static array that every call shares and rewrites, but its bytes are copied into a fresh array,
 * so each caller gets its own packet.
 */
package com.mitezo.device.ut384eplus.connect;

public class ScpiManage {


    /**
     * Shared scratch buffer; after any call it holds whatever the last getScpiDat wrote.
     */
    private static byte[] header = new byte[10];

    public static final String ALL = ":SYSTem:ALL?\n";
    public static final String Heart = ":SYSTem:Heart\n";
    public static final String Shutter = ":SYSTem:SHUTter\n";
    /**
     * Prefix only: builders append the number and a newline, so SYSTem_changePalette(3) sends
     * ":SYSTem:PALEtte 3" plus a newline.
     */
    public static final String SetPalette = ":SYSTem:PALEtte ";
    public static final String StopTempY16 = ":SYSTem:TempY16 OFF\n";
    public static final String requestTempY16 = ":SYSTem:TempY16 ON\n";
    public static final String GetRange = ":SYSTem:TempRange?\n";
    public static final String RtspSwitch_OFF=":SYSTem:RtspSwitch OFF\n";
    public static final String RtspSwitch_ON=":SYSTem:RtspSwitch ON\n";
    public static final String Get_TMIXAlgOperation=":SYSTem:TMIXAlgOperation?\n";
    /**
     * Template for String.format; a value of 2 yields ":SYSTem:ProjectionMode 2" with a trailing
     * newline.
     */
    public static final String ProjectionMode=":SYSTem:ProjectionMode %d\n";
    public static final String SetMarkupCentre=":SYSTem:Markup Centre";
    public static final String SetMarkupHigh=":SYSTem:Markup High";
    public static final String SetMarkupLowe=":SYSTem:Markup Lowe";
    public static final String SetMarkupDisValue=":SYSTem:Markup DisValue";
    public static final String TempRange=":SYSTem:TempRange %d\n";
    public static final String SetImgMode=":SYSTem:ImgMode ";
    public static final String SetTempRange=":SYSTem:TempRange ";

    public static byte[] SYSTem_ALL()
    {
        return ScpiManage.getScpiDat(ALL);
    }
    public static byte[] SYSTem_SwitchON()
    {
        return ScpiManage.getScpiDat(RtspSwitch_ON);
    }
    public static byte[] Get_TMIXAlgOperation()
    {
        return ScpiManage.getScpiDat(Get_TMIXAlgOperation);
    }
    public static byte[] SYSTem_ProjectionMode(int value)
    {
        return ScpiManage.getScpiDat(String.format(ProjectionMode,value));
    }
    public static byte[] getScpiDat(String scpi)
    {
        // Uses what code 0, so the last two header bytes are zero.
        return getScpiDat(scpi, 0);
    }

    public static byte[] getHeartSCPI() {
        return  getScpiDat(Heart);               //心跳包
    }

    public static byte[] SYSTem_changePalette(int value)
    {
        return getScpiDat(SetPalette+value+"\n");
    }
    public static byte[] SYSTem_changeImgMode(int value)
    {
        return getScpiDat(SetImgMode+value+"\n");
    }
    public static byte[] SYSTem_changeTempRange(int value)
    {
        return getScpiDat(SetTempRange+value+"\n");
    }
    public static byte[] SYSTem_MarkupCentre(int value)
    {
        return getScpiDat(SetMarkupCentre+value+"\n");
    }
    public static byte[] SYSTem_MarkupHeight(int value)
    {
        return getScpiDat(SetMarkupHigh+value+"\n");
    }
    public static byte[] SYSTem_MarkupLow(int value)
    {
        return getScpiDat(SetMarkupLowe+value+"\n");
    }
    public static byte[] SYSTem_MarkupDisValue(int value)
    {
        return getScpiDat(SetMarkupDisValue+value+"\n");
    }

    /**
     * 封装帧头: 0xFF 0x5A 0x5A 0xFF, 4字节小端长度, 2字节大端 what
     * @param scpi Scpi指令
     */
    public static byte[] getScpiDat(String scpi,int what) {
        byte[] sc = scpi.getBytes();
        header[0] = (byte) 0xff;
        header[1] = (byte) 0x5a;
        header[2] = (byte) 0x5a;
        header[3] = (byte) 0xff;
        // The length counts encoded bytes, not String characters, and is stored low byte first;
        // ":SYSTem:TempY16 ON" with its newline is 19 bytes, giving 0x13 0x00 0x00 0x00.
        header[4] = (byte) (sc.length & 0xff);
        header[5] = (byte) (sc.length >> 8 & 0xff);
        header[6] = (byte) (sc.length >> 16 & 0xff);
        header[7] = (byte) (sc.length >> 24 & 0xff);
        // Unlike the length, what is stored high byte first, and only its low 16 bits are kept;
        // 0x0102 gives 0x01 then 0x02.
        header[8] = (byte) (what >> 8 & 0xff);
        header[9] = (byte) (what & 0xff);
        // The packet is the header followed by the payload, 10 + n bytes in total.
        byte[] data = new byte[header.length + sc.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(sc, 0, data, header.length, sc.length);
        return data;
    }
    /**
     * Prints the parts to standard output and returns nothing. After the leading colon is
     * stripped, "SYSTem:ALL? 5" gives main SYSTem, sub ALL?, query true and parameter 5. Any words
     * after the first parameter are dropped.
     */
    public static void parseSCPI(String scpi) {
        // 删除冒号
        if (scpi.startsWith(":")) {
            scpi = scpi.substring(1);
        }
        // 分割命令和参数
        String[] parts = scpi.split(" ");
        String command = parts[0];
        String parameter = null;

        if (parts.length > 1) {
            parameter = parts[1];
        }

        // 判断是否为查询指令
        boolean isQuery = command.endsWith("?");

        // 分割命令路径
        String[] commandParts = command.split(":");
        String mainCommand = commandParts[0];
        String subCommand = null;

        if (commandParts.length > 1) {
            subCommand = commandParts[1];
        }

        // 输出分析结果
        System.out.println("Main Command: " + mainCommand);
        System.out.println("Sub Command: " + subCommand);
        System.out.println("Is Query: " + isQuery);
        System.out.println("Parameter: " + parameter);
    }
}
