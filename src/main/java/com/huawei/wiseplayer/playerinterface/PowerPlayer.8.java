package com.huawei.wiseplayer.playerinterface;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import com.huawei.wiseplayer.dmpbase.DmpBase;
import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wiseplayer.peplayerinterface.PEError;
import com.huawei.wiseplayer.peplayerinterface.PEErrorCode;
import com.huawei.wiseplayer.peplayerinterface.PEPlayer;
import com.huawei.wiseplayer.peplayerinterface.PEPlayerListener;
import com.huawei.wiseplayer.peplayerinterface.PERecordedProgress;
import com.huawei.wiseplayer.peplayerinterface.PESegmentFrameInfo;
import com.huawei.wiseplayer.peplayerinterface.PESubtitle;
import com.huawei.wiseplayer.peplayerinterface.PEVideoResolution;
import com.huawei.wiseplayer.peplayerinterface.WeakNetworkNotify;
import com.huawei.wiseplayer.playerinterface.parameter.HAGetParam;
import com.huawei.wiseplayer.playerinterface.parameter.HASetParam;
import com.huawei.wisevideo.SubtitleImageGenerator;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import org.json.JSONObject;

import unnamed.LogWriter;
import unnamed.ExceptionLogger;
import unnamed.ErrorLogger;
import unnamed.LogMessageBuilder;

/**
 * 播放器API的功能实现：接口主要功能。
 */
