/*
 * Stand-in for HwSubTab of Huawei's UI kit (com.huawei.uikit): one tab of a HwSubTabWidget, with
 * its text, tag, position and listener.
 */
package com.huawei.uikit.hwsubtab.widget;

public class HwSubTab {
    private final HwSubTabWidget widget;
    private CharSequence text;
    private HwSubTabListener callback;
    private Object tag;
    private int position = -1;

    public HwSubTab(HwSubTabWidget widget, CharSequence text, HwSubTabListener callback, Object tag) {
        this.widget = widget;
        this.text = text;
        this.callback = callback;
        this.tag = tag;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
        HwSubTabWidget.SubTabView view = widget.getSubTabViewAt(position);
        if (view != null) {
            view.setText(text);
        }
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    public HwSubTabListener getCallback() {
        return callback;
    }

    public void setSubTabListener(HwSubTabListener callback) {
        this.callback = callback;
    }

    public void select() {
        widget.selectSubTab(this);
    }
}
