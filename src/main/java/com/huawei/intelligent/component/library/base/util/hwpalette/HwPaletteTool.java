/*
 * Derives a fixed set of six colors (five for one rare no-color case) from a rectangle of a
 * bitmap, using AndroidX Palette. from() runs updatePalette, which asks Palette for up to six
 * swatches and totals their pixel counts. It then merges neighbouring swatches with close HSL
 * values and sorts the result by population. Finally, populate() picks a Category and fills
 * mHuaweiSwatches through one of three builders. The public getters read mCategory, mDominantHsv
 * and mHuaweiSwatches by HwColor index. Each getter first calls populateDefault, so a tool whose
 * update returned early still answers from a black dominant color.
 */
package com.huawei.intelligent.component.library.base.util.hwpalette;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import androidx.annotation.Keep;
import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

@Keep
public class HwPaletteTool {
    public static final String TAG =  "HwPaletteTool";

    /**
     * Degrees in the hue circle; divided by mNumColors it gives the hue tolerance, 360 / 6 = 60.
     */
    public static final float FULL_ROUND_RANGE = 360;

    public static final int DEFAULT_NUM_COLORS = 6;

    /**
     * HSV and HSL arrays hold three floats: hue in degrees, then saturation, then value or
     * lightness, each 0 to 1.
     */
    public static final int INIT_HSV_ARRAY_LENGTH = 3;

    /**
     * Index 2, the value slot in HSV arrays and the lightness slot in HSL arrays.
     */
    public static final int SECOND_ARRAY_INDEX = 2;

    /**
     * Set by whichever populate path ran; the getters branch on it to choose which entry to
     * return.
     */
    public Category mCategory;

    /**
     * Output colors in HwColor order: dominant, its dark and light variants, then a secondary
     * color and its dark and light variants.
     */
    public List<Palette.Swatch> mHuaweiSwatches;

    /**
     * Starts as Palette's swatches, then is replaced by the merged list sorted with the largest
     * population first.
     */
    public List<Palette.Swatch> mPaletteSwatches;

    /**
     * After sorting, the largest swatch; each populate path then replaces it with entry 0 of
     * mHuaweiSwatches.
     */
    public Palette.Swatch mDominantSwatch;

    /**
     * The second-largest swatch, set only when populate does not take the single-color path.
     */
    public Palette.Swatch mSecondarySwatch;

    /**
     * 所有色块的像素总数
     */
    public long mBitmapPopulation;

    public Palette mHwPalette;

    /**
     * Fixed at DEFAULT_NUM_COLORS by updatePalette; used only to derive mFuzzyRange.
     */
    public int mNumColors;

    /**
     * Hue tolerance in degrees, 60 here; swatch merging allows 1.5 times this, which is 90.
     */
    public float mFuzzyRange;

    /**
     * 背景色hsv
     */
    public float[] mDominantHsv;

    /**
     * numVal is the index into mHuaweiSwatches that getRgbValue and getRgb read.
     */
    @Keep
    public enum HwColor {
        DOMINANT(0),
        DOMINANT_DARK(1),
        DOMINANT_LIGHT(2),
        SECONDARY(3),
        SECONDARY_DARK(4),
        SECONDARY_LIGHT(5);
        public int numVal;

        HwColor(int numVal) {
            this.numVal = numVal;
        }

        private int getNumVal() {
            return numVal;
        }
    }

    /**
     * populatePure sets SINGLE_GRAY or SINGLE_COLOR by saturation, populateDominant sets
     * DOMINANT_COLOR, and populateNoColor sets NO_COLOR.
     */
    public enum Category {
        SINGLE_GRAY,
        SINGLE_COLOR,
        DOMINANT_COLOR,
        NO_COLOR
    }

    /**
     * 根据图片区域创建取色工具
     *
     * @param bitmap        原图
     * @param updateViewpot 取色区域
     * @return HwPaletteTool
     */
    public static HwPaletteTool from(Bitmap bitmap, Rect updateViewpot) {
        HwPaletteTool tool = new HwPaletteTool();
        // On a null or recycled bitmap this returns early with the lists unset, and later getter
        // calls fall back through populateDefault.
        tool.updatePalette(bitmap, updateViewpot);
        return tool;
    }

