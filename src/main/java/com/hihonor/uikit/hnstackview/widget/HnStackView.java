/*
 * Hosts a stack of cards as a RecyclerView. Construction creates the layout manager, a touch
 * helper fed by a swipe callback and a FeedVideoListener, the item animator and a shared
 * HnStackViewInformation. setAdapter then hands one HnStackViewAdapter to all of these and gives
 * the adapter a back-reference. The listener from setStackViewListener is shared with the scroller
 * and the swipe callback, and it decides per card whether notifications show and whether deletion
 * is allowed. Indicator methods do nothing until setStackViewIndicator supplies an indicator, and
 * rounded outline clipping uses a provider that is created on the first measure.
 */
package com.hihonor.uikit.hnstackview.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnstackview.R;
import com.hihonor.uikit.hnstackviewitempattern.widget.HnStackViewInformation;
import com.hihonor.uikit.hnstackviewitempattern.widget.HnStackViewItemView;
import com.hihonor.uikit.hwresources.utils.HwWidgetInstantiator;

import java.util.List;

/**
 * 通过滑动完成卡片删除的卡片堆叠组件。
 */
public class HnStackView extends RecyclerView {
    /**
     * Passed as both defaults to getCurrentType when instantiate picks the device-specific class
     * name.
     */
    private static final int DEFAULT_TYPE = 1;

    private static final String TAG = "HnStackView";

    private HnStackViewIndicator indicator;

    private HnStackViewInformation information;

    /**
     * Public because the adapter runs its add, delete, create and update animations through
     * stackView.animator.
     */
    public HnStackAnimator animator;

    public FeedVideoListener stackScroller;

    public HnStackViewSwipeCallback stackListener;

    public StackViewTouchHelper touchHelper;

    /**
     * The adapter positions each bound holder through getHnStackView().layoutManager.layoutItem,
     * and getLayoutType/setLayoutType read and write layoutType on this object.
     */
    public HnStackViewLayoutManager layoutManager;

    public HnStackViewAdapter adapter;

    /**
     * When this is null, shouldShow and canDeleteAt return true for every position.
     */
    public HnStackViewListener listener;

    /**
     * Records whether clipping was requested, so that onMeasure can install the provider it
     * creates late.
     */
    private boolean outlineClipEnabled = false;

    /**
     * Stays null until the first onMeasure, so enableOutlineClip called earlier installs a null
     * provider.
     */
    private ViewOutlineProvider outlineProvider = null;

    /**
     * Page index for the indicator; setIndicatorStatus wraps it into the range 0 to dotCount - 1.
     */
    public int currentPage = 0;

    /**
     * 构造方法，用于代码创建组件。
     *
     * @param context 上下文
     */
    public HnStackView(@NonNull Context context) {
        // Delegates to the two-argument constructor, which applies R.attr.stackViewStyle as the
        // default style.
        this(context, null);
    }

    /**
     * 初始化 StackView 和其子控件。
     */
    private void initStackView() {
        // The layout manager must exist before setLayoutType, because that method writes to it and
        // does nothing while it is null.
        layoutManager = new HnStackViewLayoutManager(getContext());
        setLayoutType(0);
        setLayoutManager(layoutManager);
        // With child and padding clipping off, cards may draw outside their own bounds and into
        // this view's padding.
        setStaticTransformationsEnabled(true);
        setClipChildren(false);
        setClipToPadding(false);
        stackScroller = new FeedVideoListener();
        stackListener = new HnStackViewSwipeCallback();
        // The touch helper is built from the swipe callback and scroller created just above, so
        // they must exist before it is attached.
        touchHelper = new StackViewTouchHelper(stackListener, stackScroller);
        touchHelper.attachToStackView(this);
        // Created here so that setAnimationListener and setDelTopListener find a non-null
        // animator.
        animator = new HnStackAnimator();
        setItemAnimator(animator);
        information = new HnStackViewInformation();
    }

    @Nullable
    public static HnStackView instantiate(@NonNull Context context) {
        // Asks HwWidgetInstantiator for the device-specific class. Any result that is not an
        // HnStackView, including null, yields null.
        Object hnStackView = HwWidgetInstantiator.instantiate(context,
                HwWidgetInstantiator.getDeviceClassName(
                        context,
                        HnStackView.class,
                        HwWidgetInstantiator.getCurrentType(context, DEFAULT_TYPE, DEFAULT_TYPE)),
                HnStackView.class);
        if (hnStackView instanceof HnStackView) {
            return (HnStackView) hnStackView;
        } else {
            return null;
        }
    }

