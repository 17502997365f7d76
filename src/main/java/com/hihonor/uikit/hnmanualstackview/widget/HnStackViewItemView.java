/*
 * Builds one card of a manual stack view on top of CardView, and owns the card's inner layout,
 * content, background colours, blur state and rounded outline. Every constructor and content
 * setter records the title, icon, content (a View or a layout id) and padding flag, then calls
 * rebuildLayout. That method discards all children and inflates one of three layouts, then places
 * the content inside. Background work never touches the card itself, which stays transparent; it
 * goes to the backgroundView and cardLayout found in the current layout, so those references
 * change on every rebuild. onMeasure creates the outline provider that draw applies when rounding
 * is enabled, and onLayout scales the content once an explicit content size is set.
 */
package com.hihonor.uikit.hnmanualstackview.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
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

import com.hihonor.uikit.hnblurswitch.widget.HnBlurSwitch;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmanualstackview.R;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;

import java.util.Locale;

/**
 * HnManualStackViewItemView.
 *
 */
@RemoteViews.RemoteView
public class HnStackViewItemView extends CardView {
    /**
     * CardType Top.
     */
    public static final int CARD_TYPE_TOP = 0;
    /**
     * CardType Second.
     */
    public static final int CARD_TYPE_SECOND = 1;
    /**
     * Full 8-bit alpha; it turns 0..1 fractions into alpha bytes and restores the content
     * background to opaque.
     */
    private static final int MAX_ALPHA = 255;

    /**
     * Same value as ViewGroup.LayoutParams.MATCH_PARENT; as the default content size it also means
     * no explicit size was set, so onLayout skips scaling.
     */
    private static final int MATCH_PARENT_WIDTH = -1;

    private static final int MATCH_PARENT_HEIGHT = -1;

    private static final int OPAQUE_ALPHA = 255;

    private static final int PADDING_LARGE_DP = 16;
    private static final int PADDING_SMALL_DP = 8;
    private static final String LOG_TAG = "HnStackViewItemView";

    /**
     * Static factors shared by all cards and used only in updateBackground. No shown code assigns
     * them, so they stay 1.0; the locals of the same names in onLayout shadow them and leave them
     * unchanged.
     */
    private static float xScale = 1.0f;

    private static float yScale = 1.0f;
    /**
     * Tag of the super animation icon view.
     */
    private static final String ANIMATION_ICON_TAG = "super_animation_icon";

    /**
     * Tag of the application icon view.
     */
    private static final String APP_ICON_TAG = "application_icon";
    /**
     * whether is ltr.
     */
    public boolean mIsLtr = true;

    /**
     * Holds the themed context returned by getContext, so inflation and colour lookups use the
     * widget theme.
     */
    private Context viewContext;

    /**
     * Overlay colour pair for cardLayout's foreground: setCardGradientForeBackground blends from
     * the second colour at ratio 0 to the first at ratio 1.
     */
    private int firstOverlayColor;

    private int secondOverlayColor;

    /**
     * Background colour pair for cardLayout's background, blended the same way: second colour at
     * 0, top colour at 1.
     */
    private int topBackgroundColor;

    private int secondBackgroundColor;

    /**
     * Whether titleIcon or title is present decides whether rebuildLayout picks the titled layout
     * or one of the untitled ones.
     */
    private Drawable titleIcon;

    private String title;

    private View contentView;

    /**
     * Non-zero only when the XML attribute names a drawable; readAttributes resolves it into
     * titleIcon at once.
     */
    private int titleIconResId;

    /**
     * Layout resource inflated into the content container when contentIsView is false; 0 means no
     * content is inflated.
     */
    private int contentId;

    /**
     * Background holder inside the current layout, looked up again on every rebuild; blur and mask
     * changes go through it.
     */
    private FrameLayout backgroundView;

    /**
     * Container that holds the content in untitled layouts and carries the gradient background and
     * foreground in all layouts.
     */
    private LinearLayout cardLayout;

    private LayoutInflater layoutInflater;

    private ImageView titleIconView;

    /**
     * Last drawable set through setCardViewBackground; the rounded-bitmap path does not update it.
     */
    private Drawable cardViewBackground;

    /**
     * Created lazily by setBlurEnable on the current backgroundView, so after a rebuild it still
     * refers to the earlier background view.
     */
    private HnBlurSwitch blurSwitch;

    /**
     * Chooses the content source for rebuildLayout: true places contentView, false inflates
     * contentId.
     */
    private boolean contentIsView;

    /**
     * While true, both setCardViewBackground overloads return at once, and the gradient leaves the
     * card background colour alone.
     */
    private boolean cancelColorAndBlurLayer;

    /**
     * Stops draw from setting the outline again on every frame; resetOutline clears it so the next
     * draw applies it again.
     */
    private boolean outlineApplied;

    private int cardType;

    private String hnStackViewItemViewId;

    private boolean noPadding;

    private boolean forbiddenUpdateBackground;

    /**
     * Once true, getAnimationIconView returns null instead of the icon view.
     */
    private boolean animationDone;

    /**
     * Created on first measure and reused after that; it reads the view's size each time the
     * outline is queried.
     */
    private ViewOutlineProvider outlineProvider = null;

    /**
     * Animation states are only stored here, for callers such as the stack container to read back.
     */
    private HnStackItemContainerView.ValueInOpenState animStartState;

    private HnStackItemContainerView.ValueInOpenState animDragDestState;

    private HnStackItemContainerView.ValueInOpenState animEndState;

    /**
     * Cached result of the tag lookup in getAnimationIconView; setAnimationIcon only acts once
     * this is set.
     */
    private ImageView animationIcon;

    private ImageView appIcon;

    private boolean recommend = false;

