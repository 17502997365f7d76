/*
 * Hosts a web page in an activity with a title bar, a load progress bar and system-bar styling,
 * all driven by an H5Config that travels in the launching intent under "config". onCreate restores
 * the config, the URL and four title colors from saved state or the intent, builds the views,
 * loads the page and styles the system bars. onSaveInstanceState writes the same keys back, so a
 * recreate resumes the last started URL. JavaScript reaches back through the ActivityCallback
 * methods, which move to the main thread before touching the title bar. Back navigation is first
 * offered to the page as an onBack event.
 */
package com.hihonor.hm.h5.container;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.util.Consumer;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.hihonor.hm.h5.container.js.SupportEvents;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import unnamed.BaseWebViewClient;
import unnamed.DarkModeUtils;
import unnamed.DisplayUtils;
import unnamed.H5Container;
import unnamed.IJsApiProxy;

public class WebActivity extends AppCompatActivity implements IJsApiProxy.ActivityCallback {
    public H5Config config;
    public WebViewWrapper webViewWrapper;
    public TitleView titleView;
    public ProgressBar progressBar;
    /**
     * Last URL a page started loading, set by PageLoadClient.onPageStarted; when non-empty,
     * onCreate loads it instead of config.url.
     */
    public String url;
    public View statusBarPlaceholder = null;
    /**
     * Raw color ints set from JavaScript or restored state; 0 means unset and makes
     * applyTitleColors fall back to the config's color resources.
     */
    public int titleColor;
    public int backgroundColor;
    public int darkModeTextColor;
    public int darkModeBackgroundColor;
    /**
     * Layout direction captured in onCreate; onConfigurationChanged compares against it to decide
     * whether to recreate.
     */
    private int layoutDirection;

    /**
     * Stores the colors in fields so that onSaveInstanceState can persist them, then repaints
     * through applyTitleColors, which picks the day or night pair.
     */
    private void applyTitleBar(String title, int colorRgba, int bgRgba, int darkColor, int darkBgRgba) {
        titleView.setTitleText(title, config.hideTitleBar);
        titleColor = colorRgba;
        backgroundColor = bgRgba;
        darkModeTextColor = darkColor;
        darkModeBackgroundColor = darkBgRgba;
        applyTitleColors();
    }

    /**
     * Writes the visibility into config.fullScreen, which applySystemBars reads to add or remove
     * the status-bar placeholder on its ImmersionBar path.
     */
    private void setTitleBarVisibility(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        config.fullScreen = visible;
        applySystemBars();
    }