    private void updatePalette(Bitmap bitmap, Rect updateViewpot) {
        if (bitmap == null || bitmap.isRecycled()) {
            LogUtil.w(TAG, "updatePalette bitmap = " + bitmap + " or bitmap is recycled");
            return;
        }
        // The list is reused and cleared so entries from an earlier run cannot leak into this one.
        if (mHuaweiSwatches == null) {
            mHuaweiSwatches = new ArrayList<>();
        }
        mHuaweiSwatches.clear();
        mCategory = Category.NO_COLOR;
        mNumColors = DEFAULT_NUM_COLORS;
        // clearFilters drops Palette's default filter, so near-black and near-white colors also
        // become swatches.
        mHwPalette = Palette.from(bitmap)
                     .setRegion(updateViewpot.left, updateViewpot.top, updateViewpot.right,
                             updateViewpot.bottom)
                     .clearFilters()
                     .maximumColorCount(DEFAULT_NUM_COLORS).generate();
        mPaletteSwatches = mHwPalette.getSwatches();
        // Provisional; it is replaced at the end of this method by the largest swatch after
        // merging.
        mDominantSwatch = mHwPalette.getDominantSwatch();
        if (mDominantHsv == null) {
            mDominantHsv = new float[INIT_HSV_ARRAY_LENGTH];
        }

        // Sums every swatch's pixel count for the coverage ratio in populate, and copies the
        // swatches into an ArrayList that can be sorted in place below.
        mBitmapPopulation = 0;
        List<Palette.Swatch> adjacentSwatches = new ArrayList<>();
        int size = mPaletteSwatches.size();
        for (int tempIndex = 0; tempIndex < size; tempIndex++) {
            mBitmapPopulation += mPaletteSwatches.get(tempIndex).getPopulation();
            adjacentSwatches.add(mPaletteSwatches.get(tempIndex));
        }
        mFuzzyRange = FULL_ROUND_RANGE / (float) mNumColors;
        mPaletteSwatches = adjacentSwatches;
        List<Palette.Swatch> tempSwatches = new ArrayList<>();
        // Leaves tempSwatches empty when there is only one swatch, in which case the unmerged list
        // is sorted instead.
        updateSwatches(tempSwatches);
        if (tempSwatches.size() != 0) {
            // Sorts descending. For populations 300 and 120, the comparator gives 120 - 300 < 0,
            // so 300 comes first.
            tempSwatches.sort(((o1, o2) -> o2.getPopulation() - o1.getPopulation()));
            mPaletteSwatches = tempSwatches;
        } else {
            mPaletteSwatches.sort(((o1, o2) -> o2.getPopulation() - o1.getPopulation()));
        }
        mDominantSwatch = mPaletteSwatches.get(0);
        populate();
    }

    /**
     * Walks consecutive pairs in Palette's order. A pair whose hues differ by at most 90 degrees
     * and whose saturation and lightness each differ by at most 0.1 becomes one
     * population-weighted swatch, and the walk then skips the pair's second element. Otherwise the
     * first element is kept alone.
     */
    private void updateSwatches(List<Palette.Swatch> outSwatches) {
        if (mPaletteSwatches.size() == 1) {
            return;
        }
        int size = mPaletteSwatches.size() - 1;
        boolean mergeFlag = false;
        Palette.Swatch first;
        Palette.Swatch second;
        float[] firstHsl;
        float[] secondHsl;
        for (int index = 0; index < size; index++) {
            first = mPaletteSwatches.get(index);
            second = mPaletteSwatches.get(index + 1);
            firstHsl = first.getHsl();
            secondHsl = second.getHsl();
            if (Math.abs(firstHsl[0] - secondHsl[0]) <= (mFuzzyRange * 1.5)
                && Math.abs(firstHsl[1] - secondHsl[1]) <= 0.1
                && Math.abs(firstHsl[2] - secondHsl[2]) <= 0.1) {
                int firstPopulation = first.getPopulation();
                int secondPopulation = second.getPopulation();
                int firstRgb = first.getRgb();
                int secondRgb = second.getRgb();
                int sum = firstPopulation + secondPopulation;
                // Guards the divisions below; a pair with zero total population is dropped.
                if (sum == 0) {
                    continue;
                }
                // Weighted mean per channel, truncated by integer division. For red channels 200
                // and 100 with populations 3 and 1: (600 + 100) / 4 = 175.
                int r1 = (Color.red(firstRgb) * firstPopulation + Color.red(secondRgb) * secondPopulation) / sum;
                int g1 = (Color.green(firstRgb) * firstPopulation + Color.green(secondRgb) * secondPopulation) / sum;
                int b1 = (Color.blue(firstRgb) * firstPopulation + Color.blue(secondRgb) * secondPopulation) / sum;
                int a1 = (Color.alpha(firstRgb) * firstPopulation + Color.alpha(secondRgb) * secondPopulation) / sum;
                outSwatches.add(new Palette.Swatch(Color.argb(a1, r1, g1, b1), sum));
                // A merge that used the final element means no tail element is left to append.
                if (index == mPaletteSwatches.size() - 2) {
                    mergeFlag = true;
                }
                // Together with the loop increment, this advances past both merged swatches.
                index++;
            } else {
                outSwatches.add(first);
                // If the last pair is not merged, its second element is added here, since the loop
                // ends next.
                if (index == mPaletteSwatches.size() - 2) {
                    outSwatches.add(second);
                    mergeFlag = true;
                }
            }
        }
        // Catches an unvisited last element. With three swatches, if the first two merge, the loop
        // stops at index 2, so the third is appended here.
        if (!mergeFlag && mPaletteSwatches.size() >= 1) {
            outSwatches.add(mPaletteSwatches.get(mPaletteSwatches.size() - 1));
        }
    }

