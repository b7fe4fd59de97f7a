/*
 * Keeps the device socket alive and reacts to stalled data. startTimer runs a task every second
 * after a one-second start. While the socket is down, the task reconnects only when the phone is
 * on the same LAN as Config_384EPlus.FTP_HOST. While the socket is up, it sends a heartbeat SCPI
 * command at most every two seconds. It then reads the last-receive times of the temperature, IR
 * and visible streams from HomeConnectMgr. If all three are silent for over 10 s it reconnects,
 * rate-limited to once per 10 s, and if all three are silent for over 60 s it finishes the
 * activity.
 */
package com.mitezo.device.ut384eplus.page.home;

import android.util.Log;

import com.mitezo.device.ut384eplus.MainActy_ut384e;
import com.mitezo.device.ut384eplus.connect.HomeConnectMgr;
import com.mitezo.device.ut384eplus.connect.ScpiManage;
import com.mitezo.device.x640.config.Config_384EPlus;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.config.SocketConfig;
import com.mitezo.device.x640.page.Connect.SocketClient;

import java.util.Timer;
import java.util.TimerTask;

public class Handle_heart {
    MainActy_ut384e mainActyUt384e;

    public Handle_heart(MainActy_ut384e mainActyUt384e) {
        this.mainActyUt384e = mainActyUt384e;
    }

    Timer timer;
    TimerTask timerTask;

    boolean isPause = false;
    public void startTimer() {
        // Only one Timer exists at a time, so repeated starts do not stack tasks.
        if (timer != null) {//判断此计时器是否已经启动
            return;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // While paused the whole tick is skipped, including the stall and finish
                    // checks.
                    if (isPause) return;
                    SocketClient mSocketClient = SocketClient.getInstance();
                    //检查心跳Socket
                    if (!mSocketClient.isConnect) {
                        Log.w("Handle_heart" , ">>>>>>Handle_heart isConnect false:"
                                + SocketClient.getIpAddressString());
                        // The SocketConfig and DeviceConfig setters run before connect, so
                        // SERVER_IP and SERVER_PORT are read after they are set.
                        if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_384EPlus.FTP_HOST)){
                            SocketConfig.setUTi384E();
                            DeviceConfig.setUTi384E();
                            mSocketClient.connect(SocketConfig.SERVER_IP,SocketConfig.SERVER_PORT);
                        }
                        // This sleeps on the timer thread. Because schedule uses a fixed delay,
                        // the next tick comes about one second after this one ends.
                        Thread.sleep(1000);
                    } else {
                        // lastTime_Heart starts at 0, so the first connected tick sends a
                        // heartbeat at once.
                        if (System.currentTimeMillis() - lastTime_Heart > 2000) {
                            byte[] buf = ScpiManage.getHeartSCPI();
                            mSocketClient.posSend(buf);
                            lastTime_Heart = System.currentTimeMillis();
                        }
                    }

                    //检查数据接收情况
                    long lastTime_tempReceived = HomeConnectMgr.getInstance().lastTime_tempReceived;
                    long lastTime_IrReceived = HomeConnectMgr.getInstance().lastTime_IrReceived;
                    long lastTime_ViReceived = HomeConnectMgr.getInstance().lastTime_ViReceived;
                    if (mSocketClient.isConnect) {//以上三个没有收到且超过几秒，就重连
                        boolean tempDis = (System.currentTimeMillis() - lastTime_tempReceived > 10000);
                        boolean IrDis = (System.currentTimeMillis() - lastTime_IrReceived > 10000);
                        boolean ViDis = (System.currentTimeMillis() - lastTime_ViReceived > 10000);
                        // All three streams must be stale, so any one stream still arriving
                        // prevents a reconnect.
                        if (tempDis && IrDis && ViDis){
                            // The first qualifying tick reconnects at once, and later ones wait 10
                            // s. The return skips the 60 s finish check on the tick that
                            // reconnects.
                            if (System.currentTimeMillis() - lastTime_Reconnect > 10000) {
                                lastTime_Reconnect = System.currentTimeMillis();
                                HomeConnectMgr.getInstance().reConnect();
                                Log.w("Handle_heart" , ">>>>>>Handle_heart-Reconnected:"
                                        + SocketClient.getIpAddressString());
                                return;
                            }
                        }
                    }

                    //长时间未收到数据时，就退出当前页
                    boolean tempDis = (System.currentTimeMillis() - lastTime_tempReceived > 60000);
                    boolean IrDis = (System.currentTimeMillis() - lastTime_IrReceived > 60000);
                    boolean ViDis = (System.currentTimeMillis() - lastTime_ViReceived > 60000);
                    // A zero timestamp means that stream never arrived, which blocks the finish.
                    // This way a page that never got data is not closed by this check.
                    if (tempDis && IrDis && ViDis && (lastTime_tempReceived != 0 &&
                            lastTime_IrReceived != 0 && lastTime_ViReceived != 0)){
                        Log.w("Handle_heart" , ">>>>>>Handle_heart finish() at:"
                                + tempDis + IrDis + ViDis);
                        // finish is called from the timer thread, not the UI thread.
                        mainActyUt384e.finish();
                    }
                } catch (Exception e) {
                    // Catching here keeps an exception from ending the Timer's thread, which would
                    // stop all later ticks.
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    public void stopTimer() {
        // Clears the pause too, so a later startTimer begins unpaused.
        isPause = false;
        if (timer != null) {//判断此计时器是否已经停止
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Millisecond timestamps read and written only by the timer task.
     */
    long lastTime_Heart;
    long lastTime_Reconnect;
    public void setPause(boolean pause) {
        isPause = pause;
    }
}
