package com.huawei.intelligent.component.contentservice;

/**
 * A piece of a news' text that the speech engine reads at once (a sentence or a run of them): its
 * text and where it stands in the whole text.
 */
public class TtsSegment {
    private final String text;

    private final int startIndex;

    private final int endIndex;

    private int seekPercent;

    public TtsSegment(String text, int startIndex, int endIndex) {
        this.text = text;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public String getText() {
        return text;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    /**
     * Marks where a seek lands, in percent of the whole text: reading starts in the segment that
     * holds that place. The platform engine speaks at its own sample rate, so the rate of the
     * audio that a seek was measured in changes nothing here.
     */
    public void applySeekPercent(int percent, int sampleRate) {
        seekPercent = percent;
    }

    public int getSeekPercent() {
        return seekPercent;
    }
}
