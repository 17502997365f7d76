package com.huawei.intelligent.component.instantaccess;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.ChangeManager;
import com.huawei.intelligent.component.instantaccess.api.bean.AppView;
import com.huawei.intelligent.component.instantaccess.inner.ad.InstantAccessAd;
import com.huawei.intelligent.component.instantaccess.inner.ad.UpstairsAdHelper;
import com.huawei.intelligent.component.instantaccess.inner.model.DirectServiceInfo;
import com.huawei.intelligent.component.instantaccess.inner.model.ExpressServiceModel;
import com.huawei.intelligent.component.instantaccess.inner.model.InstantAccessAdModel;
import com.huawei.intelligent.component.instantaccess.inner.model.InstantAccessViewModel;
import com.huawei.intelligent.component.instantaccess.inner.model.UpstairsServiceDataBean;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The items of one card (the instant-access card, source 0, or the upstairs card, source 1): its
 * services, each locked one at its place, with the ads at the places they name (counted from 1, a
 * negative place back from the card's size), and a view for each item that the host asks for. A tapped
 * item opens its service; an item's first show is reported once until the repeat index is reset.
 */
public class AccessWorker {
    public static final int TYPE_SERVICE = 0;

    public static final int TYPE_AD = 1;

    private static final String TAG = "AccessWorker";

    private final int source;

    private volatile List<InstantAccessViewModel> items = new ArrayList<>();

    /**
     * The views handed out, by the place of their item.
     */
    private final SparseArray<View> views = new SparseArray<>();

    private volatile boolean running = true;

    private InstantAccessAd.InstantAccessAdListener adListener;

    public AccessWorker(int source) {
        this.source = source;
        AccessManager.getInstance().addWorker(this);
    }

    /**
     * Shows the stored services with the ads that are loaded; the instant-access card then hears of
     * each new ad load (message {@link AccessManager#MSG_ADS}).
     */
    public void loadData() {
        List<UpstairsServiceDataBean> services =
                ServiceDataProvider.getServices(HiBoardAppUtils.getInstance().getAppContext());
        List<InstantAccessAdModel> ads = source == 0 ? UpstairsAdHelper.getInstance().getInstantAccessAds()
                : new ArrayList<>();
        updateModels(services, ads);
        if (source == 0 && adListener == null) {
            adListener = adData -> {
                Message message = Message.obtain();
                message.what = AccessManager.MSG_ADS;
                message.obj = adData;
                ChangeManager.getInstance().notifyMessage(message);
            };
            UpstairsAdHelper.getInstance().registerAccessAdListener(adListener);
        }
    }

    /**
     * Places the services and the ads on the card.
     */
    public synchronized void updateModels(List<UpstairsServiceDataBean> services, List<InstantAccessAdModel> ads) {
        List<ExpressServiceModel> unlocked = new ArrayList<>();
        List<UpstairsServiceDataBean> locked = new ArrayList<>();
        if (services != null) {
            for (UpstairsServiceDataBean service : services) {
                if (service == null) {
                    continue;
                }
                if (service.isLocked() && service.getLockedPosition() >= 0) {
                    locked.add(service);
                } else {
                    unlocked.add(service);
                }
            }
        }
        List<InstantAccessViewModel> placed = new ArrayList<>();
        for (ExpressServiceModel service : unlocked) {
            placed.add(toViewModel(service, null, TYPE_SERVICE));
        }
        locked.sort((first, second) -> Integer.compare(first.getLockedPosition(), second.getLockedPosition()));
        for (UpstairsServiceDataBean service : locked) {
            placed.add(Math.min(service.getLockedPosition(), placed.size()), toViewModel(service, null, TYPE_SERVICE));
        }
        List<InstantAccessAdModel> sortedAds = new ArrayList<>();
        if (ads != null) {
            for (InstantAccessAdModel ad : ads) {
                if (ad != null && adService(ad) != null) {
                    sortedAds.add(ad);
                }
            }
        }
        int total = placed.size() + sortedAds.size();
        Collections.sort(sortedAds, (first, second) -> Integer.compare(adIndex(first, total), adIndex(second, total)));
        for (InstantAccessAdModel ad : sortedAds) {
            int index = Math.min(adIndex(ad, total), placed.size());
            placed.add(index, toViewModel(adService(ad), ad, TYPE_AD));
        }
        for (int i = 0; i < placed.size(); i++) {
            placed.get(i).setPosition(i);
            placed.get(i).setExposurePosition(i);
        }
        items = placed;
        LogUtil.i(TAG, "updateModels source " + source + ": " + placed.size() + " items, " + sortedAds.size() + " ads");
    }

    /**
     * The index of an ad's place: its place counts from 1, a negative one back from the card's
     * size (services and ads), as the ad helpers count it: with 8 items, -2 is place 6.
     */
    private static int adIndex(InstantAccessAdModel ad, int total) {
        int pos = ad.getPos();
        return Math.max(0, (pos < 0 ? total + pos : pos) - 1);
    }

    private static InstantAccessViewModel toViewModel(ExpressServiceModel service, InstantAccessAdModel ad, int type) {
        InstantAccessViewModel model = new InstantAccessViewModel();
        model.setExpressServiceModel(service);
        model.setInstantAccessAdModel(ad);
        model.setType(type);
        return model;
    }

    /**
     * The service that an ad shows: the one it carries, else one made of its app market app, its
     * direct service or its native ad; null when it has none of them.
     */
    private static ExpressServiceModel adService(InstantAccessAdModel ad) {
        if (ad.getUpstairsServiceDataBean() != null) {
            return ad.getUpstairsServiceDataBean();
        }
        UpstairsServiceDataBean service = new UpstairsServiceDataBean();
        AgAppInfo agApp = ad.getAgAppInfo();
        DirectServiceInfo directService = ad.getDirectServiceInfo();
        if (agApp != null) {
            service.setTitleCn(agApp.getName());
            service.setIconUrl(agApp.getIcon());
            service.setAppPackName(agApp.getPackageName());
            service.setServiceType(UpstairsServiceDataBean.AD_AG_SERVICE);
        } else if (directService != null) {
            service.setTitleCn(directService.getTitleCn());
            service.setIconUrl(directService.getIcon());
            service.setAppPackName(directService.getPkg());
            service.setActivity(directService.getActivity());
            service.setAppServiceName(directService.getService());
            service.setStartHurl(directService.getHurl());
            service.setServiceType(UpstairsServiceDataBean.AD_RTA_SERVICE);
        } else if (ad.getNativeAd() != null) {
            service.setTitleCn(ad.getNativeAd().getTitle());
            service.setNativeAd(ad.getNativeAd());
            service.setServiceType(UpstairsServiceDataBean.AD_PPS_SERVICE);
        } else {
            return null;
        }
        service.setAdId(ad.getAdId());
        return service;
    }

    /**
     * The item at a place of the card with a view that shows it, or null when the card has no item
     * there. Its first show is reported.
     *
     * @param index    the item's place
     * @param position the place of the view in the host
     */
    public AppView getItemByPosition(int index, int position, Context context) {
        List<InstantAccessViewModel> current = items;
        if (index < 0 || index >= current.size() || context == null) {
            return null;
        }
        ExpressServiceModel service = current.get(index).getExpressServiceModel();
        View view = DragGridAdapter.createItemView(context);
        DragGridAdapter.bindItemView(view, service);
        view.setOnClickListener(clicked -> AdPositionHelper.openService(context, itemService(index), index, source));
        synchronized (views) {
            views.put(index, view);
        }
        if (AccessManager.getInstance().markShown(source, index)) {
            AdReportManager.getInstance().report("show", source, index, position, service.getAppPackName());
        }
        AppView appView = new AppView();
        appView.setView(view);
        appView.setPackageName(service.getAppPackName());
        appView.setTitleCn(service.getTitleCn());
        appView.setDirectServiceId(service.getDirectServiceId());
        appView.setService(service.getAppServiceName());
        return appView;
    }

    private ExpressServiceModel itemService(int index) {
        List<InstantAccessViewModel> current = items;
        return index < current.size() ? current.get(index).getExpressServiceModel() : null;
    }

    /**
     * The card's items, in their places.
     */
    public List<InstantAccessViewModel> getItems() {
        return new ArrayList<>(items);
    }

    /**
     * Shows the current items in the views handed out.
     */
    public void refreshViews() {
        synchronized (views) {
            for (int i = 0; i < views.size(); i++) {
                int index = views.keyAt(i);
                View view = views.valueAt(i);
                view.post(() -> DragGridAdapter.bindItemView(view, itemService(index)));
            }
        }
    }

    /**
     * The instant-access card's ads changed; the views show them.
     */
    public void onAdModelsUpdated() {
        refreshViews();
    }

    /**
     * Fetches the card's ads again: the upstairs card's recently used ones, the instant-access
     * card's own.
     */
    public void refreshData() {
        if (!running) {
            LogUtil.i(TAG, "refreshData: paused");
            return;
        }
        if (source == 0) {
            UpstairsAdHelper.getInstance().refreshAccessAd();
        } else {
            UpstairsAdHelper.getInstance().refreshUsedAd();
        }
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    public void onResume(boolean running) {
        setRunning(running);
    }

    /**
     * Each item's show is reported again when it is next shown.
     */
    public void resetRepeatIndex() {
        AccessManager.getInstance().clearStates();
    }

    public void releaseInstant() {
        if (adListener != null) {
            UpstairsAdHelper.getInstance().unregisterAccessAdListener();
            adListener = null;
        }
        release();
    }

    public void releaseUpstairs() {
        UpstairsAdHelper.getInstance().unRegisterUpstairsAdListener();
        release();
    }

    private void release() {
        running = false;
        synchronized (views) {
            views.clear();
        }
        items = new ArrayList<>();
        AccessManager.getInstance().removeWorker(this);
    }
}
