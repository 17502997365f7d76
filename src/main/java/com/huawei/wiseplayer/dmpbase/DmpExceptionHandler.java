/*
 * Writes plain-text crash reports through DmpBase.nativeWriteCrashLog, both for uncaught
 * throwables and for stalls of the main thread. Every report starts with the same device, memory
 * and application sections, built from fields captured in the constructor and from values read
 * from DmpBase, followed by an exception section. The constructor also captures the previously
 * installed default handler and the main thread, and uncaughtException hands over to that handler
 * afterwards when one was captured. startAnrMonitor starts a watchdog thread that pings the main
 * looper once a second and calls anrException when the main thread stops answering for over six
 * seconds.
 */
package com.huawei.wiseplayer.dmpbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.wisevideo.CrashReportSystemInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class DmpExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "DmpBase";

    private static final String MEM_INFO_OS_TOTAL = "OS Total:";

    private static final String MEM_INFO_OS_FREE = "OS Free:";

    private static final String MEM_INFO_APP_RES = "App Resident:";

    private static final String MEM_INFO_APP_VIR = "App Virtual:";

    /**
     * Stall threshold in milliseconds; the monitor loop separately uses a literal 6000 as the
     * allowed gap between its own ticks.
     */
    private static final long WATCHDOG_TIMEOUT = 6000L;

    private String cmdLine;

    private String appName;

    private String appVer;

    private String brand;

    private String model;

    private String board;

    private String revision;

    private String osVer;

    /**
     * Captured in the constructor, so this object must be created before it is installed as the
     * default handler; otherwise it would capture itself and chain to itself.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = null;

    private Thread mainThread = null;

    /**
     * Uptime at which the main thread last handled a heartbeat; 0 means none yet, which keeps the
     * watchdog from reporting.
     */
    private AtomicLong lastFeed = new AtomicLong(0L);

    /**
     * Bound to the main looper, so handleMessage runs only when the main thread drains its queue;
     * any message refreshes lastFeed.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            lastFeed.set(DmpBase.getUpTime());
        }
    };

    /**
     * Each tick checks the last heartbeat, then posts a new one and records the uptime right after
     * posting in upT0.
     */
    private final Thread monitorThread = new Thread("monitorThread") {
        public void run() {
            long upT0 = 0L;
            long lastCheck = 0L;
            try {
                while (true) {
                    Thread.sleep(1000L);
                    long upT = DmpBase.getUpTime();
                    long feeded = lastFeed.get();
                    // Reports only if a heartbeat was ever handled, this thread woke within 6 s of
                    // its last post (so its own delay is not blamed on the main thread), the
                    // heartbeat is older than 6 s, and this stall was not yet reported. E.g. last
                    // heartbeat at 10000, tick at 16001 with upT0 at 15000: 16001 < 21000 and
                    // 16001 > 16000, so anrException(6001) runs once, and later ticks skip it
                    // while lastFeed stays 10000.
                    if (feeded > 0L &&
                            upT < upT0 + 6000L &&
                            upT > feeded + WATCHDOG_TIMEOUT &&
                            lastCheck != feeded) {
                        DmpLog.eLogcat("DmpBase", "ANR detected!");
                        anrException(upT - feeded);
                        lastCheck = feeded;
                    }
                    // Posted even while the main thread is blocked; the queued messages are
                    // handled once it resumes, which moves lastFeed forward and re-arms detection.
                    handler.sendEmptyMessage(0);
                    upT0 = DmpBase.getUpTime();
                }
            } catch (InterruptedException e) {
                DmpLog.eLogcat("DmpBase", "InterruptedException: " + e.getMessage());
            }
        }
    };

    /**
     * Collects the device and app facts once, up front, for reuse by every report.
     */
    public DmpExceptionHandler(Context paramContext) {
        this.brand = android.os.Build.BRAND;
        this.model = android.os.Build.MODEL;
        this.board = android.os.Build.BOARD;
        this.revision = getIncremental();
        this.osVer = android.os.Build.VERSION.RELEASE;
        this.cmdLine = CrashReportSystemInfo.getProcessName(paramContext);
        String pkgName = paramContext.getPackageName();
        PackageManager pkgManager = paramContext.getPackageManager();
        try {
            // A missing PackageManager is turned into NameNotFoundException to share its logging
            // path; on any failure appName and appVer stay null and reports print "null" for them.
            if (null != pkgManager) {
                PackageInfo packageInfo = pkgManager.getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
                this.appName = pkgManager.getApplicationLabel(packageInfo.applicationInfo).toString();
                this.appVer = packageInfo.versionName;
            } else {
                throw new PackageManager.NameNotFoundException("PackageManager is null.");
            }
        } catch (PackageManager.NameNotFoundException e) {
            DmpLog.eLogcat("DmpBase", "NameNotFoundException:" + e.getMessage());
        } catch (Exception e) {
            DmpLog.eLogcat("DmpBase", "Exception:" + e.getMessage());
        }
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.mainThread = paramContext.getMainLooper().getThread();
    }

    private String getApplicationInfo(long upTimeMs) {
        StringBuilder appInfoSb = new StringBuilder();
        appInfoSb.append("[APPLICATION]" + System.lineSeparator());
        appInfoSb.append("Cmd Line:");
        appInfoSb.append(this.cmdLine);
        appInfoSb.append(System.lineSeparator());
        appInfoSb.append("App Name:");
        appInfoSb.append(this.appName);
        appInfoSb.append(System.lineSeparator());
        appInfoSb.append("App Version:");
        appInfoSb.append(this.appVer);
        appInfoSb.append(System.lineSeparator());
        // Running time since DmpBase's initial time, printed as seconds with three zero-padded
        // millisecond digits: 12005 ms becomes "12.005".
        long runningTimeMs = upTimeMs - DmpBase.getInitialTime();
        appInfoSb.append("Running Seconds:");
        appInfoSb.append(runningTimeMs / 1000L);
        appInfoSb.append(".");
        appInfoSb.append(String.format(Locale.US, "%03d", runningTimeMs % 1000L));
        appInfoSb.append(System.lineSeparator());
        String dmpBaseVersion;
        // The version line is left out entirely when the native call returns null.
        if (null != (dmpBaseVersion = DmpBase.nativeGetDmpBaseVer())) {
            appInfoSb.append("DMP Base Version:");
            appInfoSb.append(dmpBaseVersion);
            appInfoSb.append(System.lineSeparator());
        }
        appInfoSb.append(System.lineSeparator());
        return appInfoSb.toString();
    }

    private String getDeviceInfo(long upTimeMs) {
        StringBuilder devInfoSb = new StringBuilder();
        devInfoSb.append("[DEVICE]" + System.lineSeparator());
        devInfoSb.append("Brand:" + this.brand);
        devInfoSb.append(System.lineSeparator());
        devInfoSb.append("Model:" + this.model);
        devInfoSb.append(System.lineSeparator());
        devInfoSb.append("Board:" + this.board);
        devInfoSb.append(System.lineSeparator());
        devInfoSb.append("Revision:" + this.revision);
        devInfoSb.append(System.lineSeparator());
        devInfoSb.append("Android Version:" + this.osVer);
        devInfoSb.append(System.lineSeparator());
        devInfoSb.append("CPU Usage:" + DmpBase.nativeGetCpuUsageHistory());
        devInfoSb.append(System.lineSeparator());
        // Locale.US keeps the digits ASCII; the wall-clock time uses the device's default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        devInfoSb.append("System Time:" + sdf.format(Calendar.getInstance().getTime()));
        devInfoSb.append(System.lineSeparator());
        // Same seconds-and-milliseconds format as the running time, but taken from the uptime
        // itself.
        devInfoSb.append("Boot Up Seconds:" + upTimeMs / 1000L + "." + String.format(Locale.US, "%03d", upTimeMs % 1000L));
        devInfoSb.append(System.lineSeparator());
        devInfoSb.append(System.lineSeparator());
        return devInfoSb.toString();
    }

    /**
     * Prefers the vendor-specific incremental build property and falls back to the standard one
     * when that is empty or absent; the result is "" when neither is set.
     */
    private String getIncremental() {
        String hwIncremental = CrashReportSystemInfo.getSystemProperty("ro.huawei.build.version.incremental", "");
        if (TextUtils.isEmpty(hwIncremental))
            return CrashReportSystemInfo.getSystemProperty("ro.build.version.incremental", "");
        return hwIncremental;
    }

    private String getMemoryInfo() {
        StringBuilder memInfoSb = new StringBuilder();
        memInfoSb.append("[MEMORY]" + System.lineSeparator());
        // Each figure is shifted right by 10, a truncating division by 1024, before being labelled
        // MB; e.g. 3145728 becomes 3072.
        int totalM = DmpBase.getTotalMemory() >> 10;
        memInfoSb.append("OS Total:" + totalM + "MB");
        memInfoSb.append(System.lineSeparator());
        int freeM = DmpBase.getFreeMemory() >> 10;
        memInfoSb.append("OS Free:" + freeM + "MB");
        memInfoSb.append(System.lineSeparator());
        int appResM = DmpBase.getAppResidentMemory() >> 10;
        memInfoSb.append("App Resident:" + appResM + "MB");
        memInfoSb.append(System.lineSeparator());
        int appVirM = DmpBase.getAppVirtualMemory() >> 10;
        memInfoSb.append("App Virtual:" + appVirM + "MB");
        memInfoSb.append(System.lineSeparator());
        memInfoSb.append(System.lineSeparator());
        return memInfoSb.toString();
    }

    /**
     * Called from the watchdog thread with the stall length in ms; it is public, so it can also be
     * called directly.
     */
    public void anrException(long timeMsec) {
        long upTimeMs = DmpBase.getUpTime();
        StringBuffer buffer = new StringBuffer();
        buffer.append(getDeviceInfo(upTimeMs));
        buffer.append(getMemoryInfo());
        buffer.append(getApplicationInfo(upTimeMs));
        buffer.append("[EXCEPTION]" + System.lineSeparator());
        // Prints the process ID labelled as main, not a thread ID.
        buffer.append("Thread:" + android.os.Process.myPid());
        buffer.append(" (main)" + System.lineSeparator());
        buffer.append("Name:EXC_ANR" + System.lineSeparator());
        // timeMsec is divided as a double, so 6001 prints as 6.001.
        buffer.append("Reason:The application hasn't respond to system events for " + timeMsec / 1000.0D + " seconds." + System.lineSeparator());
        if (null != this.mainThread) {
            // The main thread's stack is read at report time from another thread, so it shows
            // where the main thread is stuck right now.
            StackTraceElement[] ste = this.mainThread.getStackTrace();
            for (int i = 0; i < ste.length; i++) {
                buffer.append("Stack " + i + ":");
                buffer.append(ste[i].toString());
                buffer.append(System.lineSeparator());
            }
            buffer.append(System.lineSeparator());
        }
        DmpBase.nativeWriteCrashLog(buffer.toString());
    }

    /**
     * The exception section comes from the thrown throwable and its thread rather than from the
     * watchdog.
     */
    public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
        try {
            long upTimeMs = DmpBase.getUpTime();
            StringBuffer buffer = new StringBuffer();
            buffer.append(getDeviceInfo(upTimeMs));
            buffer.append(getMemoryInfo());
            buffer.append(getApplicationInfo(upTimeMs));
            buffer.append("[EXCEPTION]" + System.lineSeparator());
            buffer.append("Thread ID:");
            buffer.append(paramThread.getId());
            buffer.append(System.lineSeparator());
            buffer.append("Thread Name:");
            buffer.append(paramThread.getName());
            buffer.append(System.lineSeparator());
            // The Name line appears only for a non-null message; Reason always uses toString,
            // which for Throwable gives the class name plus message unless overridden.
            String info = paramThrowable.getMessage();
            if (null != info) {
                buffer.append("Name:");
                buffer.append(info);
                buffer.append(System.lineSeparator());
            }
            info = paramThrowable.toString();
            buffer.append("Reason:");
            buffer.append(info);
            buffer.append(System.lineSeparator());
            StackTraceElement[] ste = paramThrowable.getStackTrace();
            if (ste.length > 0)
                for (int i = 0; i < ste.length; i++) {
                    buffer.append("Stack " + i + ":");
                    buffer.append(ste[i].toString());
                    buffer.append(System.lineSeparator());
                }
            // Walks getCause to the deepest cause; intermediate causes are not printed, and the
            // root is printed only when it differs from the thrown throwable and has stack frames.
            Throwable cause = paramThrowable;
            while (null != cause.getCause())
                cause = cause.getCause();
            if (cause != paramThrowable) {
                ste = cause.getStackTrace();
                if (ste.length > 0) {
                    buffer.append("Caused by:");
                    buffer.append(cause.toString());
                    buffer.append(System.lineSeparator());
                    for (int i = 0; i < ste.length; i++) {
                        buffer.append("Stack " + i + ":");
                        buffer.append(ste[i].toString());
                        buffer.append(System.lineSeparator());
                    }
                }
            }
            DmpBase.nativeWriteCrashLog(buffer.toString());
        } finally {
            if (null != this.defaultHandler) {
                DmpLog.iLogcat("DmpCrashReporter", "End of crash reporting. System default handler will do the rest work.");
                this.defaultHandler.uncaughtException(paramThread, paramThrowable);
            }
        }
    }

    /**
     * Thread.start works only once; a second call throws IllegalThreadStateException.
     */
    public void startAnrMonitor() {
        this.monitorThread.start();
    }
}
