/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): a loaded picture-and-text feed ad. No ad is loaded here, so
 * nothing implements it.
 */
package com.hihonor.adsdk.base.api.feed;

import com.hihonor.adsdk.base.api.AdVideo;
import com.hihonor.adsdk.base.api.BaseExpressAd;
import java.util.List;

public interface PictureTextExpressAd extends BaseExpressAd {
    List<String> getImages();

    String getCoverUrl();

    int getImgWidth();

    int getImgHeight();

    boolean hasVideo();

    AdVideo getAdVideo();

    AdDislike getAdDislike();
}
