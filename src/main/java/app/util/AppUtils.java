/*
 * Gathers static helpers used across the app: reshaping a frame of integer values by rank,
 * converting and labelling temperatures, measuring and testing points, building color gradients,
 * reading and writing string preferences, handling views, toasts and runtime permissions, sharing
 * files, and looking up interface text. The methods keep no shared state of their own; the only
 * outside state read is the app configuration that selects the language in getMenuText. A few
 * methods build on others here: equalizeHistogram sorts through quickSort, isCollinear measures
 * with pointDistance, and shareFile and shareFiles turn each path into a Uri through getFileUri
 * before launching a chooser.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.thermal.files.ColorStop;
import app.res.text.TextKey;
import app.thermal.Sample;

import com.mitezo.uti384h_mob.MyApp;

import java.io.File;
import java.io.Writer;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds no fields and only static methods, so nothing carries over from one call to the next.
 */
public final class AppUtils {
    /**
     * Sorts the frame values and spreads them by their rank.
     * @param mCurrentFrame values that are replaced in place
     * @return false if the frame is null or empty
     */
    public static boolean equalizeHistogram(int[] mCurrentFrame) {
        // A null or empty frame leaves the caller's array untouched; any other frame has every
        // slot overwritten.
        if(mCurrentFrame == null || mCurrentFrame.length == 0) {
            return false;
        }
        ColorStop[] mColorStop = null;
        try {
            // One stop per value; each records the slot it came from, which the write-back loop
            // reads as index, so after sorting each new value lands in its source slot.
            mColorStop = new ColorStop[mCurrentFrame.length];
            int nIndex = 0;
            for(int i=0;i<mCurrentFrame.length;i++) {
                int p = mCurrentFrame[i];
                mColorStop[nIndex] = new ColorStop(nIndex, nIndex, p);
                nIndex++;
            }
            // Sorts every stop into ascending position order, so the first and last stops hold the
            // ends of the range used below.
            quickSort(mColorStop, 0, mColorStop.length-1);
        } catch (Exception e) {
            e.printStackTrace();
            mColorStop = null;
        }
        float fMin = mColorStop[0].position;
        float fMax = mColorStop[mColorStop.length-1].position;
        // fAvg is the value span divided by the count, the amount the rank term grows per step of
        // rank.
        float fDX = fMax - fMin;
        float fAvg = fDX/(float)mColorStop.length;
        // Logs the span, ends, step and count at error level on every call.
        Log.e("Agc", ">>>>>>>>>>>>>>>>Agc>>>>>>>>>>>>>>dx_max>" + fDX + "&min:" + fMin + "&max:" + fMax + "&avg:+" + fAvg + "&count:" + mColorStop.length);
        for (int i = 0; i < mColorStop.length; i++) {
            ColorStop c = mColorStop[i];
            // The cast applies to i * fAvg before the integer division by 3, so the rank term is
            // truncated twice. Example for the frame 10, 40, 20, 30: sorted 10, 20, 30, 40 give
            // min 10, max 40 and fAvg 30 / 4 = 7.5; ranks 0 to 3 give (int) 0, 7, 15, 22, divided
            // by 3 to 0, 2, 5, 7.
            float fRank = (int) (i * fAvg) / 3;
            // Each result keeps two thirds of the value and adds the rank term, truncated to int.
            // Continuing the example: 10 gives 6, 20 gives 15, 30 gives 25 and 40 gives 33, so the
            // frame 10, 40, 20, 30 becomes 6, 33, 15, 25. A one-value frame has fAvg 0 and simply
            // becomes two thirds of itself.
            int nV = (int) (c.position * 2.0F / 3.0F + fRank);
            mCurrentFrame[c.index] = nV;
        }
        return true;
    }

