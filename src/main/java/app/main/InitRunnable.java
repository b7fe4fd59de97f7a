/*
 * Startup sequence for MainActivity. After a two-second pause, it posts UI work to the root layout
 * that hides the overlay, sets up the settings button, attaches the home menu panel to the menu
 * board and shows the camera preview. That work then checks network and location permissions and
 * finally asks for storage permissions. When every permission is already granted, it also makes
 * sure Wi-Fi is on, starts a scan and logs the SSIDs found.
 */
package app.main;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.Manifest;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.util.AppUtils;
import app.ui.HomeMenuPanel;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class InitRunnable implements Runnable {
        public final MainActivity activity;
        public InitRunnable(MainActivity p_activity){
            activity = p_activity;
        }

        @Override
        public void run() {
            try {
                // The sleep blocks whichever thread calls run. The UI steps below are posted, so
                // they run on the main thread only after the delay.
                Thread.sleep(2000L);
            } catch (Exception e) {
                e.printStackTrace();
            }

            activity.rootLayout.post(new Runnable() {
                @Override
                public void run() {

                    MainActivity.setOverlayVisibleFor(activity, false);
                    activity.setupSettingsButton();
                    // The panel is built once and reused, so a later run keeps the same view and
                    // callback.
                    if (activity.previewHolder == null) {
                        activity.previewHolder =
                                new HomeMenuPanel(activity, activity.activity, new EventCallback(activity));
                    }
                    if(!AppUtils.isViewVisible(activity.previewHolder.view)){
                        // -1 for both sizes is LayoutParams.MATCH_PARENT, so the panel fills the
                        // board and is pinned to its bottom.
                        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                -1, -1
                        );

                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        final ViewGroup board = (ViewGroup) activity.findViewById(R.id.lay_menuBoard);
                        board.addView(activity.previewHolder.view, params);
                        activity.previewHolder.view.setVisibility(View.VISIBLE);
                    }

                    activity.adjustCameraLayout();
                    MainActivity.setPreviewVisibleFor(activity,true);

                    final BaseActivity host = activity.activity;
                    boolean result = false;
                    try {
                        // 0 is PackageManager.PERMISSION_GRANTED. One missing permission among the
                        // eight checked is enough to send the request.
                        if (ContextCompat.checkSelfPermission(host, Manifest.permission.ACCESS_FINE_LOCATION) != 0
                                || ContextCompat.checkSelfPermission(host, Manifest.permission.ACCESS_COARSE_LOCATION) != 0
                                || ContextCompat.checkSelfPermission(host, Manifest.permission.ACCESS_WIFI_STATE) != 0
                                || ContextCompat.checkSelfPermission(host, Manifest.permission.CHANGE_WIFI_STATE) != 0
                                || ContextCompat.checkSelfPermission(host, Manifest.permission.ACCESS_NETWORK_STATE) != 0
                                || ContextCompat.checkSelfPermission(host, Manifest.permission.CHANGE_WIFI_MULTICAST_STATE) != 0
                                || ContextCompat.checkSelfPermission(host, Manifest.permission.INTERNET) != 0
                                || ContextCompat.checkSelfPermission(host, Manifest.permission.CHANGE_NETWORK_STATE) != 0) {
                            // The request is asynchronous and result stays false, so the Wi-Fi
                            // step is skipped on this pass. The answers arrive later with code
                            // 102.
                            ActivityCompat.requestPermissions(host, new String[] {
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_WIFI_STATE,
                                    Manifest.permission.CHANGE_WIFI_STATE,
                                    Manifest.permission.ACCESS_NETWORK_STATE,
                                    Manifest.permission.CHANGE_WIFI_MULTICAST_STATE,
                                    Manifest.permission.INTERNET,
                            }, 102);
                        } else {
                            // result is true only when every permission checked above is
                            // already granted.
                            result = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (result) {
                        // 检查是否开启WIFI
                        Log.d("permission", "has permission!");
                        final Context context = activity.activity;
                        // Any exception from the WifiManager calls is printed, and startup
                        // continues.
                        try {
                            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                            if (!wifiManager.isWifiEnabled()) {
                                wifiManager.setWifiEnabled(true);
                            }
                            // getScanResults returns the latest results the system holds, which
                            // may come from before the scan just started.
                            wifiManager.startScan();
                            List<ScanResult> scanResults = wifiManager.getScanResults();
                            for (ScanResult scanResult :scanResults) {
                                Log.e("ScanResult", ">>>>>ScanResult>>>>"+scanResult.SSID);
                            } if (scanResults.size() <= 0) {
                                scanResults = new ArrayList();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs whether or not the network permissions were granted.
                    AppUtils.requestStoragePermissions(activity.activity);
                }
            });

        }
    }
