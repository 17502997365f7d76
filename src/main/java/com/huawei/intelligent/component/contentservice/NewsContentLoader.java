package com.huawei.intelligent.component.contentservice;

import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.ReturnDataHandle;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http.AbsResponsehandler;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http.HiboardHttpURLConnection;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params.CloudCardRequestParams;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils.ObjectToJson;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.external.grskit.HiBoardGrsApi;
import com.huawei.intelligent.component.library.external.grskit.HiBoardGrsClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads content from the news cloud. The cloud's address is the news list URL that the Global
 * Route Service gave (kept by HiBoardGrsClient); with none kept, HiboardHttpURLConnection fails the
 * request at once with its empty-URL code. The path under that address is this build's own: the
 * product's is not known.
 */
public final class NewsContentLoader {
    public static final String PATH_CLOUD_CARD = "cloudcard/list";

    public static final String CONTENT_TYPE_JSON = "application/json; charset=UTF-8";

    public static final String KEY_DATAS = "datas";

    private static final String TAG = "NewsContentLoader";

    private NewsContentLoader() {
    }

    /**
     * Posts the card request; the handle gets the cards as a modifiable List of NewsModel, or the
     * failure code (the HTTP status, or the connection's own code where none came back; the
     * status for a body that is no card list).
     */
    public static void requestCloudCard(ReturnDataHandle handle, CloudCardRequestParams params) {
        String url = cloudUrl(PATH_CLOUD_CARD);
        new HiboardHttpURLConnection(url).post(ObjectToJson.toJsonString(params, false), CONTENT_TYPE_JSON,
                new AbsResponsehandler() {
                    @Override
                    public void onFailure(int code, String message) {
                        LogUtil.w(TAG, "requestCloudCard failed: " + code);
                        handle.onFailure(code);
                    }

                    @Override
                    public void onSuccess(int code, String body) {
                        List<NewsModel> cards = parseCards(body);
                        if (cards == null) {
                            handle.onFailure(code);
                        } else {
                            handle.onDone(cards);
                        }
                    }
                });
    }

    private static String cloudUrl(String path) {
        String base = HiBoardGrsClient.getInstance().getCachedGrsUrl(HiBoardGrsApi.SERVICE_NEWS);
        if (TextUtils.isEmpty(base)) {
            return "";
        }
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    /**
     * The cards of the response's "datas" array (none when it has no such array); null when the
     * body is no JSON object or a card has no id.
     */
    private static List<NewsModel> parseCards(String body) {
        try {
            JSONArray datas = new JSONObject(body).optJSONArray(KEY_DATAS);
            List<NewsModel> cards = new ArrayList<>();
            for (int i = 0; datas != null && i < datas.length(); i++) {
                NewsModel model = new NewsModel();
                NewsModel.jsonToNewsCardInfo(datas.getJSONObject(i), model);
                cards.add(model);
            }
            return cards;
        } catch (JSONException e) {
            LogUtil.e(TAG, "parseCards: " + e.getMessage());
            return null;
        }
    }
}
