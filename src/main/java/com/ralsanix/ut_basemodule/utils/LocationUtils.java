/*
 * Turns device location fixes into display text and writes GPS tags into image EXIF data. An
 * instance holds an Activity and, once startLocationUpdates has obtained the LocationManager,
 * reads last known fixes from it; startLocationUpdates must run before getLocationText or the
 * getLastKnown methods, since they use that manager. getLocationText rebuilds its cached text only
 * after the update listener flags a new fix. It builds a degrees-minutes-seconds string at once
 * and resolves a street address on a single background thread, so early calls return coordinates
 * and later calls the address. The static helpers work on image files alone and need no instance.
 */
package com.ralsanix.ut_basemodule.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class LocationUtils {
    /**
     * Fix picked by updateLocationText, preferring getLastKnownLocation and falling back to
     * getLastKnownFastLocation; null until then.
     */
    Location location;
    private LocationManager locationManager;
    Activity activity;
    /**
     * Coordinate text in degrees-minutes-seconds form; keeps its previous value when no fix is
     * found.
     */
    String locationText_GPS = null;  // 初始化为null
    /**
     * Cleared to empty before each geocoding job and written from the executor thread when the job
     * ends; null or empty makes getLocationText use the coordinate text.
     */
    volatile String locationText_ADDR = null;
    /**
     * Copy of the last text returned by any instance's getLocationText, for readers without an
     * instance.
     */
    public static String StaticLocationText;
    /**
     * Starts true so the first getLocationText call builds text; the listener sets it again on
     * each new fix.
     */
    boolean isLocationChanged = true;

    public LocationUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 启动定位服务
     */
    public boolean startLocationUpdates() {
        // Kept in the field because getLastKnownLocation, getLastKnownFastLocation and
        // stopLocationUpdates all read it, and only this method assigns it.
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // 检查 GPS 是否开启
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // 至少一种定位方式可用
        if (!gpsEnabled && !networkEnabled) {
            // Neither provider is on, so nothing is registered and the caller learns that no
            // location can come.
            return false;
        } else {
            // 使用 GPS 定位（最精确） - 确保权限已授予
            if (gpsEnabled && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Updates come at most every 1000 ms and only after 10 m of movement; GPS wins
                // when both providers are usable, so the network branch registers only if GPS is
                // off or fine permission is missing.
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        1000,  // 更新间隔（毫秒）
                        10,    // 最小位移（米）
                        locationListener
                );
            } else if (networkEnabled && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // 备选方案：网络定位
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        1000,
                        10,
                        locationListener
                );
            }
            // True whenever a provider is enabled, including when neither branch registered
            // because its permission was not granted.
            return true;
        }
    }

    /**
     * 停止定位服务
     */
    public void stopLocationUpdates() {
        // Guards against a call before startLocationUpdates has set the manager.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    // 定位监听器
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // 打印详细定位信息到日志
            printLocationInfo(location);
            // The fix itself is not stored; the flag only marks the cached text stale so the next
            // getLocationText reads the last known location again.
            isLocationChanged = true;
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    // 请求新定位（不使用缓存）
    private Location requestFreshLocation() {
        // One-element array lets the anonymous listener hand the fix back to the waiting thread.
        final Location[] locations = {null};
        final CountDownLatch latch = new CountDownLatch(1);

        LocationListener singleLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                locations[0] = location;
                latch.countDown();
            }
        };

        // 请求当前位置更新
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Both providers may be asked; whichever delivers first on the main looper fills the
            // array and releases the latch.
            locationManager.requestSingleUpdate(
                    LocationManager.GPS_PROVIDER,
                    singleLocationListener,
                    Looper.getMainLooper()
            );
        }

        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestSingleUpdate(
                    LocationManager.NETWORK_PROVIDER,
                    singleLocationListener,
                    Looper.getMainLooper()
            );
        }

        // Waits up to 10 seconds; on timeout or interrupt the method returns null, and the
        // interrupt flag is restored so callers can still see it.
        try {
            // 等待新位置，最多10秒
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        return locations[0];
    }

    // 获取最后已知位置（使用缓存）
    public Location getLastKnownLocation() {
        // 检查权限
        boolean fine = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (fine || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // 从 GPS 获取最后位置
            Location gpsLoc = fine ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            // 从网络获取最后位置
            Location netLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            // 优先使用 GPS 位置
            if (gpsLoc != null) {
                // The GPS fix is returned even when the network fix is newer or more accurate;
                // getLastKnownFastLocation weighs time and accuracy instead.
                return gpsLoc;
            } else if (netLoc != null) {
                return netLoc;
            }
        } else {
            // 权限不足
            return null;
        }
        // Reached when permission is granted but neither provider has a cached fix.
        return null;
    }

    // 获取最后已知位置（使用缓存）
    public Location getLastKnownFastLocation() {
        // Without fine permission the GPS candidate stays null; without any location permission
        // both do, and the comparison below then yields null.
        Location bestLocation = null;
        Location gpsLoc = null;
        Location netLoc = null;
        // 检查权限
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // 从 GPS 获取最后位置
            gpsLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // 从网络获取最后位置
            netLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } else if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            netLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // 选择最佳位置
        if (isLocationBetter(gpsLoc, netLoc)) {
            // GPS is passed as the new fix and network as the current one: a GPS fix three minutes
            // newer wins outright, one 30 s newer wins only with a smaller accuracy radius such as
            // 5 m against 20 m, and a null network fix lets the GPS value through even if it is
            // null too.
            bestLocation = gpsLoc;
        } else {
            bestLocation = netLoc;
        }
        return bestLocation;
    }

    // 判断新位置是否更好
    private boolean isLocationBetter(Location newLocation, Location currentBestLocation) {
        // A null current fix means any candidate, null included, wins.
        if (currentBestLocation == null) {
            return true; // 当前没有位置，新位置更好
        }

        if (newLocation == null) {
            return false; // 新位置无效
        }

        // 检查时间差
        long timeDelta = newLocation.getTime() - currentBestLocation.getTime();
        // 如果新位置时间更新超过2分钟
        if (timeDelta > 1000 * 60 * 2) {
            // 1000 * 60 * 2 = 120000 ms, so a fix more than two minutes newer wins whatever its
            // accuracy.
            return true;
        }

        // 否则只有新位置更新且精度更高时才更好
        return timeDelta > 0 && newLocation.getAccuracy() < currentBestLocation.getAccuracy();
    }

    /**
     * 打印详细定位信息到Logcat
     *
     * @param location 当前位置信息
     */
    private void printLocationInfo(Location location) {
        if (location == null) {
            return;
        }

        // 构建详细的定位信息
        String locationInfo = "\n========== 定位信息 ==========\n" + String.format("经度(Longitude): %.6f\n", location.getLongitude()) + String.format("纬度(Latitude): %.6f\n", location.getLatitude()) + String.format("海拔(Altitude): %.1f 米\n", location.getAltitude()) + String.format("精度(Accuracy): %.1f 米\n", location.getAccuracy()) + String.format("方向(Bearing): %.1f°\n", location.getBearing()) + String.format("速度(Speed): %.1f m/s\n", location.getSpeed()) + String.format("时间(Time): %s\n", formatTime(location.getTime())) + "==============================";

        // Logged at debug level under tag Location; the listener calls this for every fix.
        Log.d("Location", locationInfo);
    }

    /**
     * 格式化时间帮助方法
     */
    private String formatTime(long timeInMillis) {
        return DateFormat.format("yyyy-MM-dd HH:mm:ss", timeInMillis).toString();
    }


    /**
     * 获取位置文本：有地址时返回地址，否则返回度分秒格式的经纬度
     */
    public String getLocationText() {
        // Rebuild when a new fix arrived or no text was ever produced; otherwise cached fields are
        // reused, so an address finished in the background since the last call is picked up here.
        if (isLocationChanged || Objects.equals(locationText, "")) {
            updateLocationText();
            isLocationChanged = false;
        }

        // The address wins once the background job has filled it; until then, as on the first
        // call, the coordinate text, which is null if no fix was ever found, is returned.
        if (locationText_ADDR == null || locationText_ADDR.isEmpty()) {
            locationText = locationText_GPS;
        } else {
            locationText = locationText_ADDR;
        }
        StaticLocationText = locationText;
        return StaticLocationText;
    }

    /**
     * Starts empty, so the check in getLocationText also forces a rebuild while no text has been
     * chosen.
     */
    String locationText = "";

    public Location getLocation() {
        return location;
    }

    /**
     * True from when a geocoding job is queued until it ends; updateLocationText starts no other
     * job meanwhile.
     */
    private volatile boolean isWorking = false; // 初始状态为非工作中
    /**
     * One thread, so geocoding jobs run one at a time, off the caller's thread.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    private void updateLocationText() {
        // Both lookups need the locationManager set by startLocationUpdates.
        location = getLastKnownLocation();
        if (location == null) {
            location = getLastKnownFastLocation();
        }

        if (location != null) {
            // Example: latitude 31.2304 and longitude 121.4737 give 31°13'49.4"N,121°28'25.3"E.
            locationText_GPS = convertToDMS(location.getLatitude(), false) + "," + convertToDMS(location.getLongitude(), true);
        }

        // While a job runs, the coordinates above are still refreshed but the address field is
        // left alone and no new job starts.
        if (isWorking) return;
        // Cleared first so getLocationText falls back to coordinates until the new address is
        // ready.
        locationText_ADDR = "";
        isWorking = true;

        // 在后台线程中解析地址
        executor.execute(() -> {
            // The location field is read when the task runs, not when it was queued; a null result
            // also sends getLocationText back to coordinates.
            locationText_ADDR = getAddressFromLocation(activity, location);
            isWorking = false;
        });
    }

    /**
     * 将十进制度转换为度分秒格式
     *
     * @param decimal       十进制度
     * @param isLongitude   是否为经度
     * @return 度分秒格式字符串
     */
    private String convertToDMS(double decimal, boolean isLongitude) {
        String direction;
        if (isLongitude) {
            // Hemisphere comes from the sign before abs is taken; zero counts as N or E.
            direction = decimal >= 0 ? "E" : "W";
        } else {
            direction = decimal >= 0 ? "N" : "S";
        }

        decimal = Math.abs(decimal);
        // Truncation of the absolute value: 31.2304 gives 31 degrees, 13.824 minutes, 13 whole
        // minutes, then 0.824 × 60 ≈ 49.44 seconds.
        int degrees = (int) decimal;
        double minutes = (decimal - degrees) * 60;
        int minutesInt = (int) minutes;
        double seconds = (minutes - minutesInt) * 60;

        // Locale.US keeps a dot as decimal mark; %02d pads minutes and %04.1f pads seconds to four
        // characters, so 5.3 seconds prints as 05.3.
        return String.format(Locale.US, "%d°%02d'%04.1f\"%s", degrees, minutesInt, seconds, direction);
    }

    /**
     * 将Location对象转换为完整的地址信息
     * @param location 包含经纬度信息的Location对象
     * @return 完整的地址字符串
     */
    public static String getAddressFromLocation(Activity activity, Location location) {
        // Without a geocoder backend no address can be looked up, so callers get null.
        if (!Geocoder.isPresent()) {
            return null;
        }
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());

        if (location == null) {
            return null;
        }

        try {
            // 根据经纬度获取地址列表
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            // Only one result is requested; an empty list falls through to null.
            if (addresses.size() > 0) {
                Address address = addresses.get(0);

                // 构建完整地址字符串
                return buildCompleteAddress(address).replace(" ", "").trim();
            }
        } catch (IOException e) {
            // Lookup failure is only printed, and the method returns null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 构建完整的地址字符串
     * @param address 地址对象
     * @return 完整的地址信息
     */
    private static String buildCompleteAddress(Address address) {
        if (address == null) {
            return null;
        }

        // 构建完整地址字符串
        StringBuilder addressBuilder = new StringBuilder();
        // appendAddressPart adds a space after each part; the ";" entry always appears, splitting
        // the feature name from the administrative parts.
        appendAddressPart(addressBuilder, address.getFeatureName());    //名字
        appendAddressPart(addressBuilder, ";");  //分隔符
        appendAddressPart(addressBuilder, address.getAdminArea());    //省级
        appendAddressPart(addressBuilder, address.getLocality());   //区级
        appendAddressPart(addressBuilder, address.getSubLocality());
        appendAddressPart(addressBuilder, address.getThoroughfare());   //街道
        appendAddressPart(addressBuilder, address.getSubThoroughfare());

        Log.i("buildCompleteAddress", "当前设备手机的地址信息:" + addressBuilder.toString().trim());
        return addressBuilder.toString().trim();
    }

    /**
     * 添加地址部分到StringBuilder
     * @param builder StringBuilder对象
     * @param part 地址部分字符串
     */
    private static void appendAddressPart(StringBuilder builder, String part) {
        // Null or blank parts are skipped, so a missing part leaves no extra space.
        if (part != null && !part.trim().isEmpty()) {
            builder.append(part).append(" ");
        }
    }

    /**
     * 添加GPS信息到图像
     * @param imagePath 图像文件路径
     * @param latitude 纬度
     * @param longitude 经度
     */
    public static void addGPSInfoToImage(String imagePath, double latitude, double longitude) {
        try {
            // An unreadable file or failed save is only printed, not reported to the caller.
            ExifInterface exif = new ExifInterface(imagePath);

            // 转换纬度为GPS格式
            String latitudeStr = convertLatitude(latitude);
            // EXIF stores the magnitude as rationals and the hemisphere in the separate REF tag.
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latitudeStr);

            // 添加纬度参考（N/S）
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, getLatitudeRef(latitude));

            // 转换经度为GPS格式
            String longitudeStr = convertLongitude(longitude);
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, longitudeStr);

            // 添加经度参考（E/W）
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, getLongitudeRef(longitude));

            // 设置GPS日期和时间戳
            exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, getFormattedGpsDate(new Date()));
            // Both stamps come from the current device clock, not from any fix time.
            exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, getFormattedGpsTime(new Date()));

            // 保存更改
            exif.saveAttributes();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static void addGPSInfoToImage(String imagePath, ExifInterface gpsExif) {
        try {
            // The six GPS tags are copied one by one from gpsExif, such as one returned by
            // getGPSInfoFromImage, into the target file.
            ExifInterface exif = new ExifInterface(imagePath);

            // 复制纬度
            String latitude = gpsExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latitude);

            // 复制纬度参考（N/S）
            String latitudeRef = gpsExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitudeRef);

            // 复制经度
            String longitude = gpsExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, longitude);

            // 复制经度参考（E/W）
            String longitudeRef = gpsExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitudeRef);

            // 复制GPS日期和时间戳
            String datestamp = gpsExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
            exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, datestamp);
            String timestamp = gpsExif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
            exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, timestamp);
            // 保存更改
            exif.saveAttributes();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取GPS信息
     * @param imagePath 图像文件路径
     * @return 图像的ExifInterface对象
     */
    public static ExifInterface getGPSInfoFromImage(String imagePath) {
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            return exif;
        } catch (IOException e) {
            // Unlike the writers, a read failure is rethrown unchecked, so callers must expect a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取纬度参考方向
     * @param latitude 纬度值
     * @return N（北纬）或S（南纬）
     */
    public static String getLatitudeRef(double latitude) {
        // Zero counts as north.
        return latitude >= 0 ? "N" : "S";
    }

    /**
     * 获取经度参考方向
     * @param longitude 经度值
     * @return E（东经）或W（西经）
     */
    public static String getLongitudeRef(double longitude) {
        return longitude >= 0 ? "E" : "W";
    }

    /**
     * 获取格式化的GPS日期
     * @param date 日期对象
     * @return 格式化的日期字符串
     */
    private static String getFormattedGpsDate(Date date) {
        // Colon-separated yyyy:MM:dd with Locale.US digits, as the EXIF date field uses.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
    }

    /**
     * 获取格式化的GPS时间
     * @param date 时间对象
     * @return 格式化的时间字符串
     */
    private static String getFormattedGpsTime(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
    }

    /**
     * 将纬度值转换为GPS格式
     * @param latitude 十进制纬度值
     * @return GPS格式的纬度字符串
     */
    private static String convertLatitude(double latitude) {
        // Degrees, minutes and thousandths of seconds are each truncated: 31.2304 gives roughly
        // 31/1,13/1,49440/1000, the last digits depending on floating-point rounding.
        latitude = Math.abs(latitude);
        int latDegrees = (int) latitude;
        double latMinutes = (latitude - latDegrees) * 60;
        int latMinutesInt = (int) latMinutes;
        // Scaling by 1000 before the int cast keeps three decimal places of seconds.
        int latSeconds = (int) ((latMinutes - latMinutesInt) * 60 * 1000); // 千分之一秒精度

        // GPS格式: 度/1,分/1,秒/1000 (避免使用浮点数)
        return latDegrees + "/1," + latMinutesInt + "/1," + latSeconds + "/1000";
    }

    /**
     * 将经度值转换为GPS格式
     * @param longitude 十进制经度值
     * @return GPS格式的经度字符串
     */
    private static String convertLongitude(double longitude) {
        // Same arithmetic as convertLatitude: 121.4737 gives roughly 121/1,28/1,25320/1000.
        longitude = Math.abs(longitude);
        int lonDegrees = (int) longitude;
        double lonMinutes = (longitude - lonDegrees) * 60;
        int lonMinutesInt = (int) lonMinutes;
        int lonSeconds = (int) ((lonMinutes - lonMinutesInt) * 60 * 1000); // 千分之一秒精度

        // GPS格式: 度/1,分/1,秒/1000 (避免使用浮点数)
        return lonDegrees + "/1," + lonMinutesInt + "/1," + lonSeconds + "/1000";
    }
}
