/*
 * Holds one news feed item and converts it between the forms it travels in: server JSON cards,
 * hot-list items, SQLite rows read from a Cursor and written as ContentValues, and a flat JSON
 * form produced by objectToJson and read by jsonToObject. JSON parsing goes through
 * jsonToNewsCardInfo or jsonToNewsInfo, which set the template and call setNewCategory to fix the
 * sticky flag, then setNewsInfo, which fills the remaining fields, splits image URLs and marks
 * ads. The display type mType comes from calcType using template, news type and sticky flag, so
 * template and stick must already be set when setNewsType runs. Equality and hashing follow the
 * news id, while sorting follows the style number only.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.ComplainHelper;
import com.huawei.intelligent.component.contentservice.HotCacheStore;
import com.huawei.intelligent.component.contentservice.NewsRecordProcessor;
import com.huawei.intelligent.component.contentservice.VideoInfo;
import com.huawei.intelligent.component.contentservice.inner.common.utils.CollectionUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.model.NewsHotListItem;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils.ObjectToJson;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogMessageBuilder;
import unnamed.PrefixConcatenator;

/**
 * Implements the raw Comparable, so compareTo(Object) casts its argument and delegates to
 * compareTo(NewsModel); passing anything that is not a NewsModel throws ClassCastException.
 */
@NBSInstrumented
public class NewsModel implements Comparable {
    /**
     * String values for multiUrlDistribution, which is kept as text both in JSON and in the
     * database column of the same name.
     */
    public static final String MULTI_URL_DISTRIBUTION = "1";

    public static final String SINGLE_URL_DISTRIBUTION = "0";

    /**
     * JSON keys for video data, read from a nested videoInfo object by jsonToVidioInfo and from
     * the top level of a card by setVideoInfo; urlExpire is read at top level by setNewsInfo
     * instead.
     */
    public static final String VIDEO_URL = "videoUrl";

    public static final String VIDEO_DURATION = "videoDuration";

    public static final String VIDEO_FILE_SIZE = "videoFileSize";

    public static final String VIDEO_URL_EXPIRE = "urlExpire";

    public static final int CHANNEL_ID = 3;

    public static final int SECOND = 2;

    /**
     * Style type that setNewsInfo writes for news types 11, 12 and 13 and that calAdCount counts;
     * TAG_NEWS (1) is written for every other news type.
     */
    public static final int TAG_AD = 2;

    /**
     * These three news types are the ones isAdInNewsList treats as ads; calcType also gives 11 and
     * 12 their own branches ahead of the image-template rules.
     */
    public static final int AG_NEWS_TYPE = 11;

    public static final int AG_AD_TYPE = 12;

    public static final int PPS_AD_TYPE = 13;

    /**
     * Value of mStick that setNewCategory sets when the category is exactly CATEGORY_STICKY;
     * calcType then forces display type 400 whatever the template or news type.
     */
    public static final int STATE_IS_STICKY = 1;

    public static final String CATEGORY_STICKY = "topNews";

    public static final int FIRST = 1;

    /**
     * News type values that calcBigImgType and calcRightImgType branch on; 2 and 5 are handled
     * alike as image news, 3 as video and 1 as text.
     */
    public static final int NEWS_TYPE_TEXT = 1;

    public static final int NEWS_TYPE_IMG = 2;

    public static final int NEWS_TYPE_IMGS = 5;

    public static final int NEWS_TYPE_VIDEO = 3;

    public static final int PICS_INDEX_ZERO = 0;

    public static final int PICS_INDEX_ONE = 1;

    public static final int PICS_INDEX_TWO = 2;

    public static final int READFLAG_READED = 1;

    public static final int TAG_NEWS = 1;

    public static final int THIRD = 3;

    public static final int ZERO = 0;

    public static final String TAG = "NewsModel";

    public static final int STATE_NOT_STICKY = 0;

    /**
     * Splits a comma-separated URL list on a comma, optional whitespace and the next "http"; the
     * match consumes that "http", which formatUrlArray then passes back in for every entry after
     * the first.
     */
    public static final String REGEX_SPLIT_URLS = ",\\s*http";

    public static final String STRING_HTTP = "http";

    /**
     * Kept in memory only; toValues persists mReadFlag, not this flag.
     */
    public boolean mNewsHasRead = false;

    public int mTemplate;

    public String mNewsId;

    // 新闻类型
    public int mNewsType;

    /**
     * Display type chosen by calcType; fromCursor and setNewsType recompute it, while setType and
     * jsonToObject's nativeType overwrite it directly.
     */
    public int mType;

    public String mNewsTitle;

    public String mCpName;

    public String mNewsDigest;

    public String mNewsUrl;

    /**
     * Three picture slots mapped to the pic1, pic2 and pic3 columns and filled by setImageUrl from
     * the split imgUrl list; slots with no URL are set to null.
     */
    public String[] mPics = new String[3];

    public String mSource;

    public String mTag;

    public String mCpId;

    // 不喜欢的原因, 英文逗号分隔
    public String mUnlikeReason;

    // 举报理由
    public String mComplainReason;

    /**
     * fromCursor fills both this field and mClickCount from the clickTimes column, while toValues
     * writes that column from mClickCount.
     */
    public String mClickTimes;

    public String mUpTimes;

    public String mDownTimes;

    public String mPublishTime;

    /**
     * 0 for unread and 1 (READFLAG_READED) for read; stored in the readFlag column.
     */
    public int mReadFlag;

    public int mPageIndex;

    /**
     * One of the three fields toValues requires to be non-empty before it produces a database row.
     */
    public String mChannelId;

    public String mHasText;

    public String mCategory;

    public String mCpChannelID;

    public String mLogInfo;

    public String mVideoUrl;

    public int mVideoDuration;

    public int mVideoFileSize;

    /**
     * Set from the JSON clickCount key and written to the clickTimes column by toValues.
     */
    public String mClickCount;

    /**
     * 在后台文章ID时，返回非文章内容时，产品形态类型
     */
    public int mStyleType;

    /**
     * 在后台文章ID时，返回非文章内容时，产品形态序号
     */
    public int mStyleNo;

    /**
     * 在后台文章ID时，返回非文章内容时，广告id
     */
    public String mSytleAdid;

    /**
     * 当前播放位置（视频）
     */
    public int mCurrentDuration;

    // 本地数据库自增长的ID
    public int mTableColumId;

    // 是否置顶
    public int mStick;

    // 扩展信息，为json格式
    public String mExtInfo;

    // 多链接分发标记
    public String multiUrlDistribution;

    public String backGroundColor;

    // 热点内容的类型
    public int mHotType;

    public boolean mIsMainReport = false;

    public boolean mIsListReport = true;

    /**
     * Per-instance Bundle that setBundleExtra replaces wholesale; neither toValues nor
     * objectToJson writes its contents.
     */
    public Bundle extras = new Bundle();

    // 流量包类型
    public int mUrlType;

    public int mItemType;

    // 计费类型下详情地址
    public String mDetailUrl2;

    public String strategyId;

    public String requestId;

    // 服务器返回的跳转包名
    public String mJumpInfoApk;

    public String mReturnMethod;

    // 推荐原因
    public String mRecReason;

    public String mData3;

    // CP式样
    public String mCpStyle;

    public String mNewsSubtitle;

    // 横图url
    public String mHorImgUrl;

    public String mItemId;

    public String tabNewsType;

    public int mWidth;

    public int mHeight;

    // 扩展新闻列表
    public List<NewsModel> mExtNewsList = new ArrayList<>();

    /**
     * These visible lists are owned by the model: their setters clear the list and copy into it
     * instead of keeping the caller's list, so a reference obtained from a getter stays attached
     * after a later set.
     */
    public List<NewsModel> mSmallVideoVisibleList = new ArrayList<>();

    public List<NewsModel> mMixNewsVisibleList = new ArrayList<>();

    public List<NewsModel> mNewsPagerVisibleList = new ArrayList<>();

    // 新闻的预加载内容
    public String mPreloadHtml;

    public boolean mNewsHasFeedback = false;

    /**
     * Filled in place by setUiStyleDataStr; after setUiStyleData swaps the instance, later parses
     * write into the new object instead.
     */
    public UiStyleData mUiStyleData = new UiStyleData();

    /**
     * Raw JSON text kept alongside the parsed mUiStyleData; this string, not the parsed object, is
     * what toValues persists.
     */
    public String mUiStyleDataStr;

    // 是否为带背景色模块的新闻的第一条
    public boolean isFirstWithBgModel = false;

    // 是否为拉新裂变
    public boolean isFission;

    // 标题是否设置为白色
    public boolean mIsTitleWhite = false;

    // url是否过期
    public int mUrlExpire;

    public String mCommentUrl;

    public int mCommentCount;

    // 字节反馈词数组
    public ArrayList<FilterWord> mFilterWords;

    public boolean mIsPushNews;

    // 举报词数组
    public ArrayList<FilterWord> mComplainWords;

    /*
     * NewsModel构造方法
     */
    public NewsModel() {
    }