    /**
     * Single swatch, or a dominant covering over 90%: single-color colors. Over 50%: dominant
     * colors. Otherwise it checks the dominant-to-secondary ratio (see the next comment).
     */
    private void populate() {
        if (mPaletteSwatches.size() == 1) {
            populatePure();
        } else {
            float dominantPopulation = mDominantSwatch.getPopulation();
            float rate = (dominantPopulation / (float) mBitmapPopulation);
            // Example: total 1000, dominant 400, secondary 350. Then rate 0.4 and ratio about
            // 1.14. Hues 30 and 200 differ by 170, which is not within 60, so populateNoColor
            // runs.
            if (rate > 0.9f) {
                populatePure();
            } else {
                // The list is sorted, so index 1 is the second-largest swatch.
                mSecondarySwatch = mPaletteSwatches.get(1);
                int secondaryPopulation = mSecondarySwatch.getPopulation();
                if (rate > 0.5f) {
                    populateDominant();
                } else if (secondaryPopulation != 0 && dominantPopulation / (float) secondaryPopulation < 1.3f) {
                    // The second test catches hues on both sides of 0/360. For example, 350 and 5
                    // give 360 - |350 - 5| = 15.
                    if (Math.abs(mDominantSwatch.getHsl()[0] - mSecondarySwatch.getHsl()[0]) < mFuzzyRange
                        || FULL_ROUND_RANGE - Math.abs(mDominantSwatch.getHsl()[0] - mSecondarySwatch.getHsl()[0])
                           < mFuzzyRange) {
                        populateDominant();
                    } else {
                        populateNoColor();
                    }
                } else {
                    // The dominant is at least 1.3 times the secondary, so it is used even when
                    // covering half or less.
                    populateDominant();
                }
            }
        }
    }

