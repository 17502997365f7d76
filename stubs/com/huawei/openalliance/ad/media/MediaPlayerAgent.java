/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): the player behind an ad's video.
 * There is no ad video here.
 */
package com.huawei.openalliance.ad.media;

public class MediaPlayerAgent {
}
