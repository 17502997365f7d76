/*
 * Stand-in for HnBubbleStyle of Honor's UI kit (com.hihonor.uikit): where a bubble's arrow points.
 */
package com.hihonor.uikit.hnbubble.widget;

public class HnBubbleStyle {
    public enum ArrowDirection {
        TOP, BOTTOM, START, END
    }
}
