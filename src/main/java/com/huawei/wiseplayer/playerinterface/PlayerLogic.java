/*
 * Abstract player layer that runs its own event loop, where native and proxy callbacks are turned
 * into listener notifications. logicInit starts two looper threads, one for the logic handler and
 * one for the buffer handler, and handleSendMessage sends each message to one of them; what -100
 * goes to both and stops both loops. While playing, a single-thread scheduler ticks every TICK
 * milliseconds to call updateDuration and the optional update hooks. Error messages reach
 * listeners only while the play parameters' error count is zero. A 30-second buffering watchdog
 * (what 16) is armed while buffering is under 100 percent and raises an error if it fires.
 */
package com.huawei.wiseplayer.playerinterface;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.huawei.wiseplayer.dmpbase.DmpBase;
import com.huawei.wiseplayer.dmpbase.DmpLock;
import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wiseplayer.download.DownloadParameter;
import com.huawei.wiseplayer.ott.eop.OTTEop;
import com.huawei.wiseplayer.peplayerinterface.PEBWSwitchInfo;
import com.huawei.wiseplayer.peplayerinterface.PECdnInfo;
import com.huawei.wiseplayer.peplayerinterface.PEHttpDownInfo;
import com.huawei.wiseplayer.peplayerinterface.PESegDownInfo;
import com.huawei.wiseplayer.peplayerinterface.PESegmentFrameInfo;
import com.huawei.wiseplayer.playerinterface.outputblocking.MediaRouterCallback;
import com.huawei.wiseplayer.playerinterface.outputblocking.PowerCheck;
import com.huawei.wiseplayer.playerinterface.parameter.HASetParam;
import com.huawei.wiseplayer.playerinterface.parameter.PlayerPara;
import com.huawei.wiseplayer.so.PlayerProxyListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WarningLogger;
import unnamed.ExceptionLogger;
import unnamed.AppResources;
import unnamed.ErrorLogger;

