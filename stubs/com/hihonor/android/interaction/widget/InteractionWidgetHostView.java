/*
 * Stand-in for the Honor framework's interaction display service (com.hihonor.android.interaction),
 * which lets a host (the negative screen) show system cards and capsules. A plain device has no
 * such service: registering and the display notices are refused, so no display ever arrives.
 */
package com.hihonor.android.interaction.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.hihonor.android.interaction.display.InteractionDisplayInfo;

/**
 * The frame that hosts a display's widget. With no service behind it, no widget content is
 * ever drawn into it: it stays an empty frame bound to its display.
 */
public class InteractionWidgetHostView extends FrameLayout {
    private InteractionDisplayInfo displayInfo;
    private int styleSuit;

    public InteractionWidgetHostView(Context context) {
        super(context);
    }

    public InteractionDisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    void bind(InteractionDisplayInfo info, int styleSuit) {
        this.displayInfo = info;
        this.styleSuit = styleSuit;
    }

    public int getStyleSuit() {
        return styleSuit;
    }

    /** Told when the host view for a display is ready. */
    public interface ViewCallback {
        void onViewCreated(InteractionWidgetHostView view, InteractionDisplayInfo info);
    }
}
