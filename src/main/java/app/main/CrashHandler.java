/*
 * Process-wide crash handler. After getInstance and init, each uncaught throwable is logged, a
 * short toast is shown from its own looper thread, and a report is written to a timestamped file
 * on external storage. The report holds the app version, the Build fields and the cause chain. The
 * crashed thread then waits three seconds and exits the app. A null throwable goes to the earlier
 * handler when one exists; with none, the same wait and exit follow.
 */
package app.main;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.mitezo.uti384h_mob.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler instance;
    public Context context;
    /**
     * Filled by collectCrashDeviceInfo and read back while building the report. Because it is a
     * HashMap, the order of its lines in the report is not fixed.
     */
    public Map<String, String> deviceInfo;
    public Thread.UncaughtExceptionHandler defaultHandler;
    public SimpleDateFormat dateFormat;
    public String tag;

    public CrashHandler() {
        this.deviceInfo = new HashMap();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        this.tag = "TEST";
    }

    /**
     * Gathers versionName and versionCode from the package info, then reads every field Build
     * declares by reflection with a null instance. A field that cannot be read, or that holds
     * null, throws; the error is logged and the loop moves on.
     */
    private void collectCrashDeviceInfo(Context context)
    {
        try
      {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 1);
        if (packageInfo != null)
        {
          String versionName = packageInfo.versionName;
          // A null versionName is stored as the text "null", so the map never holds a null
          // version.
          if (versionName == null)
            versionName = "null";
          String versionCode = packageInfo.versionCode + "";
          this.deviceInfo.put("versionName", versionName);
          this.deviceInfo.put("versionCode", versionCode);
        }
      }
      catch (PackageManager.NameNotFoundException localNameNotFoundException)
      {
        Log.e(this.tag, "an error occured when collect package info", localNameNotFoundException);
      }
        Field[] fields = Build.class.getDeclaredFields();
    int i = fields.length;
    for (int j = 0; ; ++j)
      {
        if (j >= i)
          break;
        Field field = fields[j];
        try
      {
        field.setAccessible(true);
        this.deviceInfo.put(field.getName(), field.get(null).toString());
      }
      catch (Exception localException)
      {
        Log.e(this.tag, "an error occured when collect cash info", localException);
      }
      }
    }

    /**
     * Installs this handler for every thread of the app; the handler it replaces is kept for a
     * null throwable. The crash log goes under the app's external files folder.
     */
    public void init(Context context) {
        this.context = context;
        // Read before installing, or it would return this handler itself.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Lazily creates the single shared instance. It is synchronized so that two threads racing on
     * the first call still get the same object.
     */
    public static synchronized CrashHandler getInstance()
    {
      if (instance == null)
              instance = new CrashHandler();
            return instance;
        }

        public void uncaughtException(Thread thread, Throwable throwable){
          Log.e(this.tag, "uncaughtException...", throwable);
          boolean bool = false;
          if (throwable != null) {
              collectCrashDeviceInfo(this.context);
              new ToastThread(this).start();

              // Report: collected device info followed by the whole cause chain
              StringBuffer report = new StringBuffer();
              // Each entry becomes a line of the form &&key=value; for example, a versionCode of
              // 12 gives &&versionCode=12.
              for (Map.Entry<String, String> entry : this.deviceInfo.entrySet()) {
                  report.append("&&" + entry.getKey() + "=" + entry.getValue() + "\n");
              }
              StringWriter writer = new StringWriter();
              PrintWriter printWriter = new PrintWriter(writer);
              Throwable cause = throwable;
              // Starts at the thrown throwable and follows getCause until it returns null,
              // printing each level's stack trace into the same writer.
              do {
                  cause.printStackTrace(printWriter);
                  cause = cause.getCause();
              } while (cause != null);
              printWriter.close();
              report.append(writer.toString());

              // Write the report to a crash log file when external storage is mounted
              FileOutputStream stream = null;
              try {
                  long timestamp = System.currentTimeMillis();
                  // The name is cash-, then the yyyy-MM-dd-HH-mm-ss time, a dash, the epoch
                  // milliseconds and .log. The millisecond part keeps two crashes in the same
                  // second apart.
                  String fileName = "cash-" + this.dateFormat.format(new Date()) + "-" + timestamp + ".log";
                  // When external storage is not mounted, no file is written and the report is
                  // dropped.
                  if (Environment.getExternalStorageState().equals("mounted")) {
                      String dir = this.context.getExternalFilesDir(null) + File.separator + "/cash/";
                      Log.i("TEST", dir);
                      File file = new File(dir);
                      // mkdirs creates the cash folder and any missing parents on first use.
                      if (!file.exists()) {
                          file.mkdirs();
                      }
                      stream = new FileOutputStream(dir + fileName);
                      stream.write(report.toString().getBytes());
                      stream.close();
                  }
              } catch (Exception localException) {
                  Log.e(this.tag, "an error occured while writing file...", localException);
              } finally {
                  // If writing threw, the stream is still open and is closed here. After a normal
                  // write, this second close has no effect.
                  if (stream != null) {
                      try {
                          stream.close();
                      } catch (Exception localException) {
                          localException.printStackTrace();
                      }
                  }
              }
              bool = true;
          }
          // bool stays false only for a null throwable, so only then can the earlier handler take
          // over.
          if ((!bool) && (this.defaultHandler != null)) {
              this.defaultHandler.uncaughtException(thread, throwable);
            } else {
              try {
                  // The three-second pause gives ToastThread time to show its toast before the
                  // process exits.
                  Thread.sleep(3000L);
                } catch (InterruptedException localInterruptedException) {
                  Log.e(this.tag, "error : ", localInterruptedException);
                }
             // Exits through the Application the handler was installed with.
             if (this.context instanceof com.mitezo.thermal_link.MyApp) {
                 ((com.mitezo.thermal_link.MyApp) this.context).AppExit();
             } else {
                 MyApp.instance.exitApp();
             }
            }
        }
}
