/*
 * Binds one app-recommendation row in a RecyclerView and acts as the view side of a download
 * contract. initView stores the AgAppInfo, loads the icon with Glide, fills text and layout by
 * item type, restores the download button from the info's saved status, and wires click handlers.
 * A presenter for the item is built on a pool thread and handed back on the UI thread, and it is
 * kept only if the holder still shows the same info object. Click handlers forward to that
 * presenter, open the app detail page or launch the app, and report to a weakly held adapter
 * listener. The presenter calls the AppDownloadView methods to move the button through wait,
 * download, pause, install and complete states, and a mobile-data dialog's answer is reported as
 * an event before the presenter is told to go on.
 */
package com.huawei.intelligent.component.agcardservice.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.agcardservice.AgAppCache;
import com.huawei.intelligent.component.agcardservice.AgAppHelper;
import com.huawei.intelligent.component.agcardservice.adapter.AgAppAdapter;
import com.huawei.intelligent.component.agcardservice.utils.AgdUtils;
import com.huawei.intelligent.component.agcardservice.view.customize.DownloadAppProgressButton;
import com.huawei.intelligent.component.contentservice.inner.common.bean.AppDownloadContract;
import com.huawei.intelligent.component.contentservice.inner.common.bean.PromotionModeEnum;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.AppOpenHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.AppUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ParseAgDataUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.AgAppDownloadManager;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils.GsonUtil;
import com.huawei.intelligent.component.library.OrientationUtil;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import unnamed.BooleanTagLogger;

/**
 * One holder is reused across binds, so per-item state in the fields below is overwritten by
 * initView rather than created fresh, and views that only some item types look up stay null for
 * the other types.
 */
@Keep
public class AgAppItemHolder extends RecyclerView.ViewHolder implements AppDownloadContract.AppDownloadView {

    public static final String TAG = "AgAppItemHolder";

    public HwImageView mAppIcon;

    public HwTextView mAppName;

    public HwTextView mAppDescription;

    public HwTextView mAppCategory;

    public HwTextView mAppTag;

    public Context mContext;

    /**
     * Defaults to true. In dark save mode this flag decides whether the name gets the dark-mode
     * color, and it is passed to the progress button on every bind, so it must be set before
     * initView to take effect.
     */
    public boolean mIsDarkStatus = true;

    /**
     * Defaults to true and is read only for item type 3. True hides the divider and adds bottom
     * padding; false shows the divider and zeroes all padding.
     */
    public boolean mIsRemoveDivider = true;

    public int mItemType;

    /**
     * Compared by reference in setAgdHelper to tell whether a presenter built off the UI thread
     * still belongs to the current binding.
     */
    public AgAppInfo mAgAppInfo;

    /**
     * Stays null until the pool task for a binding posts back. The click handlers and the two
     * dialog entry points return early while it is null.
     */
    public AppDownloadContract.AppDownloadPresenter mAppDownloadPresenter;

    /**
     * Position from the last initView; the progress-button click reports this field rather than a
     * captured argument.
     */
    public int mAgAdModelPosition;

    public DownloadAppProgressButton mProgressButton;

    public View mAppItemLayout;

    /**
     * Held weakly so the holder does not keep the adapter's listener alive. Each callback helper
     * skips silently when the reference itself or its target is null.
     */
    public WeakReference<AgAppAdapter.ItemEventListener> mItemEventListener;

    public View mDividerView;

    public LinearLayout mLinearName;

    public ImageView mIvDownload;

    /**
     * The download button is looked up for every type and has setTextSize called on it with no
     * null check, so every layout passed in must contain download_app_widget.
     */
    public AgAppItemHolder(@NonNull View itemView, @NonNull Context context, int itemType) {
        super(itemView);
        this.mContext = context;
        mAppIcon = (HwImageView) itemView.findViewById(R.id.app_icon);
        mAppName = (HwTextView) itemView.findViewById(R.id.app_name);
        mProgressButton = (DownloadAppProgressButton) itemView.findViewById(R.id.download_app_widget);
        mAppItemLayout = itemView.findViewById(R.id.app_layout);
        // 设置ItemType
        mItemType = itemType;
        // Only type 3 looks up category, description and divider, and initView touches them only
        // for that type.
        if (mItemType == 3) {
            mAppCategory = (HwTextView) itemView.findViewById(R.id.app_category);
            mAppDescription = (HwTextView) itemView.findViewById(R.id.app_description);
            mDividerView = itemView.findViewById(R.id.divider_item);
        }
        // Type 1 also gets the name row, tag and download icon, plus 13dip button text. Every
        // other type uses 12dip, and showButtonProgress reapplies the same sizes on each bind.
        if (mItemType == 1) {
            mProgressButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
            mLinearName = (LinearLayout) itemView.findViewById(R.id.linear_name);
            mAppTag = (HwTextView) itemView.findViewById(R.id.app_tag);
            mIvDownload = (ImageView) itemView.findViewById(R.id.iv_download);
        } else {
            mProgressButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        }
    }

