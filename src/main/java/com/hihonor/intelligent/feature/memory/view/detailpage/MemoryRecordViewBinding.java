/*
 * Holds typed references to every view of the memory record page. inflate builds
 * memory_record_view and passes it to bind. bind fetches each child through required, which throws
 * with the missing id's name, and hands the views to the constructor in the order of its
 * parameters. The root, a ConstraintLayout, is exposed through getRoot.
 */
package com.hihonor.intelligent.feature.memory.view.detailpage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.hihonor.hiboard.R;
import com.hihonor.intelligent.NoticeView;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

/**
 * View binding of memory_record_view, the memory record page: the top bar's back, history,
 * setting and share buttons and logo, the record list with its loading animations, and the
 * notice shown when the record can't load.
 */
public final class MemoryRecordViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Only View is needed for the back area, so its layout may use any view class.
     */
    @NonNull
    public final View backLayout;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final ImageView historyButton;

    @NonNull
    public final ImageView settingButton;

    @NonNull
    public final ImageView shareButton;

    /**
     * The content and bottom layouts are typed as ViewGroup, so any container class fits.
     */
    @NonNull
    public final ViewGroup contentLayout;

    @NonNull
    public final HwRecyclerView recyclerView;

    @NonNull
    public final LottieAnimationView loadingBgLottie;

    @NonNull
    public final LottieAnimationView loadingLottie;

    @NonNull
    public final ViewGroup bottomLayout;

    @NonNull
    public final NoticeView memoryNotice;

    private MemoryRecordViewBinding(@NonNull ConstraintLayout rootView, @NonNull View backLayout,
            @NonNull ImageView logoImage, @NonNull ImageView historyButton, @NonNull ImageView settingButton,
            @NonNull ImageView shareButton, @NonNull ViewGroup contentLayout, @NonNull HwRecyclerView recyclerView,
            @NonNull LottieAnimationView loadingBgLottie, @NonNull LottieAnimationView loadingLottie,
            @NonNull ViewGroup bottomLayout, @NonNull NoticeView memoryNotice) {
        this.rootView = rootView;
        this.backLayout = backLayout;
        this.logoImage = logoImage;
        this.historyButton = historyButton;
        this.settingButton = settingButton;
        this.shareButton = shareButton;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.loadingBgLottie = loadingBgLottie;
        this.loadingLottie = loadingLottie;
        this.bottomLayout = bottomLayout;
        this.memoryNotice = memoryNotice;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MemoryRecordViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The page is inflated unattached and added to the parent afterwards, so the inflater
        // returns the page itself. Passing the parent still lets its layout parameters apply.
        View root = inflater.inflate(R.layout.memory_record_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemoryRecordViewBinding bind(@NonNull View rootView) {
        // The arguments must follow the constructor's parameter order. required's return type is
        // inferred from each parameter, so a view of the wrong class fails with a
        // ClassCastException here.
        return new MemoryRecordViewBinding((ConstraintLayout) rootView,
                required(rootView, R.id.back_layout),
                required(rootView, R.id.logo_image),
                required(rootView, R.id.history_button),
                required(rootView, R.id.setting_button),
                required(rootView, R.id.share_button),
                required(rootView, R.id.content_layout),
                required(rootView, R.id.recycler_view),
                required(rootView, R.id.loading_bg_lottie),
                required(rootView, R.id.loading_lottie),
                required(rootView, R.id.bottom_layout),
                required(rootView, R.id.memory_notice));
    }

    @NonNull
    private static <T extends View> T required(@NonNull View rootView, int id) {
        // findViewById infers T from the caller's target type, so this line makes no check of the
        // view's class.
        T view = rootView.findViewById(id);
        if (view == null) {
            // A missing view is reported by its resource name rather than returned as null.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
