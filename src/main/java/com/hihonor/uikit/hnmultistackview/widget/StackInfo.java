package com.hihonor.uikit.hnmultistackview.widget;

import androidx.annotation.NonNull;

/** StackInfo
 *
 */
public class StackInfo {

    /** StackInfo int parallel card width
     *
     */
    private int parallelWidth;

    /** StackInfo master card width
     *
     */
    private int masterWidth;

    /**
     * Widths, margin and height are stored as given, with no range check. Zero or negative values
     * pass through unchanged.
     */
    private int margin;

    /** StackInfo foldFullScreen
     *
     */
    private boolean foldFullScreen;

    /** StackInfo supportCapsule
     *
     */
    private boolean supportCapsule;

    /** StackInfo cardHeight
     *
     */
    private int cardHeight;

    /** StackInfo StackInfo
     *
     * @param parallelWidth parallelWidth
     * @param masterWidth masterWidth
     * @param margin margin
     * @param foldFullScreen foldFullScreen
     * @param supportCapsule supportCapsule
     */
    public StackInfo(int parallelWidth, int masterWidth, int margin,
                     boolean foldFullScreen, boolean supportCapsule) {
        // This constructor never sets cardHeight, which stays 0 until setCardHeight is called.
        this.supportCapsule = supportCapsule;
        this.parallelWidth = parallelWidth;
        this.masterWidth = masterWidth;
        this.margin = margin;
        this.foldFullScreen = foldFullScreen;
    }

    /** StackInfo StackInfo
     *
     * @param parallelWidth parallelWidth
     * @param masterWidth masterWidth
     * @param margin margin
     * @param cardHeight cardHeight
     * @param foldFullScreen foldFullScreen
     */
    public StackInfo(int parallelWidth, int masterWidth, int margin,
        int cardHeight, boolean foldFullScreen) {
        // supportCapsule is fixed at construction because no setter exists. Instances from this
        // constructor and the four-argument one always report false.
        this.supportCapsule = false;
        this.parallelWidth = parallelWidth;
        this.masterWidth = masterWidth;
        this.margin = margin;
        this.cardHeight = cardHeight;
        this.foldFullScreen = foldFullScreen;
    }

    /** StackInfo StackInfo
     *
     * @param parallelWidth parallelWidth
     * @param masterWidth masterWidth
     * @param margin margin
     * @param foldFullScreen foldFullScreen
     */
    public StackInfo(int parallelWidth, int masterWidth, int margin,
        boolean foldFullScreen) {
        // Delegates with cardHeight 0 and, through the five-argument constructor, supportCapsule
        // false.
        this(parallelWidth, masterWidth, margin, 0, foldFullScreen);
    }

    /** getCardHeight
     *
     * @return cardHeight
     */
    public int getCardHeight() {
        return cardHeight;
    }

    /** getMargin
     *
     * @return margin
     */
    public int getMargin() {
        return margin;
    }

    /** getMasterWidth
     *
     * @return ret
     */
    public int getMasterWidth() {
        return masterWidth;
    }

    /** getParallelWidth
     *
     * @return ret
     */
    public int getParallelWidth() {
        return parallelWidth;
    }

    /** isFoldFullScreen
     *
     * @return ret
     */
    public boolean isFoldFullScreen() {
        return foldFullScreen;
    }

    /** isSupportCapsule
     *
     * @return ret
     */
    public boolean isSupportCapsule() {
        return supportCapsule;
    }

    /**
     * setCardHeight
     *
     * @param cardHeight cardHeight
     */
    public void setCardHeight(int cardHeight) {
        this.cardHeight = cardHeight;
    }

    /**
     * setFoldFullScreen
     *
     * @param foldFullScreen foldFullScreen
     */
    public void setFoldFullScreen(boolean foldFullScreen) {
        this.foldFullScreen = foldFullScreen;
    }

    /**
     * setMargin
     *
     * @param margin margin
     */
    public void setMargin(int margin) {
        this.margin = margin;
    }

    /**
     * setMasterWidth
     *
     * @param masterWidth masterWidth
     */
    public void setMasterWidth(int masterWidth) {
        this.masterWidth = masterWidth;
    }

    /**
     * setParallelWidth
     *
     * @param parallelWidth parallelWidth
     */
    public void setParallelWidth(int parallelWidth) {
        this.parallelWidth = parallelWidth;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints all six fields, including the defaults left by the shorter constructors.
        return "StackInfo [ mParallelWidth "
            + parallelWidth
            + " mMasterWidth "
            + masterWidth
            + " mMargin "
            + margin
            + " mCardHeight "
            + cardHeight
            + " mIsFoldFullScreen "
            + foldFullScreen
            + " mIsSupportCapsule "
            + supportCapsule
            + " ]";
    }
}
