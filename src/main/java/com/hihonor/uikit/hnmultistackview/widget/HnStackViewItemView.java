/*
 * Shows one card of a multi-card stack: a CardView that inflates one of three inner layouts
 * depending on whether a title or icon is set and whether padding is wanted. It then fills that
 * layout with the caller's content, either an existing view or an inflated layout id. Every
 * content or title setter updates fields and then calls rebuildCardView, which discards the old
 * inner layout and binds a fresh one. Binding also re-resolves the card layer (mCardLayout) and
 * the background layer (mBackgroundView) that the colour, blur and background setters later
 * modify. Swipe, fling and animation questions are forwarded to an HnStackStrategy, which must be
 * installed with setStackStrategy before any of those calls. Rounded clipping uses an outline
 * provider created on first measure and switched on at draw time.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmultistackview.R;
import com.hihonor.uikit.hnmultistackview.widget.strategy.HnStackStrategy;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;

/**
 * 滑动卡片控件，里面展示卡片数据.
 */
@RemoteViews.RemoteView
public class HnStackViewItemView extends CardView {
    /**
     * 非基本卡
     */
    public static final int CARD_TYPE_TOP = 0;

    /**
     * 基础卡
     */
    public static final int CARD_TYPE_SECOND = 1;

    private static final String TAG = "HnStackViewItemView";
    private static final int INVALID_ID = -1;
    /**
     * Tags searched with findViewWithTag across this card's subtree; the content layout must tag
     * its ImageViews with these values for getAnimationIconView and getAppIconView to find them.
     */
    private static final String ANIMATION_ICON_TAG = "super_animation_icon";
    private static final String APP_ICON_TAG = "application_icon";

    /**
     * A single LayoutParams object that fills the parent in both directions, passed to every
     * addView call in this class.
     */
    private static final LinearLayout.LayoutParams MATCH_PARAMS =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    /**
     * Static multipliers read only in updateBackground; nothing in this class assigns them, so
     * they stay 1 and the scaled sizes there equal width times ratio.
     */
    private static float widthScale = 1;
    private static float heightScale = 1;
    /**
     * Holds the last drawable put on mBackgroundView by setCardViewBackground, except the
     * rounded-bitmap path, which does not record it.
     */
    private Drawable mCardBackground;
    public boolean mIsLtr = true;
    private Drawable mTitleIcon;
    /**
     * Resource id of the title icon from XML attributes; 0 means the attribute was absent and no
     * icon is loaded.
     */
    private int mTitleIconId;
    private String mTitle;
    /**
     * Mirrors whether clipping is currently on, so enableClipToOutline and disableClipToOutline
     * skip repeated platform calls; starts false so the first draw turns clipping on.
     */
    private boolean mIsClipToOutline;
    /**
     * Rebound on every rebuild: the layer that carries the colour background and overlay
     * foreground; in the untitled layouts it is also the direct parent of the content.
     */
    private LinearLayout mCardLayout;
    /**
     * Rebound on every rebuild: the layer under the card layer that receives image or drawable
     * backgrounds.
     */
    private FrameLayout mBackgroundView;
    private View mContentView;
    /**
     * Selects the content source on rebuild: true reattaches mContentView, false inflates
     * mContentLayoutId (0 means no content).
     */
    private boolean mIsContentView;
    private int mContentLayoutId;
    /**
     * Honoured only when there is neither a title nor a title icon; with a title, rebuildCardView
     * always uses the titled layout.
     */
    private boolean mIsNoPadding;
    /**
     * One of CARD_TYPE_TOP or CARD_TYPE_SECOND, set by the constructors or setCardType.
     */
    private int mCardType;
    private ImageView mTitleIconView;
    private LayoutInflater mInflater;
    /**
     * Overlay and background colour end points, loaded once in initView and blended by
     * setCardGradientForeBackground.
     */
    private int mFirstOverlayColor;
    private int mSecondOverlayColor;
    private int mTopBackgroundColor;
    private int mSecondBackgroundColor;
    private Context mContext;
    /**
     * Built lazily in onMeasure and installed by enableClipToOutline.
     */
    private ViewOutlineProvider mOutlineProvider = null;
    /**
     * Receiver of every swipe, fling and animation query; the delegating methods and toString need
     * it to be non-null.
     */
    private HnStackStrategy mStackStrategy;
    private String mId;
    public boolean mIsBigBaseLayout;
    public boolean mIsBaseCard;
    public boolean mIsLeftBaseCard;
    public boolean mIsWeatherCard;
    public boolean mIsHealthCard;
    /**
     * Paired card of this card, kept through setOtherItemView and getOtherItemView and shown by
     * hash code in toString.
     */
    public HnStackViewItemView mOtherView;
    /**
     * When true, updateBackground returns immediately.
     */
    private boolean mIsForbiddenUpdateBackground;
    private String mCapsuleInfoContent;
    private Drawable mCapsuleImage;
    private ImageView mAppIconView;
    private ImageView mAnimationIconView;
    /**
     * Once set, getAnimationIconView returns null even if an icon view was already cached.
     */
    private boolean mIsAnimationDone;
    /**
     * When true, both setCardViewBackground overloads return early and
     * setCardGradientForeBackground leaves the card-layer background colour alone.
     */
    private boolean mIsCancelColorAndBlurLayer;

    /**
     * Passes a null AttributeSet, so values come from the default style attribute and style.
     */
    public HnStackViewItemView(Context context) {
        this(context, null);
    }