    /**
     * Makes an operator row act as one tap target. It strips listeners, clickability and focus
     * from the button, the icon and, for type 1, the name row, then routes the whole row to
     * onOperatorItemClick. initView attached listeners to those views just before calling this, so
     * it has to run after them to override them.
     */
    private void setClickListenerForInstalledOperatorItem(final int position) {
        // 维护下载进入
        if (mProgressButton != null) {
            mProgressButton.setOnClickListener(null);
            mProgressButton.setClickable(false);
            mProgressButton.setFocusable(false);
        }
        // 维护icon进入
        mAppIcon.setOnClickListener(null);
        mAppIcon.setClickable(false);
        mAppIcon.setFocusable(false);

        if (mItemType == 1) {
            // 维护名称进入
            mLinearName.setOnClickListener(null);
            mLinearName.setClickable(false);
            mLinearName.setFocusable(false);
        }
        // item保持正常逻辑
        mAppItemLayout.setClickable(true);
        mAppItemLayout.setFocusable(true);
        mAppItemLayout.setOnClickListener(view -> onOperatorItemClick(position, view));
    }

    /**
     * Chooses how an operator row reacts to taps, based on the promotion mode parsed from the
     * info. A raw value with no matching mode gives null, and this returns with the listeners from
     * initView left as they are.
     */
    private void setClickListenerForOperatorItem(final int position) {
        PromotionModeEnum promotionModeEnum = getPromotionMode();
        if (promotionModeEnum == null) {
            return;
        }
        switch (promotionModeEnum) {
            // To-promote always collapses the row to a single tap target.
            case PROMOTION_MODE_TO_PROMOTE:
                setClickListenerForInstalledOperatorItem(position);
                break;
            // The plain pull-new mode only reattaches a name-row listener that presses the
            // download button, for type 1.
            case PROMOTION_MODE_LAXIN:
                if (mItemType == 1) {
                    mLinearName.setOnClickListener(view -> onLinearNameClick(view));
                }
                break;
            case PROMOTION_MODE_LAXIN_AVIGATION:
                // The navigation variant collapses the row only when the package is installed;
                // otherwise type 1 name taps press the download button.
                if (AgdUtils.isAppExist(mAgAppInfo.getPackageName())) {
                    setClickListenerForInstalledOperatorItem(position);
                } else if (mItemType == 1) {
                    mLinearName.setOnClickListener(view -> onTagClick(view));
                }
                break;
            default:
                break;
        }
    }

    private void setProgressButtonClickListener() {
        // A fresh lambda is attached on every bind through showButtonProgress, so the button never
        // keeps a listener from an earlier binding.
        mProgressButton.setOnClickListener(view -> onProgressButtonClick(view));
    }

