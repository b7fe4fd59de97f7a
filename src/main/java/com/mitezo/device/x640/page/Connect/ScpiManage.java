/*
 * Builds framed SCPI text commands for the device link and includes a small parser for SCPI query
 * strings. Every command builder formats its text, then hands it to getScpiDat, which prefixes a
 * 10-byte header carrying a fixed marker and the command's byte length. The resulting arrays are
 * what the socket client writes to the device. All members are static, and the header buffer is a
 * single shared array that each call overwrites before copying it out.
 */
package com.mitezo.device.x640.page.Connect;

//标准可编程仪表命令（SCPI
public class ScpiManage
{

    /**
     * Scratch header reused by every getScpiDat call; callers get a copy inside the returned
     * array, never this array itself.
     */
    private static byte[] header = new byte[10];
    public static final String ALL = ":SYSTem:ALL?\n";
    public static final String Get_TMIXAlgOperation = ":SYSTem:TMIXAlgOperation?\n";
    public static final String RtspSwitch_ON = ":SYSTem:RtspSwitch ON\n";
    public static final String RtspSwitch_OFF = ":SYSTem:RtspSwitch OFF\n";
    public static final String ProjectionMode = ":SYSTem:ProjectionMode %d\n";
    public static final String TempRange = ":SYSTem:TempRange %d\n";
    public static final String requestTempY16 = ":SYSTem:TempY16 ON\n";
    public static final String StopTempY16 = ":SYSTem:TempY16 OFF\n";
    public static final String Heart = ":SYSTem:Heart\n";

    public static byte[] SYSTem_ALL(){
        String cmd = ALL;
        return getScpiDat(cmd);
    }

    public static byte[] SYSTem_SwitchON(){
        return getScpiDat(RtspSwitch_ON);
    }

    public static byte[] SYSTem_ProjectionMode(int ProMode) {
        String cmd = String.format(ProjectionMode,ProMode);
        return getScpiDat(cmd);
    }

    public static byte[] SYSTem_TempRange(int range) {
        // Out-of-range values fall back to 2, so for example 5 or -1 both produce
        // ":SYSTem:TempRange 2" followed by a newline.
        if(range < 0 || range > 2){
            range = 2;
        }
        String cmd = String.format(TempRange,range);
        return getScpiDat(cmd);
    }
    /**
     * Single-argument form passes 0, so the two trailing header bytes are zero.
     */
    public static byte[] getScpiDat(String _pDat) {
        return getScpiDat(_pDat,0);
    }

    public static byte[] getHeartSCPI(){
        return getScpiDat(Heart);
    }


    /**
     * Layout: four fixed marker bytes, the command's byte count as a little-endian 32-bit value in
     * bytes 4–7, then len as a big-endian 16-bit value in bytes 8–9, followed by the command
     * bytes. Example: the Heart command is 14 bytes, giving 14,0,0,0 in bytes 4–7 and a 24-byte
     * result; len 300 would give 0x01,0x2C in bytes 8–9.
     */
    public static byte[] getScpiDat(String _pDat,int len){

        byte[] cmdDat = _pDat.getBytes();;
        {
            header[0] = (byte) 0xFF;
            header[1] = (byte) 0x5A;
            header[2] = (byte) 0x5A;
            header[3] = (byte) 0xFF;
            header[4] = (byte) (cmdDat.length & 0xFF);
            header[5] = (byte) ((cmdDat.length >> 8) & 0xFF);
            header[6] = (byte) ((cmdDat.length >> 16) & 0xFF);
            header[7] = (byte) ((cmdDat.length >> 24) & 0xFF);
            header[8] = (byte) ((len >> 8) & 0xFF);
            header[9] = (byte) ((len >> 0) & 0xFF);
        }

        byte[] fullDat = new byte[header.length + cmdDat.length];
        System.arraycopy(header, 0, fullDat, 0, header.length);
        System.arraycopy(cmdDat, 0, fullDat, header.length, cmdDat.length);
        return fullDat;
    }
    public static byte[] Get_TMIXAlgOperation(){
        String cmd = Get_TMIXAlgOperation;
        return getScpiDat(cmd);
    }



    /**
     * Only prints its findings. For ":SYSTem:TempRange 2" it gives main command SYSTem, sub
     * command TempRange, query false and parameter "2"; any tokens after the second
     * space-separated one are dropped.
     */
    public static void parseSCPI(String scpiQueary) {
        // 去除可能存在的开头":"
        if (scpiQueary.startsWith(":")) {
            scpiQueary = scpiQueary.substring(1);
        }

        // 根据空格分割命令部分和查询或参数部分
        String[] parts = scpiQueary.split(" ");
        String command = parts[0];
        String parameter = parts.length > 1 ? parts[1] : null;

        // 检查是否是查询指令
        boolean isQuery = command.endsWith("?");

        // 解析主命令和子命令
        String[] commandParts = command.split(":");
        String mainCommand = commandParts[0];
        String subCommand = commandParts.length > 1 ? commandParts[1] : null;

        // 输出解析结果
        System.out.println("Main Command: " + mainCommand);
        System.out.println("Sub Command: " + subCommand);
        System.out.println("Is Query: " + isQuery);
        System.out.println("Parameter: " + parameter);
    }
}
