package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The news FM's playback data, one instance for the process (NewsFmService.getData()): the news
 * of its play list, the place of the one it plays, its play state (0 reset, 1 started, 2 loading,
 * 3 playing, 4 paused, 5 switching, 6 complete, 7 retrying), the text of each news to read and
 * the listener's choices (speed, speaker).
 */
public class NewsFmDataManager {
    private final List<NewsModel> newsFmItems = new CopyOnWriteArrayList<>();

    private final Map<String, TtsInfo> ttsInfos = new ConcurrentHashMap<>();

    private final Map<String, Integer> itemStatus = new ConcurrentHashMap<>();

    private volatile int curPlayPosition;

    private volatile int cachePosition;

    private volatile int playStatus;

    private volatile int playProgress;

    private volatile int pauseType;

    private volatile int retryTime;

    private volatile boolean isUserPause;

    private volatile boolean isFocusPause;

    private volatile boolean isSwitching;

    private volatile boolean isStartWithNews;

    private volatile boolean isServiceDestroyed = true;

    private volatile boolean isFloatWindowShown;

    private volatile boolean isDetailShowing;

    private volatile boolean isDetailAtTop = true;

    private volatile boolean isNeedRefreshList;

    private volatile float thumbX;

    private volatile float playSpeed = 1.0F;

    private volatile String speaker = "";

    private volatile TtsInfo curTtsInfo;

    /**
     * The id of the news that the FM plays now, "" while it plays none.
     */
    public String getNewsId() {
        return getCurNewsId();
    }

    public String getCurNewsId() {
        Optional<NewsModel> item = getCurNewsItem();
        return item.isPresent() && item.get().getNewsId() != null ? item.get().getNewsId() : "";
    }

    public Optional<NewsModel> getCurNewsItem() {
        return getItem(curPlayPosition);
    }

    public Optional<NewsModel> getItem(int position) {
        NewsModel[] items = newsFmItems.toArray(new NewsModel[0]);
        return position >= 0 && position < items.length ? Optional.ofNullable(items[position]) : Optional.empty();
    }

    /**
     * The news after the one last cached (the next to read), if the list holds one.
     */
    public Optional<NewsModel> getCacheItem() {
        return getItem(cachePosition + 1);
    }

    public List<NewsModel> getNewsFmItems() {
        return newsFmItems;
    }

    /**
     * Adds the news that the list does not hold yet.
     */
    public void addNewsItems(List<NewsModel> items) {
        for (NewsModel item : items) {
            addNewsItem(item);
        }
    }

    public void addNewsItem(NewsModel item) {
        if (item == null) {
            return;
        }
        for (NewsModel news : newsFmItems) {
            if (news.getNewsId() != null && news.getNewsId().equals(item.getNewsId())) {
                return;
            }
        }
        newsFmItems.add(item);
    }

    /**
     * Empties the play list and starts again at its head.
     */
    public void clearItems() {
        newsFmItems.clear();
        itemStatus.clear();
        curPlayPosition = 0;
        cachePosition = 0;
        playProgress = 0;
        retryTime = 0;
        isStartWithNews = false;
        playStatus = 0;
    }

    public int getCurPlayPosition() {
        return curPlayPosition;
    }

    public void setCurPlayPosition(int position) {
        curPlayPosition = position;
        curTtsInfo = null;
        playProgress = 0;
        retryTime = 0;
    }

    public void setCachePosition(int position) {
        cachePosition = position;
    }

    public void setItemStatus(String newsId, int status) {
        if (newsId != null) {
            itemStatus.put(newsId, status);
        }
        if (newsId != null && newsId.equals(getCurNewsId())) {
            playStatus = status;
        }
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int status) {
        playStatus = status;
        String newsId = getCurNewsId();
        if (!newsId.isEmpty()) {
            itemStatus.put(newsId, status);
        }
    }

    public int getPlayState() {
        return playStatus;
    }

