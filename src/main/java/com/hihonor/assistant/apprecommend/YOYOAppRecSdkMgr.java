/*
 * A process-wide facade over a promote-card ability and a recommend ability. A lazily created
 * singleton builds both implementations, and init gives each of them the application context once.
 * The remaining methods pass their calls straight through without checking isInit.
 */
package com.hihonor.assistant.apprecommend;

import android.content.Context;

import com.hihonor.assistant.apprecommend.ability.IPromoteCardAbility;
import com.hihonor.assistant.apprecommend.ability.IRecommendAbility;
import com.hihonor.assistant.apprecommend.utils.LogUtil;
import com.hihonor.assistant.cardmgrsdk.display.promote.YOYOPromoteCard;
import com.hihonor.assistant.cardmgrsdk.model.PromoteResponse;
import com.hihonor.assistant.cardmgrsdk.model.RecommendResponse;
import com.hihonor.assistant.cardmgrsdk.model.promote.BoothConfig;
import com.hihonor.assistant.cardmgrsdk.model.promote.SceneFeedbackParams;
import com.hihonor.assistant.cardmgrsdk.model.recommend.ServiceInfo;

import java.util.List;
import java.util.function.Consumer;

import unnamed.RecommendAbilityImpl;

public class YOYOAppRecSdkMgr {
    private final IPromoteCardAbility<BoothConfig, PromoteResponse, SceneFeedbackParams> promoteCardAbility;

    private final IRecommendAbility<RecommendResponse, ServiceInfo> recommendAbility;

    private boolean isInit;

    private YOYOAppRecSdkMgr() {
        this.promoteCardAbility = new YOYOPromoteCard();
        this.recommendAbility = new RecommendAbilityImpl();
    }

    public static YOYOAppRecSdkMgr getInstance() {
        return YOYOAppRecSdkMgr.InstanceHolder.instance;
    }

    public void getPromoteCards(List<BoothConfig> params, Consumer<Object> onSuccess) {
        promoteCardAbility.getPromoteCards(params, onSuccess);
    }

    /**
     * Arguments are passed by position: state fills the ability's from parameter, and the long
     * from fills its time parameter.
     */
    public RecommendResponse getRecommendApps(String state, boolean isFirst, long from, boolean isForce,
                                              int localServices) {
        return recommendAbility.getRecommendApps(state, isFirst, from, isForce, localServices);
    }

    /**
     * sdkmgr 初始化方法
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // After one successful call, later calls only log. A null context leaves isInit false, so
        // a later call can still initialize.
        if (isInit) {
            LogUtil.info("YOYOCardMgr", "already init");
            return;
        }
        if (context == null) {
            LogUtil.err("YOYOCardMgr", " init context is null");
            return;
        }
        // The abilities receive the application-wide context rather than the caller's Activity.
        promoteCardAbility.init(context.getApplicationContext());
        recommendAbility.init(context.getApplicationContext());
        isInit = true;
    }

    public void sendPromoteCardFeedBack(List<SceneFeedbackParams> params, Consumer<Object> onSuccess) {
        promoteCardAbility.sendPromoteCardFeedBack(params, onSuccess);
    }

    /**
     * 静态内部类
     */
    public static final class InstanceHolder {
        /**
         * Created on first access to InstanceHolder, such as the first getInstance call. JVM class
         * initialization runs only once, so every caller gets the same object.
         */
        public static final YOYOAppRecSdkMgr instance = new YOYOAppRecSdkMgr();
    }
}
