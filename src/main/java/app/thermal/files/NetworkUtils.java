/*
 * Checks connectivity in two layers: isNetworkAvailable asks ConnectivityManager whether an active
 * network and a Wi-Fi network are available, and checkIpReachable runs the system ping command
 * against an address and judges it by the exit status. Failures are logged or printed and become
 * false instead of being thrown.
 */
package app.thermal.files;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetworkUtils {
    /**
     * Returns true only when both checks pass, an active network that reports available and Wi-Fi
     * network info that reports available; a null context fails the first check and returns false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            boolean isNetConnected = false;
            if (context != null) {
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    isNetConnected = true;
                }
            }
            if (!isNetConnected) {
                Log.d("connectSocket", ">>>>checketNetOK isNetworkConnected false!>>>");
                return false;
            }

            boolean isWifiConnected = false;
            if (context != null) {
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Wi-Fi is checked on its own, so an active mobile connection alone still gives
                // false.
                NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (info != null && info.isAvailable()) {
                    isWifiConnected = true;
                }
            }
            if (!isWifiConnected) {
                Log.d("connectSocket", ">>>>checketNetOK isWifiConnected false!>>>");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * A null address skips the ping and counts as reachable, so only a non-null address that fails
     * the ping returns false.
     */
    public static boolean checkIpReachable(String ip) {
        try {
            boolean isReachable = true;
            if (ip != null) {
                isReachable = ping(ip);
            }
            if (!isReachable) {
                Log.d("checkIpOk", ">>>>checkIpOk ping false!>>>" + ip);
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends three probes (-c 3) under a five-second overall deadline (-w 5) and returns true only
     * when ping exits with status 0; an I/O error or interruption falls through to false.
     */
    public static final boolean ping(String ip) {
        Process p = null;
        try {
            // the address is passed as a single argument so it cannot add further arguments
            p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "3", "-w", "5", ip});
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            // Output is read to the end before waitFor so the child cannot block on a full output
            // pipe; the collected text is not inspected.
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            int status = p.waitFor();
            if (status == 0) {
                return true;
            }
        } catch (IOException e) {
        } catch (InterruptedException e) {
        } finally {
            // The streams are closed and the process destroyed on every path, including after
            // returning true.
            if (p != null) {
                try {
                    p.getOutputStream().close();
                    p.getInputStream().close();
                    p.getErrorStream().close();
                } catch (IOException e) {
                }
                p.destroy();
            }
        }
        return false;
    }
}
