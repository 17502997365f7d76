/*
 * Builds a bottom sheet as a vertical column of text rows. Each showDialog call empties the
 * column, refills it from the given model and the flags set beforehand, then shows the dialog and
 * places its window. The flags are read only while rows are built and the window is placed, so
 * most setters take effect on the next showDialog; setCancelOnOutside applies at once. A tap on
 * share or bookmark dismisses the sheet and hands the stored model to the callback.
 */
package com.huawei.intelligent.component.contentservice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.intelligent.component.R;

/**
 * The "more" dialog of the news and video screens: a sheet at the bottom listing share, add
 * bookmark and cancel as its model allows; a pick goes to the action callback.
 */
public class MoreDialog extends Dialog {
    /**
     * Pixels, as setPadding takes them: 48 on the left and right and 24 above and below each row.
     */
    private static final int ROW_PADDING = 48;

    /**
     * May stay null; a pick then only dismisses the sheet.
     */
    private MoreDialogActionCallBack actionCallBack;

    /**
     * The model of the latest showDialog, which the callback receives on a pick.
     */
    private MoreDialog2 model;

    private boolean isAdapNotch;

    /**
     * Together with isAdapFullSticky, both must stay true to keep the window within the screen
     * limits; either one false makes refreshLayout add FLAG_LAYOUT_NO_LIMITS.
     */
    private boolean isAdapNav = true;

    private boolean isAdapFullSticky = true;

    private boolean isShowHeader = true;

    private boolean isShareEnabled = true;

    private boolean isCancelEnabled = true;

    /**
     * Read when rows are built: a dark grey background with white text, else white with black
     * text.
     */
    private boolean isNightTheme;

    private final LinearLayout content;

    public MoreDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android requires window features to be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        setContentView(content);
    }

    public void setActionCallBack(MoreDialogActionCallBack actionCallBack) {
        this.actionCallBack = actionCallBack;
    }

    public void setAdapNotch(boolean isAdapNotch) {
        this.isAdapNotch = isAdapNotch;
    }

    public void setAdapNav(boolean isAdapNav) {
        this.isAdapNav = isAdapNav;
    }

    public void setAdapFullSticky(boolean isAdapFullSticky) {
        this.isAdapFullSticky = isAdapFullSticky;
    }

    public void setShowHeader(boolean isShowHeader) {
        this.isShowHeader = isShowHeader;
    }

    /**
     * Writes the same field as setShareEnabled.
     */
    public void setShowShareAction(boolean isShareEnabled) {
        this.isShareEnabled = isShareEnabled;
    }

    public void setShareEnabled(boolean isShareEnabled) {
        this.isShareEnabled = isShareEnabled;
    }

    public void setCancelEnabled(boolean isCancelEnabled) {
        this.isCancelEnabled = isCancelEnabled;
    }

    public void setCancelOnOutside(boolean isCancelOnOutside) {
        setCanceledOnTouchOutside(isCancelOnOutside);
    }

    public void setNightTheme(boolean isNightTheme) {
        this.isNightTheme = isNightTheme;
    }

    public void show(MoreDialog2 moreDialog) {
        showDialog(moreDialog);
    }

    /**
     * Lists the actions that the model allows and shows the sheet.
     */
    public void showDialog(MoreDialog2 moreDialog) {
        if (moreDialog == null) {
            return;
        }
        model = moreDialog;
        // Taken from the model on each show, overriding any earlier setCancelable call.
        setCancelable(moreDialog.isCancelable());
        // Without this, a second showDialog would stack its rows below the first set.
        content.removeAllViews();
        content.setBackgroundColor(isNightTheme ? Color.DKGRAY : Color.WHITE);
        MoreDialog2.MoreDialogShareInfo shareInfo = moreDialog.getShareInfo();
        // The header row gets no listener, so tapping the title does nothing.
        if (isShowHeader && shareInfo != null && shareInfo.getTitle() != null) {
            addRow(shareInfo.getTitle(), null);
        }
        MoreDialog2.MoreDialogAction action = moreDialog.getAction();
        // Share needs the flag, share info and an action of SHARE or ALL; for example, OTHER with
        // share info lists no share row.
        if (isShareEnabled && shareInfo != null && action != MoreDialog2.MoreDialogAction.OTHER) {
            addRow(getContext().getString(R.string.action_share), view -> pick(true));
        }
        // The bookmark row needs ALL and the model's flag, so SHARE never lists it, whatever the
        // flag says.
        if (action == MoreDialog2.MoreDialogAction.ALL && moreDialog.isBookmarkEnabled()) {
            addRow(getContext().getString(R.string.more_dialog_add_bookmark), view -> pick(false));
        }
        if (isCancelEnabled) {
            // Goes through the dialog's cancel path; the callback is not told.
            addRow(getContext().getString(android.R.string.cancel), view -> cancel());
        }
        show();
        refreshLayout();
    }

    /**
     * Places the sheet at the bottom, full width; the adaptation flags say whether it keeps clear
     * of the notch and the navigation bar.
     */
    public void refreshLayout() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (isAdapNotch) {
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
        // The flag is only ever added and never cleared: after one call with isAdapFullSticky
        // false, a later call with both flags true leaves it set.
        if (!isAdapNav || !isAdapFullSticky) {
            attributes.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }
        window.setAttributes(attributes);
    }

    private void pick(boolean isShare) {
        // Dismisses first, so the callback runs with the sheet already gone.
        dismiss();
        if (actionCallBack == null) {
            return;
        }
        if (isShare) {
            actionCallBack.onShare(model);
        } else {
            actionCallBack.onBookmark(model);
        }
    }

    private void addRow(String text, View.OnClickListener listener) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(isNightTheme ? Color.WHITE : Color.BLACK);
        row.setPadding(ROW_PADDING, ROW_PADDING / 2, ROW_PADDING, ROW_PADDING / 2);
        if (listener != null) {
            row.setOnClickListener(listener);
        }
        content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