@SuppressLint("NewApi")
@NBSInstrumented
public class PowerPlayer extends PlayerLogic implements PEPlayerListener,
		TimeShiftTimer.TimeShiftTimerHandler {
	
	private int originalMaxBufferTime = 40000;
	private int weakenFactor = 0;
	private int storageMaxSize = 0;
	private boolean isAutoSwitchBitrate = true;
	
	public enum WirelessStrategy {
		Cancel(-1),
		None(0),
		
		/**
		 * 低码率
		 */
		LowestBitrate(1),
		/**
		 * 码率阻尼
		 */
		QdsDamp(2), 
		/**
		 * 缓存扩展
		 */
		MemExpand(4), 
		DiscCache(8); 

		private final int value;

		WirelessStrategy(int val) {
			this.value = val;
		}

		public int getValue() {
			return value;
		}
	};
	
	/**
	 * This starts at Cancel, so receiveWirelessMsg ignores every message until the value is raised
	 * to None or higher.
	 */
	private int wirelessCtrStrategy = WirelessStrategy.Cancel.getValue();
	private boolean hasWeakInfoNotified = false;

	public PEPlayer playerClient = null;
	// 播放器是否已经调用过Prepare
	private boolean hasPrepared = false;

	private int vodDuration = 0;
	private int abilityType = 0;
	private String videoFlowList = null;

	private SubtitleImageGenerator subtitleImage = null;

	/**
	* 功能描述：内部使用：字幕事件处理。
	* <br>
	*/
	@Override
	public void onPEPlayerSubtitle(PESubtitle[] subInfo, int numberOfSubInfo) {
		// Every entry is only logged. The whole array is forwarded whatever numberOfSubInfo says.
		for (PESubtitle subtitle : subInfo) {
			PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " onPEPlayerSubtitle: subtitle=" + subtitle.toStringNoImage() + ",num:" + numberOfSubInfo);
		}
		handleSendMessage(14, subInfo);
	}

	// 内部使用
	@Override
	public Object onPEPlayerSubtitleImage(PESubtitle subinfo,
			int originalImageWidth, int originalImageHeight) {
		DmpLog.d("HAPlayer_PowerPlayer", "generateSubtitleImg begin");
		Bitmap bitmap = subtitleImage.generateSubtitleImg(subinfo, originalImageWidth,
				originalImageHeight);
		DmpLog.d("HAPlayer_PowerPlayer", "generateSubtitleImg end");
		return bitmap;
	}

	@Override
	public void onUpdateProgress(PERecordedProgress progress) {
		PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " onUpdateProgress: progress=" + progress);
		handleSendMessage(19, progress);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.huawei.wiseplayer.playerinterface.Player#pause()
	 */
	@Override
	public void pause() {
		if(!hasPlayer("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + "  pause()")){
        	return;
        }
		switch (playPara.getContentType()) {
		case 0:
			playPara.setInPlayState(false);
			playerClient.pePlayerPause();
			break;
		case 1:
			// For content type 1, only HLS is paused. Other media types leave this call with no
			// effect.
			if (mediaType == NetMedia.HLS) {
				playerClient.pePlayerSetParam(240768925, 0);
				playProxy
						.stopDownload(PlayerProxy.StopDownloadTypeEnum.SWITCH_BACKGROUND_STOP);
				playPara.setInPlayState(false);
				// 应用主动调用Pause,不开启Buffer监测
				playerClient.pePlayerPause();
				endBufferCheck();
			}
			break;
		case 2:
			// Only a positive Long is stored as the absolute time, and it is stored before the
			// timer is held, so the held timer keeps the player's latest position.
			Object isTSEnd = playerClient.pePlayerGetInfo(442119822);
			if (isTSEnd instanceof Long) {
				Long des = (Long) isTSEnd;
				if (des > 0) {
					timer.setTsAbsoluteTime(des);
				}
			}
			timer.hold();
			if (mediaType == NetMedia.HLS) {
				playProxy.pause();
			}
			playPara.setInPlayState(false);
			playerClient.pePlayerPause();
			break;

		case 3:
			playPara.setInPlayState(false);
			playerClient.pePlayerPause();
			break;
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.huawei.wiseplayer.playerinterface.Player#prepare()
	 */
	@Override
	public void prepare() {

		if(!hasPlayer("HAPlayer_PowerPlayer","InstanceId:" + instanceID + " prepare()")){
        	return;
        }

		if (hasPrepared) {
			LogWriter.write(new StringBuilder().append("InstanceId:"), instanceID, " prepare hasPrepared ,just return", "HAPlayer_PowerPlayer");
			return;
		}
		// This is set before the URL and proxy checks, so any later call returns early even when
		// this one stopped on an error.
		hasPrepared = true;
		playerClient.pePlayerSetParam(490591438, uuid);
		playerClient.pePlayerSetParam(543802960, 1);
		playerClient.pePlayerSetParam(240768925, 1);

		if (playPara.getContentType() == 2) {
			// The timer exists only for content type 2. The pause and history-point branches for
			// type 2 depend on it being created here.
			timer = new TimeShiftTimer(playPara.getContentType(), this);
			timer.start(System.currentTimeMillis());
		}
		if (1 == getUseProxy()) {
			// If the proxy did not load, the app gets an error and the player is never started.
			if (true == playProxy.isLoadSuccess()) { // 查询playProxy是否成功加载
				playProxy.disableProxyAgent(false);
			} else { // 如果playproxy加载不成功，则给APP通知错误+停止播放
				LogWriter.write(new StringBuilder().append("InstanceId:"), instanceID, " prepare fail playProxy load(false)", "HAPlayer_PowerPlayer");
				handleSendMessage(100, 116, 2, null);
				return;
			}
			for (HASetParam setparameter : new HASetParam[] { HASetParam.SET_HTTP_LONG_CONNECTION }) {
				if (playPara.getObjectProperties(setparameter) != null) {
					setProperties(setparameter,
							playPara.getObjectProperties(setparameter));
				}
			}
			// 设置playType
			playProxy.proxySetPlayType(playPara.getContentType());
			PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " Startup_KPI  pePlayerSetUrl:"
					+ DmpBase.darkenString(playPara.getPlayUrl()));
			int setUrlResult = pePlayerSetUrl();
			PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " Startup_KPI  pePlayerSetUrl result:" + setUrlResult);

			if (setUrlResult != 0) {
				sendErrorMessageForSetUrl(setUrlResult);
				return;
			}
		} else {
			if (TextUtils.isEmpty(playPara.getPlayUrl())) {
				LogWriter.write(new StringBuilder().append("InstanceId:"), instanceID, "  prepare: url is null", "HAPlayer_PowerPlayer");
				handleSendMessage(100, 2, 0, null);
				return;
			}

			int setUrlResult = pePlayerSetUrl();
			if (setUrlResult != 0) {
				sendErrorMessageForSetUrl(setUrlResult);
				return;
			}
		}

		playPara.setInPlayState(false);
		// 首次起播要从历史位置起播
		if (playPara.getHistoryPlayPoint() >= 0
				&& playPara.getContentType() != 1) {
			PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + "  prepare() historyPlayPoint:"
					+ playPara.getHistoryPlayPoint());
			if (2 == playPara.getContentType()) {
				if (mediaType == NetMedia.DASH) {
					// The offset is counted back from the end. A duration of 3600 with a point of
					// 3000 gives 600, and DASH is then given 600 - 100 = 500.
					timer.setTsRelativeTimeFromNow(playPara.getMediaDuration() - playPara.getHistoryPlayPoint());
					playerClient.pePlayerSetParam(208754334, timer.getTsRelativeTimeFromNow() - 100);
					playPara.setHistoryPlayPoint(-1);
				} else {
					timer.setTsRelativeTimeFromNow(playPara.getMediaDuration() - playPara.getHistoryPlayPoint());
					seekToNative(playPara.getHistoryPlayPoint());
					playPara.setHistoryPlayPoint(-1);
				}
			} else {
				// 点播从历史位置起播
				if (playPara.getHistoryPlayPoint() > 0) {
					playerClient.pePlayerSetParam(208754334, playPara.getHistoryPlayPoint());
					playPara.setHistoryPlayPoint(-1);
				}
			}
		}
		playerClient.pePlayerSetParam(490543002, 1);
		ExceptionLogger.log(new StringBuilder().append("InstanceId:"), instanceID, " Startup_KPI  prepare-> playerClient.PEPlayer_Start()", "HAPlayer_PowerPlayer");

		// The player is started only after the URL and start position have been set.
		playerClient.pePlayerStart();
		logicStart();
		vodDuration = 0;
	}

	@Override
	public void processPEPlayerEvent(int event, int arg1, Object arg2) {
		// Events that arrive after the logic has been released are dropped.
		if (!initialed) {
			LogWriter.write(new StringBuilder().append("InstanceId:"), instanceID, " onPEPlayerEvent : PlayerLogic is released", "HAPlayer_PowerPlayer");
			return;
		}

		switch (event) {
		case 427349782:
			Object odcrmValue = playerClient.pePlayerGetInfo(422945500);
			if (odcrmValue instanceof String) {
				chosePlayThroughConfig((String)odcrmValue);
				PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " PE EVENT OUTPUT CONTROL vmx control info is :"
						+ odcrmValue);
			}
			break;
		case 440272640: // videoResolution
			Object resobj = playerClient.pePlayerGetInfo(440796928);
			if (resobj instanceof PEVideoResolution) {
				PEVideoResolution videoRes = (PEVideoResolution) resobj;
				int width = videoRes.getWidth();
				int height = videoRes.getHeight();
				PlayerLog.d("HAPlayer_PowerPlayer", "video resolution: w * h:" + width + " * " + height);
				handleSendMessage(5, width, height, null);
				notifyCodecRenderVideoSizeChanged(width, height);
			}
			break;

		case 442041560: // 播放完成
			drawFrameBlack();
			playPara.setHasFinished(true);
			handleSendMessage(2, 0, 0, null);
			break;

		case 443610766: // prepared
			ExceptionLogger.log(new StringBuilder().append("InstanceId:"), instanceID, " Startup_KPI OnPEPlayerEvent() prepared message","HAPlayer_PowerPlayer");
			refreshDuration();
			// The duration is refreshed before the prepared message goes to the app, so the app
			// can read it as soon as it gets that message.
			getDuration();
			updateBlackOutCode();
			setNeedGetBlackOut(true);
			Object vodVideoFlowList = playerClient.pePlayerGetInfo(541910038);
			if (vodVideoFlowList instanceof String) {
				videoFlowList = (String) vodVideoFlowList;
			}
			PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " videoFlowList:" + videoFlowList);
			handleSendMessage(1, abilityType, 0, null);
			resetPlayerParaAfter();
			break;

		case 205649550: // buffer update
			onPeBufferUpdate(-1);
			break;

		case 205587672: // buffer fin
			onPEBufferFinish();
			break;
		case 210105998:
			bandwidthUpdate();
			break;

		case 259114588: // error
			Object obj = playerClient.pePlayerGetLastError();
			if (obj instanceof PEError) {
				PEError peError = (PEError) obj;
				PlayerLog.e("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " OnPEPlayerEvent(): PEEvent.PE_EVENT_ERROR peError.spec:" + peError.getSpec());
				// An extract failure is sent as info message 1302, not as an error. All other
				// codes are mapped to an error code first.
				if (peError.getCode() != PEErrorCode.PE_ERROR_EXTRACT_FAILED.getPeErroCode()) {
					int errorTemp = HSSPlayer.switchPEcode2Hacode(peError.getCode(), peError.getSpec());
					handleSendMessage(100, errorTemp, peError.getSpec(), null);
				} else {
					handleSendMessage(200, 1302, peError.getSpec(), null);
				}
			} else {
				LogWriter.write(new StringBuilder().append("InstanceId:"), instanceID, " OnPEPlayerEvent(): PEEvent.PE_EVENT_ERROR peError is Null", "HAPlayer_PowerPlayer");
			}
			break;
		case 541915211: // req fov
			PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " PE_EVENT_NEED_VR_VIEW_ANGLE="+ arg1);
			handleSendMessage(200, 1306, arg1, null);
			break;
		case 831970490:
			PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " PE_EVENT_MAIN_VIEWPOINT_PLAYED="+ arg1);
			handleSendMessage(200, 1309, arg1, null);
			break;
		case 443610959:
			PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " PE_EVENT_MAIN_VIEWPOINT_READY="+ arg1);
			handleSendMessage(200, 1308, arg1, null);
			break;
		case 975004957:
			Object segmentType = playerClient.pePlayerGetInfo(760456849);
			if (segmentType instanceof PESegmentFrameInfo) {
				handleSendMessage(23, 1310, arg1, (PESegmentFrameInfo) segmentType);
			}
			break;
		case 443152014: // preparing
			onPEPreparing();
			break;

		// 视频开始渲染
		case 1448418024:
			ExceptionLogger.log(new StringBuilder().append("InstanceId:"), instanceID, " OnPEPlayerEvent() PE_EVENT_VIDEO_RENDERING_START","HAPlayer_PowerPlayer");
			handleSendMessage(200, 703, 0, null);
			break;
		// 播放落后于下载
		case 542684224: 
			ExceptionLogger.log(new StringBuilder().append("InstanceId:"), instanceID, " PE_EVENT_VIDEO_TRACK_LAGGING","HAPlayer_PowerPlayer");
			handleSendMessage(200, 700, 0, null);
			break;

		// SMPTE 完成
		case 492692446:
			PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " report SMPTE ok :" + playPara.getSmpteStatus());
			handleSendMessage(200, 813, 0, null);
			break;

		case 443864209: // PE_EVENT_READY_PLAY
			setmIsPlayed(true);
			handleSendMessage(6,0,0,null);
			break;

		case 477472163:
			// This is treated as a full buffer (100) only in player state 5 and only while the app
			// wants playback.
			if (playerClient.pePlayerGetState() == 5)
			{
				if (playPara.isInPlayState()) {
					ErrorLogger.log(new StringBuilder().append("InstanceId:"), instanceID, " PE_EVENT_RESUME_PLAY", "HAPlayer_PowerPlayer");
					onPeBufferUpdate(100);
				}
			}
			break;
		default:
			processPEPlayerEventDefault(event, arg1, arg2);
			break;
		}
	}

	
	/**
	* <b>函数功能：</b>根据端网限流的透传消息，使应用获得相应的网络环境差的提示消息或缓存策略<br>
	*/
		public void receiveWirelessMsg(int limitKbps, int time, int pos, int endflag) {
	    StringBuilder param = new StringBuilder();
	    param.append("Wireless receiveWirelessMsg currentTime:");  
	    param.append(limitKbps);
	    param.append(", enteringTime:");
	    param.append(time);
	    param.append(", leavingTime:");
	    param.append(pos);
	    param.append(", type:");
	    param.append(endflag);
	    param.append(", isHasStarted:");
	    param.append(isHasStarted());
	    DmpLog.dLogcat("HAPlayer_PowerPlayer", param.toString());
	    // Cancel is the only strategy value below None, so while the strategy is Cancel every
	    // message returns here and only clears the notified flag.
	    if (this.wirelessCtrStrategy < WirelessStrategy.None.getValue()) {
	        hasWeakInfoNotified = false;
	        return ;
	    }
	    // A limit of -1 together with endflag 0 is the leave signal. It notifies the app if
	    // playback has started, undoes the strategy when one is active, and re-arms the one-shot
	    // notification.
	    if ((limitKbps == -1) && (endflag == 0)) {
	        DmpLog.iLogcat("HAPlayer_PowerPlayer","Wireless receiveWirelessMsg notify WEAK_NETWORK_NOTIFY 0 "
                + "isHasStarted:" + isHasStarted());
	        if (this.isHasStarted()) {
	            WeakNetworkNotify wirelessNotify = new WeakNetworkNotify();
	            wirelessNotify.setType(endflag);
	            if ((isAutoSwitchBitrate) && (playPara.getContentType() != 1)
	            		&&isMediaTypeSupportedWireless(wirelessCtrStrategy)) {
	                wirelessNotify.setActionMode(this.wirelessCtrStrategy);
	            } else {
	                wirelessNotify.setActionMode(WirelessStrategy.None.getValue());
	            }
	            wirelessNotify.setEnterTime(time);
	            wirelessNotify.setLeaveTime(pos);
	            wirelessNotify.setStrategyInfo("");
	            handleSendMessage(200, 827, 0, wirelessNotify);
	        }
	        if (this.wirelessCtrStrategy > WirelessStrategy.None.getValue()) {
	            notifyleaveWeakNetWork();
	            leaveWirelessRecoveryCache();
	        }
	        hasWeakInfoNotified = false;
	        return ;
	    }
	    
	    // Any other input that is out of range counts as leaving the weak network. That is a
	    // negative limit, a limit at or above time + pos, or a zero time or pos.
	    if ((limitKbps < 0) || (limitKbps >= time + pos) || (time == 0) || (pos == 0)) {
	        if (this.wirelessCtrStrategy > WirelessStrategy.None.getValue()) {
	        	notifyleaveWeakNetWork();
	            leaveWirelessRecoveryCache();
	        }
	        hasWeakInfoNotified = false;
	        return ;
	    }
	    
	    int bufferLength = (Integer)getProperties(HAGetParam.BUFFER_LENTH);
	    //取s的值, 缓存超过时间则不向QDS上报
	    if ((time + pos)*1000 <= bufferLength) {
	    	if (limitKbps == 0) {
	            DmpLog.iLogcat("HAPlayer_PowerPlayer","Wireless receiveWirelessMsg notify WEAK_NETWORK_NOTIFY buffer enough"
                    + ":" + isHasStarted());
	            if (this.isHasStarted()) {
	                WeakNetworkNotify wirelessNotify = new WeakNetworkNotify();
	                wirelessNotify.setType(endflag);
	                wirelessNotify.setActionMode(WirelessStrategy.None.getValue());
	                wirelessNotify.setEnterTime(time);
	                wirelessNotify.setLeaveTime(pos);
	                wirelessNotify.setStrategyInfo("");
	                handleSendMessage(200, 827, 0, wirelessNotify);
	            }
	        }
	        return ;
	    }
	    
	    StringBuilder timeStr = new StringBuilder();
	    timeStr.append("currentTime=");
	    timeStr.append(limitKbps);
	    timeStr.append(",");
	    timeStr.append(time);
	    timeStr.append(",");
	    // The third field is the sum, so limit 300, time 5 and pos 10 give "currentTime=300,5,15".
	    timeStr.append(pos+time);
	    this.setProperties(HASetParam.QDS_ABTEST_PARAM, timeStr.toString());
	    // Only MemExpand enlarges the cache here. The other strategies reach the app only through
	    // the action mode.
	    if (this.wirelessCtrStrategy == WirelessStrategy.MemExpand.getValue()) {
	        enterWirelessUpdateCache();
	    }
	    
		DmpLog.iLogcat("HAPlayer_PowerPlayer", "Wireless receiveWirelessMsg enabled timeStr:" + timeStr.toString());
	    // After one weak-network notification, further messages with a non-zero limit are dropped
	    // until a leave path clears the flag. A limit of 0 always gets through.
	    if ((limitKbps != 0) && (hasWeakInfoNotified == true)) {
	        return ;
	    }
	    if (endflag == 1) {
	        DmpLog.iLogcat("HAPlayer_PowerPlayer",
	                "Wireless receiveWirelessMsg notify WEAK_NETWORK_NOTIFY 1 isHasStarted:"
	                    + isHasStarted() + ", bufferTime:" + bufferLength);
	        // A notification goes out only once playback has started and the buffer length is not
	        // negative. The flag is set only after it is sent.
	        if (this.isHasStarted() && (bufferLength >= 0)) {
	            WeakNetworkNotify wirelessNotify = new WeakNetworkNotify();
	            wirelessNotify.setType(endflag);
	            // The app is told the configured strategy only when automatic bitrate switching is
	            // on, the content type is not 1 and the media type supports that strategy.
	            // Otherwise it is told None.
	            if ((isAutoSwitchBitrate) && (playPara.getContentType() != 1)
	            		&&isMediaTypeSupportedWireless(wirelessCtrStrategy)) {
	                wirelessNotify.setActionMode(this.wirelessCtrStrategy);
	            } else {
	                wirelessNotify.setActionMode(WirelessStrategy.None.getValue());
	            }
	            wirelessNotify.setEnterTime(time);
	            wirelessNotify.setLeaveTime(pos);
	            JSONObject param1 = new JSONObject();
	            try {
	                param1.put("bufferTime", bufferLength);
	                param1.put("weakenFactor", weakenFactor);
	                param1.put("originalMaxBufferTime", originalMaxBufferTime);
	                if (wirelessCtrStrategy == WirelessStrategy.MemExpand.getValue()) {
	                    param1.put("adjustMaxBufferTime", calculateWirelessMaxBufferTime()*1000);
	                } else {
	                    param1.put("adjustMaxBufferTime", 0);
	                }
	                param1.put("storageMaxSize", storageMaxSize);
	            } catch (Exception e) {
	                LogMessageBuilder.logException(e, new StringBuilder().append("receiveWirelessMsg:"), "HAPlayer_PowerPlayer");
	            }
	            wirelessNotify.setStrategyInfo(NBSJSONObjectInstrumentation.toString(param1));
	            handleSendMessage(200, 827, 0, wirelessNotify);
	            hasWeakInfoNotified = true;
	        }
	    }
    }
}