    /**
     * 计算新闻列表中当前广告数量
     *
     * @param data 传入的新闻列表
     * @return 广告的数量
     */
    public static int calAdCount(List<NewsModel> data) {
        // Counts items whose style type is TAG_AD; null or empty input gives 0 and every element
        // must be non-null. Example: style types [1, 2, 2] give 2.
        int count = 0;
        if (data == null || data.size() == 0) {
            return count;
        }

        int size = data.size();
        for (int index = 0; index < size; index++) {
            NewsModel news = data.get(index);
            if (news.getStyleType() == TAG_AD) {
                count++;
            }
        }
        return count;
    }

    /**
     * 计算新闻的展示类型
     *
     * @param initialType 初始化类型
     * @param newsType 新闻类型
     * @param isSticky 是否为置顶新闻
     * @return 返回新闻的最终展示类型
     */
    public static int calcType(int initialType, int newsType, int isSticky) {
        // Priority runs sticky, then news type 11, then 12, then template rules. Examples: stick 1
        // gives 400 for any input; newsType 11 gives 15; newsType 12 keeps the template; template
        // 15 with newsType 2 gives 15; template 4 with newsType 1 gives 16; template 7 with
        // newsType 1 stays 7, since only templates 15 and 4 are remapped.
        int finalType = initialType;
        if (isSticky == STATE_IS_STICKY) { // 置顶共用一套模板
            finalType = 400;
        } else if (newsType == AG_NEWS_TYPE) { // 广告新闻共用一套模板
            finalType = 15;
        } else if (newsType == AG_AD_TYPE) {

            // 广告共用传入模板
            finalType = initialType;
        } else {

            // 计算大图或者右图模板的展现类型
            if (initialType == 15) {
                finalType = calcBigImgType(initialType, newsType);
            } else if (initialType == 4) {
                finalType = calcRightImgType(initialType, newsType);
            }
        }

        return finalType;
    }

    /**
     * @param nativeImgUrls image urls
     * @return image urls
     */
    public static String[] fixUrlsValid(String[] nativeImgUrls) {
        // Null or empty input gives a new empty array. Otherwise the same array object comes back
        // after formatUrlArray rewrites its entries in place, so the caller's array is changed as
        // well.
        String[] fixImgUrls = nativeImgUrls;
        if (isImgUrlsEmpty(fixImgUrls)) {
            fixImgUrls = new String[ZERO];
        } else {
            fixImgUrls = formatUrlArray(nativeImgUrls);
        }
        return fixImgUrls;
    }

    /**
     * 将Cursor转成NewsModel
     *
     * @param cursor Cursor数据库查询结果
     * @return NewsModel结果
     */
    public static Optional<NewsModel> fromCursor(Cursor cursor) {
        // Reads only the row the cursor currently points at; the caller positions the cursor and
        // this method neither moves nor closes it.
        if (cursor == null) {
            return Optional.empty();
        }

        NewsModel news = new NewsModel();
        news.mTableColumId = cursor.getInt(cursor.getColumnIndex("_id"));
        news.mNewsId = cursor.getString(cursor.getColumnIndex("newsID"));
        news.mCpName = cursor.getString(cursor.getColumnIndex("cpName"));
        news.mNewsTitle = cursor.getString(cursor.getColumnIndex("newsTitle"));
        news.mCategory = cursor.getString(cursor.getColumnIndex("category"));
        news.mNewsSubtitle = cursor.getString(cursor.getColumnIndex("newsSubtitle"));
        news.mNewsDigest = cursor.getString(cursor.getColumnIndex("newsDigest"));
        news.mNewsUrl = cursor.getString(cursor.getColumnIndex("newsUrl"));
        news.mTemplate = cursor.getInt(cursor.getColumnIndex("template"));
        news.mNewsType = cursor.getInt(cursor.getColumnIndex("newsType"));
        news.mPics[0] = cursor.getString(cursor.getColumnIndex("pic1"));
        news.mPics[1] = cursor.getString(cursor.getColumnIndex("pic2"));
        news.mPics[2] = cursor.getString(cursor.getColumnIndex("pic3"));
        news.mSource = cursor.getString(cursor.getColumnIndex("source"));
        news.mTag = cursor.getString(cursor.getColumnIndex("tag"));
        news.mCpId = cursor.getString(cursor.getColumnIndex("cpId"));
        news.mRecReason = cursor.getString(cursor.getColumnIndex("recReasion"));
        news.mUnlikeReason = cursor.getString(cursor.getColumnIndex("unlikeReason"));
        news.mClickTimes = cursor.getString(cursor.getColumnIndex("clickTimes"));
        // The same clickTimes column fills both counters, matching toValues, which writes that
        // column from mClickCount.
        news.mClickCount = cursor.getString(cursor.getColumnIndex("clickTimes"));
        news.mUpTimes = cursor.getString(cursor.getColumnIndex("upTimes"));
        news.mDownTimes = cursor.getString(cursor.getColumnIndex("downTimes"));
        news.mPublishTime = cursor.getString(cursor.getColumnIndex("publishTime"));
        news.mReadFlag = cursor.getInt(cursor.getColumnIndex("readFlag"));
        news.mPageIndex = cursor.getInt(cursor.getColumnIndex("pageIndex"));
        news.mChannelId = cursor.getString(cursor.getColumnIndex("channelID"));
        news.mStyleType = cursor.getInt(cursor.getColumnIndex("style_type"));
        news.mStyleNo = cursor.getInt(cursor.getColumnIndex("style_no"));
        news.mVideoUrl = cursor.getString(cursor.getColumnIndex("video_url"));
        news.mVideoDuration = cursor.getInt(cursor.getColumnIndex("video_duration"));
        news.mVideoFileSize = cursor.getInt(cursor.getColumnIndex("video_fileSize"));
        news.mStick = cursor.getInt(cursor.getColumnIndex("stick_state"));
        // Assigned directly rather than through setExtInfo, so the template-107 hook there does
        // not fire here; NewsRecordProcessor.process is instead called once below after every
        // field is filled.
        news.mExtInfo = cursor.getString(cursor.getColumnIndex("data2"));
        // Goes through the setter so the stored JSON is also parsed into mUiStyleData; an empty
        // column leaves the default UiStyleData untouched.
        news.setUiStyleDataStr(cursor.getString(cursor.getColumnIndex("uiStyleData")));
        news.multiUrlDistribution = cursor.getString(cursor.getColumnIndex("multiUrlDistribution"));
        news.mHasText = cursor.getString(cursor.getColumnIndex("hasText"));
        news.mCpChannelID = cursor.getString(cursor.getColumnIndex("cpChannelId"));
        news.mLogInfo = cursor.getString(cursor.getColumnIndex("logInfo"));
        // Computed from template, newsType and stick_state already read above; it must stay after
        // those three reads or calcType would see default zeros.
        news.mType = calcType(news.mTemplate, news.mNewsType, news.mStick);
        news.mUrlType = cursor.getInt(cursor.getColumnIndex("urlType"));
        news.mDetailUrl2 = cursor.getString(cursor.getColumnIndex("detailUrl2"));
        news.requestId = cursor.getString(cursor.getColumnIndex("requestId"));
        news.strategyId = cursor.getString(cursor.getColumnIndex("strategyId"));
        news.mJumpInfoApk = cursor.getString(cursor.getColumnIndex("jumpInfoAPK"));
        news.mComplainReason = cursor.getString(cursor.getColumnIndex("complainReason"));
        news.mPreloadHtml = cursor.getString(cursor.getColumnIndex("preLoadHtml"));
        news.mUrlExpire = cursor.getInt(cursor.getColumnIndex("urlExpire"));
        news.mCommentUrl = cursor.getString(cursor.getColumnIndex("commentUrl"));
        news.mCommentCount = cursor.getInt(cursor.getColumnIndex("commentCount"));
        // An empty or null column yields an empty list rather than null, because jsonToFilterWords
        // starts from a new list.
        news.mFilterWords = news.jsonToFilterWords(cursor.getString(cursor.getColumnIndex("filterWords")));
        // Placed last so the processor sees a fully populated model, including the derived mType
        // and the parsed filter words.
        NewsRecordProcessor.process(news);

        return Optional.of(news);
    }

    /**
     * Get Attr value
     *
     * @param jObject 解析数据
     * @param name 属性名
     * @return 属性值
     */
    public static int getAttrValue(JSONObject jObject, String name) {
        // Reads the value as text and parses it, so both "12" and 12 in JSON give 12. A missing
        // key or empty text gives 0, and non-numeric text such as "abc" is logged and also gives
        // 0.
        int attrValue = 0;
        if (jObject.has(name)) {
            try {
                String attrStr = jObject.getString(name);
                if (!TextUtils.isEmpty(attrStr)) {
                    attrValue = Integer.parseInt(attrStr);
                }
            } catch (JSONException exception) {
                LogMessageBuilder.logError(exception, LogMessageBuilder.newBuilder("getNameValue Exception: "), TAG);
            } catch (NumberFormatException parseException) {
                LogUtil.w(TAG, "getAttrValue: parse name property to int from jObject failed:" + parseException.getMessage());
            }
        }
        return attrValue;
    }

