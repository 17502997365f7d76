package com.huawei.wiseplayer.playerinterface;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.wiseplayer.dmpbase.DmpBase;
import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wiseplayer.peplayerinterface.PEPlayer;
import com.huawei.wiseplayer.peplayerinterface.PEPlayerListener;
import com.huawei.wiseplayer.peplayerinterface.PEVideoInfo;
import com.huawei.wiseplayer.playerinterface.dteit.DtEit;
import com.huawei.wiseplayer.playerinterface.outputblocking.MediaRouterCallback;
import com.huawei.wiseplayer.playerinterface.parameter.HAGetParam;
import com.huawei.wiseplayer.playerinterface.parameter.SupportPlugin;
import com.huawei.wiseplayer.plugininstaller.PluginInfo;
import com.huawei.wiseplayer.plugininstaller.PluginInstallResult;
import com.huawei.wiseplayer.plugininstaller.PluginInstallerManager;
import com.huawei.wiseplayer.remoteplayer.IPluginCallback;
import com.huawei.wisevideo.NumberParser;
import com.huawei.wisevideo.PluginNameSuffix;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.KpiLogger;

@SuppressLint("NewApi")
@NBSInstrumented
public class PowerPlayer extends PlayerLogic implements PEPlayerListener, TimeShiftTimer.TimeShiftTimerHandler {
    /**
     * Static, so it is shared by every player. Insertion order is kept.
     */
    private static Map<String, PluginInfo> registerSuccessMap = new LinkedHashMap<>();
    private int urlType;
    /**
     * Milliseconds; it is restored when the recovery cache is left.
     */
    private int originalMaxBufferTime = 40000;
    private int abilityType = 0;
    private int adjustBufferPercent = 0;
    private int adjustMaxBufferTime = 0;
    private int storageMaxSize = 0;
    private int mediaTypeFromUrl = -1;
    private boolean hasEnterWirelessUpdateCache = false;
    public boolean isReportUpdateFinish = false;
    public DtEit mDtEitHandle = new DtEit();
    public PEPlayer playerClient = null;
    private int weakenFactor = 0;
    /**
     * Starting at Cancel means the first cancel request sends nothing.
     */
    private int wirelessCtrStrategy = WirelessStrategy.Cancel.getValue();

    public enum WirelessStrategy {
        Cancel(-1),
        None(0),
        LowestBitrate(1),
        QdsDamp(2),
        MemExpand(4),
        DiscCache(8);
        
        private final int value;