    /**
     * Convert temperature value by units.
     * @param temp
     * @param from
     * @param to
     * Unit codes: 0 Celsius, 1 Fahrenheit, 2 Kelvin
     * @return
     */
    public static double convertTemperature(float temp, int from, int to){
        // Works in double, widening the float once; when from equals to, or either code lies
        // outside 0 to 2, the value comes back unchanged.
        double result = temp;
        switch (from){
            case 0:
                switch (to){
                    case 1:
                        // Example: 100 Celsius gives 100 * 1.8 + 32 = 212 Fahrenheit.
                        result = result * 1.8 + 32;
                        break;
                    case 2:
                        result = result + 273.15;
                        break;
                    default:break;
                }
                break;
            case 1:
                switch (to){
                    case 0:
                        result = (result - 32) / 1.8;
                        break;
                    case 2:
                        // Goes through Celsius first: 212 Fahrenheit gives (212 - 32) / 1.8 = 100,
                        // plus 273.15 = 373.15 Kelvin.
                        result = (result - 32) / 1.8 + 273.15;
                        break;
                    default:break;
                }
                break;
            case 2:
                switch (to){
                    case 0:
                        result = result - 273.15;
                        break;
                    case 1:
                        // Example: 373.15 Kelvin gives 100 Celsius, then 100 * 1.8 + 32 = 212
                        // Fahrenheit.
                        result = (result - 273.15) * 1.8 + 32;
                        break;
                    default:break;
                }
            default:break;
        }
        return result;
    }

    /**
     * Calculate the distance between two points
     * @param point01
     * @param point02
     * @return
     */
    public static double pointDistance(Sample point01, Sample point02){
        // The squared coordinate differences are summed in int before the square root; example
        // (0,0) and (3,4) give sqrt(9 + 16) = 5. A null point throws NullPointerException.
        int x01 = point01.sampleX;
        int x02 = point02.sampleX;
        int y01 = point01.sampleY;
        int y02 = point02.sampleY;
        return Math.sqrt((x01 - x02)*(x01 - x02) +(y01 - y02)*(y01 - y02));
    }