    /**
     * 是否显示通知给定卡片的文本和标题图标。
     *
     * @param position 位置
     * @return 如果为 true 则显示，否则为 false
     */
    public boolean shouldShow(int position) {
        // With a listener set, the adapter is dereferenced here, so setAdapter must have run
        // first. A position outside the list passes a null view to the listener.
        return (null == listener) || listener.isShowNotify(adapter.getViewDataAt(position));
    }

    /**
     * 卡片是否允许删除。
     *
     * @param position 卡片位置
     * @return true 允许删除，false 不允许删除
     */
    public boolean canDeleteAt(int position) {
        // Follows the same rule as shouldShow: deletion is allowed when there is no listener, and
        // otherwise the listener decides based on the card view at that position.
        return (null == listener) || listener.canDelete(adapter.getViewDataAt(position));
    }

    /**
     * 启用外部剪切。
     */
    public void enableOutlineClip() {
        // outlineProvider is built only in onMeasure. If called before the first measure pass,
        // the rounded outline is installed once onMeasure builds it.
        if (outlineClipEnabled) {
            // Repeated calls return here, so the provider and clip flag are set only on the first
            // enable after a disable.
            return;
        }
        outlineClipEnabled = true;
        setOutlineProvider(outlineProvider);
        setClipToOutline(true);
    }

    /**
     * 删除堆栈视图指示器。
     */
    public void clearIndicator() {
        if (indicator != null) {
            indicator.clear();
        }
    }

    /**
     * 获取布局类型。
     *
     * @return 布局模式
     */
    public int getLayoutType() {
        // Returns the same 0 that initStackView sets when no layout manager exists.
        if (null != layoutManager) {
            return layoutManager.layoutType;
        } else {
            return 0;
        }
    }

    @Override
    public boolean drawChild(Canvas canvas, View view, long drawingTime) {
        return super.drawChild(canvas, view, drawingTime);
    }

    /**
     * 获取 HnStackViewAnimatorListener。
     *
     * @return 动画监听器
     */
    public HnStackViewAnimatorListener getAnimationListener() {
        // Returns the animator's field directly, which stays null until setAnimationListener
        // assigns it.
        return animator.listener;
    }

    /**
     * 获取 stackview information
     * @return stackview information
     */
    public HnStackViewInformation getHnStackViewInformation() {
        return information;
    }

    /**
     * 获取当前适配器。
     *
     * @return 当前适配器
     */
    @Nullable
    @Override
    public HnStackViewAdapter getAdapter() {
        // Returns the typed field set in setAdapter, not the superclass value. Because
        // setAdapter(null) returns before touching this field, the previous adapter is still
        // returned afterwards.
        return adapter;
    }

    /**
     * 获取 HnStackView 组件名称。
     *
     * @return HnStackView 组件名称
     */
    public String getHonorWidgetName() {
        return HnStackView.class.getName();
    }

    /**
     * 获取 stack view 指示器.
     *
     * @return 指示器.
     */
    public HnStackViewIndicator getStackViewIndicator() {
        return indicator;
    }

    /**
     * 获取卡片堆叠监听器.
     *
     * @return HnStackViewListener 监听器
     */
    public HnStackViewListener getStackViewListener() {
        return listener;
    }