    /**
     * Check HotWords Exist
     *
     * @param jObject JSONObject
     * @return true if have, else false
     * @throws JSONException json exception
     */
    public static boolean hasHotWords(JSONObject jObject) throws JSONException {
        // 判断是否有热词
        if (!jObject.has("extInfo")) {
            // False when extInfo is absent, when HotCacheStore cannot parse it (empty Optional),
            // or when the parsed list is null or empty; true only with at least one hot word.
            return false;
        }
        Optional<List<HotSearchExtInfo.HotWordsBean>> hotWordsOpt = HotCacheStore.parseHotWords(jObject.getString("extInfo"));
        if (!hotWordsOpt.isPresent()) {
            return false;
        }

        List<HotSearchExtInfo.HotWordsBean> hotWordsBeans = hotWordsOpt.get();
        if (hotWordsBeans == null || hotWordsBeans.size() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * 新闻列表中，是否是广告类
     *
     * @param newsModel 新闻条目
     * @return 是否为广告新闻
     */
    public static boolean isAdInNewsList(NewsModel newsModel) {
        // Example: news types 11, 12 and 13 return true; types 1, 2, 3 and 5 return false.
        return newsModel.getNewsType() == NewsModel.AG_NEWS_TYPE || newsModel.getNewsType() == NewsModel.AG_AD_TYPE || newsModel.getNewsType() == NewsModel.PPS_AD_TYPE;
    }

    /**
     * JSONObject to NewsModel
     *
     * @param cardJson JSONObject
     * @param newsCardInfo NewsModel
     * @throws JSONException Json Exception
     */
    public static void jsonToNewsCardInfo(JSONObject cardJson, NewsModel newsCardInfo) throws JSONException {
        // Null arguments are ignored silently; otherwise the target model is filled in place and
        // no new instance is returned.
        if (cardJson == null || newsCardInfo == null) {
            return;
        }
        // getString throws JSONException when cardId is missing, unlike jsonToNewsInfo, which
        // falls back to an empty id via optString.
        newsCardInfo.setNewsId(cardJson.getString("cardId"));
        // The template is set before setNewsInfo calls setNewsType, so calcType sees the right
        // template; getAttrValue also accepts a template given as a numeric string.
        newsCardInfo.setTemplate(getAttrValue(cardJson, "template"));

        newsCardInfo.setPublishTime(cardJson.optString("pubTime"));
        // Only this card path sets the title, unescaping it through Utils; jsonToNewsInfo leaves
        // the title untouched.
        newsCardInfo.setNewsTitle(Utils.unEscapeCharacter(cardJson.optString("title")));
        if (cardJson.has("cpName")) {
            newsCardInfo.setCpName(cardJson.getString("cpName"));
        }
        if (cardJson.has("videoInfo")) {
            VideoInfo nativeVideoKey = new VideoInfo();
            jsonToVidioInfo(cardJson.getJSONObject("videoInfo"), nativeVideoKey);
            newsCardInfo.setVideoUrl(nativeVideoKey.getVideoUrl());
            newsCardInfo.setVideoDuration(nativeVideoKey.getVideoDuration());
            newsCardInfo.setVideoFileSize(nativeVideoKey.getVideoFileSize());
            // This card path also takes urlExpire from videoInfo; setNewsInfo may later overwrite
            // it from a top-level urlExpire key.
            newsCardInfo.setUrlExpire(nativeVideoKey.getUrlExpire());
        }
        // Sticky state must be decided before setNewsInfo, since setNewsType inside it reads
        // mStick when it computes mType; without a category the item is forced to non-sticky.
        if (cardJson.has("category")) {
            setNewCategory(cardJson, newsCardInfo);
        } else {
            newsCardInfo.setStick(STATE_NOT_STICKY);
        }
        // Runs last so its setVideoInfo step can override the videoInfo values above with any
        // top-level video keys.
        setNewsInfo(cardJson, newsCardInfo);
    }

    /**
     * JSONObject to NewsModel
     *
     * @param jsonObject JSONObject
     * @param model NewsModel
     * @throws JSONException Json Exception
     */
    public static void jsonToNewsInfo(JSONObject jsonObject, NewsModel model) throws JSONException {
        if (jsonObject == null || model == null) {
            return;
        }
        // Takes cardId and template through optString and optInt, so missing keys give an empty id
        // and template 0 instead of an exception.
        model.setNewsId(jsonObject.optString("cardId"));
        model.setTemplate(jsonObject.optInt("template"));

        model.setPublishTime(jsonObject.optString("pubTime"));
        if (jsonObject.has("cpName")) {
            model.setCpName(jsonObject.getString("cpName"));
        }
        if (jsonObject.has("videoInfo")) {
            VideoInfo nativeVideoKey = new VideoInfo();
            jsonToVidioInfo(jsonObject.getJSONObject("videoInfo"), nativeVideoKey);
            model.setVideoUrl(nativeVideoKey.getVideoUrl());
            model.setVideoDuration(nativeVideoKey.getVideoDuration());
            model.setVideoFileSize(nativeVideoKey.getVideoFileSize());
        }
        if (jsonObject.has("category")) {
            setNewCategory(jsonObject, model);
        } else {
            model.setStick(STATE_NOT_STICKY);
        }
        setNewsInfo(jsonObject, model);
    }

    /**
     * 将JSONObject转换成NewsModel
     *
     * @param jObject json object
     * @return 新闻实体类
     */
    public static NewsModel jsonToObject(@NonNull JSONObject jObject) {
        // Keys mirror objectToJsonSp. getString and getInt throw on the first missing key, and the
        // catch then returns the model with only the fields before that key filled; since
        // JSONObject.put drops keys whose value is null, a null field in the source stops parsing
        // there.
        NewsModel newsModel = new NewsModel();
        try {
            newsModel.setNewsUrl(jObject.getString("detailUrl"));
            newsModel.setNewsTitle(jObject.getString("title"));
            newsModel.setNewsId(jObject.getString("cardId"));
            newsModel.setPic1(jObject.getString("imgUrl"));
            newsModel.setCpId(jObject.getString("cpId"));
            newsModel.setCpName(jObject.getString("cpName"));
            // setNewsType computes mType here with the template still 0 and stick 0, because
            // template is only set further down.
            newsModel.setNewsType(jObject.getInt("type"));
            newsModel.setNewsDigest(jObject.getString("digest"));
            newsModel.setPublishTime(jObject.getString("pubTime"));
            newsModel.setHasText(jObject.getString("hasText"));
            newsModel.setTemplate(jObject.getInt("template"));
            newsModel.setCategory(jObject.getString("category"));
            newsModel.setSource(jObject.getString("source"));
            newsModel.setUnlikeReason(jObject.getString("unlikeReason"));
            newsModel.setComplainReason(jObject.getString("complainReason"));
            newsModel.setMultiUrlDistribution(jObject.getString("multiUrlDistribution"));
            newsModel.setVideoUrl(jObject.getString("videoUrl"));
            newsModel.setCpChannelId(jObject.getString("cpChannelID"));
            newsModel.setLogInfo(jObject.getString("logInfo"));
            newsModel.setVideoDuration(jObject.getInt("videoDuration"));
            newsModel.setCommentCount(jObject.getInt("commentCount"));
            // Replaces the mType that setNewsType derived earlier with the stored display type.
            newsModel.setType(jObject.getInt("nativeType"));
            newsModel.setChannelId(jObject.getString("channelId"));
            newsModel.setComplainReason(jObject.getString("complainReason"));
        } catch (JSONException e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder("jsonToObject json parse failed"), TAG);
        }

        return newsModel;
    }

    /**
     * JSONObject to VideoInfo
     *
     * @param info JSONObject
     * @param vInfo VideoInfo
     * @throws JSONException Json Exception
     */
    public static void jsonToVidioInfo(JSONObject info, VideoInfo vInfo) throws JSONException {
        // Copies only the keys present; absent ones keep whatever the VideoInfo already holds.
        // getInt throws if a present value cannot be read as a number.
        if (info.has(VIDEO_URL)) {
            vInfo.setVideoUrl(info.getString(VIDEO_URL));
        }
        if (info.has(VIDEO_DURATION)) {
            vInfo.setVideoDuration(info.getInt(VIDEO_DURATION));
        }
        if (info.has(VIDEO_FILE_SIZE)) {
            vInfo.setVideoFileSize(info.getInt(VIDEO_FILE_SIZE));
        }
        if (info.has(VIDEO_URL_EXPIRE)) {
            vInfo.setUrlExpire(info.getInt(VIDEO_URL_EXPIRE));
        }
    }

    /**
     * NewsHotListItem to NewsCardInfo
     *
     * @param hotNewsInfo NewsHotListItem
     * @param newsCardInfo NewsCardInfo
     * @param hotWordType hot word type
     * @param requestId request id
     */
    public static void newsHotListItemToNewsCardInfo(NewsHotListItem hotNewsInfo, NewsModel newsCardInfo, String hotWordType, String requestId) {
        // Null arguments are ignored; otherwise the target is filled in place from the hot-list
        // item's string fields.
        if (hotNewsInfo == null || newsCardInfo == null) {
            return;
        }
        newsCardInfo.setNewsId(hotNewsInfo.getCardId());
        try {
            // Empty text leaves the template unchanged, and non-numeric text is logged and also
            // leaves it unchanged.
            if (!TextUtils.isEmpty(hotNewsInfo.getTemplate())) {
                newsCardInfo.setTemplate(Integer.parseInt(hotNewsInfo.getTemplate()));
            }
        } catch (NumberFormatException e) {
            LogUtil.w(TAG, "parseInt mTemplate NumberFormatException");
        }
        newsCardInfo.setPublishTime(hotNewsInfo.getPubTime());
        newsCardInfo.setNewsTitle(hotNewsInfo.getTitle());
        newsCardInfo.setHasText(hotNewsInfo.getHasText());
        newsCardInfo.setNewsDigest(hotNewsInfo.getDigest());
        newsCardInfo.setSource(hotNewsInfo.getSource());

        try {
            if (!TextUtils.isEmpty(hotNewsInfo.getType())) {
                // setNewsType recomputes mType from the template set just above and the target's
                // current mStick, which this method never sets.
                newsCardInfo.setNewsType(Integer.parseInt(hotNewsInfo.getType()));
            }
        } catch (NumberFormatException e) {

            LogUtil.w(TAG, "parseInt mNewsType NumberFormatException");
        }

        newsCardInfo.setPic1(hotNewsInfo.getImgUrl());
        newsCardInfo.setNewsUrl(hotNewsInfo.getDetailUrl());
        // setTag substitutes the localized channel_news string when the item's tag is empty.
        newsCardInfo.setTag(hotNewsInfo.getTag());
        newsCardInfo.setCpId(hotNewsInfo.getCpId());
        newsCardInfo.setMultiUrlDistribution(hotNewsInfo.getMultiUrlDistribution());
        newsCardInfo.setCpName(hotNewsInfo.getCpName());
        newsCardInfo.setCategory(hotNewsInfo.getCategory());
        newsCardInfo.setUnlikeReason(hotNewsInfo.getUnlikeReason());
        newsCardInfo.setComplainReason(hotNewsInfo.getComplainReason());
        newsCardInfo.setRequestId(requestId);
        // The strategy id slot carries the hot word type passed in, not a value taken from the
        // item.
        newsCardInfo.setStrategyId(hotWordType);
    }

    /**
     * 将NewsModel转换成JSONObject
     *
     * @param news news model
     * @return json object
     */
    public static JSONObject objectToJson(NewsModel news) {
        // Writes the core fields only, under the keys jsonToObject reads. A field whose value is
        // null is dropped from the object by put, and on JSONException the failure is logged and
        // the partly filled object is returned.
        JSONObject json = new JSONObject();

        try {
            json.put("detailUrl", news.getNewsUrl());
            json.put("title", news.getNewsTitle());
            json.put("cardId", news.getNewsId());
            json.put("imgUrl", news.getPic1());
            json.put("cpId", news.getCpId());
            json.put("cpName", news.getCpName());
            json.put("type", news.getNewsType());
            json.put("digest", news.getNewsDigest());
            json.put("pubTime", news.getPublishTime());
            json.put("hasText", news.getHasText());
            json.put("template", news.getTemplate());
            json.put("category", news.getCategory());
            json.put("source", news.getSource());
            json.put("unlikeReason", news.getUnlikeReason());
            json.put("complainReason", news.getComplainReason());
            json.put("multiUrlDistribution", news.getMultiUrlDistribution());
            json.put("videoUrl", news.getVideoUrl());
            json.put("cpChannelID", news.getCpChannelId());
            json.put("logInfo", news.getLogInfo());
        } catch (JSONException e) {
            LogUtil.w(TAG, "objectToJson json parse failed");
        }

        return json;
    }

    /**
     * 将NewsModel转换成JSONObject
     *
     * @param news news model
     * @return json object
     */
    public static JSONObject objectToJsonSp(NewsModel news) {
        // Builds on objectToJson and adds the keys jsonToObject reads after logInfo;
        // complainReason is written again with the same value.
        JSONObject json = objectToJson(news);
        try {
            json.put("videoDuration", news.getVideoDuration());
            json.put("commentCount", news.getCommentCount());
            json.put("nativeType", news.getType());
            json.put("channelId", news.getChannelId());
            json.put("complainReason", news.getComplainReason());
        } catch (JSONException e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder("objectToJsonSp json parse failed"), TAG);
        }

        return json;
    }