    /**
     * Rounds half up to the given number of decimals.
     * @param value
     * @param number
     * @return
     */
    public static double roundFloat(float value, int number) {
        // The BigDecimal takes the exact binary value of the float, not its printed decimal form,
        // so a float that prints with a trailing 5 rounds by what is actually stored; 1.25f is
        // stored exactly and with 1 decimal gives 1.3.
        BigDecimal b = new BigDecimal(value);
        // A negative number of decimals rounds left of the point: 125 with -1 gives 130.0. Half up
        // sends halves away from zero, so -1.25f with 1 decimal gives -1.3.
        return b.setScale(number, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Returns the same object when it already is a Writer; any other Appendable gets a new
     * AppendableWriter wrapper on each call.
     */
    public static Writer asWriter(Appendable out) {
        return out instanceof Writer ?
                (Writer)out : new AppendableWriter(out);
    }

    /**
     * Throws a NullPointerException with no message on null; otherwise returns the argument itself
     * so the check can sit inline in an expression.
     */
    public static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * 生成去掉“-”符号的uuid
     *
     * @return
     */
    public static String generateUuid() {
        System.out.println(UUID.randomUUID());
        // The returned string is the 32 hex digits of a fresh random UUID with its four hyphens
        // removed.
        return UUID.randomUUID().toString().trim().replaceAll("-", "");//去掉“-”符号
    }

    /**
     * Returns null for an empty path, a null context, a missing file or a missing
     * WRITE_EXTERNAL_STORAGE grant, each logged except the empty path. Otherwise the form of the
     * Uri depends on the platform level: a file Uri below Android 7, a media store lookup below
     * Android 11, and a FileProvider Uri from Android 11 on.
     */
    public static Uri getFileUri(Context context, String path) {
        Uri uri = null;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The File is built only to test existence and read its absolute path; nothing is created
        // on disk.
        File file = new File(path);
        if (context == null) {
            Log.e("Share", "getFileUri current activity is null.");
        } else {
            if (!file.exists()) {
                Log.e("Share", "getFileUri file is null or not exists.");
            } else {
                // 具备存储写权限
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { // android 7.0以下
                        // Below Android 7 a plain file Uri can be handed to other apps, and
                        // Uri.fromFile does not return null, so the fallback below is not reached
                        // on these levels.
                        uri = Uri.fromFile(file);
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) { // android 10以下
                        Log.e("Share", "Build.VERSION.SDK_INT>>>>>29>>>>>>>>>" + Build.VERSION.SDK_INT);
                        String fileType = "*/*";
                        if (TextUtils.isEmpty(fileType)) {
                            fileType = "";
                        }
                        switch (fileType) {
                            case "image/*":
                                String imgFilePath = file.getAbsolutePath();
                                Cursor cImages = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=? ", new String[]{imgFilePath}, null);
                                if (cImages != null) {
                                    if (cImages.moveToFirst()) {
                                        int id = cImages.getInt(cImages.getColumnIndex(MediaStore.MediaColumns._ID));
                                        Uri baseUri = Uri.parse("content://media/external/images/media");
                                        uri = Uri.withAppendedPath(baseUri, "" + id);
                                    }
                                    cImages.close();
                                }
                                if (uri == null) {
                                    //当文件不在媒体数据库时(可能未被扫描)，先将文件插入到媒体数据库
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.MediaColumns.DATA, imgFilePath);
                                    uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                }
                                break;
                            case "video/*":
                                String videoFilePath = file.getAbsolutePath();
                                Cursor cVideos = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=? ", new String[]{videoFilePath}, null);
                                if (cVideos != null) {
                                    if (cVideos.moveToFirst()) {
                                        int id = cVideos.getInt(cVideos.getColumnIndex(MediaStore.MediaColumns._ID));
                                        Uri baseUri = Uri.parse("content://media/external/video/media");
                                        uri = Uri.withAppendedPath(baseUri, "" + id);
                                    }
                                    cVideos.close();
                                }
                                if (uri == null) {
                                    //当文件不在媒体数据库时(可能未被扫描)，先将文件插入到媒体数据库
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.MediaColumns.DATA, videoFilePath);
                                    uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                }
                                break;
                            case "audio/*":
                                String audioFilePath = file.getAbsolutePath();
                                Cursor cAudios = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=? ", new String[]{audioFilePath}, null);
                                if (cAudios != null) {
                                    if (cAudios.moveToFirst()) {
                                        int id = cAudios.getInt(cAudios.getColumnIndex(MediaStore.MediaColumns._ID));
                                        Uri baseUri = Uri.parse("content://media/external/audio/media");
                                        uri = Uri.withAppendedPath(baseUri, "" + id);
                                    }
                                    cAudios.close();
                                }
                                // 当文件不在媒体数据库时(可能未被扫描)，先将文件插入到媒体数据库
                                if (uri == null) {
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.MediaColumns.DATA, audioFilePath);
                                    uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                                }
                                break;
                            // The file is looked up in the media store's general files table by
                            // its absolute path; a matching row's id gives a content Uri. No row
                            // is inserted here, so a file the media store has not indexed leaves
                            // uri null and reaches the fallback below.
                            case "*/*":
                                String allFilePath = file.getAbsolutePath();
                                Cursor cAll = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=? ", new String[]{allFilePath}, null);
                                if (cAll != null) {
                                    if (cAll.moveToFirst()) {
                                        int id = cAll.getInt(cAll.getColumnIndex(MediaStore.MediaColumns._ID));
                                        uri = MediaStore.Files.getContentUri("external", id);
                                    }
                                    // The cursor is closed whether or not a row was found, after
                                    // the id has been read.
                                    cAll.close();
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        // android 10以上
                        Log.e("Share", "Build.VERSION.SDK_INT>>>>>30>>>>>>>>>" + Build.VERSION.SDK_INT);
                        // The authority is the package name plus ".fileProvider2", so the manifest
                        // needs a FileProvider with exactly that authority whose paths cover the
                        // file; otherwise getUriForFile throws IllegalArgumentException, which
                        // this method does not catch.
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider2", file);
                    }
                    if (uri == null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            try {
                                // From Android 7 on, passing a raw file Uri in an Intent normally
                                // throws FileUriExposedException, so this StrictMode method is
                                // looked up by reflection and invoked statically to turn that
                                // check off for the process before a file Uri is returned; a
                                // failure is only logged.
                                Method m = StrictMode.class.getDeclaredMethod("disableDeathOnFileUriExposure");
                                m.invoke(null);
                            } catch (Exception e) {
                                Log.e("Share", Log.getStackTraceString(e));
                            }
                        }
                        // Reached on Android 7 and later only when the lookups above produced
                        // nothing.
                        uri = Uri.parse("file://" + file.getAbsolutePath());
                    }
                } else {
                    Log.e("Share", "getFileUri miss WRITE_EXTERNAL_STORAGE permission.");
                }
            }
        }

