package com.huawei.intelligent.component.contentservice.inner.modules.smallvideo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.huawei.intelligent.component.R;

/**
 * Shown over the small-video player the first time it opens: how to move between the videos. A
 * tap anywhere closes it.
 */
public class SmallVideoGuideActivity extends Activity {
    private static final int TEXT_SIZE_SP = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView guide = new TextView(this);
        guide.setText(R.string.small_video_guide_swipe);
        guide.setGravity(Gravity.CENTER);
        guide.setTextColor(Color.WHITE);
        guide.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        guide.setBackgroundColor(0xCC000000);
        guide.setOnClickListener(view -> finish());
        setContentView(guide);
    }
}
