/*
 * Shows a list of AgAppInfo rows in a RecyclerView and builds each row's holder from two inputs:
 * the per-item type returned by getItemType, and the adapter-wide mItemType set through
 * setItemType. An item whose type is AG_APP_ACTIVITY gets one shared banner holder that is created
 * once and kept out of recycling. Every other item gets a new AgAppItemHolder whose layout and
 * dark style follow mItemType. setData copies the caller's list into the adapter's own list and
 * rebinds everything. The Tahiti flag set through setTahitiChange is handed to the banner holder
 * on its next attach and then cleared.
 */
package com.huawei.intelligent.component.agcardservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.agcardservice.AgAppHelper;
import com.huawei.intelligent.component.agcardservice.AgPpsBannerItemHolder;
import com.huawei.intelligent.component.agcardservice.view.AgAppItemHolder;
import com.huawei.intelligent.component.agcardservice.view.customize.AgAppBannerView;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.LogFormatter;

/**
 * 小助手卡片显示controller
 *
 */
@Keep
public class AgAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 活动界面展示
     */
    public static final int AG_APP_ACTIVITY = 3;

    /**
     * 中型卡片
     */
    public static final int CARD_MEDIUM = 1;

    public static final String TAG = "AgdAppAdapter";

    /**
     * Owned by the adapter: setData copies entries into this list instead of keeping the caller's
     * list, so later changes to the caller's list do not show here until setData is called again.
     */
    public List<AgAppInfo> mAppInfoList = new ArrayList<>(10);
    public Context mContext;
    /**
     * Passed as-is to every AgAppItemHolder on bind, so all rows share whatever listener this weak
     * reference still points to.
     */
    public WeakReference<ItemEventListener> mItemEventListener;
    /**
     * Adapter-wide card style (AG_APP_ACTIVITY, CARD_MEDIUM or other), separate from each item's
     * own view type; it picks the row layout and whether rows use dark style.
     */
    public int mItemType;
    /**
     * Created on the first AG_APP_ACTIVITY view-type request and returned for every later one, so
     * there is at most one banner holder per adapter.
     */
    public AgPpsBannerItemHolder mAgPpsBannerItemHolder;
    /**
     * Read only when the banner holder is first built, so it must be set before the first banner
     * row is created to reach that holder.
     */
    public AgAppBannerView.RefreshCallback mPullRefreshListener;

    /**
     * Tahiti 状态是否变化
     */
    public boolean isTahitiChange = false;

    /**
     * Keeps the context to inflate layouts and to hand to every holder it creates.
     */
    public AgAppAdapter(Context context) {
        mContext = context;
    }

    /**
     * 获取某个item
     *
     * @param position app位置
     * @return 卡片数据
     */
    public AgAppInfo getItem(int position) {
        AgAppInfo appInfo = null;
        // Any position outside 0 to size-1, such as -1 or size itself, is logged and gives null
        // instead of throwing.
        if (position < 0 || position >= mAppInfoList.size()) {
            LogFormatter.log("getItem position is out of bound, position:", position, TAG);
        } else {
            appInfo = mAppInfoList.get(position);
        }
        return appInfo;
    }

    /**
     * 获取数量
     */
    @Override
    public int getItemCount() {
        // Returns 0 if the list is null; otherwise the number of rows is the size of the list.
        return mAppInfoList == null ? 0 : mAppInfoList.size();
    }

    /**
     * 获取类型
     */
    @Override
    public int getItemViewType(int position) {
        // The view type comes from the item itself, so an item whose getItemType is
        // AG_APP_ACTIVITY (3) is routed to the banner holder in onCreateViewHolder.
        return mAppInfoList.get(position).getItemType();
    }

    /**
     * 界面初始化
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == AG_APP_ACTIVITY) {
            // setIsRecyclable(false) keeps RecyclerView from recycling this holder, so the same
            // cached instance can be returned each time a banner row is needed.
            if (mAgPpsBannerItemHolder == null) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_ag_pps_banner, parent, false);
                mAgPpsBannerItemHolder = new AgPpsBannerItemHolder(view, mContext, mPullRefreshListener);
                mAgPpsBannerItemHolder.setIsRecyclable(false);
            }
            return mAgPpsBannerItemHolder;
        }
        // Layout choice by mItemType: 3 gives item_ag_app_info, 1 gives the medium card, and any
        // other value, for example 2, falls back to the large card.
        int layoutRes = R.layout.item_ag_app_card_large_layout;
        if (mItemType == AG_APP_ACTIVITY) {
            layoutRes = R.layout.item_ag_app_info;
        } else if (mItemType == CARD_MEDIUM) {
            layoutRes = R.layout.item_ag_app_card_medium_layout;
        }
        View view = LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
        return new AgAppItemHolder(view, mContext, mItemType);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The pending Tahiti flag goes only to the banner holder and is reset at once, so only the
        // next attach sees true; later attaches get false until setTahitiChange is called again.
        if (holder instanceof AgPpsBannerItemHolder) {
            LogUtil.d(TAG, "onViewAttachedToWindow, viewHolder is AgPpsBannerItemHolder");
            ((AgPpsBannerItemHolder) holder).setTahitiChanged(isTahitiChange);
            isTahitiChange = false;
        }
    }

    /**
     * 视图复用校验
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        LogUtil.i(TAG, "onViewRecycled");
        super.onViewRecycled(holder);
        // Item holders do their own cleanup; the banner holder is only marked as recycled, because
        // it is reused rather than rebuilt.
        if (holder instanceof AgAppItemHolder) {
            AgAppItemHolder agAppItemHolder = (AgAppItemHolder) holder;
            agAppItemHolder.onViewRecycled();
        } else if (holder instanceof AgPpsBannerItemHolder) {
            ((AgPpsBannerItemHolder) holder).recycled = true;
        }
    }

    /**
     * 界面绑定
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (mAppInfoList == null) {
            return;
        }
        // A position outside the list is logged and the holder is left unbound instead of
        // throwing.
        if (position < 0 || position >= mAppInfoList.size()) {
            LogUtil.e(TAG, "My Hbm Seller Data source error, pos is invalid");
            return;
        }
        if (holder instanceof AgAppItemHolder) {
            AgAppItemHolder holder1 = (AgAppItemHolder) holder;
            holder1.setItemClickListener(mItemEventListener);
            // 活动界面使用暗色样式
            if (mItemType == AG_APP_ACTIVITY) {
                holder1.setDarkStatus(true);
                // Only the last row loses its divider: with 4 items, position 3 is set to true and
                // positions 0 to 2 to false. The value is set on every bind because holders can be
                // reused.
                if (position == mAppInfoList.size() - 1) {
                    holder1.setRemoveDivider(true);
                } else {
                    holder1.setRemoveDivider(false);
                }
            } else {
                holder1.setDarkStatus(false);
            }
            holder1.initView(mAppInfoList.get(position), position);
            // The bound position is stored as the view's tag, so code holding only the view can
            // find which row it shows.
            holder.itemView.setTag(position);
        } else if (holder instanceof AgPpsBannerItemHolder) {
            // 绑定数据
            ((AgPpsBannerItemHolder) holder).bindData();
        }
    }

    public void register() {
    }

    public void release() {
    }

    /**
     * 刷新数据
     */
    public void setData(List<AgAppInfo> newMyHbmSellerPackageInfoList) {
        // A null list is ignored and the current rows stay; an empty list clears all rows.
        if (newMyHbmSellerPackageInfoList == null) {
            return;
        }
        mAppInfoList.clear();
        mAppInfoList.addAll(newMyHbmSellerPackageInfoList);
        // Rebinds every row, because the old and new lists are not compared.
        notifyDataSetChanged();
    }

    /**
     * set onclick listener
     */
    public void setItemClickListener(WeakReference<ItemEventListener> itemEventListener) {
        mItemEventListener = itemEventListener;
    }

    /**
     * set item type
     */
    public void setItemType(int type) {
        this.mItemType = type;
    }

    /**
     * Stored for the banner holder's constructor, so it has no effect on a banner holder that
     * already exists.
     */
    public void setPpsNativeLoadedListener(AgAppBannerView.RefreshCallback pullRefreshListener) {
        this.mPullRefreshListener = pullRefreshListener;
    }

    /**
     * One-shot flag, read and cleared by onViewAttachedToWindow when the banner holder is next
     * attached.
     */
    public void setTahitiChange(boolean tahitiChange) {
        isTahitiChange = tahitiChange;
    }

    /**
     * adapter事件上报回调
     */
    public interface ItemEventListener {
        /**
         * 点击图标上报回调
         *
         * @param appInfo AgAppInfo
         * @param pos item位置
         */
        void onIconClick(AgAppInfo appInfo, int pos);

        /**
         * 点击item上报回调
         *
         * @param appInfo AgAppInfo
         * @param pos item位置
         */
        void onItemClick(AgAppInfo appInfo, int pos);

        /**
         * 按钮按下时上报回调
         *
         * @param appInfo AgAppInfo
         * @param pos item位置
         * @param downloadStatus 下载状态
         */
        void onButtonClick(AgAppInfo appInfo, int pos, AgAppHelper.DownloadStatus downloadStatus);
    }
}
