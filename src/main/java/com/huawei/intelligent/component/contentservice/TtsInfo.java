package com.huawei.intelligent.component.contentservice;

import java.util.List;

/**
 * A news' text for the news FM and how far it is prepared for reading: status 0 new, 2 cut into
 * segments, 3 partly read, 4 read to its end.
 */
public class TtsInfo {
    private String content;

    private int status;

    private List<TtsSegment> segments;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<TtsSegment> getSegments() {
        return segments;
    }

    public void setSegments(List<TtsSegment> segments) {
        this.segments = segments;
    }

    public boolean isCacheComplete() {
        return status == 4;
    }

    /**
     * The length of the text that the segments cover.
     */
    public int getTotalLength() {
        List<TtsSegment> list = segments;
        return list == null || list.isEmpty() ? 0 : list.get(list.size() - 1).getEndIndex();
    }

    /**
     * The header of the synthesized audio that a complete cache keeps. The platform's speech
     * engine reads aloud without handing back audio, so there is none and a seek reads on from
     * the segment that holds its place.
     */
    public AudioHeader getAudioHeader() {
        return null;
    }

    /**
     * The form of synthesized audio: how long one of its frames plays.
     */
    public static class AudioHeader {
        private final int frameDuration;

        public AudioHeader(int frameDuration) {
            this.frameDuration = frameDuration;
        }

        public int getFrameDuration() {
            return frameDuration;
        }
    }
}