    /**
     * mContentWidth.
     */
    private int contentWidth = MATCH_PARENT_WIDTH;

    /**
     * mContentHeight.
     */
    private int contentHeight = MATCH_PARENT_HEIGHT;

    /**
     * Flag only stored and returned; setBlurEnable neither reads nor writes it.
     */
    private boolean blurEnabled = false;

    /**
     * Background alpha saved when blur is enabled; -1 means nothing is saved, so a second enable
     * does not overwrite the first saved value.
     */
    private int backgroundAlphaBackup = -1;

    /**
     * Read by initCardView for the card radius and by draw to decide whether to clip to the
     * rounded outline.
     */
    private boolean radiusEnabled = false;

    /**
     * HnManualStackViewItemView constructor.
     *
     * @param context the Context the view is running in, through which it can
     *            access the current theme, resources, etc.
     */
    public HnStackViewItemView(Context context) {
        // Delegates with null attributes, so the default style attribute and theme still supply
        // values.
        this(context, null);
    }

    /**
     * HnManualStackViewItemView constructor.
     *
     * @param context the Context the view is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public HnStackViewItemView(Context context, @Nullable AttributeSet attrs) {
        // Uses the widget's own style attribute as the default, so XML without an explicit style
        // still gets the widget theme.
        this(context, attrs, R.attr.HnManualStackViewItemStyle);
    }

    /**
     * HnManualStackViewItemView constructor.
     *
     * @param context the Context the view is running in, through which it can
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a
     *            reference to a style resource that supplies default values for
     *            the view. Can be 0 to not look for defaults.
     */
    public HnStackViewItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The wrapped context goes to super, so getContext later returns the themed context that
        // initCardView reads colours from.
        super(obtainThemedContext(context, defStyleAttr), attrs, defStyleAttr);
        // Attributes are read before initCardView, so XML title, icon, content id and padding
        // decide the first inflated layout.
        readAttributes(obtainThemedContext(context, defStyleAttr), attrs, defStyleAttr);
        initCardView();
    }

    private static Context obtainThemedContext(Context context, int defStyleAttr) {
        // Wraps the caller's context with the widget theme so theme attributes resolve even when
        // the app theme lacks them.
        return HwWidgetCompat.wrapContext(context, defStyleAttr,
                R.style.Theme_Magic_HnManualStackViewItemView);
    }

    /**
     * <p>
     * initCardView: Initialization.
     * </p>
     */
    private void initCardView() {
        viewContext = getContext();
        layoutInflater = LayoutInflater.from(viewContext);
        Resources resources = viewContext.getResources();
        firstOverlayColor = resources.getColor(R.color.hnmanualstackview_first_overlay);
        secondOverlayColor = resources.getColor(R.color.hnmanualstackview_second_overlay);
        topBackgroundColor = resources.getColor(R.color.hnmanualstackview_top_background);
        secondBackgroundColor = resources.getColor(R.color.hnmanualstackview_second_background);
        // Elevation is zeroed so CardView draws no shadow behind the transparent card.
        setCardElevation(0.0f);
        // During construction radiusEnabled still has its initial false, so every constructor sets
        // radius 0 here; enabling rounding later only affects the clipping outline applied in
        // draw.
        setRadius(radiusEnabled ? this.getCornerRadius() : 0f);
        // The card itself stays transparent; backgrounds are set on the background view.
        setCardBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Builds the first child tree from whatever the constructor has stored; every constructor
        // must set its fields before calling initCardView.
        rebuildLayout();
    }

    /**
     * Returns the alpha byte of the blur switch's current mask colour, or -1 when no switch exists
     * yet or the colour int is negative.
     */
    private int getBlurMaskColorAlpha() {
        if (blurSwitch == null) {
            HnLogger.error(LOG_TAG, "getBlurMaskColorAlpha: mHnBlurSwitch is null");
            return -1;
        }
        int maskColor = blurSwitch.getCurrentBlurMaskColor();
        if (maskColor < 0) {
            HnLogger.info(LOG_TAG, "getBlurMaskColorAlpha: maskColor error");
            return -1;
        }
        return Color.alpha(maskColor);
    }

    /**
     * set the target layer alpha
     *
     * @param alpha target alpha value
     */
    private void setBlurMaskColorAlpha(float alpha) {
        // Keeps the RGB of the current mask colour and replaces only its alpha; with no blur
        // switch it logs and does nothing.
        if (blurSwitch == null) {
            HnLogger.error(LOG_TAG, "setBlurMaskColorAlpha: mHnBlurSwitch is null");
            return;
        }

        int maskColor = blurSwitch.getCurrentBlurMaskColor();
        // For example, mask 0xFF336699 with alpha 0.5 becomes 0x80336699, because 0.5 times 255
        // rounds to 128 (0x80).
        int targetColor = blendColorAlpha(maskColor, alpha);
        blurSwitch.setChildBlurMaskColor(targetColor);
    }

    /**
     * Idempotent: after the first call the provider and clipping stay in place until resetOutline
     * clears the flag.
     */
    public void applyOutline() {
        if (outlineApplied) {
            return;
        }
        outlineApplied = true;
        setOutlineProvider(outlineProvider);
        setClipToOutline(true);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The outline is applied lazily at draw time, when measure has normally run and created
        // the provider.
        if (radiusEnabled) {
            applyOutline();
        }
        super.draw(canvas);
    }

    /**
     * getAnimationIconView.
     *
     * @return view
     */
    public ImageView getAnimationIconView() {
        // The done flag wins over the cache, so a cached icon is hidden once the animation has
        // finished.
        if (animationDone) {
            HnLogger.info(LOG_TAG, " getAnimationIconView mIsYoYoAnimationDone");
            return null;
        }
        // The first ImageView found under the tag is cached; later calls return it without
        // searching again.
        if (animationIcon == null) {
            final View view = findViewWithTag(ANIMATION_ICON_TAG);
            if (view instanceof ImageView) {
                animationIcon = (ImageView) view;
            }
        }
        return animationIcon;
    }

    /**
     * get app icon view.
     *
     * @return view
     */
    public ImageView getAppIconView() {
        // Looked up by tag in the current child tree and cached, like the animation icon.
        if (appIcon == null) {
            final View view = findViewWithTag(APP_ICON_TAG);
            if (view instanceof ImageView) {
                appIcon = (ImageView) view;
            }
        }
        return appIcon;
    }

    /**
     * get LinearLayout
     *
     * @return LinearLayout
     */
    public LinearLayout getLinearLayoutItem() {
        // A view can have only one parent, so wrapping is refused with null when the card is
        // already attached.
        if (getParent() == null) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.addView(
                    this, new LinearLayout.LayoutParams(
                            MATCH_PARENT_WIDTH, MATCH_PARENT_HEIGHT));
            // Clipping is turned off so a card that is scaled or moved can draw outside the
            // wrapper's bounds.
            linearLayout.setClipToPadding(false);
            linearLayout.setClipChildren(false);
            return linearLayout;
        } else {
            HnLogger.error(LOG_TAG, "cardView is already in parent layout, can't add to linearlayout");
            return null;
        }
    }

    /**
     * get backgroundView mask color alpha
     *
     * @return float alpha value
     */
    public float getMaskColorAlpha() {
        // Returns 0 when either the background view or its mask child is missing, so 0 also means
        // no mask.
        if (backgroundView == null) {
            HnLogger.info(LOG_TAG, "getMaskColorAlpha: mBackgroundView is null");
            return 0;
        }
        View maskView = backgroundView.findViewById(R.id.mask_view);
        if (maskView == null) {
            HnLogger.info(LOG_TAG, "getMaskColorAlpha: maskView is null");
            return 0;
        }
        return maskView.getAlpha();
    }

    /**
     * Get the first ancestor view of type HnStackItemContainerView in all parent views.
     *
     * @return HnStackItemContainerView
     */
    public HnStackItemContainerView getParentContainerView() {
        // The search starts at the card itself and climbs while each parent is a View; it stops at
        // a non-View parent such as the view root.
        View parent = this;
        while (parent != null) {
            if (parent instanceof HnStackItemContainerView) {
                return (HnStackItemContainerView) parent;
            } else if (parent.getParent() instanceof View) {
                parent = (View) parent.getParent();
            } else {
                break;
            }
        }
        return null;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes stay -1 until setContentViewSize gives positive values; until then the content
        // keeps its natural scale.
        boolean contentSizeValid = contentWidth > 0 && contentHeight > 0;
        if (!contentSizeValid) {
            return;
        }
        // The pivot sits on the start edge (right in RTL, left in LTR) and at the top, so scaled
        // content stays anchored to the top-start corner.
        if (isLayoutRtl()) {
            contentView.setPivotX(contentView.getWidth());
        } else {
            contentView.setPivotX(0);
        }
        contentView.setPivotY(0);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Scale equals card size over content size; for example, a 540 px wide card with
        // contentWidth 1080 gives xScale 0.5, so the full-size content fits.
        float xScale = (width * 1.0f) / contentWidth;
        float yScale = (height * 1.0f) / contentHeight;
        contentView.setScaleX(xScale);
        contentView.setScaleY(yScale);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Created once; it holds no fixed size, so later size changes are picked up when the
        // outline is recomputed.
        if (outlineProvider == null) {
            outlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Rounded rectangle covering the whole view, with the radius taken from the
                    // widget's large-corner dimension.
                    outline.setRoundRect(new Rect(0, 0, getWidth(), getHeight()),
                            getCornerRadius());
                }
            };
        }
    }

    /**
     * Use user-defined layouts.
     *
     * @param contentView user-defined layouts.
     */
    public void replaceContentView(View contentView) {
        ViewGroup rootView;
        // The container is chosen by the same rules as rebuildLayout, so it matches the layout
        // inflated now; this method does not rebuild.
        if (this.titleIcon == null && TextUtils.isEmpty(this.title)) {
            if (noPadding) {
                rootView = findViewById(R.id.hnstackview_cardview_without_title_padding);
            } else {
                rootView = findViewById(R.id.hnstackview_cardview_with_no_title);
            }
        } else {
            rootView = findViewById(R.id.hnstackview_content_view_stub);
        }
        // When the container is missing from the current layout, nothing changes and contentView
        // keeps its old value.
        if (rootView != null) {
            rootView.removeAllViews();
            rootView.addView(contentView, new LinearLayout.LayoutParams(
                    MATCH_PARENT_WIDTH, MATCH_PARENT_HEIGHT));
            this.contentView = contentView;
        }
    }

    /**
     * Only clears the flag; the current provider and clipping stay in place until the next draw
     * applies them again.
     */
    public void resetOutline() {
        if (!outlineApplied) {
            return;
        }
        outlineApplied = false;
    }

    /**
     * Sets the drawable of the animation icon view.
     *
     * @param animationIcon the icon used for animation.
     */
    public void setAnimationIcon(Drawable animationIcon) {
        // Only updates the icon view after getAnimationIconView has cached it; before that the
        // drawable is dropped.
        if (this.animationIcon != null) {
            this.animationIcon.setImageDrawable(animationIcon);
        }
    }

    /**
     * Setting this card to not blur background layer
     *
     * @param cancelColorAndBlurLayer Cancel set blurred background
     */
    public void setCancelColorAndBlurLayer(boolean cancelColorAndBlurLayer) {
        HnLogger.info(LOG_TAG, "This card cancel color and blur layer: "
                + cancelColorAndBlurLayer);
        this.cancelColorAndBlurLayer = cancelColorAndBlurLayer;
        // A translucent background is put on cardLayout and the background view is cleared only
        // when cancelling, and while the flag is true both setCardViewBackground overloads do
        // nothing.
        if (null != cardLayout && cancelColorAndBlurLayer) {
            cardLayout.setBackground(
                    getResources().getDrawable(R.drawable.translucent_background));
        }
        if (null != backgroundView && cancelColorAndBlurLayer) {
            backgroundView.setBackground(null);
        }
    }

    /**
     * 调整卡片背景色和灰色的透明度
     *
     * @param ratioPercentVisible 0到1的百分比
     */
    public void setCardGradientForeBackground(float ratioPercentVisible) {
        if (cardLayout == null) {
            HnLogger.error(LOG_TAG, "cardView is null, can't set foreground.");
            return;
        }
        // Ratios outside 0..1 are ignored instead of clamped.
        if (ratioPercentVisible > 1 || ratioPercentVisible < 0) {
            return;
        }
        ArgbEvaluator evaluator = new ArgbEvaluator();
        if (!cancelColorAndBlurLayer) {
            // ArgbEvaluator blends each channel separately: ratio 0 gives secondBackgroundColor, 1
            // gives topBackgroundColor, and 0.5 gives the channel midpoint.
            int currentCloseColor = (Integer) evaluator.evaluate(ratioPercentVisible,
                    secondBackgroundColor, topBackgroundColor);
            if (cardLayout.getBackground() != null) {
                // The drawable is mutated so the colour change does not reach other views sharing
                // the same drawable state. The cast assumes the layout gives this background as a
                // GradientDrawable.
                Drawable cardLayoutBackground = cardLayout.getBackground().mutate();
                ((GradientDrawable) cardLayoutBackground).setColor(currentCloseColor);
            }
        }
        // The overlay is blended even when background colouring is cancelled, so the foreground
        // tint keeps following the ratio.
        int overlayColor = (Integer) evaluator.evaluate(ratioPercentVisible, secondOverlayColor,
                firstOverlayColor);
        if (cardLayout.getForeground() != null) {
            Drawable foreGroundMutate = cardLayout.getForeground().mutate();
            ((GradientDrawable) foreGroundMutate).setColor(overlayColor);
        }
    }

    /**
     * set card view background.
     *
     * @param drawable Drawable
     */
    public void setCardViewBackground(Drawable drawable) {
        // The cancel flag takes priority, so this call does nothing while cancelColorAndBlurLayer
        // is true.
        if (cancelColorAndBlurLayer) {
            return;
        }
        if (null == backgroundView) {
            HnLogger.error(LOG_TAG, "mBackgroundView is null, cannot set background.");
            return;
        }

        if (drawable == null) {
            HnLogger.error(LOG_TAG, "drawable is null, cannot set background.");
            return;
        }
        backgroundView.setBackground(drawable);
        // Kept only after a successful set, so it always holds the last non-null drawable applied
        // here.
        cardViewBackground = drawable;
    }

    /**
     * setCardViewPattern, please use this method to build layout, all in one.
     *
     * @param titleIcon drawable
     * @param title title content
     * @param contentView use getContentView
     */
    public void setCardViewPattern(Drawable titleIcon, String title, View contentView) {
        if (titleIcon == null) {
            HnLogger.warning(LOG_TAG, "title icon is null, will clear title icon in setCardViewPattern.");
        }
        if (title == null) {
            HnLogger.warning(LOG_TAG, "title is null, will clear title in setCardViewPattern.");
        }
        if (contentView == null) {
            HnLogger.warning(LOG_TAG, "contentView is null, will clear contentView in setCardViewPattern.");
        }
        // Content, icon and title are all replaced, including with null; the warnings above only
        // log that the value will be cleared.
        this.contentIsView = true;
        this.contentView = contentView;
        this.titleIcon = titleIcon;
        this.title = title;
        // Rebuilds from scratch, so views created earlier by the old layout (title icon,
        // background, cardLayout) are replaced.
        rebuildLayout();
    }

    /**
     * setCardViewPattern, please use this method to build layout, all in one.
     *
     * @param titleIcon drawable
     * @param title title content
     * @param contentId use getContentId
     */
    public void setCardViewPatternWithLayoutId(Drawable titleIcon, String title, int contentId) {
        if (titleIcon == null) {
            HnLogger.warning(LOG_TAG, "title icon is null, will clear title icon in setCardViewPattern.");
        }
        if (title == null) {
            HnLogger.warning(LOG_TAG, "title is null, will clear title in setCardViewPattern.");
        }
        // A layout id of 0 means no content is inflated at rebuild.
        if (contentId == 0) {
            HnLogger.warning(LOG_TAG, "contentView is null, will clear contentView in setCardViewPattern.");
        }
        this.contentIsView = false;
        this.contentId = contentId;
        this.titleIcon = titleIcon;
        this.title = title;
        rebuildLayout();
    }

    /**
     * setContentId.
     *
     * @param contentId layout id of the content
     */
    public void setContentId(int contentId) {
        // Resets noPadding, so after this call the card uses the padded untitled layout or the
        // titled layout.
        if (contentId == 0) {
            HnLogger.warning(LOG_TAG, "contentId is 0, will clear content ");
        }
        this.contentIsView = false;
        this.contentId = contentId;
        noPadding = false;
        rebuildLayout();
    }

    /**
     * setContentIdWithoutPadding.
     *
     * @param contentId layout id of the content
     */
    public void setContentIdWithoutPadding(int contentId) {
        // The no-padding layout exists only for untitled cards, so the call is rejected while a
        // title or icon is set.
        boolean noLabelAndTitle = titleIcon == null && TextUtils.isEmpty(title);
        if (!noLabelAndTitle) {
            HnLogger.error(LOG_TAG, "This card has title, not support to set no padding");
            return;
        }
        if (contentId == 0) {
            HnLogger.warning(LOG_TAG, "Will clear content in setContentIdWithoutPadding.");
        }
        noPadding = true;
        contentIsView = false;
        this.contentId = contentId;
        rebuildLayout();
    }

    /**
     * set width height for content view
     *
     * @param width width
     * @param height height
     */
    public void setContentViewSize(int width, int height) {
        // Stores the size for the scaling done in onLayout, and resizes the content's layout
        // params when content exists.
        HnLogger.info(LOG_TAG, "setContentViewSize: width " + width + ", height " + height);
        this.contentWidth = width;
        this.contentHeight = height;
        // contentView must already be in a parent here, otherwise getLayoutParams can return null.
        if (contentView != null) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            lp.width = contentWidth;
            lp.height = contentHeight;
            contentView.setLayoutParams(lp);
        }
    }

    /**
     * setContentViewWithoutPadding.
     *
     * @param contentView the content
     */
    public void setContentViewWithoutPadding(View contentView) {
        // Same rule as setContentIdWithoutPadding: no-padding content is only allowed on a card
        // without title or icon.
        if (!(titleIcon == null && TextUtils.isEmpty(title))) {
            HnLogger.error(LOG_TAG, "This card has title, not support to set no padding");
            return;
        }
        if (contentView == null) {
            HnLogger.warning(LOG_TAG, "Will clear content in setContentViewWithoutPadding.");
        }
        noPadding = true;
        contentIsView = true;
        this.contentView = contentView;
        rebuildLayout();
    }

    /**
     * Sets everything in one rebuild and skips the warnings and the untitled-only check of the
     * no-padding setters. A noPadding of true is only used when title and icon are both empty.
     */
    public void setHnStackView(Drawable titleIcon, String title, View content, boolean noPadding) {
        this.titleIcon = titleIcon;
        this.noPadding = noPadding;
        this.title = title;
        contentView = content;
        contentIsView = true;
        rebuildLayout();
    }

    /**
     * setHnStackViewTitleIcon.
     *
     * @param titleIcon add icon to card
     */
    public void setIcon(Drawable titleIcon) {
        if (titleIcon == null) {
            HnLogger.warning(LOG_TAG, "title icon is null, will clear title icon in cardview pattern.");
        }
        // Like setTitle, this turns padding back on before rebuilding.
        this.titleIcon = titleIcon;
        noPadding = false;
        rebuildLayout();
    }

    /**
     * set mBackgroundView mask color alpha
     *
     * @param alpha float alpha value
     */
    public void setMaskColorAlpha(float alpha) {
        // The mask child is looked up on every call because backgroundView changes with each
        // rebuild.
        if (backgroundView == null) {
            HnLogger.info(LOG_TAG, "setMaskColorAlpha: mBackgroundView is null");
            return;
        }
        View maskView = backgroundView.findViewById(R.id.mask_view);
        if (maskView == null) {
            HnLogger.info(LOG_TAG, "setMaskColorAlpha: maskView is null");
            return;
        }
        HnLogger.info(LOG_TAG, "setMaskColorAlpha: alpha " + alpha);
        maskView.setAlpha(alpha);
    }

    /**
     * setPatternContentView.
     *
     * @param patternContentView the content
     */
    public void setPatternContentView(View patternContentView) {
        // Turns padding back on, so content set here appears in a padded layout.
        if (patternContentView == null) {
            HnLogger.warning(LOG_TAG, "patternContentView is null, will clear content");
        }
        this.contentIsView = true;
        this.contentView = patternContentView;
        this.noPadding = false;
        rebuildLayout();
    }

    /**
     * setHnStackViewTitleContent.
     *
     * @param titleContent add title to card
     */
    public void setTitle(String titleContent) {
        // An empty title counts as no title, so if no icon is set either the rebuild switches to
        // an untitled layout.
        if (TextUtils.isEmpty(titleContent)) {
            HnLogger.warning(LOG_TAG, "titleContent is empty, will clear title text");
        }
        this.title = titleContent;
        noPadding = false;
        rebuildLayout();
    }

    /**
     * RoundImageDrawable.
     */
    public class RoundImageDrawable extends Drawable {
        /**
         * Drawable that paints a bitmap through a shader into a rounded rectangle matching its
         * bounds; round stays 0 (square corners) until setRound is called.
         */
        private Bitmap bitmap;
        private Paint paint;
        private RectF bounds;
        private int round;

        public RoundImageDrawable(Bitmap bitmap) {
            this.bitmap = bitmap;
            paint = new Paint();
            paint.setAntiAlias(true);
            // The shader maps bitmap pixels from the canvas origin without scaling, so the bitmap
            // must already match the bounds size; setCardViewBackground scales it first.
            paint.setShader(new BitmapShader(this.bitmap,
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            // Bounds are copied as a RectF for drawRoundRect; draw needs setBounds to have run
            // first.
            bounds = new RectF(left, top, right, bottom);
            super.setBounds(left, top, right, bottom);
        }

        @Override
        public void draw(Canvas canvas) {
            // Both corner radii use the same value, so all corners share one circular radius in
            // pixels.
            canvas.drawRoundRect(bounds, round, round, paint);
        }

        @Override
        public int getIntrinsicHeight() {
            return bitmap.getHeight();
        }

        @Override
        public int getIntrinsicWidth() {
            return bitmap.getWidth();
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because rounded corners leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        public void setRound(int round) {
            this.round = round;
        }
    }

    /**
     * update background.
     *
     * @param offset width factor
     * @param height height factor
     * @param radius radius
     * @param selfIndex index
     * @param horMode horizontal mode
     * @param foldMode fold mode
     * @param isTabletMode tablet mode
     */
    public void updateBackground(
            float offset,
            float height,
            float radius,
            float selfIndex,
            boolean horMode,
            boolean foldMode,
            boolean isTabletMode) {
        // While forbidden, the method returns before reading any size.
        if (forbiddenUpdateBackground) {
            return;
        }

        int width = getWidth();
        int cardHeight = getHeight();
        // For example, a 300 px wide card with offset 0.5 and the static factor 1.0 gives
        // processedWidth 150.
        int processedWidth = (int) (width * offset * xScale);
        int processHeight = (int) (cardHeight * height * yScale);
        // Any zero or negative result, including a card that is not laid out yet, is logged as an
        // error.
        boolean sizeInvalid = width <= 0 || cardHeight <= 0 || processedWidth <= 0
                || processHeight <= 0;
        if (sizeInvalid) {
            HnLogger.error(LOG_TAG, "width or height is <= 0, can not set background.");
        }
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.HnStackViewItemView, defStyleAttr,
                R.style.Widget_Magic_HnManualStackViewItemStyle);
        // 0 is the default for both resource ids and means no content and no icon from XML.
        contentId = typedArray.getResourceId(R.styleable.HnStackViewItemView_hnstackviewcontentid, 0);
        titleIconResId = typedArray.getResourceId(R.styleable.HnStackViewItemView_hnstackviewtitleiconid,
                0);
        if (titleIconResId != 0) {
            titleIcon = getResources().getDrawable(titleIconResId);
        }
        title = typedArray.getString(R.styleable.HnStackViewItemView_hnstackviewtitlecontent);
        // noPadding is only read for untitled cards; a titled card keeps false no matter what the
        // XML says.
        if (TextUtils.isEmpty(title) && titleIcon == null) {
            noPadding = typedArray.getBoolean(R.styleable.HnStackViewItemView_noPadding, false);
        }
        // TypedArray must be recycled after reading; no attribute is read after this call.
        typedArray.recycle();
    }

    /**
     * setCardViewBackground.
     *
     * @param bitmap bitmap
     * @param isNeedRoundAngle whether to round the corners
     */
    public void setCardViewBackground(Bitmap bitmap, boolean isNeedRoundAngle) {
        if (cancelColorAndBlurLayer) {
            return;
        }
        if (null == backgroundView) {
            HnLogger.error(LOG_TAG, "mBackgroundView is null, cannot set background.");
            return;
        }

        if (bitmap == null) {
            HnLogger.error(LOG_TAG, "bitmap is null when setCardViewBackground");
            return;
        }

        if (isNeedRoundAngle) {
            // Scaled to the current view size so the unscaled shader lines up with the drawable
            // bounds. Call this after layout: a width or height of 0 makes createScaledBitmap
            // throw.
            Bitmap bitmapScale = Bitmap.createScaledBitmap(bitmap, getWidth(), getHeight(), false);
            Drawable drawable = new RoundImageDrawable(bitmapScale);
            ((RoundImageDrawable) drawable).setRound(getCornerRadius());
            backgroundView.setBackground(drawable);
        } else {
            // A plain BitmapDrawable stretches the bitmap to the background view's bounds, so no
            // scaling is done here.
            Drawable drawable = new BitmapDrawable(bitmap);
            backgroundView.setBackground(drawable);
            cardViewBackground = drawable;
        }
    }

    /**
     * Central step called by every constructor and content setter; it reads titleIcon, title,
     * noPadding, contentIsView, contentView and contentId.
     */
    private void rebuildLayout() {
        // All old children are removed first, so exactly one layout root exists after the rebuild.
        this.removeAllViews();
        View layoutRoot;
        // A title counts as present when the text is non-empty or an icon exists; otherwise
        // noPadding picks between the two untitled layouts.
        boolean noTitle = TextUtils.isEmpty(title) && titleIcon == null;
        if (noTitle) {
            if (noPadding) {
                layoutRoot = layoutInflater.inflate(
                        R.layout.hnstackviewitemview_without_title_and_padding_manual, this, false);
            } else {
                layoutRoot = layoutInflater.inflate(
                        R.layout.hnstackviewitemview_with_notitle_manual, this, false);
            }
            buildNoTitleView(layoutRoot);
        } else {
            layoutRoot = layoutInflater.inflate(R.layout.hnstackviewitemview_with_title_manual, this,
                    false);
            buildTitleView(layoutRoot);
        }
        // Inflated with attachToRoot false so the root is added here explicitly, after its content
        // is filled in.
        this.addView(layoutRoot);
    }

    /**
     * buildTitleView.
     */
    private void buildTitleView(View view) {
        // Guards against an inflated root that is not a ViewGroup, since every lookup below needs
        // one.
        if (view == null || !(view instanceof ViewGroup)) {
            HnLogger.error(LOG_TAG, "build title view failed, layout is null");
            return;
        }
        ViewGroup viewGroup = (ViewGroup)view;
        if (titleIcon != null) {
            titleIconView = viewGroup.findViewById(R.id.hnstackview_title_icon);
            titleIconView.setImageDrawable(titleIcon);
        }
        if (!TextUtils.isEmpty(title)) {
            TextView titleTextView = viewGroup.findViewById(R.id.hnstackview_title_content);
            titleTextView.setText(title);
        }
        // In the titled layout, content goes into this stub; cardLayout only carries the
        // background and foreground.
        ViewGroup contentStubView = viewGroup.findViewById(R.id.hnstackview_content_view_stub);
        cardLayout = viewGroup.findViewById(R.id.hnstackview_cardview_with_title);
        backgroundView = viewGroup.findViewById(R.id.background_view_title);
        // The background view is not clipped to its own outline; rounding comes from the card's
        // outline in draw.
        backgroundView.setClipToOutline(false);
        if (contentIsView) {
            if (contentView != null) {
                // A reused content view is detached from its earlier container first, because
                // addView throws when the child already has a parent.
                ViewParent parent = contentView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(contentView);
                }
                contentStubView.addView(contentView, new LinearLayout.LayoutParams(
                        MATCH_PARENT_WIDTH, MATCH_PARENT_HEIGHT));
            }
        } else {
            if (contentId != 0) {
                // With attachToRoot true, inflate returns the root, so contentView becomes the
                // stub container rather than the inflated layout's own root.
                contentView = layoutInflater.inflate(contentId, contentStubView, true);
            }
        }
    }

    /**
     * buildNoTitleView.
     */
    private void buildNoTitleView(View view) {
        if (view == null || !(view instanceof ViewGroup)) {
            HnLogger.error(LOG_TAG, "build no title view failed, layout is null");
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        // Both views come from the layout that rebuildLayout inflated for the same noPadding
        // value.
        if (noPadding) {
            cardLayout = viewGroup.findViewById(R.id.hnstackview_cardview_without_title_padding);
            backgroundView = viewGroup.findViewById(R.id.background_view_notitle_nopadding);
        } else {
            cardLayout = viewGroup.findViewById(R.id.hnstackview_cardview_with_no_title);
            backgroundView = viewGroup.findViewById(R.id.background_view_notitle);
        }
        backgroundView.setClipToOutline(false);
        // In untitled layouts content goes straight into cardLayout, with no title row above it.
        if (contentIsView) {
            if (contentView != null) {
                ViewParent parent = contentView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(contentView);
                }
                cardLayout.addView(contentView, new LinearLayout.LayoutParams(
                        MATCH_PARENT_WIDTH, MATCH_PARENT_HEIGHT));
            }
        } else {
            if (contentId != 0) {
                // As in the titled branch, attaching returns the root, so contentView refers to
                // cardLayout itself here.
                contentView = layoutInflater.inflate(contentId, cardLayout, true);
            }
        }
    }

    /**
     * HnManualStackViewItemView constructor, use getContentView to set other view on this layout.
     *
     * @param context context
     * @param titleIcon title icon drawable
     * @param title title
     * @param contentView use getContentView
     */
    public HnStackViewItemView(Context context, Drawable titleIcon, String title, View contentView) {
        this(context, titleIcon, title, contentView, 0);
    }

    /**
     * HnManualStackViewItemView constructor, use getContentView to set other view on this layout.
     *
     * @param context context
     * @param titleIcon title icon drawable
     * @param title title
     * @param contentView use getContentView
     * @param cardType card type: front or back
     */
    public HnStackViewItemView(Context context, Drawable titleIcon, String title, View contentView,
            int cardType) {
        // Plain super call: this path uses neither the themed context wrapper nor XML attributes,
        // and reads colours from the caller's context.
        super(context);
        this.titleIcon = titleIcon;
        this.title = title;
        this.contentView = contentView;
        this.contentIsView = true;
        this.cardType = cardType;
        initCardView();
    }

    /**
     * HnManualStackViewItemView constructor, use getContentID to set other view on this layout.
     *
     * @param context context
     * @param titleIcon title icon drawable
     * @param title title
     * @param contentId use getContentId
     */
    public HnStackViewItemView(Context context, Drawable titleIcon, String title, int contentId) {
        this(context, titleIcon, title, contentId, 0);
    }

    /**
     * HnManualStackViewItemView constructor, use getContentID to set other view on this layout.
     *
     * @param context context
     * @param titleIcon title icon drawable
     * @param title title
     * @param contentId use getContentId
     * @param cardType card type: front or back
     */
    public HnStackViewItemView(Context context, Drawable titleIcon, String title, int contentId, int cardType) {
        super(context);
        this.titleIcon = titleIcon;
        this.title = title;
        this.contentId = contentId;
        this.contentIsView = false;
        this.cardType = cardType;
        initCardView();
    }

    /**
     * setBlurEnable.
     *
     * @param enable add blur effect to card
     */
    public void setBlurEnable(boolean enable) {
        // Blur needs content because both branches change the content background's alpha.
        if (contentView == null) {
            HnLogger.error(LOG_TAG, "setBlurEnable: ContentView is null");
            return;
        }
        if (enable) {
            // Saves the background alpha once and hides the background, so the blur behind it
            // shows through; the -1 check stops a repeat enable from saving 0.
            if (backgroundView != null && backgroundView.getBackground() != null
                    && backgroundAlphaBackup == -1) {
                Drawable background = backgroundView.getBackground();
                backgroundAlphaBackup = background.getAlpha();
                background.setAlpha(0);
            }
            View maskView;
            if (backgroundView != null) {
                maskView = backgroundView.findViewById(R.id.mask_view);
                if (maskView != null) {
                    maskView.setVisibility(View.VISIBLE);
                    maskView.setAlpha(0.0f);
                }
            }
            if (blurSwitch == null) {
                // Lazily created on the current background view with -1 as its third argument;
                // later rebuilds do not recreate it.
                blurSwitch = new HnBlurSwitch(viewContext, backgroundView, -1);
            }
            // Makes the blur switch blur the child bitmap; the content background and mask colour
            // are then cleared so they do not cover the blur.
            blurSwitch.setChildBitmapBlur();
            Drawable bgDrawable = contentView.getBackground();
            if (bgDrawable != null) {
                bgDrawable.setAlpha(0);
            }
            // Sets the mask colour alpha to 0 and keeps its RGB.
            setBlurMaskColorAlpha(0.0f);
        } else {
            // Restores the saved alpha only when it is positive, then resets the backup to -1 so
            // the next enable saves again.
            if (backgroundView != null && backgroundView.getBackground() != null &&
                    backgroundAlphaBackup > 0) {
                backgroundView.getBackground().setAlpha(backgroundAlphaBackup);
                backgroundAlphaBackup = -1;
            }
            View maskView;
            if (backgroundView != null) {
                maskView = backgroundView.findViewById(R.id.mask_view);
                if (maskView != null) {
                    maskView.setVisibility(View.VISIBLE);
                    maskView.setAlpha(0f);
                }
            }
            if (blurSwitch == null) {
                blurSwitch = new HnBlurSwitch(viewContext, backgroundView, -1);
            }
            // Turns the view blur off and makes the content background opaque again with full
            // alpha.
            blurSwitch.setViewBlurEnable(false);
            Drawable bgDrawable = contentView.getBackground();
            if (bgDrawable != null) {
                bgDrawable.setAlpha(MAX_ALPHA);
            }
        }
    }

    /**
     * HnManualStackViewItemView constructor, use getContent to set other view on this layout.
     *
     * @param context context
     * @param contentView use getContent
     * @param cardType card type: front or back
     */
    public HnStackViewItemView(Context context, View contentView, int cardType) {
        super(context);
        this.noPadding = true;
        this.contentIsView = true;
        this.cardType = cardType;
        this.contentView = contentView;
        initCardView();
    }

    /**
     * HnManualStackViewItemView constructor, use getContent to set other view on this layout.
     *
     * @param context context
     * @param contentId use getContent
     * @param cardType card type: front or back
     */
    public HnStackViewItemView(Context context, int contentId, int cardType) {
        super(context);
        this.noPadding = true;
        this.contentIsView = false;
        this.cardType = cardType;
        this.contentId = contentId;
        initCardView();
    }

    /**
     * Blend the transparency value into a color value.
     *
     * @param blendColor Color
     * @param transparency float
     * @return int blended color value
     */
    private int blendColorAlpha(int blendColor, float transparency) {
        // Only the low 24 bits of blendColor are kept; the alpha comes from the fraction, rounded
        // to the nearest integer in 0..255 for inputs in 0..1.
        return Color.argb(Math.round(transparency * MAX_ALPHA),
                (blendColor >> 16) & 0xff,
                (blendColor >> 8) & 0xff,
                blendColor & 0xff);
    }

    public boolean isLayoutRtl() {
        // Direction comes from the default locale, not from the view's resolved layout direction
        // or the mIsLtr field.
        Locale locale = Locale.getDefault();
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Called with the current stack index; does nothing here.
     *
     * @param currentIndex the current index.
     */
    public void onStackIndexChanged(int currentIndex) {
    }

    public HnStackItemContainerView.ValueInOpenState getAnimDragDestState() {
        return animDragDestState;
    }

    public HnStackItemContainerView.ValueInOpenState getAnimEndState() {
        return animEndState;
    }

    public HnStackItemContainerView.ValueInOpenState getAnimStartState() {
        return animStartState;
    }

    /**
     * get content view
     *
     * @return view
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * get default corner radius.
     *
     * @return the default corner radius, its unit is pixel.
     */
    public int getCornerRadius() {
        // The dimension is truncated to whole pixels; the outline and the rounded bitmap drawable
        // both use this value.
        return (int) getResources().getDimension(R.dimen.magic_corner_radius_large);
    }

    public String getHnStackViewItemViewId() {
        return hnStackViewItemViewId;
    }

    /**
     * getHnStackViewTitleIcon.
     *
     * @return the title icon
     */
    public Drawable getHnStackViewTitleIcon() {
        return titleIcon;
    }

    public String getHonorWidgetName() {
        return HnStackViewItemView.class.getName();
    }

    /**
     * getIsBlurEnable.
     *
     * @return isBlurEnabale
     */
    public boolean getIsBlurEnabled() {
        return blurEnabled;
    }

    public boolean isCancelColorAndBlurLayer() {
        return cancelColorAndBlurLayer;
    }

    /**
     * isLtr.
     *
     * @return is ltr layout
     */
    public boolean isLtr() {
        return mIsLtr;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setAnimDragDestState(HnStackItemContainerView.ValueInOpenState animDragDestState) {
        this.animDragDestState = animDragDestState;
    }

    public void setAnimEndState(HnStackItemContainerView.ValueInOpenState animEndState) {
        this.animEndState = animEndState;
    }

    public void setAnimStartState(HnStackItemContainerView.ValueInOpenState animStartState) {
        this.animStartState = animStartState;
    }

    public void setAnimationDone(boolean animationDone) {
        this.animationDone = animationDone;
    }

    /**
     * set card type.
     *
     * @param cardType card type: front or back
     */
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * set forbid update background.
     *
     * @param forbiddenUpdateBackground forbidden update background
     */
    public void setForbiddenUpdateBackground(boolean forbiddenUpdateBackground) {
        this.forbiddenUpdateBackground = forbiddenUpdateBackground;
    }

    /**
     * setHnStackViewItemViewId.
     *
     * @param id the view id
     */
    public void setHnStackViewItemViewId(String id) {
        this.hnStackViewItemViewId = id;
    }

    public void setIsBlurEnabled(boolean blurEnabled) {
        this.blurEnabled = blurEnabled;
    }

    /**
     * Enables rounded corners on the card.
     *
     * @param radiusEnabled whether the corners are rounded
     */
    public void setRadiusEnabled(boolean radiusEnabled) {
        // Only stored; the outline takes effect at the next draw through applyOutline, and the
        // CardView radius set at init is unchanged.
        this.radiusEnabled = radiusEnabled;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }
}