        private WirelessStrategy(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Entry 0 is the feature type, entry 1 the strategy, and entries 2 and 3 its parameters. For
     * example, "0","4","30","50" selects MemExpand with buffer time 30 and percent 50, if both
     * values pass their checks.
     */
    private void getWirelessCtrStrategyAndSend(List<String> wirelessCtrStrategyList, String valueStr) {
        int featureType;
        int listSize = wirelessCtrStrategyList.size();
        // A single empty entry cancels the strategy. "0,0" is sent only on the first cancel, so
        // repeated cancels do nothing.
        if (1 == listSize && ((String) wirelessCtrStrategyList.get(0)).isEmpty()) {
            DmpLog.i("HAPlayer_PowerPlayer", "Wireless getWirelessCtrStrategyAndSend wirelessCtrStrategy -1");
            int i = this.wirelessCtrStrategy;
            WirelessStrategy wirelessStrategy = WirelessStrategy.Cancel;
            if (i != wirelessStrategy.getValue()) {
                this.wirelessCtrStrategy = wirelessStrategy.getValue();
                setWirelessCtrlStrategy("0,0");
                return;
            }
            return;
        }
        if (listSize > 0) {
            featureType = NumberParser.parseInt((String) wirelessCtrStrategyList.get(0), -1);
        } else {
            featureType = -1;
        }
        DmpLog.i("HAPlayer_PowerPlayer", "Wireless getWirelessCtrStrategyAndSend featureType:" + featureType);
        if (featureType == 0 && 1 < listSize) {
            int localwirelessCtrStrategy = NumberParser.parseInt((String) wirelessCtrStrategyList.get(1), -1);
            // Nothing is sent while the strategy value stays the same, so new parameters with an
            // unchanged strategy are ignored.
            if (this.wirelessCtrStrategy != localwirelessCtrStrategy) {
                this.wirelessCtrStrategy = localwirelessCtrStrategy;
                if (localwirelessCtrStrategy == WirelessStrategy.QdsDamp.getValue()) {
                    if (2 < listSize) {
                        this.weakenFactor = NumberParser.parseInt((String) wirelessCtrStrategyList.get(2), 0);
                    }
                } else if (this.wirelessCtrStrategy == WirelessStrategy.MemExpand.getValue()) {
                    if (2 < listSize) {
                        int localadjustMaxBufferTime = NumberParser.parseInt((String) wirelessCtrStrategyList.get(2), 0);
                        if (isBufferTimeAvailable(localadjustMaxBufferTime)) {
                            this.adjustMaxBufferTime = localadjustMaxBufferTime;
                        } else {
                            // A rejected parameter drops the stored strategy to None, but the
                            // original valueStr is still forwarded below.
                            this.adjustMaxBufferTime = 0;
                            this.wirelessCtrStrategy = WirelessStrategy.None.getValue();
                        }
                    }
                    if (3 < listSize) {
                        int localbufferPercent = NumberParser.parseInt((String) wirelessCtrStrategyList.get(3), 0);
                        if (isPercentAvailable(localbufferPercent)) {
                            this.adjustBufferPercent = localbufferPercent;
                        } else {
                            this.adjustBufferPercent = 0;
                            this.wirelessCtrStrategy = WirelessStrategy.None.getValue();
                        }
                    }
                } else if (this.wirelessCtrStrategy == WirelessStrategy.DiscCache.getValue()) {
                    if (2 < listSize) {
                        this.adjustMaxBufferTime = NumberParser.parseInt((String) wirelessCtrStrategyList.get(2), 0);
                    }
                    if (3 < listSize) {
                        this.storageMaxSize = NumberParser.parseInt((String) wirelessCtrStrategyList.get(3), 0);
                    }
                }
                // This runs on every strategy change and passes the stored percent. For strategies
                // other than MemExpand that percent is left from earlier.
                setStartMemCheck(Integer.valueOf(this.adjustBufferPercent));
                setWirelessCtrlStrategy(valueStr);
                DmpLog.i("HAPlayer_PowerPlayer", "Wireless getWirelessCtrStrategyAndSend WIRELESS_CTRL_STRATEGY reset:" + this.wirelessCtrStrategy + ", value:" + valueStr);
            }
        }
    }

    /**
     * Returns 1 on success, -1 if the PE player fails to init and -2 if the proxy fails. The
     * client ref count is raised before init and stays raised on failure.
     */
    private int initPEPlayer() {
        int iRet = 0;
        this.playerClient = new PEPlayer();
        super.addClientRefCnt();
        KpiLogger.log(new StringBuilder("InstanceId:"), this.instanceID, " Startup_KPI pePlayerInit ", "HAPlayer_PowerPlayer");
        this.playerClient.setInstanceId(this.instanceID);
        iRet = this.playerClient.pePlayerInit(this, this, this, this);
        if (iRet < 0) {
            // An init result of -4 is reported with extra 1, any other failure with extra 5, and a
            // proxy failure with extra 2.
            if (iRet == -4) {
                sendMessageAtPeriod(100, 116, 1, null, 50);
            } else {
                sendMessageAtPeriod(100, 116, 5, null, 50);
            }
            return -1;
        }
        // Listeners are registered only after init succeeds.
        this.playerClient.setPEPlayerSetBWSwitchMonitorListener(this);
        this.playerClient.setPEPlayerSetSegMonitorListener(this);
        this.playerClient.setPEPlayerExtractListener(this);
        this.playerClient.setPEPlayerMemListener(this);
        PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + this.instanceID + " Startup_KPI initProxy ");
        this.playProxy = new PlayerProxy();
        this.playProxy.setInstanceId(this.instanceID);
        if (this.playProxy.initProxy(this)) {
            // The proxy id can only be passed on after initProxy succeeds.
            this.playerClient.pePlayerSetParam(258582178, this.playProxy.getInitId());
            this.playerClient.pePlayerSetParam(238880606, "");
            this.playerClient.setPEPara(this.playPara.getDecodeType());
            this.playProxy.setSessionId(this.uuid);
            return 1;
        }
        sendMessageAtPeriod(100, 116, 2, null, 50);
        return -2;
    }