    /**
     * Builds six entries from the dominant alone. Index 1 is a dark variant and index 2 a light
     * variant of the dominant. Index 3 is black or white for contrast, index 4 is black and index
     * 5 is white.
     */
    private void populatePure() {
        float[] hsl = mDominantSwatch.getHsl();
        float[] hsv = new float[INIT_HSV_ARRAY_LENGTH];
        // Swatch supplies HSL, but the thresholds below are in HSV, so the color is converted
        // through RGB.
        int dominant = ColorUtils.HSLToColor(hsl);
        Color.colorToHSV(dominant, hsv);
        mDominantHsv[0] = hsv[0];
        mDominantHsv[1] = hsv[1];
        mDominantHsv[SECOND_ARRAY_INDEX] = hsv[SECOND_ARRAY_INDEX];

        int population = mDominantSwatch.getPopulation();
        // Saturation at or below 0.05 counts as gray. Gray is then fully desaturated so the
        // dominant entry is a neutral tone.
        boolean isGray = hsv[1] <= 0.05f;
        mCategory = isGray ? Category.SINGLE_GRAY : Category.SINGLE_COLOR;
        mHuaweiSwatches.clear();
        if (isGray) {
            hsv[1] = 0.0f;
            dominant = Color.HSVToColor(hsv);
        }
        Palette.Swatch dominantSwatch = new Palette.Swatch(dominant, population);
        mHuaweiSwatches.add(dominantSwatch);

        // Dark variant: gray becomes value 0.3 with no saturation, color keeps its hue at full
        // saturation and value 0.2.
        hsv[SECOND_ARRAY_INDEX] = 0.3f;
        hsv[1] = 0.0f;
        if (!isGray) {
            hsv[1] = 1.0f;
            hsv[SECOND_ARRAY_INDEX] = 0.2f;
        }
        dominant = Color.HSVToColor(hsv);
        Palette.Swatch shadowColor = new Palette.Swatch(dominant, 0);
        mHuaweiSwatches.add(shadowColor);

        // Light variant: value 1, with saturation 0 for gray or 0.15 for color.
        hsv[SECOND_ARRAY_INDEX] = 1.0f;
        hsv[1] = 0.0f;
        if (!isGray) {
            hsv[1] = 0.15f;
        }
        dominant = Color.HSVToColor(hsv);
        Palette.Swatch foregroundColor = new Palette.Swatch(dominant, 0);
        mHuaweiSwatches.add(foregroundColor);
        addSecondaryColorSwatch(isGray, hsv[0], mDominantHsv[SECOND_ARRAY_INDEX]);
        Palette.Swatch homeCardForegroundColor = new Palette.Swatch(Color.BLACK, 0);
        mHuaweiSwatches.add(homeCardForegroundColor);
        Palette.Swatch whiteColor = new Palette.Swatch(Color.WHITE, 0);
        mHuaweiSwatches.add(whiteColor);
        mDominantSwatch = mHuaweiSwatches.get(0);
        // Re-reads HSV from entry 0, so for gray input the getters see saturation 0.
        Color.colorToHSV(mDominantSwatch.getRgb(), mDominantHsv);
    }

    /**
     * Gray with value 0.69 or more gets black, otherwise white. Colored hues in (45, 195] get
     * black, others white. For example, hue 120 gives black and hue 0 gives white.
     */
    private void addSecondaryColorSwatch(boolean isGray, float hue, float lightness) {
        Palette.Swatch others;
        if (isGray) {
            if (lightness >= 0.69f) {
                others = new Palette.Swatch(Color.BLACK, 0);
            } else {
                others = new Palette.Swatch(Color.WHITE, 0);
            }
        } else {
            if (hue > 45 && hue <= 195) {
                others = new Palette.Swatch(Color.BLACK, 0);
            } else {
                others = new Palette.Swatch(Color.WHITE, 0);
            }
        }
        mHuaweiSwatches.add(others);
    }

    /**
     * Fills indices 0–5 as dominant, dominant dark, dominant light, secondary, secondary dark,
     * secondary light. The dark and light entries reuse the scheme from populatePure.
     */
    private void populateDominant() {
        mHuaweiSwatches.clear();
        int dominant = mDominantSwatch.getRgb();
        float[] dominantHsv = new float[INIT_HSV_ARRAY_LENGTH];
        Color.colorToHSV(dominant, dominantHsv);

        int secondary = mSecondarySwatch.getRgb();
        float[] secondaryHsv = new float[INIT_HSV_ARRAY_LENGTH];
        Color.colorToHSV(secondary, secondaryHsv);

        mCategory = Category.DOMINANT_COLOR;
        boolean isBackgroundGray;

        int population = mDominantSwatch.getPopulation();
        Palette.Swatch dominantSwatch = new Palette.Swatch(dominant, population);
        mHuaweiSwatches.add(dominantSwatch);

        mDominantHsv[0] = dominantHsv[0];
        mDominantHsv[1] = dominantHsv[1];
        mDominantHsv[SECOND_ARRAY_INDEX] = dominantHsv[SECOND_ARRAY_INDEX];

        isBackgroundGray = dominantHsv[1] <= 0.05f;
        if (!isBackgroundGray) {
            dominantHsv[1] = 1.0f;
            dominantHsv[SECOND_ARRAY_INDEX] = 0.2f;
        } else {
            dominantHsv[1] = 0.0f;
            dominantHsv[SECOND_ARRAY_INDEX] = 0.3f;
        }
        // Re-evaluated after the saturation was forced to 0 or 1, so it stays true only on the
        // gray branch.
        isBackgroundGray = dominantHsv[1] <= 0.05f;
        dominant = Color.HSVToColor(dominantHsv);
        if (isBackgroundGray) {
            dominant = colorToGrayScale(dominant);
        }
        Palette.Swatch shadowColor = new Palette.Swatch(dominant, 0);
        mHuaweiSwatches.add(shadowColor);
        // Mutates dominantHsv; the same flag serves as both gray and black, giving saturation 0
        // for gray or 0.15 for color.
        addLightColorSwatch(dominantHsv, isBackgroundGray, isBackgroundGray);

        population = mSecondarySwatch.getPopulation();
        Palette.Swatch secondarySwatch = new Palette.Swatch(secondary, population);
        mHuaweiSwatches.add(secondarySwatch);

        isBackgroundGray = secondaryHsv[1] <= 0.05f;
        boolean isSecondaryBlack = secondaryHsv[1] <= 0.05f;
        // Call order fixes the indices: the dark variant must be added before the light one to
        // land at SECONDARY_DARK (4) and SECONDARY_LIGHT (5).
        addSecondaryDarkColorSwatch(secondaryHsv, isBackgroundGray, isSecondaryBlack);
        addLightColorSwatch(secondaryHsv, isBackgroundGray, isSecondaryBlack);

        mDominantSwatch = mHuaweiSwatches.get(0);
        Color.colorToHSV(mDominantSwatch.getRgb(), mDominantHsv);
    }