public abstract class PlayerLogic extends PlayerBase
        implements PlayerProxyListener {
    /**
     * Used both as the scheduler period in milliseconds and as the number of ticks between debug
     * checks, so at 100 ms per tick the debug check runs about every 100 × 100 ms = 10 s.
     */
    private static final int TICK = 100;
    private static final String TAG = "HAPlayer_PlayerLogic";
    /**
     * Shared by all instances; each thread started by logicInit takes the next value for its name.
     */
    private static int threadId = 0;

    public MediaRouterCallback routerCallback = null;
    public Rect surfaceRectangel = null;

    public static final int SOFTWARE_DECODE = 0;
    public static final int HARDWARE_DECODE = 1;
    public static final int AUTO_DECODE = 2;
    public static final int UNKNOWN_DECODE = -1;

    public NetMedia mediaType = NetMedia.HLS;
    public TimeShiftTimer timer = null;
    public String uuid = null;
    public PlayerPara playPara = new PlayerPara();
    public PlayerProxy playProxy = null;
    public boolean mIsPlayed = false;
    public boolean hasStarted = false;
    /**
     * Set true in the constructor and false in logicRelease; volatile because it is read on the
     * looper threads and the scheduler thread.
     */
    public volatile boolean initialed = false;
    /**
     * Raised once by each of the two threads started in logicInit, so it reaches 2 after both
     * threads run; this class never lowers it.
     */
    private volatile AtomicInteger clientRefCnt = new AtomicInteger(0);

    public int lastReportBandwidth = 0;
    private Surface surface;
    public PECdnInfo lastCdnInfo = null;
    private int useProxy = 0;
    
    public static final String MEDIA_START_ERROR = "Media Start Error";
    public static final String MEDIA_INTERRUPTION_ERROR="Media Interruption";
    
    private PowerCheck powerCheck = null;
    public static final String DRM_ERROR = "DRM Error";
    private final DmpLock playedLock = new DmpLock();
    private boolean checkDebugMode = true;
    /**
     * Starts at TICK so the first tick's increment gives 101 >= 100 and the debug check runs at
     * once; logicStop resets it to TICK for the same reason.
     */
    private int checkDebugModeCount = TICK;

    private Handler eventHandler = null;
    private Handler bufferHandler = null;
    private ScheduledExecutorService mExecutorService = null;
	private boolean needUpdatePlayerBuf =false;
	private boolean needUpdateDonglePlayer = false;
	private boolean needGetBlackOut = false;
	private int traceLogTick = 0;
	/**
	 * -1 means no watchdog is armed; otherwise it holds the percent that the pending what-16
	 * message was armed with.
	 */
	private int lastCheckBufferPerecent = -1;
	private Context context = null;
	/**
	 * Set true by buffering updates (what 3) and false by what 17; decides whether
	 * onBufferingUpdate arms or clears the watchdog.
	 */
	private boolean needBufferCheck = true;

	public static final String AUDIO_KEY_SET_ID = "AudioKeySetId";
	public static final String VIDEO_KEY_SET_ID = "VideoKeySetId";

	/**
	 * Each instance gets a random UUID and is marked initialised before logicInit runs.
	 */
	public PlayerLogic() {
		uuid = UUID.randomUUID().toString();
	    initialed = true;
	}

    /**
     * Both handlers are created inside their own threads after Looper.prepare, so each is bound to
     * that thread's looper. Until both threads have run, the handler fields stay null and
     * handleSendMessage drops messages with a warning.
     */
    public void logicInit() {
    	new Thread(new Runnable() {
			
            @Override
			public void run() {
            	addClientRefCnt();
				Looper.prepare();
				eventHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						dealLogicMessage(msg);
					}
				};
				// Blocks until the looper is quit by a what -100 message; the exit log line runs
				// only after that.
				Looper.loop();
				ExceptionLogger.log(new StringBuilder("InstanceId:"), instanceID, " logicInit thread to exit",
						TAG);
			}
		}, "LogicThread :" + getThreadId()).start();
    	new Thread(new Runnable() {
			
            @Override
			public void run() {
            	addClientRefCnt();
				Looper.prepare();
				bufferHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						dealBufferMessage(msg);
					}
				};
				Looper.loop();
				ExceptionLogger.log(new StringBuilder("InstanceId:"), instanceID, " logicInit bufferHandler thread to exit",
						TAG);
			}
		}, "LogicThread :" + getThreadId()).start();
    }
    
	/**
	 * Runs on the buffer thread and acts only on what 3 (buffering update), 13 (native player
	 * event) and -100 (quit); any other message is dropped.
	 */
	private void dealBufferMessage(Message msg) {
		switch (msg.what) {
			case 3:
				needBufferCheck = true;
				onBufferingUpdate(msg.arg1);
				break;
			case 13:
				processPEPlayerEvent(msg.arg1, msg.arg2, msg.obj);
				break;
			case -100:
		        Looper.myLooper().quit();
		        // Runs after quit() because quit only stops later messages; the current handler
		        // call still finishes.
		        delayCleanClientPlayer();
		        break;
			default:
				break;
			}
	}
    
    /**
     * The checks run in a fixed order. Quit (-100) is handled first, so it still works after an
     * error has been reported or after logicRelease has cleared initialed. After that, every
     * message is dropped once an error count has been recorded.
     */
    private void dealLogicMessage(Message msg){
		if (msg.what == -100) {
			Looper.myLooper().quit();
			delayCleanClientPlayer();
			return;
		}
    	if (playPara != null && playPara.getErrReportCnt() > 0) {
			PlayerLog.i(TAG, "InstanceId:" + instanceID
					+ " handleMessage but errcnt > 0 so needn't send msg.what:" + msg.what + " arg1:" + msg.arg1
					+ "arg2: " + msg.arg2);
    		return;
    	}
    	if (initialed == false) {
    		return; 
    	}
    	switch (msg.what) {
		case 200:
			PlayerLog.d(TAG, "InstanceId:" + instanceID
					+ " handleMessage HAInternalMessage.HA_MESSAGE_INFO, InfoType = " + msg.arg1 + ", InfoCode = "
					+ msg.arg2);
			notifyInfo(this, msg.arg1, msg.arg2, msg.obj);
			break;
		case 1:
			// The prepared notice fires once per internal-start cycle. A nonzero arg1 skips
			// notifyPrepared but still sets the flag, so later prepared messages are only logged.
			if (playPara != null && playPara.isInternalStart() == false) {
				ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID,
						" handleMessage HAInternalMessage.HA_MESSAGE_PREPARED", TAG);
				if (msg.arg1 == 0) {
					notifyPrepared(this);
				}
				playPara.setInternalStart(true);
			} else {
				ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID,
						" handleMessage HAInternalMessage.HA_MESSAGE_PREPARED but internal state, needn't send msg",
						TAG);
			}
			break;
		case 15:
			ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID, " handleMessage HAInternalMessage.HA_MESSAGE_START_PLAYING", TAG);
			notifyStartPlaying(this);
			break;
		case 5:
			PlayerLog.d(TAG, "InstanceId:" + instanceID + " videoSizeChange WxH:" + msg.arg1 + "x" + msg.arg2);
			notifyVideoSizeChanged(this, msg.arg1, msg.arg2);
			break;
		case 100:
			handleErrorMessage(msg);
			break;
		case 4:
			notifySeekComplete(this);
			ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID, " handleMessage seek complete", TAG);
			break;
		case 3:
			PlayerLog.i(TAG,
					"InstanceId:" + instanceID + " handleMessage HAInternalMessage.HA_MESSAGE_BUFFERING_UPDATE, buffering:"
							+ msg.arg1);
			// Unlike what 17, this update can arm or clear the buffering watchdog.
			needBufferCheck = true;
			onBufferingUpdate(msg.arg1);
			break;
		case 17:
			needBufferCheck = false;
			onBufferingUpdate(msg.arg1);
			break;
		case 2:
			notifyCompletion(this);
			ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID,
					" handleMessage HAInternalMessage.HA_MESSAGE_PLAYBACK_COMPLETE", TAG);
			break;
		case 6:
			// A position of zero or less is not stored, so the last good position is kept.
			int position = getPlayerPosition();
			if (playPara != null && position > 0) {
				playPara.setPlayPosition(position);
			} else {
				WarningLogger.log(new StringBuilder("InstanceId:"), instanceID,
						" handleMessage HAInternalMessage.HA_MESSAGE_POSITION fail", TAG);
			}
			break;
		case 7:
			ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID,
					" handleMessage HAInternalMessage.HA_MESSAGE_PLAYBACK_COMPLETE before", TAG);
			notifyHttpMonitor(this, 808, msg.arg2,
					(PEHttpDownInfo) msg.obj);
			ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID,
					" handleMessage HAInternalMessage.HA_MESSAGE_PLAYBACK_COMPLETE end", TAG);
			break;
		case 9:
			ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID,
					" handleMessage HAInternalMessage.HA_MESSAGE_SEGMENT_DOWN_INFO before", TAG);
			notifySegMonitor(this, 809, msg.arg2,
					(PESegDownInfo) msg.obj);
			ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID,
					" handleMessage HAInternalMessage.HA_MESSAGE_SEGMENT_DOWN_INFO end", TAG);
			break;
		case 8:
			ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID,
					" handleMessage HAInternalMessage.HA_MESSAGE_BWSWITCH_INFO before", TAG);
			notifyBWSwitchMonitor(this, 810, msg.arg2,
					(PEBWSwitchInfo) msg.obj);
			ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID,
					" handleMessage HAInternalMessage.HA_MESSAGE_BWSWITCH_INFO end", TAG);
			break;
		case 23:
			ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID,
					" handleMessage HAInternalMessage.HA_MESSAGE_DECRYPT_INFO before", TAG);
			notifyDecryptMonitor(this, 1310, msg.arg2,
					(PESegmentFrameInfo) msg.obj);
			ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID,
					" handleMessage HAInternalMessage.HA_MESSAGE_DECRYPT_INFO end", TAG);
			break;
		case -101:
			// The base startOnly is empty, so this acts only if an override supplies behaviour.
			startOnly();
			break;
		case 13:
			// The same what 13 can also reach the buffer thread; it lands here when
			// handleSendMessage did not route it there by arg1.
			processPEPlayerEvent(msg.arg1, msg.arg2, msg.obj);
			break;
		case 14:
			handleSendMessage(200, 805, 0, msg.obj);
			break;
		case 16:
			// buffering did not complete within the check period
			handleSendMessage(100, 200, msg.arg2, null);
			break;

		case -104:
			// Refreshes with an empty URL and isVOD false; the base refreshUrl only logs.
			refreshUrl("", false);
			break;

		case -103:
			// Configuration strings are dispatched by the code in arg2. Non-string objects and
			// unknown codes are ignored, apart from a log line for unknown codes.
			if (msg.obj != null && msg.obj instanceof String) {
				String configInfo = (String) msg.obj;
				if (msg.arg2 == 242316819) {
					notifyHAEvent("OM100", configInfo);
				} else if (msg.arg2 == 255416147) {
					try {
						JSONObject jsonObject = new JSONObject(configInfo);
						String contentID = null;
						// get throws JSONException if ContentId is missing, which the catch below
						// logs. A non-string value breaks out of the switch before any key set ids
						// are stored.
						Object objContent = jsonObject.get("ContentId");
						if (objContent instanceof String) {
							contentID = (String) objContent;
						} else {
							PlayerLog.e(TAG, "InstanceId:" + instanceID
									+ " set new key set id to eop congif failed, get ContentId failed");
							break;
						}

						// The offline DRM store is initialised before either key set id is written
						// under the content id; absent or non-string ids are skipped one by one.
						OTTEop.eopInit();
						if (jsonObject.has(VIDEO_KEY_SET_ID)) {
							Object videoKeysetIdObj = jsonObject.get(VIDEO_KEY_SET_ID);
							if (videoKeysetIdObj instanceof String) {
								String videoKeysetId = (String) videoKeysetIdObj;
								OTTEop.eopSetOpt(DownloadParameter.EOP_DOWNLOAD_DRM_OFFLINE_VIDEO_KEYSETID.getValue(), contentID,
										videoKeysetId);
							}
						}
						if (jsonObject.has(AUDIO_KEY_SET_ID)) {
							Object audioKeysetIdObj = jsonObject.get(AUDIO_KEY_SET_ID);
							if (audioKeysetIdObj instanceof String) {
								String audioKeysetId = (String) audioKeysetIdObj;
								OTTEop.eopSetOpt(DownloadParameter.EOP_DOWNLOAD_DRM_OFFLINE_AUDIO_KEYSETID.getValue(), contentID,
										audioKeysetId);
							}
						}
					} catch (JSONException ex) {
						WarningLogger.log(new StringBuilder("InstanceId:"), instanceID,
								" set new key set id to eop congif failed, json exception", TAG);
					}
				} else if (msg.arg2 == 440259486) {
					playPara.setDrmType(configInfo);
				} else if (msg.arg2 == 702254464) {
					handleSendMessage(200, 1303, 0, msg.obj);
				} else {
					ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID, " do nothing", TAG);
				}
			}
			break;

		case 20:
			ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID, " handleMessage HAInternalMessage.HA_MESSAGE_PE_START", TAG);
			// Re-posted as what 15, so the start-playing notice is delivered by the case above on
			// a later loop pass.
			handleSendMessage(15, 0, 0, null);
			break;
		case 21:
			// Re-posted as a what-3 buffering update with the same percent, which can arm the
			// watchdog.
			handleSendMessage(3, msg.arg1, 0 ,null);
			break;
		case 0:
			// Arms the watchdog directly with arg1 as the percent, with no listener notification.
			startBufferCheck(msg.arg1);
			break;
		case -102:
			if (playPara != null) {
				// Applies a property on the logic thread; arg1 is turned back into the HASetParam
				// it was sent as.
				setPropertiesOnly(HASetParam.valueOf(msg.arg1), msg.obj);
			}
			break;
		default:
			dealLogicMessageDefault(msg);
			break;
		}
    }

	/**
	 * Maps what 18, 19 and 22 to info messages (what 200) with codes 1300, 1301 and 1304, passing
	 * obj through; any other code is ignored.
	 */
	private void dealLogicMessageDefault(Message msg) {
		switch (msg.what) {
			case 18:
				handleSendMessage(200, 1300, 0, msg.obj);
				break;
			case 19:
				handleSendMessage(200, 1301, 0, msg.obj);
				break;
			case 22:
				handleSendMessage(200, 1304, 0, msg.obj);
				break;
			default:
		}
	}

	/**
	 * Only the first error is reported: each reporting branch sets the count to 1, and both this
	 * check and dealLogicMessage then block further errors. The error type is the interruption
	 * text if playback had started, otherwise the start text.
	 */
	private void handleErrorMessage(Message msg) {
		if (playPara.getErrReportCnt() == 0) {
			String errorType;
			if (ismIsPlayed()) {
				errorType = MEDIA_INTERRUPTION_ERROR;
			} else {
				errorType = MEDIA_START_ERROR;
			}
			printErrorReason(msg.arg1, msg.arg2, playPara.getErrReportCnt(), errorType);
			switch(msg.arg1){
	 		case 107:
	 			// DRM error
	 			playPara.setErrReportCnt(1);
				notifyError(this, msg.arg1, msg.arg2, DRM_ERROR);
	            break;
	    	case 128:
	    		// playlist not updated; ignored while time-shift playback is paused
	    		if (playProxy.isPaused()) {
	    			ExceptionLogger.log(new StringBuilder("InstanceId:"), instanceID,
							" onError: INVALID_STREAM_PLAYLIST_NOT_UPDATE is canceld by TSTV pause", TAG);
	    		} else {
		    		playPara.setErrReportCnt(1);
			    	notifyError(this, msg.arg1, msg.arg2, errorType);
	    		}
	            break;
	    	case 200:
	    		playPara.setErrReportCnt(1);
	            notifyError(this, msg.arg1, msg.arg2, null);
	            break;
            	case 143:
		    		playPara.setErrReportCnt(1);
		        	notifyError(this, msg.arg1, msg.arg2, msg.obj);
		            break;
	    	case 110:
            case 111:
            	// Stops playback and clears the frame before notifying. Code 111 is also the one
            	// raised by the debug check in updateCheckDebugMode.
            	stop();
            	removeFrame();
	            playPara.setErrReportCnt(1);
	            notifyError(this, msg.arg1, msg.arg2, errorType);
                break;
            case 141:
            	PlayerLog.d(TAG, "InstanceId:" + instanceID
            			+ " onError:" + msg.arg1 + " plugin:" + msg.obj);
	            playPara.setErrReportCnt(1);
	        	notifyError(this, msg.arg1, msg.arg2, msg.obj);
	            break;
            case 132:
	            playPara.setErrReportCnt(1);
	        	notifyError(this, msg.arg1, msg.arg2, errorType);
	            break;
	        default :
	        	PlayerLog.d(TAG, "InstanceId:" +instanceID
	        			+" onError:" + msg.arg1 );
	        	playPara.setErrReportCnt(1);
	        	notifyError(this, msg.arg1, msg.arg2, errorType);
	        	break;
	        }
        }
	}
    
    /**
     * Logs the given message and returns false only after logicRelease has cleared initialed.
     */
    public boolean hasPlayer(String tag, String msg){
    	PlayerLog.d(tag, msg);
    	if (initialed == false) {
    		PlayerLog.e(tag, msg+":PlayerLogic is released");
    		return false;
    	}
    	return true;
    }
    
    /**
     * Takes ownership of the surface: the one held before is released when replaced, and the
     * current one is released in logicStop.
     */
    public void setSurface(Surface surface) {
        if( this.surface !=null ) {
            this.surface.release();
        }
        this.surface = surface;
    }
    
    public Surface getSurface() {
		return surface;
	}
    
    /**
     * Called on every scheduler tick while initialed is true.
     */
    public abstract void updateDuration();
	
	/**
	 * Base hook with no body; the scheduler calls it on each tick while needUpdateDonglePlayer is
	 * set.
	 */
	public void updateDonglePlayer() {
	}
	
	/**
	 * Base hook with no body; the scheduler calls it on each tick while needUpdatePlayerBuf is
	 * set.
	 */
	public void updateNativePlayerBuffering() {
		
	}
	
	/**
	 * Base version only logs; the scheduler calls it on each tick while needGetBlackOut is set.
	 */
	public void updateBlackOutCode(){
        ExceptionLogger.log(new StringBuilder("InstanceId:"), instanceID, " run int parent", TAG);
	}

	public void checkTraceLog(){
	}
	
    /**
     * Runs every TICK ticks. When a debugger is detected during encrypted playback, it posts error
     * 100/111, which handleErrorMessage turns into a stop.
     */
    private void updateCheckDebugMode() {
        if(++checkDebugModeCount >= TICK) {
            checkDebugModeCount = 0;
            if(DmpBase.isUnderDebug() && playPara.isEncrypted()){
                PlayerLog.i(TAG, "InstanceId:" +instanceID
                		+" DmpBase.isUnderDebug():"+DmpBase.isUnderDebug());
            	handleSendMessage(100, 111,
                     0, null);
            }
        }
    }
    
    /**
     * Builds a log prefix, then scans every ErrorCodeMapping entry whose code equals errorType;
     * the last match wins, and no match gives "unsupported error". For example, type 107, code 3
     * and report 0 log "Error type is:107, error code is:3 ,report number is:0 ,The cause of the
     * error is :" followed by the reason. plugin is printed as the error type text.
     */
    public static String printErrorReason(int errorType,int errorCode,int reportNum,Object plugin)
	{
		String error_reason = "The cause of the error is :";
		StringBuilder errorInfo = new StringBuilder("Error type is:");
		errorInfo.append(errorType);
		errorInfo.append(", error code is:");
		errorInfo.append(errorCode);
		errorInfo.append(" ,report number is:");
		errorInfo.append(reportNum);
		errorInfo.append(" ,");
		errorInfo.append(error_reason);
		error_reason = errorInfo.toString();
		String reason= "unsupported error";
		for(ErrorCodeMapping e:ErrorCodeMapping.values())
		{
			if(e.getErrorCode() == errorType){
				reason = e.getErrorString();
			}
		}
		// Only a mapping whose string is empty leads here, since the default text is not empty.
		if(reason.equals(""))
		{
			PlayerLog.e(TAG, "Unknown error");
		}
		else{
			PlayerLog.e(TAG, error_reason + reason+",error type is :"+plugin);
		}
		return reason;
	}

    /**
     * Drops every pending message and callback on the buffer thread.
     */
    public void removeBufferMessage() {
        ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID, " removeCallbacksAndMessages", TAG);
    	bufferHandler.removeCallbacksAndMessages (null);
    }
    
	/**
	 * Clears the once-only KPI flags so the next connection reports DNS, redirect, HMS and preload
	 * again, and disarms the buffering watchdog.
	 */
	public void logicSuspend() {
        hasDnsOk = false;
        hasRedirectOk = false;
        hasHmsOk = false;
        hasPreloadOk = false;
        endBufferCheck();
	}

	public void logicResume(){
		
	}
    
	public void logicStart() {
		startPlayTime();
	}
	
    public void logicPrepare(Context context) {
    	// Output-route changes are reported through the logic thread's handler, so logicInit must
    	// have run first.
    	createOutputBlocking(context, eventHandler);
    }
    
	/**
	 * Resets per-playback state so a later start begins fresh: the surface is released, the route
	 * callback and power check are dropped, the played flag is cleared, the debug counter is
	 * rearmed and the scheduler is stopped.
	 */
	public void logicStop() {
		if (surface != null) {
			surface.release();
			surface = null;
		}
		if (routerCallback != null) {
			routerCallback.removeCallBack();
		}
		surfaceRectangel = null;
		mediaType = NetMedia.HLS;
		lastReportBandwidth = 0;
		unregPowerReceiver();
		powerCheck = null;
		routerCallback = null;
		setmIsPlayed(false);
		checkDebugModeCount = TICK;
		needUpdatePlayerBuf =false;
		needUpdateDonglePlayer = false;
		needGetBlackOut = false;
		traceLogTick = 0;
		lastCdnInfo = null;
		lastCheckBufferPerecent = -1;
		stopPlayTime();
	}

	/**
	 * Clears initialed first so the scheduler stops calling updateDuration and the logic thread
	 * drops normal messages. It then sends -100 to both threads; that message passes the initialed
	 * check, quits each looper, and calls delayCleanClientPlayer once per thread.
	 */
	public void logicRelease() {
		initialed = false;
		needUpdatePlayerBuf =false;
		needUpdateDonglePlayer = false;
		needGetBlackOut = false;
		checkDebugMode = false;
		super.release();
		logicStop();
    	handleSendMessage(-100, 0, 0, null);
	}
	
    public void unregPowerReceiver() {
    	if (powerCheck != null) {
    		powerCheck.unregPowerBroadcastReceiver();
    	}
    }
    /**
     * Created only once; logicStop clears it, so the next playback registers a new check.
     */
    public void checkPowerBattery() {
    	if (powerCheck == null) {
    		powerCheck = new PowerCheck(getContext(), eventHandler);
    		powerCheck.checkPowerBattery();
    	}
    }
    
    public void notifySQMInfo(int code,int paramType,Object info) {
    	// Code 1102 disarms the watchdog and drops pending what-3 buffering updates before the
    	// info message is sent.
    	if (eventHandler != null && code == 1102) {
			endBufferCheck();
			eventHandler.removeMessages(3);
    	}
    	handleSendMessage(200, code, paramType, info);
    }

	/**
	 * Keeps the first route callback; later calls only log until logicStop clears it.
	 */
	public void createOutputBlocking(Context context,Handler callBack) {
		if (routerCallback == null) {
			routerCallback = new MediaRouterCallback(context, callBack);
		} else {
			ExceptionLogger.log(new StringBuilder("InstanceId:"), instanceID,
					" the  MediaRouterCallback dont is null", TAG);
		}
	}
    
    /**
     * Returns false when no route callback has been created.
     */
    public boolean hasOutputDisplay(){
		if(routerCallback != null){
			return routerCallback.hasOutputDisplay();
		}
		ExceptionLogger.log(new StringBuilder("InstanceId:"), instanceID,
				" outputCtrl no routerCallback, nomal play,hasOutputDisplay", TAG);
		return false;
	}
    
    private static int getThreadId() {
        // Post-increment, so the first thread name uses 0.
        return threadId ++;
    }
    
    public void startOnly() {
    }
    
    @Override
    public int setProperties(HASetParam key, Object value) {
        PlayerLog.d(TAG, "InstanceId:" +instanceID
        		+" super setProperties() : key = "
        		+ key + ",value :" + value);
		return 0;
    }
    
	public int setPropertiesOnly(HASetParam key, Object value) {
		return 0;
	}

    public boolean isInitialed(){
    	return initialed;
    }
    
    public int getUseProxy() {
        // Returns 0 while no play URL is set, whatever value was stored.
        return playPara.getPlayUrl() == null ? 0 : useProxy;
    }
    
    public void setUseProxy(int useProxy) {
        this.useProxy = useProxy;
    }
    
	@Override
	public void onProxyCallBack(int what) {
		PlayerLog.d(TAG, "InstanceId:" +instanceID
				+" onProxyCallBack eventCode:"+what);
		switch (what) {
		case 200 :
			if (!hasDnsOk) {
				hasDnsOk = true;
				ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID, " KPI Info : = CONNECTION_DNS_OK", TAG);
				handleSendMessage(200, 901, 0, null);
			}
			break;
		case 201 :
			if (!hasRedirectOk) {
				hasRedirectOk = true;
				ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID, " KPI Info : = CONNECTION_REDIRECT_OK", TAG);
				handleSendMessage(200, 902, 0, null);
			}
			break;
		case 202 :
			if (!hasHmsOk) {
				hasHmsOk = true;
				ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID, " KPI Info : = CONNECTION_RECEIVED_HMS_DATA_OK", TAG);
				handleSendMessage(200 , 903, 0, null);
			}
			break;
		case 213 :
			if (!hasPreloadOk) {
				hasPreloadOk = true;
				ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID, " KPI Info : MEDIA_INFO_VIDEO_PRELOAD_START", TAG);
				handleSendMessage(200, 806, 0, null);
			}
			break;
		case 214 :
			if (!hasPreloadOk) {
				hasPreloadOk = true;
				ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID, " KPI Info : MEDIA_INFO_VIDEO_BUFFER_START", TAG);
				handleSendMessage(200, 807, 0, null);
			}
			break;
		case 217 :
			ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID, " KPI Info : PRELOAD_TASK_CACHE_OVER", TAG);
			handleSendMessage(200, 828, 0, null);
			break;
		default :
			break;
		}
	}
	
	public void refreshUrl(Object url, boolean isVOD) {
		ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID, " super refreshUrl", TAG);
	}

	/**
	 * Resets the armed percent and removes any pending watchdog message on the logic thread.
	 */
	public void endBufferCheck() {
		ExceptionLogger.log(new StringBuilder("InstanceId:"), instanceID, " endBufferCheck", TAG);
		lastCheckBufferPerecent = -1;
		eventHandler.removeMessages(16);
	}
	
	/**
	 * With the check enabled, 40 arms or tightens the watchdog and 100 clears it. Listeners get
	 * the percent in every case.
	 */
	public void onBufferingUpdate(int percent) {
		if (needBufferCheck) {
        	if (percent < 100) {
        		startBufferCheck(percent);
        	} else {
        		endBufferCheck();
        	}
		}
        super.notifyBufferingUpdate(this, percent);
	}

	/**
	 * A pending watchdog is re-armed only when buffering falls below the armed percent. For
	 * example, armed at 60: an update of 40 restarts the full 30 000 ms wait with 40, while a
	 * later 70 leaves it running. When it fires, what 16 raises error 100/200.
	 */
	public void startBufferCheck(int percent) {
		if (eventHandler.hasMessages(16)) {
			PlayerLog.i(TAG, "InstanceId:" + instanceID + " startBufferCheck has message last:" + lastCheckBufferPerecent
					+ " current:" + percent);
			if (lastCheckBufferPerecent > percent) {
				PlayerLog.i(TAG, "InstanceId:" + instanceID + " startBufferCheck has message:" + lastCheckBufferPerecent
						+ " and resend:" + percent);
				eventHandler.removeMessages(16);
				lastCheckBufferPerecent = percent;
				eventHandler.sendMessageDelayed(
						eventHandler.obtainMessage(16, percent, 0), 30*1000);
			}
		} else {
			PlayerLog.i(TAG, "InstanceId:" + instanceID + " startBufferCheck has no message send:" + percent);
			lastCheckBufferPerecent = percent;
			eventHandler.sendMessageDelayed(
					eventHandler.obtainMessage(16, percent, 0), 30*1000);
		}
	}
	
	public void processPEPlayerEvent(int what, int errcode, Object obj) {
		WarningLogger.log(new StringBuilder("InstanceId:"), instanceID,
				" processPEPlayerEvent: it should not go to here", TAG);
	}

	/**
	 * Created only while no scheduler exists, so repeated starts do not add tasks. The first run
	 * comes after TICK ms, then TICK ms after each run ends. Exceptions are caught because a
	 * throwing fixed-delay task would cancel all later runs.
	 */
	public void startPlayTime() {
		ExceptionLogger.log(new StringBuilder("InstanceId:"), instanceID, " player start time tick", TAG);
		if (mExecutorService == null) {
			PlayerLog.d(TAG, "InstanceId:" + instanceID + " startPlayTime:" + (0));
			mExecutorService = Executors.newSingleThreadScheduledExecutor();
			mExecutorService.scheduleWithFixedDelay(new Runnable() {
				@Override
				public void run() {
					try {
						if (initialed) {
							updateDuration();
						}
						if (needUpdatePlayerBuf) {
							updateNativePlayerBuffering();
						}
						if (needUpdateDonglePlayer) {
							updateDonglePlayer();
						}
						if (needGetBlackOut) {
							updateBlackOutCode();
						}
						if (checkDebugMode) {
							updateCheckDebugMode();
						}
						// Counts 0 to 9 and wraps back to 0.
						traceLogTick++;
						if (traceLogTick >= 10) {
							traceLogTick = 0;
						}
					} catch (Exception e) {
						PlayerLog.e(TAG, "InstanceId:" + instanceID + " startPlayTime:" + e.getMessage());
					}
				}
			}, TICK, getPlayerSysTick(), TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * shutdown lets a running tick finish but starts no new ones; clearing the field lets
	 * startPlayTime create a new scheduler.
	 */
	public void stopPlayTime() {
		if (mExecutorService != null) {
			ExceptionLogger.log(new StringBuilder("InstanceId:"), instanceID, " stop time tick", TAG);
			mExecutorService.shutdown();
			mExecutorService = null;
			PlayerLog.d(TAG, "InstanceId:" + instanceID + " stopPlayTime:" + (0));
		}
	}
	public void setHasStarted(boolean hasStarted) {
		this.hasStarted = hasStarted;
	}
	
	public boolean isHasStarted() {
		return hasStarted;
	}
	
	public static int getPlayerSysTick() {
		return TICK;
	}

	public abstract void removeFrame();
	
	public abstract int getPlayerPosition();

	public int addClientRefCnt() {
		return clientRefCnt.incrementAndGet();
	}

	public int decClientRefCnt() {
		return clientRefCnt.decrementAndGet();
	}

	/**
	 * Reads and writes of the played flag are serialised on playedLock.
	 */
	public boolean ismIsPlayed() {
		synchronized (playedLock) {
			return mIsPlayed;
		}
	}

	public void setmIsPlayed(boolean mIsPlayed) {
		synchronized (playedLock) {
			this.mIsPlayed = mIsPlayed;
		}
	}

	public void setNeedUpdatePlayerBuf(boolean needUpdatePlayerBuf) {
		this.needUpdatePlayerBuf = needUpdatePlayerBuf;
	}

	public void setNeedUpdateDonglePlayer(boolean needUpdateDonglePlayer) {
		this.needUpdateDonglePlayer = needUpdateDonglePlayer;
	}
	
	public void setNeedGetBlackOut(boolean needGetBlackOut) {
		PlayerLog.i(TAG, "InstanceId:" + instanceID + " set report black out switch stat is :"
				+ needGetBlackOut);
		this.needGetBlackOut = needGetBlackOut;
	}

	public Context getContext() {
		return context;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public void setEventHandler(Handler eventHandler) {
		this.eventHandler = eventHandler;
	}

	public void delayCleanClientPlayer() {
		ExceptionLogger.log(new StringBuilder("InstanceId:"), instanceID, " client player object clean", TAG);
	}

	/**
	 * Needs only the logic handler; arg1 and arg2 stay 0, so none of the routing below applies.
	 */
	public void handleSendMessage(int code, Object obj) {
		if (eventHandler != null) {
			Message message = eventHandler.obtainMessage();
			message.what = code;
			message.obj = obj;
			eventHandler.sendMessage(message);
		} else {
			WarningLogger.log(new StringBuilder("InstanceId:"), instanceID,
					" handleSendMessage fail eventHandler is null", TAG);
		}
	}

	/**
	 * Both handlers must exist, or the message is dropped with a warning. Quit goes to both
	 * threads, two fixed arg1 codes go to the buffer thread, and everything else goes to the logic
	 * thread.
	 */
	public void handleSendMessage(int what, int arg1, int arg2, Object obj) {
		if (null != eventHandler && null != bufferHandler) {
			if (what == -100) {
				eventHandler.sendEmptyMessage(what);
				bufferHandler.sendEmptyMessage(what);
			} else if (arg1 == 205649550
					|| arg1 == 477472163) {
				// these codes are handled on the buffer thread
				bufferHandler.sendMessage(bufferHandler.obtainMessage(what, arg1, arg2, obj));
			} else {
				Message message = eventHandler.obtainMessage(what, arg1, arg2, obj);
				// Any message with arg1 107 carries the DRM error text, whatever obj was passed.
				if (message.arg1 == 107) {
					message.obj = DRM_ERROR;
				}
				eventHandler.sendMessage(message);
			}
		} else {
			WarningLogger.log(new StringBuilder("InstanceId:"), instanceID, " handleSendMessage fail handler is null", TAG);
		}
	}
	
	/**
	 * Sends only when no message with the same what is pending, so at most one is queued;
	 * otherwise the new message is simply not sent.
	 */
	public void sendMessageAtPeriod(int code, int arg1, int arg2, Object obj,
			int delay) {
		if (eventHandler == null) {
			WarningLogger.log(new StringBuilder("InstanceId:"), instanceID,
					" sendMessageAtPeriod fail eventHandler is null", TAG);
			return;
		}
		Message message = eventHandler.obtainMessage(code, arg1, arg2, obj);
		if (message.arg1 == 107) {
			message.obj = DRM_ERROR;
		}
		if (!eventHandler.hasMessages(code)) {
			eventHandler.sendMessageDelayed(message, delay);
		}
	}

	/**
	 * Null becomes "". Only strings containing '|' are URL-encoded as UTF-8 and wrapped with "$"
	 * on both sides; for example "a|b" is encoded to "a%7Cb" before wrapping.
	 */
	public String encodeStr(String inputStr) {
		String retStr = (null == inputStr ? "" : inputStr);
		if (retStr.contains("|")) {
			try {
				retStr = URLEncoder.encode(retStr, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				PlayerLog.e(TAG, "InstanceId:" + instanceID
						+ " UnsupportedEncodingException : " + e.getMessage());
			}
			retStr = AppResources.wrap("$", retStr, "$");
		}
		return retStr;
	}

    /**
     * Removes duplicates and keeps the first-seen order; for example ["en","fr","en"] gives
     * ["en","fr"]. A null input is returned as it is.
     */
    public Object filterSubtitleList(String []inputList) {
    	String[] out = inputList;
    	ArrayList<String> language = new ArrayList<String>();
		language.clear();
		if (inputList != null) {
	        for(int i=0;i<inputList.length;i++){
	        	if (!language.contains(inputList[i])){
	        		language.add(inputList[i]);
	        	}
	        }
	        out = new String[language.size()];
	        out = language.toArray(out);
		}
        return out;
    }
    
	/**
	 * Keeps the text before the first '|'; "abc|def" gives "abc", and input without '|' comes back
	 * unchanged.
	 */
	public String getDealUrlRuleHW(String urlSrc) {
		int end = urlSrc.indexOf('|');
		if (end != -1) {
			String url = urlSrc.substring(0, end);
			PlayerLog.i(TAG, "InstanceId:" + instanceID
					+ " deal url_src:" + DmpBase.darkenString(urlSrc)
					+ " dest_url:" + DmpBase.darkenString(url));
			return url;
		}
		return urlSrc;
	}
	
    volatile public boolean isUrlRefreshing = false;

    /**
     * Once-only KPI report flags, set in onProxyCallBack and cleared by logicSuspend.
     */
    private boolean hasDnsOk = false;
    private boolean hasRedirectOk = false;
    private boolean hasHmsOk = false;
    private boolean hasPreloadOk = false;


}
