/*
 * Shows one hot word at a time using three inflated TextViews: a plain view for static text and
 * two views that trade roles as current and pending when a new word scrolls in. setNextHotWord
 * drops null and repeated words, then reads a preference switch. When the switch is on and the
 * word is valid, the word scrolls in; otherwise both scrolling views are stopped and hidden and
 * the plain view shows it. A scroll needs the current view visible, the layout attached and, when
 * requested, its bottom edge on screen; failing that, the text goes straight to the current view.
 * After each scroll the two references swap, so the next word enters through whichever view is
 * pending.
 */
package com.huawei.intelligent.component.library.base.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.library.base.bean.HotWord;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;

/**
 * marquee hot word view
 *
 */
@Keep
public class MarqueeHotWordsView extends RelativeLayout {
    public static final String TAG = "MarqueeHotWordsView";

    /**
     * Translate animation no bias
     */
    public static final float VALUE_TRANSLATE_NO_BIAS = 0.0f;

    /**
     * Translate animation positive bias
     */
    public static final float VALUE_TRANSLATE_POS_BIAS = 1.0f;

    /**
     * Translate animation negative bias
     */
    public static final float VALUE_TRANSLATE_NEG_BIAS = -1.0f;

    /**
     * Alpha animation start or final value as totally transparent
     */
    public static final float VALUE_ALPHA_TRAN = 0.0f;

    /**
     * Alpha animation start or final value as fully opaque
     */
    public static final float VALUE_ALPHA_FULL = 1.0f;

    /**
     * Used both as the delay before a scroll and as its length: after a new word is set, nothing
     * moves for 500 ms, then the old and new words move together for 500 ms.
     */
    public static final int ANIM_START_OFFSET = 500;

    public boolean isInit;

    /**
     * The last word accepted by setNextHotWord; its name is compared with each new word to skip
     * repeats.
     */
    public HotWord mCurrentHotWord;

    /**
     * Starts as tv_hot_word_item2; startScroll swaps it with mPendingView after every scroll.
     */
    public TextView mCurrentView;

    public TextView mPendingView;

    public TextView mPlainTextView;

    /**
     * Copied from each setNextHotWord call and read by isViewSelfExposed.
     */
    public boolean isNeedCheckVis;

    /**
     * Constructor
     *
     * @param context {@link Context}
     * @param attrs {@link AttributeSet}
     */
    public MarqueeHotWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Constructor
     *
     * @param context {@link Context}
     */
    public MarqueeHotWordsView(Context context) {
        super(context);
        init();
    }

    /**
     * Constructor
     *
     * @param context {@link Context}
     * @param attrs {@link AttributeSet}
     * @param defStyleAttr int
     */
    public MarqueeHotWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Constructor
     *
     * @param context {@link Context}
     * @param attrs {@link AttributeSet}
     * @param defStyleAttr int
     * @param defStyleRes int
     */
    public MarqueeHotWordsView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Cancels any running scroll on both swapping views and hides them, then shows the word in the
     * plain view, so only the plain view holds visible text.
     */
    private void doPlainText(String text) {
        if (mCurrentView != null) {
            Animation animation = mCurrentView.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            mCurrentView.setVisibility(GONE);
        }

        if (mPendingView != null) {
            Animation animation = mPendingView.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            mPendingView.setVisibility(GONE);
        }

        if (mPlainTextView != null) {
            setText(mPlainTextView, text);
        }
    }

    private void doAnim(String text) {
        // The plain view is hidden first; checkScrollSituation then chooses between scrolling and
        // a direct text change.
        mPlainTextView.setVisibility(GONE);
        checkScrollSituation(text);
    }

    /**
     * set text color
     *
     * @param color int
     */
    public void setTextColor(int color) {
        // Colors only the pending view; that view is the next to scroll in, so the color shows
        // with the next animated word, while the current and plain views keep theirs.
        mPendingView.setTextColor(color);
    }

    /**
     * set hot word
     *
     * @param hotWord {@link HotWord}
     * @param isNeedCheckVis whether to check that the view is exposed before animating
     */
    public void setNextHotWord(HotWord hotWord, boolean isNeedCheckVis) {
        if (hotWord == null) {
            LogUtil.i(TAG, "Hot word can't be null.");
            return;
        }

        // With no word yet the former name is empty, so a first word with an empty name is skipped
        // too; a null name passes, since it does not equal the empty string.
        String formerName = mCurrentHotWord != null ? mCurrentHotWord.getName() : "";
        if (TextUtils.equals(hotWord.getName(), formerName)) {
            LogUtil.i(TAG, "The current word is familiar with former.");
            return;
        }

        this.isNeedCheckVis = isNeedCheckVis;
        mCurrentHotWord = hotWord;
        // Defaults to false, so without a stored value every word is shown as plain text.
        boolean isHotWordsAnimOn =
                SharedPrefsUtils.getBooleanPreference(getContext(),
                        "search_hot_words",
                        "hot_words_anim_switch",
                        false);
        if (isHotWordsAnimOn && mCurrentHotWord.isValid()) {
            doAnim(mCurrentHotWord.getName());
        } else {
            doPlainText(mCurrentHotWord.getName());
        }
    }

