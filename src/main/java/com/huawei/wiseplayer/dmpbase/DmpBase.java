/*
 * Sets up a native media base library for a player process and gives access to it. A static block
 * loads the native libraries. open() then runs once per process: it builds the native state and
 * logging, and the process name picks a branch. A name ending in ":player" gets the service setup:
 * crash handler, DRM preparation, CA bundle refresh and network kit. Any other name gets the
 * client setup: startup channel, wireless service and decoder resolution probe. Most public
 * methods are synchronized wrappers that call native code only after open() has set isOpened;
 * before that they log and return a fallback value. The threads open() starts read static state it
 * wrote first (context, currentCertPath, the startup handler and listener), so open() must come
 * before them.
 */
package com.huawei.wiseplayer.dmpbase;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;

import com.huawei.secure.android.common.detect.RootDetect;
import com.huawei.secure.android.common.encrypt.hash.FileSHA256;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.secure.android.common.ssl.SecureX509SingleInstance;
import com.huawei.wiseplayer.ca.MediaDrmShell;
import com.huawei.wiseplayer.clientplayer.ClientBinder;
import com.huawei.wiseplayer.remoteplayer.RemoteParameter;
import com.huawei.wisevideo.DeviceIdUtils;
import com.huawei.wisevideo.FileUtils;
import com.huawei.wisevideo.HashUtils;
import com.huawei.wisevideo.util.common.LibraryLoader;
import com.huawei.wisevideo.StringUtils;
import com.huawei.wisevideo.util.common.SystemUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.UUID;

import org.chromium.base.ContextUtils;

import unnamed.LogMessageBuilder;

/**
 * Every member is static and shares the DmpBase class monitor: the synchronized static methods and
 * the synchronized block in open use the same lock, so when open calls other guarded methods it
 * re-enters that lock on the same thread.
 */
public class DmpBase
{
	/**
	 * Return codes of open and some setters; DMP_LOGINIT_ERR means open finished its setup but
	 * DmpLog.init returned false.
	 */
	public static final int DMP_ERR = -1;
	public static final int DMP_OK = 0;
	public static final int DMP_LOGINIT_ERR = 1;

	/**
	 * Status values a StartupListener may receive; the messages carrying them come through
	 * startupHandler, which open passes to ClientBinder.
	 */
	public static final int STATUS_STARTUP_SUCCESS = 0;
	public static final int STATUS_STARTUP_FAILED = 1;
	public static final int STATUS_STARTUP_OPENING = 2;

	/**
	 * Tolerance in milliseconds for comparing boot times in ChinaDrmPreLoadThread: 30 * 1000 = 30
	 * 000, so two estimates up to 30 s apart count as the same boot.
	 */
	public static final long BOOT_TIME_MAXIMUM_ERROR = 30 * 1000;

