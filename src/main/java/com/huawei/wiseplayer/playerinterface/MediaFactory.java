/*
 * Public entry for building players. It reports the codec modes a caller may pick and wraps the
 * requested codec mode and URL in one of three client implementations. Single-view playback uses
 * DmpViewClient, and the multi-view methods choose between two multi-view clients by a type
 * number.
 */
package com.huawei.wiseplayer.playerinterface;

import android.content.Context;

import com.huawei.wiseplayer.clientplayer.DmpMultiViewClient;
import com.huawei.wiseplayer.clientplayer.DmpMultiViewClient1;
import com.huawei.wiseplayer.clientplayer.DmpViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 产生一个播放器实例.
 */
public class MediaFactory {

    /** 自动选择解码. */
    public static final int PLAYER_CODEC_AUTO = 0;

    /** 控制PE解码. */
    public static final int PLAYER_CODEC_PE = 1;

    /** 控制MediaCode解码. */
    public static final int PLAYER_CODEC_MEDIACODE = 2;
    
    private static final String TAG = "MediaFactory";

    /**
     * 获取支持的解码器列表
     *
     * @param context
     * @return PLAYER_CODEC_PE(1) | PLAYER_CODEC_MEDIACODE(2)
     */
    public static List<Integer> getDecoderList(Context context) {
        // The list is fixed at [1, 2]: it ignores the context and never contains
        // PLAYER_CODEC_AUTO.
        ArrayList<Integer> list = new ArrayList<Integer>();
        list.add(PLAYER_CODEC_PE);
        list.add(PLAYER_CODEC_MEDIACODE);
        return list;
    }

    /**
     * 产生一个 DmpPlayer 实例.
     * 
     * @param context {@link Context}
     * @param codecMode 解码模式: PLAYER_CODEC_AUTO / PLAYER_CODEC_PE / PLAYER_CODEC_MEDIACODE
     * @param url 播放视频地址
     * @return DmpPlayer实例
     */
    public static DmpPlayer create(Context context, int codecMode, String url) {

        DmpPlayer p = new DmpViewClient(context, codecMode, url);
        return p;
    }

    /**
     * A type of zero or less returns null, so callers must check the result; 1 selects
     * DmpMultiViewClient1 and any value of 2 or more selects DmpMultiViewClient.
     */
    public static DmpPlayer newMultiViewPlayer(Context context, int codecMode, String url, int type) {
        DmpPlayer player = null;
        if (type <= 0) {
            return null;
        } else if (1 == type) {
            player = new DmpMultiViewClient1(context, codecMode, url);
        } else {
            player = new DmpMultiViewClient(context, codecMode, url);
        }
        return player;
    }

    /**
     * Behaves like the typed overload with a type of 2 or more.
     */
    public static DmpPlayer newMultiViewPlayer(Context context, int codecMode, String url) {
        return new DmpMultiViewClient(context, codecMode, url);
    }

}