    private void checkScrollSituation(String targetText) {
        // All three checks must pass to animate; a hidden current view, a detached layout or a
        // cut-off bottom edge sends the word straight to the current view.
        if (isVisible(mCurrentView) && isAttachedToWindow() && isViewSelfExposed()) {
            setText(mPendingView, targetText);
            startScroll();
        } else {
            setText(mCurrentView, targetText);
            // Without a scroll the pending view is hidden and the current view's background and
            // padding are cleared, leaving only the current view showing the new word.
            mPendingView.setVisibility(GONE);
            hidePlainTextView();
            mCurrentView.setBackground(null);
            mCurrentView.setPadding(0, 0, 0, 0);
        }
    }

    private void init() {
        if (!isInit) {
            View view =
                    LayoutInflater.from(getContext()).inflate(R.layout.marquee_hotword_layout, this);
            mPlainTextView = view.findViewById(R.id.tv_hot_word_plain);
            mCurrentView = view.findViewById(R.id.tv_hot_word_item2);
            mPendingView = view.findViewById(R.id.tv_hot_word_item1);
            isInit = true;
        }
    }

    private boolean isViewSelfExposed() {
        if (!isNeedCheckVis) {
            return true;
        }
        Rect rect = new Rect();
        getLocalVisibleRect(rect);
        // True only when the visible rect reaches the view's bottom: with height 100 and a visible
        // bottom of 60, 60 - 100 = -40 < 0 gives false.
        return rect.bottom - getHeight() < 0 ? false : true;
    }

    public static boolean isVisible(@NonNull View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private void setText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    /**
     * Animations start with the old roles, and only then are the references swapped, so the view
     * that scrolled in becomes mCurrentView for the next word.
     */
    private synchronized void startScroll() {
        startAnim(mCurrentView, mPendingView);
        TextView temp;
        temp = mCurrentView;
        mCurrentView = mPendingView;
        mPendingView = temp;
    }

    private void startAnim(View out, View in) {
        hidePlainTextView();
        AnimationSet setOut = new AnimationSet(true);
        setOut.addAnimation(getAlphaAnim(false));
        setOut.addAnimation(getTranslateAnim(false));
        setOut.setDuration(ANIM_START_OFFSET);
        setOut.setStartOffset(ANIM_START_OFFSET);
        // Fill-after keeps the end state, so the outgoing view stays faded out and shifted up even
        // though it is set VISIBLE below.
        setOut.setFillAfter(true);
        setOut.setFillEnabled(true);

        if (out != null) {
            out.startAnimation(setOut);
            out.setVisibility(View.VISIBLE);
        }

        AnimationSet setIn = new AnimationSet(true);
        setIn.addAnimation(getAlphaAnim(true));
        setIn.addAnimation(getTranslateAnim(true));
        setIn.setDuration(ANIM_START_OFFSET);
        setIn.setStartOffset(ANIM_START_OFFSET);
        setIn.setFillAfter(true);
        setIn.setFillEnabled(true);

        if (in != null) {
            in.startAnimation(setIn);
            in.setVisibility(View.VISIBLE);
        }
    }

    private void hidePlainTextView() {
        if (mPlainTextView != null && mPlainTextView.getVisibility() == View.VISIBLE) {
            mPlainTextView.setVisibility(View.GONE);
        }
    }

    private Animation getTranslateAnim(boolean in) {
        // Values are fractions of the view's own height: the incoming view moves from one height
        // below (1) to its place (0), and the outgoing view moves from its place (0) to one height
        // above (-1); x never changes.
        float fromYValue = in ? VALUE_TRANSLATE_POS_BIAS : VALUE_TRANSLATE_NO_BIAS;
        float toYValue = in ? VALUE_TRANSLATE_NO_BIAS : VALUE_TRANSLATE_NEG_BIAS;
        Animation translateAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, VALUE_TRANSLATE_NO_BIAS,
                        Animation.RELATIVE_TO_SELF, VALUE_TRANSLATE_NO_BIAS,
                        Animation.RELATIVE_TO_SELF, fromYValue, Animation.RELATIVE_TO_SELF,
                        toYValue);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        return translateAnimation;
    }

    private Animation getAlphaAnim(boolean in) {
        // The incoming view fades from transparent to opaque, and the outgoing view does the
        // reverse.
        float fromAlpha = in ? VALUE_ALPHA_TRAN : VALUE_ALPHA_FULL;
        float toAlpha = in ? VALUE_ALPHA_FULL : VALUE_ALPHA_TRAN;
        return new AlphaAnimation(fromAlpha, toAlpha);
    }

    private void stopAnim(View view) {
        if (view == null) {
            LogUtil.i(TAG, "Target view empty while stop anim");
            return;
        }
        Animation animation = view.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.i(TAG, "attached to window");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.i(TAG, "detached form window");
        // Running scrolls are cancelled when the layout leaves the window, and the pending view is
        // hidden; the current view keeps its visibility, so isVisible in checkScrollSituation can
        // still pass after the layout is reattached.
        if (mCurrentView != null) {
            stopAnim(mCurrentView);
        }

        if (mPendingView != null) {
            stopAnim(mPendingView);
            mPendingView.setVisibility(GONE);
        }
    }

    public void setCurrentTextColor(int colorRes) {
        // Colors the current and plain views; the pending view is colored only through
        // setTextColor.
        mCurrentView.setTextColor(colorRes);
        mPlainTextView.setTextColor(colorRes);
    }
}
