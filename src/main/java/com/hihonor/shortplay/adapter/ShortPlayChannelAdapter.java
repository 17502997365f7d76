/*
 * Drives a channel page list in a RecyclerView. setTypeList rebuilds a list of section types,
 * mTypeList, from the adapter's flags and data, and its single TYPE_VIEW_RECOMMEND entry expands
 * into one row per recommended short play. getItemCount and getItemViewType turn that section list
 * into row positions, onCreateViewHolder inflates one holder class per type, and onBindViewHolder
 * fills the history card, binge-watch card, filter title, placeholder and recommendation rows,
 * reporting analytics events through AnalyticsReporter. Data setters such as updateHistoryList and
 * updateRecommendList only store data, so callers then need notifyData to rebuild the sections and
 * refresh; the footer and placeholder setters call notifyData themselves. Clicks on interactive
 * rows go to the single ItemClickListener, which must be set before any row is clicked.
 */
package com.hihonor.shortplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hihonor.shortplay.R;
import com.hihonor.shortplay.api.ShortPlaySDK;
import com.hihonor.shortplay.common.util.ArrayUtil;
import com.hihonor.shortplay.common.util.ContextHolder;
import com.hihonor.shortplay.common.util.DeviceUtil;
import com.hihonor.shortplay.common.util.EmptyUtils;
import com.hihonor.shortplay.common.util.LanguageUtil;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.NetworkUtils;
import com.hihonor.shortplay.common.util.UIUtils;
import com.hihonor.shortplay.data.CategoryFilter;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.net.response.BingeWatchResponse;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.AnalyticsReporter;
import unnamed.CoverImageUtil;
import com.hihonor.shortplay.db.DataCallback;
import unnamed.LocalHistoryDao;

/**
 *
 * 频道页适配器
 *
 */
