/*
 * Builds one rounded card for a stack of cards and paints its background from a wallpaper-like
 * bitmap shared by every card. setBackgroundBitmap shrinks that bitmap to a tenth and surrounds it
 * with mirrored copies in one static composite. updateBackground then crops the region behind this
 * card from the composite, using the card's size, ratios and offsets, and shows it either
 * directly, with rounded corners or as a fade from the previous background. The constructor and
 * each content or title setter call rebuildView, which picks one of three layouts and places the
 * title, icon and content. Colour masks on the card layout are then set by card type and blended
 * by a fraction.
 */
package com.hihonor.intelligent.hnstackview.item;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.hihonor.intelligent.magicui.R;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;

import unnamed.RoundedBitmapDrawable;
import unnamed.StackViewInformation;

/**
 * A card item of the stack view.
 */
@RemoteViews.RemoteView
public class HnStackViewItemView extends CardView {
    private static final String TAG = "HnStackViewItemView";

    /**
     * Shared by every card. It holds the tenth-size mirrored composite built by
     * setBackgroundBitmap and is read by updateBackground.
     */
    public static Bitmap sBackgroundBitmap;

    /**
     * Full-size width of the source bitmap, not of the composite; updateBackground adds it to
     * offsets before dividing by ten.
     */
    public static int sBackgroundBitmapWidth;

    public static int sBackgroundBitmapHeight;

    /**
     * One static params instance used by every addView call in this class, for any card.
     */
    public static final LinearLayout.LayoutParams MATCH_PARENT_LAYOUT_PARAMS =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

    public Context mContext;

    public LayoutInflater mLayoutInflater;

    public Drawable mTitleIcon;

    public LinearLayout mCardLayout;

    public int mTitleIconId;

    public int mContentId;

    public View mContentView;

    public StackViewInformation mInformation;

    /**
     * True when content was given as a View (setPatternContentView, setContentViewWithoutPadding);
     * false when it was given as a layout id in mContentId.
     */
    public boolean mContentViewIsPattern;

    public String mTitleContent;

    public CardView mBackgroundView;

    /**
     * Last drawable recorded as the background. setGradientCardViewBackground fades from it to the
     * new bitmap.
     */
    public Drawable oldBackground;

    /**
     * Only used when the card has neither title text nor icon; selects the layout without padding.
     */
    public boolean noPadding = false;

    /**
     * A value of 1 selects the "second" background and mask drawables; any other value selects the
     * "top" ones.
     */
    public int mCardType;

    public int firstOverlayColor;

    public int secondOverlayColor;

    public int topBackgroundColor;

    public int secondBackgroundColor;

    public boolean colorModeChanged = false;

    /**
     * Last applied crop offset, -1 before the first draw. updateBackground skips redrawing when
     * the offset is unchanged and no flag forces it.
     */
    public int backgroundOffsetX = -1;

    public int backgroundOffsetY = -1;

    /**
     * -1 until a fraction is stored by setCardGradientForeBackground or setCurColorFraction.
     */
    public float mCardForeBackgroundFraction = -1;

    /**
     * While true, updateBackground returns without drawing.
     */
    public boolean forbiddenUpdateBackground = false;

    /**
     * While true, background drawing is skipped and the card layout keeps the translucent
     * background; foreground masks are still applied.
     */
    public boolean cancelColorAndBlurLayer = false;


    /**
     * Api: the constructor.
     *
     * @param context context.
     * @param attrs the AttributeSet.
     */
    public HnStackViewItemView(Context context, AttributeSet attrs) {
        // The super call must come first, so the themed wrapper is built inline here and again
        // below for reading attributes.
        super(HwWidgetCompat.wrapContext(context,
                R.attr.HnStackViewItemPatternStyle,
                R.style.Theme_Magic_HnStackViewItemView),
                attrs, R.attr.HnStackViewItemPatternStyle);
        context = HwWidgetCompat.wrapContext(context,
                R.attr.HnStackViewItemPatternStyle,
                R.style.Theme_Magic_HnStackViewItemView);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.HnStackViewItemPattern,
                R.attr.HnStackViewItemPatternStyle,
                R.style.Widget_Magic_HnStackViewItemPattern);
        // A resource id of 0 means the attribute is absent; rebuildView then inflates no content.
        mContentId = typedArray.getResourceId(
                R.styleable.HnStackViewItemPattern_hnstackviewcontentid, 0);
        mTitleIconId = typedArray.getResourceId(
                R.styleable.HnStackViewItemPattern_hnstackviewtitleiconid, 0);
        if (mTitleIconId != 0) {
            try {
                // If the id does not resolve, the icon stays null, and the card may then take the
                // no-title layout.
                mTitleIcon = getResources().getDrawable(mTitleIconId);
            } catch (Resources.NotFoundException ex) {
                mTitleIcon = null;
                Log.e(TAG, "readAttrs, Resources.NotFoundException!");
            }
        }
        mTitleContent = typedArray.getString(
                R.styleable.HnStackViewItemPattern_hnstackviewtitlecontent);

