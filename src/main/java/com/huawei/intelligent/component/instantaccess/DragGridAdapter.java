package com.huawei.intelligent.component.instantaccess;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.instantaccess.inner.model.ExpressServiceModel;
import com.huawei.intelligent.component.instantaccess.inner.view.instantaccess.InstantAccessNormalImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of the instant-access drag grids: a list of items, each shown as a service's icon
 * over its title, with the dark press overlay (item_image_black_alpha_10) that the grids show under
 * a finger.
 *
 * @param <T> the items, services for the grids of this build
 */
public class DragGridAdapter<T> extends BaseAdapter {
    private static final int ICON_SIZE_DP = 48;

    private static final int PLACEHOLDER_COLOR = 0xFFE0E0E0;

    private static final int PRESS_OVERLAY_COLOR = 0x1A000000;

    public final Context context;

    private final List<T> dataList = new ArrayList<>();

    public DragGridAdapter(Context context, List<T> data) {
        this.context = context;
        if (data != null) {
            dataList.addAll(data);
        }
    }

    /**
     * The items, as the grid shows them.
     */
    public List<T> getDataList() {
        return dataList;
    }

    /**
     * The item at a place of the grid, or null outside it.
     */
    public T getItemData(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemData(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItemData(position);
        ExpressServiceModel service = item instanceof ExpressServiceModel ? (ExpressServiceModel) item : null;
        if (convertView == null) {
            convertView = createItemView(context);
        }
        bindItemView(convertView, service);
        return convertView;
    }

    /**
     * A service's view: its icon (with the press overlay over it) and its title below.
     */
    public static View createItemView(Context context) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ICON_SIZE_DP,
                context.getResources().getDisplayMetrics());
        FrameLayout iconFrame = new FrameLayout(context);
        InstantAccessNormalImageView icon = new InstantAccessNormalImageView(context);
        icon.setId(R.id.icon);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconFrame.addView(icon, new FrameLayout.LayoutParams(iconSize, iconSize));
        ImageView pressOverlay = new ImageView(context);
        pressOverlay.setId(R.id.item_image_black_alpha_10);
        pressOverlay.setImageDrawable(new ColorDrawable(PRESS_OVERLAY_COLOR));
        pressOverlay.setVisibility(View.GONE);
        iconFrame.addView(pressOverlay, new FrameLayout.LayoutParams(iconSize, iconSize));
        item.addView(iconFrame, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView title = new TextView(context);
        title.setId(R.id.title);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        item.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    /**
     * Shows a service in a view made by {@link #createItemView}: its title, and its icon loaded from
     * its address over a grey placeholder.
     */
    public static void bindItemView(View itemView, ExpressServiceModel service) {
        TextView title = itemView.findViewById(R.id.title);
        ImageView icon = itemView.findViewById(R.id.icon);
        title.setText(service == null ? "" : service.getTitleCn());
        ColorDrawable placeholder = new ColorDrawable(PLACEHOLDER_COLOR);
        if (service == null || TextUtils.isEmpty(service.getIconUrl())) {
            Glide.with(itemView.getContext().getApplicationContext()).clear(icon);
            icon.setImageDrawable(placeholder);
        } else {
            Glide.with(itemView.getContext().getApplicationContext()).load(service.getIconUrl())
                    .placeholder(placeholder).into(icon);
        }
    }
}