    /**
     * Only urlType 0 or 1 reaches the player; any other value returns -1 without a call.
     */
    private int pePlayerSetUrl() {
        int iRet = -1;
        if (this.urlType == 0) {
            iRet = this.playerClient.pePlayerSetUrl(this.playPara.getPlayUrl());
        } else if (this.urlType == 1) {
            iRet = this.playerClient.pePlayerSetUrlArray(this.playPara.getPlayUrlArray());
        }
        return iRet;
    }

    /**
     * Progress is reported only in states 2 and 3. A negative or non-Integer percent is reported
     * as 0.
     */
    private void onPEPreparing() {
        int iState = this.playerClient.pePlayerGetState();
        if (iState == 2 || iState == 3) {
            Object objCurrentPercent = this.playerClient.pePlayerGetInfo(209520269);
            int result = 0;
            if (objCurrentPercent instanceof Integer) {
                result = ((Integer) objCurrentPercent).intValue();
            }
            PlayerLog.i("HAPlayer_PowerPlayer", "PE_EVENT_PREPARING currentPercent : " + result);
            int i = 0;
            if (result >= 0) {
                i = result;
            }
            handleSendMessage(0, i, 0, null);
        }
    }

    /**
     * The finish flag is set before any check. The buffer-finished message is skipped in states 4
     * and 5.
     */
    private void onPEBufferFinish() {
        this.isReportUpdateFinish = true;
        if (this.abilityType == 1) {
            PlayerLog.i("HAPlayer_PowerPlayer", "onPEBufferFinish");
            handleSendMessage(3, 1000, 0, null);
        }
        int state = this.playerClient.pePlayerGetState();
        PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + this.instanceID + " PE_EVENT_BUFFER_FINISH statuts:" + state + " isSuspend:" + this.playPara.isSuspend());
        if (state != 4 && state != 5) {
            handleSendMessage(13, 205649550, 0, null);
        }
    }

    /**
     * Only acts after the cache was entered, and clearing the flag makes a second call a no-op.
     * The buffer time is in milliseconds and the parameter takes seconds, so 40000 becomes 40.
     */
    private void leaveWirelessRecoveryCache() {
        if (this.hasEnterWirelessUpdateCache) {
            this.playerClient.pePlayerSetParam(490595102, this.originalMaxBufferTime / 1000);
            this.hasEnterWirelessUpdateCache = false;
        }
    }

