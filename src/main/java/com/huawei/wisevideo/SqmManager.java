package com.huawei.wisevideo;

/** A player's service-quality monitor as the player hands it out (DmpPlayer.getSQMManager); its reporting side is the client's SqmReporter. */
public interface SqmManager {
}
