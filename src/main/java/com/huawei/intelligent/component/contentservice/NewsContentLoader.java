package com.huawei.intelligent.component.contentservice;

import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsStyle;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.ReturnDataHandle;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http.AbsResponsehandler;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http.HiboardHttpURLConnection;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params.CloudCardRequestParams;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response.CpStyleReturnDataHandle;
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

    public static final String PATH_NEWS_LIST = "news/list";

    public static final String PATH_NEWS_CONTENT = "news/content";

    public static final String PATH_CP_STYLE = "news/cpstyle";

    public static final String PATH_NEWS_RECOMMEND = "news/recommend";

    public static final String PATH_NEWS_TABS = "news/tabs";

    public static final String PATH_HOT_SEARCH = "news/hotsearch";

    public static final String KEY_CONTENT = "content";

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
        post(PATH_CLOUD_CARD, ObjectToJson.toJsonString(params, false), new AbsResponsehandler() {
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

    /**
     * The cards that follow the one the report names (its news, content provider and the number of
     * cards the page already holds), as requestCloudCard answers.
     */
    public static void loadCards(ReturnDataHandle handle, ReportArgBean reportArg, CloudCardRequestParams params) {
        params.setCardId(reportArg.getNewsId());
        params.setCpId(reportArg.getCpId());
        params.setCachedCount(reportArg.getCachedCount());
        requestCloudCard(handle, params);
    }

    /**
     * A page of the news list for a reader (such as "TTS", the news FM) of a target page, in a
     * direction (newer or older news); the handle gets the news as a List of NewsModel.
     */
    public static void requestNewsList(ReturnDataHandle handle, String from, int direction,
            TargetManager.Target target) {
        JSONObject body = new JSONObject();
        try {
            body.put("from", from);
            body.put("direction", direction);
            body.put("page", TargetManager.getInstance().getTargetPage(target));
        } catch (JSONException e) {
            handle.onFailure(-1);
            return;
        }
        post(PATH_NEWS_LIST, body.toString(), newsAnswer(handle));
    }

    /**
     * The text of one news (the answer's "content"; empty where it has none).
     */
    public static void requestNewsContent(String cpId, String newsId, ReturnDataHandle handle) {
        JSONObject body = new JSONObject();
        try {
            body.put("cpId", cpId);
            body.put("newsId", newsId);
        } catch (JSONException e) {
            handle.onFailure(-1);
            return;
        }
        post(PATH_NEWS_CONTENT, body.toString(), new AbsResponsehandler() {
            @Override
            public void onFailure(int code, String message) {
                handle.onFailure(code);
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    handle.onDone(new JSONObject(response).optString(KEY_CONTENT));
                } catch (JSONException e) {
                    handle.onFailure(code);
                }
            }
        });
    }

    /**
     * The content providers' styles of a place on a page (the answer's "datas" array, each read by
     * NewsStyle.jsonToCpInfo).
     */
    public static void requestCpStyle(String place, CpStyleReturnDataHandle handle) {
        JSONObject body = new JSONObject();
        try {
            body.put("place", place);
        } catch (JSONException e) {
            handle.onFailure(-1);
            return;
        }
        post(PATH_CP_STYLE, body.toString(), new AbsResponsehandler() {
            @Override
            public void onFailure(int code, String message) {
                handle.onFailure(code);
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONArray datas = new JSONObject(response).optJSONArray(KEY_DATAS);
                    List<NewsStyle> styles = new ArrayList<>();
                    for (int i = 0; datas != null && i < datas.length(); i++) {
                        NewsStyle style = new NewsStyle();
                        NewsStyle.jsonToCpInfo(datas.getJSONObject(i), style);
                        styles.add(style);
                    }
                    handle.onDone(styles);
                } catch (JSONException e) {
                    handle.onFailure(code);
                }
            }
        });
    }

    /**
     * The news that the cloud recommends after one news of a content provider, for a target page;
     * the handle gets them as a List of NewsModel.
     */
    public static void requestRecommendList(String cpId, String newsId, String page, ReturnDataHandle handle) {
        JSONObject body = new JSONObject();
        try {
            body.put("cpId", cpId);
            body.put("newsId", newsId);
            body.put("page", page);
        } catch (JSONException e) {
            handle.onFailure(-1);
            return;
        }
        post(PATH_NEWS_RECOMMEND, body.toString(), newsAnswer(handle));
    }

    /**
     * A page of a tab's news (its key) on a target page, in a direction (0: newer news, 1: older
     * ones); the handle gets the news as a List of NewsModel.
     */
    public static void requestTabNews(ReturnDataHandle handle, String tabKey, int direction,
            TargetManager.Target target) {
        JSONObject body = new JSONObject();
        try {
            body.put("tab", tabKey);
            body.put("direction", direction);
            body.put("page", TargetManager.getInstance().getTargetPage(target));
        } catch (JSONException e) {
            handle.onFailure(-1);
            return;
        }
        post(PATH_NEWS_LIST, body.toString(), newsAnswer(handle));
    }

    /**
     * The news page's tabs for a page: the handle gets the answer's body (its "datas", the tab
     * styles as JSON), or the failure code.
     */
    public static void requestNewsTabs(String page, ReturnDataHandle handle) {
        postPage(PATH_NEWS_TABS, page, handle);
    }

    /**
     * The hot searches of a page: the handle gets the answer's body (a hot search result as JSON),
     * or the failure code.
     */
    public static void requestHotSearch(String page, ReturnDataHandle handle) {
        postPage(PATH_HOT_SEARCH, page, handle);
    }

    /**
     * An answer whose news go to the handle as a List of NewsModel (the status as the failure code for
     * a body that is no news list).
     */
    private static AbsResponsehandler newsAnswer(ReturnDataHandle handle) {
        return new AbsResponsehandler() {
            @Override
            public void onFailure(int code, String message) {
                handle.onFailure(code);
            }

            @Override
            public void onSuccess(int code, String response) {
                List<NewsModel> news = parseCards(response);
                if (news == null) {
                    handle.onFailure(code);
                } else {
                    handle.onDone(news);
                }
            }
        };
    }

    /**
     * An answer whose body goes to the handle as it came.
     */
    private static AbsResponsehandler bodyAnswer(ReturnDataHandle handle) {
        return new AbsResponsehandler() {
            @Override
            public void onFailure(int code, String message) {
                handle.onFailure(code);
            }

            @Override
            public void onSuccess(int code, String response) {
                handle.onDone(response);
            }
        };
    }

    private static void postPage(String path, String page, ReturnDataHandle handle) {
        JSONObject body = new JSONObject();
        try {
            body.put("page", page);
        } catch (JSONException e) {
            handle.onFailure(-1);
            return;
        }
        post(path, body.toString(), bodyAnswer(handle));
    }

    private static void post(String path, String body, AbsResponsehandler handler) {
        new HiboardHttpURLConnection(cloudUrl(path)).post(body, CONTENT_TYPE_JSON, handler);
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