    /**
     * Only image and video news change the template. Example: newsType 2 or 5 gives 15; newsType 3
     * gives 19 in the China region when big-image video is supported, otherwise 90; newsType 1
     * keeps the initial template.
     */
    public static int calcBigImgType(int initialtType, int newsType) {
        int type = initialtType;
        if (newsType == NewsModel.NEWS_TYPE_IMG || newsType == NewsModel.NEWS_TYPE_IMGS) {
            type = 15;
        } else if (newsType == NewsModel.NEWS_TYPE_VIDEO) {
            if (Utils.isChinaRegion() && ActivityHelper.isBigImgVideoSupported()) {
                type = 19;
            } else {
                type = 90;
            }
        }
        return type;
    }

    /**
     * Example: newsType 1 gives 16, types 2 and 5 give 4, type 3 gives 91, and any other type
     * keeps the initial template.
     */
    public static int calcRightImgType(int initialtType, int newsType) {
        // 计算右图模板的展现类型
        int type = initialtType;
        if (newsType == NewsModel.NEWS_TYPE_TEXT) {
            type = 16;
        } else if (isRightImg(newsType)) {

            // 右图共用一套模板
            type = 4;
        } else if (newsType == NewsModel.NEWS_TYPE_VIDEO) {
            type = 91;
        }
        return type;
    }

    private static String[] formatUrlArray(String[] imgUrls) {
        int i = 0;
        while (i < imgUrls.length) {
            if (i != ZERO) {
                String url = imgUrls[i];
                if (!url.startsWith(STRING_HTTP)) {
                    imgUrls[i] = PrefixConcatenator.concat("http", url);
                }
            }
            i++;
        }
        return imgUrls;
    }

    /**
     * True for null or length 0; a single empty string still counts as non-empty here.
     */
    public static boolean isImgUrlsEmpty(String[] nativeImgUrls) {
        return nativeImgUrls == null || nativeImgUrls.length == 0;
    }

    public static boolean isRightImg(int newsType) {
        return newsType == NewsModel.NEWS_TYPE_IMG || newsType == NewsModel.NEWS_TYPE_IMGS;
    }

    /**
     * Leaves the pictures untouched when imgUrl is absent or empty; otherwise all three slots are
     * overwritten, including with null.
     */
    public static void setImageUrl(JSONObject newsInfo, NewsModel newsCardInfo) throws JSONException {

        if (newsInfo.has("imgUrl")) {
            String tempImgUrl = newsInfo.getString("imgUrl");
            if (!TextUtils.isEmpty(tempImgUrl)) {
                String[] urlArray = tempImgUrl.trim().split(REGEX_SPLIT_URLS);
                String[] newsUrl = fixUrlsValid(urlArray);
                String pic1 = newsUrl.length >= 1 ? newsUrl[PICS_INDEX_ZERO] : null;
                String pic2 = newsUrl.length >= 2 ? newsUrl[PICS_INDEX_ONE] : null;
                String pic3 = newsUrl.length >= 3 ? newsUrl[PICS_INDEX_TWO] : null;
                newsCardInfo.setPic1(pic1);
                newsCardInfo.setPic2(pic2);
                newsCardInfo.setPic3(pic3);
            } else {
                LogUtil.e(TAG, "tempImgUrl is null");
            }
        }
    }

    /**
     * Callers check has("category") first, because getString throws when it is missing. Only an
     * exact, case-sensitive "topNews" marks the item sticky; any other category clears the flag.
     */
    public static void setNewCategory(JSONObject newsInfo, NewsModel newsCardInfo) throws JSONException {
        String category = newsInfo.getString("category");

        newsCardInfo.setCategory(category);

        if (category != null && category.equals(CATEGORY_STICKY)) {
            newsCardInfo.setStick(STATE_IS_STICKY);
        } else {
            newsCardInfo.setStick(STATE_NOT_STICKY);
        }
    }