        // The noPadding attribute is honoured only for cards with no title text and no icon,
        // matching the only branch of rebuildView that reads it.
        if (TextUtils.isEmpty(mTitleContent) && mTitleIcon == null) {
            noPadding = typedArray.getBoolean(
                    R.styleable.HnStackViewItemPattern_noPadding, false);
        }
        mCardType = typedArray.getInteger(
                R.styleable.HnStackViewItemPattern_hnstackviewitemtype, 0);

        typedArray.recycle();

        // getContext returns the themed context passed to super, so colours and inflation below
        // use the card theme.
        mContext = getContext();
        mLayoutInflater = LayoutInflater.from(mContext);

        // Colour pairs blended by setCardGradientForeBackground: overlay colours for the
        // foreground, background colours for the background.
        firstOverlayColor = mContext.getResources().getColor(R.color.hnstackview_first_overlay);
        secondOverlayColor = mContext.getResources().getColor(R.color.hnstackview_second_overlay);
        topBackgroundColor = mContext.getResources().getColor(R.color.hnstackview_top_background);
        secondBackgroundColor = mContext.getResources().getColor(R.color.hnstackview_second_background);

        // Initiate CardView attribute.
        setCardElevation(0);
        // Corner radius comes from the same dimen that updateBackground uses for rounded bitmaps,
        // so both edges line up.
        setRadius(getResources().getDimension(R.dimen.hnstackview_corner_radius));
        setCardBackgroundColor(getResources().getColor(android.R.color.transparent));

