/*
 * Base activity that registers each instance with the shared MyApp object in onCreate, calls
 * finishActivity on it in onDestroy, and sets the status bar color. It keeps at most one loading
 * dialog open through showLoading. It also answers permission request code 100 with a warning
 * dialog that finishes the activity, and drops saved fragment state.
 */
package app.main;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.dialog.LoadingDialog;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.MyApp;

public class BaseActivity extends AppCompatActivity {
    public LoadingDialog loadingDialog = null;
    public MyApp app;

    public BaseActivity activity;

    public BaseActivity() { }

    /**
     * Any dialog that is showing is dismissed first, so show true replaces the old dialog rather
     * than stacking a second one, and show false only dismisses. Exceptions are printed and
     * swallowed.
     */
    public void showLoading(boolean show, String message)
    {
      try {
        if ((loadingDialog != null) && (loadingDialog.dialog != null) && (loadingDialog.dialog.isShowing())) {
          loadingDialog.dialog.dismiss();
        }
        if (show) {
          loadingDialog = new LoadingDialog();
          loadingDialog.show(this.activity, message);
        }
      } catch (Exception localException) {
        localException.printStackTrace();
      }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      switch (requestCode)
      {
      // Any other request code, including the 102 sent by InitRunnable, returns here with no
      // action.
      default:
        return;
      case 100:
        // Only the first result is checked, and 0 is PackageManager.PERMISSION_GRANTED. An empty
        // array counts as denied.
        if ((grantResults.length > 0) && (grantResults[0] == 0)) {
          Log.i("PermissionsResult", "onRequestPermissionsResult granted");
        } else {
          Log.i("PermissionsResult", "onRequestPermissionsResult denied");
          new AlertDialog.Builder(this).setTitle("警告！").setMessage("请前往设置->应用->PermissionDemo->权限中打开相关权限，否则功能无法正常运行！").setPositiveButton("确定", new FinishClickListener(this)).show();
        }
        break;
      }
    }

    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      try
      {
        // activity must be set before showLoading and setStatusBarColor use it.
        this.activity = this;
        this.app = MyApp.attach(this.getApplication());
      } catch (Exception localException) {
        localException.printStackTrace();
      }
      try
      {
        this.app.addActivity(this);
      } catch (Exception localException) {
        localException.printStackTrace();
      }
      MyApp.setStatusBarColor(this.activity, this.getColor(R.color.statusBar));
    }

    public void onDestroy() {
      super.onDestroy();
      this.app.finishActivity(this);
    }

    public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Removing the fragments entry keeps the support library from restoring old fragments when
      // the activity is recreated.
      if (outState != null)
        outState.remove("android:support:fragments");
    }
}