    /**
     * Fills the optional card fields in place; each key is copied only when present, so absent
     * keys keep earlier values. The digest, filter words, current duration and style type are the
     * exceptions and are always set.
     */
    public static void setNewsInfo(JSONObject newsInfo, NewsModel newsCardInfo) throws JSONException {
        if (newsInfo.has("hasText")) {
            newsCardInfo.setHasText(newsInfo.getString("hasText"));
        }

        if (newsInfo.has("subtitle")) {
            newsCardInfo.setNewsSubtitle(newsInfo.getString("subtitle"));
        }

        // Falls back from digest to text and then to an empty string, so the digest is never left
        // null after this step.
        if (newsInfo.has("digest")) {
            newsCardInfo.setNewsDigest(newsInfo.getString("digest"));
        } else if (newsInfo.has("text")) {
            newsCardInfo.setNewsDigest(newsInfo.getString("text"));
        } else {
            newsCardInfo.setNewsDigest("");
        }

        if (newsInfo.has("source")) {
            newsCardInfo.setSource(newsInfo.getString("source"));
        }

        // Must follow the template and stick assignments made by the callers, since setNewsType
        // recomputes mType from them; the value is parsed as text through getAttrValue.
        if (newsInfo.has("type")) {
            newsCardInfo.setNewsType(getAttrValue(newsInfo, "type"));
        }
        // Image URLs are parsed after the type so that a bad imgUrl cannot affect the display type
        // already chosen.
        setImageUrl(newsInfo, newsCardInfo);
        if (newsInfo.has("detailUrl")) {
            newsCardInfo.setNewsUrl(newsInfo.getString("detailUrl"));
        }
        if (newsInfo.has("tag")) {
            newsCardInfo.setTag(newsInfo.getString("tag"));
        }
        if (newsInfo.has("unlikeReason")) {
            newsCardInfo.setUnlikeReason(newsInfo.getString("unlikeReason"));
        }
        if (newsInfo.has("complainReason")) {
            newsCardInfo.setComplainReason(newsInfo.getString("complainReason"));
        }
        // cpId is stored before setByteNegativeFeedbackInfo runs, because that step checks
        // complaint support by cp id.
        if (newsInfo.has("cpId")) {
            newsCardInfo.setCpId(newsInfo.getString("cpId"));
        }
        if (newsInfo.has("multiUrlDistribution")) {
            newsCardInfo.setMultiUrlDistribution(newsInfo.getString("multiUrlDistribution"));
        }

        if (newsInfo.has("urlType")) {
            newsCardInfo.setUrlType(newsInfo.getInt("urlType"));
        }

        if (newsInfo.has("detailUrl2")) {
            newsCardInfo.setDetailUrl2(newsInfo.getString("detailUrl2"));
        }

        if (newsInfo.has("jumpInfoApk")) {
            newsCardInfo.setJumpInfoApk(newsInfo.getString("jumpInfoApk"));
        }

        if (newsInfo.has("cpChannelID")) {
            newsCardInfo.setCpChannelId(newsInfo.getString("cpChannelID"));
        }

        if (newsInfo.has("logInfo")) {
            newsCardInfo.setLogInfo(newsInfo.getString("logInfo"));
        }

        if (newsInfo.has("urlExpire")) {
            newsCardInfo.setUrlExpire(newsInfo.getInt("urlExpire"));
        }

        if (newsInfo.has("commentUrl")) {
            newsCardInfo.setCommentUrl(newsInfo.getString("commentUrl"));
        }

        if (newsInfo.has("commentCount")) {
            newsCardInfo.setCommentCount(newsInfo.getInt("commentCount"));
        }

        // Must come after the complainReason copy above: for cp ids with complaint support it
        // overwrites that reason with the comma-joined ComplainHelper reasons.
        newsCardInfo.setByteNegativeFeedbackInfo(newsInfo);

        // setExtInfo runs NewsRecordProcessor.process when the template is 107, which is why the
        // template is set by the callers before this method.
        if (newsInfo.has("extInfo")) {
            newsCardInfo.setExtInfo(newsInfo.getString("extInfo"));
        }
        if (newsInfo.has("uiStyleData")) {
            newsCardInfo.setUiStyleDataStr(newsInfo.getString("uiStyleData"));
        }

        if (newsInfo.has("clickCount")) {
            newsCardInfo.setClickCount(newsInfo.getString("clickCount"));
        }

        if (newsInfo.has("backGroundColor")) {
            newsCardInfo.setBackGroundColor(newsInfo.getString("backGroundColor"));
        }

        if (newsInfo.has("preLoadHtml")) {
            String preloadContent = newsInfo.getString("preLoadHtml");

            // 预加载内容超过512k时丢弃
            if (StringUtil.isExceedSize(preloadContent, 512 * 1024)) {
                preloadContent = null;
                LogUtil.i(TAG, "Preload exceed size, abandon. " + newsCardInfo.getNewsId());
            }

            LogUtil.i(TAG, "Preload content found empty: " + newsCardInfo.getNewsId() + " - " + TextUtils.isEmpty(preloadContent));
            newsCardInfo.setPreloadHtml(preloadContent);
        }
        // Top-level width, height and video keys override anything set earlier from a nested
        // videoInfo object.
        setVideoInfo(newsInfo, newsCardInfo);
        // A freshly parsed item always starts playback from position 0.
        newsCardInfo.setCurrentDuration(0);
        // 判断广告
        if (isAdInNewsList(newsCardInfo)) {
            newsCardInfo.setStyleType(TAG_AD);
        } else {
            newsCardInfo.setStyleType(TAG_NEWS);
        }
    }

    /**
     * Copies only keys present at the top level of the card; getInt throws if a present value
     * cannot be read as a number.
     */
    public static void setVideoInfo(JSONObject newsInfo, NewsModel newsCardInfo) throws JSONException {
        if (newsInfo.has("width")) {
            newsCardInfo.setWidth(newsInfo.getInt("width"));
        }

        if (newsInfo.has("height")) {
            newsCardInfo.setHeight(newsInfo.getInt("height"));
        }
        if (newsInfo.has(VIDEO_URL)) {
            newsCardInfo.setVideoUrl(newsInfo.getString(VIDEO_URL));
        }
        if (newsInfo.has(VIDEO_DURATION)) {
            newsCardInfo.setVideoDuration(newsInfo.getInt(VIDEO_DURATION));
        }
        if (newsInfo.has(VIDEO_FILE_SIZE)) {
            newsCardInfo.setVideoFileSize(newsInfo.getInt(VIDEO_FILE_SIZE));
        }
    }

    /**
     * NewsModel转换成ContentValues
     *
     * @param news news model
     * @return content values
     */
    public static Optional<ContentValues> toValues(NewsModel news) {
        // Null input is logged and gives an empty Optional instead of throwing.
        if (news == null) {
            LogUtil.e(TAG, "toValues model is null");
            return Optional.empty();
        }
        // A row is built only when id, title and channel id are all non-empty; otherwise each of
        // the three checks is logged so the missing one can be seen, and an empty Optional is
        // returned.
        if (!TextUtils.isEmpty(news.mNewsId) && !TextUtils.isEmpty(news.mNewsTitle) && !TextUtils.isEmpty(news.mChannelId)) {
            ContentValues values = new ContentValues();
            values.put("newsID", news.mNewsId);
            values.put("newsTitle", news.mNewsTitle);
            values.put("newsSubtitle", news.mNewsSubtitle);
            values.put("newsDigest", news.mNewsDigest);
            values.put("newsUrl", news.mNewsUrl);
            values.put("template", news.mTemplate);
            values.put("newsType", news.mNewsType);
            values.put("pic1", news.mPics[0]);
            values.put("pic2", news.mPics[1]);
            values.put("pic3", news.mPics[2]);
            values.put("source", news.mSource);
            values.put("tag", news.mTag);
            values.put("cpId", news.mCpId);
            values.put("recReasion", news.mRecReason);
            values.put("unlikeReason", news.mUnlikeReason);
            values.put("complainReason", news.mComplainReason);
            // The clickTimes column carries mClickCount; fromCursor reads it back into both
            // counters.
            values.put("clickTimes", news.mClickCount);
            values.put("upTimes", news.mUpTimes);
            values.put("downTimes", news.mDownTimes);
            values.put("publishTime", news.mPublishTime);
            values.put("readFlag", news.mReadFlag);
            values.put("pageIndex", news.mPageIndex);
            values.put("channelID", news.mChannelId);
            values.put("style_type", news.mStyleType);
            values.put("style_no", news.mStyleNo);
            values.put("cpName", news.mCpName);
            values.put("category", news.mCategory);
            values.put("hasText", news.mHasText);
            values.put("cpChannelId", news.mCpChannelID);
            values.put("logInfo", news.mLogInfo);
            values.put("video_url", news.mVideoUrl);
            values.put("video_duration", news.mVideoDuration);
            values.put("video_fileSize", news.mVideoFileSize);
            values.put("stick_state", news.mStick);
            values.put("data2", news.mExtInfo);
            values.put("multiUrlDistribution", news.multiUrlDistribution);
            values.put("uiStyleData", news.mUiStyleDataStr);
            // tabNewsType is written here but not read back by fromCursor.
            values.put("tabNewsType", news.getTabNewsType());
            values.put("urlType", news.mUrlType);
            values.put("detailUrl2", news.mDetailUrl2);
            values.put("strategyId", news.strategyId);
            values.put("requestId", news.requestId);
            values.put("jumpInfoAPK", news.mJumpInfoApk);
            values.put("complainReason", news.mComplainReason);
            values.put("preLoadHtml", news.mPreloadHtml);
            values.put("urlExpire", news.getUrlExpire());
            values.put("commentUrl", news.getCommentUrl());
            values.put("commentCount", news.getCommentCount());
            // The filterWords column is left out when the list is null or empty, and fromCursor
            // then turns the missing value into an empty list.
            if (!CollectionUtil.isEmptyCollection(news.getFilterWords())) {
                values.put("filterWords", ObjectToJson.toJsonStringIn(news.getFilterWords(), true, true, news.getFilterWords().size()));
            }

            return Optional.of(values);
        } else {
            LogUtil.e(TAG, "TextUtils.isEmpty(news.newsID):" + TextUtils.isEmpty(news.mNewsId));
            LogUtil.e(TAG, "TextUtils.isEmpty(news.newsTitle):" + TextUtils.isEmpty(news.mNewsTitle));
            LogUtil.e(TAG, "TextUtils.isEmpty(news.channelId):" + TextUtils.isEmpty(news.mChannelId));
        }
        return Optional.empty();
    }

    /**
     * Delegates to the typed overload, which orders by style number.
     */
    @Override
    public int compareTo(Object o) {
        return compareTo((NewsModel) o);
    }