    /**
     * {@link View#onMeasure(int, int)} 重写方法.
     *
     * @param widthMeasureSpec  视图的水平空间要求经过父级处理后的值
     * @param heightMeasureSpec 视图的垂直空间要求经过父级处理后的值
     * @see MeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The provider is built only once, but it reads padding, width and height each time
        // getOutline runs, so it follows later size changes. For example, width 1080 with 24 px
        // padding on each side gives a rounded rect from x 24 to x 1056, spanning the full height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (outlineProvider == null) {
            outlineProvider =
                    new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            outline.setRoundRect(
                                    new Rect(
                                            getPaddingLeft(),
                                            0,
                                            getWidth() - getPaddingRight(),
                                            getHeight()),
                                    getResources()
                                            .getDimension(R.dimen.hnstackview_corner_radius));
                        }
                    };
            // Covers the case where enableOutlineClip ran before the first measure and installed a
            // null provider.
            if (outlineClipEnabled) {
                setOutlineProvider(outlineProvider);
            }
        }
    }

    /**
     * 在子 View 从所依附的 Window 中移除时调用.
     *
     * @param child 不再存在的子 View
     */
    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        super.onChildDetachedFromWindow(child);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs on every draw once the adapter is set. It resets the backgrounds of the
        // first three positions.
        if (adapter != null) {
            adapter.updateSnapshots();
        }
    }

    /**
     * 用于配置更改时通知给应用程序.
     *
     * @param newConfig 新的资源配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps only the night-mode bits of uiMode, so UNDEFINED and any other uiMode change skip
        // the recolor.
        int nightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (adapter != null
                && (nightMode == Configuration.UI_MODE_NIGHT_YES || nightMode == Configuration.UI_MODE_NIGHT_NO)) {
            List<View> viewList = adapter.getViewList();
            for (int i = 0; i < viewList.size(); i++) {
                HnStackViewUtils.updateColorMode(viewList.get(i), true);
            }
            // The fake third card is not in viewList, so it is recolored separately.
            HnStackViewUtils.updateColorMode(adapter.fakeItemView, true);
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The superclass is set first. A null adapter returns before any collaborator is touched,
        // so they keep the previous adapter.
        super.setAdapter(adapter);
        if (adapter == null) {
            return;
        }
        // The cast throws ClassCastException for any adapter that is not an HnStackViewAdapter.
        HnStackViewAdapter stacAdapter = (HnStackViewAdapter) adapter;
        this.adapter = (HnStackViewAdapter) adapter;
        stackScroller.setAdapter((HnStackViewAdapter) adapter);
        stackListener.setAdapter(stacAdapter);
        touchHelper.refreshAdapter();
        layoutManager.setAdapter(stacAdapter);
        animator.setAdapter(stacAdapter);
        // The back-reference is set last. The adapter needs it to bind holders, find item views
        // and start animations.
        stacAdapter.setHnStackView(this);
    }

    /**
     * 用于设置 HnStackViewAnimatorListener。
     *
     * @param listener HnStackViewAnimatorListener 通知
     */
    public void setAnimationListener(HnStackViewAnimatorListener listener) {
        if (null != animator) {
            animator.listener = listener;
        }
    }

    /**
     * 用于设置 HnStackViewDelTopListener。
     *
     * @param listener HnStackViewDelTopListener 通知
     */
    public void setDelTopListener(HnStackViewDelTopListener listener) {
        if (null != animator) {
            animator.setDelTopListener(listener);
        }
    }

    /**
     * 设置前两张卡片是否禁止更新背景。
     *
     * @param forbidden true 禁止更新背景，false 允许更新背景.
     */
    public void setForBiddenUpdateBackground(boolean forbidden) {
        if (adapter == null) {
            HnLogger.error(TAG, "adapter is null when setForBiddenUpdateBackground.");
            return;
        }
        // Only layout positions 0 and 1 are affected. findItemView returns null for a position
        // that is not laid out, and that null is passed through unchanged.
        for (int i = 0; i < 2; i++) {
            HnStackViewUtils.setForbiddenUpdateBackground2(forbidden, adapter.findItemView(i));
        }
    }

    /**
     * 设置前景和背景颜色。
     *
     * @param currentPageColor 前景色
     * @param otherPageColor   背景色
     */
    public void setHnStackViewIndicatorColor(int currentPageColor, int otherPageColor) {
        if (indicator != null) {
            indicator.setColors(currentPageColor, otherPageColor);
        }
    }

    /**
     * 设置堆叠视图项的信息。
     *
     * @param left   首张卡片的左侧位置
     * @param top    首张卡片的顶部位置
     * @param width  宽度
     * @param height 高度
     * @param space  卡片之间的间距
     */
    public void setHnStackViewInformation(int left, int top, int width, int height, int space) {
        HnLogger.info(TAG, "setHnStackViewInformation, firstCardTopPosition is "
                + top + ", firstCardLeftPosition is " + left);
        // Stored even without an adapter, so cards bound later receive it in onBindViewHolder.
        information.setHnStackViewInformation(left, top, width, height, space);
        if (adapter == null) {
            return;
        }
        List<View> viewList = adapter.getViewList();
        if (viewList == null) {
            HnLogger.error(TAG, "view list is null, can not setHnStackViewInformation.");
            return;
        }
        // Every HnStackViewItemView receives the same information instance, and other view types
        // are skipped.
        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);
            if (view instanceof HnStackViewItemView) {
                ((HnStackViewItemView) view).setHnStackViewInformation(information);
            }
        }
    }

    /**
     * 设置指示器监听器。
     *
     * @param listener 侦听器
     */
    public void setIndicatorListener(HnStackViewIndicatorListener listener) {
        if (null != indicator) {
            indicator.setIndicatorListener(listener);
        }
    }

    /**
     * 设置指示器选中的位置。
     *
     * @param status 选中位置
     */
    public void setIndicatorSelectedPos(int status) {
        if (null != indicator) {
            indicator.setSelectedPage(status);
        }
    }

    /**
     * 设置卡片指示器点的状态。
     *
     * @param status 圆圈的设置数量
     */
    public void setIndicatorStatus(int status) {
        // A status of 0 or less is ignored, which also avoids a modulo by zero. The loop lifts a
        // negative page into range, and the modulo wraps large values. For example, -1 with status
        // 3 becomes 2, and 5 with status 3 becomes 2.
        if (null != indicator && status > 0) {
            indicator.setIndicatorDotsCount(status);
            while (currentPage < 0) {
                currentPage = currentPage + status;
            }
            currentPage = currentPage % status;
            indicator.setSelectedPage(currentPage);
        }
    }

    /**
     * 设置布局类型。
     *
     * @param layoutType 布局类型
     */
    public void setLayoutType(int layoutType) {
        if (null != layoutManager) {
            layoutManager.layoutType = layoutType;
        }
    }

    /**
     * 注册一个视图注册接收卡片滑动结束，返回滑动的条目和方向.
     *
     * @param listener 收到滑动位置和滑动方向
     */
    public void setStackViewListener(HnStackViewListener listener) {
        // The listener is forwarded to the scroller and the swipe callback as well as stored here.
        // Passing null makes shouldShow and canDeleteAt return true again.
        stackScroller.setListener(listener);
        stackListener.setListener(listener);
        this.listener = listener;
    }

    /**
     * 显示当前卡片属于哪个指示器。
     */
    public void showIndicator() {
        if (null != indicator) {
            indicator.show();
        }
    }

    /**
     * 开始翻页动画。
     */
    public void showSwitchAnimation() {
        if (null != indicator) {
            indicator.startTurnedPagesAnimation();
        }
    }

    /**
     * 设置卡片控件的背景。
     *
     * @param isFirstVisible  顶部卡片是否可见
     * @param isSecondVisible 第二线卡的可见性
     * @param isThirdVisible  第三张卡的能见度
     */
    public void updateCardViewBackground(
            boolean isFirstVisible, boolean isSecondVisible, boolean isThirdVisible) {
        if (adapter == null) {
            HnLogger.error(TAG, "adapter is null when updateCardViewBackground.");
            return;
        }
        // Three visibility flags are passed, but only layout positions 0 and 1 are updated.
        for (int i = 0; i < 2; i++) {
            HnStackViewUtils.updateCardBackground(isFirstVisible, isSecondVisible, isThirdVisible,
                    adapter.findItemView(i));
        }
    }

    /**
     * 构造方法，用于 xml 布局文件创建组件。
     *
     * @param context 上下文
     * @param attrs   XML 界面定义的属性集
     */
    public HnStackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.stackViewStyle);
    }

    /**
     * 构造方法，用于 xml 布局文件创建组件。
     *
     * @param context      上下文
     * @param attrs        XML 界面定义的属性集
     * @param defStyleAttr 样式的属性xml 文件中的 attr
     */
    public HnStackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initStackView runs after super so the RecyclerView is fully built before the layout
        // manager, touch helper and animator attach to it.
        initStackView();
        // 确保 onDraw 被调用
        setWillNotDraw(false);
    }

    /**
     * 禁用外部剪切。
     */
    public void disableOutlineClip() {
        if (!outlineClipEnabled) {
            return;
        }
        outlineClipEnabled = false;
        // Only the clip flag is turned off and the provider stays installed. A later
        // enableOutlineClip sets the provider again.
        setClipToOutline(false);
    }

    /**
     * 设置卡片指示器。
     *
     * @param indicator 指示器实例
     */
    public void setStackViewIndicator(HnStackViewIndicator indicator) {
        // Until this is called, every indicator method on the stack view does nothing.
        this.indicator = indicator;
    }
}