        // Must run last: it needs mLayoutInflater, the content id, the title values and noPadding
        // set above.
        rebuildView();
    }


    /**
     * get background bitmap.
     *
     * @return bitmap
     */
    public static Bitmap getBackgroundBitmap() {
        return sBackgroundBitmap;
    }

    /**
     * get view scale X.
     *
     * @return scaleX
     */
    public static float getViewScaleX() {
        // Constant 1.0 factors that updateBackground multiplies into the background size; they
        // leave sizes unchanged.
        return 1.0f;
    }

    /**
     * get view scale Y.
     *
     * @return scaleY
     */
    public static float getViewScaleY() {
        return 1.0f;
    }

    /**
     * set background bitmap.
     *
     * @param bitmap background bitmap
     */
    public static void setBackgroundBitmap(Bitmap bitmap) {
        // Null or recycled input leaves the previous composite and sizes untouched.
        if (bitmap == null || bitmap.isRecycled()) {
            Log.e(TAG, "Bitmap is null when setBackgroundBitmap.");
            return;
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Works at a tenth of the size, e.g. 1080x2340 becomes 108x234. Inputs under 10 px in
        // either dimension give 0 and are rejected below.
        int scaleBitmapWidth = bitmapWidth / 10;
        int scaleBitmapHeight = bitmapHeight / 10;
        if (bitmapWidth <= 0 || bitmapHeight <= 0
                || scaleBitmapWidth <= 0 || scaleBitmapHeight <= 0) {
            Log.e(TAG, "Size is not correct.");
            return;
        }

        Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap,
                scaleBitmapWidth, scaleBitmapHeight, false);
        Matrix matrix = new Matrix();
        int x = scaleBitmap.getWidth();
        int y = scaleBitmap.getHeight();

        if (x <= 0 || y <= 0) {
            Log.e(TAG, "scaleBitmapWidth or scaleBitmapHeight <= 0");
            return;
        }

        // Three mirrored copies are made: flipped vertically, flipped horizontally, and flipped
        // both ways.
        matrix.setScale(1, -1);
        Bitmap bottomBitmap = Bitmap.createBitmap(scaleBitmap, 0, 0, x, y, matrix, false);

        matrix.setScale(-1, 1);
        Bitmap leftBitmap = Bitmap.createBitmap(scaleBitmap, 0, 0, x, y, matrix, false);

        matrix.setScale(-1, -1);
        Bitmap rightBottomBitmap = Bitmap.createBitmap(scaleBitmap, 0, 0, x, y, matrix, false);

        // The composite is three tiles wide and two high, e.g. 324x468 for a 108x234 tile. The
        // top-left and top-right tiles are never drawn and stay transparent.
        Bitmap newBitmap = Bitmap.createBitmap(
                scaleBitmapWidth * 3, scaleBitmapHeight * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        // Layout: the vertically flipped copy sits above the original, and the horizontal and
        // double flips sit to its left and right. Crops that extend past the original's top, left
        // or right edge therefore read mirrored pixels.
        canvas.drawBitmap(bottomBitmap, scaleBitmapWidth, 0, null);
        canvas.drawBitmap(leftBitmap, 0, scaleBitmapHeight, null);
        canvas.drawBitmap(scaleBitmap, scaleBitmapWidth, scaleBitmapHeight, null);
        canvas.drawBitmap(rightBottomBitmap, scaleBitmapWidth * 2, scaleBitmapHeight, null);

        // Full-size dimensions are stored, not the tenth-size ones, because updateBackground works
        // in view pixels and divides by ten itself.
        sBackgroundBitmapWidth = bitmapWidth;
        sBackgroundBitmapHeight = bitmapHeight;
        sBackgroundBitmap = newBitmap;
        Log.i(TAG, "Set background bitmap successfully, center pixel value is "
                + bitmap.getPixel(sBackgroundBitmapWidth / 2, sBackgroundBitmapHeight / 2));
    }

    /**
     * Sets the cropped bitmap as the background, fading over 300 ms from oldBackground when one
     * exists. oldBackground is not changed here.
     */
    private void setGradientCardViewBackground(Bitmap bitmap) {
        if (mBackgroundView == null) {
            Log.e(TAG, "mBackgroundView is null, cannot set gradient background.");
            return;
        }
        if (bitmap == null) {
            Log.e(TAG, "bitmap is null, cannot set gradient background.");
            return;
        }
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        if (oldBackground == null) {
            mBackgroundView.setBackground(bitmapDrawable);
        } else {
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
                    oldBackground, bitmapDrawable});
            mBackgroundView.setBackground(transitionDrawable);
            transitionDrawable.startTransition(300);
        }
    }

    public final void rebuildView() {
        // Clears the previous layout so repeated rebuilds replace the card content rather than
        // stacking it.
        removeAllViews();
        View stackItemView = null;

        // Three layouts are possible: no title with padding, no title without padding, and a
        // layout with a title row. The choice follows the title, icon and noPadding values current
        // at this call.
        if (TextUtils.isEmpty(mTitleContent) && mTitleIcon == null) {
            if (noPadding) {
                stackItemView = mLayoutInflater.inflate(R.layout.stackview_layout_without_title_and_padding, this, false);
            } else {
                stackItemView = mLayoutInflater.inflate(R.layout.stackview_layout_with_notitle, this, false);
            }
            // On a failed inflate, mCardLayout and mBackgroundView keep their values from the
            // previous build.
            if (stackItemView == null || !(stackItemView instanceof ViewGroup)) {
                Log.e(TAG, "build no title view failed, layout is null");
            } else {
                ViewGroup group = (ViewGroup) stackItemView;
                if (noPadding) {
                    mCardLayout = group.findViewById(R.id.hnstackview_cardview_without_title_padding);
                    mBackgroundView = group.findViewById(R.id.background_view_notitle_nopadding);
                } else {
                    mCardLayout = group.findViewById(R.id.hnstackview_cardview_with_no_title);
                    mBackgroundView = group.findViewById(R.id.background_view_notitle);
                }

                // Called only after mCardLayout is found, so fresh background and mask drawables
                // are applied to the new layout on every rebuild.
                setHnStackViewItemBackForeBackGround();

                if (mContentViewIsPattern) {
                    if (mContentView != null) {
                        // A View can have only one parent, so the supplied content view is
                        // detached from wherever it is, including the old card layout removed
                        // above.
                        ViewParent parent = mContentView.getParent();
                        if (parent != null) {
                            ((ViewGroup) parent).removeView(mContentView);
                        }
                        mCardLayout.addView(mContentView, MATCH_PARENT_LAYOUT_PARAMS);
                    }
                } else {
                    // With an id of 0 nothing is inflated and the card stays empty, which is how
                    // setContentId(0) clears content.
                    if (mContentId != 0) {
                        mContentView = mLayoutInflater.inflate(mContentId,
                                mCardLayout, true);
                    }
                }
            }
        } else {
            stackItemView = mLayoutInflater.inflate(R.layout.stackview_layout_with_title, this, false);
            if (stackItemView == null || !(stackItemView instanceof ViewGroup)) {
                Log.e(TAG, "build title view failed, layout is null");
            } else {
                ViewGroup group = (ViewGroup) stackItemView;
                // Title icon and text are set only when present. Otherwise the views keep what the
                // layout itself defines.
                if (mTitleIcon != null) {
                    ImageView titleIcon = group.findViewById(R.id.hnstackview_title_icon);
                    titleIcon.setImageDrawable(mTitleIcon);
                }

                if (!TextUtils.isEmpty(mTitleContent)) {
                    TextView titleText = group.findViewById(R.id.hnstackview_title_content);
                    titleText.setText(mTitleContent);
                }

                // In the title layout, content goes into this container rather than into
                // mCardLayout, which is still used for masks.
                ViewGroup contentViewStub = group.findViewById(R.id.hnstackview_content_view_stub);
                mCardLayout = group.findViewById(R.id.hnstackview_cardview_with_title);
                mBackgroundView = group.findViewById(R.id.background_view_title);

                setHnStackViewItemBackForeBackGround();

                if (mContentViewIsPattern) {
                    if (mContentView != null) {
                        ViewParent parent = mContentView.getParent();
                        if (parent != null) {
                            ((ViewGroup) parent).removeView(mContentView);
                        }
                        contentViewStub.addView(mContentView, MATCH_PARENT_LAYOUT_PARAMS);
                    }
                } else {
                    if (mContentId != 0) {
                        mContentView = mLayoutInflater.inflate(mContentId,
                                contentViewStub, true);
                    }
                }
            }
        }

        // The inflated layout is attached only after its parts are configured, because it was
        // inflated with attachToRoot false.
        addView(stackItemView);
    }

    /**
     * Get the current color fraction of the card's foreground and background.
     *
     * @return the color fraction.
     */
    public float getCardForeBackgroundFraction() {
        return this.mCardForeBackgroundFraction;
    }

    /**
     * Get the content view in HnStackViewItemView pattern.
     *
     * @return A View which is the content added in HnStackViewItemView pattern.
     */
    public View getHnStackViewContentView() {
        return this.mContentView;
    }

    /**
     * get the information of the hnstackviewitemview.
     *
     * @return A information of the hnstackviewitemview.
     */
    public StackViewInformation getHnStackViewInformation() {
        return this.mInformation;
    }

    /**
     * get the content string of hnstackviewitemview view.
     *
     * @return A String which is the content title string added in HnStackViewItemView pattern.
     */
    public String getHnStackViewTitleContent() {
        return this.mTitleContent;
    }

    /**
     * get the drawable of hnstackviewitemview view.
     *
     * @return A drawable which is the title drawable added in HnStackViewItemView pattern.
     */
    public Drawable getHnStackViewTitleIcon() {
        return this.mTitleIcon;
    }

    /**
     * get the LinearLayout having this HnStackViewItemView pattern as its child.
     *
     * @return A LinearLayout which is the layout having this HnStackViewItemView as its child.
     */
    public LinearLayout getLinearLayoutItem() {
        // Wrapping works only for a card with no parent. Otherwise it returns null and leaves the
        // existing parent as it is.
        ViewParent viewParent = getParent();
        if (viewParent != null) {
            Log.e(TAG, "cardView is already in parent layout, can't add to linearlayout");
            return null;
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.addView(this, MATCH_PARENT_LAYOUT_PARAMS);
        return linearLayout;
    }

    /**
     * Get the current card's old background.
     *
     * @return the oldbackground.
     */
    public android.graphics.drawable.Drawable getOldBackgroundDrawable() {
        return this.oldBackground;
    }

    /**
     * Clearing the flag restores nothing by itself. The card layout background comes back on the
     * next rebuildView or setCardType call, and the bitmap on the next updateBackground that
     * draws.
     */
    public void setCancelColorAndBlurLayer(boolean cancelColorAndBlurLayer) {
        Log.i(TAG, "This card cancel color and blur layer: " + cancelColorAndBlurLayer);
        this.cancelColorAndBlurLayer = cancelColorAndBlurLayer;
        // Enabling the flag sets the translucent background and clears mBackgroundView's
        // background. While the flag is set, updateBackground and setCardViewBackground return
        // without drawing.
        if (mCardLayout != null && cancelColorAndBlurLayer) {
            mCardLayout.setBackground(getResources().getDrawable(R.drawable.stackview_translucent_background));
        }
        if (mBackgroundView != null && cancelColorAndBlurLayer) {
            mBackgroundView.setBackground(null);
        }
    }

    /**
     * Set color mask when card starts or recovers.
     *
     * @param colorFraction fraction of mask color, from 0.0 to 1.0.
     */
    public void setCardGradientForeBackground(float colorFraction) {
        // Fractions outside 0..1 are ignored and not stored, so mCardForeBackgroundFraction keeps
        // its previous value.
        if (mCardLayout == null) {
            Log.e(TAG, "cardView is null, can't set foreground.");
            return;
        }
        if (colorFraction > 1.0f || colorFraction < 0.0f) {
            return;
        }
        mCardForeBackgroundFraction = colorFraction;
        final ArgbEvaluator evaluator = new ArgbEvaluator();

        if (!cancelColorAndBlurLayer) {
            // A fraction of 0 gives the second background colour and 1 gives the top colour; 0.5
            // gives a colour roughly halfway between.
            final int backgroundColor = (Integer) evaluator.evaluate(colorFraction,
                    secondBackgroundColor, topBackgroundColor);
            if (mCardLayout.getBackground() != null) {
                // mutate gives this card its own drawable state, so recolouring does not change
                // other drawables loaded from the same resource.
                GradientDrawable backgroundGradientDrawable = (GradientDrawable) mCardLayout.getBackground().mutate();
                backgroundGradientDrawable.setColor(backgroundColor);
            }
        }

        // The foreground mask is blended even when the colour and blur layer is cancelled.
        final int foregroundColor = (Integer) evaluator.evaluate(colorFraction,
                secondOverlayColor, firstOverlayColor);
        if (mCardLayout.getForeground() != null) {
            GradientDrawable foregroundGradientDrawable = (GradientDrawable) mCardLayout.getForeground().mutate();
            foregroundGradientDrawable.setColor(foregroundColor);
        }
    }

    /**
     * Only the drawables change. The current fraction is not reapplied, so the new masks show
     * their resource colours until setCardGradientForeBackground runs again.
     */
    public void setCardType(int type) {
        mCardType = type;

        setHnStackViewItemBackForeBackGround();
    }

    /**
     * set the HnStackViewCard's background.
     *
     * @param drawable drawable
     */
    public void setCardViewBackground(Drawable drawable) {
        // While the colour and blur layer is cancelled, the drawable is neither shown nor recorded
        // as oldBackground.
        if (cancelColorAndBlurLayer) {
            return;
        }
        if (mBackgroundView == null) {
            Log.e(TAG, "mBackgroundView is null, cannot set background.");
            return;
        }
        if (drawable == null) {
            Log.e(TAG, "drawable is null, cannot set background.");
            return;
        }
        mBackgroundView.setBackground(drawable);
        // Recorded so the next gradient update in updateBackground fades from this drawable.
        this.oldBackground = drawable;
    }

    public void setColorModeChange(boolean colorModeChanged) {
        this.colorModeChanged = colorModeChanged;
    }

    /**
     * Set resource ID of the layout used as content view of the stack view item pattern.
     *
     * @param contentId ID of pattern content view.
     */
    public void setContentId(int contentId) {
        if (contentId == 0) {
            Log.w(TAG, "contentId is 0, will clear content in cardview.");
        }
        // Resetting noPadding sends a title-less card back to the padded layout.
        mContentViewIsPattern = false;
        mContentId = contentId;
        noPadding = false;
        rebuildView();
    }

    /**
     * Set resource ID of the layout which is the content view of the stack view item pattern.
     * The content view added will have no padding in the linearlayout.
     *
     * @param contentId ID of pattern content view.
     */
    public void setContentIdWithoutPadding(int contentId) {
        // Cards with a title or icon use the title layout, which ignores noPadding, so the request
        // is refused and nothing changes.
        if (mTitleIcon != null || !TextUtils.isEmpty(mTitleContent)) {
            Log.e(TAG, "This card has title, not support to set no padding");
            return;
        }

        if (contentId == 0) {
            Log.w(TAG, "Will clear content in setContentIdWithoutPadding.");
        }
        noPadding = true;

        mContentViewIsPattern = false;
        mContentId = contentId;
        rebuildView();
    }

    /**
     * Set layout used as content view of the stack view item pattern, without padding.
     *
     * @param contentView used as content view of the stack view item pattern.
     */
    public void setContentViewWithoutPadding(View contentView) {
        if (mTitleIcon != null || !TextUtils.isEmpty(mTitleContent)) {
            Log.e(TAG, "This card has title, not support to set no padding");
            return;
        }

        if (contentView == null) {
            Log.w(TAG, "Will clear content in setContentViewWithoutPadding.");
        }
        noPadding = true;

        mContentViewIsPattern = true;
        mContentView = contentView;
        rebuildView();
    }

    /**
     * set current background color fraction.
     *
     * @param fraction color fraction
     */
    public void setCurColorFraction(float fraction) {
        // Only stores the value. Unlike setCardGradientForeBackground, it repaints nothing and
        // does not check the range.
        mCardForeBackgroundFraction = fraction;
    }

    public void setForbiddenUpdateBackground(boolean forbiddenUpdateBackground) {
        this.forbiddenUpdateBackground = forbiddenUpdateBackground;
    }

    /**
     * set the stackViewInformation for this HnStackViewItemView.
     *
     * @param information information
     */
    public void setHnStackViewInformation(StackViewInformation information) {
        this.mInformation = information;
    }

    public void setHnStackViewItemBackForeBackGround() {
        // Both branches skip the background while the colour and blur layer is cancelled, but
        // always replace the foreground mask.
        if (mCardType == 1) {
            if (mCardLayout == null) {
                Log.e(TAG, "cardview is null, set second foreground failed!");
            } else {
                if (!cancelColorAndBlurLayer) {
                    mCardLayout.setBackground(getResources().getDrawable(R.drawable.stackview_second_background));
                }
                mCardLayout.setForeground(getResources().getDrawable(R.drawable.stackview_second_mask));
            }
        } else {
            if (mCardLayout == null) {
                Log.e(TAG, "cardview is null, set top foreground failed!");
            } else {
                if (!cancelColorAndBlurLayer) {
                    mCardLayout.setBackground(getResources().getDrawable(R.drawable.stackview_top_background));
                }
                mCardLayout.setForeground(getResources().getDrawable(R.drawable.stackview_top_mask));
            }
        }
    }

    /**
     * Set icon of the title view in stack view item pattern.
     *
     * @param icon icon of the title view.
     */
    public void setIcon(Drawable icon) {
        if (icon == null) {
            Log.w(TAG, "title icon is null, will clear title icon in cardview pattern.");
        }
        // Setting a null icon with empty title text moves the card to a no-title layout on
        // rebuild. noPadding is reset first, so that layout is the padded one.
        mTitleIcon = icon;
        noPadding = false;

        rebuildView();
    }

    /**
     * set the content View for this HnStackViewItemView.
     *
     * @param patternContentView The contentview added in HnStackViewItemView pattern.
     */
    public void setPatternContentView(View patternContentView) {
        if (patternContentView == null) {
            Log.w(TAG, "patternContentView is null, will clear content in cardview.");
        }
        // Passing null with this flag set leaves the rebuilt card empty, because the id-based
        // inflate is skipped.
        mContentViewIsPattern = true;
        mContentView = patternContentView;
        noPadding = false;

        rebuildView();
    }

    /**
     * Set text of the title view in stack view item pattern.
     *
     * @param title title of the title view.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            Log.w(TAG, "titleContent is empty, will clear title text in cardview pattern.");
        }
        // An empty title together with a null icon switches the card to the padded no-title layout
        // on rebuild.
        mTitleContent = title;
        noPadding = false;

        rebuildView();
    }

    /**
     * update card background.
     */
    public void updateBackground(float widthRatio, float heightRatio, float offsetX, float offsetY,
                                 boolean isDrawRound, boolean isGradient, boolean forceSet) {
        // Guards run in this order: cancelled layer, missing information object, forbidden
        // updates, then size checks. The information object is only tested for null.
        if (cancelColorAndBlurLayer) {
            return;
        }
        if (mInformation == null) {
            Log.e(TAG, "HnStackView is null, can not set background.");
            return;
        }
        if (forbiddenUpdateBackground) {
            return;
        }
        int currentViewWidth = getWidth();
        int currentViewHeight = getHeight();
        // Ratios above 1 make the background larger than the card. For example, a 500 px wide card
        // with widthRatio 1.2 gives 600.
        int realBackgroundWidth = (int) (currentViewWidth * widthRatio * getViewScaleX());
        int realBackgroundHeight = (int) (currentViewHeight * heightRatio * getViewScaleY());

        // An unmeasured card (width or height 0) or a zero ratio stops here without touching the
        // offset cache.
        if (currentViewWidth <= 0 || currentViewHeight <= 0 || realBackgroundWidth <= 0 || realBackgroundHeight <= 0) {
            Log.e(TAG, "width or height is <= 0, can not set background.");
            return;
        }
        // Centres the larger background on the card, then shifts it. For example, (500 - 600) / 2
        // = -50, plus offsetX.
        int realOffsetX = (currentViewWidth - realBackgroundWidth) / 2 + (int) offsetX;
        int realOffsetY = (currentViewHeight - realBackgroundHeight) / 2 + (int) offsetY;

        // Any of the three flags forces a redraw. Otherwise a redraw happens only when the centred
        // offset moved since the last call.
        if (isDrawRound || forceSet || isGradient || backgroundOffsetX != realOffsetX || backgroundOffsetY != realOffsetY) {
            backgroundOffsetX = realOffsetX;
            backgroundOffsetY = realOffsetY;
        } else {
            return;
        }

        Bitmap targetBitmap = null;
        if (sBackgroundBitmap == null) {
            Log.e(TAG, "sBackgroundBitmap is null when cropBackgroundBitmap!");
        } else {
            // The background bitmap is stored at a tenth of its size.
            int realLeftOffset = (realOffsetX + sBackgroundBitmapWidth) / 10;
            // The original tile starts one tenth-width and one tenth-height into the composite, so
            // the full size is added before dividing by ten. For example, full width 1080 and
            // realOffsetX -50 give (1030) / 10 = 103, a column in the mirrored left tile (0..107).
            int realTopOffset = (realOffsetY + sBackgroundBitmapHeight) / 10;
            int realWidth = realBackgroundWidth / 10;
            int realHeight = realBackgroundHeight / 10;
            int totalWidth = sBackgroundBitmap.getWidth();
            int totalHeight = sBackgroundBitmap.getHeight();
            // A crop outside the composite leaves targetBitmap null. Both branches below then log
            // and leave the current background as it is.
            if (realLeftOffset < 0 || realTopOffset < 0 || realLeftOffset + realWidth > totalWidth
                    || realTopOffset + realHeight > totalHeight || realWidth <= 0 || realHeight <= 0) {
                Log.e(TAG, "Position is out of background bitmap in cropBackgroundBitmap1");
            } else {
                targetBitmap = Bitmap.createBitmap(sBackgroundBitmap, realLeftOffset,
                        realTopOffset, realWidth, realHeight);
            }
        }
        // The gradient path ignores isDrawRound and always uses a plain, unrounded bitmap.
        if (isGradient) {
            setGradientCardViewBackground(targetBitmap);
        } else {
            if (cancelColorAndBlurLayer) {
                return;
            }
            if (mBackgroundView == null) {
                Log.e(TAG, "mBackgroundView is null, cannot set background.");
            } else if (targetBitmap == null) {
                Log.e(TAG, "bitmap is null when setCardViewBackground");
            } else if (isDrawRound) {
                // The crop is tenth-size, so it is scaled back to the card size before corners are
                // rounded with the same radius as the CardView.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(targetBitmap,
                        getWidth(), getHeight(), false);
                RoundedBitmapDrawable bitmapDrawable = new RoundedBitmapDrawable(scaledBitmap);
                bitmapDrawable.cornerRadius =
                        (int) getResources().getDimension(R.dimen.hnstackview_corner_radius);
                mBackgroundView.setBackground(bitmapDrawable);
            } else {
                // Only this branch records oldBackground, so later gradient fades start from the
                // last plain bitmap and not from a rounded one.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(targetBitmap);
                mBackgroundView.setBackground(bitmapDrawable);
                this.oldBackground = bitmapDrawable;
            }
        }
    }
}