	/**
	 * Runs on STARTUP_THREAD's looper and relays messages to the static startupListener: what is
	 * MSG_STARTUP_STATUS_CHANGE, arg1 carries the status and obj the message text.
	 */
	public static class StartupHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			DmpLog.dLogcat(TAG, "StartupHandler handleMessage msg: " + msg.what);
			if (msg.what == MSG_STARTUP_STATUS_CHANGE)
			{
				// A message arriving before a listener is set, or one whose obj is not a String,
				// is dropped without notice.
				if (startupListener != null && msg.obj instanceof String)
				{
					startupListener.notifyStartupResult(msg.arg1, (String) msg.obj);
				}
			}
		}

		/**
		 * Private, so only open creates it, bound to STARTUP_THREAD's looper.
		 */
		private StartupHandler(Looper looper)
		{
			super(looper);
		}
	}

	/**
	 * Implemented by the caller of open; notifyStartupResult runs on the startup thread, not on
	 * the caller's thread.
	 */
	public interface StartupListener
	{
		void notifyStartupResult(int status, String message);
	}

	/**
	 * Background job started by open in the service process: it builds a PEM bundle from the
	 * accepted issuer certificates and writes it only when its SHA-256 differs from the current
	 * bundle. It saves the new path and gives it to native code only after verifying it.
	 */
	public static class UpdateCertificatesThread extends Thread
	{
		private UpdateCertificatesThread()
		{
		}

		@Override
		public void run()
		{
			StringBuilder outputCertsBuilder = new StringBuilder();
			BufferedOutputStream bufferedOutputStream = null;
			try
			{
				SecureX509SingleInstance x509Instance = SecureX509SingleInstance.getInstance(context);
				X509Certificate[] certs = x509Instance.getAcceptedIssuers();
				// An empty issuer list ends the thread without touching the saved path.
				if (certs.length == 0)
				{
					DmpLog.wLogcat(TAG, "can't get certs list from security-ssl");
					return;
				}
				String[] certsBase64 = new String[certs.length];
				for (int i = 0; i < certs.length; i++)
				{
					// Base64.DEFAULT wraps long lines and ends the text with a newline, which puts
					// each END marker on its own line in the bundle.
					certsBase64[i] = Base64.encodeToString(certs[i].getEncoded(), Base64.DEFAULT);
				}

				// Sorting makes the bundle, and so its hash, independent of the order in which
				// issuers are returned, so an unchanged set matches the file on disk.
				Arrays.sort(certsBase64);
				for (int i = 0; i < certsBase64.length; i++)
				{
					outputCertsBuilder.append("-----BEGIN CERTIFICATE-----");
					outputCertsBuilder.append(System.lineSeparator());
					outputCertsBuilder.append(certsBase64[i]);
					outputCertsBuilder.append("-----END CERTIFICATE-----");
					outputCertsBuilder.append(System.lineSeparator());
				}
				// The hash is used twice: against the current file to skip a needless write, and
				// against the written file to confirm the write.
				String updateCertSha256 = SHA.sha256Encrypt(outputCertsBuilder.toString());
				String newCertsPath = "";
				// currentCertPath is filled by open from the saved path before this thread starts;
				// empty means no bundle has been saved yet.
				if (!currentCertPath.isEmpty())
				{
					if (FileSHA256.validateFileSHA256(new File(currentCertPath), updateCertSha256))
					{
						DmpLog.iLogcat(TAG, "ca certs has no change, not need update.");
						return;
					}
					else
					{
						DmpLog.iLogcat(TAG, "ca certs has change, try to update.");
						// The new bundle goes to the other of the two file names, so the file
						// native code is using is never overwritten: .../cacert.pem becomes
						// .../cacert-new.pem and the reverse. A path holding neither name leaves
						// newCertsPath empty, and the update stops below.
						int index = currentCertPath.indexOf(CACERT_PEM);
						if (index != -1)
						{
							newCertsPath = currentCertPath.replace(CACERT_PEM, CACERT_NEW_PEM);
						}
						else
						{
							index = currentCertPath.indexOf(CACERT_NEW_PEM);
							if (index != -1)
							{
								newCertsPath = currentCertPath.replace(CACERT_NEW_PEM, CACERT_PEM);
							}
						}
					}
				}
				else
				{
					DmpLog.iLogcat(TAG, "has not update ca certs before, try to update.");
					// The first update goes to dataDir/certs/cacert-new.pem, in canonical form.
					String newCertsPathOrigin = context.getApplicationInfo().dataDir + "/certs/" + CACERT_NEW_PEM;
					newCertsPath = FileUtils.getCanonicalPath(new File(newCertsPathOrigin));
				}

				if (newCertsPath.isEmpty())
				{
					DmpLog.eLogcat(TAG, "update ca certs failed, can't get new certs path.");
					return;
				}
				DmpLog.iLogcat(TAG, "new ca certs path is " + newCertsPath);
				File newCertsFile = new File(newCertsPath);
				// A stale file at the target is deleted first; if deletion fails the update stops
				// and the current bundle stays in use.
				if (newCertsFile.exists())
				{
					if (!newCertsFile.delete())
					{
						DmpLog.eLogcat(TAG, "ca certs file of new path exists, delete failed, can't update.");
						return;
					}
					DmpLog.iLogcat(TAG, "ca certs file of new path exists, delete it successfully.");
				}

				FileOutputStream fileOutputStream = new FileOutputStream(newCertsFile);
				bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
				bufferedOutputStream.write(outputCertsBuilder.toString().getBytes(StandardCharsets.UTF_8));
				bufferedOutputStream.flush();
				DmpLog.iLogcat(TAG, "save new ca certs to file finished.");
				// The path is saved and given to native code only after the written file hashes to
				// the expected value, so a partial write is never used.
				if (!FileSHA256.validateFileSHA256(new File(newCertsPath), updateCertSha256))
				{
					DmpLog.eLogcat(TAG, "update ca certs failed, maybe write file has error.");
					return;
				}
				// Saved under current_certs_path in the "dmpbase" preferences, which open reads on
				// a later start; currentCertPath itself stays as it was.
				writeSystemSettings(context, CURRENT_CERTS_PATH, newCertsPath);
				nativeSetCaCertPath(newCertsPath);
				DmpLog.iLogcat(TAG, "updateCertificates successfully.");
			}
			catch (RuntimeException e)
			{
				DmpLog.wLogcat(TAG, "updateCertificates failed, RuntimeException.");
			}
			catch (Exception e)
			{
				DmpLog.wLogcat(TAG, "updateCertificates failed.");
			}
			finally
			{
				// The stream is closed on every path once it has been opened, including the return
				// after a failed hash check.
				if (null != bufferedOutputStream)
				{
					try
					{
						bufferedOutputStream.close();
					}
					catch (IOException ioException)
					{
						DmpLog.wLogcat(TAG, "BufferedOutputStream IOException when close.");
					}
				}
			}
		}
	}

	/**
	 * Started by open only in the service process on API 28 (P) and later; it sends a DRM
	 * provisioning request at most once per detected boot.
	 */
	public static class ChinaDrmPreLoadThread extends Thread
	{
		private ChinaDrmPreLoadThread()
		{
		}

		@Override
		public void run()
		{
			try
			{
				// Wall-clock time minus time since boot gives the boot moment in epoch
				// milliseconds; for example, now 1 000 100 000 and elapsed 100 000 give 1 000 000
				// 000.
				long currentBootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
				// With no stored value the default is currentBootTime itself, so diffTime is 0 and
				// the first run only records the boot time.
				long latestBootTime = context.getSharedPreferences("BootTime", Context.MODE_PRIVATE).getLong("boot_time",
						currentBootTime);
				long diffTime = Math.abs(currentBootTime - latestBootTime);
				// Example: stored 1 000 000 000, current 1 000 045 000; diffTime 45 000 > 30 000
				// counts as a new boot and provisioning runs. A wall-clock change larger than 30 s
				// also triggers it.
				if (diffTime > BOOT_TIME_MAXIMUM_ERROR)
				{
					getChinaDRMProvisionRequest();
				}
				// The current estimate is stored whether or not provisioning ran, so later starts
				// within the same boot skip it.
				SharedPreferences.Editor editor = context.getSharedPreferences("BootTime", Context.MODE_PRIVATE).edit();
				editor.putLong("boot_time", currentBootTime);
				editor.apply();
			}
			catch (Exception e)
			{
				LogMessageBuilder.logException(e, LogMessageBuilder.create("get ChinaDRM provision request failed: "), TAG);
			}
		}

		/**
		 * Checks that the scheme is supported, creates a MediaDrm through MediaDrmShell, asks for
		 * provisioning and releases the shell.
		 */
		private void getChinaDRMProvisionRequest()
		{
			if (!MediaDrmShell.isCryptoSchemeSupported(CDRM_1_0_UUID))
			{
				DmpLog.iLogcat(TAG, "crypto scheme not supported chinaDrm 1.0, not need getProvisionRequest");
				return;
			}
			MediaDrmShell drmShell = new MediaDrmShell();
			int ret = drmShell.newMediaDrm(CDRM_1_0_UUID);
			// A non-zero result means creation failed; release is reached only on the success
			// path.
			if (ret != 0)
			{
				DmpLog.iLogcat(TAG, "new chinaDrm 1.0 failed, can't getProvisionRequest.");
				return;
			}
			MediaDrmShell.ResultCode resultCode = new MediaDrmShell.ResultCode();
			drmShell.getProvisionRequest(resultCode);
			drmShell.release();
			DmpLog.iLogcat(TAG, "complete GetChinaDRMProvisionRequest.");
		}
	}

	/**
	 * Index into Thread.getStackTrace that writeLog reports as the call site; changing how deep
	 * writeLog is called shifts which frame is reported.
	 */
	private static final int LOG_LEVEL_INDEX = 5;

	/**
	 * Tag prefix passed to DmpLog.init.
	 */
	private static final String LOG_TAG = "HAPlayer:";

	private static final String STARTUP_THREAD_NAME = "Startup_LoopThread :";
	public static final int MSG_STARTUP_STATUS_CHANGE = 101;
	/**
	 * Single startup looper thread: open starts it only when a listener is given, and close quits
	 * it. Thread.start can succeed only once on this static instance.
	 */
	private static final HandlerThread STARTUP_THREAD = new HandlerThread(STARTUP_THREAD_NAME);

	/**
	 * Preferences key holding the path of the latest verified CA bundle.
	 */
	private static final String CURRENT_CERTS_PATH = "current_certs_path";

	/**
	 * DRM scheme identifier used by ChinaDrmPreLoadThread; the two longs are the UUID's most and
	 * least significant 64 bits.
	 */
	private static final UUID CDRM_1_0_UUID = new UUID(-8760226481013240579L, -5146995548912496616L);

	private static final String TAG = "DmpBase";

	/**
	 * Required libraries: curl is loaded only if c++_player loaded, and dmpbase only if both did.
	 */
	private static final String LIBSTLBASE = "c++_player";

	private static final String LIBCURL = "curl";

	/**
	 * Optional pair: networkkit-media is tried only after cronet loads, and failure of either only
	 * turns off the network kit, not open.
	 */
	private static final String LIBCRONET = "cronet.90.0.4430.82";

    private static final String LIBNETWORKKIT = "networkkit-media";

	private static final String LIBDMPBASE = "dmpbase";

	/**
	 * Set by a successful open and not reset by close; it gates nearly every wrapper below.
	 */
	private static boolean isOpened = false;
	/**
	 * True once DmpLog.init has succeeded; open retries the init on each call until then.
	 */
	private static boolean isLogInit = false;
	/**
	 * Only stored and reported; set through setLibMPLoaded.
	 */
	private static boolean isMPLoaded = false;
	/**
	 * Outcome of the required loads in the static block; false makes every open return DMP_ERR.
	 */
	private static boolean isLoadSuccess = false;
	/**
	 * Outcome of the cronet and networkkit-media loads; open checks it before initialising
	 * ContextUtils.
	 */
	private static boolean isLoadNetworkKit = false;
	/**
	 * uptimeMillis taken when open first succeeds; 0 before that.
	 */
	private static long initial_uptime = 0;
	private static boolean initNetworkKitSuccess = false;

	/**
	 * Config section and keys under which the probed AVC decoder limit is stored and looked up.
	 */
	private static final String DEVICE_RESOLUTION_AVC = "DeviceResolutionAvc";
	private static final String DEVICE_RESOLUTION_KEY_WIDTH = "MaxWidth";
	private static final String DEVICE_RESOLUTION_KEY_HEIGHT = "MaxHeight";
	/**
	 * Paired by index and tried from largest to smallest: 4096x2160, 3840x2160, 1920x1080,
	 * 1280x720.
	 */
	private static int[] widthArray = new int[]
	{ 4096, 3840, 1920, 1280 };
	private static int[] heightArray = new int[]
	{ 2160, 2160, 1080, 720 };

	/**
	 * Set by open in the client process; StartupHandler reads it.
	 */
	private static StartupListener startupListener;
	private static StartupHandler startupHandler;
	/**
	 * Application context kept by open; the background threads and several helpers read it and
	 * rely on open having run first.
	 */
	private static Context context;

	/**
	 * The two bundle file names UpdateCertificatesThread alternates between.
	 */
	private static final String CACERT_NEW_PEM = "cacert-new.pem";

	private static final String CACERT_PEM = "cacert.pem";

	/**
	 * Canonical path of the bundle last given to native code by open; empty until a saved path is
	 * found.
	 */
	private static String currentCertPath = "";

	/**
	 * Asset names copied by copyChinaDrmDatFiles into the ChinaDrmSecureStore directory, in this
	 * order.
	 */
	private static final String ENC_COMPONET3_FILE = "4E6471CD5FB2A954C559C9BDE455DCF9.dat";
	private static final String COMPONET3_FILE = "BA6160438F2B96ED269BAF412729FDDB.dat";
	private static final String WORK_KEY_FILE = "A76C76FFF5B0CDB26FDDC097BB54E5A4.dat";
	private static final String SALT_FILE = "CF9E5F5CD797F88C4D484C34601ED2A3.dat";
	/**
	 * Becomes true only after all four copies succeed; from then on copyChinaDrmDatFiles returns
	 * at once.
	 */
	private static boolean copyChinaDrmDatFilesSuccess = false;
	/**
	 * Read by open in the client process, so setWirelessEnabled(true) must be called before open
	 * for the wireless service to be created.
	 */
	private static boolean wirelessEnabled = false;

	/**
	 * Runs on the first use of the class, before any open.
	 */
	static
	{
		DmpLog.iLogcat(TAG, "DmpBase begin load static code.");
		isLoadSuccess = LibraryLoader.load(LIBSTLBASE) && LibraryLoader.load(LIBCURL);

		isLoadNetworkKit = LibraryLoader.load(LIBCRONET);
		if (isLoadNetworkKit)
		{
			isLoadNetworkKit = LibraryLoader.load(LIBNETWORKKIT);
		}

		isLoadSuccess = isLoadSuccess && LibraryLoader.load(LIBDMPBASE);
}

	/**
	 * Native entry points in dmpbase. The wrappers below call most of them only after open has set
	 * isOpened; the natives are also public and can be called directly.
	 */
	public static native void nativeBlackBoxSubmit(String[] inputFileList);

	public static native void nativeCloseLocalFileLog();

	public static native void nativeCloseLogCatLog();

	public static native void nativeCloseNtpClient();

	public static native int nativeCreateTechSupportFile(String filePath);

	public static native int nativeGetAppResidentMemory();

	public static native int nativeGetAppVirtualMemory();

	public static native int nativeGetBlackBoxTaskNum();

	public static native int nativeGetCpuUsage();

	public static native String nativeGetCpuUsageHistory();

	public static native long nativeGetCrashBootTime(String crashFile);

	public static native String nativeGetCrashCause(String crashFile);

	public static native String[] nativeGetCrashList();

	public static native String nativeGetCrashReport(String crashFile);

	public static native long nativeGetCrashTime(String crashFile);

	public static native String nativeGetDevUid();

	public static native String nativeGetDevUuid();

	public static native String nativeGetDmpBaseVer();

	public static native String nativeGetDmpConfigString(String section, String key);

	public static native int nativeGetFreeMemory();

	public static native long nativeGetNtpTime();

	public static native int nativeGetTotalMemory();

	public static native long nativeGetUpTime();

	public static native void nativeInitAres();

	public static native boolean nativeIsUnderDebug();

	public static native int nativeOnConstruct(String appPath, String libPath, String logFilePath, int crashLogFileMaxCount);

	public static native void nativeOnDestruct();

	public static native void nativeOpenLocalFileLog(String logFilePath, int logLevel);

	public static native void nativeOpenLocalFileLogWithParam(String logFilePath, int logLevel, int logFileMaxSize, int logFileMaxCount);

	public static native void nativeOpenLogCatLog(int logLevel);

	public static native int nativeOpenNtpClient(String serverAddr);

	public static native int nativeSetAppPackageName(String appName);

	public static native void nativeSetAppPackageShortName(String packageName);

	public static native int nativeSetCaCertPath(String certsPath);

	public static native void nativeSetDomainList(String jsonDomainList);

	public static native void nativeSetHttpProtocol(int protocol);

	public static native int nativeSetJsonConfig(String jsonCfg);

	public static native void nativeSetLocalFileLogLevel(int logLevel);

	public static native void nativeSetLogCatLogLevel(int logLevel);

	public static native void nativeSetWifiProxy(String IPPortPair);

	public static native void nativeWriteCrashLog(String appName);

	public static native void nativeWriteLog(int level, String tag, String fmt, int lineNumber, String message);

	/**
	 * Only records the flag for isLibMPLoaded; nothing is loaded here.
	 */
	public static void setLibMPLoaded(boolean isMPLoaded)
	{
		DmpBase.isMPLoaded = isMPLoaded;
	}

	// 上报黑匣子数据
	public static synchronized void blackBoxSubmit(String[] fileList)
	{
		if (isOpened)
		{
			// A null list is rejected before it reaches native code; before open nothing is
			// submitted and only an error is logged.
			if (null == fileList)
			{
				DmpLog.eLogcat(TAG, "blackBoxSubmit fail, input_file_list is null !");
				return;
			}

			nativeBlackBoxSubmit(fileList);
			return;
		}

		DmpLog.eLogcat(TAG, "blackBoxSubmit fail.Should Call DmpBase.Open(this) before !");
		return;
	}

	/**
	 * 释放base库使用过程中申请的系统资源
	 */
	public static synchronized void close()
	{
		DmpLog.iLogcat(TAG, "DmpBase.Close()");
		if (null != startupHandler)
		{
			// Drops pending startup messages so the listener gets no status after close.
			startupHandler.removeCallbacksAndMessages(null);
		}
		// Ends the startup looper; open will not start it again because isOpened stays true.
		STARTUP_THREAD.quit();
	}

	public static synchronized void closeLocalFileLog()
	{
		if (isOpened)
		{
			nativeCloseLocalFileLog();
		}
		else
		{
			DmpLog.eLogcat(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
		}
	}

	public static synchronized void closeLogCatLog()
	{
		if (isOpened)
		{
			nativeCloseLogCatLog();
			DmpLog.dLogcat(TAG, "DmpBase.closeLogCatLog");
		}
		else
		{
			DmpLog.eLogcat(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
		}

		// The Java-side log levels are set to 10 even when open has not run; open also treats
		// level 10 as a request to close both native logs.
		DmpLog.updateLogLevel(10);
		PlayerLog.updateLogLevel(10);
	}

	public static synchronized void closeNtpClient()
	{
		if (isOpened)
		{
			nativeCloseNtpClient();
			return;
		}

		DmpLog.eLogcat(TAG, "closeNtpClient fail.Should Call DmpBase.Open(this) before");
		return;
	}

	// To make sure the resolution is correct, try decreasing resolution.
	private static void configMediaCodec(final int[] output)
	{
		// Writes the first size the AVC decoder accepts into output[0] and output[1]. If the
		// decoder cannot be created, or no size configures, output is left as passed in, e.g. {0,
		// 0} from detectDevMaxResolution.
		MediaCodec codec = null;
		try
		{
			codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
		}
		catch (Exception e)
		{
			DmpLog.eLogcat(TAG, "CreateDecoderByType Error:" + e);
			return;
		}

		// A configure that throws moves on to the next smaller pair. Example: a decoder that
		// rejects 4096x2160 and 3840x2160 but accepts 1920x1080 yields output {1920, 1080}.
		for (int i = 0; i < widthArray.length; ++i)
		{
			try
			{
				MediaFormat format;
				format = MediaFormat.createVideoFormat(
						MediaFormat.MIMETYPE_VIDEO_AVC,
						widthArray[i],
						heightArray[i]);
				DmpLog.iLogcat(TAG, "begin config:" + format.toString());
				codec.configure(format, null, null, 0);
			}
			catch (Exception e)
			{
				DmpLog.eLogcat(TAG, "ConfigError:" + e);
				continue;
			}
			output[0] = widthArray[i];
			output[1] = heightArray[i];
			DmpLog.iLogcat(TAG, "The maximum resolution detected is:" + output[0] + " x " + output[1]);
			break;
		}

		// The decoder is released after probing, however the loop ended.
		if (null != codec)
		{
			codec.release();
		}
	}

	public static synchronized void copyChinaDrmDatFiles()
	{
		// Stops at the first failed copy and leaves the flag false, so a later call retries all
		// four files, including any already copied.
		if (copyChinaDrmDatFilesSuccess)
		{
			return;
		}
		else
		{
			DmpLog.iLogcat(TAG, "begin copyChinaDrmDatFiles");
		}
		// Needs the context set by open; the files go under dataDir/ChinaDrmSecureStore.
		String targetDir = context.getApplicationInfo().dataDir + File.separator + "ChinaDrmSecureStore";
		boolean ret = FileUtils.copyAsset(context, ENC_COMPONET3_FILE, targetDir, ENC_COMPONET3_FILE);
		if (!ret)
		{
			DmpLog.iLogcat(TAG, "copyAssetsFiles ENC_COMPONET3_FILE failed");
			return;
		}

		ret = FileUtils.copyAsset(context, COMPONET3_FILE, targetDir, COMPONET3_FILE);
		if (!ret)
		{
			DmpLog.iLogcat(TAG, "copyAssetsFiles COMPONET3_FILE failed");
			return;
		}

		ret = FileUtils.copyAsset(context, WORK_KEY_FILE, targetDir, WORK_KEY_FILE);
		if (!ret)
		{
			DmpLog.iLogcat(TAG, "copyAssetsFiles WORK_KEY_FILE failed");
			return;
		}

		ret = FileUtils.copyAsset(context, SALT_FILE, targetDir, SALT_FILE);
		if (!ret)
		{
			DmpLog.iLogcat(TAG, "copyAssetsFiles SALT_FILE failed");
			return;
		}

		copyChinaDrmDatFilesSuccess = true;

		DmpLog.iLogcat(TAG, "end copyChinaDrmDatFiles");
	}

	public static synchronized int createTechSupportFile(String filePath)
	{
		if (isOpened)
		{
			// -2 is returned both for a null path and for a call before open.
			if (null == filePath)
			{
				DmpLog.eLogcat(TAG, "createTechSupportFile fail, file_path is null");
				return -2;
			}

			return nativeCreateTechSupportFile(filePath);
		}

		DmpLog.eLogcat(TAG, "createTechSupportFile fail.Should Call DmpBase.Open(this) before ");
		return -2;
	}

	// 隐藏url敏感信息
	public static synchronized String darkenString(String url)
	{
		String result;

		// A null url gives an empty string, not null.
		if (null == url)
		{
			return "";
		}

		result = url;

		// 参数域敏感信息过滤
		int parameterIndex = result.indexOf("?");
		if (parameterIndex > 0 && parameterIndex + 1 < result.length())
		{
			result = result.replace(result.substring(parameterIndex + 1, result.length()), "******");
		}

		// 域名和文件路径敏感信息过滤
		int hostStartIndex = 0;
		// The host starts after "://" when present, else at index 0, so a string without a scheme
		// is treated the same way.
		int protocolSplitIndex = result.indexOf("://");
		if (protocolSplitIndex >= 0)
		{
			hostStartIndex = protocolSplitIndex + 3;
		}

		// pathStartIndex is the first '/' after the host and leastHideIndex the last '/' in the
		// string; the text between them is masked, or everything after the first '/' when only one
		// '/' follows the host.
		int pathStartIndex = result.indexOf("/", hostStartIndex);
		int leastHideIndex = result.lastIndexOf("/");
		if (pathStartIndex >= 0 && leastHideIndex >= 0)
		{
			pathStartIndex = pathStartIndex + 1;
			// A url that ends at its first '/' has no path to mask.
			if (pathStartIndex == result.length())
			{
				return result;
			}

			if (pathStartIndex > leastHideIndex)
			{
				leastHideIndex = result.length();
			}
			else if (pathStartIndex == leastHideIndex)
			{
				return result;
			}
			else
			{
				DmpLog.dLogcat(TAG, "do nothing");
			}
			result = result.replace(result.substring(pathStartIndex, leastHideIndex), "******");
		}

		return result;
	}

	public static void detectDevMaxResolution()
	{
		// Each call starts a new thread; once a result is stored, later probes return early.
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				DmpLog.iLogcat(TAG, "detectDevMaxResolution begin.");
				// This check goes through a synchronized getter, so a probe started from open
				// waits until open releases the DmpBase lock.
				if (hasDmpBaseDeviceResolution(DEVICE_RESOLUTION_AVC))
				{
					DmpLog.iLogcat(TAG, "detectDevMaxResolution exist.");
					return;
				}

				int[] output = new int[]
				{ 0, 0 };
				configMediaCodec(output);
				// A zero product means no size configured or the decoder could not be created;
				// nothing is saved, and the next call probes again.
				if (output[0] * output[1] > 0)
				{
					saveDeviceResolution(DEVICE_RESOLUTION_AVC, output[0], output[1]);
				}

				DmpLog.iLogcat(TAG, "detectDevMaxResolution end.");
			}
		});
		thread.start();
	}

	public static synchronized int getAppResidentMemory()
	{
		// Like the other counters below, this returns 0 before open without calling native code.
		if (isOpened)
		{
			return nativeGetAppResidentMemory();
		}

		DmpLog.eLogcat(TAG, "getAppResidentMemory fail.Should Call DmpBase.Open(this) before");
		return 0;
	}

	public static synchronized int getAppVirtualMemory()
	{
		if (isOpened)
		{
			return nativeGetAppVirtualMemory();
		}

		DmpLog.eLogcat(TAG, "getAppVirtualMemory fail.Should Call DmpBase.Open(this) before");
		return 0;
	}

	public static synchronized int getBlackBoxTaskNum()
	{
		if (isOpened)
		{
			return nativeGetBlackBoxTaskNum();
		}

		DmpLog.eLogcat(TAG, "getBlackBoxTaskNum fail.Should Call DmpBase.Open(this) before");
		return 0;
	}

	public static synchronized int getCpuUsage()
	{
		if (isOpened)
		{
			return nativeGetCpuUsage();
		}

		DmpLog.eLogcat(TAG, "getCpuUsage fail.Should Call DmpBase.Open(this) before");
		return 0;
	}

	public static synchronized long getCrashBootTime(String crashFile)
	{
		if (isOpened)
		{
			// A null file returns 0, the same value as the fallback before open.
			if (null == crashFile)
			{
				DmpLog.eLogcat(TAG, "getCrashBootTime fail, crash_file is null");
				return 0;
			}

			return nativeGetCrashBootTime(crashFile);
		}

		DmpLog.eLogcat(TAG, "getCrashBootTime fail.Should Call DmpBase.Open(this) before");
		return 0;
	}

	public static synchronized String getCrashCause(String crashFile)
	{
		if (isOpened)
		{
			// A null file returns null, the same value as the fallback before open.
			if (null == crashFile)
			{
				DmpLog.eLogcat(TAG, "getCrashCause fail, crash_file is null");
				return null;
			}

			return nativeGetCrashCause(crashFile);
		}

		DmpLog.eLogcat(TAG, "getCrashCause fail.Should Call DmpBase.Open(this) before");
		return null;
	}

	public static synchronized String[] getCrashList()
	{
		if (isOpened)
		{
			// Before open an empty array, not null, is returned, so callers can iterate it without
			// a null check.
			return nativeGetCrashList();
		}

		DmpLog.eLogcat(TAG, "getCrashList fail.Should Call DmpBase.Open(this) before");
		return new String[0];
	}

	public static synchronized String getCrashReport(String crashFile)
	{
		if (isOpened)
		{
			return nativeGetCrashReport(crashFile);
		}

		DmpLog.eLogcat(TAG, "getCrashReport fail.Should Call DmpBase.Open(this) before");
		return null;
	}

	public static synchronized long getCrashTime(String crashFile)
	{
		if (isOpened)
		{
			if (null == crashFile)
			{
				DmpLog.eLogcat(TAG, "getCrashTime fail, crash_file is null");
				return 0;
			}

			return nativeGetCrashTime(crashFile);
		}

		DmpLog.eLogcat(TAG, "getCrashTime fail.Should Call DmpBase.Open(this) before");
		return 0;
	}

	public static synchronized String getDevUid()
	{
		if (isOpened)
		{
			return nativeGetDevUid();
		}

		DmpLog.eLogcat(TAG, "GetDevUid fail.Should Call DmpBase.Open(this) before !");
		return null;
	}

	public static synchronized String getDevUid4AndroidQ()
	{
		// Works without isOpened but needs the context that only open sets; returns null below API
		// 29 (Q).
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
		{
			DmpLog.wLogcat(TAG, "getDevUid4AndroidQ failed, api level is " + Build.VERSION.SDK_INT);
			return null;
		}

		if (null == context)
		{
			DmpLog.wLogcat(TAG, "getDevUid4AndroidQ failed, context is null");
			return null;
		}

		// Fallback chain: device udid, then ANDROID_ID, then a random UUID; the first non-empty
		// one is hashed with HashUtils.hash. In the last case the result differs on every call.
		String uuid = DeviceIdUtils.getUdid();
		if (!StringUtils.isEmpty(uuid))
		{
			DmpLog.iLogcat(TAG, "get udid success");
			return HashUtils.hash(uuid);
		}

		DmpLog.iLogcat(TAG, "get udid failed");
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!StringUtils.isEmpty(androidId))
		{
			DmpLog.iLogcat(TAG, "get android id success");
			return HashUtils.hash(androidId);
		}

		DmpLog.iLogcat(TAG, "get android id failed");
		String generateUuid = UUID.randomUUID().toString();
		if (!StringUtils.isEmpty(generateUuid))
		{
			DmpLog.iLogcat(TAG, "get uuid success");
			return HashUtils.hash(generateUuid);
		}

		DmpLog.iLogcat(TAG, "get uuid failed");
		return null;
	}

	public static synchronized String getDevUuid()
	{
		if (isOpened)
		{
			return nativeGetDevUuid();
		}

		DmpLog.eLogcat(TAG, "GetDevUuid fail.Should Call DmpBase.Open(this) before !");
		return null;
	}

	public static synchronized String getDmpBaseDeviceResolution(String section, String key)
	{
		// Reads a string from the native config by section and key; hasDmpBaseDeviceResolution
		// uses it with the section and key names that saveDeviceResolution writes.
		if (isOpened)
		{
			return nativeGetDmpConfigString(section, key);
		}

		DmpLog.eLogcat(TAG, "getDmpBaseDeviceResolution fail.Should Call DmpBase.Open(this) before");
		return null;
	}

	public static synchronized String getDrmDevUid()
	{
		// Calls the same native method as getDevUuid.
		if (isOpened)
		{
			return nativeGetDevUuid();
		}

		DmpLog.eLogcat(TAG, "getDrmDevUid fail.Should Call DmpBase.Open(this) before !");
		return null;
	}

	public static synchronized int getFreeMemory()
	{
		if (isOpened)
		{
			return nativeGetFreeMemory();
		}

		DmpLog.eLogcat(TAG, "getFreeMemory fail.Should Call DmpBase.Open(this) before");
		return 0;
	}

	public static synchronized long getNtpTime()
	{
		// Returns -1 before open, while the memory and CPU counters return 0.
		if (isOpened)
		{
			return nativeGetNtpTime();
		}

		DmpLog.eLogcat(TAG, "getNtpTime fail.Should Call DmpBase.Open(this) before");
		return -1;
	}

	public static synchronized Object getSDKProperties(SDKPropertiesKey key)
	{
		if (!isOpened)
		{
			DmpLog.eLogcat(TAG, "getSDKProperties failed, Shoule call DmpBase.Open(this) before");
			return null;
		}

		// key must not be null: a switch on a null enum throws NullPointerException.
		switch (key)
		{
			case ALGORITHMSMODE:
			{
				// Always reports mode 1, boxed as an Integer.
				int mode = 1;
				DmpLog.iLogcat(TAG, "ChinaDrm AlgorithmsMode: " + mode);
				return mode;
			}

			default:
			{
				DmpLog.eLogcat(TAG, "getSDKProperties fail.Unsupport key: " + key);
				return null;
			}
		}
	}

	public static synchronized int getTotalMemory()
	{
		if (isOpened)
		{
			return nativeGetTotalMemory();
		}

		DmpLog.eLogcat(TAG, "getTotalMemory fail.Should Call DmpBase.Open(this) before");
		return 0;
	}

	public static synchronized String getWifiMac()
	{
		// Never calls native code: an empty string once opened, null before.
		if (isOpened)
		{
			return "";
		}
		DmpLog.eLogcat(TAG, "getWifiMac fail.Should Call DmpBase.Open(this) before !");
		return null;
	}

	private static boolean hasDmpBaseDeviceResolution(String section)
	{
		// Both keys must be present and non-empty for the section to count as probed; before open
		// both reads return null, which gives false.
		String weight = getDmpBaseDeviceResolution(section, DEVICE_RESOLUTION_KEY_WIDTH);
		String height = getDmpBaseDeviceResolution(section, DEVICE_RESOLUTION_KEY_HEIGHT);
		if (null == weight || null == height || weight.isEmpty() || height.isEmpty())
		{
			DmpLog.iLogcat(TAG, "Failed to check dmpbase resolution:" + weight + " x " + height);
			return false;
		}

		DmpLog.iLogcat(TAG, "dmpbase resolution:" + weight + " x " + height);
		return true;
	}

	public static synchronized boolean isRooted()
	{
		// The root check runs only after open; before it the result is false.
		if (isOpened)
		{
			return RootDetect.isRoot();
		}

		DmpLog.eLogcat(TAG, "isRooted fail.Should Call DmpBase.Open(this) before !");
		return false;
	}

	// 判断app是否在被debug
	public static synchronized boolean isUnderDebug()
	{
		// A connected Java debugger is detected even before open; the native check needs open.
		if (Debug.isDebuggerConnected())
		{
			return true;
		}

		if (isOpened)
		{
			return nativeIsUnderDebug();
		}

		DmpLog.eLogcat(TAG, "IsUnderDebug fail.Should Call DmpBase.Open(this) before !");
		return false;
	}

	public static synchronized int open(Context context, int logLevel, String logFilePath)
	{
		// Overload without a listener.
		return open(context, logLevel, logFilePath, (StartupListener) null);
	}

	public static synchronized int open(Context ctx, int logLevel, String logFilePath, StartupListener listener)
	{
		// Wraps logLevel and logFilePath in a DmpBaseParam, with zeros passed for its other three
		// values.
		return open(ctx, new DmpBaseParam(logLevel, 0, 0, 0, logFilePath), listener);
	}

	/**
	 * base库初始化方法,相当于构造函数
	 *
	 * @param ctx       Context
	 * @param param     DmpBaseParam
	 * @param startupListener 初始化监听
	 * @return 返回值
	 */
	public static int open(Context ctx, DmpBaseParam param, StartupListener startupListener)
	{
		// The whole body holds the DmpBase class lock; the synchronized static methods called
		// below re-enter it on this thread.
		synchronized (DmpBase.class)
		{
			if (ctx == null)
			{
				DmpLog.eLogcat(TAG, "ctx is null");
				return DMP_ERR;
			}

			if (param == null)
			{
				DmpLog.eLogcat(TAG, "DmpBaseParam param is null");
				return DMP_ERR;
			}

			// Logging is set up before the load check so that a failure can be logged; once it
			// succeeds it is not repeated.
			if (!isLogInit)
			{
				isLogInit = DmpLog.init(ctx.getApplicationContext(), LOG_TAG, param.getLogFilePath(), param.getLogLevel());
				PlayerLog.init(param.getLogLevel());
			}

			DmpLog.iLogcat(TAG, "DmpBase.Open() begin, logLevel is:" + param.getLogLevel() + " isLogInit:" + isLogInit);

			// Every call fails when the static block could not load the required libraries; the
			// loads are not retried here.
			if (!isLoadSuccess)
			{
				return DMP_ERR;
			}

			if (!isOpened)
			{
				// The application context is stored rather than ctx, so the static field does not
				// hold a shorter-lived context such as an Activity.
				context = ctx.getApplicationContext();
				LibraryLoader.load(context, LIBDMPBASE);

				// The root status is only logged; it does not stop open.
				if (RootDetect.isRoot())
				{
					DmpLog.wLogcat(TAG, "Device is rooted!");
				}
				else
				{
					DmpLog.iLogcat(TAG, "Device is not rooted!");
				}

				// nativeInitAres runs before nativeOnConstruct, which receives the data dir, the
				// native library dir, the log path and the crash log count. A non-zero result
				// leaves isOpened false, so a later open can try again.
				nativeInitAres();
				if (0 != nativeOnConstruct(context.getApplicationInfo().dataDir, context.getApplicationInfo().nativeLibraryDir, param.getLogFilePath(),
						param.getCrashLogFileMaxCount()))
				{
					DmpLog.eLogcat(TAG, "DMP native construct failed!");
					return DMP_ERR;
				}

				// Set before the rest of the setup because the wrappers called below, such as
				// closeLocalFileLog and openLogCatLog, check it.
				isOpened = true;
				initial_uptime = getUpTime();

				String processName = SystemUtils.getProcessName(context);
				DmpLog.iLogcat(TAG, "processName:" + processName);
				// A process whose name ends in ":player" takes the service branch; every other
				// process takes the client branch.
				boolean isServiceProcess = processName.endsWith(":player");

				if (!isServiceProcess)
				{
					// Without a listener no startup thread is started, startupHandler stays null,
					// and that null is what ClientBinder receives.
					if (null != startupListener)
					{
						STARTUP_THREAD.start();
						Looper loopThread = STARTUP_THREAD.getLooper();
						// getLooper waits until the thread has prepared its looper and returns
						// null if the thread is not alive; isOpened is already true at this point.
						if (null == loopThread)
						{
							DmpLog.eLogcat(TAG, "STARTUP_THREAD getLooper failed!");
							return DMP_ERR;
						}

						startupHandler = new StartupHandler(loopThread);
						DmpBase.startupListener = startupListener;
					}

					ClientBinder.getInstance(context, startupHandler);
					// Honoured only if setWirelessEnabled(true) was called before open.
					if (wirelessEnabled)
					{
						DmpLog.dLogcat(TAG, "open Wireless service");
						Wireless.createService(context);
					}

					// Starts the resolution probe, which stores its result through setJsonConfig.
					detectDevMaxResolution();
				}
				else
				{
					// The service process installs a default handler for uncaught exceptions in
					// all threads and starts ANR monitoring.
					DmpExceptionHandler crashHandler = new DmpExceptionHandler(context);
					Thread.setDefaultUncaughtExceptionHandler(crashHandler);
					crashHandler.startAnrMonitor();

					// Level 10 closes both native logs; any other level opens the file log with
					// the size and count limits from param, then logcat.
					if (param.getLogLevel() == 10)
					{
						closeLocalFileLog();
						closeLogCatLog();
					}
					else
					{
						openLocalFileLog(param.getLogFilePath(), param.getLogLevel(), param.getLogFileMaxSize(), param.getLogFileMaxCount());
						openLogCatLog(param.getLogLevel());
					}

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
					{
						ChinaDrmPreLoadThread chinaDrmPreLoadThread = new ChinaDrmPreLoadThread();
						chinaDrmPreLoadThread.start();
					}

					try
					{
						// The saved bundle path is applied and kept in currentCertPath before the
						// update thread starts, because that thread picks the target file name
						// from it.
						String latestCertsPath = readSystemSettings(context, CURRENT_CERTS_PATH);
						if (latestCertsPath != null && !latestCertsPath.isEmpty())
						{
							currentCertPath = FileUtils.getCanonicalPath(new File(latestCertsPath));
							nativeSetCaCertPath(currentCertPath);
						}

						UpdateCertificatesThread updateCertificatesThread = new UpdateCertificatesThread();
						updateCertificatesThread.start();
					}
					catch (RuntimeException runtimeException)
					{
						DmpLog.wLogcat(TAG, "read or set ca certs path failed, RuntimeException.");
					}
					catch (Exception e)
					{
						DmpLog.eLogcat(TAG, "read or set ca certs path failed!");
					}

					// Copy ChinaDrm Dat files
					copyChinaDrmDatFiles();

					try
					{
						// ContextUtils is set up only when both network kit libraries loaded; an
						// Error such as a linkage failure is caught as well and leaves
						// initNetworkKitSuccess false.
						if (isLoadNetworkKit)
						{
							DmpLog.wLogcat(TAG, "before org.chromium.base.ContextUtils");
							ContextUtils.initApplicationContext(ctx);
							initNetworkKitSuccess = true;
						}
					}
					catch (Exception e)
					{
						DmpLog.wLogcat(TAG, "ContextUtils.initApplicationContext exception");
					}
					catch (Error error)
					{
						DmpLog.wLogcat(TAG, "ContextUtils.initApplicationContext error");
					}
				}

				String appName = ctx.getPackageName();
				try
				{
					// The short name is the part after the last '.': com.example.player gives
					// player, and a name without dots is used whole.
					int packageSeparator = appName.lastIndexOf('.');
					if (-1 == packageSeparator)
					{
						nativeSetAppPackageShortName(appName);
					}
					else
					{
						nativeSetAppPackageShortName(appName.substring(packageSeparator + 1));
					}
				}
				catch (StringIndexOutOfBoundsException e)
				{
					DmpLog.wLogcat(TAG, "packageName is error, can't set package short name, error name: " + appName);
				}

				DmpLog.iLogcat(TAG, "DmpBase.Open() end");
				// DMP_LOGINIT_ERR (1) still means the setup ran; only DmpLog.init failed.
				return isLogInit ? DMP_OK : DMP_LOGINIT_ERR;
			}
			else
			{
				DmpLog.iLogcat(TAG, "DmpBase.Open() already called.");
				// Repeat calls change nothing, not even the listener, and return the same code as
				// before.
				return isLogInit ? DMP_OK : DMP_LOGINIT_ERR;
			}
		}
	}

	public static synchronized void openLocalFileLog(String logFilePath, int logLevel)
	{
		if (isOpened)
		{
			nativeOpenLocalFileLog(logFilePath, logLevel);
			DmpLog.dLogcat(TAG, "DmpBase.openLocalFileLog(" + logFilePath + " , " + logLevel + ")");
		}
		else
		{
			DmpLog.eLogcat(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
		}
	}

	/**
	 * Variant with rotation limits, used by open in the service process.
	 */
	public static synchronized void openLocalFileLog(String logFilePath, int logLevel, int logFileMaxSize, int logFileMaxCount)
	{
		if (isOpened)
		{
			nativeOpenLocalFileLogWithParam(logFilePath, logLevel, logFileMaxSize, logFileMaxCount);
			DmpLog.dLogcat(TAG,
					"DmpBase.openLocalFileLog(" + logFilePath + " , " + logLevel + " , " + logFileMaxSize + " , " + logFileMaxCount + ")");
		}
		else
		{
			DmpLog.eLogcat(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
		}
	}

	public static synchronized void openLogCatLog(int logLevel)
	{
		if (isOpened)
		{
			nativeOpenLogCatLog(logLevel);
			DmpLog.dLogcat(TAG, "DmpBase.openLogCatLog(" + logLevel + ")");
		}
		else
		{
			DmpLog.eLogcat(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
		}

		// The Java-side DmpLog and PlayerLog levels follow logLevel even when open has not run.
		DmpLog.updateLogLevel(logLevel);
		PlayerLog.updateLogLevel(logLevel);
	}

	public static synchronized int openNtpClient(String serverAddr)
	{
		if (isOpened)
		{
			return nativeOpenNtpClient(serverAddr);
		}
		DmpLog.eLogcat(TAG, "openNtpClient fail.Should Call DmpBase.Open(this) before");
		// -1 is the fallback before open.
		return -1;
	}

	public static String readSystemSettings(Context ctx, String key)
	{
		// Reads the private "dmpbase" preferences file; returns null when the key was never
		// written. Works without open.
		SharedPreferences sp = ctx.getSharedPreferences("dmpbase", Context.MODE_PRIVATE);
		return sp.getString(key, null);
	}

	private static void saveDeviceResolution(String section, int width, int height)
	{
		String sWidth = DEVICE_RESOLUTION_KEY_WIDTH + "\":\"" + width + "\",\"";
		String sHeight = DEVICE_RESOLUTION_KEY_HEIGHT + "\":\"" + height + "\"}}";
		String prefix = "{\"" + section + "\": { \"";
		// Example: section DeviceResolutionAvc, 1920 and 1080 give {"DeviceResolutionAvc": {
		// "MaxWidth":"1920","MaxHeight":"1080"}}, with the values stored as strings.
		String commitJson = prefix + sWidth + sHeight;
		DmpLog.iLogcat(TAG, "saveDeviceResolution:commitJson=" + commitJson);
		int ret = setJsonConfig(commitJson);
		// Only -1 counts as failure; DMP_ERR is -1, so the fallback of setJsonConfig before open
		// is caught too.
		if (ret == -1)
		{
			DmpLog.wLogcat(TAG, "saveDeviceResolution:failed to setJsonConfig");
		}
	}


	public static synchronized int setAppPackageName(String packageName)
	{
		if (isOpened)
		{
			return nativeSetAppPackageName(packageName);
		}

		DmpLog.eLogcat(TAG, "setAppPackageName fail.Should Call DmpBase.Open(this) before");
		return DMP_ERR;
	}

	public static synchronized void setDomainList(String domainList)
	{
		if (isOpened)
		{
			nativeSetDomainList(domainList);
			return;
		}

		DmpLog.eLogcat(TAG, "setDomainList fail.Should Call DmpBase.Open(this) before");
		return;
	}

	public static synchronized void setHttpProtocol(int httpVer)
	{
		if (!isOpened)
		{
			DmpLog.eLogcat(TAG, "setHttpProtocol fail.Should Call DmpBase.Open(this) before !");
			return;
		}

		nativeSetHttpProtocol(httpVer);
	}

	public static synchronized int setJsonConfig(String jsonString)
	{
		if (isOpened)
		{
			return nativeSetJsonConfig(jsonString);
		}

		DmpLog.eLogcat(TAG, "setJsonConfig fail.Should Call DmpBase.Open(this) before");
		// DMP_ERR (-1) is returned before open.
		return DMP_ERR;
	}

	public static synchronized void setLocalFileLogLevel(int logLevel)
	{
		if (isOpened)
		{
			nativeSetLocalFileLogLevel(logLevel);
			DmpLog.dLogcat(TAG, "DmpBase.SetLocalFileLogLevel(" + logLevel + ")");
		}
		else
		{
			DmpLog.eLogcat(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
		}
	}

	public static synchronized void setLogCatLogLevel(int logLevel)
	{
		if (isOpened)
		{
			nativeSetLogCatLogLevel(logLevel);
			DmpLog.dLogcat(TAG, "DmpBase.setLogCatLogLevel(" + logLevel + ")");
		}
		else
		{
			DmpLog.eLogcat(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
		}

		// As in openLogCatLog, the Java-side levels change even before open.
		DmpLog.updateLogLevel(logLevel);
		PlayerLog.updateLogLevel(logLevel);
	}

	public static synchronized int setSDKProperties(SDKPropertiesKey key, Object value)
	{
		if (!isOpened)
		{
			DmpLog.eLogcat(TAG, "setSDKProperties fail.Should Call DmpBase.Open(this) before");
			return DMP_ERR;
		}

		switch (key)
		{
			case APP_PACKAGENAME:
			{
				// Only APP_PACKAGENAME with a String value is accepted; it is sent through
				// ClientBinder as command 1111.
				if (value instanceof String)
				{
					ClientBinder binder = ClientBinder.getInstance(null);
					try
					{
						Object object = binder.dmpExecute(1111, new RemoteParameter(value));
						// The reply is turned into text and parsed, and only 0 means success; a
						// reply that is not a number throws NumberFormatException, which ends in
						// DMP_ERR.
						String resultCode = String.valueOf(object);
						int result = Integer.parseInt(resultCode);
						if (result == 0)
						{
							return DMP_OK;
						}
					}
					catch (Exception e)
					{
						DmpLog.eLogcat(TAG, "ACTION_SET_APP_PACKAGE_NAME: " + e.getMessage());
					}

					return DMP_ERR;
				}

				DmpLog.eLogcat(TAG, "setSDKProperties of APP_PACKAGENAME fail. Not String value");
				return DMP_ERR;
			}

			default:
			{
				DmpLog.eLogcat(TAG, "setSDKProperties fail.Unsupport key: " + key);
				return DMP_ERR;
			}
		}
	}

	public static void setWirelessEnabled(boolean flag)
	{
		DmpLog.iLogcat(TAG, "Wireless setWirelessEnabled:" + flag);
		// Stores the flag for open and passes it on to Wireless at once; there is no isOpened
		// check.
		wirelessEnabled = flag;
		Wireless.setWirelessEnabled(flag);
	}

	public static void switchDmpLog(int logLevel, String tag)
	{
		ClientBinder binder = ClientBinder.getInstance(null);
		try
		{
			// Sends command 1101 with {tag, level as text}; it works without open, and failures
			// are only logged.
			String[] param = new String[2];
			param[0] = tag;
			param[1] = String.valueOf(logLevel);
			binder.dmpExecute(1101, new RemoteParameter(param));
		}
		catch (Exception e)
		{
			LogMessageBuilder.logException(e, LogMessageBuilder.create("ACTION_SWITCH_LOG: "), TAG);
		}
	}

	public static synchronized void writeLog(int logLevel, String logTag, String content)
	{
		if (isOpened)
		{
			if (Thread.currentThread().getStackTrace().length > LOG_LEVEL_INDEX)
			{
				StackTraceElement element = Thread.currentThread().getStackTrace()[LOG_LEVEL_INDEX];
				String className = element.getClassName();
				int classLine = element.getLineNumber();
				nativeWriteLog(logLevel, logTag, StringUtils.formatClassName(className, "."), classLine, content);
			}
			else
			{
				nativeWriteLog(logLevel, logTag, "HAPlayer", 0, content);
			}
		}
		else
		{
			// Before open the message goes to logcat through DmpLog, without class or line.
			DmpLog.printLogByLogcat(logLevel, logTag, content);
		}
	}

	public static synchronized void writeRawLog(int logLevel, String logTag, String fileName, int line, String content)
	{
		// The caller gives the file name and line directly, so no stack walk is done.
		if (isOpened)
		{
			nativeWriteLog(logLevel, logTag, fileName, line, content);
		}
		else
		{
			DmpLog.printLogByLogcat(logLevel, logTag, content);
		}
	}

	public static void writeSystemSettings(Context ctx, String key, String value)
	{
		SharedPreferences sp = ctx.getSharedPreferences("dmpbase", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the saved bundle path is on disk once this returns.
		editor.commit();
	}

	public static synchronized String getDmpBaseVer()
	{
		// No isOpened guard: it calls native code directly.
		return nativeGetDmpBaseVer();
	}


	public static long getInitialTime()
	{
		// 0 until open succeeds.
		return initial_uptime;
	}

	public static String getLoadSoErrorMessage()
	{
		return LibraryLoader.getErrorMessage();
	}

	public static int getNetworkType()
	{
		// Uses the context set by open; before open context is still null.
		return SystemUtils.getNetworkType(context);
	}

	public static long getUpTime()
	{
		// Milliseconds since boot, not counting deep sleep.
		return android.os.SystemClock.uptimeMillis();
	}

	public static int getWirelessErrorCode()
	{
		return Wireless.getWirelessErrorCode();
	}

	public static String getWirelessErrorMessage()
	{
		return Wireless.getWirelessErrorMessage();
	}

	public static boolean isInitNetworkKitSuccess()
	{
		return initNetworkKitSuccess;
	}

	public static boolean isLibMPLoaded()
	{
		return isMPLoaded;
	}

	public synchronized static boolean isLibSuccess()
	{
		// Reports whether open got through native construction, not just whether the libraries
		// loaded.
		return isOpened;
	}

	/**
	 * Keys for getSDKProperties and setSDKProperties; each method handles only one of them and
	 * rejects the other.
	 */
	public enum SDKPropertiesKey
	{
		// 应用包名，字符串类型
		APP_PACKAGENAME,

		// 加解密算法的模式.参数类型: Integer
		ALGORITHMSMODE
	}
}
