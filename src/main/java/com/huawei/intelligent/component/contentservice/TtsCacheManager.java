package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.logic.NewsFmService;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmServiceDataEvent;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.ReturnDataHandle;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.List;
import java.util.Set;

/**
 * Reads the news FM's texts aloud with the platform's speech engine: a news' text in its segments
 * (ttsType 1 only prepares them for the next news), and the play types (0 from the start,
 * 2 from a seek's place, 3 on from where the reading stopped) read them one after the other at the
 * chosen speed and voice, telling the player when the reading starts, how far it got and when it
 * ends.
 */
public final class TtsCacheManager {
    private static final String TAG = "TtsCacheManager";

    private static final TtsCacheManager INSTANCE = new TtsCacheManager();

    private TextToSpeech engine;

    private boolean isEngineReady;

    private ReturnDataHandle callback;

    private String readingNewsId;

    private TtsInfo readingInfo;

    private int readingIndex;

    private TtsCacheManager() {
    }

    public static TtsCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param handle told (onDone with the TtsInfo) when a news' text is ready to read
     */
    public synchronized void setCallback(ReturnDataHandle handle) {
        callback = handle;
    }

    /**
     * @param ttsType 0 read from the start, 1 only prepare, 2 read from the seek's place, 3 read on
     */
    public synchronized void startTts(String newsId, TtsInfo info, int ttsType) {
        if (info == null || newsId == null) {
            return;
        }
        if (info.getStatus() < 2) {
            info.setStatus(2);
        }
        if (callback != null) {
            callback.onDone(info);
        }
        if (ttsType == 1) {
            return;
        }
        if (info.getSegments() == null || info.getSegments().isEmpty()) {
            PlayerManager2.getInstance().onTtsError(newsId);
            return;
        }
        int index = 0;
        if (ttsType == 2) {
            int place = info.getTotalLength() * info.getSegments().get(0).getSeekPercent() / 100;
            while (index < info.getSegments().size() - 1 && info.getSegments().get(index).getEndIndex() <= place) {
                index++;
            }
        } else if (ttsType == 3 && newsId.equals(readingNewsId)) {
            index = readingIndex;
        }
        readingNewsId = newsId;
        readingInfo = info;
        readingIndex = index;
        speak();
    }

    /**
     * Reads on from the segment where the reading stopped.
     */
    public synchronized void resumeTts() {
        speak();
    }

    /**
     * Stops reading; the news stays, so resumeTts reads its stopped segment again.
     */
    public synchronized void stopTts() {
        if (engine != null) {
            engine.stop();
        }
    }

    /**
     * Stops reading and forgets the news.
     */
    public synchronized void cancelTts() {
        stopTts();
        readingNewsId = null;
        readingInfo = null;
        readingIndex = 0;
    }

    public synchronized void clearCache() {
        cancelTts();
    }

    /**
     * Lets the speech engine go (the FM closed); the next reading starts it again.
     */
    public synchronized void shutdown() {
        cancelTts();
        if (engine != null) {
            engine.shutdown();
            engine = null;
        }
        isEngineReady = false;
    }

    private void speak() {
        if (readingInfo == null || readingInfo.getSegments() == null) {
            return;
        }
        if (engine == null) {
            Context context = HiBoardAppUtils.getInstance().getAppContext();
            engine = new TextToSpeech(context, status -> onEngineInit(status));
            engine.setOnUtteranceProgressListener(new Progress());
            return;
        }
        if (!isEngineReady) {
            return;
        }
        engine.stop();
        engine.setSpeechRate(NewsFmService.getData().getPlaySpeed());
        chooseVoice(NewsFmService.getData().getSpeaker());
        List<TtsSegment> segments = readingInfo.getSegments();
        for (int i = readingIndex; i < segments.size(); i++) {
            engine.speak(segments.get(i).getText(), TextToSpeech.QUEUE_ADD, new Bundle(), readingNewsId + "#" + i);
        }
    }

    private void onEngineInit(int status) {
        LogUtil.i(TAG, "engine init " + status);
        String failedNewsId;
        synchronized (this) {
            isEngineReady = status == TextToSpeech.SUCCESS;
            if (!isEngineReady && engine != null) {
                engine.shutdown();
                engine = null;
            }
            if (isEngineReady) {
                speak();
            }
            failedNewsId = isEngineReady ? null : readingNewsId;
        }
        // The player is told outside this lock: it calls back into this manager under its own.
        if (failedNewsId != null) {
            PlayerManager2.getInstance().onTtsError(failedNewsId);
        }
    }

    private void chooseVoice(String speaker) {
        Set<Voice> voices = engine.getVoices();
        if (speaker == null || speaker.isEmpty() || voices == null) {
            return;
        }
        for (Voice voice : voices) {
            if (speaker.equals(voice.getName())) {
                engine.setVoice(voice);
                return;
            }
        }
    }

    private void onSegmentStart(String newsId, int index) {
        synchronized (this) {
            if (!newsId.equals(readingNewsId)) {
                return;
            }
            readingIndex = index;
            if (readingInfo.getStatus() < 3) {
                readingInfo.setStatus(3);
            }
        }
        PlayerManager2.getInstance().onTtsStart(newsId);
    }

    private void onSegmentDone(String newsId, int index) {
        if (isLastSegmentDone(newsId, index)) {
            PlayerManager2.getInstance().onTtsComplete(newsId);
        }
    }

    private synchronized boolean isLastSegmentDone(String newsId, int index) {
        if (!newsId.equals(readingNewsId) || readingInfo == null) {
            return false;
        }
        List<TtsSegment> segments = readingInfo.getSegments();
        int total = readingInfo.getTotalLength();
        int progress = total == 0 ? 100 : segments.get(index).getEndIndex() * 100 / total;
        NewsFmService.getData().setPlayProgress(progress);
        NewsFmEventPoster.post(new NewsFmServiceDataEvent<>(202, progress));
        if (index == segments.size() - 1) {
            readingInfo.setStatus(4);
            readingIndex = 0;
            readingNewsId = null;
            return true;
        }
        readingIndex = index + 1;
        return false;
    }

    private final class Progress extends UtteranceProgressListener {
        @Override
        public void onStart(String utteranceId) {
            int mark = utteranceId.lastIndexOf('#');
            onSegmentStart(utteranceId.substring(0, mark), Integer.parseInt(utteranceId.substring(mark + 1)));
        }

        @Override
        public void onDone(String utteranceId) {
            int mark = utteranceId.lastIndexOf('#');
            onSegmentDone(utteranceId.substring(0, mark), Integer.parseInt(utteranceId.substring(mark + 1)));
        }

        @Override
        public void onError(String utteranceId) {
            int mark = utteranceId.lastIndexOf('#');
            String newsId = utteranceId.substring(0, mark);
            if (newsId.equals(readingNewsId)) {
                PlayerManager2.getInstance().onTtsError(newsId);
            }
        }
    }
}