    /**
     * Overwrites the caller's array in place: saturation 0 or 0.15, value 1, hue unchanged. The
     * result is then optionally reduced to gray.
     */
    private void addLightColorSwatch(float[] dominantHsv, boolean isGray, boolean isBlack) {
        if (isBlack) {
            dominantHsv[1] = 0.0f;
        } else {
            dominantHsv[1] = 0.15f;
        }

        dominantHsv[SECOND_ARRAY_INDEX] = 1.0f;

        int dominant = Color.HSVToColor(dominantHsv);
        if (isGray) {
            dominant = colorToGrayScale(dominant);
        }
        Palette.Swatch foregroundColor = new Palette.Swatch(dominant, 0);
        mHuaweiSwatches.add(foregroundColor);
    }

    /**
     * Dark variant written into the caller's array: colored gets saturation 1 and value 0.2, black
     * gets saturation 0 and value 0.3.
     */
    private void addSecondaryDarkColorSwatch(float[] dominantHsv, boolean isBackgroundGray, boolean isSecondaryBlack) {
        if (!isSecondaryBlack) {
            dominantHsv[1] = 1.0f;
            dominantHsv[SECOND_ARRAY_INDEX] = 0.2f;
        } else {
            dominantHsv[1] = 0.0f;
            dominantHsv[SECOND_ARRAY_INDEX] = 0.3f;
        }
        int dark = Color.HSVToColor(dominantHsv);
        if (isBackgroundGray) {
            dark = colorToGrayScale(dark);
        }
        Palette.Swatch shadowColorDark = new Palette.Swatch(dark, 0);
        mHuaweiSwatches.add(shadowColorDark);
    }

    /**
     * Used when two similarly sized swatches have distant hues. It emits black for the dominant
     * and its dark entry, then white, then white for the second swatch (when one exists), then
     * black, then white.
     */
    private void populateNoColor() {
        float[] hsv = {0.0f, 0.0f, 0.0f};
        mCategory = Category.NO_COLOR;
        mHuaweiSwatches.clear();

        // HSV (0, 0, 0) is black.
        int dominant = Color.HSVToColor(hsv);

        Palette.Swatch dominantSwatch = new Palette.Swatch(dominant, mDominantSwatch.getPopulation());
        mHuaweiSwatches.add(dominantSwatch);
        Palette.Swatch shadowColor = new Palette.Swatch(dominant, 0);
        mHuaweiSwatches.add(shadowColor);

        hsv[SECOND_ARRAY_INDEX] = 1.0f;
        dominant = Color.HSVToColor(hsv);
        Palette.Swatch foregroundColor = new Palette.Swatch(dominant, 0);
        mHuaweiSwatches.add(foregroundColor);
        hsv[0] = 0.0f;
        hsv[1] = 0.0f;
        hsv[SECOND_ARRAY_INDEX] = 1.0f;
        dominant = Color.HSVToColor(hsv);

        if (mPaletteSwatches.size() > 1) {
            Palette.Swatch othersColor2 = new Palette.Swatch(dominant, mPaletteSwatches.get(1).getPopulation());
            mHuaweiSwatches.add(othersColor2);
        }
        hsv[SECOND_ARRAY_INDEX] = 0.0f;
        dominant = Color.HSVToColor(hsv);
        Palette.Swatch shadowColorDark = new Palette.Swatch(dominant, 0);
        mHuaweiSwatches.add(shadowColorDark);

        hsv[SECOND_ARRAY_INDEX] = 1.0f;
        dominant = Color.HSVToColor(hsv);
        Palette.Swatch othersColor3 = new Palette.Swatch(dominant, 0);
        mHuaweiSwatches.add(othersColor3);

        // mDominantHsv becomes (0, 0, 0), so the getters see zero value.
        mDominantSwatch = mHuaweiSwatches.get(0);
        Color.colorToHSV(mDominantSwatch.getRgb(), mDominantHsv);
    }