    /**
     * Result codes are 0 to allow play, 1 to drop bitrate, 3 for a play error and 4 for a rooted
     * device. An empty string returns 0, but an empty JSON object returns 3. Any missing key makes
     * get() throw JSONException.
     */
    private int outputCtrlLogic(String jsonVMX) throws JSONException {
        PlayerLog.d("HAPlayer_PowerPlayer", "outputCtrl jsonVMX:" + jsonVMX);
        if (TextUtils.isEmpty(jsonVMX)) {
            return 0;
        }
        JSONObject jsonObject = new JSONObject(jsonVMX);
        if (jsonObject.length() > 0) {
            // Boolean.valueOf gives true only for "true" in any case; every other value counts as
            // false.
            boolean hdcp_enabled = Boolean.valueOf(jsonObject.get("hdcp_enabled").toString()).booleanValue();
            boolean best_effort_enabled = Boolean.valueOf(jsonObject.get("best_effort_enabled").toString()).booleanValue();
            boolean cit_digital_enabled = Boolean.valueOf(jsonObject.get("cit_digital_enabled").toString()).booleanValue();
            if (this.routerCallback != null) {
                MediaRouterCallback mediaRouterCallback = this.routerCallback;
                // Play is disabled only when HDCP is on and both best effort and the digital
                // output exception are off.
                boolean z = !hdcp_enabled || best_effort_enabled || cit_digital_enabled;
                mediaRouterCallback.enablePlay(z);
            }
            // The root check comes before the HDCP check, so a rooted device returns 4 even when
            // HDCP is off.
            if (DmpBase.isRooted()) {
                PlayerLog.i("HAPlayer_PowerPlayer", "outputCtrl device is rooted");
                return 4;
            } else if (!hdcp_enabled) {
                return 0;
            } else {
                super.checkPowerBattery();
                if (!super.hasOutputDisplay()) {
                    return 0;
                }
                // HDCP on with an attached display and neither exception set falls through to
                // error code 3.
                if (cit_digital_enabled) {
                    PlayerLog.i("HAPlayer_PowerPlayer", "outputCtrl drop bitrate");
                    return 1;
                } else if (best_effort_enabled) {
                    PlayerLog.i("HAPlayer_PowerPlayer", "outputCtrl bestEffortEnabled");
                    return 0;
                }
            }
        }
        PlayerLog.i("HAPlayer_PowerPlayer", "outputCtrl PLAY ERROR");
        return 3;
    }

