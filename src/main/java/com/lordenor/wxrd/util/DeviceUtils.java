/*
 * Reads device identifiers and runtime statistics. The Android id, IMEI and installation id are
 * cached in static fields once read; the installation id is a UUID written to a file in the app's
 * files directory on first use. getDeviceUniqueId prefers the Android id, then the IMEI, then a
 * fresh random UUID. getMemoryInfo parses /proc/meminfo, and monitorCpuUsage takes a baseline from
 * /proc/stat and /proc/<pid>/stat, then reports this process's CPU share once a second through
 * publishCpuUsage.
 */
package com.lordenor.wxrd.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import cn.callerio.news.net.RxSchedulers;

import com.lordenor.wxrd.App;
import com.woodys.core.control.preference.preference.PrefernceUtils;
import com.woodys.core.control.util.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.text.NumberFormat;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 设备工具
 */
public class DeviceUtils {

    private static final String INSTALLATION_FILE_NAME = "INSTALLATION";
    /**
     * Cached IMEI; it stays null until a read succeeds and is read again on each call while it is
     * empty.
     */
    private static String imei;
    private static String androidId = null;
    private static final String TAG = DeviceUtils.class.getSimpleName();
    /**
     * Set once by getInstallationId under the class lock; it stays null after a failure, so the
     * next call retries.
     */
    private static String installationId = null;

