/*
 * Adapter that binds caller-supplied card views into LinearLayout holders, one card per holder
 * until it is recycled. The view list is held by reference: rollNext and rollPre rotate it in
 * place, and exactly two cards are padded to three items, with the third shown as fakeItemView.
 * That fake card is rebuilt from the first card with a bitmap snapshot of its content. Adding,
 * deleting, creating, destroying and updating cards run through stackView.animator, so
 * setHnStackView, which HnStackView.setAdapter calls, must come first. tryAcquireType and
 * releaseType form a single-owner lock over a type, and IconAnimationTask loads the card animation
 * drawable for the first card's title icon.
 */
package com.hihonor.uikit.hnstackview.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnstackview.R;
import com.hihonor.uikit.hnstackviewitempattern.widget.HnStackViewItemView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 此适配器支持管理在该位置创建卡片的视图。
 */
@NBSInstrumented
public class HnStackViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private static final String TAG = "HnStackViewAdapter";

    /**
     * Incremented only when type 0 is taken from the free state, and reset to 0 when type 0 is
     * released.
     */
    public int firstPageCount = 0;

    public HnStackView stackView;

    /**
     * -1 means no type is held.
     */
    public int currentType = -1;

    public List<View> viewList;

    public Context context;

    /**
     * Inflated without a parent and used only as the third slot when the list holds exactly two
     * cards.
     */
    public HnStackViewItemView fakeItemView;

    private IconAnimationTask iconTask;

    /**
     * Shared MATCH_PARENT params for every card added to a holder and for snapshot ImageViews.
     */
    private ViewGroup.LayoutParams layoutParams =
            new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * 构造方法，使用给定的视图列表创建适配器。
     *
     * @param context 上下文
     * @param views   视图列表
     */
    public HnStackViewAdapter(Context context, @NonNull List<View> views) {
        this.context = context;
        // The caller's list is kept, not copied, so reordering here also reorders that list.
        this.viewList = views;
        fakeItemView = (HnStackViewItemView) LayoutInflater.from(context).inflate(R.layout.fake_item, null);
    }

    /**
     * 构造方法，创建适配器。
     */
    public HnStackViewAdapter(Context context) {
        this(context, new ArrayList<View>());
    }

    /**
     * 尝试占用指定类型。
     *
     * @param type 类型
     * @return 占用成功为 true，否则为 false
     */
    public boolean tryAcquireType(int type) {
        // Trace: from free, acquiring 0 sets the owner to 0 and firstPageCount to 1. A second
        // acquire of 0 then fails because the count is 1. Type 1 can be re-acquired repeatedly. A
        // different type fails while any type is held.
        if (currentType == -1) {
            currentType = type;
            if (type == 0) {
                firstPageCount++;
            }
            return true;
        } else if (currentType == type) {
            if (currentType == 1) {
                return true;
            } else if (currentType == 0) {
                return firstPageCount == 0;
            }
        }
        return false;
    }

    /**
     * 释放指定类型的占用。
     *
     * @param type 类型
     */
    public void releaseType(int type) {
        // Only the current owner's type clears the lock. Releasing a type that is not held does
        // nothing, and only types 0 and 1 are handled.
        if (type == 0 && type == currentType) {
            currentType = -1;
            firstPageCount = 0;
        }
        if (type == 1 && type == currentType) {
            currentType = -1;
        }
    }

    /**
     * 在指定位置添加视图作为顶部卡片。
     *
     * @param view item视图
     */
    public void addViewAtTop(View view) {
        // Nothing happens with fewer than two cards. stackView must be set, because the animator
        // is reached through it.
        if (viewList.size() < 2) {
            return;
        }
        if (view != null && view instanceof HnStackViewItemView) {
            HnStackViewItemView hnStackViewItemView = (HnStackViewItemView) view;
            if (hnStackViewItemView.getHnStackViewTitleIcon() != null) {
                // Started only when the new card has a title icon. The task later hands the loaded
                // animation to the animator for that card.
                iconTask = new IconAnimationTask(context, stackView);
                iconTask.execute(hnStackViewItemView);
            }
        }
        stackView.animator.animateAddViewAtTop(view);
    }

    /**
     * 查找项目视图
     *
     * @param position 对应的位置
     * @return 指定位置的项目视图，找不到时为 null
     */
    public View findItemView(int position) {
        if (stackView != null) {
            // Returns null for any position not currently laid out, for example before the first
            // layout.
            RecyclerView.ViewHolder viewHolder = stackView.findViewHolderForLayoutPosition(position);
            if (viewHolder != null) {
                return viewHolder.itemView;
            }
        }
        return null;
    }

    /**
     * 获取 view 对象。
     *
     * @param position 位置
     * @return 返回位置的卡片
     */
    public View getCardView(int position) {
        // Returns null only when the position is past both the list end and index 2. With three or
        // more cards, the direct get below is therefore always in range.
        if (position >= viewList.size() && position >= 3) {
            return null;
        }

        View returnView;
        // For size 3 or more, return the list view. For size 1, only position 0 has a card. For
        // size 2, positions 0 and 1 are real cards and position 2 gets the fake card.
        if (viewList.size() >= 3) {
            returnView = viewList.get(position);
        } else if (viewList.size() == 1) {
            if (position == 0) {
                returnView = viewList.get(position);
            } else {
                returnView = null;
            }
        } else {
            if (position < viewList.size()) {
                returnView = viewList.get(position);
            } else {
                if (viewList.get(0) instanceof HnStackViewItemView) {
                    HnStackViewItemView item = (HnStackViewItemView) viewList.get(0);
                    Drawable icon;
                    if (item.getHnStackViewTitleIcon() != null) {
                        // mutate gives the fake card its own drawable state, so changes to it do
                        // not alter the first card's icon.
                        icon = item.getHnStackViewTitleIcon().mutate();
                    } else {
                        icon = item.getHnStackViewTitleIcon();
                    }
                    fakeItemView.setHnStackView(
                            icon,
                            item.getHnStackViewTitleContent(),
                            createSnapshotView(item.getHnStackViewContentView()),
                            item.isPureContentWithNoPadding());
                    fakeItemView.setCurColorFraction(0.6F);
                }
                returnView = fakeItemView;
            }
        }
        return returnView;
    }

    /**
     * 创建堆叠视图。
     *
     * @param views 卡片视图列表
     */
    public void createStackView(List<View> views) {
        // Returns when two or more cards already exist. views.get(0) throws on an empty list.
        if (viewList.size() >= 2) {
            return;
        }
        if (views != null && views.get(0) != null) {
            boolean isFirstResponsorView = (views.get(0) instanceof HnStackViewItemView);
            if (isFirstResponsorView) {
                HnStackViewItemView faceItem = (HnStackViewItemView) views.get(0);
                if (faceItem.getHnStackViewTitleIcon() != null) {
                    iconTask = new IconAnimationTask(context, stackView);
                    iconTask.execute(faceItem);
                }
            }
        }
        stackView.animator.animateCreateStackView(views);
    }

    /**
     * 获取现有卡片的数量。
     *
     * @return 计数
     */
    @Override
    public int getItemCount() {
        // Pads a two-card list to three items for the fake card. For example, size 2 gives 3,
        // while sizes 0, 1 and 5 are returned unchanged.
        if (viewList.size() < 3 && viewList.size() > 1) {
            return 3;
        } else {
            return viewList.size();
        }
    }

    /**
     * 获取在指定位置创建的卡片的 view 对象。
     *
     * @param position 位置
     * @return 此位置
     */
    public View getViewDataAt(int position) {
        // With two cards, position 2 is the fake card but returns null here, so listener queries
        // for that slot receive null.
        if (viewList != null) {
            if (position < viewList.size()) {
                return viewList.get(position);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * 发布项，大小等属性至指定的ViewHolder.
     *
     * @param holder   The ViewHolder which should be updated 替换应更新的 viewHolder
     * @param position 要更新内容的项目的位置
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        if (holder instanceof CardHolder) {
            CardHolder cardHolder = (CardHolder) holder;
            // A holder that is already bound ignores rebinding, so notifyDataSetChanged does not
            // swap its card until onViewRecycled clears the flag.
            if (!cardHolder.bound) {
                View view = getCardView(position);
                // The card is detached from its old container first, because addView throws
                // IllegalStateException for a view that already has a parent. The parent is
                // assumed to be a LinearLayout.
                if (!(view == null || view.getParent() == null)) {
                    ((LinearLayout) view.getParent()).removeAllViews();
                }
                if (view instanceof HnStackViewItemView) {
                    ((HnStackViewItemView) view).setHnStackViewInformation(stackView.getHnStackViewInformation());
                }
                cardHolder.container.addView(view, layoutParams);
                cardHolder.cardView = view;
                cardHolder.bound = true;
                // The layout manager places the holder's item view for this position using the
                // stack view's current layout type.
                getHnStackView().layoutManager.layoutItem(cardHolder.itemView, position, stackView.getLayoutType());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of stackview_item must be a LinearLayout, because CardHolder and onViewRecycled
        // cast it.
        View view = LayoutInflater.from(context).inflate(R.layout.stackview_item, parent, false);
        return new CardHolder(view);
    }

    /**
     * 系统通过回收另一个视图持有者，删除显示在指定位置的清除项目视图。
     *
     * @param holder 视图持有者
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        ((LinearLayout) holder.itemView).removeAllViews();
        if (holder instanceof CardHolder) {
            ((CardHolder) holder).bound = false;
        }
    }

    /**
     * 滚动到下一个
     */
    public void rollNext() {
        // 如果viewList列表的卡片数量不少于2
        if (viewList.size() >= 2) {
            // 则获取堆中第一原件视图
            View view = viewList.get(0);
            // Moves the top card to the end, so [A, B, C] becomes [B, C, A], then forces a full
            // rebind.
            viewList.add(view);
            viewList.remove(0);
            notifyDataSetChanged();
        }
    }

    /**
     * 滚动到上一个
     */
    public void rollPre() {
        // 当列表大小不少于2时，获取最后一个元件并加在最上面
        if (viewList.size() >= 2) {
            // Moves the last card to the top, so [A, B, C] becomes [C, A, B].
            View view = viewList.get(viewList.size() - 1);
            viewList.remove(viewList.size() - 1);
            viewList.add(0, view);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除顶部卡片。
     */
    public void delTop() {
        // Requires more than two cards, whereas destoryStackView only needs two or more.
        if (viewList.size() > 2) {
            stackView.animator.animateDelViewAtTop();
        }
    }

    /**
     * 销毁堆叠视图。
     */
    public void destoryStackView() {
        if (viewList.size() < 2) {
            return;
        }
        stackView.animator.animateDelTwo();
    }

    /**
     * 获取视图列表。
     *
     * @return 全部的viewList
     */
    public List<View> getViewList() {
        return viewList;
    }

    private View createSnapshotView(View sourceView) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(layoutParams);
        if (sourceView != null) {
            // The snapshot matches the stack view's measured content area. For example, width 1080
            // with 24 px padding on each side gives 1032. Before the first measure the size is 0,
            // so the error is logged and the ImageView stays empty.
            final int width = stackView.getMeasuredWidth() - stackView.getPaddingRight() - stackView.getPaddingLeft();
            final int height = stackView.getMeasuredHeight() - stackView.getPaddingBottom() - stackView.getPaddingTop();
            Bitmap bitmap = null;
            if (width > 0 && height > 0) {
                bitmap = HnStackViewUtils.getBitmapFromView(sourceView, width, height);
            } else {
                HnLogger.error(TAG, "FATAL ERR: hnstackview width height illegal " + width + " " + height);
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            imageView.setLayoutParams(layoutParams);
        }
        return imageView;
    }

    public void updateSnapshots() {
        // Called from HnStackView.onDraw. It resets the backgrounds at layout positions 0 to 2,
        // and positions that are not laid out pass null.
        for (int i = 0; i < 3; i++) {
            if (stackView != null) {
                HnStackViewUtils.resetCardBackground(findItemView(i));
            }
        }
    }

    /**
     * 获取HnStackView.
     *
     * @return HnStackView
     */
    public HnStackView getHnStackView() {
        return stackView;
    }

    public void setHnStackView(HnStackView hnStackView) {
        stackView = hnStackView;
    }

    /**
     * 更新堆叠视图。
     *
     * @param views 项目视图
     */
    public void updateStackView(List<View> views) {
        // Has no guard, so stackView must already be set.
        stackView.animator.animateUpdateStackView(views);
    }

    /**
     * 卡片视图持有者。
     */
    public static class CardHolder extends RecyclerView.ViewHolder {
        public View cardView;

        public boolean bound = false;

        public LinearLayout container;

        /**
         * CardHolder 构造函数.
         *
         * @param view 视图
         */
        public CardHolder(View view) {
            super(view);
            // The item view is used as the LinearLayout container that holds the bound card.
            this.container = (LinearLayout) view;
        }
    }

    @NBSInstrumented
    public static class IconAnimationTask extends AsyncTask<HnStackViewItemView, Void, String> {
        private AnimationDrawable animation;

        private HnStackViewItemView itemView;

        private WeakReference<Context> contextRef;

        private Context context;

        private WeakReference<HnStackView> stackViewRef;

        private HnStackView stackView;

        public transient NBSRunnableInspect nbsHandler ;


        /**
         * Weak references keep the pending task from holding the context and stack view alive.
         */
        public IconAnimationTask(Context context, HnStackView stackView) {
            nbsHandler = new NBSRunnableInspect();
            this.contextRef = new WeakReference<>(context);
            this.stackViewRef = new WeakReference<>(stackView);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The weak references are resolved on the main thread before the background work;
            // either may already be null.
            context = this.contextRef.get();
            stackView = this.stackViewRef.get();
        }

        @Override
        public String doInBackground(HnStackViewItemView... itemViews) {
            NBSRunnableInstrumentation.preRunMethod(this);
            if (context != null) {
                // The drawable is used only if it is an AnimationDrawable. itemView is stored only
                // when a context was available.
                Drawable drawable = context.getResources().getDrawable(R.drawable.hnstackview_card_animation);
                if (drawable instanceof AnimationDrawable) {
                    animation = (AnimationDrawable) drawable;
                }
                this.itemView = itemViews[0];
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
            return "";
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread and hands the animation to the animator only when the
            // drawable, the card and the stack view are all present.
            if (animation != null && itemView != null && stackView != null) {
                stackView.animator.exposedIconAnimation(itemView, animation);
            }
        }
    }
}
