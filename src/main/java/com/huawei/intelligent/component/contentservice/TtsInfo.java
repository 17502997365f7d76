package com.huawei.intelligent.component.contentservice;

import java.util.ArrayList;
import java.util.List;

/**
 * A news' text for the news FM and how far it is prepared for reading: status 0 new, 2 cut into
 * segments, 3 partly read, 4 read to its end.
 */
public class TtsInfo {
    private static final int MAX_SEGMENT = 300;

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

    /**
     * The text's segments: those set, else the text cut at each sentence's end (at most
     * MAX_SEGMENT long each).
     */
    public List<TtsSegment> getSegments() {
        if (segments == null && content != null) {
            segments = cut(content);
        }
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
        List<TtsSegment> list = getSegments();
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

    private static List<TtsSegment> cut(String text) {
        List<TtsSegment> list = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            boolean isEnd = "。！？!?.\n".indexOf(text.charAt(i)) >= 0 || i - start + 1 >= MAX_SEGMENT
                    || i == text.length() - 1;
            if (isEnd) {
                String piece = text.substring(start, i + 1);
                if (!piece.trim().isEmpty()) {
                    list.add(new TtsSegment(piece, start, i + 1));
                }
                start = i + 1;
            }
        }
        return list;
    }
}