@NBSInstrumented
@Keep
public class ShortPlayChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ShortPlayChannelAdapter";

    /**
     * 历史记录，推荐
     */
    public static final int TYPE_VIEW_HISTORY = 1;
    /**
     * View type of the binge-watch card row, placed after the history card in setTypeList.
     */
    public static final int TYPE_VIEW_BINGE_WATCH = 11;
    public static final int TYPE_VIEW_RECOMMEND_TITLE = 3;
    public static final int TYPE_VIEW_RECOMMEND = 4;
    /**
     * footview加载中，没有更多，加载更多失败
     */
    public static final int TYPE_VIEW_FOOT_LOADING = 5;
    public static final int TYPE_VIEW_FOOT_NO_MORE = 6;
    public static final int TYPE_VIEW_FOOT_LOAD_FAIL = 7;
    /**
     * 按钮拉动进度条
     */
    public static final int TYPE_VIEW_HEADER_PROGRESS = 8;
    /**
     * 筛选无数据，正在加载频道数据
     */
    public static final int TYPE_VIEW_LOAD_LOADING = 9;
    public static final int TYPE_VIEW_LOAD_NO_DATA = 10;
    /**
     * Marks a footer layout id as unset; a footer view type is inflated with its own layout only
     * when its id differs from this.
     */
    public static final int INVALID_FOOTER_RES_ID = -1;
    /**
     * LIST_SIZE_ONE to LIST_SIZE_THREE compare sizes: the history total that shows the "more"
     * link, and how many binge-watch covers to fill.
     */
    public static final int LIST_SIZE_THREE = 3;
    private static final int LIST_SIZE_TWO = 2;
    private static final int LIST_SIZE_ONE = 1;
    /**
     * Status value of a delisted play; filtrationList drops entries with it from the binge-watch
     * list.
     */
    private static final int STATE_TYPE_DELIST = 0;
    /**
     * Update status that makes the history card's sign label visible.
     */
    private static final int UPDATE_STATE_TYPE_COMPLETED = 0;

    /**
     * Zero, used as the first list index, the empty-size threshold, the unset history id and the
     * status value skipped when loading binge-watch covers.
     */
    private static final int BLUE_CACHE_NO = 0;

    private final Context mContext;
    /**
     * Binge-watch card data; null means no binge-watch row. Its short list is filtered in place
     * when set.
     */
    private BingeWatchResponse.BingeWatchData mBingeWatchBean;
    /**
     * Holds at most one entry, since updateHistoryList clears before adding; the history row binds
     * index 0.
     */
    private List<ShortPlayDetail> mHistoryList = new ArrayList<>();
    private List<ShortPlayDetail> mRecommendList = new ArrayList<>();
    /**
     * Selected filter options; only their count is shown in the filter title.
     */
    private final List<CategoryFilter.Option> mCacheCategoryFilterData = new ArrayList<>();
    private ItemClickListener mListener;
    /**
     * Id of the history item bound last; onBindViewHolder skips reloading the card background
     * while it stays the same.
     */
    private long shortPlayId = 0;
    private boolean isShowHeaderProgress = false;
    private boolean isShowFootView = true;
    private boolean isShowLoadViewLoading = false;
    private boolean isShowLoadViewNoData = false;
    private int footLayoutResId = INVALID_FOOTER_RES_ID;
    /**
     * Only one footer id is set at a time, because every footer setter clears all of them before
     * setting one. The first id that is not invalid, checked in the order loading, no more, load
     * fail, decides the footer type.
     */
    private int footerLoadingLayoutResId = INVALID_FOOTER_RES_ID;
    private int footerNoMoreLayoutResId = INVALID_FOOTER_RES_ID;
    private int footerLoadFailLayoutResId = INVALID_FOOTER_RES_ID;
    /**
     * One entry per section in display order; the TYPE_VIEW_RECOMMEND entry stands for the whole
     * recommend list, so this list is usually shorter than the row count.
     */
    private final List<Integer> mTypeList = new ArrayList<>();
    /**
     * Last value computed by getItemCount, refreshed on each call.
     */
    public int mItemCount = BLUE_CACHE_NO;
    /**
     * tabPosition, channelId and tabName are only written into analytics event maps.
     */
    private int tabPosition;
    private String channelId;
    private String tabName;

    public ShortPlayChannelAdapter(Context context, int tabPosition, String channelId, String tabName) {
        this.tabPosition = tabPosition;
        this.tabName = tabName;
        this.channelId = channelId;
        this.mContext = context;
    }

    /**
     * Maps each view type to its layout and holder. A footer type whose layout id is unset falls
     * through to the recommend item layout, like any unknown type. That layout is inflated without
     * a parent, so its root's layout attributes are not turned into layout params.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_VIEW_HEADER_PROGRESS) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_short_play_swipe_progress, parent, false);
            return new HeaderProgressHolder(v);
        } else if (viewType == TYPE_VIEW_HISTORY) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_short_play_channel_history, parent, false);
            return new HistoryViewHolder(v);
        } else if (viewType == TYPE_VIEW_BINGE_WATCH) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_short_play_channel_bingewatch, parent, false);
            return new BingeWatchViewHolder(v);
        } else if (viewType == TYPE_VIEW_FOOT_LOADING && footerLoadingLayoutResId != INVALID_FOOTER_RES_ID) {
            View v = LayoutInflater.from(parent.getContext()).inflate(footerLoadingLayoutResId, parent, false);
            return new FootLoadingViewHolder(v);
        } else if (viewType == TYPE_VIEW_FOOT_NO_MORE && footerNoMoreLayoutResId != INVALID_FOOTER_RES_ID) {
            View v = LayoutInflater.from(parent.getContext()).inflate(footerNoMoreLayoutResId, parent, false);
            return new FootNoMoreViewHolder(v);
        } else if (viewType == TYPE_VIEW_FOOT_LOAD_FAIL && footerLoadFailLayoutResId != INVALID_FOOTER_RES_ID) {
            View v = LayoutInflater.from(parent.getContext()).inflate(footerLoadFailLayoutResId, parent, false);
            return new FootLoadFailViewHolder(v);
        } else if (viewType == TYPE_VIEW_RECOMMEND_TITLE) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_short_play_channel_recommend, parent, false);
            return new RecommendTitleViewHolder(v);
        } else if (viewType == TYPE_VIEW_LOAD_LOADING) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_short_play_load_loading, parent, false);
            return new LoadViewLoadingViewHolder(v);
        } else if (viewType == TYPE_VIEW_LOAD_NO_DATA) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_short_play_filter_no_data, parent, false);
            return new LoadViewNoDataViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_play_detail_list, null, false);
        return new RecommendItemViewHolder(v);
    }

    /**
     * Binds by holder class rather than by view type, reapplying colors through setNightMode
     * first. Click lambdas capture the bound item, so a recycled holder gets fresh listeners on
     * every bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        setNightMode(holder);
        if (holder instanceof HistoryViewHolder) {
            // The history row always shows the first and only stored item; setTypeList adds this
            // row only when the list is not empty.
            ShortPlayDetail historyDetail = mHistoryList.get(BLUE_CACHE_NO);
            HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
            // 更多点击事件
            historyViewHolder.tvMore.setOnClickListener(view -> {
                mListener.onItemClicked(view, historyDetail);
                NBSActionInstrumentation.onClickEventExit();
            });
            // 历史记录点击事件
            historyViewHolder.llHistoryCard.setOnClickListener(view -> {
                mListener.onItemClicked(view, historyDetail);
                NBSActionInstrumentation.onClickEventExit();
            });
            // 依据存储历史记录总数判断是否展示更多
            LocalHistoryDao.queryTotalCount(new DataCallback() {
                @Override
                public void onSuccess(Object result) {
                    Integer count = (Integer) result;
                    if (count > LIST_SIZE_ONE) {
                        ((HistoryViewHolder) holder).tvMore.setVisibility(View.VISIBLE);
                    } else {
                        ((HistoryViewHolder) holder).tvMore.setVisibility(View.GONE);
                    }
                    ((HistoryViewHolder) holder).llHistoryCard.setTag(count);
                    LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
                    eventMap.put("pageId", "0001");
                    eventMap.put("pagelevel", "1");
                    eventMap.put("videoId", String.valueOf(historyDetail.getShortPlayId()));
                    eventMap.put("videoName", historyDetail.getShortPlayName());
                    eventMap.put("videoCP", ShortPlaySDK.getShortPlayConfig().getCpId());
                    eventMap.put("videoDescription", historyDetail.getBrief());
                    eventMap.put("chapterNums", String.valueOf(historyDetail.getEpisodeCount()));
                    eventMap.put("UIType", "default");
                    eventMap.put("tabPos", String.valueOf(tabPosition));
                    eventMap.put("tabName", tabName);
                    eventMap.put("tabChannelId", channelId);
                    eventMap.put("moreVideo", count <= LIST_SIZE_ONE ? "0" : "1");
                    AnalyticsReporter.onEvent("883000010201", eventMap);
                    LogUtil.i(TAG, "ShortPlayHistoryDbHelper success queryTotalCount:" + count);
                }

                @Override
                public void onFailure(Throwable exception) {
                    LogUtil.i(TAG, "ShortPlayHistoryDbHelper Failure");
                }
            });
            // The background is reloaded only for a nonzero id that differs from the last bound
            // one, so rebinding the same history item does not restart the Glide load.
            if (EmptyUtils.isNotEmpty(historyDetail) && historyDetail.getShortPlayId() != BLUE_CACHE_NO
                    && shortPlayId != historyDetail.getShortPlayId()) {
                Glide.with(historyViewHolder.ivCardBg).load(historyDetail.getCoverUrl())
                        .into(historyViewHolder.ivCardBg);
            }
            shortPlayId = historyDetail.getShortPlayId();
            historyViewHolder.tvShortPlayName.setText(historyDetail.getShortPlayName());
            // The subtitle uses only the first comma-separated keyword plus the episode count.
            historyViewHolder.tvEpisodeCount
                    .setText(this.mContext.getResources().getString(R.string.short_play_recommend_tip,
                            getSplitFirst(historyDetail.getKeywords()), historyDetail.getEpisodeCount()));
            historyViewHolder.tvOrder.setText(this.mContext.getResources()
                    .getString(R.string.short_play_detail_order, historyDetail.getOrder()));
            CoverImageUtil.loadCover(mContext, historyDetail.getCoverUrl(), historyViewHolder.ivCoverUrl,
                    R.drawable.video_item_bg, R.drawable.video_item_bg);
            // The sign is visible only for update status 0; any other status hides it.
            if (historyDetail.getUpdateStatus() == UPDATE_STATE_TYPE_COMPLETED) {
                historyViewHolder.tvSign.setVisibility(View.VISIBLE);
            } else {
                historyViewHolder.tvSign.setVisibility(View.GONE);
            }
            // Same background choice as in setNightMode, picked by LanguageUtil.isBO.
            historyViewHolder.tvSign.setBackground(
                    UIUtils.getDrawable(LanguageUtil.isBO(mContext)
                            ? R.drawable.shape_rect_short_play_sign_bo :
                            R.drawable.shape_rect_short_play_sign));
            // The continue-watch button gets a fixed 80dp width on phone layouts and wraps its
            // content otherwise.
            ViewGroup.LayoutParams params = historyViewHolder.tvContinueWatch.getLayoutParams();
            params.width = DeviceUtil.isPhoneLayout()
                    ? UIUtils.getDimensionPixelSize(R.dimen.dp_80) : ViewGroup.LayoutParams.WRAP_CONTENT;
            historyViewHolder.tvContinueWatch.setLayoutParams(params);
        } else if (holder instanceof BingeWatchViewHolder) {
            // With no bean there is nothing to bind; setTypeList omits this row in that case.
            if (mBingeWatchBean == null) {
                return;
            }
            List<ShortPlayDetail> shortPlayDetailsList = mBingeWatchBean.getShortList();
            BingeWatchViewHolder holderBingeWatch = (BingeWatchViewHolder) holder;
            // The whole card forwards a click with a null detail and reports the click event with
            // the total binge-watch count.
            holderBingeWatch.llBingeContain.setOnClickListener(view -> {
                mListener.onItemClicked(view, null);
                int bingeWatchNum = mBingeWatchBean.getTotal();
                LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
                eventMap.put("pageId", "0001");
                eventMap.put("pagelevel", "2");
                eventMap.put("tabPos", String.valueOf(tabPosition));
                eventMap.put("tabName", tabName);
                eventMap.put("tabChannelId", channelId);
                eventMap.put("num", String.valueOf(bingeWatchNum));
                AnalyticsReporter.onEvent("883000011202", eventMap);
                NBSActionInstrumentation.onClickEventExit();
            });
            // The plural form is chosen by the total, which is also the number formatted into the
            // text.
            holderBingeWatch.tvBingeTotal.setText(this.mContext.getResources()
                    .getQuantityString(R.plurals.short_play_binge_watch_total,
                            mBingeWatchBean.getTotal(), mBingeWatchBean.getTotal()));
            List<HwImageView> listImageView = new ArrayList<>();
            // All four cover slots are hidden first so a recycled holder only shows the slots this
            // bind selects.
            holderBingeWatch.ivCoverUrlOne.setVisibility(View.GONE);
            holderBingeWatch.ivCoverUrlTwo.setVisibility(View.GONE);
            holderBingeWatch.ivCoverUrlThree.setVisibility(View.GONE);
            holderBingeWatch.ivCoverUrlFour.setVisibility(View.GONE);
            // Up to three covers are filled, one per list item. With more than three items the
            // fourth view is also shown, but no cover is loaded into it here. Example: 5 items
            // fill covers one to three from items 0 to 2 and make the fourth visible.
            if (shortPlayDetailsList.size() == LIST_SIZE_ONE) {
                listImageView.add(holderBingeWatch.ivCoverUrlOne);
            } else if (shortPlayDetailsList.size() == LIST_SIZE_TWO) {
                listImageView.add(holderBingeWatch.ivCoverUrlOne);
                listImageView.add(holderBingeWatch.ivCoverUrlTwo);
            } else if (shortPlayDetailsList.size() == LIST_SIZE_THREE) {
                listImageView.add(holderBingeWatch.ivCoverUrlOne);
                listImageView.add(holderBingeWatch.ivCoverUrlTwo);
                listImageView.add(holderBingeWatch.ivCoverUrlThree);
            } else if (shortPlayDetailsList.size() > LIST_SIZE_THREE) {
                listImageView.add(holderBingeWatch.ivCoverUrlOne);
                listImageView.add(holderBingeWatch.ivCoverUrlTwo);
                listImageView.add(holderBingeWatch.ivCoverUrlThree);
                holderBingeWatch.ivCoverUrlFour.setVisibility(View.VISIBLE);
            }
            if (!ArrayUtil.isEmpty(listImageView)) {
                for (int i = 0; i < listImageView.size(); i++) {
                    ImageView item = listImageView.get(i);
                    ShortPlayDetail bingeWatchItem = shortPlayDetailsList.get(i);
                    item.setVisibility(View.VISIBLE);
                    // A cover is loaded only for an item with nonzero status; otherwise the slot
                    // is visible with whatever drawable it already held.
                    if (bingeWatchItem.getStatus() != BLUE_CACHE_NO) {
                        CoverImageUtil.loadCover(mContext, bingeWatchItem.getCoverUrl(), item,
                                R.drawable.video_item_bg, R.drawable.video_item_bg);
                    }
                }
            }
            // The exposure event is sent on each bind of this row, so rebinding the same card
            // reports it again.
            LinkedHashMap<String, String> exposureMap = new LinkedHashMap<>();
            exposureMap.put("pageId", "0001");
            exposureMap.put("tabPos", String.valueOf(tabPosition));
            exposureMap.put("tabName", tabName);
            exposureMap.put("tabChannelId", channelId);
            exposureMap.put("num", String.valueOf(mBingeWatchBean.getTotal()));
            AnalyticsReporter.onEvent("883000011201", exposureMap);
        } else if (holder instanceof RecommendTitleViewHolder) {
            // The filter label gets the number of selected options in parentheses, e.g. two
            // options append " (2) "; with no options nothing is appended.
            String title = ArrayUtil.getSize(mCacheCategoryFilterData) > 0
                    ? " (" + ArrayUtil.getSize(mCacheCategoryFilterData) + ") " : "";
            ((RecommendTitleViewHolder) holder).tvFilter.setText(
                    mContext.getResources().getString(R.string.short_play_filter) + title);
            ((RecommendTitleViewHolder) holder).tvFilter.setOnClickListener(view -> {
                mListener.onItemClicked(view, null);
                NBSActionInstrumentation.onClickEventExit();
            });
        } else if (holder instanceof LoadViewNoDataViewHolder) {
            // Both placeholder rows are resized by setViewHeight to fill the space left below the
            // history and binge-watch cards.
            setViewHeight(((LoadViewNoDataViewHolder) holder).llNoData);
            ((LoadViewNoDataViewHolder) holder).btnFilterReset.setOnClickListener(view -> {
                mListener.onItemClicked(view, null);
                NBSActionInstrumentation.onClickEventExit();
            });
        } else if (holder instanceof LoadViewLoadingViewHolder) {
            setViewHeight(((LoadViewLoadingViewHolder) holder).llLoading);
        } else if (holder instanceof RecommendItemViewHolder) {
            // Converts the adapter position to an index into mRecommendList; e.g. with the
            // recommend section at index 2, position 5 is item 3.
            int realPosition = getRecommendPosition(position);
            // ArrayUtil.get may yield null here; such a row is left unbound.
            ShortPlayDetail recommendDetail = ArrayUtil.get(mRecommendList, realPosition);
            if (recommendDetail == null) {
                return;
            }
            RecommendItemViewHolder recommendItemHolder = (RecommendItemViewHolder) holder;
            // The tag is the 1-based rank of the item in the recommend list.
            recommendItemHolder.clContent.setTag(realPosition + 1);
            CoverImageUtil.loadCover(mContext, recommendDetail.getCoverUrl(), recommendItemHolder.ivCoverUrl,
                    R.drawable.video_item_bg, R.drawable.video_item_bg);
            recommendItemHolder.tvShortPlayName.setText(recommendDetail.getShortPlayName());
            recommendItemHolder.tvRecommendTip
                    .setText(this.mContext.getResources().getString(R.string.short_play_recommend_tip,
                            getSplitFirst(recommendDetail.getKeywords()), recommendDetail.getEpisodeCount()));
            // 短剧推荐点击事件
            recommendItemHolder.clContent.setOnClickListener(view -> {
                mListener.onItemClicked(view, recommendDetail);
                NBSActionInstrumentation.onClickEventExit();
            });
        }
    }

    /**
     * Resolves text colors and backgrounds from resources on each bind, so the current theme's
     * values are applied to recycled holders. The binge-watch card is left as laid out.
     */
    private void setNightMode(RecyclerView.ViewHolder holder) {
        if (holder instanceof BingeWatchViewHolder) {
            // 追剧卡片无需设置颜色
        } else if (holder instanceof HistoryViewHolder) {
            HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
            historyViewHolder.rvHistoryTitle.setTextColor(UIUtils.getColor(R.color.magic_color_text_primary));
            historyViewHolder.tvMore.setTextColor(UIUtils.getColor(R.color.magic_color_secondary));
            historyViewHolder.tvSign.setTextColor(UIUtils.getColor(R.color.magic_text_primary_inverse));
            historyViewHolder.tvSign.setBackground(
                    UIUtils.getDrawable(LanguageUtil.isBO(mContext)
                            ? R.drawable.shape_rect_short_play_sign_bo :
                            R.drawable.shape_rect_short_play_sign));
            historyViewHolder.tvShortPlayName.setTextColor(UIUtils.getColor(R.color.magic_text_primary_inverse));
            historyViewHolder.tvEpisodeCount.setTextColor(UIUtils.getColor(R.color.magic_text_hint_inverse));
            historyViewHolder.tvOrder.setTextColor(UIUtils.getColor(R.color.magic_primary_inverse));
            historyViewHolder.tvContinueWatch.setTextColor(UIUtils.getColor(R.color.magic_text_primary_inverse));
            historyViewHolder.tvContinueWatch
                    .setBackground(UIUtils.getDrawable(R.drawable.shape_rect_short_play_card_see));
        } else if (holder instanceof RecommendTitleViewHolder) {
            ((RecommendTitleViewHolder) holder).tvRecommendTitle
                    .setTextColor(UIUtils.getColor(R.color.magic_color_text_primary));
        } else if (holder instanceof RecommendItemViewHolder) {
            RecommendItemViewHolder recommendItemHolder = (RecommendItemViewHolder) holder;
            recommendItemHolder.tvShortPlayName.setTextColor(UIUtils.getColor(R.color.magic_color_text_primary));
            recommendItemHolder.tvRecommendTip.setTextColor(UIUtils.getColor(R.color.magic_color_text_tertiary));
        }
    }

    /**
     * Returns the text before the first comma, e.g. "a,b" gives "a"; text without a comma comes
     * back whole, and null stays null.
     */
    private String getSplitFirst(String filePath) {
        String fileName = filePath;	//默认返回参数值
        if (filePath != null) {
            final String[] opts = filePath.split(",");
            if (opts.length > BLUE_CACHE_NO) {
                fileName = opts[BLUE_CACHE_NO];
            }
        }
        return fileName;
    }

    /**
     * 设置view在中间
     */
    private void setViewHeight(View view) {
        // The cast requires the list to use a GridLayoutManager; other layout params would throw
        // ClassCastException. When neither the history nor the binge-watch row is present, the
        // height from the layout is kept.
        GridLayoutManager.LayoutParams bodyLayoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int height = bodyLayoutParams.height;
        int screenSize = DeviceUtil.getScreenSize(ContextHolder.getContext(), false);
        // 是否包含历史和追剧
        if (isHasType(TYPE_VIEW_HISTORY) || isHasType(TYPE_VIEW_BINGE_WATCH)) {
            // Space taken by the history card: 152dp plus two 48dp parts, 248dp in all. The
            // binge-watch card takes 72dp plus 20dp plus 48dp, 140dp in all.
            int historyHeight = UIUtils.getDimensionPixelSize(R.dimen.dp_152)
                    + UIUtils.getDimensionPixelSize(R.dimen.dp_48)
                    + UIUtils.getDimensionPixelSize(R.dimen.dp_48);
            int bingeWatchWidth = UIUtils.getDimensionPixelSize(R.dimen.dp_72)
                    + UIUtils.getDimensionPixelSize(R.dimen.dp_20)
                    + UIUtils.getDimensionPixelSize(R.dimen.dp_48);
            // Example: with both rows present the placeholder gets the screen size minus 248dp and
            // 140dp, in pixels; with only history it gets the screen size minus 248dp.
            height = screenSize
                    - (!isHasType(TYPE_VIEW_HISTORY) ? BLUE_CACHE_NO : historyHeight)
                    - (!isHasType(TYPE_VIEW_BINGE_WATCH) ? BLUE_CACHE_NO : bingeWatchWidth);
        }
        bodyLayoutParams.height = height;
        view.setLayoutParams(bodyLayoutParams);
    }

    /**
     * Rebuilds the section order: header progress, history, binge-watch, recommend title, one
     * middle section, then one footer. The recommend title is added only while the network is
     * connected, so without network the middle section follows the cards directly.
     */
    public void setTypeList() {
        mTypeList.clear();
        if (isShowHeaderProgress) {
            mTypeList.add(TYPE_VIEW_HEADER_PROGRESS);
        }
        if (mHistoryList.size() > BLUE_CACHE_NO) {
            mTypeList.add(TYPE_VIEW_HISTORY);
        }
        if (mBingeWatchBean != null && mBingeWatchBean.getShortList().size() > BLUE_CACHE_NO) {
            mTypeList.add(TYPE_VIEW_BINGE_WATCH);
        }
        if (NetworkUtils.isConnected(ContextHolder.getContext())) {
            mTypeList.add(TYPE_VIEW_RECOMMEND_TITLE);
        }
        addMiddleView();
        if (isShowFootView) {
            // Picks the footer type with the same priority as getItemViewType; with no footer id
            // set it falls back to TYPE_VIEW_FOOT_LOAD_FAIL.
            if (footerLoadingLayoutResId != INVALID_FOOTER_RES_ID) {
                mTypeList.add(TYPE_VIEW_FOOT_LOADING);
            } else if (footerNoMoreLayoutResId != INVALID_FOOTER_RES_ID) {
                mTypeList.add(TYPE_VIEW_FOOT_NO_MORE);
            } else {
                mTypeList.add(TYPE_VIEW_FOOT_LOAD_FAIL);
            }
        }
    }

    /**
     * Adds exactly one middle section: loading, no data, or the recommend section. When both
     * placeholder flags are set, nothing is added and a warning is logged; the setters below clear
     * one flag when the other is set.
     */
    private void addMiddleView() {
        if (isShowLoadViewLoading || isShowLoadViewNoData) {
            if (isShowLoadViewLoading && !isShowLoadViewNoData) {
                mTypeList.add(TYPE_VIEW_LOAD_LOADING);
            } else if (!isShowLoadViewLoading && isShowLoadViewNoData) {
                mTypeList.add(TYPE_VIEW_LOAD_NO_DATA);
            } else {
                LogUtil.w(TAG, "addMiddleView no viewType!");
            }
        } else {
            mTypeList.add(TYPE_VIEW_RECOMMEND);
        }
    }

    /**
     * Must follow any data update, because this is the only path that rebuilds mTypeList, which
     * isHasType, getItemCount and getItemViewType all read.
     */
    public void notifyData() {
        setTypeList();
        notifyDataSetChanged();
    }

    /**
     * Clears every footer layout id before rebuilding, so a footer setter must be called again to
     * choose the footer's layout.
     */
    public void setShowFootView(boolean show) {
        isShowFootView = show;
        resetFooterResId();
        notifyData();
    }

    /**
     * Turning loading on clears the no-data flag; turning it off leaves the no-data flag as it
     * was.
     */
    public void setShowLoadViewLoading(boolean showLoading) {
        isShowLoadViewLoading = showLoading;
        if (isShowLoadViewLoading) {
            isShowLoadViewNoData = false;
        }
        notifyData();
    }

    /**
     * Turning no data on clears the loading flag; turning it off leaves the loading flag as it
     * was.
     */
    public void setShowLoadViewNoData(boolean showNoData) {
        isShowLoadViewNoData = showNoData;
        if (isShowLoadViewNoData) {
            isShowLoadViewLoading = false;
        }
        notifyData();
    }

    public boolean getShowLoadViewNoData() {
        return isShowLoadViewNoData;
    }

    /**
     * 正在加载占位视图和无数据占位正在使用时，返回mTypeList.size()
     */
    @Override
    public int getItemCount() {
        // 如果是无数据，只有无数据布局
        mItemCount = isShowLoadViewLoading || isShowLoadViewNoData
                ? mTypeList.size() : mTypeList.size() - 1 + mRecommendList.size();
        // Example in recommend mode: sections history, title, recommend and footer (4) with 10
        // items give 4 - 1 + 10 = 13 rows. With an empty recommend list, the recommend section
        // yields no rows at all.
        return mItemCount;
    }

    /**
     * Clears the ids without rebuilding; a later notifyData then picks the load-fail footer type
     * if the footer is shown.
     */
    public void resetFooterResId() {
        footerLoadingLayoutResId = INVALID_FOOTER_RES_ID;
        footerNoMoreLayoutResId = INVALID_FOOTER_RES_ID;
        footerLoadFailLayoutResId = INVALID_FOOTER_RES_ID;
    }

    /**
     * 推荐列表之前的其他视图个数
     *
     * @return 个数
     */
    public int getShowOtherViewNum() {
        // Counts the history, binge-watch and recommend title sections; the header progress
        // section is not counted.
        int realRecommendPosition = BLUE_CACHE_NO;
        if (isHasType(TYPE_VIEW_HISTORY)) {
            realRecommendPosition++;
        }
        if (isHasType(TYPE_VIEW_BINGE_WATCH)) {
            realRecommendPosition++;
        }
        if (isHasType(TYPE_VIEW_RECOMMEND_TITLE)) {
            realRecommendPosition++;
        }
        return realRecommendPosition;
    }

    /**
     * 判断里面是否包含历史或者推荐
     *
     * @param type 历史or推荐
     * @return 判断结果
     */
    public boolean isHasType(int type) {
        // Reads the section list built by the last setTypeList, not the current data; an empty
        // list yields false.
        boolean isHas = false;
        if (ArrayUtil.isEmpty(mTypeList)) {
            return isHas;
        }
        for (Integer item : mTypeList) {
            if (item != null && item == type) {
                return true;
            }
        }
        return isHas;
    }

    /**
     * Positions from the recommend section on are resolved here. The last row is the footer when
     * shown; otherwise the row is loading, no data or a recommendation. Earlier positions read
     * mTypeList directly. When the recommend section is absent getTypePosition returns 0, so
     * placeholder mode relies on the second and third checks. Example: history, title, recommend
     * and footer with 10 items map positions 0 and 1 to their types, 2 to 11 to recommendations
     * and 12 to the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= getTypePosition(TYPE_VIEW_RECOMMEND)
                && (!isShowLoadViewLoading || position >= getTypePosition(TYPE_VIEW_LOAD_LOADING))
                && (!isShowLoadViewNoData || position >= getTypePosition(TYPE_VIEW_LOAD_NO_DATA))) {
            if (isShowFootView && position == getItemCount() - 1) {
                if (footerLoadingLayoutResId != INVALID_FOOTER_RES_ID) {
                    return TYPE_VIEW_FOOT_LOADING;
                } else if (footerNoMoreLayoutResId != INVALID_FOOTER_RES_ID) {
                    return TYPE_VIEW_FOOT_NO_MORE;
                } else {
                    return TYPE_VIEW_FOOT_LOAD_FAIL;
                }
            } else if (isShowLoadViewLoading) {
                return TYPE_VIEW_LOAD_LOADING;
            } else if (isShowLoadViewNoData) {
                return TYPE_VIEW_LOAD_NO_DATA;
            } else {
                return TYPE_VIEW_RECOMMEND;
            }
        }
        return mTypeList.get(position);
    }

    public boolean isNotFooterLoadingLayout() {
        return footerLoadingLayoutResId == INVALID_FOOTER_RES_ID;
    }

    /**
     * Tags the row for instrumentation on partial binds too; the super call delegates to the
     * two-argument bind, which tags it again.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Only stores the flag; the header progress section appears after the next setTypeList.
     */
    public void setShowHeaderProgress(boolean isRefreshAll) {
        isShowHeaderProgress = isRefreshAll;
    }

    /**
     * An invalid id here hides the footer entirely, while the no-more and load-fail setters always
     * show it.
     */
    public void setFooterLoadingLayoutResId(int layoutResId) {
        // 重置所有的footerId
        resetFooterResId();
        isShowFootView = INVALID_FOOTER_RES_ID != layoutResId;
        footerLoadingLayoutResId = layoutResId;
        notifyData();
    }

    public void setFooterNoMoreLayoutResId(int layoutResId) {
        resetFooterResId();
        isShowFootView = true;
        footerNoMoreLayoutResId = layoutResId;
        notifyData();
    }

    public void setFooterLoadFailLayoutResId(int layoutResId) {
        resetFooterResId();
        isShowFootView = true;
        footerLoadFailLayoutResId = layoutResId;
        notifyData();
    }

    /**
     * Returns the first index of the type, or 0 when the type is absent, which cannot be told
     * apart from a type at index 0.
     */
    public int getTypePosition(int type) {
        for (int i = 0; i < mTypeList.size(); i++) {
            if (mTypeList.get(i) == type) {
                return i;
            }
        }
        return BLUE_CACHE_NO;
    }

    /**
     * Meaningful only while the recommend section exists; otherwise it returns the position
     * unchanged.
     */
    public int getRecommendPosition(int positon) {
        return positon - getTypePosition(TYPE_VIEW_RECOMMEND);
    }

    /**
     * 过滤上架短剧
     *
     * @param tmpList originalList
     */
    private void filtrationList(List<ShortPlayDetail> tmpList) {
        // Removes delisted entries in place through the iterator, so the list passed in, the
        // bean's own short list, is changed and must be mutable.
        for (Iterator<ShortPlayDetail> iterator = tmpList.iterator(); iterator.hasNext(); ) {
            ShortPlayDetail item = iterator.next();
            // 通过状态判断是否删除，status=0 下架
            if (item.getStatus() == STATE_TYPE_DELIST) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns the first history entry via ArrayUtil.get, whose result the recommend bind treats as
     * possibly null.
     */
    public ShortPlayDetail getHistoryItem() {
        return ArrayUtil.get(mHistoryList, BLUE_CACHE_NO);
    }

    public BingeWatchResponse.BingeWatchData getBingeWatchData() {
        return mBingeWatchBean;
    }

    public ShortPlayDetail getRecommendItem(int position) {
        int realRecommendPosition =  getRecommendPosition(position);
        return ArrayUtil.get(mRecommendList, realRecommendPosition);
    }

    /**
     * Returns the adapter's own list, so changes made by the caller show up in the adapter.
     */
    public List<ShortPlayDetail> getHistoryList() {
        return mHistoryList;
    }

    public List<ShortPlayDetail> getRecommendList() {
        return mRecommendList;
    }

    public void setOnItemClickedListener(ItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Keeps at most one item; null empties the history, so the next setTypeList drops the row.
     */
    public void updateHistoryList(ShortPlayDetail historyItemInfo) {
        mHistoryList.clear();
        if (historyItemInfo != null) {
            mHistoryList.add(historyItemInfo);
        }
    }

    public void updateBingeWatchData(BingeWatchResponse.BingeWatchData bingeWatchInfo) {
        // A null argument leaves the previous bean in place; clearBingeWatchData removes it.
        if (bingeWatchInfo != null) {
            mBingeWatchBean = bingeWatchInfo;
            if (!ArrayUtil.isEmpty(bingeWatchInfo.getShortList())) {
                filtrationList(bingeWatchInfo.getShortList());
            }
        }
    }

    /**
     * Only clears the bean; notifyData is still needed to drop the row.
     */
    public void clearBingeWatchData() {
        mBingeWatchBean = null;
    }

    public void updateRecommendList(List<ShortPlayDetail> recommendList) {
        // Null or empty input keeps the old list instead of clearing it.
        if (!ArrayUtil.isEmpty(recommendList)) {
            mRecommendList.clear();
            mRecommendList.addAll(recommendList);
        }
    }

    /**
     * Null clears the options, which removes the count from the filter title on the next bind.
     */
    public void updateCacheCategoryFilterList(List<CategoryFilter.Option> data) {
        mCacheCategoryFilterData.clear();
        if (data != null) {
            mCacheCategoryFilterData.addAll(data);
        }
    }

    public void loadRecommendList(List<ShortPlayDetail> recommendList) {
        // Empty or null input changes nothing and sends no notification.
        if (!ArrayUtil.isEmpty(recommendList)) {
            // Captures the old last position before appending; that row is notified as changed and
            // the rows after it as inserted. Example: 13 rows before and 10 new items give
            // startPosition 12, a count of 23 and rows 13 to 22 inserted.
            int startPosition = getItemCount() - 1;
            mRecommendList.addAll(recommendList);
            // When a footer is shown, the old last row was the footer and now maps to a
            // recommendation, so it is rebound as changed.
            notifyItemChanged(startPosition);
            notifyItemRangeInserted(startPosition + 1, getItemCount() - 1 - startPosition);
            LogUtil.i(TAG, "loadRecommendList startPosition " + startPosition);
            LogUtil.i(TAG, "getItemCount " + getItemCount());
        }
    }

    /**
     * 频道页底部加载中
     */
    @Keep
    public static class FootLoadingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Footer holders keep no view references; their layouts come from the footer layout ids.
         */
        public FootLoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * 底部加载失败
     */
    @Keep
    public static class FootLoadFailViewHolder extends RecyclerView.ViewHolder {
        public FootLoadFailViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * 顶部进度条
     */
    @Keep
    public static class HeaderProgressHolder extends RecyclerView.ViewHolder {
        public HeaderProgressHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * 底部显示无更多
     */
    @Keep
    public static class FootNoMoreViewHolder extends RecyclerView.ViewHolder {

        public FootNoMoreViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * 频道加载中
     */
    @Keep
    public static class LoadViewLoadingViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llLoading;

        /**
         * llLoading is the view that setViewHeight resizes.
         */
        public LoadViewLoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            llLoading = itemView.findViewById(R.id.ll_loading);
        }
    }

    /**
     * 频道加载无数据
     */
    @Keep
    public static class LoadViewNoDataViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llNoData;
        public HwButton btnFilterReset;

        /**
         * llNoData is resized by setViewHeight, and btnFilterReset forwards clicks with a null
         * detail.
         */
        public LoadViewNoDataViewHolder(@NonNull View itemView) {
            super(itemView);
            llNoData = itemView.findViewById(R.id.ll_filter_no_data);
            btnFilterReset = itemView.findViewById(R.id.btn_filter_reset);
        }
    }

    /**
     * 频道推荐标题项
     */
    @Keep
    public static class RecommendTitleViewHolder extends RecyclerView.ViewHolder {
        public HwTextView tvRecommendTitle;
        public HwTextView tvFilter;

        /**
         * tvFilter shows the filter label with the option count and forwards clicks with a null
         * detail.
         */
        public RecommendTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            tvRecommendTitle = itemView.findViewById(R.id.tv_recommend_title);
            tvFilter = itemView.findViewById(R.id.tv_filter);
        }
    }

    /**
     * 推荐项
     */
    @Keep
    public static class RecommendItemViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout clContent;
        public HwImageView ivCoverUrl;
        public HwTextView tvShortPlayName;
        public HwTextView tvRecommendTip;

        public RecommendItemViewHolder(@NonNull View itemView) {
            super(itemView);
            clContent = itemView.findViewById(R.id.cl_content);
            ivCoverUrl = itemView.findViewById(R.id.iv_coverUrl);
            tvShortPlayName = itemView.findViewById(R.id.tv_shortPlayName);
            tvRecommendTip = itemView.findViewById(R.id.tv_tip);
        }

        /**
         * Releases the cover image through CoverImageUtil.
         */
        public void releaseDrawable() {
            CoverImageUtil.release(ivCoverUrl);
        }
    }

    /**
     * 追剧项
     */
    @Keep
    public static class BingeWatchViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llBingeContain;
        public HwTextView tvBingeTotal;
        public HwImageView ivCoverUrlOne;
        public HwImageView ivCoverUrlTwo;
        public HwImageView ivCoverUrlThree;
        public HwImageView ivCoverUrlFour;

        public BingeWatchViewHolder(@NonNull View itemView) {
            super(itemView);
            llBingeContain = itemView.findViewById(R.id.ll_binge_contain);
            tvBingeTotal = itemView.findViewById(R.id.tv_binge_total);
            ivCoverUrlOne = itemView.findViewById(R.id.iv_coverUrl_one);
            ivCoverUrlTwo = itemView.findViewById(R.id.iv_coverUrl_two);
            ivCoverUrlThree = itemView.findViewById(R.id.iv_coverUrl_three);
            ivCoverUrlFour = itemView.findViewById(R.id.iv_coverUrl_four);

        }

        /**
         * Releases all four cover slots, including the fourth, which this adapter never loads.
         */
        public void releaseDrawable() {
            CoverImageUtil.release(ivCoverUrlOne);
            CoverImageUtil.release(ivCoverUrlTwo);
            CoverImageUtil.release(ivCoverUrlThree);
            CoverImageUtil.release(ivCoverUrlFour);
        }
    }

    /**
     * 历史记录详情项
     */
    @Keep
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public HwTextView rvHistoryTitle;
        public HwTextView tvMore;
        public LinearLayout llHistoryCard;
        public HwImageView ivCardBg;
        public HwImageView ivCoverUrl;
        public HwTextView tvShortPlayName;
        public HwTextView tvEpisodeCount;
        public HwTextView tvSign;
        public HwTextView tvOrder;
        public HwTextView tvContinueWatch;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            rvHistoryTitle = itemView.findViewById(R.id.rv_history_title);
            tvMore = itemView.findViewById(R.id.tv_more);
            llHistoryCard = itemView.findViewById(R.id.ll_channel_history_card);
            ivCardBg = itemView.findViewById(R.id.iv_channel_history_card_bg);
            ivCoverUrl = itemView.findViewById(R.id.iv_coverUrl);
            tvShortPlayName = itemView.findViewById(R.id.tv_shortPlayName);
            tvEpisodeCount = itemView.findViewById(R.id.tv_episodeCount);
            tvSign = itemView.findViewById(R.id.tv_short_play_sign);
            tvOrder = itemView.findViewById(R.id.tv_order);
            tvContinueWatch = itemView.findViewById(R.id.tv_continue_watch);
        }

        /**
         * Releases the card background and the cover, the two images the history bind loads.
         */
        public void releaseDrawable() {
            CoverImageUtil.release(ivCardBg);
            CoverImageUtil.release(ivCoverUrl);
        }
    }

    /**
     * item的监听事件
     */
    public interface ItemClickListener {
        /**
         * item的监听事件
         */
        void onItemClicked(View view, ShortPlayDetail shortPlayDetail);
    }
}