    /**
     * An illegal URL goes straight to the placeholder and no Glide request is started. Otherwise
     * the load uses the application context, so the request is not tied to an activity or fragment
     * lifecycle. It decodes to RGB_565, 2 bytes per pixel instead of 4, and center-crops before
     * rounding so the corner radius applies to the cropped bounds.
     */
    private void setAppIcon(String iconUrl, ImageView imageView) {
        if(!Utils.isUrlLegal(iconUrl)){
            LogUtil.w(TAG, "iconUrl is unavailable");
            imageView.setImageResource(R.drawable.card_loading_image_radius_12dp);
            return;
        }
        RequestOptions glideRequestOptions = new RequestOptions()
                .placeholder(R.drawable.card_loading_image_radius_12dp)
                .format(DecodeFormat.PREFER_RGB_565)
                .error(R.drawable.card_loading_image_radius_12dp)
                .transform(new CenterCrop(),
                        new RoundedCorners(ResourceUtil.getDimensionPixelSize(R.dimen.ui_12_dp)));
        Glide.with(HiBoardAppUtils.getInstance().getAppContext()).load(iconUrl)
                .apply(glideRequestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object obj, Target<Drawable> target,
                                                boolean b) {
                        LogUtil.e(TAG, "setAppIcon, onLoadFailed");
                        if (e != null) {
                            LogUtil.e(TAG, "setIcon() onException()");
                        }
                        // Returning true tells Glide this listener consumed the failure.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object obj, Target<Drawable> target,
                                                   DataSource dataSource, boolean b) {
                        Drawable drawable = resource;
                        LogUtil.i(TAG, "iconUrl =" + obj + "; isFirstResource = " + b);
                        // Returning false lets Glide deliver the drawable to the target as usual.
                        return false;
                    }
                }).into(imageView);
    }

    /**
     * Restores the button from the status saved on the info rather than waiting for a presenter
     * callback, so a rebound row shows its state at once. App status type 1 goes to the install
     * branch, 2 to the download branch, and any other value to the initial state keyed by package
     * name.
     */
    private void setInitStatus() {
        switch (mAgAppInfo.getAppStatusType()) {
            case 1:
                setInitInstallStatus();
                break;
            case 2:
                setInitDownloadStatus();
                break;
            default:
                mProgressButton.initDownloadBtnState(mAgAppInfo.getPackageName());
                break;
        }
    }

    private void setInitInstallStatus() {
        // Only status 1 and 2 are recognized in the install branch; every other value resets the
        // button to its initial state.
        if (mAgAppInfo.getStatus() == 1) {
            // 安装中
            mProgressButton.setInstallingState();
        } else if (mAgAppInfo.getStatus() == 2) {
            // 已安装
            mProgressButton.setCompleteState();
        } else {
            // 初始状态
            mProgressButton.initDownloadBtnState(mAgAppInfo.getPackageName());
        }
    }

    private void setInitDownloadStatus() {
        // Progress is set before the state, so the paused, waiting and downloading states all
        // start from the saved value.
        mProgressButton.setProgress(mAgAppInfo.getProgress());
        // Status 2 with progress 100 shows installing rather than a full bar, and status 2 with
        // progress 40 shows downloading at 40. Status -1 and 6 both show paused, 0 shows waiting,
        // and anything else resets.
        if (mAgAppInfo.getStatus() == -1 || mAgAppInfo.getStatus() == 6) {
            // 暂停
            mProgressButton.setPauseState(mAgAppInfo.getProgress());
        } else if (mAgAppInfo.getStatus() == 2) {
            // 下载中
            if (mAgAppInfo.getProgress() == 100) {
                // 等待安装
                mProgressButton.setInstallingState();
            } else {
                mProgressButton.setDownloadState(mAgAppInfo.getProgress());
            }
        } else if (mAgAppInfo.getStatus() == 0) {
            // 等待下载
            mProgressButton.setWaitDownload(mAgAppInfo.getProgress());
        } else {
            // 初始状态
            mProgressButton.initDownloadBtnState(mAgAppInfo.getPackageName());
        }
    }

    /**
     * Must be called on every bind. The presenter task is submitted before mAgAppInfo is assigned,
     * but its result is checked later on the UI thread against this field, so the assignment below
     * is the value it is matched with.
     */
    public void initView(AgAppInfo appInfo, int position) {
        // 初始化AgdHelper
        initAgdHelper(appInfo);
        // 设置应用信息
        mAgAppInfo = appInfo;
        mAgAdModelPosition = position;
        // 设置应用icon
        setAppIcon(appInfo.getIcon(), mAppIcon);
        // 设置应用名称
        if (mAppName.getText() == null || !mAppName.getText().toString().equals(appInfo.getName())) {
            mAppName.setText(appInfo.getName());
        }

        // 应用名称改造部分
        if (Utils.isDarkSaveMode(HiBoardAppUtils.getInstance().getAppContext())) {
            // In dark save mode the name is recolored only when the holder's dark flag is set.
            if (mIsDarkStatus) {
                mAppName.setTextColor(OrientationUtil
                        .getResources()
                        .getColor(R.color.agd_dark_mode_policy_color));
            }
        }
        // 类别样式
        if (mItemType == 3) {
            mAppCategory.setText(mAgAppInfo.getKindName());
            mAppDescription.setText(mAgAppInfo.getMemo());
            // A hidden divider is replaced by 24dp bottom padding. The shown case clears all four
            // paddings, discarding any left, top and right padding from the layout.
            if (mIsRemoveDivider) {
                // 隐藏分割线
                mDividerView.setVisibility(View.GONE);
                mAppItemLayout.setPadding(mAppItemLayout.getPaddingLeft(), mAppItemLayout.getPaddingTop(),
                        mAppItemLayout.getPaddingRight(), OrientationUtil.getResources()
                                .getDimensionPixelOffset(R.dimen.ui_24_dp));
            } else {
                // 显示分割线
                mDividerView.setVisibility(View.VISIBLE);
                mAppItemLayout.setPadding(0, 0, 0, 0);
            }
        }
        // 设置下载按钮
        showButtonProgress();
        // 设置item的点击事件
        mAppItemLayout.setOnClickListener(view -> onAppItemClick(appInfo, position, view));
        if (mItemType == 1) {
            setTitleName();
            mLinearName.setOnClickListener(view -> onNameAreaClick(view));
        } else {
            // For types other than 1 these views are only found if the layout happens to be type
            // 1, so the null checks turn the hide into a no-op otherwise.
            if (mAppTag != null) {
                mAppTag.setVisibility(View.GONE);
            }
            if (mIvDownload != null) {
                mIvDownload.setVisibility(View.GONE);
            }
        }
        mAppIcon.setContentDescription(mAgAppInfo.getName());
        mAppIcon.setOnClickListener(view -> onAppIconClick(appInfo, position, view));
        // Runs last so that its listener changes override the ones set above.
        setClickListenerForOperatorItem(position);
    }

    /**
     * Decides whether the tag text and download icon sit beside the name, or the tag is dropped
     * and the icon moves into the name's compound drawable.
     */
    private void setTitleName() {
        boolean isBigShowMode = ResourceUtil.isBigShowMode(HiBoardAppUtils.getInstance().getAppContext());
        BooleanTagLogger.logWithBoolean("setTitleName, isBigShowMode is ", isBigShowMode, TAG);
        // An empty tag text or big-show mode drops the tag at once, without measuring.
        if (TextUtils.isEmpty(mAgAppInfo.getTagTxt()) || isBigShowMode) {
            LogUtil.i(TAG, "setTitleName, tagTxt is empty or is BigShowMode");
            mAppTag.setVisibility(View.GONE);
            mIvDownload.setVisibility(View.GONE);
            setAppNameDrawable(mAppName);
            return;
        }
        mAppTag.setVisibility(View.VISIBLE);
        // The separate icon view is shown only when getDownloadIconState allows it, even though
        // the tag itself is visible.
        mIvDownload.setVisibility(getDownloadIconState() ? View.VISIBLE : View.GONE);

        if (mAppTag.getText() == null || !mAppTag.getText().toString().equals(mAgAppInfo.getTagTxt())) {
            mAppTag.setText(mAgAppInfo.getTagTxt());
        }
        // Clears any icon drawn into the name by an earlier bind, since the separate icon view now
        // carries it.
        mAppName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (Utils.isDarkMode(HiBoardAppUtils.getInstance().getAppContext())) {
            mIvDownload.setImageResource(R.drawable.ic_download_dark);
        } else {
            mIvDownload.setImageResource(R.drawable.ic_download_light);
        }
        // 超过宽度隐藏标签
        if (mAppTag.getVisibility() == View.VISIBLE) {
            // A spec of size 0 with UNSPECIFIED asks the name row for its natural width with no
            // limit.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // 测量名称区域所需的宽度
            mLinearName.measure(widthMeasureSpec, widthMeasureSpec);
            int nameLinearMeasureWidth = mLinearName.getMeasuredWidth();
            int nameLinearWidth = mLinearName.getWidth();
            // If the row wants 320px but was laid out at 280px, the tag and icon are hidden and
            // the icon goes back into the name. A laid-out width of 0 means the row has not been
            // sized by its parent yet, and in that case the tag is kept.
            if (nameLinearMeasureWidth > nameLinearWidth && nameLinearWidth != 0) {
                mAppTag.setVisibility(View.GONE);
                mIvDownload.setVisibility(View.GONE);
                setAppNameDrawable(mAppName);
            }
        }
    }

    /**
     * Draws the download icon inside the name text. The icon is cleared when getDownloadIconState
     * says no icon; otherwise only type 1 gets it, and other types are left unchanged. The slots
     * used are absolute left and right, so direction is checked by hand: left in right-to-left
     * layouts and right otherwise, which keeps the icon after the name in reading order.
     */
    private void setAppNameDrawable(HwTextView hwTextView) {
        if (!getDownloadIconState()) {
            hwTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        }
        if (mItemType != 1) {
            return;
        }
        if (Utils.isDarkMode(HiBoardAppUtils.getInstance().getAppContext())) {
            if (LanguageUtil.isRtl()) {
                hwTextView.setCompoundDrawablesWithIntrinsicBounds(OrientationUtil.getResources().getDrawable(R.drawable.ic_download_dark), null, null, null);
                return;
            }
            hwTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, OrientationUtil.getResources().getDrawable(R.drawable.ic_download_dark), null);
        } else {
            if (LanguageUtil.isRtl()) {
                hwTextView.setCompoundDrawablesWithIntrinsicBounds(OrientationUtil.getResources().getDrawable(R.drawable.ic_download_light), null, null, null);
                return;
            }
            hwTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, OrientationUtil.getResources().getDrawable(R.drawable.ic_download_light), null);
        }
    }

    /**
     * Operator rows, those with a non-empty pos, look at the promotion mode first. An unknown mode
     * or any unlisted constant always shows the icon, to-promote never does, and the two pull-new
     * modes fall through. All remaining cases show the icon only when the package is not
     * installed, so a non-operator row for an installed app returns false.
     */
    private boolean getDownloadIconState() {
        if (isOperatorItem()) {
            PromotionModeEnum promotionMode = getPromotionMode();
            if (promotionMode == null) {
                return true;
            }
            switch (promotionMode) {
                case PROMOTION_MODE_TO_PROMOTE:
                    return false;
                case PROMOTION_MODE_LAXIN:
                case PROMOTION_MODE_LAXIN_AVIGATION:
                    break;
                default:
                    return true;
            }
        }
        return !AppOpenHelper.checkAppExist(itemView.getContext(), mAgAppInfo.getPackageName());
    }

    /**
     * 点击progressButton
     */
    private void performClickProgressButton() {
        // Routes name and tag taps through the button's own listener, so they behave exactly like
        // a button press, reporting included.
        mProgressButton.performClick();
    }
    private boolean isOperatorItem() {
        // Any non-empty pos marks the row as an operator item.
        return !ParseAgDataUtil.isNullOrEmpty(mAgAppInfo.getPos());
    }

    private void onTagClick(View view) {
        performClickProgressButton();
    }

    private void onNameAreaClick(View view) {
        performClickProgressButton();
    }

    /**
     * When the presenter reports the app as installed, the row tap is handled as a button press.
     * Otherwise the download callback is registered first and then the detail page is opened. The
     * listener is notified in both cases, after the action.
     */
    private void onAppItemClick(AgAppInfo appInfo, int position, View itemView) {
        LogUtil.i(TAG, "mAppItemLayout click");
        if (mAppDownloadPresenter == null) {
            LogUtil.i(TAG, "mAppItemLayout click, mAppDownloadPresenter is null, return");
            return;
        }
        if (mAppDownloadPresenter.getAgdDownloadStatus() == AgAppHelper.DownloadStatus.INSTALLED) {
            mAppDownloadPresenter.onDownloadButtonClick();
        } else {
            registerDownloadCallback();
            AgAppCache.SingletonHolder.INSTANCE.openAppDetail(mContext, appInfo);
        }
        onItemEventCallBack(appInfo, position);
    }

    /**
     * icon 点击事件
     *
     * @param view 点击的应用Icon
     */
    private void onAppIconClick(AgAppInfo appInfo, int position, View view) {
        // Unlike the row tap, the icon always opens the detail page whatever the install state,
        // and it notifies the listener before opening it.
        LogUtil.i(TAG, "mAppIcon click");
        registerDownloadCallback();
        onIconEventCallBack(appInfo, position);
        AgAppCache.SingletonHolder.INSTANCE.openAppDetail(mContext, appInfo);
    }

    /**
     * 任务进度按钮的点击事件
     */
    private void onProgressButtonClick(View view) {
        // The presenter handles the press first, and the status passed to the listener is read
        // afterwards, so it is whatever the presenter holds at that point. An installed
        // non-operator app is then launched directly. Otherwise, when the installed app-market
        // version fails checkSupportInstall, the detail page is opened as well.
        LogUtil.i(TAG, "mProgressButton click");
        if (mAppDownloadPresenter == null) {
            LogUtil.i(TAG, "mProgressButton click, mAppDownloadPresenter is null, return");
            return;
        }
        mAppDownloadPresenter.onDownloadButtonClick();
        final AgAppHelper.DownloadStatus status = (AgAppHelper.DownloadStatus) mAppDownloadPresenter.getAgdDownloadStatus();
        onButtonEventCallBack(mAgAppInfo, mAgAdModelPosition, status);
        if (AgdUtils.isAppExist(mAgAppInfo.getPackageName()) && !isOperatorItem()) {
            LogUtil.i(TAG, "setProgressButtonClickListener, " + mAgAppInfo.getPackageName() + " is installed");
            // 运营位除外
            AppUtil.launchApp(mAgAppInfo.getPackageName());
            return;
        }
        // 检测应用商店版本是否支持拉新安装
        int appMarketVersionCode = Utils.getAppVersionCode(HiBoardAppUtils.getInstance().getAppContext(), "com.huawei.appmarket");
        if (!AgdUtils.checkSupportInstall(appMarketVersionCode)) {
            LogUtil.i(TAG, "setProgressButtonClickListener, App market versionCode is not support install");
            AgAppCache.SingletonHolder.INSTANCE.openAppDetail(mContext, mAgAppInfo);
        }
    }

    /**
     * The three callback helpers share one pattern: they do nothing when no listener reference was
     * set or the listener has been collected.
     */
    private void onItemEventCallBack(AgAppInfo appInfo, int position) {
        if (mItemEventListener == null) {
            return;
        }
        AgAppAdapter.ItemEventListener listener = mItemEventListener.get();
        if (listener != null) {
            listener.onItemClick(appInfo, position);
        }
    }

    private void onIconEventCallBack(AgAppInfo appInfo, int position) {
        if (mItemEventListener == null) {
            return;
        }
        AgAppAdapter.ItemEventListener listener = mItemEventListener.get();
        if (listener != null) {
            listener.onIconClick(appInfo, position);
        }
    }

    private void onButtonEventCallBack(AgAppInfo appInfo, int position, AgAppHelper.DownloadStatus status) {
        if (mItemEventListener == null) {
            return;
        }
        AgAppAdapter.ItemEventListener listener = mItemEventListener.get();
        if (listener != null) {
            listener.onButtonClick(appInfo, position, status);
        }
    }

    public void onViewRecycled() {

    }


    /**
     * Used only when an operator row collapses to one tap target. Nothing happens while the
     * presenter is still null. Otherwise the listener gets a row click and a button click with a
     * fixed INSTALLED status, and only then does the presenter act.
     */
    private void onOperatorItemClick(int position, View view) {
        if (mAppDownloadPresenter == null) {
            LogUtil.i(TAG, "operator item click, mAppDownloadPresenter is null, return");
            return;
        }
        onItemEventCallBack(mAgAppInfo, position);
        onButtonEventCallBack(mAgAppInfo, position, AgAppHelper.DownloadStatus.INSTALLED);
        // 执行下载按钮的点击逻辑
        mAppDownloadPresenter.onDownloadButtonClick();
    }

    /**
     * Read on the next initView; changing it does not restyle a row that is already bound.
     */
    public void setRemoveDivider(boolean removeDivider) {
        this.mIsRemoveDivider = removeDivider;
    }

    private void showButtonProgress() {
        // Rebuilds the button fully on each bind: it is made visible and given the saved progress
        // and the dark flag before setInitStatus picks its state.
        mProgressButton.setVisibility(View.VISIBLE);
        mProgressButton.setProgress(mAgAppInfo.getProgress());
        mProgressButton.setDarkStatus(mIsDarkStatus);
        if (mItemType == 1) {
            mProgressButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
        } else {
            mProgressButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        }
        setInitStatus();
        setProgressButtonClickListener();
    }

    /**
     * Like the divider flag, this only affects rows bound after the call.
     */
    public void setDarkStatus(boolean darkStatus) {
        this.mIsDarkStatus = darkStatus;
    }

    /**
     * Replaces any earlier listener reference; passing null turns off all listener callbacks.
     */
    public void setItemClickListener(WeakReference<AgAppAdapter.ItemEventListener> itemClickListener) {
        this.mItemEventListener = itemClickListener;
    }

    /**
     * 协议校验错误时再次触发应用点击处理
     */
    @Override
    public void setProtocolError() {
        LogUtil.i(TAG, "enter setProtocolError");
        // Falls back to opening the detail page for the info bound at the time of the call.
        AgAppCache.SingletonHolder.INSTANCE.openAppDetail(mContext, mAgAppInfo);
    }

    /**
     * 初始化AgdHelper
     *
     * @param appInfo 应用信息
     */
    private void initAgdHelper(AgAppInfo appInfo) {
        ThreadPoolManager.getInstance().submitRunnable(() -> createAgdHelper(appInfo));
    }

    /**
     * Runs on the pool thread. It builds the presenter with this holder as its view and the
     * current item type, then posts the result to the UI thread.
     */
    private void createAgdHelper(AgAppInfo appInfo) {
        Thread.currentThread().setName("initAgdHelper");
        LogUtil.i(TAG, "initAgdHelper, appPackageName:" + appInfo.getPackageName());
        AppDownloadContract.AppDownloadPresenter presenter = new AgAppHelper(this, appInfo, this.mItemType);
        ViewUtils.runOnUiThread(() -> setAgdHelper(appInfo, presenter));
    }

    /**
     * Compares by reference. If the holder was rebound to another info object while the presenter
     * was being built, this presenter is not stored and the field keeps its current value.
     */
    private void setAgdHelper(AgAppInfo appInfo, AppDownloadContract.AppDownloadPresenter presenter) {
        if (mAgAppInfo == appInfo) {
            mAppDownloadPresenter = presenter;
        }
    }

    /**
     * Returns null for a raw value with no matching constant, and every caller treats null as a
     * separate case.
     */
    private PromotionModeEnum getPromotionMode() {
        return PromotionModeEnum.mValueOf(mAgAppInfo.getPromotionMode());
    }

    /**
     * 移动网络下下载提醒
     */
    @Override
    public void startDownloadWithMobileDataDialog() {
        // Skipped while no presenter exists, because the dialog's answer handler calls the
        // presenter. Dialog kind 1 sends its answer to handleStartDownloadDialogResult.
        if (mAppDownloadPresenter == null) {
            return;
        }
        AgAppDownloadManager.getInstance().showDownloadTipDialog(mContext, mAgAppInfo, 1,
                isConfirm -> handleStartDownloadDialogResult(isConfirm));
    }

    /**
     * 网络切换是正在下载的提醒
     */
    @Override
    public void resumeDownloadWithMobileDataNotice() {
        // Same guard as the start dialog; dialog kind 2 sends its answer to
        // handleResumeNoticeResult.
        if (mAppDownloadPresenter == null) {
            return;
        }
        AgAppDownloadManager.getInstance().showDownloadTipDialog(mContext, mAgAppInfo, 2,
                isConfirm -> handleResumeNoticeResult(isConfirm));
    }

    /**
     * Waiting for Wi-Fi is shown as the paused state. Like the other presenter callbacks below, it
     * ignores updates whose package name differs from the bound info's, so a holder rebound to
     * another app does not show the old app's progress.
     */
    @Override
    public void setWaitWifiStatus(int progress, String packageName) {
        if (mProgressButton == null) {
            LogUtil.e(TAG, "setWaitWifiStatus, mProgressButton is null");
            return;
        }
        if (mAgAppInfo == null) {
            LogUtil.e(TAG, "setWaitWifiStatus, mAgAppInfo is null");
            return;
        }
        if (TextUtils.isEmpty(mAgAppInfo.getPackageName())) {
            LogUtil.e(TAG, "setWaitWifiStatus, PackageName is empty");
            return;
        }
        if (mAgAppInfo.getPackageName().equals(packageName)) {
            setPauseStatus(progress, packageName);
        }
    }

    @Override
    public void setWaitDownloadStatus(int progress, String packageName) {
        if (mProgressButton == null) {
            LogUtil.e(TAG, "setWaitDownloadStatus, mProgressButton is null");
            return;
        }
        if (mAgAppInfo == null) {
            LogUtil.e(TAG, "setWaitDownloadStatus, mAgAppInfo is null");
            return;
        }
        if (TextUtils.isEmpty(mAgAppInfo.getPackageName())) {
            LogUtil.e(TAG, "setWaitDownloadStatus, PackageName is empty");
            return;
        }
        if (mAgAppInfo.getPackageName().equals(packageName)) {
            mProgressButton.setWaitDownload(progress);
        }
    }

    @Override
    public void setKeepWait(int progress, String packageName) {
        if (mProgressButton == null) {
            LogUtil.e(TAG, "setKeepWait, mProgressButton is null");
            return;
        }
        if (mAgAppInfo == null) {
            LogUtil.e(TAG, "setKeepWait, mAgAppInfo is null");
            return;
        }
        if (TextUtils.isEmpty(mAgAppInfo.getPackageName())) {
            LogUtil.e(TAG, "setKeepWait, PackageName is empty");
            return;
        }
        if (mAgAppInfo.getPackageName().equals(packageName)) {
            mProgressButton.setKeepWaitStatus(progress);
        }
    }

    /**
     * Every matching progress update is drawn as the downloading state, including a value of 100.
     */
    @Override
    public void updateProgress(int progress, String packageName) {
        if (mProgressButton == null) {
            LogUtil.e(TAG, "updateProgress, mProgressButton is null");
            return;
        }
        if (mAgAppInfo == null) {
            LogUtil.e(TAG, "updateProgress, mAgAppInfo is null");
            return;
        }
        if (TextUtils.isEmpty(mAgAppInfo.getPackageName())) {
            LogUtil.e(TAG, "updateProgress, PackageName is empty");
            return;
        }
        if (mAgAppInfo.getPackageName().equals(packageName)) {
            mProgressButton.setDownloadState(progress);
        }
    }

    @Override
    public void setPauseStatus(int progress, String packageName) {
        if (mProgressButton == null) {
            LogUtil.e(TAG, "setPauseStatus, mProgressButton is null");
            return;
        }
        if (mAgAppInfo == null) {
            LogUtil.e(TAG, "setPauseStatus, mAgAppInfo is null");
            return;
        }
        if (TextUtils.isEmpty(mAgAppInfo.getPackageName())) {
            LogUtil.e(TAG, "setPauseStatus, PackageName is empty");
            return;
        }
        if (mAgAppInfo.getPackageName().equals(packageName)) {
            mProgressButton.setPauseState(progress);
        }
    }

    @Override
    public void setInstallingStatus(String packageName) {
        if (mProgressButton == null) {
            LogUtil.e(TAG, "setInstallingStatus, mProgressButton is null");
            return;
        }
        if (mAgAppInfo == null) {
            LogUtil.e(TAG, "setInstallingStatus, mAgAppInfo is null");
            return;
        }
        if (TextUtils.isEmpty(mAgAppInfo.getPackageName())) {
            LogUtil.e(TAG, "setInstallingStatus, PackageName is empty");
            return;
        }
        if (mAgAppInfo.getPackageName().equals(packageName)) {
            mProgressButton.setInstallingState();
        }
    }

    @Override
    public void setInstalledStatus(String packageName) {
        if (mProgressButton == null) {
            LogUtil.e(TAG, "setInstalledStatus, mProgressButton is null");
            return;
        }
        if (mAgAppInfo == null) {
            LogUtil.e(TAG, "setInstalledStatus, mAgAppInfo is null");
            return;
        }
        if (TextUtils.isEmpty(mAgAppInfo.getPackageName())) {
            LogUtil.e(TAG, "setInstalledStatus, PackageName is empty");
            return;
        }
        if (mAgAppInfo.getPackageName().equals(packageName)) {
            mProgressButton.setCompleteState();
        }
        // The name drawable is refreshed even when the package did not match, since
        // setAppNameDrawable rechecks the install state itself.
        setAppNameDrawable(mAppName);
    }

    @Override
    public void revertDownloadStatus() {
        // The button recomputes its own state instead of being set to a given one.
        mProgressButton.updateDownloadBtnState();
    }

    @Override
    public void cancelDownload() {
        if (mProgressButton == null) {
            LogUtil.e(TAG, "cancelDownload, mProgressButton is null");
            return;
        }
        if (mAgAppInfo == null) {
            LogUtil.e(TAG, "cancelDownload, mAgAppInfo is null");
            return;
        }
        if (TextUtils.isEmpty(mAgAppInfo.getPackageName())) {
            LogUtil.e(TAG, "cancelDownload, PackageName is empty");
            return;
        }
        mProgressButton.updateDownloadBtnState();
    }

    /**
     * Ends the presenter for the current binding, if one has arrived.
     */
    public void release() {
        LogUtil.i(TAG, "enter release");
        if (mAppDownloadPresenter != null) {
            mAppDownloadPresenter.destroy();
        }
    }

    private void registerDownloadCallback() {
        // Before the presenter arrives, registration is skipped.
        if (mAppDownloadPresenter != null) {
            mAppDownloadPresenter.tryRegisterDownloadCallback();
        }
    }

    /**
     * 处理用户点击继续下载事件，true：继续下载，false：预约下载
     *
     * @param status true 继续下载 false 预约下载
     */
    private void handleResumeNoticeResult(boolean status) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("current_page", 128);
        map.put("bot", "03");
        if (status) {
            LogUtil.i(TAG, "resumeDownloadWithMobileDataNotice, onClick to resume download");
            // 点击继续下载
            map.put("slot", "03_03");
            String eventMsg = GsonUtil.toJson(map).orElse("");
            LogUtil.i("AgReportHelper", "eventId is A001, eventMsg is " + eventMsg);
            if (!TextUtils.isEmpty(eventMsg)) {
                ReportHelper.getInstance().reportCommonEvent("A001", eventMsg, 2);
            }
            mAppDownloadPresenter.confirmResume();
            return;
        }
        // 点击预约下载
        LogUtil.i(TAG, "resumeDownloadWithMobileDataNotice, onClick to reserve download");
        map.put("slot", "03_01");
        String eventMsg = GsonUtil.toJson(map).orElse("");
        LogUtil.i("AgReportHelper", "eventId is A001, eventMsg is " + eventMsg);
        if (!TextUtils.isEmpty(eventMsg)) {
            ReportHelper.getInstance().reportCommonEvent("A001", eventMsg, 2);
        }
        mAppDownloadPresenter.onStartToast();
        mAppDownloadPresenter.confirmDownload(4);
    }

    /**
     * 处理用户点击开始下载事件，true：立即下载，false：预约下载
     *
     * @param status true 开始下载 false 预约下载
     */
    private void handleStartDownloadDialogResult(boolean status) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("current_page", 128);
        map.put("bot", "03");
        if (status) {
            // 开始下载
            LogUtil.i(TAG, "startDownloadWithMobileDataDialog, onClick to start download");
            map.put("slot", "03_02");
            String eventMsg = GsonUtil.toJson(map).orElse("");
            LogUtil.i("AgReportHelper", "eventId is A001, eventMsg is " + eventMsg);
            if (!TextUtils.isEmpty(eventMsg)) {
                ReportHelper.getInstance().reportCommonEvent("A001", eventMsg, 2);
            }
            mAppDownloadPresenter.confirmDownload(0);
            return;
        }
        // 预约下载
        LogUtil.i(TAG, "startDownloadWithMobileDataDialog, onClick to reserve download");
        map.put("slot", "03_01");
        String eventMsg = GsonUtil.toJson(map).orElse("");
        LogUtil.i("AgReportHelper", "eventId is A001, eventMsg is " + eventMsg);
        if (!TextUtils.isEmpty(eventMsg)) {
            ReportHelper.getInstance().reportCommonEvent("A001", eventMsg, 2);
        }
        mAppDownloadPresenter.onStartToast();
        mAppDownloadPresenter.confirmDownload(4);
    }

    /**
     * Same effect as the name-area and tag handlers: the tap is forwarded to the download button's
     * listener.
     */
    private void onLinearNameClick(View view) {
        performClickProgressButton();
    }
}