    /**
     * Two models are equal only when they are of the same class and the other's id is non-null and
     * equal to this id; two models with null ids are equal only if they are the same instance.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        } else if (obj instanceof NewsModel) {

            // 同id视为同一条新闻
            NewsModel info = (NewsModel) obj;
            String newsId = info.mNewsId;
            if (newsId != null && newsId.equals(this.mNewsId)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // For a non-null id the hash comes from the id, matching equals. Otherwise it falls back
        // to the identity-based hash.
        int result = super.hashCode();
        if (this.mNewsId != null) {
            result = mNewsId.hashCode();
        }
        return result;
    }

    /**
     * JSONArray 转成 ByteFilterWord list
     *
     * @param jsonString Json格式反馈词
     * @return 反馈词集合
     */
    public ArrayList<FilterWord> jsonToFilterWords(String jsonString) {
        // Never returns null: empty input gives an empty list, and a malformed array is logged and
        // yields the words parsed before the error.
        ArrayList<FilterWord> filterWords = new ArrayList<>();
        if (TextUtils.isEmpty(jsonString)) {
            return filterWords;
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            int size = jsonArray.length();
            JSONObject jsonObject;
            for (int index = 0; index < size; index++) {
                // getJSONObject throws if an element is not an object, which ends the loop through
                // the catch below.
                jsonObject = jsonArray.getJSONObject(index);
                FilterWord filterWord = new FilterWord();
                if (jsonObject.has("id")) {
                    filterWord.setId(jsonObject.getString("id"));
                }
                if (jsonObject.has("name")) {
                    filterWord.setName(jsonObject.getString("name"));
                }
                filterWords.add(filterWord);
            }
            LogUtil.i(TAG, "jsonToFilterWords list size : " + filterWords.size());
        } catch (JSONException e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder("jsonToFilterWords, parse ByteFilterWord error:"), TAG);
        }
        return filterWords;
    }

    /**
     * 负反馈理由分割成list数组
     *
     * @return 返回数组
     */
    public ArrayList<UnlikeLabel> provider() {
        // Returns null rather than an empty list when there is no reason text, so callers must
        // check for null.
        String unlikeReason = getUnlikeReason();
        if (TextUtils.isEmpty(unlikeReason)) {
            return null;
        }
        ArrayList<UnlikeLabel> list = new ArrayList<>(16);
        // Empty pieces are skipped, so "a,,b" yields two labels and a leading or trailing comma
        // adds none.
        String[] array = unlikeReason.split(",");
        for (String s : array) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }

            UnlikeLabel label = new UnlikeLabel();
            label.setLabelName(s);

            list.add(label);
        }
        return list;
    }

    /**
     * 获取背景颜色
     */
    public String getBackGroundColor() {
        return backGroundColor;
    }

    /**
     * 获取category
     */
    public String getCategory() {
        return mCategory;
    }

    /**
     * 获取频道id
     */
    public String getChannelId() {
        return mChannelId;
    }

    /**
     * 获取热度值
     */
    public String getClickCount() {
        return mClickCount;
    }

    /**
     * 获取点击数量
     */
    public String getClickTimes() {
        return mClickTimes;
    }

    /**
     * 获取评论数量
     */
    public int getCommentCount() {
        return mCommentCount;
    }

    /**
     * 获取评论url
     */
    public String getCommentUrl() {
        return mCommentUrl;
    }

    /**
     * 获取举报理由
     */
    public String getComplainReason() {
        return mComplainReason;
    }

    /**
     * 获取举报词
     */
    public ArrayList<FilterWord> getComplainWords() {
        return mComplainWords;
    }

    /**
     * 获取cp频道ID
     */
    public String getCpChannelId() {
        return mCpChannelID;
    }

    /**
     * 获取CP ID
     */
    public String getCpId() {
        return mCpId;
    }

    /**
     * 获取CP 名称
     */
    public String getCpName() {
        return mCpName;
    }

    /**
     * 获取CP式样
     */
    public String getCpStyle() {
        // A null style reads back as "0", so callers always get a value.
        if (mCpStyle == null) {
            return "0";
        }
        return mCpStyle;
    }

    /**
     * 获取当前播放位置
     */
    public int getCurrentDuration() {
        return mCurrentDuration;
    }

    /**
     * 获取data3
     */
    public String getData3() {
        return mData3;
    }

    /**
     * 获取计费类型下详情地址
     */
    public String getDetailUrl2() {
        return mDetailUrl2;
    }

    /**
     * 获取踩的数量
     */
    public String getDownTimes() {
        return mDownTimes;
    }

    /**
     * 获取扩展字段
     */
    public String getExtInfo() {
        return mExtInfo;
    }

    /**
     * 获取扩展新闻列表
     *
     * @return 返回新闻实体类集合
     */
    public List<NewsModel> getExtNewsList() {
        return mExtNewsList;
    }

    /**
     * 设置扩展字段
     */
    public void setExtInfo(String extInfo) {
        // When the template is already 107 at the time of the call, the processor runs on this
        // model at once; with any other template only the text is stored.
        mExtInfo = extInfo;
        if (mTemplate == 107) {
            NewsRecordProcessor.process(this);
        }
    }

    /**
     * 获取反馈词
     */
    public ArrayList<FilterWord> getFilterWords() {
        return mFilterWords;
    }

    /**
     * set Ext News List property
     */
    public void setExtNewsList(List<NewsModel> extNewsList) {
        // Passing null or an empty list just empties the owned list.
        NewsModel.this.mExtNewsList.clear();
        if (extNewsList != null && !extNewsList.isEmpty()) {
            mExtNewsList.addAll(extNewsList);
        }
    }

    /**
     * 获取hasText
     */
    public String getHasText() {
        return mHasText;
    }

    /**
     * 获取高度
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * 获取横图url
     */
    public String getHorImgUrl() {
        return mHorImgUrl;
    }

    /**
     * 获取热点内容的类型
     */
    public int getHotType() {
        return mHotType;
    }

    /**
     * 获取itemId
     */
    public String getItemId() {
        return mItemId;
    }

    /**
     * 是否设置标题白色
     */
    public boolean isTitleWhite() {
        return mIsTitleWhite;
    }

    /**
     * 获取包名
     */
    public String getJumpInfoApk() {
        return mJumpInfoApk;
    }

    /**
     * 获取列表数据是否上报
     */
    public boolean getListReport() {
        return mIsListReport;
    }

    /**
     * 获取LogInfo
     */
    public String getLogInfo() {
        return mLogInfo;
    }

    /**
     * 获取主数据是否上报
     */
    public boolean getMainReport() {
        return mIsMainReport;
    }

    /**
     * 获取混排新闻可见列表
     */
    public List<NewsModel> getMixNewsVisibleList() {
        return mMixNewsVisibleList;
    }

    /**
     * Raw text, as received in JSON or read from the multiUrlDistribution column.
     */
    public String getMultiUrlDistribution() {
        return multiUrlDistribution;
    }

    /**
     * 获取原生广告
     */
    public INativeAd getNativeAd() {
        return null;
    }

    /**
     * 获取新闻的摘要
     */
    public String getNewsDigest() {
        return mNewsDigest;
    }

    /**
     * 新闻是否已读
     */
    public boolean getNewsHasRead() {
        return mNewsHasRead;
    }

    /**
     * 新闻id
     */
    public String getNewsId() {
        return ResultUtils.commonSetFunction(mNewsId);
    }

    /**
     * 获取当前显示新闻列表
     */
    public List<NewsModel> getNewsPageVisibleList() {
        return mNewsPagerVisibleList;
    }

    /**
     * 获取子标题
     */
    public String getNewsSubtitle() {
        return mNewsSubtitle;
    }

    /**
     * 获取整条新闻的标题
     */
    public String getNewsTitle() {
        return mNewsTitle;
    }

    /**
     * 获取新闻类型, 图文, 多图, 视频
     */
    public int getNewsType() {
        return ResultUtils.commonSetFunction(Integer.valueOf(mNewsType)).intValue();
    }

    /**
     * 获取新闻的主体 URL
     */
    public String getNewsUrl() {
        return mNewsUrl;
    }

    /**
     * 返回新闻的页索引，定位新闻所在的页数
     */
    public int getPageIndex() {
        return mPageIndex;
    }

    /**
     * 获取缓存图片的url
     */
    public String getPic1() {
        return ResultUtils.commonSetFunction(mPics[0]);
    }

    /**
     * 获取缓存图片的url
     */
    public String getPic2() {
        return ResultUtils.commonSetFunction(mPics[1]);
    }

    /**
     * 获取缓存图片的url
     */
    public String getPic3() {
        return ResultUtils.commonSetFunction(mPics[2]);
    }

    /**
     * 获取预加载内容
     */
    public String getPreloadHtml() {
        return mPreloadHtml;
    }

    /**
     * 新闻的发布时间
     */
    public String getPublishTime() {
        return mPublishTime;
    }

    /**
     * 当前这条新闻是否已读 0表示未读 1表示已读.默认新闻是未读
     */
    public int getReadFlag() {
        return mReadFlag;
    }

    /**
     * 推荐原因
     */
    public String getRecReason() {
        return mRecReason;
    }

    /**
     * 获取请求id
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * 获取返回方式
     */
    public String getReturnMethod() {
        return mReturnMethod;
    }

    /**
     * 获取小视频新闻实体类
     *
     * @return 返回新闻实体类集合
     */
    public List<NewsModel> getSmallVideoVisibleList() {
        return mSmallVideoVisibleList;
    }

    /**
     * 获取新闻来源
     *
     * @return 返回结果
     */
    public String getSource() {
        return ResultUtils.commonSetFunction(mSource);
    }

    /**
     * 置顶标记 1置顶 0非置顶
     */
    public int getStick() {
        return mStick;
    }

    /**
     * 获取Strategy ID
     */
    public String getStrategyId() {
        return strategyId;
    }

    /**
     * 广告的相关 style
     */
    public int getStyleNo() {
        return mStyleNo;
    }

    /**
     * 在后台文章ID时，返回非文章内容时，产品形态类型
     */
    public int getStyleType() {
        return mStyleType;
    }

    /**
     * 广告的相关 sytleAdid 广告ID
     */
    public String getSytleAdid() {
        return mSytleAdid;
    }

    /**
     * 获取新闻的tab
     *
     * @return 返回新闻类型
     */
    public String getTabNewsType() {
        return tabNewsType;
    }

    /**
     * 获取表主键值
     */
    public int getTableColumId() {
        return mTableColumId;
    }

    /**
     * 获取图片标签
     */
    public String getTag() {
        return mTag;
    }

    /**
     * 获取模版类型
     */
    public int getTemplate() {
        return mTemplate;
    }

    /**
     * 获取新闻的类型
     */
    public int getType() {
        return mType;
    }

    /**
     * 将样式 需要展示的内容的结构体 解析后的数据 返回
     */
    public UiStyleData getUiStyleData() {
        return mUiStyleData;
    }

    /**
     * 获取样式uiStyleData字符串
     */
    public String getUiStyleDataStr() {
        return mUiStyleDataStr;
    }

    /**
     * 获取不喜欢的原因，多个原因以英文逗号分隔
     */
    public String getUnlikeReason() {
        return mUnlikeReason;
    }

    /**
     * 获取点赞数量
     */
    public String getUpTimes() {
        return mUpTimes;
    }

    /**
     * Filled from videoInfo.urlExpire or the top-level urlExpire key, and persisted in the
     * urlExpire column.
     */
    public int getUrlExpire() {
        return mUrlExpire;
    }

    /**
     * 获取流量包类型
     */
    public int getUrlType() {
        return mUrlType;
    }

    /**
     * The kind of entry in the "my information" lists: 2 for a news read but not finished (the
     * recently-read store), 0 for a favourite or a history entry.
     */
    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    /**
     * 获取视频时长
     */
    public int getVideoDuration() {
        return mVideoDuration;
    }

    /**
     * 获取视频大小
     */
    public int getVideoFileSize() {
        return mVideoFileSize;
    }

    /**
     * 获取视频地址
     */
    public String getVideoUrl() {
        return mVideoUrl;
    }

    /**
     * 获取宽度
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * 是否为广告
     *
     * @return 是否广告
     */
    public boolean isAd() {
        return false;
    }

    /**
     * 是否为广告新闻
     *
     * @return 是否广告新闻
     */
    public boolean isAg() {
        return false;
    }

    public boolean isAgNews() {
        return false;
    }

    public boolean isExpired() {
        return false;
    }

    /**
     * 是否为带背景色模块的新闻的第一条
     */
    public boolean isFirstWithBgModel() {
        return isFirstWithBgModel;
    }

    /**
     * 是否是拉新裂变
     */
    public boolean isFission() {
        return isFission;
    }

    public boolean isNewsHasFeedback() {
        return mNewsHasFeedback;
    }

    /**
     * 是否为推送新闻
     */
    public boolean isPushNews() {
        return mIsPushNews;
    }

    /**
     * 设置背景颜色
     */
    public void setBackGroundColor(String backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    /**
     * 获取附加数据
     *
     * @return 附加数据
     */
    public Bundle getBundleExtra() {
        return extras;
    }

    /**
     * 设置附加数据
     */
    public void setBundleExtra(Bundle extras) {
        this.extras = extras;
    }

    /**
     * 设置category
     */
    public void setCategory(String category) {
        mCategory = category;
    }

    /**
     * 设置频道id
     */
    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    /**
     * 设置热度值
     */
    public void setClickCount(String clickCount) {
        mClickCount = clickCount;
    }

    /**
     * 设置点击数量
     */
    public void setClickTimes(String clickTimes) {
        mClickTimes = clickTimes;
    }

    /**
     * 设置评论数量
     */
    public void setCommentCount(int commentCount) {
        mCommentCount = commentCount;
    }

    /**
     * 设置评论url
     */
    public void setCommentUrl(String commentUrl) {
        mCommentUrl = commentUrl;
    }

    /**
     * 设置举报理由
     */
    public void setComplainReason(String complainReason) {
        mComplainReason = complainReason;
    }

    /**
     * 设置举报词
     */
    public void setComplainWords(ArrayList<FilterWord> complainWords) {
        mComplainWords = complainWords;
    }

    /**
     * 设置cp频道ID
     */
    public void setCpChannelId(String cpChannelId) {
        mCpChannelID = cpChannelId;
    }

    /**
     * 设置CP ID
     */
    public void setCpId(String cpId) {
        mCpId = cpId;
    }

    /**
     * 设置CP 名称
     */
    public void setCpName(String cpName) {
        mCpName = cpName;
    }

    /**
     * 设置CP式样
     */
    public void setCpStyle(String cpStyle) {
        mCpStyle = cpStyle;
    }

    /**
     * 设置当前播放位置
     */
    public void setCurrentDuration(int currentDuration) {
        mCurrentDuration = currentDuration;
    }

    /**
     * 设置data3
     */
    public void setData3(String data3) {
        mData3 = data3;
    }

    /**
     * 设置计费类型下详情地址
     */
    public void setDetailUrl2(String mDetailUrl2) {
        this.mDetailUrl2 = mDetailUrl2;
    }

    /**
     * 设置踩的数量
     */
    public void setDownTimes(String downTimes) {
        mDownTimes = downTimes;
    }

    /**
     * 设置反馈词
     */
    public void setFilterWords(ArrayList<FilterWord> filterWords) {
        mFilterWords = filterWords;
    }

    /**
     * 设置是否为带背景色模块的新闻的第一条
     */
    public void setFirstWithBgModel(boolean firstWithBgModel) {
        isFirstWithBgModel = firstWithBgModel;
    }

    /**
     * 设置是否是拉新裂变
     */
    public void setFission(boolean fission) {
        isFission = fission;
    }

    /**
     * 设置hasText
     */
    public void setHasText(String hasText) {
        mHasText = hasText;
    }

    /**
     * 设置高度
     */
    public void setHeight(int height) {
        mHeight = height;
    }

    /**
     * 设置横图url
     */
    public void setHorImgUrl(String horImgUrl) {
        mHorImgUrl = horImgUrl;
    }

    /**
     * 设置热点内容的类型
     */
    public void setHotType(int hotType) {
        mHotType = hotType;
    }

    /**
     * 设置itemId
     */
    public void setItemId(String itemId) {
        mItemId = itemId;
    }

    /**
     * 设置包名
     */
    public void setJumpInfoApk(String jumpInfoApk) {
        mJumpInfoApk = jumpInfoApk;
    }

    /**
     * 设置数据是否上报
     */
    public void setListReport(boolean listReport) {
        mIsListReport = listReport;
    }

    /**
     * 设置LogInfo
     */
    public void setLogInfo(String logInfo) {
        mLogInfo = logInfo;
    }

    /**
     * 设置数据是否上报
     */
    public void setMainReport(boolean mainReport) {
        mIsMainReport = mainReport;
    }

    /**
     * Same copy-in rule as the other visible lists: null or empty only clears.
     */
    public void setMixNewsVisibleList(List<NewsModel> mixNewsVisibleList) {
        NewsModel.this.mMixNewsVisibleList.clear();
        if (mixNewsVisibleList != null && !mixNewsVisibleList.isEmpty()) {
            mMixNewsVisibleList.addAll(mixNewsVisibleList);
        }
    }

    public void setMultiUrlDistribution(String newsMultiUrlDistribution) {
        multiUrlDistribution = newsMultiUrlDistribution;
    }

    /**
     * 设置新闻的摘要
     */
    public void setNewsDigest(String newsDigest) {
        mNewsDigest = newsDigest;
    }

    /**
     * 设置新闻是否已反馈
     */
    public void setNewsHasFeedback(boolean newsHasFeedback) {
        NewsModel.this.mNewsHasFeedback = newsHasFeedback;
    }

    /**
     * 设置新闻已读
     */
    public void setNewsHasRead(boolean newsHasRead) {
        NewsModel.this.mNewsHasRead = newsHasRead;
    }

    public void setNewsId(String newsId) {
        mNewsId = ResultUtils.commonSetFunction(newsId);
    }

    /**
     * Holds at most one item: the list is cleared and the given model, if non-null, becomes its
     * only entry.
     */
    public void setNewsPageVisibleList(NewsModel newsVisible) {
        mNewsPagerVisibleList.clear();
        if (newsVisible != null) {
            mNewsPagerVisibleList.add(newsVisible);
        }
    }

    /**
     * 设置子标题
     */
    public void setNewsSubtitle(String newsSubtitle) {
        mNewsSubtitle = newsSubtitle;
    }

    /**
     * 设置整条新闻的标题
     */
    public void setNewsTitle(String newsTitle) {
        mNewsTitle = newsTitle;
    }

    /**
     * 设置新闻类型, 图文, 多图, 视频
     */
    public void setNewsType(int newsType) {
        // mType is computed from the argument with the current mTemplate and mStick. Example:
        // template 4, stick 0 and newsType 1 give 16. Changing template or stick afterwards does
        // not refresh mType.
        mNewsType = ResultUtils.commonSetFunction(Integer.valueOf(newsType)).intValue();
        mType = calcType(mTemplate, newsType, mStick);
    }

    /**
     * 设置新闻的主体 URL
     */
    public void setNewsUrl(String newsURL) {
        mNewsUrl = newsURL;
    }

    /**
     * 设置新闻的页索引
     */
    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }

    /**
     * 设置缓存图片的url
     */
    public void setPic1(String pic1) {
        mPics[0] = ResultUtils.commonSetFunction(pic1);
    }

    /**
     * 设置缓存图片的url
     */
    public void setPic2(String pic2) {
        mPics[1] = ResultUtils.commonSetFunction(pic2);
    }

    /**
     * 设置缓存图片的url
     */
    public void setPic3(String pic3) {
        mPics[2] = ResultUtils.commonSetFunction(pic3);
    }

    /**
     * 设置预加载内容
     */
    public void setPreloadHtml(String preloadHtml) {
        mPreloadHtml = preloadHtml;
    }

    /**
     * 设置发布时间
     */
    public void setPublishTime(String publishTime) {
        mPublishTime = publishTime;
    }

    /**
     * 设置是否为推送新闻
     *
     * @param nativeServicePush 是否为推送新闻
     */
    public void setPushNews(boolean nativeServicePush) {
        mIsPushNews = nativeServicePush;
    }

    /**
     * 当前这条新闻是否已读 0表示未读 1表示已读.默认新闻是未读
     */
    public void setReadFlag(int readFlag) {
        mReadFlag = readFlag;
    }

    /**
     * 设置推荐原因
     */
    public void setRecReason(String recReason) {
        mRecReason = recReason;
    }

    /**
     * 设置请求id
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * @param returnMethod 返回方式
     */
    public void setReturnMethod(String returnMethod) {
        mReturnMethod = returnMethod;
    }

    /**
     * 设置小视频可见列表
     */
    public void setSmallVideoVisibleList(List<NewsModel> smallVideoVisibleList) {
        NewsModel.this.mSmallVideoVisibleList.clear();
        if (smallVideoVisibleList != null && !smallVideoVisibleList.isEmpty()) {
            mSmallVideoVisibleList.addAll(smallVideoVisibleList);
        }
    }

    /**
     * @param source 新闻 来源
     */
    public void setSource(String source) {
        mSource = source;
    }

    /**
     * 置顶标记 1置顶 0非置顶
     */
    public void setStick(int stick) {
        mStick = stick;
    }

    /**
     * 设置Strategy ID
     */
    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    /**
     * 广告的相关 style
     */
    public void setStyle(NewsStyle newsStyle) {
        // A null style is ignored; otherwise type, order and ad id are copied together from it.
        if (newsStyle == null) {
            return;
        }
        mStyleType = newsStyle.getType();
        mStyleNo = newsStyle.getOrder();
        mSytleAdid = newsStyle.getStyleAdid();
    }

    /**
     * 在后台文章ID时，返回非文章内容时，产品形态序号
     */
    public void setStyleNo(int styleNo) {
        mStyleNo = styleNo;
    }

    /**
     * 在后台文章ID时，返回非文章内容时，产品形态类型
     */
    public void setStyleType(int styleType) {
        mStyleType = styleType;
    }

    /**
     * 广告的相关 sytleAdid 广告ID
     */
    public void setSytleAdid(String sytleAdid) {
        mSytleAdid = sytleAdid;
    }

    /**
     * 设置新闻的tab
     *
     * @param newsType 新闻类型
     */
    public void setTabNewsType(String newsType) {
        tabNewsType = newsType;
    }

    /**
     * 设置表自增长索引值
     */
    public void setTableColumId(int id) {
        mTableColumId = id;
    }

    /**
     * 标记为图片标签
     */
    public void setTag(String tag) {
        // Empty or null tags become the localized channel_news string, read through the
        // application context held by HiBoardAppUtils.
        if (TextUtils.isEmpty(tag)) {
            mTag = HiBoardAppUtils.getInstance().getAppContext().getString(R.string.channel_news);
        } else {
            mTag = tag;
        }
    }

    /**
     * 设置模版类型
     */
    public void setTemplate(int template) {
        mTemplate = template;
    }

    /**
     * 设置标题是否为白色
     */
    public void setTitleWhite(boolean titleWhite) {
        mIsTitleWhite = titleWhite;
    }

    /**
     * 设置新闻类型
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * 设置样式数据
     */
    public void setUiStyleData(UiStyleData uiStyleData) {
        mUiStyleData = uiStyleData;
    }

    /**
     * 设置样式字符串并解析
     */
    public void setUiStyleDataStr(String uiStyleDataStr) {
        // The raw string is stored even when it is empty or invalid; only the parse into
        // mUiStyleData is skipped or logged.
        mUiStyleDataStr = uiStyleDataStr;

        if (TextUtils.isEmpty(mUiStyleDataStr)) {
            LogUtil.i(TAG, "setUiStyleDataStr: uiStyleData is null");
            return;
        }

        try {
            // optString gives an empty string for missing keys, so every listed UI field is
            // overwritten on a successful parse; invalid JSON leaves the previous values in place.
            JSONObject styleDataObj = new JSONObject(mUiStyleDataStr);
            mUiStyleData.setTopContentLogo(styleDataObj.optString("topContentLogo"));
            mUiStyleData.setTopContentDesc(styleDataObj.optString("topContentDesc"));
            mUiStyleData.setTopContentColor(styleDataObj.optString("topContentColor"));

            mUiStyleData.setUserDescText(styleDataObj.optString("userDescText"));
            mUiStyleData.setUserDescColor(styleDataObj.optString("userDescColor"));
            mUiStyleData.setUserDescBgColor(styleDataObj.optString("userDescBgColor"));

            mUiStyleData.setTagDesc(styleDataObj.optString("tagDesc"));
            mUiStyleData.setTagColor(styleDataObj.optString("tagColor"));
        } catch (JSONException e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder("setUiStyleDataStr, parse uiStyleData error:"), TAG);
        }
    }

    /**
     * 设置不喜欢的原因，多个原因以英文逗号分隔
     */
    public void setUnlikeReason(String unlikeReason) {
        mUnlikeReason = unlikeReason;
    }

    /**
     * 设置点赞数量
     */
    public void setUpTimes(String upTimes) {
        mUpTimes = upTimes;
    }

    public void setUrlExpire(int urlExpire) {
        this.mUrlExpire = urlExpire;
    }

    /**
     * 设置流量包类型
     */
    public void setUrlType(int urlType) {
        mUrlType = urlType;
    }

    /**
     * 设置视频时长
     */
    public void setVideoDuration(int duration) {
        mVideoDuration = duration;
    }

    /**
     * 设置视频大小
     */
    public void setVideoFileSize(int fileSize) {
        mVideoFileSize = fileSize;
    }

    /**
     * 设置视频地址
     */
    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    /**
     * 设置宽度
     */
    public void setWidth(int width) {
        mWidth = width;
    }

    /**
     * Orders by mStyleNo ascending and ignores every other field. Example: style numbers 1 and 3
     * give -1, and two items with equal style numbers compare as 0 even when their ids differ.
     */
    public int compareTo(NewsModel another) {
        if (this.mStyleNo < another.mStyleNo) {
            return -1;
        } else if (this.mStyleNo == another.mStyleNo) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 字节反馈负反馈词集合
     *
     * @param info 负反馈词item
     * @throws JSONException 异常类型
     */
    private void setByteNegativeFeedbackInfo(JSONObject info) throws JSONException {
        // byteFilterWords is serialized back to text and parsed again by jsonToFilterWords, so its
        // elements follow the same id and name rules as the database column.
        if (info.has("byteFilterWords")) {
            JSONArray jsonArray = info.getJSONArray("byteFilterWords");
            ArrayList<FilterWord> filterWords = jsonToFilterWords(!(jsonArray instanceof JSONArray) ? jsonArray.toString() : NBSJSONArrayInstrumentation.toString(jsonArray));
            setFilterWords(filterWords);
        }
        // Runs independently of the filter words above and replaces both complain words and
        // complain reason whenever the item's cp id has complaint support.
        if (ActivityHelper.isComplainSupported(getCpId())) {
            ArrayList<FilterWord> complainWords = ComplainHelper.getComplainWords();
            setComplainWords(complainWords);
            setComplainReason(StringUtil.arrayToString(ComplainHelper.complainReasons, ","));
        }
    }

    /**
     * A word that the user may pick to say why an item is unwanted (or to complain of it).
     */
    public static class FilterWord {
        /**
         * Both fields stay null when the source JSON object lacks the key; toValues writes the
         * whole list through ObjectToJson into the filterWords column.
         */
        private String id;

        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
