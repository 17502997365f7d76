/*
 * Lists playback speed labels, with a check icon on the selected row and a divider under every row
 * except the last. A tap maps the tapped label to a plain speed string by substring matching and
 * passes it to SpeedSelectListener. It then records the row as selected and rebinds all rows, so
 * only that row shows the on icon. selectedPosition starts at 0, so the first label shows as
 * checked until a tap or an outside write changes it.
 */
package com.hihonor.shortplay.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.shortplay.R;
import com.hihonor.shortplay.common.util.ArrayUtil;
import com.hihonor.shortplay.common.util.ContextHolder;
import com.hihonor.shortplay.common.util.DeviceUtil;
import com.hihonor.shortplay.common.util.EmptyUtils;
import com.hihonor.shortplay.common.util.UIUtils;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ShortSpeedAdapter extends RecyclerView.Adapter {
    /**
     * Filled once in the constructor and left empty when EmptyUtils reports the given list as
     * empty.
     */
    public List<String> speeds = new ArrayList<>();
    /**
     * Public, so a caller can choose which row shows as checked before or after binding.
     */
    public int selectedPosition;
    public SpeedSelectListener listener;

    public ShortSpeedAdapter(List<String> splist) {
        if (EmptyUtils.isNotEmpty(splist)) {
            this.speeds.clear();
            this.speeds.addAll(splist);
        }

    }

    @Override
    public int getItemCount() {
        return ArrayUtil.getSize(speeds);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,@SuppressLint("RecyclerView") int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        String speed = this.speeds.get(position);
        if (holder instanceof SpeedViewHolder) {
            ((SpeedViewHolder) holder).nameText.setText(speed);
            ((SpeedViewHolder) holder).nameText.setTextColor(UIUtils.getColor(R.color.magic_color_text_primary));
            // The selected row always gets the on icon; other rows get the dark or light off icon
            // depending on the current night mode.
            if (selectedPosition == position) {
                ((SpeedViewHolder) holder).checkIcon.setImageResource(R.mipmap.menu_button_on);
            } else {
                if (DeviceUtil.isDarkModeCompat(ContextHolder.getContext())) {
                    ((SpeedViewHolder) holder).checkIcon.setImageResource(R.mipmap.menu_button_off_dark);
                } else {
                    ((SpeedViewHolder) holder).checkIcon.setImageResource(R.mipmap.menu_button_off);
                }

            }
            // Only the last row hides its divider.
            if (position == ArrayUtil.getSize(speeds) - 1) {
                ((SpeedViewHolder) holder).divider.setVisibility(View.GONE);
            } else {
                ((SpeedViewHolder) holder).divider.setVisibility(View.VISIBLE);
            }
            ((SpeedViewHolder) holder).divider.setBackgroundColor(UIUtils.getColor(R.color.magic_color_divider_horizontal));
            ((SpeedViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    if (listener != null) {
                        // The first substring found, checked in the order 2.0, 1.75, 1.5, 1.25,
                        // 1.0, 0.75, decides the value. For example, "1.5X" gives "1.5". A label
                        // that matches none of them, or a null label, gives the default "1.0".
                        String speed1 = "1.0";
                        if (speed != null) {
                            if (speed.contains("2.0")) {
                                speed1 = "2.0";
                            } else if (speed.contains("1.75")) {
                                speed1 = "1.75";
                            } else if (speed.contains("1.5")) {
                                speed1 = "1.5";
                            } else if (speed.contains("1.25")) {
                                speed1 = "1.25";
                            } else if (speed.contains("1.0")) {
                                speed1 = "1.0";
                            } else if (speed.contains("0.75")) {
                                speed1 = "0.75";
                            }
                        }
                        listener.onSpeedSelected(speed1);
                    }
                    // The selection moves even when no listener is set. It uses the position
                    // captured at bind time, which the full rebind below refreshes on every row.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_play_speed, parent, false);
        return new SpeedViewHolder(view);
    }

    public interface SpeedSelectListener {
        void onSpeedSelected(String speed);
    }

    public static class SpeedViewHolder extends RecyclerView.ViewHolder {
        public HwTextView nameText;
        public HwImageView checkIcon;
        public View divider;

        public SpeedViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.speed_item_content);
            checkIcon = itemView.findViewById(R.id.speed_item_cb);
            divider = itemView.findViewById(R.id.speed_line);
        }
    }
}
