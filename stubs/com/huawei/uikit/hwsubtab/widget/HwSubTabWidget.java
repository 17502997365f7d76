/*
 * Stand-in for HwSubTabWidget of Huawei's UI kit (com.huawei.uikit): a horizontally scrolling row
 * of tabs. Tapping a tab selects it (the old one is unselected, a second tap reselects) and tells
 * the tab's listener; setSubTabSelected only marks a tab; setSubTabScrollingOffsets lets a pager
 * drag the row along.
 */
package com.huawei.uikit.hwsubtab.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

public class HwSubTabWidget extends LinearLayout {
    /** What happened to a tab, for {@link #dispatchSubTabEvent}. */
    protected static final int EVENT_SELECTED = 0;
    protected static final int EVENT_UNSELECTED = 1;
    protected static final int EVENT_RESELECTED = 2;

    private final HwSubTabViewContainer container;
    private final LinearLayout content;
    private final List<HwSubTab> subTabs = new ArrayList<>();
    private HwSubTab selectedSubTab;
    private int subTabAppearance;
    private boolean viewPagerScroll;
    private boolean subTabClicked;
    private OnSubTabChangeListener onSubTabChangeListener;

    public HwSubTabWidget(Context context) {
        this(context, null);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        container = new HwSubTabViewContainer(context);
        content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        container.addView(content, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public HwSubTab newSubTab(CharSequence text) {
        return new HwSubTab(this, text, null, null);
    }

    public HwSubTab newSubTab(CharSequence text, HwSubTabListener listener, Object tag) {
        return new HwSubTab(this, text, listener, tag);
    }

    public void addSubTab(HwSubTab subTab, boolean setSelected) {
        addSubTab(subTab, subTabs.size(), setSelected);
    }

    public void addSubTab(HwSubTab subTab, int position, boolean setSelected) {
        int index = Math.max(0, Math.min(position, subTabs.size()));
        subTabs.add(index, subTab);
        SubTabView view = getSubTabView(subTab);
        view.setOnClickListener(v -> {
            subTabClicked = true;
            selectSubTab(((SubTabView) v).getSubTab());
        });
        content.addView(view, index, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        renumber();
        if (setSelected) {
            selectSubTab(subTab);
        }
    }

    /** Makes the view of a new tab; subclasses give their own. */
    public SubTabView getSubTabView(HwSubTab subTab) {
        return new SubTabView(getContext(), subTab);
    }

    private void renumber() {
        for (int i = 0; i < subTabs.size(); i++) {
            subTabs.get(i).setPosition(i);
        }
    }

    public void removeAllSubTabs() {
        subTabs.clear();
        content.removeAllViews();
        selectedSubTab = null;
    }

    public int getSubTabCount() {
        return subTabs.size();
    }

    public HwSubTab getSubTabAt(int position) {
        return position >= 0 && position < subTabs.size() ? subTabs.get(position) : null;
    }

    public SubTabView getSubTabViewAt(int position) {
        return position >= 0 && position < content.getChildCount() ? (SubTabView) content.getChildAt(position) : null;
    }

    public HwSubTab getSelectedSubTab() {
        return selectedSubTab;
    }

    public int getSelectedSubTabPostion() {
        return selectedSubTab == null ? -1 : selectedSubTab.getPosition();
    }

    public void selectSubTab(HwSubTab subTab) {
        if (subTab == null) {
            return;
        }
        if (subTab == selectedSubTab) {
            dispatchSubTabEvent(EVENT_RESELECTED, subTab);
            return;
        }
        HwSubTab old = selectedSubTab;
        markSelected(subTab.getPosition());
        if (old != null) {
            dispatchSubTabEvent(EVENT_UNSELECTED, old);
        }
        dispatchSubTabEvent(EVENT_SELECTED, subTab);
    }

    /** Marks the tab at {@code position} as selected without telling any listener. */
    public void setSubTabSelected(int position) {
        markSelected(position);
    }

    private void markSelected(int position) {
        HwSubTab subTab = getSubTabAt(position);
        if (subTab == null) {
            return;
        }
        selectedSubTab = subTab;
        for (int i = 0; i < content.getChildCount(); i++) {
            content.getChildAt(i).setSelected(i == position);
        }
        setSubTabScrollingOffsets(position, 0f);
    }

    public void setOnSubTabChangeListener(OnSubTabChangeListener listener) {
        onSubTabChangeListener = listener;
    }

    /** Tells the tab's listener and the row's; the Honor kit's widget tells its own listener instead. */
    protected void dispatchSubTabEvent(int event, HwSubTab subTab) {
        HwSubTabListener callback = subTab.getCallback();
        OnSubTabChangeListener listener = onSubTabChangeListener;
        if (event == EVENT_SELECTED) {
            if (callback != null) {
                callback.onSubTabSelected(subTab, null);
            }
            if (listener != null) {
                listener.onSubTabSelected(subTab);
            }
        } else if (event == EVENT_UNSELECTED) {
            if (callback != null) {
                callback.onSubTabUnselected(subTab, null);
            }
            if (listener != null) {
                listener.onSubTabUnselected(subTab);
            }
        } else {
            if (callback != null) {
                callback.onSubTabReselected(subTab, null);
            }
            if (listener != null) {
                listener.onSubTabReselected(subTab);
            }
        }
    }

    /** Scrolls the row so that the tab at {@code position} plus {@code offset} stays centred. */
    public void setSubTabScrollingOffsets(int position, float offset) {
        View from = content.getChildAt(position);
        if (from == null) {
            return;
        }
        View to = content.getChildAt(position + 1);
        float center = from.getLeft() + from.getWidth() / 2f;
        if (to != null && offset > 0f) {
            center += ((to.getLeft() + to.getWidth() / 2f) - center) * offset;
        }
        container.scrollTo((int) (center - container.getWidth() / 2f), 0);
    }

    public void setIsViewPagerScroll(boolean isViewPagerScroll) {
        viewPagerScroll = isViewPagerScroll;
    }

    public void setSubTabClicked(boolean clicked) {
        subTabClicked = clicked;
    }

    public HwSubTabViewContainer getSubTabViewContainer() {
        return container;
    }

    public LinearLayout getSubTabContentView() {
        return content;
    }

    public int getSubTabAppearance() {
        return subTabAppearance;
    }

    /** Told when any tab of the row is selected, unselected or selected again. */
    public interface OnSubTabChangeListener {
        void onSubTabSelected(HwSubTab subTab);

        void onSubTabUnselected(HwSubTab subTab);

        void onSubTabReselected(HwSubTab subTab);
    }

    /** The view of one tab: its text, selected while its tab is. */
    public class SubTabView extends TextView {
        private final HwSubTab subTab;

        public SubTabView(Context context, HwSubTab subTab) {
            super(context);
            this.subTab = subTab;
            setText(subTab.getText());
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            int padding = Math.round(12 * getResources().getDisplayMetrics().density);
            setPadding(padding, 0, padding, 0);
        }

        public HwSubTab getSubTab() {
            return subTab;
        }

        public void setSubTabColor(ColorStateList colors) {
            setTextColor(colors);
        }
    }
}
