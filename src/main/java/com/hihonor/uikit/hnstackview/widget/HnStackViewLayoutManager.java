/*
 * Lays out at most three RecyclerView cards at the same top-left position and separates them only
 * by scale, translation and alpha. onLayoutChildren scraps the attached views, re-adds them from
 * the back card to the front, and applies through layoutItem the TransBuilder set that layoutType
 * selects for positions 0, 1 and 2. The sets live in static fields built on the first layout.
 * Several of them are the same object (downSecondCard is initFirstCard, for example), so changing
 * one object's values shows through every alias. After layout, card backgrounds that wait for a
 * colour-mode refresh are updated.
 */
package com.hihonor.uikit.hnstackview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnstackview.widget.StackViewTouchHelper.TransBuilder;

import java.util.List;

/**
 * Stack View的布局管理器，继承自{@code RecyclerView.LayoutManager}。
 *
 * <p>
 * 最多将三张卡片层叠布局，并根据当前布局状态（初始、下拉、创建）为各卡片设置缩放、偏移与透明度。
 */
public class HnStackViewLayoutManager extends RecyclerView.LayoutManager {
    private static final String TAG = HnStackViewLayoutManager.class.getSimpleName();

    /**
     * 第二、第三卡片相对第一卡片的缩放，使得RecyclerView中的View呈现出层叠效果；
     */
    public static final float LAYOUT_SCALE = 0.9f;

    /**
     * 第二卡片在初始状态下的透明度
     */
    public static float SECOND_CARD_ALPHA = 0.6f;

    /**
     * 第一卡片初始状态的变换参数
     */
    public static TransBuilder initFirstCard = null;

    /**
     * 第二卡片初始状态的变换参数
     */
    public static TransBuilder initSecondCard = null;

    /**
     * 第三卡片初始状态的变换参数，透明度为0，其它属性值与initSecondCard一样
     */
    public static TransBuilder initThirdCard = null;

    /**
     * 第一卡片处于下拉状态时的变换参数
     */
    public static TransBuilder downFirstCard = null;

    /**
     * 第二卡片处于下拉状态时的变换参数，与initFirstCard相同
     */
    public static TransBuilder downSecondCard = null;

    /**
     * 第三卡片处于下拉状态时的变换参数，与initThirdCard相同
     */
    public static TransBuilder downThirdCard = null;

    /**
     * 第一卡片处于创建状态时的变换参数，与downFirstCard相同
     */
    public static TransBuilder createFirstCard = null;

    /**
     * 第二卡片处于创建状态时的变换参数，与initThirdCard相同
     */
    public static TransBuilder createSecondCard = null;

    /**
     * 第三卡片处于创建状态时的变换参数，与initThirdCard相同
     */
    public static TransBuilder createThirdCard = null;

    private Context context = null;

    /**
     * The adapter must be set before the first layout, because onLayoutChildren dereferences it
     * without a check.
     */
    private HnStackViewAdapter adapter = null;

    /**
     * This flag belongs to each instance, but the TransBuilder fields it guards are static. Each
     * new manager rebuilds them on its first layout and replaces any values set by another
     * instance.
     */
    private boolean initialized = false;

    /**
     * 当前布局状态，取值见 {@link HnStackViewUtils} 中的LAYOUT_TYPE_*常量
     */
    public int layoutType = HnStackViewUtils.LAYOUT_TYPE_NORMAL;

    /**
     * 构造函数
     *
     * @param context   上下文环境
     */
    public HnStackViewLayoutManager(Context context) {
        this.context = context;
    }

