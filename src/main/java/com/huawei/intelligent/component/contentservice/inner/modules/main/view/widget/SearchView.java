/*
 * A search bar that inflates its layout into itself, shows a default hint word in a marquee view
 * and opens a scanner activity when its scanner icon is tapped. Each constructor stores the
 * context and builds the views at once, so the children exist before any caller reaches them. The
 * default hint depends on region and language. showHotWord later replaces it with a word whose
 * name is not empty. The default is kept in defaultHotWord and returned by getHotWord; showHotWord
 * does not change it.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.library.base.bean.HotWord;
import com.huawei.intelligent.component.library.base.ui.view.MarqueeHotWordsView;
import com.huawei.intelligent.component.library.base.ui.view.SearchBarLayout;
import com.huawei.intelligent.component.library.base.util.ActivityUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

public class SearchView extends LinearLayout {
    public Context context;

    public HotWord defaultHotWord;

    public MarqueeHotWordsView hotWordsView;

    public ImageView scannerImage;

    public SearchView(Context context) {
        super(context);
        initContext(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    public HotWord getHotWord() {
        return defaultHotWord;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The context is stored before initView because the inflater and the scanner intent both read
     * this field.
     */
    public final void initContext(Context context) {
        this.context = context;
        initView();
    }

    /**
     * Inflating with attach set to true adds the layout's views to this view, so each call adds
     * another copy.
     */
    public void initView() {
        // 加载布局
        LayoutInflater.from(context).inflate(
            R.layout.search_main_layout, this, true);
        // 实例化控件
        hotWordsView = findViewById(R.id.search_edit_text);
        //初次设置默认搜索词
        setDefaultContent();
        // The background is applied only when the layout contains the search bar.
        SearchBarLayout searchBarLayout = findViewById(R.id.layout_search_edit);
        if (searchBarLayout != null) {
            searchBarLayout.setBackgroundResource(R.drawable.bg_searchview_selector);
        }
        scannerImage = findViewById(R.id.search_bar_scanner_image);
        // The spoken description joins the app name and the scan label with no separator.
        String scannerContentDescription = this.getResources().getString(
            R.string.system_app_name) + this.getResources().getString(R.string.scan_search_image);
        scannerImage.setContentDescription(scannerContentDescription);
        scannerImage.setOnClickListener(view -> startScannerFrom(this, view));
    }

    private void startScanner(View view) {
        Intent intent = new Intent();
        // NEW_TASK lets the launch work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName componentName = new ComponentName(
            "com.huawei.scanner", "com.huawei.scanner.view.ScannerActivity");
        intent.setComponent(componentName);
        // The extras pass a default option value of 1 and this app's package name to the scanner.
        intent.putExtra("defaultOption", 1);
        intent.putExtra("packageName", context.getPackageName());
        // The click is reported after the launch call returns.
        ActivityUtils.checkEmui11StartActivity(context, intent);
        // 上报日志统一处理
        ReportHelper.getInstance().reportClickHiVisionScanner();
    }

    /**
     * Set default content
     */
    public void setDefaultContent() {
        // A new HotWord is built on each call, so getHotWord returns the latest default rather
        // than an earlier object.
        defaultHotWord = new HotWord();
        defaultHotWord.setInMainView(true);
        // A non-Chinese language gets the same search string in both regions; only a Chinese
        // language picks a region-specific hint.
        if (!Utils.isChinaArea()) {
            LogUtil.i("SearchView", "setDefaultContent LanguageOverSea");
            // 海外版本文案，根据语言状态显示
            if (!LanguageUtil.isChinese()) {
                defaultHotWord.setName(getResources().getString(R.string.search));
            } else {
                defaultHotWord.setName(getResources().getString(R.string.textfield_search_seachtips_for_wifionly));
            }

        } else {
            LogUtil.i("SearchView", "setDefaultContent LanguageChina");
            // 国内版本文案，根据语言状态显示
            if (!LanguageUtil.isChinese()) {
                defaultHotWord.setName(getResources().getString(R.string.search));
            } else {
                defaultHotWord.setName(getResources().getString(R.string.text_search_seachtips));
            }
        }
        hotWordsView.setNextHotWord(defaultHotWord, true);
    }

    private void updateHotWord(HotWord hotWord) {
        // Does nothing when the marquee view is missing. The word is marked as shown in the main
        // view before display, the same way as the default word.
        if (hotWordsView == null) {
            return;
        }
        hotWord.setInMainView(true);
        hotWordsView.setNextHotWord(hotWord, true);
    }

    /**
     * Show hotWord
     *
     * @param hotWord hotWord
     */
    public void showHotWord(HotWord hotWord) {
        // Words whose names are null or empty are dropped here, so an incoming word cannot blank
        // the hint.
        if (!TextUtils.isEmpty(hotWord.getName())) {
            // The update is handed to ViewUtils.runOnUiThread instead of being applied directly.
            ViewUtils.runOnUiThread(() -> updateHotWordOf(this, hotWord));
        }
    }

    /**
     * Static bridge that the click lambda uses to reach the private startScanner.
     */
    public static void startScannerFrom(SearchView searchView, View view) {
        searchView.startScanner(view);
    }

    /**
     * Static bridge that showHotWord's lambda uses to reach the private updateHotWord.
     */
    public static void updateHotWordOf(SearchView searchView, HotWord hotWord) {
        searchView.updateHotWord(hotWord);
    }
}
