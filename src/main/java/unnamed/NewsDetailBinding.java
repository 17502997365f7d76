/*
 * Holds typed references to the views of the news detail page layout for data binding. The
 * constructor passes the binding component, root view and local field count to ViewDataBinding,
 * then stores each view argument in its own final field.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.hihonor.feed.ui.newsdetailpage.DetailsNestedConstraintLayout;
import com.hihonor.feed.webview.base.nested.NestSNewsRecyclerView;
import com.hihonor.feed.widget.WebNestedFrameLayout;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.dorbebex.feed.noticeview.NoticeView;
import com.dorbebex.servicecore.widgetex.roundimage.RoundedImageView;

public abstract class NewsDetailBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final DetailsNestedConstraintLayout detailsNestedLayout;

    /**
     * This is the HwImageView imported from the non-phone uikit package, a different class from
     * the one behind iconImage and shareImage.
     */
    @NonNull
    public final HwImageView topImage;

    @NonNull
    public final WebNestedFrameLayout webNestedFrame;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final HnBlurBottomContainer blurBottomContainer;

    @NonNull
    public final HnBlurBasePattern blurBasePattern;

    /**
     * Written out in full because in this file the simple name HwImageView already means the class
     * from the other package.
     */
    @NonNull
    public final com.hihonor.uikit.phone.hwimageview.widget.HwImageView iconImage;

    @NonNull
    public final com.hihonor.uikit.phone.hwimageview.widget.HwImageView shareImage;

    @NonNull
    public final NoticeView notice;

    @NonNull
    public final NestSNewsRecyclerView recycler;

    @NonNull
    public final RoundedImageView leftImage;

    @NonNull
    public final RoundedImageView rightImage;

    /**
     * One of three plain FrameLayout fields, with frame and bottomFrame; each is filled from its
     * own argument position.
     */
    @NonNull
    public final FrameLayout footerFrame;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final HnBlurTopContainer blurTopContainer;

    @NonNull
    public final HwTextView title;

    @NonNull
    public final HwTextView subtitle;

    /**
     * A second WebNestedFrameLayout, separate from webNestedFrame; it is filled from the
     * constructor argument named layout.
     */
    @NonNull
    public final WebNestedFrameLayout secondWebFrame;

    @NonNull
    public final HwProgressBar progressBar;

    @NonNull
    public final FrameLayout bottomFrame;

    /**
     * Arguments map to fields by position only. Several share a type: two phone HwImageViews, two
     * RoundedImageViews, two HwTextViews, two WebNestedFrameLayouts and three FrameLayouts.
     * Swapping any of them still compiles but points fields at the wrong views.
     */
    public NewsDetailBinding(Object obj, View view, int localFieldCount,
                                ConstraintLayout rootLayout,
                                DetailsNestedConstraintLayout nestedConstraintLayout,
                                HwImageView imageview, WebNestedFrameLayout webNestedFrameLayout,
                                FrameLayout frameLayout, HnBlurBottomContainer bottomContainer,
                                HnBlurBasePattern basePattern,
                                com.hihonor.uikit.phone.hwimageview.widget.HwImageView imageView1,
                                com.hihonor.uikit.phone.hwimageview.widget.HwImageView imageView2,
                                NoticeView noticeview,
                                NestSNewsRecyclerView recyclerview, RoundedImageView imageView3,
                                RoundedImageView imageView4, FrameLayout footerFrame,
                                LinearLayout linearLayout, HnBlurTopContainer topContainer,
                                HwTextView hwTextView1, HwTextView hwTextView2,
                                WebNestedFrameLayout layout,
                                HwProgressBar hwProgressBar, FrameLayout bottomFrame) {

        // After this call each field below is assigned exactly once and, being final, never
        // changes.
        super(obj, view, localFieldCount);
        this.root = rootLayout;
        this.detailsNestedLayout = nestedConstraintLayout;
        this.topImage = imageview;
        this.webNestedFrame = webNestedFrameLayout;
        this.frame = frameLayout;
        this.blurBottomContainer = bottomContainer;
        this.blurBasePattern = basePattern;
        this.iconImage = imageView1;
        this.shareImage = imageView2;
        this.notice = noticeview;
        this.recycler = recyclerview;
        this.leftImage = imageView3;
        this.rightImage = imageView4;
        this.footerFrame = footerFrame;
        this.bottomBar = linearLayout;
        this.blurTopContainer = topContainer;
        this.title = hwTextView1;
        this.subtitle = hwTextView2;
        this.secondWebFrame = layout;
        this.progressBar = hwProgressBar;
        this.bottomFrame = bottomFrame;
    }
}