    /**
     * The "config" extra is what restoreState reads from the intent on a first launch, when there
     * is no saved state.
     */
    public static void startWithConfig(Activity activity, H5Config config) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("config", config);
        activity.startActivity(intent);
    }

    public static void startWithUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("config", new H5Config(url));
        activity.startActivity(intent);
    }

    /**
     * The title bar's back button walks the web history first and closes the activity only when
     * there is nothing to go back to.
     */
    private void onBackClick(View v) {
        if (this.webViewWrapper.getWebView().canGoBack())
            this.webViewWrapper.getWebView().goBack();
        else
            finish();
    }

    /**
     * Receives the page's reply to the onBack event; only the exact string "true" closes the
     * activity, and any other reply, including null, keeps it open.
     */
    private void handleBackResult(String result) {
        if ("true".equals(result))
            finish();
    }

    public final void restoreState(Bundle state) {
        // A fresh launch has no saved state, so the intent extras are used instead; if both are
        // missing, config stays null and onCreate finishes the activity.
        if (state == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) state = bundle;
        }
        if (state == null) return;
        config = state.getParcelable("config");
        url = state.getString("keyUrl");
        // Each color prefers the saved value and otherwise takes a config field as its fallback;
        // see restoreColor for how the choice is made.
        titleColor = restoreColor(state, "titleColorJs", config != null ? config.menuWidth : 0);
        backgroundColor = restoreColor(state, "backgroundColorJs", config != null ? config.menuHeight : 0);
        darkModeTextColor = restoreColor(state, "darkModeTextColorJs", config != null ? config.menuMarginTop : 0);
        darkModeBackgroundColor = restoreColor(state, "darkModeBackgroundColorJs", config != null ? config.menuMarginEnd : 0);
    }

    /**
     * Two exclusive paths: without showBackButton the window insets controller styles the bars and
     * the method returns; otherwise ImmersionBar does.
     */
    public final void applySystemBars() {
        // lightStatusBar forces local day mode and wins over webTextZoomEnabled, which forces
        // night mode only when lightStatusBar is false; with both false the mode is left
        // unchanged.
        if (this.config.lightStatusBar) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (this.config.webTextZoomEnabled) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        if (!this.config.showBackButton) {
            // Style the system bars directly through the window insets controller
            WindowInsetsControllerCompat compat = ViewCompat.getWindowInsetsController(getWindow().getDecorView());
            // Without a controller this path returns before any styling, and the ImmersionBar path
            // below is not tried either.
            if (compat == null) return;
            boolean isNightMode = DarkModeUtils.isDarkMode(getBaseContext());
            // progressBarStyle picks the bar icon appearance: 1 gives light bars, 2 dark, and 3
            // follows dark mode, so night mode on gives setAppearanceLight…(false); any other
            // value leaves the appearance untouched.
            switch (this.config.progressBarStyle) {
                case 1:
                    compat.setAppearanceLightStatusBars(true);
                    compat.setAppearanceLightNavigationBars(true);
                    break;
                case 2:
                    compat.setAppearanceLightStatusBars(false);
                    compat.setAppearanceLightNavigationBars(false);
                    break;
                case 3:
                    compat.setAppearanceLightStatusBars(!isNightMode);
                    compat.setAppearanceLightNavigationBars(!isNightMode);
                    break;
                default:
                    break;
            }
            // resolveColor passes the config value through getColor, so navBarColor must be a
            // color resource id.
            getWindow().setStatusBarColor(resolveColor(this.config.navBarColor));
            // Called only above API level 29, so the system adds no contrast scrim over the chosen
            // color.
            if (Build.VERSION.SDK_INT > 29)
                getWindow().setStatusBarContrastEnforced(false);
            ((LinearLayout) findViewById(R.id.lay_web_root)).removeView(this.statusBarPlaceholder);
            this.statusBarPlaceholder = null;
            // With showProgressBar false the navigation bar is hidden and comes back only briefly
            // when the user swipes from the edge.
            if (!this.config.showProgressBar) {
                compat.hide(WindowInsetsCompat.Type.navigationBars());
                compat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            } else {
                compat.show(WindowInsetsCompat.Type.navigationBars());
                getWindow().setNavigationBarColor(resolveColor(this.config.titleBarColor));
                if (Build.VERSION.SDK_INT > 29)
                    getWindow().setNavigationBarContrastEnforced(false);
            }
            return;
        }
        ImmersionBar bar = ImmersionBar.with(this);
        // fullScreen here also mirrors the title bar's visibility, because setTitleBarVisibility
        // writes it.
        if (this.config.fullScreen) {
            // Colored view that fills the area behind the status bar above the title bar
            if (this.statusBarPlaceholder == null) {
                this.statusBarPlaceholder = new View(getBaseContext());
                this.statusBarPlaceholder.setBackgroundColor(resolveColor(this.config.statusBarColor));
                ((LinearLayout) findViewById(R.id.lay_web_root)).addView(this.statusBarPlaceholder, 0);
                ViewGroup.LayoutParams params = this.statusBarPlaceholder.getLayoutParams();
                // -1 is ViewGroup.LayoutParams.MATCH_PARENT; the height equals the status bar's,
                // so the title bar starts just below it.
                params.width = -1;
                params.height = DisplayUtils.getStatusBarHeight(this);
            }
            bar.statusBarColor(this.config.statusBarColor);
        } else {
            ((LinearLayout) findViewById(R.id.lay_web_root)).removeView(this.statusBarPlaceholder);
            this.statusBarPlaceholder = null;
            // A color int of 0 is fully transparent.
            bar.statusBarColorInt(0);
        }
        // Same style codes as the insets path: 1 asks for dark status-bar text, 2 for light text,
        // and 3 lets ImmersionBar follow dark mode.
        switch (this.config.progressBarStyle) {
            case 1:
                bar.statusBarDarkFont(true);
                break;
            case 2:
                bar.statusBarDarkFont(false);
                break;
            case 3:
                bar.autoDarkModeEnable(true);
                break;
            default:
                break;
        }
        bar.navigationBarColor(this.config.titleBarColor);
        if (!this.config.showProgressBar)
            bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);
        // ImmersionBar applies the accumulated settings only when init is called, so this must
        // stay last.
        bar.init();
    }

    public final void applyTitleColors() {
        // A non-zero color set from JavaScript overrides the config resource; for example,
        // darkModeTextColor 0 in night mode uses getColor(config.buttonColor) as the title color.
        if (DarkModeUtils.isDarkMode(getBaseContext())) {
            this.titleView.setTitleColor(this.darkModeTextColor == 0 ? resolveColor(this.config.buttonColor) : this.darkModeTextColor);
            this.titleView.setBackgroundColor(this.darkModeBackgroundColor == 0 ? resolveColor(this.config.statusBarColor) : this.darkModeBackgroundColor);
        } else {
            this.titleView.setTitleColor(this.titleColor == 0 ? resolveColor(this.config.buttonColor) : this.titleColor);
            this.titleView.setBackgroundColor(this.backgroundColor == 0 ? resolveColor(this.config.statusBarColor) : this.backgroundColor);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.webViewWrapper.onActivityResultHandled(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The page gets the first say: default back handling runs only when dispatchJsEvent
        // returns false, and otherwise the page's answer arrives later in handleBackResult.
        if (!dispatchJsEvent(SupportEvents.onBack.name(), null, this::handleBackResult))
            super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration c) {
        super.onConfigurationChanged(c);
        // Window flag 1024 is set in landscape and cleared in portrait; other orientation values
        // leave the flags as they are.
        switch (c.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(1024);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().setFlags(1024, 1024);
                break;
        }
        // Recreating rebuilds the views for the new direction; onSaveInstanceState keeps the URL
        // and colors across the restart.
        if (c.getLayoutDirection() != this.layoutDirection)
            recreate();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured before anything else so that onConfigurationChanged has a baseline to compare
        // with.
        this.layoutDirection = getResources().getConfiguration().getLayoutDirection();
        setContentView(R.layout.container_web_activity);
        // Must run before initViews and applySystemBars, which both dereference config.
        restoreState(savedInstanceState);
        if (this.config == null) {
            finish();
            return;
        }
        initViews();
        this.webViewWrapper.setIImplByActivity(this);
        this.webViewWrapper.setJsRuleManager(null);
        // After a recreate, url holds the last page that started loading, so the user returns to
        // that page rather than the initial one.
        this.webViewWrapper.loadUrl(TextUtils.isEmpty(this.url) ? this.config.url : this.url);
        // Runs after setContentView and initViews because it looks up lay_web_root and may insert
        // the placeholder into it.
        applySystemBars();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key with web history goes back a page instead of reaching onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webViewWrapper.getWebView().canGoBack()) {
            this.webViewWrapper.getWebView().goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the wrapper can finish permission requests it started for the
        // page.
        this.webViewWrapper.onPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in restoreState.
        outState.putString("keyUrl", this.url);
        outState.putParcelable("config", this.config);
        outState.putInt("titleColorJs", this.titleColor);
        outState.putInt("backgroundColorJs", this.backgroundColor);
        outState.putInt("darkModeTextColorJs", this.darkModeTextColor);
        outState.putInt("darkModeBackgroundColorJs", this.darkModeBackgroundColor);
    }

    // A saved value wins; otherwise a non-zero value from the config is used
    public final int restoreColor(Bundle state, String key, int fallback) {
        // The saved value is used when config is null, the fallback is 0 or the key exists
        // (Bundle.getInt gives 0 when it is absent). For example, on a first launch from intent
        // extras without "titleColorJs" and with a non-zero menuWidth, menuWidth is returned.
        if (this.config == null || fallback == 0 || state.containsKey(key)) return state.getInt(key);
        return fallback;
    }

    public final void initViews() {
        this.titleView = findViewById(R.id.h5_title_view);
        this.progressBar = findViewById(R.id.load_progress_bar);
        // The web view wrapper is a view declared in the layout, found like the title and progress
        // bar.
        this.webViewWrapper = findViewById(R.id.default_web_view);
        applyTitleColors();
        this.titleView.setTitleText(this.config.title, this.config.hideTitleBar);
        this.titleView.setBackImg(this.config.backIcon);
        this.titleView.setCloseImg(this.config.closeIcon);
        this.titleView.setVisibility(this.config.fullScreen ? View.VISIBLE : View.GONE);
        this.titleView.setBackClickListener(this::onBackClick);
        this.titleView.setVisibility(this.config.fullScreen ? View.VISIBLE : View.GONE);
        // titleStyle does two jobs: any positive value enables the custom progress bar, and the
        // value itself is its height in dp.
        if (this.config.titleStyle > 0) {
            this.progressBar.setBackgroundColor(Color.TRANSPARENT);
            this.progressBar.setMax(100);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.progressBar.setMin(0);
            }
            int radius = DisplayUtils.dp2px(getBaseContext(), 10.0f);
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setCornerRadius(radius);
            GradientDrawable progressDrawable = new GradientDrawable();
            progressDrawable.setCornerRadius(radius);
            progressDrawable.setColor(resolveColor(this.config.progressBarColor));
            // The ClipDrawable shows the fraction of the rounded fill that matches the progress;
            // the layer ids tell ProgressBar which layer is the track and which is the progress.
            Drawable[] drawables = {bgDrawable, new ClipDrawable(progressDrawable, Gravity.START, ClipDrawable.HORIZONTAL)};
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            layerDrawable.setId(0, android.R.id.background);
            layerDrawable.setId(1, android.R.id.progress);
            this.progressBar.setProgressDrawable(layerDrawable);
            ViewGroup.LayoutParams params = this.progressBar.getLayoutParams();
            // For example, titleStyle 4 gives a bar 4 dp tall.
            params.height = DisplayUtils.dp2px(getBaseContext(), this.config.titleStyle);
            this.progressBar.setLayoutParams(params);
            this.webViewWrapper.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                    // Each callback delegates to the container's global chrome client when one is
                    // set and falls back to the default behavior otherwise.
                    if (H5Container.getInstance().getWebChromeClient() != null) {
                        return H5Container.getInstance().getWebChromeClient().onJsAlert(webView, url, message, jsResult);
                    }
                    return super.onJsAlert(webView, url, message, jsResult);
                }

                @Override
                public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                    if (H5Container.getInstance().getWebChromeClient() != null) {
                        return H5Container.getInstance().getWebChromeClient().onJsConfirm(webView, url, message, jsResult);
                    }
                    return super.onJsConfirm(webView, url, message, jsResult);
                }

                @Override
                public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
                    if (H5Container.getInstance().getWebChromeClient() != null) {
                        return H5Container.getInstance().getWebChromeClient().onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
                    }
                    return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
                }

                @Override
                public void onProgressChanged(WebView webView, int progress) {
                    // Progress from WebView runs from 0 to 100, which matches the max set above.
                    progressBar.setProgress(progress);
                    // The monitoring call is wrapped so that a missing monitoring class at runtime
                    // (NoClassDefFoundError) or any exception cannot break progress updates.
                    try {
                        NBSWebChromeClient.initJSMonitor(webView, progress);
                    } catch (Exception | NoClassDefFoundError ex) {
                    }
                    if (H5Container.getInstance().getWebChromeClient() != null) {
                        H5Container.getInstance().getWebChromeClient().onProgressChanged(webView, progress);
                    } else {
                        super.onProgressChanged(webView, progress);
                    }
                }

                @Override
                public void onReceivedTitle(WebView webView, String title) {
                    // The page's own title replaces the configured one only when showCloseButton
                    // is set and the page reports a non-empty title.
                    if (config.showCloseButton && !TextUtils.isEmpty(webView.getTitle())) {
                        titleView.setTitleText(webView.getTitle(), config.hideTitleBar);
                    }
                    if (H5Container.getInstance().getWebChromeClient() != null) {
                        H5Container.getInstance().getWebChromeClient().onReceivedTitle(webView, title);
                    } else {
                        super.onReceivedTitle(webView, title);
                    }
                }
            });
        } else {
            // With titleStyle 0 or less there is no progress bar; the global chrome client, if
            // any, is installed as it is.
            this.progressBar.setVisibility(View.GONE);
            if (H5Container.getInstance().getWebChromeClient() != null)
                this.webViewWrapper.setWebChromeClient(H5Container.getInstance().getWebChromeClient());
        }
        // Installed on both branches, so page start and finish tracking always runs.
        this.webViewWrapper.setWebViewClient(new PageLoadClient());
    }

    // Tracks the current URL and shows the progress bar while a page loads
    public class PageLoadClient extends BaseWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }

        @Override
        public void onPageStarted(WebView webView, String pageUrl, Bitmap bitmap) {
            super.onPageStarted(webView, pageUrl, bitmap);
            // Recording the URL here is what lets onSaveInstanceState and a later onCreate return
            // to the current page.
            url = pageUrl;
            if (config.titleStyle > 0) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String pageUrl) {
            super.onPageFinished(webView, pageUrl);
            // Hidden on every finish, even when titleStyle left it hidden from the start.
            progressBar.setVisibility(View.GONE);
        }
    }

    public boolean dispatchJsEvent(String eventName, Object data, Consumer<String> result) {
        // The boolean comes straight from the wrapper; onBackPressed treats true as "the page will
        // answer through the callback".
        return webViewWrapper.notifyJsEventWithCallback(eventName, data, result);
    }

    @Override
    public void updateTitleBar(String title, int colorRgba, int bgRgba, int darkColor, int darkBgRgba) {
        // runOnUiThread runs the change on the main thread, where Android requires view updates to
        // happen, even when the call arrives from another thread.
        runOnUiThread(() -> applyTitleBar(title, colorRgba, bgRgba, darkColor, darkBgRgba));
    }

    @Override
    public void setTitleBarVisible(boolean visible) {
        // Same main-thread handoff as updateTitleBar.
        runOnUiThread(() -> setTitleBarVisibility(visible));
    }

    /**
     * Context.getColor resolves a color resource id, so every config color passed here must be a
     * resource id, not a raw color int.
     */
    public final int resolveColor(int x) {
        return getColor(x);
    }
}