    /**
     * Weighted luminance with weights 0.299, 0.587 and 0.114, truncated. Pure red (255, 0, 0)
     * gives 76.245, which becomes 76.
     */
    private int colorToGrayScale(int color) {
        float red = Color.red(color);
        float green = Color.green(color);
        float blue = Color.blue(color);

        // popular calculate formulation, not just inverted color
        float primaryColor = red * 0.299f + green * 0.587f + blue * 0.114f;

        return Color.rgb((int) primaryColor, (int) primaryColor, (int) primaryColor);
    }

    /**
     * 获取颜色值
     *
     * @param hwColor hwcolor
     * @return int
     */
    public int getRgbValue(HwColor hwColor) {
        try {
            populateDefault();
            return mHuaweiSwatches.get(hwColor.getNumVal()).getRgb();
        } catch (ArrayIndexOutOfBoundsException exception) {
            LogUtil.e(TAG, "getRGB ArrayIndexOutOfBoundsException " + exception.getMessage());
            return -1;
        }
    }

    /**
     * @param hwColor hwcolor
     * @return int
     */
    public int getRgb(HwColor hwColor) {
        try {
            populateDefault();
            return mHuaweiSwatches.get(hwColor.getNumVal()).getRgb();
        } catch (ArrayIndexOutOfBoundsException exception) {
            LogUtil.e(TAG, "getRgb ArrayIndex Exception " + exception.getMessage());
            return -1;
        }
    }

    /**
     * Runs when any state is missing, for example after an early return from updatePalette. A
     * black dominant through populatePure yields SINGLE_GRAY, with a dark gray at value 0.3, then
     * white, white, black and white.
     */
    private void populateDefault() {
        if (mHuaweiSwatches == null || mHuaweiSwatches.size() == 0 || mDominantSwatch == null
            || mDominantHsv == null) {
            if (mHuaweiSwatches == null) {
                mHuaweiSwatches = new ArrayList<Palette.Swatch>();
            }
            if (mDominantSwatch == null) {
                mDominantSwatch = new Palette.Swatch(Color.BLACK, 0);
            }
            if (mDominantHsv == null) {
                mDominantHsv = new float[INIT_HSV_ARRAY_LENGTH];
            }
            populatePure();
        }
    }

    /**
     * For a colored dominant: value at or below 0.14 gives white. Hues in (45, 195] choose light
     * below value 0.69, else dark. Other hues choose light below 0.69, else white if saturation
     * exceeds 0.3, else dark. For example, hue 0, saturation 0.8, value 0.9 gives white.
     */
    private int getForegroundDominantRgbValue() {
        if (mDominantHsv[2] <= 0.14f) {
            return Color.WHITE;
        }

        if (mDominantHsv[0] > 45 && mDominantHsv[0] <= 195) {
            if (mDominantHsv[2] < 0.69f) {
                return getRgbValue(HwPaletteTool.HwColor.DOMINANT_LIGHT);
            } else {
                return getRgbValue(HwPaletteTool.HwColor.DOMINANT_DARK);
            }
        } else {
            if (mDominantHsv[2] < 0.69f) {
                return getRgbValue(HwPaletteTool.HwColor.DOMINANT_LIGHT);
            } else {
                return mDominantHsv[1] > 0.3f ? Color.WHITE
                            : getRgbValue(HwPaletteTool.HwColor.DOMINANT_DARK);
            }
        }
    }

