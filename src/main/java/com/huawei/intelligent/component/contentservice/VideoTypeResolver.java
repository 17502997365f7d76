package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.openalliance.ad.inter.data.INativeAd;

/**
 * The kind of a page of the small-video player: a video (0), a picture ad (2) or a video ad (3);
 * -1 for an item it cannot show.
 */
public final class VideoTypeResolver {
    public static final int TYPE_VIDEO = 0;

    public static final int TYPE_PIC_AD = 2;

    public static final int TYPE_VIDEO_AD = 3;

    public static final int TYPE_UNKNOWN = -1;

    private VideoTypeResolver() {
    }

    public static int resolveType(NewsModel model) {
        if (model == null) {
            return TYPE_UNKNOWN;
        }
        if (model.isAd()) {
            INativeAd nativeAd = model.getNativeAd();
            if (nativeAd == null) {
                return TYPE_UNKNOWN;
            }
            return nativeAd.getVideoInfo() != null ? TYPE_VIDEO_AD : TYPE_PIC_AD;
        }
        return TYPE_VIDEO;
    }
}