    /**
     * 设置卡片的适配器 {@link HnStackViewAdapter}
     *
     * @param adapter    卡片的适配器
     */
    public void setAdapter(HnStackViewAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 重写 {@code generateDefaultLayoutParams()} ，使得RecyclerView中的子View宽高值默认为：宽=WRAP_CONTENT，高=WRAP_CONTENT
     *
     * @return RecyclerView.LayoutParams 子View的布局属性
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 重写 {@code onLayoutChildren()} ，
     * 本处按照Stack View的要求实现最多三个卡片的加载定位，并初始化各状态的变换参数
     *
     * @param recycler   RecyclerView中的回收复用缓存区
     * @param state      RecyclerView中的状态属性
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //在布局之前，将所有的子View先Detach掉，放入到Scrap缓存中
        detachAndScrapAttachedViews(recycler);
        // When the list holds more than one view, three positions are laid out. Otherwise the
        // count equals the list size, so an empty list adds nothing.
        int totalItemCount = adapter.viewList.size() > HnStackViewUtils.SECOND_CARD_INDEX ? HnStackViewUtils.TOTAL_VIEW_COUNT : adapter.viewList.size();
        // Iterating backwards adds the front card last, so under the default child drawing order
        // it is drawn on top.
        for (int i = totalItemCount - 1; i >= 0; i--) {
            //取出存储区中的View对象
            View view = recycler.getViewForPosition(i);

            //将View添加到RecyclerView中
            addView(view);

            //显式调用measure对View进行测量
            measureChildWithMargins(view, 0, 0);
            //将item的宽高,边距等信息存储到decorView中去
            //参数(getPaddingLeft(),上坐标（考虑了item的ItemDecorat）,右 , 下 )
            layoutDecorated(view, getPaddingLeft(), getPaddingTop(), getPaddingLeft() + getDecoratedMeasuredWidth(view),
                    getPaddingTop() + getDecoratedMeasuredHeight(view));
            // The sets are built here, inside the loop, because downFirstCard needs getHeight(),
            // which is only known once layout runs. The fifth argument is the alpha, as the field
            // docs state.
            if (!initialized) {
                initFirstCard = new TransBuilder(1.0f, 1.0f, 0.0f, 0.0f, 1.0f);
                initSecondCard = new TransBuilder(LAYOUT_SCALE, LAYOUT_SCALE, 0.0f, 0.0f, SECOND_CARD_ALPHA);
                initThirdCard = new TransBuilder(LAYOUT_SCALE, LAYOUT_SCALE, 0.0f, 0.0f, 0.0f);
                // The fourth argument is translationY, the same field that is reset below. With a
                // height of 800 and a bottom padding of 40, the front card is lifted by −760.
                downFirstCard = new TransBuilder(0.95f, 0.95f, 0.0f, (getHeight() - getPaddingBottom()) * (-1), 1f);

                // These assignments share objects rather than copy them. A later change to
                // initThirdCard also changes downThirdCard, createSecondCard and createThirdCard.
                downSecondCard = initFirstCard;
                downThirdCard = initThirdCard;

                createFirstCard = downFirstCard;
                createSecondCard = initThirdCard;
                createThirdCard = initThirdCard;
                initialized = true;
            }
            layoutItem(view, i, layoutType);
        }
        // The lift is recomputed on every layout, so a height change moves the pulled-down front
        // card by the new amount. createFirstCard is the same object and follows it.
        if (downFirstCard != null) {
            downFirstCard.translationY = (getHeight() - getPaddingBottom()) * (-1);
        }
        // If initSecondCard's translationY was changed elsewhere, it is reset to 0 and the current
        // state is reapplied. In the down state this reapplies position 2, which uses
        // downThirdCard.
        if ((initSecondCard != null) && (initSecondCard.translationY != 0)) {
            initSecondCard.translationY = 0;
            if (layoutType == HnStackViewUtils.LAYOUT_TYPE_NORMAL) {
                setInitTrans(adapter.findItemView(HnStackViewUtils.SECOND_CARD_INDEX), HnStackViewUtils.SECOND_CARD_INDEX);
            }
            if (layoutType == HnStackViewUtils.LAYOUT_TYPE_DOWN_STATE) {
                setDownTrans(adapter.findItemView(HnStackViewUtils.LAUNCHER_MOVE_VIEW_COUNT), HnStackViewUtils.LAUNCHER_MOVE_VIEW_COUNT);
            }
        }
        // All views in the list are refreshed, including ones not attached in this pass, plus the
        // adapter's fakeItemView.
        List<View> viewList = adapter.getViewList();
        for (int i = 0; i < viewList.size(); i++) {
            HnStackViewUtils.refreshCardBackground(viewList.get(i));
        }
        HnStackViewUtils.refreshCardBackground(adapter.fakeItemView);
    }

    /**
     * 通过当前卡片在Stack View中的位置(position)以及状态, 设置卡片视图在该位置显示时的状态
     *
     * @param view  Stack View的卡片
     * @param position  当前卡片在Stack View中的位置(position)
     * @param type  当前卡片的状态
     */
    public void layoutItem(View view, int position, int type) {

        // Any type other than down or create falls through to the initial state.
        if (type == HnStackViewUtils.LAYOUT_TYPE_DOWN_STATE) {
            setDownTrans(view, position);

        } else if (type == HnStackViewUtils.LAYOUT_TYPE_CREATE_STATE) {
            // 设置创建状态的卡片参数
            setCreateTrans(view, position);

        } else {
            // 设置初始状态的卡片参数，参考initFirstCard，initSecondCard，initThirdCard
            setInitTrans(view, position);
        }

        // 只有第一卡片参与无障碍访问，其余卡片及其子View对无障碍服务隐藏
        if (position == 0) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    /**
     * 设置下拉状态的卡片参数
     *
     * @param position  当前卡片所处的Stack View中的位置
     * @param view  当前卡片所构成的View
     */
    private void setDownTrans(View view, int position) {
        // Positions outside 0–2 are left untouched. The fields read here are null until the first
        // onLayoutChildren builds them.
        if (position == 0) {
            TransBuilder.setTrans(view, downFirstCard);
        }
        if (position == 1) {
            TransBuilder.setTrans(view, downSecondCard);
        }
        if (position == 2) {
            TransBuilder.setTrans(view, downThirdCard);
        }
    }

    /**
     * 设置初始状态的卡片参数
     *
     * @param position  当前卡片所处的Stack View中的位置
     * @param view  当前卡片所构成的View
     */
    private void setInitTrans(View view, int position) {
        if (position == 0) {
            TransBuilder.setTrans(view, initFirstCard);
        }
        if (position == 1) {
            TransBuilder.setTrans(view, initSecondCard);
        }
        if (position == 2) {
            TransBuilder.setTrans(view, initThirdCard);
        }
    }

    /**
     * 设置创建状态的卡片参数
     *
     * @param position  当前卡片所处的Stack View中的位置
     * @param view  当前卡片所构成的View
     */
    private void setCreateTrans(View view, int position) {
        if (position == 0) {
            TransBuilder.setTrans(view, createFirstCard);
        }
        if (position == 1) {
            TransBuilder.setTrans(view, createSecondCard);
        }
        if (position == 2) {
            TransBuilder.setTrans(view, createThirdCard);
        }
    }
}