        return uri;
    }

    /**
     * Builds a gradient with adjustBit steps between each pair of neighbouring colors.
     * @param srcBit
     * @param adjustBit
     * @return the source colors if the gradient can not be built
     */
    public static int[] interpolateColors(int[] srcBit, int adjustBit){
        // Any exception, such as from a null or empty source or a negative step count, is caught
        // and the source array itself is returned.
        try{
            // Each of the n - 1 neighbouring pairs contributes adjustBit colors, so the result
            // length is adjustBit * (n - 1). A one-color source or adjustBit 0 yields an empty
            // array; an empty source with a positive adjustBit gives a negative size and throws
            // NegativeArraySizeException.
            int[] resultBit = new int[adjustBit *(srcBit.length - 1)];
            for(int i=0; i < srcBit.length - 1; i++){
                int color1 = srcBit[i];

                int color2 = srcBit[i + 1];
                // Only red, green and blue are read; alpha is dropped and Color.rgb makes every
                // result fully opaque.
                int red1 = android.graphics.Color.red(color1) ;
                int green1 = android.graphics.Color.green(color1);
                int blue1 = android.graphics.Color.blue(color1);
                int red2 = android.graphics.Color.red(color2);
                int green2 = android.graphics.Color.green(color2);
                int blue2 = android.graphics.Color.blue(color2);
                for (int j = 0; j < adjustBit; j++) {
                    // Step j moves j / adjustBit of the way from color1 to color2, so j = 0 is
                    // color1 exactly and color2 first appears as the next pair's start; the final
                    // source color is not written. Integer division truncates toward zero: black
                    // to white with adjustBit 4 gives red 0, 63, 127, 191.
                    int red = red1 + (j*(red2 - red1))/ adjustBit;
                    int green = green1 +(j*(green2 - green1))/ adjustBit;
                    int blue = blue1 + (j*(blue2 - blue1))/ adjustBit;
                    int color = Color.rgb(red, green, blue);
                    // Pair i fills the block starting at i * adjustBit, so the blocks follow the
                    // source order with no overlap.
                    resultBit[(i * adjustBit) + j] = color;
                }
            }
            return resultBit;
        }catch (Exception e){
            e.printStackTrace();
            return srcBit;
        }
    }

    /**
     * Joins the arrays into one.
     * @param srcBytes
     * @return
     */
    public static int[] concatArrays(int[][] srcBytes) {
        // The first pass only sums lengths so the output is allocated once; the second copies the
        // arrays in order, so {1,2} and {3} give {1,2,3}. An empty outer array gives an empty
        // result, and a null inner array throws NullPointerException.
        int totalLength = 0;
        for (int[] byteSet : srcBytes) {
            totalLength += byteSet.length;
        }
        int[] argbData = new int[totalLength];
        int offset = 0;
        for (int[] byteSet : srcBytes) {
            for (int b : byteSet) {
                argbData[offset++] = b;
            }
        }
        return argbData;
    }

    /**
     *
     * @param name
     * @param context
     * The app context
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getPreferenceString(String name, Context context, String key, String defaultValue) {
        // Opens the named file in private mode; an absent key returns defaultValue, and a key
        // stored with a non-string value makes getString throw ClassCastException.
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    /**
     *
     * @param name
     * @param context
     * The app context
     * @param key
     * @param value
     */
    public static void putPreferenceString(String name, Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously before returning, so a read right after sees the value; its
        // boolean result is dropped.
        editor.commit();
    }

    /**
     *
     * @param array
     * @return false if any value is -1
     */
    public static boolean hasNoInvalidValues(int[] array) {
        // Stops at the first -1. An empty array returns true; a null array throws inside the try
        // and returns false, the same answer as for a -1 entry.
        try {
            for (int value : array) {
                if (value == -1) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     *
     * @param temperatureUnit
     * 0 Celsius, 1 Fahrenheit, 2 Kelvin
     * @return
     */
    public static String getTemperatureUnit(int temperatureUnit) {
        // Codes follow the same 0, 1, 2 scheme as convertTemperature; any other code returns the
        // empty string.
        String unit = "";
        if (temperatureUnit == 0) {
            unit = "\u2103";
        } else if (temperatureUnit == 1) {
            unit = "\u2109";
        } else if (temperatureUnit == 2) {
            unit = "K";
        }
        return unit;
    }

    /**
     *
     * @param view
     * @return true if the view is attached and visible
     */
    public static boolean isViewVisible(View view) {
        try {
            if (view == null) {
                return false;
            }
            // A view with no parent counts as not visible even when its own flag is VISIBLE.
            if (view.getParent() == null) {
                return false;
            }
            // Only the view's own flag is read, so INVISIBLE and GONE both give false, and the
            // visibility of ancestors is not consulted.
            return view.getVisibility() == View.VISIBLE ? true : false;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     *
     * @param view
     */
    public static void removeFromParent(View view) {
        try {
            if (view == null) {
                return;
            }
            ViewParent parent = view.getParent();
            if (parent == null) {
                return;
            }
            // The cast assumes the parent is a ViewGroup; for a root view whose parent is not one,
            // the ClassCastException is caught and printed and the view stays attached.
            ViewGroup parentView = (ViewGroup) parent;
            parentView.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param activity
     * @param msg
     */
    public static void showShortToast(Context activity, String msg) {
        // Toast.makeText has to run on a thread with a Looper, such as the main thread; the
        // message shows for the short duration.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     *
     * @param activity
     * @param msg
     */
    public static void showLongToast(Context activity, String msg) {
        // Same as showShortToast but with the long display duration.
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    /**
     *
     * @param point01
     * @param point02
     * @param point03
     * @return
     */
    public static boolean isCollinear(Sample point01, Sample point02, Sample point03) {
        int x01 = point01.sampleX;
        int x02 = point02.sampleX;
        int y01 = point01.sampleY;
        int y02 = point02.sampleY;

        int x04 = point03.sampleX;
        int y04 = point03.sampleY;

        // Cross-product test in int: the points lie on one line when (x1 - x2)(y2 - y3) equals (x2
        // - x3)(y1 - y2). For (0,0), (1,1), (2,2) both sides are (-1)(-1) = 1, so ret is true.
        boolean ret = (x01 - x02) * (y02 - y04) == (x02 - x04) * (y01 - y02) ? true : false;

        // distance02 is zero when point01 lies on the segment between the other two, since then
        // d(1,2) + d(1,3) = d(2,3); the 0.01 tolerance absorbs floating-point error from the
        // square roots.
        double distance01 = AppUtils.pointDistance(point02, point03);
        double distance02 = AppUtils.pointDistance(point01, point02) +
                AppUtils.pointDistance(point01, point03) - distance01;
        // True when either test passes, so exact integer collinearity counts even with point01
        // outside the segment: (3,3), (0,0), (1,1) give -3 on both sides of the cross test.
        return distance02 >= -0.01 && distance02 <= 0.01 || ret;
    }

    /**
     *
     * @param activity
     */
    public static void requestWriteSettings(Activity activity) {
        // Below Android 6 nothing happens; from there on, if the app may not yet write system
        // settings, the user is sent to the system screen for this package, and the outcome
        // arrives in onActivityResult with request code 103.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(activity.getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 103);
            }
        }
    }

    /**
     *
     * @param activity
     */
    public static void requestStoragePermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // The first missing permission triggers one request for both, with request code 104,
            // and the return stops the loop so only one request is made; answers arrive in
            // onRequestPermissionsResult. When both are granted, or below Android 6, nothing
            // happens.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, permissions, 104);
                    return;
                }
            }
        }
    }

    /**
     * Shares the first file of the list.
     * @param activity
     */
    public static void shareFile(Activity activity, String subject, String body, List<String> paths) {
        // Only the first path is shared; an empty list throws IndexOutOfBoundsException, and a
        // path getFileUri cannot resolve puts a null stream extra on the intent.
        Intent intent = new Intent(Intent.ACTION_SEND);
        // text类型文件
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        Uri contentUri = getFileUri(activity, paths.get(0));
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        // The chooser is started without a request code, so no result comes back to the activity.
        activity.startActivity(Intent.createChooser(intent, "share"));
    }

    /**
     * Shares all files of the list.
     * @param activity
     */
    public static boolean shareFiles(Activity activity, String subject, String body, List<String> paths) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, body);
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        // A null or empty list sends only subject and body; each path that getFileUri cannot
        // resolve still adds a null entry to the stream list.
        if (paths != null && paths.size() > 0) {
            for (String p : paths) {
                Uri contentUri = getFileUri(activity, p);
                imageUris.add(contentUri);
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        }
        // The chooser result returns to onActivityResult with request code 1001; the method
        // returns true in every case, including when no file was attached.
        activity.startActivityForResult(Intent.createChooser(shareIntent, "请选择邮件工具"),
                1001);
        return true;
    }


    /**
     * Text for a key; keys are matched by their position in TextKey.
     * @param target 0 menu, 1 setting, 2 measure
     * @param key
     * @return "**" for an unsupported language
     */
    public static String getMenuText(int target, TextKey key) {
        // The language is read from the app-wide configuration on every call, with no cache, so a
        // change there shows on the next lookup.
        int language = MyApp.instance.getConfig().keyInfo.infoId;
        // Only codes 0 (Chinese) and 2 (English) have tables; any other code, including 1, reaches
        // the outer default for every target and key.
        switch (language){
            case 0://ch
                switch (target) {
                    case 0:
                        // Keys are matched by ordinal, so inserting or reordering TextKey
                        // constants shifts which text each key gets. Every case returns, so
                        // nothing falls through to the next target despite the missing breaks.
                        // Target 0 has text only for ordinals 33 to 58; any other key gives "".
                        switch (key.ordinal()) {
                            case 33:
                                return "热成像拍照模式";
                            case 34:
                                return "进入图片模式";
                            case 35:
                                return "连接机型";
                            case 36:
                                return "加载中...";
                            case 37:
                                return "连接...";
                            case 38:
                                return "数值输入不正确,请检查!";
                            case 39:
                                return "数值输入不正确,已超出允许范围!";
                            case 40:
                                return "连接已断开，请检查wifi连接是否正确！";
                            case 41:
                                return "该型号不支持此功能!";
                            case 42:
                                return "温馨提示：";
                            case 43:
                                return "最高温:";
                            case 44:
                                return "最低温:";
                            case 45:
                                return "平均温:";
                            case 46:
                                return "校准中...";
                            case 47:
                                return "确定删除所选控件?";
                            case 48:
                                return "确定";
                            case 49:
                                return "取消";
                            case 50:
                                return "白热";
                            case 51:
                                return "熔岩";
                            case 52:
                                return "铁红";
                            case 53:
                                return "红热";
                            case 54:
                                return "医疗";
                            case 55:
                                return "北极";
                            case 56:
                                return "彩虹";
                            case 57:
                                return "高对比度彩虹";
                            case 58:
                                return "黑热";
                            default:
                                return "";
                        }
                    case 1:
                        // Setting texts cover ordinals 0 to 32; some pairs, such as 1 and 2, share
                        // one string.
                        switch (key.ordinal()) {
                            case 0:
                                return "设置";
                            case 1:
                            case 2:
                                return "语言选择";
                            case 3:
                                return "中文";
                            case 4:
                                return "English";
                            case 5:
                            case 6:
                                return "温度单位";
                            case 7:
                                return "\u2103";
                            case 8:
                                return "\u2109";
                            case 9:
                            case 10:
                                return "温度标记";
                            case 11:
                                return "开启";
                            case 12:
                                return "关闭";
                            case 13:
                                return "最高温标记";
                            case 14:
                                return "最低温标记";
                            case 15:
                                return "分析对象平均温";
                            case 16:
                                return "中心点标记";
                            case 17:
                            case 18:
                                return "高低温报警";
                            case 19:
                                return "温度预警最大值";
                            case 20:
                                return "温度预警最小值";
                            case 21:
                            case 22:
                                return "辐射率";
                            case 23:
                                return "自定义材料";
                            case 24:
                                return "测温距离";
                            case 25:
                                return "测温距离(米)";
                            case 26:
                                return "帮助";
                            case 27:
                                return "关于";
                            case 28:
                                return "版本信息";
                            case 29:
                                return "App版本";
                            case 30:
                                return "固件版本";
                            case 31:
                                return "固件名称";
                            case 32:
                                return "固件序列号";
                            default:
                                return "";
                        }
                    case 2:
                        // Measure texts cover ordinals 59 to 109; 61 and 68 share the cancel text.
                        switch (key.ordinal()) {
                            case 59:
                                return "图片";
                            case 60:
                                return "选择";
                            case 61:
                            case 68:
                                return "取消";
                            case 62:
                                return "确定要删除？";
                            case 63:
                                return "是否要保存修改？";
                            case 64:
                                return "确定";
                            case 65:
                                return "否";
                            case 66:
                                return "恢复原图？";
                            case 67:
                                return "编辑";
                            case 69:
                                return "恢复";
                            case 70:
                                return "完成";
                            case 71:
                                return "没有可见光！";
                            case 72:
                                return "新建 / 覆盖?";
                            case 73:
                                return "新建";
                            case 74:
                                return "覆盖";
                            case 75:
                                return "新建文件名:";
                            case 76:
                                return "标题不能为空!";
                            case 77:
                                return "PDF 报告已生成，是否前去查看？";
                            case 78:
                                return "关闭";
                            case 79:
                                return "PDF报表";
                            case 80:
                                return "生成";
                            case 81:
                                return "信息";
                            case 82:
                                return "PDF 创建时间";
                            case 83:
                                return "环境温度";
                            case 84:
                                return "创建时间";
                            case 85:
                                return "GPS";
                            case 86:
                                return "文件大小";
                            case 87:
                                return "分辨率";
                            case 88:
                                return "湿度";
                            case 89:
                                return "距离";
                            case 90:
                                return "拍摄产品类型";
                            case 91:
                                return "备注";
                            case 92:
                                return "文字备注";
                            case 93:
                                return "语音备注";
                            case 94:
                                return "标记工具";
                            case 95:
                                return "图像模式";
                            case 96:
                                return "色板切换";
                            case 97:
                                return "测温工具";
                            case 98:
                                return "色条工具";
                            case 99:
                                return "热成像";
                            case 100:
                                return "可见光";
                            case 101:
                                return "融合图";
                            case 102:
                                return "画中画";
                            case 103:
                                return "自动等温";
                            case 104:
                                return "比例等温";
                            case 105:
                                return "下等温";
                            case 106:
                                return "上等温";
                            case 107:
                                return "区间等温";
                            case 108:
                                return "手动等温";
                            case 109:
                                return "对比";
                            default:
                                return "";
                        }
                    default:
                        return "";
                }
            // Mirrors the Chinese table ordinal for ordinal, so a new key needs an entry in both
            // tables or one language returns "" for it.
            case 2: //英
                switch (target) {
                    case 0:
                        switch (key.ordinal()){
                            case 33:
                                return "Infrared mode";
                            case 34:
                                return "Photo mode";
                            case 35:
                                return "Device";
                            case 36:
                                return "Loading...";
                            case 37:
                                return "Connecting...";
                            case 38:
                                return "The tempperature setting is wrong,please check!";
                            case 39:
                                return "The tempperature setting,please check!";
                            case 40:
                                return "Disconnect,please check wifi status is ok!";
                            case 41:
                                return "The function is not support by the type!";
                            case 42:
                                return "Warming：";
                            case 43:
                                return "Max:";
                            case 44:
                                return "Min:";
                            case 45:
                                return "Level:";
                            case 46:
                                return "Calibrating...";
                            case 47:
                                return "Delete selected objects?";
                            case 48:
                                return "Sure";
                            case 49:
                                return "Cancel";
                            case 50:
                                return "White Hot";
                            case 51:
                                return "Lava";
                            case 52:
                                return "Iron";
                            case 53:
                                return "Red Hot";
                            case 54:
                                return "Medical";
                            case 55:
                                return "North Pole";
                            case 56:
                                return "Rainbow";
                            case 57:
                                return "Rainbow HC";
                            case 58:
                                return "Black Hot";
                            default:
                                return "";
                        }
                    case 1:
                        switch (key.ordinal()){
                            case 0:
                                return "Setting";
                            case 1:
                            case 2:
                                return "Language select";
                            case 3:
                                return "中文";
                            case 4:
                                return "English";
                            case 5:
                            case 6:
                                return "Temperature unit";
                            case 7:
                                return "\u2103";
                            case 8:
                                return "\u2109";
                            case 9:
                            case 10:
                                return "Temperature mark";
                            case 11:
                                return "On";
                            case 12:
                                return "Off";
                            case 13:
                                return "Max temp Mark";
                            case 14:
                                return "Min temp Mark";
                            case 15:
                                return "Analyse avg";
                            case 16:
                                return "Center Mark";
                            case 17:
                            case 18:
                                return "Temperature alarm";
                            case 19:
                                return "Temperature alarm max";
                            case 20:
                                return "Temperature alarm min";
                            case 21:
                            case 22:
                                return "Emissivity";
                            case 23:
                                return "Custom type";
                            case 24:
                                return "Distance";
                            case 25:
                                return "Distance(M)";
                            case 26:
                                return "Help";
                            case 27:
                                return "About";
                            case 28:
                                return "Version";
                            case 29:
                                return "App version";
                            case 30:
                                return "Model version";
                            case 31:
                                return "Model name";
                            case 32:
                                return "Model serious";
                            default:
                                return "";
                        }
                    case 2:
                        switch (key.ordinal()) {
                            case 59:
                                return "Alarm photos";
                            case 60:
                                return "Select";
                            case 61:
                            case 68:
                                return "Cancel";
                            case 62:
                                return "Delete this file？";
                            case 63:
                                return "Save changes？";
                            case 64:
                                return "Yes";
                            case 65:
                                return "No";
                            case 66:
                                return "Reverses？";
                            case 67:
                                return "Edit";
                            case 69:
                                return "Reverse";
                            case 70:
                                return "Done";
                            case 71:
                                return "No visible light！";
                            case 72:
                                return "Cover or New?";
                            case 73:
                                return "New";
                            case 74:
                                return "Cover";
                            case 75:
                                return "New file name";
                            case 76:
                                return "Title can not be empty!";
                            case 77:
                                return "PDF has created，go to see？";
                            case 78:
                                return "Close";
                            case 79:
                                return "PDF report";
                            case 80:
                                return "Create";
                            case 81:
                                return "Info";
                            case 82:
                                return "PDF Create Time";
                            case 83:
                                return "Temperature";
                            case 84:
                                return "Create time";
                            case 85:
                                return "GPS";
                            case 86:
                                return "File size";
                            case 87:
                                return "Resolution";
                            case 88:
                                return "Humidity";
                            case 89:
                                return "Distant";
                            case 90:
                                return "Device type";
                            case 91:
                                return "Remark";
                            case 92:
                                return "Text remark";
                            case 93:
                                return "Audio remark";
                            case 94:
                                return "Mark tool";
                            case 95:
                                return "Image mode";
                            case 96:
                                return "Palette";
                            case 97:
                                return "Measure tool";
                            case 98:
                                return "Isotherm tool";
                            case 99:
                                return "Thermal";
                            case 100:
                                return "Digital";
                            case 101:
                                return "Fusion";
                            case 102:
                                return "Pip";
                            case 103:
                                return "Auto";
                            case 104:
                                return "Ratio";
                            case 105:
                                return "Below";
                            case 106:
                                return "Above";
                            case 107:
                                return "Section";
                            case 108:
                                return "Manual";
                            case 109:
                                return "Compare";
                            default:
                                return "";
                        }
                    default:
                        return "";
                }
            default:
                return "**";
        }
    }

    /**
     * Sorts the range [l, r] by position in ascending order.
     * @param s
     * @param l
     * @param r
     */
    public static void quickSort(ColorStop[] s, int l, int r)
    {
        // An empty range returns at once; a single element (l equal to r) skips the loop and is
        // written back onto itself.
        if (l > r)
            return;

        int i = l, j = r;
        // The middle element is moved to s[l] and saved as the key, and s[l] becomes a hole. Each
        // move copies one element into the hole and leaves a new hole at the other end.
        int m = (l + r) >>> 1;
        // Taking the middle element as the key keeps the splits even for input that is already
        // sorted or reversed, which holds down the recursion depth.
        ColorStop t = s[l];
        s[l] = s[m];
        s[m] = t;
        ColorStop key = s[l];

        while (i < j)
        {
            // The right scan passes only values above the key and the left scan only values below
            // it, so values equal to the key are spread over both sides.
            while (i < j && s[j].position > key.position)
                j--;

            // Copies a value not above the key into the left hole; i steps past it and the hole is
            // now at j.
            if (i < j)
                s[i++] = s[j];

            while (i < j && s[i].position < key.position)
                i++;

            // Copies a value not below the key into the right hole; j steps back and the hole is
            // now at i.
            if (i < j)
                s[j--] = s[i];
        }
        // The last hole is the key's final place: everything before i is at or below the key,
        // and everything after i is at or above it.
        s[i] = key;

        // Both sides are sorted recursively with the key left out; an empty side returns at once
        // through the first test.
        quickSort(s, l, i - 1);
        quickSort(s, i + 1, r);
    }

    /**
     * Throws IllegalArgumentException with no message when the expression is false; a true
     * expression returns with no effect.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
