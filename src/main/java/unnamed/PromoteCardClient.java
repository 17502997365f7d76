/*
 * Wraps a PromoteService to fetch promotion card layouts and to report feedback, adding the app's
 * package name to each request. Booth configs are serialized to JSON and passed to getPromoteCard
 * either on the caller's thread or on a single-thread executor, so async requests run one at a
 * time in the order they were submitted. When no result comes back, async callers receive a
 * PromoteResponse with code 104, either as an object or as JSON. Feedback and switch reports go to
 * brainClient.query and return 100 without checking what the query returned.
 */
package unnamed;

import android.content.Context;

import com.hihonor.assistant.apprecommend.utils.JsonUtil;
import com.hihonor.assistant.apprecommend.utils.LogUtil;
import com.hihonor.assistant.cardmgrsdk.model.PromoteResponse;
import com.hihonor.assistant.cardmgrsdk.model.promote.BoothConfig;
import com.hihonor.assistant.cardmgrsdk.model.promote.SceneFeedbackParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * 卡片客户端
 */
public class PromoteCardClient {

    public final Context context;
    public final PromoteService sceneHelper;

    /**
     * One core thread, one maximum and an unbounded queue: tasks never run in parallel, and queued
     * work is not limited by size.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L,
        TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    public PromoteCardClient(Context context) {
        // Only the application context is kept, so package-name lookups work however long the
        // client lives.
        this.context = context.getApplicationContext();
        this.sceneHelper = new PromoteService(context);
    }

    /**
     * 解析PromoteService结果
     *
     * @param configJson 转换后的Json串
     * @param callback 回调
     */
    private void parsePromoteResponse(String configJson, Consumer callback) {
        // An empty Optional from either getPromoteCard or jsonToBean leads to the same code-104
        // response.
        Optional<PromoteResponse> response = sceneHelper.getPromoteCard(configJson,
            context.getPackageName()).flatMap(json -> JsonUtil.jsonToBean(json, PromoteResponse.class));
        Object res;
        if (response.isPresent()) {
            // With no callback the result is dropped, although the request has already been made.
            if (callback == null) {
                return;
            }
            res = response.get();
        } else {
            PromoteResponse resp = new PromoteResponse();
            res = resp;
            resp.setCode(104);
            if (callback == null) {
                return;
            }
        }
        callback.accept(res);
    }

    /**
     * Passes the raw JSON on unparsed; only when it is absent is a code-104 response serialized,
     * so a non-null callback always receives a string.
     */
    private void fetchPromoteJson(String configJson, Consumer callback) {
        Optional<String> json = sceneHelper.getPromoteCard(configJson, context.getPackageName());
        if (!json.isPresent()) {
            PromoteResponse resp = new PromoteResponse();
            resp.setCode(104);
            if (callback != null) {
                callback.accept(JsonUtil.beanToJson(resp));
            }
            return;
        }
        if (callback != null) {
            callback.accept(json.get());
        }
    }

    /**
     * 同步获取推广布局
     *
     * @param config 客户端请求卡片推荐参数类
     * @return 推广布局结果
     */
    public Optional<PromoteResponse> getPromoteCards(List<BoothConfig> config) {
        String configJson = JsonUtil.listToJson(config);
        LogUtil.info("PromoteCardClient", "getPromoteCards config:" + configJson);
        // Runs on the calling thread and returns empty rather than a 104 response, so callers must
        // handle absence themselves.
        return sceneHelper.getPromoteCard(configJson, context.getPackageName())
            .flatMap(json -> JsonUtil.jsonToBean(json, PromoteResponse.class));
    }

    /**
     * 异步获取推广布局
     *
     * @param config 客户端请求卡片推荐参数类
     * @param callback 异步请求回调，返回推广布局结果
     */
    public void getPromoteCardsAsync(List<BoothConfig> config, Consumer<Object> callback) {
        String configJson = JsonUtil.listToJson(config);
        LogUtil.info("PromoteCardClient", "getPromoteCards config:" + configJson);
        executor.execute(() -> parsePromoteResponse(configJson, callback));
    }

    /**
     * 场景卡片反馈
     *
     * @param feedbackParams 卡片反馈参数
     * @return 结果返回码
     */
    public int reportSceneFeedback(List<SceneFeedbackParams> feedbackParams) {
        // The params key is omitted for an empty list, while packageName is always added; the
        // method returns 100 whatever the query does.
        Map<String, Object> sceneMap = new HashMap<>();
        if (!feedbackParams.isEmpty()) {
            sceneMap.put("params", feedbackParams.stream().map(
                SceneFeedbackParams::getParams).collect(Collectors.toList()));
        }
        PromoteService sceneHelper = this.sceneHelper;
        String packageName = this.context.getPackageName();
        sceneMap.put("packageName", packageName);
        sceneHelper.brainClient.query(sceneMap, "com.hihonor.brain.scene.SCENE_OPERATION", "SceneAsm");
        return 100;
    }

    /**
     * 异步获取推广布局的Json串
     *
     * @param config 客户端请求卡片推荐参数类
     * @param callback 异步请求回调，返回布局Json串
     */
    public void getPromoteCardsJsonAsync(List<BoothConfig> config, Consumer<String> callback) {
        String configJson = JsonUtil.listToJson(config);
        LogUtil.info("PromoteCardClient", "getPromoteCards config:" + configJson);
        executor.execute(() -> fetchPromoteJson(configJson, callback));
    }

    /**
     * 场景卡片反馈
     *
     * @param feedbackParams 卡片反馈参数
     * @param callback 异步请求回调，返回状态码100
     */
    public void reportSceneFeedbackAsync(List<SceneFeedbackParams> feedbackParams,
        Consumer<Object> callback) {
        // The map is built on the caller's thread and handed to the executor, where
        // reportSceneOperation adds the package name.
        Map<String, Object> sceneMap = new HashMap<>();
        if (!feedbackParams.isEmpty()) {
            sceneMap.put("params", feedbackParams.stream().map(
                SceneFeedbackParams::getParams).collect(Collectors.toList()));
        }
        executor.execute(() -> reportSceneOperation(sceneMap, callback));
    }

    /**
     * 上报HiBoard推荐开关切换事件
     *
     * @param params 上报参数
     * @param callback 上报结果回调，返回状态码100
     */
    public void reportRecommendSwitchAsync(Map<String, Object> params, Consumer<Object> callback) {
        // The caller's map gets a packageName entry on the executor thread, so it must be mutable
        // and left alone until the task has run.
        executor.execute(() -> reportRecommendSwitch(params, callback));
    }

    /**
     * Body shared by async scene feedback; the callback receives 100 once query returns.
     */
    public final void reportSceneOperation(Map sceneMap, Consumer callback) {
        PromoteService sceneHelper = this.sceneHelper;
        String packageName = this.context.getPackageName();
        sceneMap.put("packageName", packageName);
        sceneHelper.brainClient.query(sceneMap, "com.hihonor.brain.scene.SCENE_OPERATION", "SceneAsm");
        if (callback != null) {
            callback.accept(100);
        }
    }

    /**
     * Same flow as reportSceneOperation, but sent with the recommend-switch action string.
     */
    public final void reportRecommendSwitch(Map params, Consumer callback) {
        PromoteService sceneHelper = this.sceneHelper;
        String packageName = this.context.getPackageName();
        params.put("packageName", packageName);
        sceneHelper.brainClient.query(params, "com.hihonor.hiboard.HIBOARD_RECOMMEND_SWITCH", "SceneAsm");
        if (callback != null) {
            callback.accept(100);
        }
    }

}