    /**
     * The 4095 length limit applies before trimming. The scheme prefixes are matched
     * case-sensitively after leading spaces are trimmed.
     */
    private boolean isDataSourceOK(String url) {
        if (!TextUtils.isEmpty(url) && url.length() <= 4095) {
            String trimmed = url.trim();
            if (trimmed.startsWith("offline://") || trimmed.startsWith("vfile://") || trimmed.startsWith("file://")
                    || trimmed.startsWith("https://") || trimmed.startsWith("http://")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only LowestBitrate and QdsDamp are restricted, to media types 100 and 102. While the media
     * type is still -1 they are rejected.
     */
    private boolean isMediaTypeSupportedWireless(int ctrStrategy) {
        DmpLog.dLogcat("HAPlayer_PowerPlayer", "isMediaTypeSupportedWireless ctrStrategy:" + ctrStrategy + ", mediaTypeFromUrl:" + this.mediaTypeFromUrl);
        if (ctrStrategy != WirelessStrategy.LowestBitrate.getValue() && ctrStrategy != WirelessStrategy.QdsDamp.getValue()) {
            return true;
        }
        if (this.mediaTypeFromUrl == 102 || this.mediaTypeFromUrl == 100) {
            return true;
        }
        return false;
    }

    /**
     * Synchronized so that two calls on the same player cannot both create the instance for one
     * tag. Error is also caught, so an analytics setup failure does not reach the caller.
     */
    private synchronized void initHA(String hatag, String collectUrl) {
        try {
            if (!HiAnalyticsManager.getInitFlag(hatag)) {
                DmpLog.i("HAPlayer_PowerPlayer", "new instance for hatag:" + hatag);
                new HiAnalyticsInstance.Builder(getContext()).setMaintConf(new HiAnalyticsConfig.Builder().setCollectURL(collectUrl).build()).create(hatag);
            }
            DmpLog.i("HAPlayer_PowerPlayer", "initha finished");
        } catch (Exception e) {
            DmpLog.w("HAPlayer_PowerPlayer", "initha exception");
        } catch (Error e2) {
            DmpLog.w("HAPlayer_PowerPlayer", "initha error");
        }
    }

    /**
     * Returns a boxed -1 when the info is not a PEVideoInfo.
     */
    private Object handleRealTimeBitrate() {
        Object objCurPlayUrlBitrate = this.playerClient.pePlayerGetInfo(541951001);
        return objCurPlayUrlBitrate instanceof PEVideoInfo ? ((PEVideoInfo) objCurPlayUrlBitrate).getBitrate() : -1;
    }

    /**
     * Ability types other than 0 and 1 ignore buffer updates.
     */
    private void onPeBufferUpdate(int percent) {
        if (this.abilityType == 0) {
            defaultBufferUpdate(percent);
        } else if (this.abilityType == 1) {
            cycleBufferUpdate();
        }
    }

    /**
     * Content types 0 and 3 use the player position, and the others use absolute time. A null
     * absolute time leaves the time at 0.
     */
    private void processEitEvent() {
        long mCurrenTime = 0;
        if (isPlaying()) {
            Object objAbsoluteTime;
            if (this.playPara.getContentType() == 0 || this.playPara.getContentType() == 3) {
                mCurrenTime = (long) getPlayerPosition();
            } else {
                objAbsoluteTime = getProperties(HAGetParam.PLAYING_ABSOLUTE_TIME);
                if (objAbsoluteTime != null) {
                    mCurrenTime = ((Long) objAbsoluteTime).longValue();
                }
            }
            DtEit.EitInfo eitInfo = this.mDtEitHandle.getEitInfo(mCurrenTime);
            if (eitInfo.mNeedProcess) {
                if (eitInfo.mNeedBlack) {
                    setBlackSwitch(1);
                } else {
                    setBlackSwitch(0);
                }
                handleSendMessage(200, 820, eitInfo.mNeedBlack ? 1 : 0, eitInfo.mEitInfoStr);
                PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + this.instanceID + " report the EIT info is :" + eitInfo.mEitInfoStr);
                if (eitInfo.mBlackSeekTime >= 0) {
                    PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + this.instanceID + " internal seek:" + (eitInfo.mBlackSeekTime * 1000));
                    // The seek time is in seconds and is cast to int before it is scaled to
                    // milliseconds, so 12 becomes 12000.
                    seekTo((int) eitInfo.mBlackSeekTime * 1000, -1);
                }
                // The update uses the time read before any internal seek.
                this.mDtEitHandle.update(mCurrenTime);
            }
        }
    }

    private void handleOtherErrorMessage(int eventExt, int type, String pluginName, String resultPluginName, String jsonResultPluginName) {
        // -7 is checked first, whatever the plugin type. When the plugin flag is set, the suffixed
        // names are sent instead of the JSON.
        if (eventExt == -7) {
            if (PluginInstallerManager.getFlag(pluginName)) {
                handleSendMessage(200, 824, 0, jsonResultPluginName);
            } else {
                handleSendMessage(200, 821, 0, jsonResultPluginName);
            }
        } else if (type == 0) {
            if (PluginInstallerManager.getFlag(pluginName)) {
                handleSendMessage(200, 824, 0, resultPluginName);
            } else {
                handleSendMessage(200, 822, 0, jsonResultPluginName);
            }
        } else if (PluginInstallerManager.getFlag(pluginName)) {
            handleSendMessage(100, 142, 0, resultPluginName);
        } else {
            handleSendMessage(100, 141, 0, jsonResultPluginName);
        }
    }

    /**
     * Each comma-separated name gets the suffix, so "a,b" becomes "a" plus suffix and "b" plus
     * suffix. If the names cannot be rebuilt, the raw name is used.
     */
    private void handlePluginEvent(String pluginName, int eventExt) {
        int type = SupportPlugin.getPluginType(pluginName);
        IPluginCallback callback = PluginInstallerManager.callback;
        String resultPluginName = pluginName;
        if (!TextUtils.isEmpty(pluginName)) {
            try {
                StringBuffer sb = new StringBuffer();
                for (String item : pluginName.split(",")) {
                    item = item + PluginNameSuffix.get();
                    if (sb.length() == 0) {
                        sb.append(item);
                    } else {
                        sb.append("," + item);
                    }
                }
                resultPluginName = sb.toString();
            } catch (Exception e) {
                DmpLog.wLogcat("PluginInstaller", "update plugin name error:" + e.getMessage());
            }
        }
        // Collect the known plugins that are neither requested nor registered with a path
        StringBuffer sbUninstallPlugin = new StringBuffer();
        for (String item2 : (ArrayList<String>) PluginInstallerManager.pluginList) {
            // A known plugin counts as requested when its name appears anywhere in the raw
            // pluginName string.
            if (!pluginName.contains(item2) && (PluginInstallerManager.pluginMap.get(item2) == null || TextUtils.isEmpty(((PluginInfo) PluginInstallerManager.pluginMap.get(item2)).pluginPath))) {
                if (sbUninstallPlugin.length() == 0) {
                    sbUninstallPlugin.append(item2 + PluginNameSuffix.get());
                } else {
                    sbUninstallPlugin.append("," + item2 + PluginNameSuffix.get());
                }
            }
        }
        String resultPluginName2 = getPluginJson(resultPluginName, sbUninstallPlugin.toString());
        int resultCode = 0;
        // With no recorded entry the result code defaults to 0.
        if (!(TextUtils.isEmpty(pluginName) || PluginInstallerManager.pluginInfoMap.get(pluginName) == null)) {
            resultCode = ((Integer) PluginInstallerManager.pluginInfoMap.get(pluginName)).intValue();
        }
        PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + this.instanceID + " OnPEPlayerEvent(): PEEvent.PE_EVENT_ERROR_PLUGIN eventExt:" + eventExt);
        PluginInstallResult mResult = getPluginInstallResult(resultCode, pluginName, resultPluginName);
        if (eventExt == -8) {
            if (type == 0) {
                handleSendMessage(200, 824, 0, resultPluginName);
            } else {
                handleSendMessage(100, 142, 0, resultPluginName);
            }
        } else if (eventExt == -10) {
            if (type == 0) {
                handleSendMessage(200, 823, 0, mResult);
            } else {
                handleSendMessage(100, 143, 0, mResult);
            }
        } else if (eventExt == -11) {
            handleSendMessage(200, 823, 0, mResult);
        } else if (eventExt == -3 || eventExt == -4 || eventExt == -5 || eventExt == -1) {
            if (type == 0) {
                handleSendMessage(200, 825, 0, resultPluginName);
            } else {
                handleSendMessage(100, 144, 0, resultPluginName);
            }
        } else if (eventExt == -13 || eventExt == -14) {
            // The map is static and shared by all players. It is replaced with a snapshot of
            // pluginMap, and success is reported with code 0.
            registerSuccessMap.clear();
            registerSuccessMap.putAll(PluginInstallerManager.pluginMap);
            if (registerSuccessMap.get(pluginName) != null) {
                mResult.pluginPath = ((PluginInfo) registerSuccessMap.get(pluginName)).pluginPath;
            } else {
                mResult.pluginPath = "";
            }
            mResult.resultCode = 0;
            handleSendMessage(200, 823, 0, mResult);
        } else if (eventExt == -2) {
            handleSendMessage(100, 143, 0, mResult);
        } else if (eventExt == -9) {
            handleSendMessage(200, 824, 0, resultPluginName);
        } else {
            // The remaining codes, including -7, go on with the JSON form that also lists
            // uninstalled plugins.
            handleOtherErrorMessage(eventExt, type, pluginName, resultPluginName, resultPluginName2);
        }
    }
}
