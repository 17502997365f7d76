/*
 * Stand-in for the Volcengine video SDK (com.ss.ttvideoengine): the video resolutions an engine may pick.
 */
package com.ss.ttvideoengine;

public enum Resolution {
    Standard, High, SuperHigh, H_High
}