    /**
     * Not cached: each call recomputes and stores the id, so when both the Android id and the IMEI
     * are empty, every call yields and saves a new 32-character hex UUID.
     */
    public static String getDeviceUniqueId() {
        String deviceId = DeviceUtils.getAndroidId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtils.getImei();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString().replaceAll("-", "");
            }
        }

        PrefernceUtils.putString(21, deviceId);
        return deviceId;
    }

    /**
     * 获取设备imei号
     *
     * @return imei or null
     */
    public static String getImei() {
        try {
            // Any exception from the telephony service is logged and swallowed, which leaves the
            // cached value as it was, possibly null.
            if (TextUtils.isEmpty(imei)) {
                TelephonyManager tm = (TelephonyManager) App.getAppContext().getSystemService(
                        Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = tm.getDeviceId();
                }
            }

        } catch (Exception e) {
            Log.e("myCaptcha", "getImei failed");
        }

        return imei;
    }

    /**
     * 获取androidId
     */
    public static String getAndroidId() {

        Context contxet = App.getAppContext();
        if (TextUtils.isEmpty(androidId)) {
            try {
                // A failure is logged and reported through ExceptionUtils.reportError, which sends
                // only when reporting is enabled, and androidId stays null so later calls try
                // again.
                androidId = Settings.Secure.getString(contxet.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                Loger.logToLogcatFiltered(TAG, e.getMessage());
                ExceptionUtils.reportError(e.getMessage(), "获取设备id失败了~");
            }

        }
        return androidId;
    }

    /**
     * SIM卡状态是否正常
     */
    public static boolean isSimReady() {
        TelephonyManager telephonyManager = (TelephonyManager) App.getAppContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        // True only for SIM_STATE_READY; absent, locked and unknown states all give false.
        return TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState();
    }

    public static String getNetworkOperatorName2() {

        String phoneInfo = null;
        try {
            TelephonyManager tm = (TelephonyManager) App.getAppContext().getSystemService(
                    Context.TELEPHONY_SERVICE);
            if (tm == null) return null;
            // Null when the telephony service is missing or when an exception is thrown, which is
            // swallowed.
            phoneInfo = tm.getNetworkOperatorName();
        } catch (Exception e) {

        }
        return phoneInfo;

    }

    public static String getMacAddress() {
        String phoneInfo = null;
        try {
            WifiManager wifi = (WifiManager) App.getAppContext().getSystemService(
                    Context.WIFI_SERVICE);


            // A null wifi service, null connection info or an empty address all give null.
            WifiInfo info = null == wifi ? null : wifi.getConnectionInfo();

            phoneInfo = (null != info && !TextUtils.isEmpty(info
                    .getMacAddress())) ? info.getMacAddress() : null;
        } catch (Exception e) {

        }
        return phoneInfo;
    }

    public synchronized static String getInstallationId() {

        if (installationId == null) {
            Context context = App.getAppContext();
            File installation = new File(context.getFilesDir(), INSTALLATION_FILE_NAME);
            try {
                // The first call creates the file with a random UUID; later calls and later
                // launches read the same text back, so the id lasts until the app's files are
                // cleared.
                if (!installation.exists()) writeInstallationFile(installation);
                installationId = readInstallationFile(installation);
            } catch (Exception e) {
                ExceptionUtils.reportError(e.getMessage(), "获取sID失败了~");
            }

        }
        return installationId;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // Reads the whole file; writing and reading both use the platform default charset.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }

    public static String getMemoryInfo(Context context) {
        BufferedReader br = null;
        long total = 0, free = 0, active = 0;
        try {
            br = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            // Group 2 captures MemTotal, group 3 MemFree and group 4 Active; only the group of the
            // alternative that matched is non-null, so each line sets at most one value.
            String pattern = "(MemTotal:\\s+(\\w+)|MemFree:\\s+(\\w+)|Active:\\s+(\\w+))";
            Pattern stringPattern = Pattern.compile(pattern);
            String line = "";
            while ((line = br.readLine()) != null) {
                Matcher finder = stringPattern.matcher(line);
                if (finder.find()) {
                    String mTotal = finder.group(2);
                    String mFree = finder.group(3);
                    String mActive = finder.group(4);
                    if (!TextUtils.isEmpty(mTotal)) {
                        total = Long.valueOf(mTotal);
                    } else if (!TextUtils.isEmpty(mFree)) {
                        free = Long.valueOf(mFree);
                    } else if (!TextUtils.isEmpty(mActive)) {
                        active = Long.valueOf(mActive);
                    }
                    // Stops reading once all three values are non-zero; lines that don't match are
                    // skipped.
                    if (0 != total && 0 != free && 0 != active) {
                        break;
                    }
                }
            }
        } catch (IOException e) {

        } finally {
            IOUtils.closeQuietly(br);
        }
        // /proc/meminfo values are in kB, hence the factor 1024; for example, MemTotal 2048000
        // becomes 2097152000 bytes for formatFileSize. The order is total/active/free, and any
        // value not found formats as zero.
        String memory = android.text.format.Formatter
                .formatFileSize(context, total * 1024)
                + "/"
                + android.text.format.Formatter.formatFileSize(context,
                active * 1024)
                + "/"
                + android.text.format.Formatter.formatFileSize(context,
                free * 1024);
        return memory;


    }

    /**
     * The baseline is taken once here, so each report measures from this call, not from the
     * previous report. Reports every second until the returned Subscription is unsubscribed.
     */
    public static Subscription monitorCpuUsage(Action1<String> monitor) {
        long mCpuTotalTime = getTotalCpuTime();
        long mProcessTotalTime = getProcessCpuTime();
        // 监听时间间隔
        final long interval = 1000;
       // The first report comes one interval after subscribing, with ticks every 1000 ms after
       // that.
       return Observable.interval(interval, TimeUnit.MILLISECONDS)
               .compose(RxSchedulers.io_main())
               .subscribe(tick -> {
                   publishCpuUsage(mProcessTotalTime, mCpuTotalTime, monitor,tick);
               });
    }

    static void publishCpuUsage(long mProcessTotalTime,long mCpuTotalTime,Action1 monitor,Long tick){
        final long processCpuTime = getProcessCpuTime();
        final long cpuTotalTime = getTotalCpuTime();
        // Share of all CPU time since the baseline that this process used. Example: process time
        // going from 500 to 520 and total time from 10000 to 10200 gives 20/200 = 0.1, formatted
        // with two fraction digits, such as 10.00% in an English locale.
        final float cpuUsage = (processCpuTime - mProcessTotalTime) * 1.0f
                / (cpuTotalTime - mCpuTotalTime);
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(2);
        String cpuRatio = numberFormat.format(cpuUsage);
        monitor.call(cpuRatio);
    }

    /**
     * Sums indices 1 through 7 of the whitespace-split first line. A read failure is printed and
     * gives 0.
     */
    public static long getTotalCpuTime() { // 获取系统总CPU使用时间
        String[] cpuInfos = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/stat")), 4096);
            String load = reader.readLine();
            reader.close();
            // The first line is the aggregate cpu line; index 0 is the "cpu" label, which is why
            // the sum starts at index 1.
            cpuInfos = load.split("\\s+");
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        return Long.parseLong(cpuInfos[1]) + Long.parseLong(cpuInfos[2])
                + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                + Long.parseLong(cpuInfos[5]) + Long.parseLong(cpuInfos[6])
                + Long.parseLong(cpuInfos[7]);
    }

    public static long getProcessCpuTime() { // 获取应用占用的CPU时间
        String[] cpuInfos = null;
        try {
            // Reads this process's own stat line by its pid.
            int pid = android.os.Process.myPid();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + pid + "/stat")), 4096);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split("\\s+");
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        // Indices 13 to 16 are utime, stime, cutime and cstime in clock ticks. A read failure
        // gives 0, as in getTotalCpuTime.
        return Long.parseLong(cpuInfos[13]) + Long.parseLong(cpuInfos[14])
                + Long.parseLong(cpuInfos[15]) + Long.parseLong(cpuInfos[16]);
    }
}
