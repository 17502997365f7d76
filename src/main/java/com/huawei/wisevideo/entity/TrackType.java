package com.huawei.wisevideo.entity;

/**
 * The kinds of media track that the player lists and selects.
 */
public enum TrackType {
    VIDEO_TYPE,
    AUDIO_TYPE,
    SUBTITLE_TYPE,
    ALL_TYPE
}