    /**
     * dispatchMovingLeft
     *
     * @param view                     需要变化的view
     * @param move                     偏移量
     * @param moveOffset               moveOffset
     * @param stackContainer           当前view对应的HnStackItemContainerView
     * @param otherView                另一个view
     * @param isGooStackContainerExist gooView是否存在
     * @param stackView                HnMultiStackView
     */
    public void dispatchMovingLeft(HnStackItemContainerView view, float move, float moveOffset,
            HnStackItemContainerView stackContainer, View otherView, boolean isGooStackContainerExist,
            HnMultiStackView stackView) {
        // Forwards every argument unchanged to the strategy, as the other movement and animation
        // methods do.
        mStackStrategy.onMovingLeft(view, move, moveOffset, stackContainer, otherView, isGooStackContainerExist,
                stackView);
    }

    /**
     * 实现卡片划走的最终效果动画
     *
     * @param cardView              背景卡片的CardView
     * @param callback              动画执行结束后，回调接口
     * @param view                  HnMultiStackView本身
     * @param stackItem             当前卡片的StackItem数据
     * @param isMate40Style         是否为mate40风格
     * @param nextStackItemCardType 划走的卡片类型
     * @param coefficient           弹簧动画反弹系数
     * @return boolean 是否可以启动属性动画 true：可以启动 false：不可启动
     */
    public boolean flingLeftWithBigCard(HnStackViewItemView cardView,
            StackItemAnimCallback callback,
            HnMultiStackView view, StackItem stackItem,
            boolean isMate40Style, int nextStackItemCardType, float coefficient) {
        // The strategy decides whether the fling animation may start; its answer is returned as
        // is.
        return mStackStrategy.onFlingLeftWithBigCardReady(
                cardView, callback, view, stackItem, isMate40Style, nextStackItemCardType,
                coefficient);
    }

    /**
     * 将裁剪效果屏蔽
     */
    public void disableClipToOutline() {
        // Already off, so there is nothing to change.
        if (!mIsClipToOutline) {
            return;
        }
        mIsClipToOutline = false;
        // Only clipping is turned off; the outline provider installed earlier stays on the view.
        setClipToOutline(false);
    }

    public void enableClipToOutline() {
        // This runs on every draw, so the flag limits it to one
        // setOutlineProvider/setClipToOutline pair until disableClipToOutline clears the flag.
        if (mIsClipToOutline) {
            return;
        }
        mIsClipToOutline = true;
        // The provider built in onMeasure gives a rounded rectangle of the current view size with
        // the large corner radius.
        setOutlineProvider(mOutlineProvider);
        setClipToOutline(true);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Because this runs on every frame, a call to disableClipToOutline only lasts until the
        // next draw.
        enableClipToOutline();
        super.draw(canvas);
    }

    /**
     * 获取动画icon ImageView
     *
     * @return 返回动画icon ImageView
     */
    public ImageView getAnimationIconView() {
        // After setAnimationDone(true) callers get null, so they must check the result before use.
        if (mIsAnimationDone) {
            HnLogger.info(TAG, " getAnimationIconView mIsYoYoAnimationDone");
            return null;
        }
        // The lookup is cached after the first hit; if nothing tagged is found the field stays
        // null and the search repeats on the next call.
        if (mAnimationIconView == null) {
            View iconView = findViewWithTag(ANIMATION_ICON_TAG);
            if (iconView instanceof ImageView) {
                mAnimationIconView = (ImageView)iconView;
            }
        }
        return mAnimationIconView;
    }


    /**
     * 获取应用的icon ImageView
     *
     * @return 返回应用icon ImageView
     */
    public ImageView getAppIconView() {
        // Same lazy tag lookup as the animation icon, without the done-flag check.
        if (mAppIconView == null) {
            View iconView = findViewWithTag(APP_ICON_TAG);
            if (iconView instanceof ImageView) {
                mAppIconView = (ImageView)iconView;
            }
        }
        return mAppIconView;
    }

