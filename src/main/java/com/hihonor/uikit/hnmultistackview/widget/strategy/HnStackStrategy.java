/*
 * Strategy contract for a card in the multi-stack view. It covers building animator sets from a
 * sliding-state code, choosing which neighbouring containers take part, and applying per-frame
 * drag transforms. The same calls also cover how a card is deleted and how it transfers to a big
 * card or single event. Callers are expected to set the card and its neighbour views, through
 * setStackView and initAnimViews or the onMoving methods, before asking for an AnimatorSet.
 */
package com.hihonor.uikit.hnmultistackview.widget.strategy;

import android.animation.AnimatorSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.uikit.hnmultistackview.widget.HnMultiStackView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackItemContainerView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewAdapter;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewItemView;
import com.hihonor.uikit.hnmultistackview.widget.StackItem;
import com.hihonor.uikit.hnmultistackview.widget.StackItemAnimCallback;

/**
 * 策略接口
 */
public interface HnStackStrategy {

    /**
     * The type argument is an integer sliding-state code. In HnStackSingleEventStrategy, codes
     * without a builder yield an empty set rather than null.
     */
    AnimatorSet genAnimatorSet(int type, boolean isFlingLeft, float velocityX);

    HnStackViewItemView getStackView();

    void setStackView(HnStackViewItemView stackView);

    boolean isBaseCard();

    HnMultiStackView.DeleteCardType getDeleteCardType();

    boolean needTransAnotherToSingleEvent(boolean isFlingLeft);

    int getAnimLeftLayoutType(boolean needTransAnotherToSingleEvent);

    /**
     * Returns whether the fling-left big-card transition was handled; HnStackSingleEventStrategy
     * always returns false.
     */
    boolean onFlingLeftWithBigCardReady(
            HnStackViewItemView stackView, StackItemAnimCallback callback, HnMultiStackView container,
            StackItem nextStackItem, boolean isFirstContainer, int bigPos,
            float transPercent);

    /**
     * May return null; HnStackSingleEventStrategy does so for both open-state delete methods.
     */
    AnimatorSet getOpenStateDeleteAnimator(
            HnStackViewItemView stackView, StackItemAnimCallback callback, HnMultiStackView container,
            StackItem currentStackItem, boolean isFirstContainer, int bigPos,
            float transPercent);

    AnimatorSet getOpenStateDeleteAnimatorInner(
            HnStackViewItemView stackView, StackItemAnimCallback callback, HnMultiStackView container,
            StackItem currentStackItem, boolean isFirstContainer, AnimatorSet animatorSet,
            HnStackItemContainerView responder, int bigPos,
            View anotherCardView);

    boolean changeToSingleEvent(
            HnStackViewItemView stackView, StackItemAnimCallback callback, HnMultiStackView container,
            StackItem currentStackItem, boolean isFirstContainer, AnimatorSet animatorSet,
            HnStackItemContainerView responder, int bigPos,
            View anotherCardView);

    int getTranslationXWhenTransBigCard(boolean isFirst);

    float getScaleXWhenTransSingleEventCard(boolean isFirst);

    /**
     * Stores the views that later animator builders will read, so it must run before
     * genAnimatorSet for those views to be animated.
     */
    void initAnimViews(
            boolean isMultiEventAnim, HnStackItemContainerView stackItemContainerViewSecond,
            HnStackItemContainerView stackItemContainerViewThird, View contentView);

    void initAnimViews(
            boolean isMultiEventAnim, HnStackItemContainerView stackItemContainerViewSecond,
            HnStackItemContainerView stackItemContainerViewThird, View contentView, boolean isFlingLeftBigCard);

    /**
     * Called per drag frame. dx is the raw horizontal offset and progress the gesture fraction.
     * HnStackSingleEventStrategy expects progress between 0 and 1.
     */
    void onMovingLeft(
            HnStackItemContainerView currentItem, float dx, float progress,
            HnStackItemContainerView nextOrAnotherItem, View thirdView,
            boolean isMultiEventAnim, HnMultiStackView multiStackView);

    /**
     * HnStackSingleEventStrategy reads maxWidth both as the damping range and as the divisor for
     * progress.
     */
    void onMovingRight(
            HnStackItemContainerView currentItem, float dx, int maxWidth, @NonNull HnStackViewAdapter adapter,
            boolean isMultiEventAnim);

}