    /**
     * 获取前景色
     *
     * @return int
     */
    public int getForegroundColor() {
        populateDefault();
        if (mCategory == Category.SINGLE_GRAY) {
            if (mDominantHsv[2] < 0.69f) {
                return getRgbValue(HwPaletteTool.HwColor.DOMINANT_LIGHT);
            } else {
                return getRgbValue(HwPaletteTool.HwColor.DOMINANT_DARK);
            }
        }
        if (mDominantHsv[2] <= 0.14f
            && (mCategory == Category.SINGLE_COLOR || mCategory == Category.DOMINANT_COLOR)) {
            return Color.WHITE;
        }
        if ((mCategory == Category.SINGLE_COLOR)
            || (mCategory == Category.DOMINANT_COLOR && mDominantHsv[1] > 0.15f)) {
            return getForegroundDominantRgbValue();
        }
        if (mCategory == Category.DOMINANT_COLOR) {
            if (mDominantHsv[2] < 0.69f) {
                return getRgbValue(HwPaletteTool.HwColor.SECONDARY_LIGHT);
            } else {
                return getRgbValue(HwPaletteTool.HwColor.SECONDARY_DARK);
            }
        }
        return Color.WHITE;
    }

    /**
     * Mirrors the foreground choice: where the foreground takes the light variant this takes the
     * dark one, and the reverse. A very dark dominant gives the dark variant.
     */
    private int getShadowDominantRgbValue() {
        if (mDominantHsv[2] <= 0.14f) {
            return getRgbValue(HwPaletteTool.HwColor.DOMINANT_DARK);
        }

        if (mDominantHsv[0] > 45 && mDominantHsv[0] <= 195) {
            if (mDominantHsv[2] < 0.69f) {
                return getRgbValue(HwPaletteTool.HwColor.DOMINANT_DARK);
            } else {
                return getRgbValue(HwPaletteTool.HwColor.DOMINANT_LIGHT);
            }
        } else {
            if (mDominantHsv[2] < 0.69f) {
                return getRgbValue(HwPaletteTool.HwColor.DOMINANT_DARK);
            } else {
                return mDominantHsv[1] > 0.3f ? getRgbValue(
                            HwPaletteTool.HwColor.DOMINANT_DARK)
                       : getRgbValue(HwPaletteTool.HwColor.DOMINANT_LIGHT);
            }
        }
    }

    /**
     * 获取阴影色
     *
     * @return int
     */
    public int getShadowColor() {
        populateDefault();
        float[] shadow = new float[INIT_HSV_ARRAY_LENGTH];
        shadow[0] = mDominantHsv[0];
        shadow[1] = 1.0f;
        shadow[2] = 0.2f;

        if (mCategory == Category.SINGLE_GRAY) {
            if (mDominantHsv[2] < 0.69f) {
                return getRgbValue(HwPaletteTool.HwColor.DOMINANT_DARK);
            } else {
                return getRgbValue(HwPaletteTool.HwColor.DOMINANT_LIGHT);
            }
        }
        if (mDominantHsv[2] <= 0.14f
            && (mCategory == Category.SINGLE_COLOR || mCategory == Category.DOMINANT_COLOR)) {
            int shadowColor = Color.HSVToColor(shadow);
            if (mDominantHsv[1] <= 0.05f) {
                shadowColor = colorToGrayScale(shadowColor);
            }
            return shadowColor;
        }
        if ((mCategory == Category.SINGLE_COLOR)
            || (mCategory == Category.DOMINANT_COLOR && mDominantHsv[1] > 0.15f)) {
            return getShadowDominantRgbValue();
        }
        if (mCategory == Category.DOMINANT_COLOR) {
            if (mDominantHsv[2] < 0.69f) {
                return getRgbValue(HwPaletteTool.HwColor.SECONDARY_DARK);
            } else {
                return getRgbValue(HwPaletteTool.HwColor.SECONDARY_LIGHT);
            }
        }
        // Reached for NO_COLOR, where entry 1 is black.
        return getRgbValue(HwPaletteTool.HwColor.DOMINANT_DARK);
    }

    /**
     * 获取背景覆盖色
     * SINGLE_GRAY:图片中只有一种颜色或者只有黑白灰色
     * SINGLLE_COLOR:主色的饱和度>0.05
     *
     * @return int
     */
    public int getOverlayColor() {
        populateDefault();
        if (mCategory == Category.SINGLE_GRAY || mCategory == Category.SINGLE_COLOR) {
            return getRgbValue(HwPaletteTool.HwColor.DOMINANT);
        } else if (mCategory == Category.DOMINANT_COLOR) {
            return mDominantSwatch.getRgb();
        } else {
            return mHuaweiSwatches.get(0).getRgb();
        }
    }

}