    /**
     * getLinearLayoutItem
     *
     * @return LinearLayout Item
     */
    public LinearLayout getLinearLayoutItem() {
        // A view can only have one parent; wrapping a view that already has one would make addView
        // throw IllegalStateException, so that case logs and returns null instead.
        if (this.getParent() == null) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.addView(this, MATCH_PARAMS);
            // With clipping off in both directions, the card is not cut to the wrapper's bounds or
            // padding when it draws outside them.
            linearLayout.setClipToPadding(false);
            linearLayout.setClipChildren(false);
            return linearLayout;
        } else {
            HnLogger.error(TAG, "cardView is already in parent layout, can't add to linearlayout");
            // Callers receive null here and must handle it.
            return null;
        }
    }

    /**
     * 得到parentcontainerview
     *
     * @return dparentcontainerview
     */
    public HnStackItemContainerView getParentContainerView() {
        // Starts at this view itself, so a card that is itself an HnStackItemContainerView returns
        // itself.
        View view = this;
        while (view != null) {
            if (view instanceof HnStackItemContainerView) {
                return (HnStackItemContainerView)view;
            }
            // Stops at the first parent that is not a View, such as the view root, and then
            // returns null.
            if (view.getParent() instanceof View) {
                view = (View)view.getParent();
            } else {
                break;
            }
        }
        return null;
    }

    /**
     * needTransAnotherToSingleEvent
     *
     * @param isLitterScreen 是否是小屏
     * @return boolean
     */
    public boolean needTransAnotherToSingleEvent(boolean isLitterScreen) {
        // Logs the strategy's answer with this view's hash code, then asks the strategy again for
        // the value it returns.
        Log.i(TAG,
                hashCode()
                        + " needTransAnotherToSingleEvent "
                        + mStackStrategy.needTransAnotherToSingleEvent(
                        isLitterScreen));
        return mStackStrategy.needTransAnotherToSingleEvent(isLitterScreen);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The provider is created once; because getOutline reads getWidth and getHeight at call
        // time, it follows later size changes without being rebuilt.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mOutlineProvider == null) {
            mOutlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // 圆角层阴影
                    outline.setRoundRect(new Rect(0, 0, getWidth(), getHeight()),
                            getResources().getDimension(R.dimen.magic_corner_radius_large));
                }
            };
        }
    }

    /**
     * replaceContentView
     *
     * @param view view
     */
    public void replaceContentView(View view) {
        ViewGroup viewStub;
        // Chooses the same container rebuildCardView used: with no title and no icon, the
        // no-padding or the plain untitled card layer; otherwise the content stub of the titled
        // layout. Example: title "" and icon null with mIsNoPadding true selects
        // hnstackview_cardview_without_title_padding.
        if (mTitleIcon == null && TextUtils.isEmpty(mTitle)) {
            if (mIsNoPadding) {
                viewStub = findViewById(R.id.hnstackview_cardview_without_title_padding);
            } else {
                viewStub = findViewById(R.id.hnstackview_cardview_with_no_title);
            }
        } else {
            viewStub = findViewById(R.id.hnstackview_content_view_stub);
        }
        // findViewById returns null when the current layout lacks the chosen id; then nothing
        // changes and mContentView keeps its old value.
        if (viewStub != null) {
            viewStub.removeAllViews();
            // Unlike the bind methods, this does not detach the view first, so it must have no
            // parent or addView throws IllegalStateException.
            viewStub.addView(view, MATCH_PARAMS);
            // mIsContentView is left unchanged, so a later rebuild reattaches this view only if
            // the card was already in view mode.
            mContentView = view;
        }
    }

    /**
     * Acts only on the cached icon view; if getAnimationIconView has not found one yet, the call
     * does nothing.
     */
    public void setAnimationIcon(Drawable animationIcon) {
        if (mAnimationIconView != null) {
            mAnimationIconView.setImageDrawable(animationIcon);
        }
    }

    public void setBigBaseLayout(boolean isBigBaseLayout) {
        HnLogger.info(TAG, "setBigBaseLayout " + isBigBaseLayout);
        // A plain flag read through isBigBaseLayout and toString; nothing else here reacts to it.
        mIsBigBaseLayout = isBigBaseLayout;
    }

    /**
     * 设置卡片不需要背景颜色和模糊图层.
     *
     * @param isCancelColorAndBlurLayer 是否取消
     */
    public void setCancelColorAndBlurLayer(boolean isCancelColorAndBlurLayer) {
        HnLogger.info(TAG, "This card cancel color and blur layer: " + isCancelColorAndBlurLayer);
        // Beyond the layer changes below, the stored flag makes later background setters return
        // early and stops the colour blend in setCardGradientForeBackground.
        mIsCancelColorAndBlurLayer = isCancelColorAndBlurLayer;
        // The translucent drawable replaces the card layer only when cancelling. The image
        // background layer below is cleared only when cancelling as well.
        if (mCardLayout != null && isCancelColorAndBlurLayer) {
            // 透明背景
            mCardLayout.setBackground(getResources().getDrawable(R.drawable.translucent_background));
        }
        if (mBackgroundView != null && isCancelColorAndBlurLayer) {
            mBackgroundView.setBackground(null);
        }
    }

    public void setCapsuleInfo(Drawable icon, String info) {
        // Null arguments keep the earlier values, so neither part can be cleared by passing null.
        if (icon != null) {
            mCapsuleImage = icon;
        }
        if (info != null) {
            mCapsuleInfoContent = info;
        }
    }

    /**
     * 设置背景色图层和模糊图层透明度
     *
     * @param alpha 图层透明度
     */
    public void setCardGradientForeBackground(float alpha) {
        if (mCardLayout == null) {
            HnLogger.error(TAG, "cardView is null, can't set foreground.");
            return;
        }

        // Values outside 0 to 1 are ignored rather than clamped; for example 1.2 changes nothing.
        if (alpha > 1.0f || alpha < 0.0f) {
            return;
        }

        // ArgbEvaluator blends each channel from the first colour (fraction 0) to the second
        // (fraction 1): alpha 0 gives the second-card colours, alpha 1 the top-card colours, and
        // 0.5 lands halfway between them.
        ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
        // Skipped when colour and blur are cancelled, because the card layer then holds the
        // translucent drawable instead of the gradient.
        if (!mIsCancelColorAndBlurLayer) {
            int backgroundValue = (int)mArgbEvaluator.evaluate(alpha, mSecondBackgroundColor,
                    mTopBackgroundColor);
            if (mCardLayout.getBackground() != null) {
                // The card-layer background must be a GradientDrawable, otherwise the cast throws;
                // mutate gives this view its own drawable state, so recolouring does not change
                // other drawables that share the same resource.
                GradientDrawable gradientBackground = (GradientDrawable)mCardLayout.getBackground()
                        .mutate();
                gradientBackground.setColor(backgroundValue);
            }
        }

        // 重置模糊图层的透明度
        int foreColorValue = (int)mArgbEvaluator.evaluate(alpha, mSecondOverlayColor,
                mFirstOverlayColor);
        // The foreground, when present, must also be a GradientDrawable for this cast.
        if (mCardLayout.getForeground() != null) {
            GradientDrawable gradientForeground = (GradientDrawable)mCardLayout.getForeground()
                    .mutate();
            gradientForeground.setColor(foreColorValue);
        }
    }

    /**
     * 设置最外层bg的  \drawable\.
     *
     * @param drawable drawable
     */
    public void setCardViewBackground(Drawable drawable) {
        // 如果被设置不需要背景颜色和模糊图层，那么设置背景直接返回
        if (mIsCancelColorAndBlurLayer) {
            return;
        }
        if (mBackgroundView == null) {
            HnLogger.error(TAG, "mBackgroundView is null, cannot set background.");
            return;
        }
        // A null drawable is refused, so this overload cannot clear the background.
        if (drawable == null) {
            HnLogger.error(TAG, "drawable is null, cannot set background.");
            return;
        }
        mBackgroundView.setBackground(drawable);
        mCardBackground = drawable;
    }

    /**
     * 设置卡片内容模式.
     *
     * @param titleIcon       标题的icon
     * @param title           标题文字
     * @param patternResource 内容\p view\p的父布局
     */
    public void setCardViewPattern(Drawable titleIcon, String title, View patternResource) {
        // The null checks below only log; the null values are still stored, and the rebuild then
        // leaves out the missing title part or content.
        if (titleIcon == null) {
            HnLogger.warning(TAG, "title icon is null, will clear title icon in setCardViewPattern.");
        }

        if (title == null) {
            HnLogger.warning(TAG, "title is null, will clear title in setCardViewPattern.");
        }

        if (patternResource == null) {
            HnLogger.warning(TAG, "contentView is null, will clear contentView in setCardViewPattern.");
        }
        // mIsNoPadding is kept as it was, so with no title or icon the padding mode from an
        // earlier call still decides the layout.
        mIsContentView = true;
        mContentView = patternResource;
        mTitleIcon = titleIcon;
        mTitle = title;
        // 重新初始化内容模式
        rebuildCardView();
    }

    /**
     * 设置卡片内容模式.
     *
     * @param titleIcon       标题的icon
     * @param title           标题文字
     * @param patternResource 内容\p view\p的父布局
     */
    public void setCardViewPatternWithLayoutId(Drawable titleIcon, String title, int patternResource) {
        if (titleIcon == null) {
            HnLogger.warning(TAG, "title icon is null, will clear title icon in setCardViewPattern.");
        }

        if (title == null) {
            HnLogger.warning(TAG, "title is null, will clear title in setCardViewPattern.");
        }

        // A layout id of 0 only logs; binding then inflates nothing and the card shows no content.
        if (patternResource == 0) {
            HnLogger.warning(TAG, "contentView is null, will clear contentView in setCardViewPattern.");
        }
        mIsContentView = false;
        mContentLayoutId = patternResource;
        mTitleIcon = titleIcon;
        mTitle = title;
        // 重新初始化内容模式
        rebuildCardView();
    }

    /**
     * 设置卡片内容模式.
     *
     * @param patternResource 内容\p view\p的父布局
     */
    public void setContentId(int patternResource) {
        if (patternResource == 0) {
            HnLogger.warning(TAG, "contentId is 0, will clear content ");
        }

        // Switches to layout-id mode and resets padding mode, so an untitled card gets the padded
        // untitled layout.
        mIsContentView = false;
        mContentLayoutId = patternResource;
        mIsNoPadding = false;
        // 重新初始化内容模式
        rebuildCardView();
    }

    /**
     * 用id是否无边距显示卡片布局
     *
     * @param patternResource 内容\p view\p的父布局
     */
    public void setContentIdWithoutPadding(int patternResource) {
        // No-padding only applies when there is neither title nor icon, the same condition
        // rebuildCardView uses; with a title this logs and returns without changing anything.
        if ((mTitleIcon != null) || !TextUtils.isEmpty(mTitle)) {
            HnLogger.error(TAG, "This card has title, not support to set no padding");
            return;
        }

        if (patternResource == 0) {
            HnLogger.warning(TAG, "Will clear content in setContentIdWithoutPadding.");
        }
        // The id is stored even when it is 0, which leaves the rebuilt card empty.
        mIsNoPadding = true;
        mIsContentView = false;
        mContentLayoutId = patternResource;
        // 重新初始化内容模式
        rebuildCardView();
    }

    /**
     * 用view是否无边距显示卡片布局
     *
     * @param patternResource 内容\p view\p的父布局
     */
    public void setContentViewWithoutPadding(View patternResource) {
        if ((mTitleIcon != null) || !TextUtils.isEmpty(mTitle)) {
            HnLogger.error(TAG, "This card has title, not support to set no padding");
            return;
        }

        if (patternResource == null) {
            HnLogger.warning(TAG, "Will clear content in setContentViewWithoutPadding.");
        }
        // Same rule as setContentIdWithoutPadding, but in view mode, so the given view is
        // reattached on rebuild.
        mIsNoPadding = true;
        mIsContentView = true;
        mContentView = patternResource;
        // 重新初始化内容模式
        rebuildCardView();
    }

    /**
     * 设置卡片内容模式.
     *
     * @param titleIcon  标题的icon
     * @param title      标题文字
     * @param view       内容\p view
     * @param noglowline 用于HnStackViewItem的边距
     */
    public void setHnStackView(Drawable titleIcon, String title, View view, boolean noglowline) {
        // Unlike the no-padding setters, there is no title check: with a title, noglowline is
        // stored but ignored by the layout choice until the title and icon are both cleared.
        mTitleIcon = titleIcon;
        mIsNoPadding = noglowline;
        mTitle = title;
        mContentView = view;
        mIsContentView = true;
        // 重新初始化内容模式
        rebuildCardView();
    }

    /**
     * 设置标题的icon.
     *
     * @param titleIcon 标题的icon
     */
    public void setIcon(Drawable titleIcon) {
        if (titleIcon == null) {
            HnLogger.warning(TAG,
                    "title icon is null, will clear title icon in cardview pattern.");
        }
        // Clearing the icon while the title is empty switches the rebuilt card to the padded
        // untitled layout, because mIsNoPadding is reset to false.
        mTitleIcon = titleIcon;
        mIsNoPadding = false;
        // 重新初始化内容模式
        rebuildCardView();
    }

    /**
     * 重新设置卡片内容view.
     *
     * @param patternContentView 卡片内容的view
     */
    public void setPatternContentView(View patternContentView) {
        if (patternContentView == null) {
            HnLogger.warning(TAG, "patternContentView is null, will clear content");
        }
        // Switches to view mode and resets padding mode before rebuilding.
        mIsContentView = true;
        mContentView = patternContentView;
        mIsNoPadding = false;
        // 重新初始化内容模式
        rebuildCardView();
    }

    /**
     * 设置卡片的滑动策略.
     *
     * @param stackStrategy 卡片的不同风格，滑动的策略模式
     */
    public void setStackStrategy(HnStackStrategy stackStrategy) {
        // The strategy receives a back-reference to this card; the argument must not be null,
        // since setStackView is called on it.
        this.mStackStrategy = stackStrategy;
        stackStrategy.setStackView(this);
    }

    /**
     * 设置标题,如果没有标题,那么传入\p null \p即可删除
     *
     * @param titleContent 标题内容
     */
    public void setTitle(String titleContent) {
        // An empty string counts as no title, just as null does, when rebuildCardView picks the
        // layout.
        if (TextUtils.isEmpty(titleContent)) {
            HnLogger.warning(TAG, "titleContent is empty, will clear title text");
        }
        mTitle = titleContent;
        mIsNoPadding = false;
        // 重新初始化内容模式
        rebuildCardView();
    }

    @Override
    @NonNull
    public String toString() {
        // Reads the strategy's class name, so this also needs setStackStrategy to have run.
        return "HnStackViewItemView [" + hashCode() + " IsBase " + mIsBaseCard + " mIsBigBaseLayout "
                + mIsBigBaseLayout + " mIsHealthCard " + mIsHealthCard + " mIsLeftBaseCard "
                + mIsLeftBaseCard + " Id " + mId + " mHnStackStrategy "
                + mStackStrategy.getClass().getName()
                + " mOtherView " + (mOtherView == null ? "null" : Integer.toString(mOtherView.hashCode())) + " mCapsuleInfoContent " + mCapsuleInfoContent + " ]";
    }

    /**
     * 更新背景色，更新模糊度.
     *
     * @param backGroundWidthOffsetRatio  背景的宽度偏差比例
     * @param backGroundHeightOffsetRatio 背景的高度偏差比例
     * @param left                        控件距离背景的水平偏移量
     * @param top                         控件距离背景的垂直偏移量
     * @param isShow                      是否显示
     * @param bigCardMode                 是否是大卡片模式
     * @param isSwipeState                是否在滑动的状态
     */
    public void updateBackground(float backGroundWidthOffsetRatio,
            float backGroundHeightOffsetRatio, float left, float top,
            boolean isShow, boolean bigCardMode, boolean isSwipeState) {
        // Lets callers freeze the background through setForbiddenUpdateBackground.
        if (mIsForbiddenUpdateBackground) {
            return;
        }
        int width = this.getWidth();
        int height = this.getHeight();
        // Example: width 300, ratio 0.9 and scale 1 give 270; the cast to int truncates any
        // fraction.
        int gradientDrawableWidth = (int)(width * backGroundWidthOffsetRatio * widthScale);
        int gradientDrawableHeigh = (int)(height * backGroundHeightOffsetRatio * heightScale);
        // The view and the scaled size must both be positive; an unmeasured view (width 0) or a
        // ratio of 0 logs and returns.
        if (width <= 0 || height <= 0 || gradientDrawableWidth <= 0 || gradientDrawableHeigh <= 0) {
            HnLogger.error(TAG, "width or height is <= 0, can not set background.");
            return;
        }
    }

    /**
     * createAnimatorSet
     *
     * @param viewIndex      viewIndex
     * @param isLessDraw     isLessDraw
     * @param screenDivision screenDivision
     * @return AnimatorSet
     */
    public AnimatorSet createAnimatorSet(int viewIndex, boolean isLessDraw, float screenDivision) {
        // The strategy builds the whole animator set; this card adds nothing to it.
        return mStackStrategy.genAnimatorSet(viewIndex, isLessDraw, screenDivision);
    }

    public float getTransSingleScaleX(boolean isLessDraw) {
        return mStackStrategy.getScaleXWhenTransSingleEventCard(isLessDraw);
    }

    public HnStackViewItemView(Context context, @Nullable AttributeSet attrs) {
        // Applies the item style attribute, so theme defaults for this widget are used.
        this(context, attrs, R.attr.HnMultiStackViewItemStyle);
    }

    public HnStackViewItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The wrapped context is used both for the superclass and for reading attributes, so
        // styled values resolve against the same theme; initAttributes must fill the title and
        // content fields before initView builds the layout from them.
        super(wrapContext(context, defStyleAttr), attrs, defStyleAttr);
        initAttributes(wrapContext(context, defStyleAttr), attrs, defStyleAttr);
        initView();
    }

    /**
     * initView
     **/
    private void initView() {
        // The inflater and the four blend colours come from the context passed to super, so they
        // follow its theme.
        mContext = getContext();
        mInflater = LayoutInflater.from(mContext);
        Resources resources = mContext.getResources();
        mFirstOverlayColor = resources.getColor(R.color.hnmultistackview_first_overlay);
        mSecondOverlayColor = resources.getColor(R.color.hnmultistackview_second_overlay);
        mTopBackgroundColor = resources.getColor(R.color.hnmultistackview_top_background);
        mSecondBackgroundColor = resources.getColor(R.color.hnmultistackview_second_background);
        // 卡片的阴影大小
        setCardElevation(0);
        // 角度弯曲程度
        setRadius(getResources().getDimension(R.dimen.magic_corner_radius_large));
        // A transparent CardView background lets the inner background and card layers show through
        // the rounded card.
        setCardBackgroundColor(this.getResources().getColor(android.R.color.transparent));
        // The first build uses whatever title, icon, content and padding fields the constructor
        // set just before this.
        rebuildCardView();
    }

    public AnimatorSet createOpenStateDeleteAnimator(HnStackViewItemView view,
            StackItemAnimCallback callback, HnMultiStackView stackView, StackItem stackItem,
            boolean isMate40Style, int nextStackItemCardType, float coefficient) {
        return mStackStrategy.getOpenStateDeleteAnimator(view, callback, stackView, stackItem,
                isMate40Style, nextStackItemCardType, coefficient);
    }

    /**
     * getAnimLeftLayoutType
     *
     * @param isLessDraw isLessDraw
     * @return int
     */
    public int getAnimLeftLayoutType(boolean isLessDraw) {
        // Returns 0 when no strategy is set yet; this is the only delegating method here that
        // checks for null.
        if (mStackStrategy == null) {
            return 0;
        }
        Log.i(TAG, "getAnimLeftLayoutType: " + mStackStrategy.getAnimLeftLayoutType(isLessDraw));
        return mStackStrategy.getAnimLeftLayoutType(isLessDraw);
    }

    private static Context wrapContext(Context context, int defStyle) {
        // Combines the caller's context and style attribute with this widget's theme through
        // HwWidgetCompat.
        return HwWidgetCompat.wrapContext(context, defStyle, R.style.Theme_Magic_HnMultiStackViewItemView);
    }

    public void setCardViewBackground(Bitmap bitmap, boolean showRound) {
        // 如果被设置不需要背景颜色和模糊图层，那么设置背景直接返回
        if (mIsCancelColorAndBlurLayer) {
            return;
        }
        if (mBackgroundView == null) {
            HnLogger.error(TAG, "mBackgroundView is null, cannot set background.");
            return;
        }
        if (bitmap == null) {
            HnLogger.error(TAG, "bitmap is null when setCardViewBackground");
            return;
        }
        // 是否显示圆角矩形
        if (showRound) {
            // The bitmap is scaled to the current view size so the shader fills the bounds; the
            // view must be laid out, since a width or height of 0 makes createScaledBitmap throw
            // IllegalArgumentException.
            Bitmap bitmapTemp = Bitmap.createScaledBitmap(bitmap, this.getWidth(), this.getHeight(), false);
            RoundImageDrawable roundImgDrawable = new RoundImageDrawable(bitmapTemp);
            // The dimension is cast to int, so any fractional part of the corner radius is
            // dropped.
            roundImgDrawable.setRound((int)getResources().getDimension(R.dimen.magic_corner_radius_large));
            // The rounded path does not update mCardBackground; only the square path below records
            // its drawable.
            mBackgroundView.setBackground(roundImgDrawable);
        } else {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            mBackgroundView.setBackground(bitmapDrawable);
            mCardBackground = bitmapDrawable;
        }
    }

    /**
     * 构造方法，根据标题内容类型和内容\p view \p构造
     *
     * @param context       具备刷新特性的视图上下文
     * @param titleIcon     title icon
     * @param titleContent  title content
     * @param contentLayout content layout
     */
    public HnStackViewItemView(Context context, Drawable titleIcon, String titleContent,
            int contentLayout) {
        // Uses CARD_TYPE_TOP as the default card type.
        this(context, titleIcon, titleContent, contentLayout, CARD_TYPE_TOP);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Values not set in XML or in the theme fall back to the
        // Widget_Magic_HnMultiStackViewItemStyle style.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HnStackViewItemView,
                defStyle, R.style.Widget_Magic_HnMultiStackViewItemStyle);
        mContentLayoutId = ta.getResourceId(R.styleable.HnStackViewItemView_hnstackviewcontentid,
                0);
        mTitleIconId = ta.getResourceId(R.styleable.HnStackViewItemView_hnstackviewtitleiconid, 0);
        // 0 is the default passed to getResourceId, meaning the attribute was not set.
        if (mTitleIconId != 0) {
            mTitleIcon = getResources().getDrawable(mTitleIconId);
        }
        mTitle = ta.getString(R.styleable.HnStackViewItemView_hnstackviewtitlecontent);
        // The noPadding attribute is read only for cards that have neither a title nor an icon;
        // otherwise mIsNoPadding stays false.
        if (TextUtils.isEmpty(mTitle) && (mTitleIcon == null)) {
            mIsNoPadding = ta.getBoolean(R.styleable.HnStackViewItemView_noPadding, false);
        }
        // TypedArray must be recycled once every attribute has been read.
        ta.recycle();
    }

    /**
     * 构造方法，根据标题内容类型和内容\p view \p构造
     *
     * @param context       具备刷新特性的视图上下文
     * @param titleIcon     title icon
     * @param titleContent  title content
     * @param contentLayout content layout
     * @param cardType      cardType
     */
    public HnStackViewItemView(Context context, Drawable titleIcon, String titleContent,
            int contentLayout, int cardType) {
        // Plain super(context): no theme wrapping and no attribute reading; the fields are set
        // before initView because its rebuild reads them.
        super(context);
        this.mTitleIcon = titleIcon;
        this.mTitle = titleContent;
        this.mContentLayoutId = contentLayout;
        this.mIsContentView = false;
        this.mCardType = cardType;
        initView();
    }

    /**
     * 构造方法，根据标题内容类型和内容\p view \p构造
     *
     * @param context            具备刷新特性的视图上下文
     * @param titleIcon          title icon
     * @param titleContent       title content
     * @param patternContentView pattern content view
     */
    public HnStackViewItemView(Context context, Drawable titleIcon, String titleContent,
            View patternContentView) {
        this(context, titleIcon, titleContent, patternContentView, CARD_TYPE_TOP);
    }

    private void bindTitleView(View contentView) {
        // Returns without binding when the inflated layout is not a ViewGroup.
        if (contentView == null || !(contentView instanceof ViewGroup)) {
            HnLogger.error(TAG, "build title view failed, layout is null");
            return;
        }
        ViewGroup relativeLayout = (ViewGroup)contentView;
        if (mTitleIcon != null) {
            // The titled layout must contain these ids; a missing view would make the following
            // call throw NullPointerException.
            mTitleIconView = relativeLayout.findViewById(R.id.hnstackview_title_icon);
            mTitleIconView.setImageDrawable(mTitleIcon);
        }
        if (!TextUtils.isEmpty(mTitle)) {
            TextView tv = relativeLayout.findViewById(R.id.hnstackview_title_content);
            tv.setText(mTitle);
        }
        // In the titled layout the content goes into this stub, not into mCardLayout.
        ViewGroup viewStub = relativeLayout.findViewById(R.id.hnstackview_content_view_stub);
        // 添加承载内容布局的mCardLayout
        mCardLayout = relativeLayout.findViewById(R.id.hnstackview_cardview_with_title);
        // 添加背景承载布局mBackgroundView
        mBackgroundView = relativeLayout.findViewById(R.id.background_view_title);
        // Only the outer card clips to the rounded outline; the background layer does not clip
        // itself.
        mBackgroundView.setClipToOutline(false);
        if (mIsContentView) {
            if (mContentView != null) {
                // The same content view is reattached on every rebuild and still sits in the
                // layout that removeAllViews just dropped, so it must be detached first or addView
                // would throw.
                ViewParent viewParent = mContentView.getParent();
                if (viewParent != null) {
                    ((ViewGroup)viewParent).removeView(mContentView);
                }
                viewStub.addView(mContentView, MATCH_PARAMS);
            }
        } else {
            if (mContentLayoutId != 0) {
                // With attachToRoot true, inflate returns the root, so mContentView ends up as the
                // stub container rather than the inflated layout's top view.
                mContentView = mInflater.inflate(mContentLayoutId, viewStub, true);
            }
        }
    }

    private void rebuildCardView() {
        View contentView;
        // Drops the previous inner layout; a reused content view is detached from it later in the
        // bind step.
        this.removeAllViews();
        // Example: title null, icon null and mIsNoPadding false inflate the untitled padded
        // layout; any non-empty title or a non-null icon selects the titled layout regardless of
        // mIsNoPadding.
        if (TextUtils.isEmpty(mTitle) && (mTitleIcon == null)) {
            if (mIsNoPadding) {
                contentView = mInflater.inflate(
                        R.layout.hnstackviewitemview_without_title_and_padding, this, false);
            } else {
                contentView = mInflater.inflate(R.layout.hnstackviewitemview_with_notitle, this,
                        false);
            }
            bindNoTitleView(contentView);
        } else {
            contentView = mInflater.inflate(R.layout.hnstackviewitemview_with_title, this, false);
            bindTitleView(contentView);
        }
        // Added only after binding, so content and layer references are set when the layout joins
        // this card.
        this.addView(contentView);
    }

    /**
     * 构造方法，根据标题内容类型和内容\p view \p构造
     *
     * @param context            具备刷新特性的视图上下文
     * @param titleIcon          title icon
     * @param titleContent       title content
     * @param patternContentView pattern content view
     * @param cardType           cardType
     */
    public HnStackViewItemView(Context context, Drawable titleIcon, String titleContent,
            View patternContentView, int cardType) {
        // Like the layout-id constructor, but in view mode, so initView reattaches the given view.
        super(context);
        this.mTitleIcon = titleIcon;
        this.mTitle = titleContent;
        this.mContentView = patternContentView;
        this.mIsContentView = true;
        this.mCardType = cardType;
        initView();
    }

    /**
     * In the untitled layouts the card layer itself is the content container.
     */
    private void bindNoTitleView(View contentLayout) {
        if (contentLayout == null || !(contentLayout instanceof ViewGroup)) {
            HnLogger.error(TAG, "build no title view failed, layout is null");
            return;
        }
        ViewGroup relativeLayout = (ViewGroup)contentLayout;
        // The no-padding and padded untitled layouts use different ids for both layers, so the
        // choice here must match the layout inflated in rebuildCardView.
        if (mIsNoPadding) {
            // 添加承载内容布局的mCardLayout
            mCardLayout = relativeLayout.findViewById(R.id.hnstackview_cardview_without_title_padding);
            mBackgroundView = relativeLayout.findViewById(R.id.background_view_notitle_nopadding);
        } else {
            mCardLayout = relativeLayout.findViewById(R.id.hnstackview_cardview_with_no_title);
            mBackgroundView = relativeLayout.findViewById(R.id.background_view_notitle);
        }
        mBackgroundView.setClipToOutline(false);
        if (mIsContentView) {
            if (mContentView != null) {
                ViewParent viewParent = mContentView.getParent();
                // Detaches the reused content view from whatever parent still holds it before
                // adding it again.
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup)viewParent).removeView(mContentView);
                }
                mCardLayout.addView(mContentView, MATCH_PARAMS);
            }
        } else {
            if (mContentLayoutId != 0) {
                // As in the titled case, inflate with attachToRoot true returns mCardLayout, which
                // then becomes mContentView.
                mContentView = mInflater.inflate(mContentLayoutId, mCardLayout, true);
            }
        }
    }

    /**
     * 构造方法，根据标题内容类型和内容\p view \p构造
     *
     * @param context            具备刷新特性的视图上下文
     * @param patternContentView pattern content view
     * @param cardType           cardType
     */
    public HnStackViewItemView(Context context, View patternContentView, int cardType) {
        super(context);
        // No title or icon is set, so no-padding mode takes effect and the given view fills the
        // card without padding.
        this.mIsNoPadding = true;
        this.mIsContentView = true;
        this.mCardType = cardType;
        this.mContentView = patternContentView;
        initView();
    }

    /**
     * 构造方法，根据卡片内容构造
     *
     * @param context       具备刷新特性的视图上下文
     * @param contentLayout 完全自定义的卡片视图
     * @param cardType      卡片类型
     */
    public HnStackViewItemView(Context context, int contentLayout, int cardType) {
        super(context);
        // Fully custom card: no title, no padding, content inflated from the given layout id.
        this.mIsNoPadding = true;
        this.mIsContentView = false;
        this.mCardType = cardType;
        this.mContentLayoutId = contentLayout;
        initView();
    }

    /**
     * updateCardIndex
     *
     * @param index index
     */
    public void updateCardIndex(int index) {

    }

    /**
     * Getter method for capsule info parameter
     *
     * @return the capsule image
     */
    public Drawable getCapsuleImage() {
        // Holds whatever the last non-null icon given to setCapsuleInfo was.
        return this.mCapsuleImage;
    }

    /**
     * Getter method for capsule info parameter
     *
     * @return the capsule info content
     */
    public String getCapsuleInfoContent() {
        return this.mCapsuleInfoContent;
    }

    public View getContentView() {
        return mContentView;
    }

    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        // Needs a strategy; the delete type is decided entirely by it.
        return mStackStrategy.getDeleteCardType();
    }

    public String getHnStackViewItemViewId() {
        return mId;
    }

    public Drawable getHnStackViewTitleIcon() {
        return mTitleIcon;
    }

    /**
     * 获取对应的另一个\p HnStackViewItemView.
     *
     * @return 对应的另一个\p HnStackViewItemView
     */
    public HnStackViewItemView getOtherItemView() {
        return mOtherView;
    }

    /**
     * 获取滑动策略.
     *
     * @return 滑动策略
     */
    public HnStackStrategy getStackStrategy() {
        return mStackStrategy;
    }

    /**
     * getTranslationXWhenTransBigCard
     *
     * @param isNotLessDraw isNotLessDraw
     * @return int
     */
    public int getTranslationXWhenTransBigCard(boolean isNotLessDraw) {
        // The horizontal offset comes entirely from the strategy.
        return mStackStrategy.getTranslationXWhenTransBigCard(isNotLessDraw);
    }

    public boolean isBaseCard() {
        return mIsBaseCard;
    }

    public boolean isBigBaseLayout() {
        return mIsBigBaseLayout;
    }

    public boolean isCancelColorAndBlurLayer() {
        return mIsCancelColorAndBlurLayer;
    }

    /**
     * isHealthCard
     *
     * @return boolean
     */
    public boolean isHealthCard() {
        // Set only through setIsHealthCard; the public field can also be written directly.
        return mIsHealthCard;
    }

    public boolean isLtr() {
        return mIsLtr;
    }

    /**
     * 是否为天气卡片类型
     *
     * @return true:为天气卡片类型; false:不是天气卡片类型.
     */
    public boolean isWeatherCard() {
        return mIsWeatherCard;
    }

    /**
     * onMovingRight
     *
     * @param stackContainer        stackContainer
     * @param move                  move
     * @param tempLen               tempLen
     * @param stackAdapter          stackAdapter
     * @param isShrinkIconEventDone isShrinkIconEventDone
     */
    public void onMovingRight(HnStackItemContainerView stackContainer, float move, int tempLen,
            @NonNull HnStackViewAdapter stackAdapter,
            boolean isShrinkIconEventDone) {
        mStackStrategy.onMovingRight(stackContainer, move, tempLen, stackAdapter,
                isShrinkIconEventDone);
    }

    public void setAnimationDone(boolean animationDone) {
        // Passing true makes getAnimationIconView return null from then on.
        mIsAnimationDone = animationDone;
    }

    public void setBaseCard(boolean baseCard) {
        mIsBaseCard = baseCard;
    }

    public void setCardType(int cardType) {
        this.mCardType = cardType;
    }

    public void setForbiddenUpdateBackground(boolean forbiddenUpdateBackground) {
        this.mIsForbiddenUpdateBackground = forbiddenUpdateBackground;
    }

    public void setHnStackViewItemViewId(String id) {
        this.mId = id;
    }

    public void setIsHealthCard(boolean isHealthCard) {
        this.mIsHealthCard = isHealthCard;
    }

    public void setIsWeatherCard(boolean isWeatherCard) {
        this.mIsWeatherCard = isWeatherCard;
    }

    /**
     * 设置另一个\p HnStackViewItemView.
     *
     * @param otherItemView 对应的另一个\p HnStackViewItemView
     */
    public void setOtherItemView(HnStackViewItemView otherItemView) {
        mOtherView = otherItemView;
    }

    /**
     * Paints a bitmap through a BitmapShader inside a rounded rectangle matching the drawable
     * bounds; CLAMP repeats edge pixels wherever the bounds are larger than the bitmap.
     */
    public class RoundImageDrawable extends Drawable {
        private Bitmap mBitmap;
        private Paint mPaint;
        private RectF mBoundsRect;
        private int mRadius;

        public RoundImageDrawable(Bitmap bitmap) {
            this.mBitmap = bitmap;
            // 新建一个抗锯齿的画笔
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            BitmapShader bitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            mPaint.setShader(bitmapShader);
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            // The rectangle is rebuilt each time the bounds change, and draw uses it directly.
            mBoundsRect = new RectF(left, top, right, bottom);
            super.setBounds(left, top, right, bottom);
        }

        /**
         * 重写draw方法，绘制自定义形状
         *
         * @param canvas 画布
         */
        @Override
        public void draw(Canvas canvas) {
            // The corner radius comes from setRound; until it is called the radius is 0 and the
            // corners are square.
            canvas.drawRoundRect(mBoundsRect, mRadius, mRadius, mPaint);
        }

        @Override
        public int getIntrinsicHeight() {
            // The intrinsic size is that of the bitmap, which setCardViewBackground has already
            // scaled to the view.
            return mBitmap.getHeight();
        }

        @Override
        public int getIntrinsicWidth() {
            return mBitmap.getWidth();
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the areas outside the rounded corners stay
            // transparent.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and colour filter go to the shared paint, so they affect the next draw.
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            mPaint.setColorFilter(cf);
        }

        public void setRound(int round) {
            this.mRadius = round;
        }
    }
}
