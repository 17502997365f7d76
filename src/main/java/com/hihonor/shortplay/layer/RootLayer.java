/*
 * Hosts the layers of one video item as children of a single frame and keeps at most one layer per
 * LayerType in a map. addLayer creates a cover or short-play layer on demand, links it to this
 * root and its controller, and adds it to the view tree; removeLayer undoes both steps.
 * dispatchEvent fans an event out to every registered layer that accepts it.
 */
package com.hihonor.shortplay.layer;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.hihonor.shortplay.R;
import com.hihonor.shortplay.common.util.DeviceUtil;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.UIUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.ScreenUtil;

public class RootLayer extends BaseLayer {

    private static final String OBIZ_TAG = "RootLayer";

    public final Context context;
    /**
     * This entry type is copied onto each new layer. It is separate from the inherited entryType
     * field.
     */
    public int entryType2;
    /**
     * HashMap iteration order is unspecified, so dispatchEvent delivers to layers in neither
     * insertion order nor z-order.
     */
    public final Map<LayerType, BaseLayer> layers = new HashMap<>();

    public RootLayer(@NonNull Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    public BaseLayer getLayer(LayerType type) {
        if (type != null && layers.containsKey(type)) {
            return layers.get(type);
        }
        return null;
    }

    public final void addLayer(LayerType type) {
        BaseLayer layer = getLayer(type);
        if (layer != null) {
            return;
        }
        // A null type gets past getLayer but throws NullPointerException at this switch.
        switch (type) {
            case SHORTPLAY:
                layer = new ShortPlayLayer(context); // 主界面
                layer.setEntryType(entryType2);
                layer.root = this;
                break;
            case COVER:
                layer = new CoverLayer(context); // 封面页
                layer.setEntryType(entryType2);
                layer.root = this;
                break;
        }
        // Types other than SHORTPLAY and COVER leave layer null and end here.
        if (layer == null) {
            LogUtil.w(OBIZ_TAG, "addLayer wrong type: " + type);
            return;
        }
        // Runs after root is set. CoverLayer's override uses the controller at once, and its image
        // listener later reaches it again through getRoot.
        layer.setController(getController());

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // On wide screens the cover is centered with a fixed screen width. It also gets a dp_8
        // bottom margin.
        if (layer instanceof CoverLayer) {
            lp = new LayoutParams(
                    (DeviceUtil.isPhone() && DeviceUtil.isUnfoldedState(getContext())) || (DeviceUtil.isPad()
                            && DeviceUtil.isLandscape(getContext())) ? ScreenUtil.getScreenWidth(getContext())
                            : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = UIUtils.getDimensionPixelSize(R.dimen.dp_8);
        }
        addView(layer, lp);
        // Registered only after being added, so getLayer finds only layers that are in the view
        // tree.
        layers.put(type, layer);
    }

    public void removeLayer(LayerType type) {
        BaseLayer layer = getLayer(type);
        if (layer == null) {
            return;
        }
        removeView(layer);
        layers.remove(type);
    }

    public void dispatchEvent(LayerEvent event) {
        if (event == null) {
            return;
        }
        for (BaseLayer layer : layers.values()) {
            if (layer != null && layer.acceptsEvent(event)) {
                layer.dispatchMessage(event);
            }
        }
    }
}
