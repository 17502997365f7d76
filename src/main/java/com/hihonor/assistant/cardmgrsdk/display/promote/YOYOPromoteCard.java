/*
 * Wraps a PromoteCardClient so callers can do three things, each in a blocking or a callback form:
 * fetch promoted cards, report feedback on them, and report a recommendation switch state. init
 * must run first with a non-null context, because it creates the client and settings helper that
 * the other methods use. Most requests first reject a null or empty list, and every request checks
 * PluginUtil.isAvailable. On either failure the caller gets code 104 at once, as a response
 * object, an int or a JSON string to match the method's form. Only otherwise does the call reach
 * the client.
 */
package com.hihonor.assistant.cardmgrsdk.display.promote;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hihonor.assistant.cardmgrsdk.model.PromoteResponse;
import com.hihonor.assistant.cardmgrsdk.model.promote.BoothConfig;
import com.hihonor.assistant.cardmgrsdk.model.promote.SceneFeedbackParams;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import com.hihonor.assistant.apprecommend.ability.IPromoteCardAbility;
import com.hihonor.assistant.apprecommend.utils.JsonUtil;
import unnamed.LogUtil;
import unnamed.PluginUtil;
import unnamed.PromoteCardClient;
import com.hihonor.assistant.apprecommend.utils.SettingGlobalUtil;

public class YOYOPromoteCard implements IPromoteCardAbility<BoothConfig, PromoteResponse, SceneFeedbackParams> {
    private static final String TAG = "YOYOPromoteCard";

    private PromoteCardClient mPromoteClient;
    private Context mContext;
    private SettingGlobalUtil mSettingGlobalUtil;

    public YOYOPromoteCard() {}

    @Override
    public void init(Context context) {
        // A null context only logs, and the fields stay unset, so later calls have no client to
        // reach.
        if (context == null) {
            LogUtil.error(TAG, "context is null");
            return;
        }
        mContext = context;
        mSettingGlobalUtil = new SettingGlobalUtil(context);
        mPromoteClient = new PromoteCardClient(mContext);
    }

    @Override
    public int getSdkVersion() {
        return 0;
    }

    /**
     * The result is never empty. With configs null or empty, or the plugin unavailable, the
     * prebuilt code-104 response is returned.
     */
    public Optional<PromoteResponse> getPromoteCards(List<BoothConfig> configs) {
        PromoteResponse response = new PromoteResponse();
        response.setCode(104);
        Optional<PromoteResponse> promoteResponse = Optional.of(response);
        if (configs == null || configs.isEmpty()) {
            return promoteResponse;
        }

        if (!PluginUtil.isAvailable(mContext)) {
            LogUtil.info(TAG, "scene plugin not install");
            return promoteResponse;
        }

        // If the client yields an empty Optional, the code-104 response is used instead, so
        // Optional.of always gets a value.
        return Optional.of(mPromoteClient.getPromoteCards(configs).orElse(response));
    }

    @Override
    public void getPromoteCards(List<BoothConfig> configs, Consumer<Object> consumer) {
        PromoteResponse response = new PromoteResponse();
        response.setCode(104);
        if (configs == null || configs.isEmpty()) {
            if (consumer != null) {
                consumer.accept(response);
            }
            return;
        }
        if (!PluginUtil.isAvailable(mContext)) {
            LogUtil.info(TAG, "scene plugin not install");
            if (consumer != null) {
                consumer.accept(response);
            }
            return;
        }
        mPromoteClient.getPromoteCardsAsync(configs, consumer);
    }

    /**
     * Returns 104 for a null or empty list or an unavailable plugin. Otherwise it returns whatever
     * code reportSceneFeedback gives.
     */
    public int sendPromoteCardFeedBack(List<SceneFeedbackParams> paramList) {
        if (paramList == null || paramList.isEmpty()) {
            LogUtil.info(TAG, "paramList is null");
            return 104;
        }
        if (!PluginUtil.isAvailable(mContext)) {
            LogUtil.info(TAG, "brain not support");
            return 104;
        }
        LogUtil.info(TAG, "sendPromoteCardFeedBack : size: " + paramList.size());
        return mPromoteClient.reportSceneFeedback(paramList);
    }

    /**
     * Unlike the card fetch, the failure paths here pass the Integer 104 to the consumer, not a
     * response object.
     */
    @Override
    public void sendPromoteCardFeedBack(List<SceneFeedbackParams> paramList,
        Consumer<Object> consumer) {
        if (paramList == null || paramList.isEmpty()) {
            LogUtil.info(TAG, "paramList is null");
            if (consumer != null) {
                consumer.accept(104);
            }
            return;
        }
        if (!PluginUtil.isAvailable(mContext)) {
            LogUtil.info(TAG, "brain not support");
            if (consumer != null) {
                consumer.accept(104);
            }
            return;
        }
        LogUtil.info(TAG, "sendPromoteCardFeedBack : size: " + paramList.size());
        mPromoteClient.reportSceneFeedbackAsync(paramList, consumer);
    }

    /**
     * Even this form uses the async client call, with a null consumer, so it returns before the
     * report finishes and gives no outcome. params must not be null, since params.get is called
     * for the log line.
     */
    public void sendSwitchState(@NonNull Map<String, Object> params) {
        if (!PluginUtil.isAvailable(mContext)) {
            LogUtil.info(TAG, "brain not support");
            return;
        }
        LogUtil.info(TAG, "sendSwitchState:" + params.get("state"));
        mPromoteClient.reportRecommendSwitchAsync(params, null);
    }

    public void sendSwitchState(@NonNull Map<String, Object> params, Consumer<Object> consumer) {
        if (!PluginUtil.isAvailable(mContext)) {
            LogUtil.info(TAG, "brain not support");
            if (consumer != null) {
                consumer.accept(104);
            }
            return;
        }
        LogUtil.info(TAG, "sendSwitchState:" + params.get("state"));
        mPromoteClient.reportRecommendSwitchAsync(params, consumer);
    }

    /**
     * Runs the same checks as getPromoteCards, but the early answer is the code-104 response
     * serialized with JsonUtil.beanToJson, so the consumer gets a String on that path too.
     */
    public void getPromoteCardsJson(List<BoothConfig> configs, Consumer<String> consumer) {
        PromoteResponse response = new PromoteResponse();
        response.setCode(104);
        if (configs == null || configs.isEmpty()) {
            if (consumer != null) {
                consumer.accept(JsonUtil.beanToJson(response));
            }
            return;
        }

        if (!PluginUtil.isAvailable(mContext)) {
            LogUtil.info(TAG, "scene plugin not install");
            if (consumer != null) {
                consumer.accept(JsonUtil.beanToJson(response));
            }
            return;
        }
        mPromoteClient.getPromoteCardsJsonAsync(configs, consumer);
    }

}