    public boolean isPlaying() {
        return playStatus == 3;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(int progress) {
        playProgress = progress;
    }

    public boolean isUserPause() {
        return isUserPause;
    }

    public void setUserPause(boolean isPause) {
        isUserPause = isPause;
    }

    public boolean isFocusPause() {
        return isFocusPause;
    }

    public void setFocusPause(boolean isPause) {
        isFocusPause = isPause;
    }

    /**
     * What paused the FM last: 0 the user, 1 the audio focus, 2 the headset's plug, 3 the
     * bluetooth headset.
     */
    public void setPauseType(int type) {
        pauseType = type;
    }

    public int getPauseReason() {
        return pauseType;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public void setRetryTime(int time) {
        retryTime = time;
    }

    public void setSwitching(boolean isSwitch) {
        isSwitching = isSwitch;
    }

    public void setStartWithNews(boolean isStart) {
        isStartWithNews = isStart;
    }

    public void setServiceDestroyed(boolean isDestroyed) {
        isServiceDestroyed = isDestroyed;
    }

    public boolean isServiceDestroyed() {
        return isServiceDestroyed;
    }

    public boolean isFloatWindowShown() {
        return isFloatWindowShown;
    }

    /**
     * @param state 1 while the float window is up, 0 once it is gone
     * @param type the window's kind (0 the small one)
     */
    public void setFloatWindowState(int state, int type) {
        isFloatWindowShown = state == 1;
    }

    /**
     * Whether the FM's detail page is in front (set as it resumes and pauses).
     */
    public boolean isDetailShowing() {
        return isDetailShowing;
    }

    public void setDetailShowing(boolean isShowing) {
        isDetailShowing = isShowing;
    }

    /**
     * Whether the detail page is scrolled to its top.
     */
    public boolean isDetailAtTop() {
        return isDetailAtTop;
    }

    public void setDetailAtTop(boolean isAtTop) {
        isDetailAtTop = isAtTop;
    }

    /**
     * Whether the detail page's recommendations are to be asked for again when the next news loads.
     */
    public boolean isNeedRefreshList() {
        return isNeedRefreshList;
    }

    public void setNeedRefreshList(boolean isNeed) {
        isNeedRefreshList = isNeed;
    }

    /**
     * The x of the detail page's seek bar thumb, kept for the page's next start.
     */
    public float getThumbX() {
        return thumbX;
    }

    public void setThumbX(float x) {
        thumbX = x;
    }

    /**
     * The player failed on the current news and tries it again (state 7).
     */
    public boolean isPlayError() {
        return playStatus == 7;
    }

    /**
     * The voice chosen but not in use yet: "" always, as the service takes a new voice at once
     * (its setSpeaker).
     */
    public String getNotEffectivePerson() {
        return "";
    }

    public float getPlaySpeed() {
        return playSpeed;
    }

    public void setPlaySpeed(float speed) {
        playSpeed = speed;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String name) {
        speaker = name == null ? "" : name;
    }

    public Optional<TtsInfo> getTtsInfo(String newsId) {
        return newsId == null ? Optional.empty() : Optional.ofNullable(ttsInfos.get(newsId));
    }

    public void putTtsInfo(String newsId, TtsInfo info) {
        ttsInfos.put(newsId, info);
        if (newsId.equals(getCurNewsId())) {
            curTtsInfo = info;
        }
    }

    /**
     * The text being read for the current news: the one set for a seek, else the news' own.
     */
    public Optional<TtsInfo> getCurTtsInfo() {
        TtsInfo info = curTtsInfo;
        if (info != null) {
            return Optional.of(info);
        }
        return getTtsInfo(getCurNewsId());
    }

    public void setCurTtsInfo(TtsInfo info) {
        curTtsInfo = info;
    }

    public void clearTtsInfo() {
        ttsInfos.clear();
        curTtsInfo = null;
    }

    public static final class Holder {
        public static final NewsFmDataManager INSTANCE = new NewsFmDataManager();

        private Holder() {
        }
    }
}
