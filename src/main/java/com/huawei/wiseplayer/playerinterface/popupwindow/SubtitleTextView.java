/*
 * Renders timed subtitles over a player view: text cues as two stacked text views (a black stroke
 * view under a white fill view) and image cues as a Base64-decoded bitmap in an ImageView, all
 * inserted as siblings of the given parent view. Callers queue cues with addSubtitleInfo, which
 * keeps infoList sorted by start time. On each playback tick, isNeedUpdateSubtitle says whether
 * updateFingerPrint should run; that method picks the cues whose start-to-end span covers the
 * current time, drops expired ones and hands hits to showFingerPrint and showSubtitle for layout.
 * View creation, hiding and removal are posted to a main-looper Handler, so the views appear only
 * after the constructor's create message has run. The isShow flag, set by start and seek and
 * cleared by pause, reset and stop, gates both the update check and drawing.
 */
package com.huawei.wiseplayer.playerinterface.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.wiseplayer.clientplayer.DmpClient;
import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.peplayerinterface.PESubtitle;
import com.huawei.wiseplayer.peplayerinterface.ViewMargin;
import android.util.Pair;
import com.huawei.wisevideo.LanguageUtils;
import com.huawei.wisevideo.NumberParser;
import com.huawei.wisevideo.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

@NBSInstrumented
public class SubtitleTextView {
    /**
     * Message codes for mHandler; handleMessage compares msg.what against the same literal values
     * 0 to 3.
     */
    private static final int CLOSE_SUBTITLE_VIEW = 2;

    private static final int CREATE_SUBTITLE_VIEW = 0;

    /**
     * Sentinel for "no pending cue start"; setNextWaitPacketTs falls back to it when infoList is
     * empty, and clearing or seeking restores it.
     */
    private static final long NEXT_WAITING_PACKET_TS_INIT = -1;

    private static final int REMOVE_SUBTITLE_VIEW = 1;

    private static final int SHOW_FINGER_PRINT = 3;

    private static final String TAG = "SubtitleTextView";

    /**
     * Stroke width in dp; showSubtitle converts it with dip2px and scales it by the ratio of the
     * computed font size to the cue's font size.
     */
    private static float TEXT_STROKE_DP_WIDTH = 1.0f;

    /**
     * Gates showSubtitle, isNeedUpdateSubtitle and updateFingerPrint; start, seek with state 1 and
     * showSubtitleAfterParentViewChange set it, while pause, reset and stop clear it.
     */
    private boolean isShow = false;

    private Context context;

    private DmpClient client;

    private ImageView pngImageView;

    private View parentView;

    private WindowManager deviceWindowManager;

    private Display deviceDisplay;

    /**
     * When false and the parent group has more than one child, the text views are inserted one
     * slot further past the parent view.
     */
    private boolean isSingleView = true;

    /**
     * Holds the last cue hit by updateFingerPrint, text or image; it is used to skip redrawing an
     * identical image cue and to detect when the shown cue has ended.
     */
    private PESubtitle lastPngSubtitle;

    /**
     * Newline-joined text of the cues hit so far in the current updateFingerPrint pass;
     * showSubtitle draws it instead of the single cue text when subtitleCount is above 1.
     */
    private String lastSubtitleText;

    /**
     * Parent width captured at each text show; when non-zero it caps the width of the TextView
     * used for measuring.
     */
    private int displayWidth = 0;

    /**
     * Pending cues, kept in ascending start-time order by sort and free of equal duplicates by the
     * contains checks in addSubtitleInfo.
     */
    private ArrayList<PESubtitle> infoList = new ArrayList<PESubtitle>();

    /**
     * Makes reportLayoutInfo send its info event at most once; reset and stop clear it so that the
     * event can be sent again.
     */
    private boolean isReportLayoutNotSupport;

    /**
     * Start time of the earliest pending cue, or the sentinel; isNeedUpdateSubtitle compares it
     * with the playback time.
     */
    private long nextWaitingPacketTimeStamp = NEXT_WAITING_PACKET_TS_INIT;

    /**
     * Shared wrap-content params used when adding all three views to the parent group;
     * showSubtitle and showPngSubtitle later replace them with positioned params.
     */
    public RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Cue last sent to showPopupWindowMessage; showFingerPrint compares against it to avoid
     * redrawing the same cue, and message 3 redraws it.
     */
    private PESubtitle currentSubtitle = null;

    /**
     * Both text views always receive the same text, size, gravity, typeface and layout params, so
     * the stroke view outlines the fill view exactly.
     */
    private PowerTextView showMessageView = null;

    private PowerTextView showMessageStrokeView = null;

    /**
     * Display density, filled lazily by getScale while the field is zero or negative.
     */
    private float scale = 0.0f;

    /**
     * Parent size captured at construction; in the code here it is only written to logs.
     */
    private int originHeight = 0;

    private int originWidth = 0;

    /**
     * Counts every cue visited in the last updateFingerPrint pass, hit or not, so a single hit
     * among several pending cues still exceeds 1.
     */
    private int subtitleCount;

    /**
     * True when setViewMargin received any non-zero margin; it switches vertical placement to
     * getTileMarginTop and adds screen clamping.
     */
    private boolean isTileScreen = false;

    private int viewMarginLeft = 0;

    private int viewMarginRight = 0;

    private int viewMarginTop = 0;

    private int viewMarginBottom = 0;

    /**
     * Views are created, hidden and removed on the main looper, because Android views may only be
     * changed on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 0) {
                // Code 0 is sent only by the constructor, so the views are built once per
                // instance.
                SubtitleTextView.this.createNewViewForSubtitle();
            } else if (what == 1) {
                // Code 1 hides both kinds of view and then detaches them; after this, drawing
                // exits early because the view fields are null.
                SubtitleTextView.this.hideTextSubtitleView();
                SubtitleTextView.this.hidePngSubtitleView();
                SubtitleTextView.this.removeAllView();
            } else if (what == 2) {
                SubtitleTextView.this.hideTextSubtitleView();
                SubtitleTextView.this.hidePngSubtitleView();
            } else if (what == 3) {
                // Code 3 redraws the remembered cue; it works after a hide because showFingerPrint
                // redraws whenever the views are not visible.
                SubtitleTextView.this.showFingerPrint(SubtitleTextView.this.currentSubtitle);
            }
        }
    };

    /**
     * Builds no views directly; the posted create message runs later on the main looper, so the
     * view fields stay null until then and the draw paths check for that.
     */
    public SubtitleTextView(Context context, View parentView, boolean isSingleView, DmpClient client) {
        this.context = context;
        this.parentView = parentView;
        this.isSingleView = isSingleView;
        this.client = client;
        this.originWidth = parentView.getWidth();
        this.originHeight = parentView.getHeight();
        this.mHandler.sendEmptyMessage(0);
        DmpLog.iLogcat(TAG, "SubtitleTextview.onCreate()");
    }

    /**
     * Places the stroke view and then the fill view right after the parent view in its parent
     * group, so that the fill draws on top of the stroke, and places the image view at index 1.
     */
    private void createNewViewForSubtitle() {
        DmpLog.iLogcat(TAG, "createNewViewForSubtitle");
        if (this.context == null || this.parentView == null) {
            DmpLog.eLogcat(TAG, "createNewViewForSubtitle failed, context or parentView is null");
            return;
        }
        this.showMessageView = new PowerTextView(this.context, false);
        this.showMessageView.setText(" ");
        this.showMessageView.setVisibility(View.GONE);
        this.showMessageStrokeView = new PowerTextView(this.context, true);
        this.showMessageStrokeView.setText(" ");
        this.showMessageStrokeView.setVisibility(View.GONE);
        ViewGroup viewGroup = (ViewGroup) this.parentView.getParent();
        if (viewGroup != null) {
            try {
                DmpLog.iLogcat(TAG, "createNewViewForSubtitle viewGroup.getChildCount():" + viewGroup.getChildCount() + ", parentView id:" + this.parentView.getId());
                // If the parent view is not found among the children, the views go in at index 1.
                int viewIndex = 1;
                int i = 0;
                while (true) {
                    if (i < viewGroup.getChildCount()) {
                        View view = viewGroup.getChildAt(i);
                        DmpLog.iLogcat(TAG, "createNewViewForSubtitle child view index:" + i + ", id:" + view.getId());
                        // Children with an id (not -1) are matched by id; children without one are
                        // matched by identity against parentView.
                        if (view.getId() != -1) {
                            if (this.parentView.getId() == view.getId()) {
                                viewIndex = i + 1;
                                DmpLog.iLogcat(TAG, "createNewViewForSubtitle parentView.getId() == view.getId() viewIndex:" + viewIndex);
                                break;
                            }
                            i++;
                        } else {
                            if (this.parentView == view) {
                                viewIndex = i + 1;
                                DmpLog.iLogcat(TAG, "createNewViewForSubtitle parentView == view viewIndex:" + viewIndex);
                                break;
                            }
                            i++;
                        }
                    } else {
                        break;
                    }
                }
                // For a non-single view, one more slot is skipped past the parent view before
                // inserting.
                if (!this.isSingleView && viewGroup.getChildCount() > 1) {
                    viewIndex++;
                }
                DmpLog.iLogcat(TAG, "createNewViewForSubtitle subtitle viewIndex:" + viewIndex);
                // An index at or past the end makes both views append, stroke first, so the fill
                // view still sits above it.
                if (viewIndex >= viewGroup.getChildCount()) {
                    viewGroup.addView(this.showMessageStrokeView, viewGroup.getChildCount(), this.p);
                    viewGroup.addView(this.showMessageView, viewGroup.getChildCount(), this.p);
                } else {
                    // The stroke view takes viewIndex and the fill view viewIndex + 1; later
                    // children draw over earlier ones.
                    viewGroup.addView(this.showMessageStrokeView, viewIndex, this.p);
                    viewGroup.addView(this.showMessageView, viewIndex + 1, this.p);
                }
            } catch (IllegalArgumentException e) {
                DmpLog.eLogcat(TAG, "addView IllegalArgumentException", e);
            } catch (Exception e) {
                DmpLog.eLogcat(TAG, "addView Exception", e);
            }
        } else {
            DmpLog.iLogcat(TAG, "parentView.getParent is null");
        }
        // The image view is created even when the parent has no group; it is then never attached,
        // and showPngSubtitle can still set its bitmap.
        this.pngImageView = new ImageView(this.parentView.getContext());
        this.pngImageView.setVisibility(View.GONE);
        if (viewGroup != null) {
            try {
                // Failures here, such as an index past the child count, are logged and ignored,
                // leaving the image view detached.
                viewGroup.addView(this.pngImageView, 1, this.p);
            } catch (Exception e) {
                DmpLog.eLogcat(TAG, "addView", e);
            }
        } else {
            DmpLog.iLogcat(TAG, "parentView.getParent is null");
        }
        DmpLog.iLogcat(TAG, "createNewViewForSubtitle success, " + this.showMessageView + "," + this.pngImageView + "," + this.showMessageStrokeView);
    }

    /**
     * Returns null when the string is not valid Base64 or the bytes do not decode to an image.
     */
    private static Bitmap decodeImg(String imageData) {
        Bitmap bitmap;
        try {
            byte[] bytes = Base64.decode(imageData, Base64.DEFAULT);
            // The SoftReference is dereferenced right away, so the caller receives the bitmap
            // itself or null.
            bitmap = new SoftReference<Bitmap>(NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length)).get();
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "decodeImg e:", e);
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Adds 0.5 so that a later truncation rounds; with density 3.0 and f = 1.0 the result is 3.5,
     * and showSubtitle uses this float directly as a stroke width.
     */
    public static float dip2px(Context context, float f) {
        return (context.getResources().getDisplayMetrics().density * f) + 0.5f;
    }

    /**
     * Clamps the tile-mode top so that the text box stays inside the parent's vertical span and
     * above the screen height passed as rootTop. Example: marginTop 900, height 100, pB 960, pT 0,
     * rootTop 1080 gives 860, because 900 + 100 exceeds 960; 860 is then at least pT and 0, and
     * 960 fits under 1080.
     */
    private int dealMarginTop(int marginTop, int textViewHeight, int pB, int pT, int rootTop) {
        int resultTop;
        // The bottom edge is pulled inside the parent first; the top clamps that follow win if the
        // box is taller than the parent.
        if (marginTop + textViewHeight > pB) {
            marginTop = pB - textViewHeight;
        }
        if (marginTop < pT) {
            resultTop = pT;
        } else {
            resultTop = marginTop;
        }
        if (resultTop < 0) {
            resultTop = 0;
        }
        return resultTop + textViewHeight > rootTop ? rootTop - textViewHeight : resultTop;
    }

    /**
     * Mirrors the TextView's wrapping settings so that the line count matches what the view would
     * wrap to; a maxLines of -1 means unlimited, and ellipsizing applies only to views without a
     * key listener.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private StaticLayout getStaticLayout23(TextView vt, int textWidth) {
        StaticLayout.Builder layoutBuilder = StaticLayout.Builder.obtain(vt.getText(), 0, vt.getText().length(), vt.getPaint(), textWidth).setAlignment(Layout.Alignment.ALIGN_NORMAL).setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR).setLineSpacing(vt.getLineSpacingExtra(), vt.getLineSpacingMultiplier()).setIncludePad(vt.getIncludeFontPadding()).setBreakStrategy(vt.getBreakStrategy()).setHyphenationFrequency(vt.getHyphenationFrequency()).setMaxLines(vt.getMaxLines() == -1 ? Integer.MAX_VALUE : vt.getMaxLines());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutBuilder.setJustificationMode(vt.getJustificationMode());
        }
        if (vt.getEllipsize() != null && vt.getKeyListener() == null) {
            layoutBuilder.setEllipsize(vt.getEllipsize()).setEllipsizedWidth(textWidth);
        }
        return layoutBuilder.build();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private StaticLayout getStaticLayout(TextView vt, int textWidth) {
        return new StaticLayout(vt.getText(), 0, vt.getText().length(), vt.getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL, vt.getLineSpacingMultiplier(), vt.getLineSpacingExtra(), vt.getIncludeFontPadding(), vt.getEllipsize(), textWidth);
    }

    public static float getStrokWidth() {
        return TEXT_STROKE_DP_WIDTH;
    }

    /**
     * Lays the view's text out at the given width minus the compound paddings and returns the line
     * count; this path requires API 23 through getStaticLayout23.
     */
    private int getTextViewLines(TextView mView, int width) {
        return getStaticLayout23(mView, (width - mView.getCompoundPaddingLeft()) - mView.getCompoundPaddingRight()).getLineCount();
    }

    /**
     * Caches the window manager and display on first use and returns the display size in pixels as
     * width and height, or (0, 0) for a null context.
     */
    private Pair<Integer, Integer> getScreenWH(Context context) {
        if (context == null) {
            return new Pair<>(0, 0);
        }
        if (this.deviceWindowManager == null) {
            this.deviceWindowManager = (WindowManager) context.getSystemService("window");
        }
        if (this.deviceDisplay == null) {
            this.deviceDisplay = this.deviceWindowManager.getDefaultDisplay();
        }
        Point point = new Point();
        this.deviceDisplay.getSize(point);
        int width = point.x;
        return new Pair<>(Integer.valueOf(width), Integer.valueOf(point.y));
    }

    /**
     * Measures a throwaway TextView for the measured width, but counts lines from showMessageView
     * laid out at that width. showMessageView must therefore already hold the same text, which
     * showSubtitle sets first. The height adds 20% of one line: a line height of 40 with 2 lines
     * gives 80 + 8 = 88.
     */
    private Pair<Integer, Integer> getTextViewHeight(Context context, String sub, int fontSize, int fontStyle, int maxWidth, int lastWidth) {
        TextView vt = new TextView(context);
        vt.setText(sub);
        vt.setTypeface(Typeface.SANS_SERIF, fontStyle);
        vt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) fontSize);
        // A non-zero lastWidth (the tile-mode width limit) fixes the measuring width; otherwise
        // the text's natural width applies, capped by displayWidth.
        if (lastWidth != 0) {
            vt.setWidth(lastWidth);
        }
        if (this.displayWidth != 0) {
            vt.setMaxWidth(this.displayWidth);
        }
        // An UNSPECIFIED spec ignores its size, so maxWidth does not limit the measurement; only
        // setWidth and setMaxWidth do.
        vt.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int lineCount = getTextViewLines(this.showMessageView, vt.getMeasuredWidth());
        DmpLog.dLogcat(TAG, "getTextViewHeight width:" + vt.getMeasuredWidth() + " height:" + (vt.getLineHeight() * lineCount) + " lines:" + lineCount + " displayWidth:" + this.displayWidth);
        int lineHeight = vt.getLineHeight() * lineCount + (int) (vt.getLineHeight() * 0.2d);
        return new Pair<>(Integer.valueOf(vt.getMeasuredWidth()), Integer.valueOf(lineHeight));
    }

    /**
     * Scales the cue's font size by the parent height relative to 480 px, divided by density, then
     * by 1.3, and rounds. Example: parent height 1080, density 3.0 gives a rate of 0.75; an input
     * of 20 gives 0.75 * 20 * 1.3 = 19.5, plus 0.5, which truncates to 20.
     */
    private int getFontSize(float intputFont) {
        float scale = getScale();
        float rate = (((float) this.parentView.getHeight()) / 480.0f) / scale;
        int fontSize = (int) ((((double) (rate * intputFont)) * 1.3d) + 0.5d);
        DmpLog.dLogcat(TAG, "getFontSize_ : " + fontSize + " intpu:" + intputFont + "  rate :" + rate + " scale:" + scale);
        return fontSize;
    }

    /**
     * Like getNormalMarginTop, but measured over the parent height plus both vertical view
     * margins, less the bottom margin. Example: extended height H = 1000, margin top 0.1, bottom
     * margin 40 gives 1000 - 100 - 40 = 860 above the parent bottom.
     */
    private int getTileMarginTop(PESubtitle info, int textViewTileHeight) {
        float pxTop = info.getMarginTop();
        if (info.getVerAlign() != 2) {
            return ((int) (((float) (this.parentView.getHeight() + this.viewMarginBottom + this.viewMarginTop)) - (pxTop * ((float) (this.parentView.getHeight() + this.viewMarginBottom + this.viewMarginTop))))) - this.viewMarginBottom;
        }
        return ((int) (((float) (this.parentView.getHeight() + this.viewMarginBottom + this.viewMarginTop)) - (((float) (this.parentView.getHeight() + this.viewMarginBottom + this.viewMarginTop)) * (pxTop + 1.0f)))) - this.viewMarginBottom + textViewTileHeight;
    }

    /**
     * Returns a distance up from the parent bottom; showSubtitle subtracts it from the bottom.
     * Unless verAlign is 2, the text top lands at marginTop times the height below the parent top:
     * height 1000 and 0.1 give 900, so the top sits 100 px down. With verAlign 2 the text bottom
     * lands at (1 + marginTop) times the height.
     */
    private int getNormalMarginTop(PESubtitle info, int textViewHeight) {
        float pxTop = info.getMarginTop();
        if (info.getVerAlign() != 2) {
            return this.parentView.getHeight() - ((int) (((float) this.parentView.getHeight()) * pxTop));
        }
        return this.parentView.getHeight() - ((int) (((float) this.parentView.getHeight()) * (pxTop + 1.0f))) + textViewHeight;
    }

    /**
     * True only when the last hit cue exists and the time lies in its span, start inclusive and
     * end exclusive; updateFingerPrint uses it to seed its hit flag.
     */
    private boolean isLastSubtitleShouldShow(Long presentTimeMs) {
        PESubtitle lastSubtitle = this.lastPngSubtitle;
        if (lastSubtitle == null) {
            return false;
        }
        if (lastSubtitle.getStartTS() > presentTimeMs.longValue() || presentTimeMs.longValue() >= this.lastPngSubtitle.getEndTS()) {
            return false;
        }
        return true;
    }

    /**
     * Because infoList is sorted by start time, its first element gives the earliest pending
     * start.
     */
    private void setNextWaitPacketTs() {
        Iterator<PESubtitle> it = this.infoList.iterator();
        if (it.hasNext()) {
            this.nextWaitingPacketTimeStamp = (long) it.next().getStartTS();
            DmpLog.dLogcat(TAG, "nextWaitingPacketTimeStamp:" + this.nextWaitingPacketTimeStamp);
            return;
        }
        this.nextWaitingPacketTimeStamp = NEXT_WAITING_PACKET_TS_INIT;
        DmpLog.dLogcat(TAG, "nextWaitingPacketTimeStamp:reset");
    }

    /**
     * Despite their names, newWidth and newHeight are scale factors, not pixel sizes; the bitmap
     * is scaled with filtering.
     */
    private Bitmap resizeBmp(Bitmap bmp, float newWidth, float newHeight) {
        Matrix matrix = new Matrix();
        DmpLog.dLogcat(TAG, "png subtitle resize widthScale:" + newWidth + ",heightScale:" + newHeight);
        matrix.postScale(newWidth, newHeight);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    @SuppressLint({"NewApi"})
    private void showPngSubtitle(PESubtitle subtitle) {
        int scaledHeight;
        int scaledWidth;
        DmpLog.dLogcat(TAG, "png subtitle:" + subtitle.toStringNoImage());
        if (isShowing()) {
            hidePngSubtitleView();
        }
        DmpLog.dLogcat(TAG, "png subtitle:" + this.pngImageView);
        String imageData = subtitle.getImageData();
        Bitmap bmp = decodeImg(imageData);
        if (bmp == null) {
            DmpLog.eLogcat(TAG, "png subtitle base64 error:" + imageData);
            return;
        }
        int canvasWidth = this.parentView.getMeasuredWidth();
        int canvasHeight = this.parentView.getMeasuredHeight();
        int dstWidth = (int) subtitle.getDisplayWidth();
        int dstHeight = (int) subtitle.getDisplayHeight();
        // In percentage mode, a display width of 50 on a canvas 1920 wide gives 960.
        if (subtitle.getDisPlayWhByPer() == 1) {
            scaledWidth = (dstWidth * canvasWidth) / 100;
            scaledHeight = (dstHeight * canvasHeight) / 100;
        } else {
            scaledHeight = dstHeight;
            scaledWidth = dstWidth;
        }
        // Resampling happens only when percentage mode changed the size; in absolute mode the
        // bitmap is shown at its own pixel size, whatever display size the cue carries.
        if (!(scaledWidth == dstWidth && scaledHeight == dstHeight)) {
            float widthScale = (((float) (scaledWidth * 1)) / 1.0f) / ((float) bmp.getWidth());
            float heightScale = (((float) (scaledHeight * 1)) / 1.0f) / ((float) bmp.getHeight());
            DmpLog.dLogcat(TAG, "png subtitle: (dstWidth*1/1.0f)/pngDisplayWidth:" + scaledWidth + "/" + bmp.getWidth());
            DmpLog.dLogcat(TAG, "png subtitle: (dstHeight*1/1.0f)/pngDisplayHeigh:" + scaledHeight + "/" + bmp.getHeight());
            bmp = resizeBmp(bmp, widthScale, heightScale);
        }
        this.pngImageView.setImageBitmap(bmp);
        int[] loc = {this.parentView.getLeft(), this.parentView.getTop()};
        DmpLog.dLogcat(TAG, "png subtitle parentView left top:" + loc[0] + ":" + loc[1]);
        int x = (int) subtitle.getX();
        int y = (int) subtitle.getY();
        // In percentage mode, x = 10 on a canvas 1920 wide with the parent left at 0 gives a left
        // margin of 192.
        if (subtitle.getDisPlayPosByPer() == 1) {
            x = loc[0] + ((x * canvasWidth) / 100);
            y = loc[1] + ((y * canvasHeight) / 100);
        } else {
            x = x + loc[0];
            y = y + loc[1];
        }
        DmpLog.dLogcat(TAG, "png subtitle:" + bmp.getWidth() + "," + bmp.getHeight() + ",x:y=" + 0 + ":" + 0 + ";canvasWidth:" + canvasWidth + ";canvasHeight:" + canvasHeight + ";dstWidth:" + scaledWidth + ",dstHeight:" + scaledHeight + ";dstX:" + x + ",dstY:" + y + ",originWidth:" + this.originWidth + ",originHeight:" + this.originHeight);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = y;
        params.leftMargin = x;
        this.pngImageView.setVisibility(View.VISIBLE);
        // The new margins apply only if the image view already has RelativeLayout params, meaning
        // its group is a RelativeLayout; otherwise it shows at its current place.
        if (this.pngImageView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            this.pngImageView.setLayoutParams(params);
        }
        DmpLog.iLogcat(TAG, "png subtitle:setVisibility to show");
    }

    /**
     * Applies the same params to both text views, under the same RelativeLayout check as the image
     * view.
     */
    private void setLayoutParams(RelativeLayout.LayoutParams lp) {
        if (this.showMessageView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            this.showMessageView.setLayoutParams(lp);
        }
        if (this.showMessageStrokeView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            this.showMessageStrokeView.setLayoutParams(lp);
        }
    }

    /**
     * Sends the client an info event once when the parent's params are not RelativeLayout params,
     * since placement here relies on RelativeLayout margins.
     */
    private void reportLayoutInfo() {
        if (!(this.parentView.getLayoutParams() instanceof RelativeLayout.LayoutParams) && !this.isReportLayoutNotSupport && this.client != null) {
            this.client.onInfo(this.client, 1307, 0, null);
            this.isReportLayoutNotSupport = true;
        }
    }

    /**
     * Detaches and nulls all three views. Only the constructor posts the create message, so after
     * this the instance draws nothing until a new one is built.
     */
    private void removeAllView() {
        if (this.showMessageView != null) {
            ViewGroup group = (ViewGroup) this.showMessageView.getParent();
            if (group != null) {
                group.removeView(this.showMessageView);
            }
            this.showMessageView = null;
        }
        if (this.pngImageView != null) {
            ViewGroup group = (ViewGroup) this.pngImageView.getParent();
            if (group != null) {
                group.removeView(this.pngImageView);
            }
            this.pngImageView = null;
        }
        if (this.showMessageStrokeView != null) {
            ViewGroup group = (ViewGroup) this.showMessageStrokeView.getParent();
            if (group != null) {
                group.removeView(this.showMessageStrokeView);
            }
            this.showMessageStrokeView = null;
        }
        DmpLog.iLogcat(TAG, "remove all subtitle view");
    }

    /**
     * A null cue clears the current cue and hides everything. Otherwise the cue is drawn unless it
     * equals currentSubtitle and both text views are already visible while isShow is on.
     */
    private void showFingerPrint(PESubtitle subtitle) {
        if (subtitle == null) {
            this.currentSubtitle = null;
            hideTextSubtitleView();
            hidePngSubtitleView();
            DmpLog.dLogcat(TAG, "userId is null! ");
        } else if (this.showMessageView == null) {
            DmpLog.dLogcat(TAG, "showMessageView is null! ");
        } else if (this.showMessageStrokeView == null) {
            DmpLog.dLogcat(TAG, "showMessageStrokeView is null! ");
        } else if (!isShowing() || this.showMessageView.getVisibility() != View.VISIBLE || this.showMessageStrokeView.getVisibility() != View.VISIBLE || this.currentSubtitle == null || !this.currentSubtitle.equals(subtitle)) {
            this.currentSubtitle = subtitle;
            DmpLog.iLogcat(TAG, "PESubtitle:" + subtitle);
            HAMessageStyle style = new HAMessageStyle();
            style.setSubtitle(subtitle);
            showPopupWindowMessage(style);
            DmpLog.dLogcat(TAG, "userId = " + subtitle.getSubtitle());
        } else {
            DmpLog.dLogcat(TAG, "currentSubtitle is same as info! info=" + subtitle);
        }
    }

    /**
     * Draws a text cue, or delegates image cues (sub type 1) to showPngSubtitle. It sets the text
     * first, then measures it, then computes margins, because getTextViewHeight counts lines from
     * showMessageView's current text.
     */
    private void showSubtitle(HAMessageStyle showMessage) {
        float marginLeftFloat;
        if (!this.isShow) {
            DmpLog.eLogcat(TAG, "Exit when isShow:" + this.isShow);
        } else if (this.showMessageView == null || this.pngImageView == null || this.showMessageStrokeView == null) {
            DmpLog.eLogcat(TAG, "subtitle view is null," + this.showMessageView + "," + this.pngImageView + "," + this.showMessageStrokeView);
        } else {
            reportLayoutInfo();
            PESubtitle subtitle = showMessage.getSubtitle();
            if (subtitle.getSubType() == 1) {
                showPngSubtitle(subtitle);
                return;
            }
            if (isShowing()) {
                hideTextSubtitleView();
            }
            this.displayWidth = this.parentView.getWidth();
            this.showMessageView.setVisibility(View.VISIBLE);
            this.showMessageStrokeView.setVisibility(View.VISIBLE);
            int fixFontSize = getFontSize(subtitle.getFontSize());
            Paint paint = this.showMessageStrokeView.getPaint();
            // Example stroke width: with density 3.0 the dp width becomes 3.5 px; a computed font
            // size of 20 for a cue size of 20 keeps it at 3.5.
            float strokeDpPixel = dip2px(this.context, getStrokWidth());
            // Stroke width scales with the font size; no source font size means no stroke
            float strokePixelWidth = (subtitle.getFontSize() != 0 ? ((float) fixFontSize) / subtitle.getFontSize() : 0.0f) * strokeDpPixel;
            paint.setStrokeWidth(strokePixelWidth);
            paint.setStyle(Paint.Style.STROKE);
            this.showMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) fixFontSize);
            this.showMessageView.setTextColor(Color.parseColor("white"));
            this.showMessageStrokeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) fixFontSize);
            this.showMessageStrokeView.setTextColor(Color.parseColor("black"));
            this.showMessageView.setUnderlineWidth(strokePixelWidth);
            this.showMessageView.setUnderLineColor(Color.parseColor("white"));
            this.showMessageStrokeView.setUnderlineWidth(strokePixelWidth);
            this.showMessageStrokeView.setUnderLineColor(Color.parseColor("black"));
            // horAlign 1 centres the text, 2 right-aligns it, and any other value left-aligns it.
            int gravity = Gravity.LEFT;
            int horAlign = subtitle.getHorAlign();
            if (horAlign == 1) {
                gravity = Gravity.CENTER_HORIZONTAL;
            } else if (horAlign == 2) {
                gravity = Gravity.RIGHT;
            }
            this.showMessageView.setGravity(gravity);
            this.showMessageStrokeView.setGravity(gravity);
            // Style value: italic adds 2 and bold adds 1, so both give 3, the bold-italic style
            // constant of Typeface.
            int fontStyle = 0;
            if (subtitle.getItalic() > 0.0f) {
                fontStyle = 0 + 2;
            }
            if (subtitle.getBold() > 0.0f) {
                fontStyle++;
            }
            this.showMessageView.setTypeface(Typeface.SANS_SERIF, fontStyle);
            this.showMessageStrokeView.setTypeface(Typeface.SANS_SERIF, fontStyle);
            // With several cues in the pass, the joined text of all hits so far is drawn, so the
            // final hit of a pass carries every line.
            if (!StringUtils.isEmpty(this.lastSubtitleText) && this.subtitleCount > 1) {
                DmpLog.dLogcat(TAG, "showSubtitle lastSubtitleText:" + this.lastSubtitleText);
                if (subtitle.getUnderline() == 1) {
                    this.showMessageView.setUnderlineFlag(true);
                    this.showMessageStrokeView.setUnderlineFlag(true);
                } else {
                    this.showMessageView.setUnderlineFlag(false);
                    this.showMessageStrokeView.setUnderlineFlag(false);
                }
                this.showMessageView.setText(this.lastSubtitleText);
                this.showMessageStrokeView.setText(this.lastSubtitleText);
            } else {
                if (subtitle.getUnderline() == 1) {
                    this.showMessageView.setUnderlineFlag(true);
                    this.showMessageStrokeView.setUnderlineFlag(true);
                } else {
                    this.showMessageView.setUnderlineFlag(false);
                    this.showMessageStrokeView.setUnderlineFlag(false);
                }
                this.showMessageView.setText(subtitle.getSubtitle());
                this.showMessageStrokeView.setText(subtitle.getSubtitle());
            }
            DmpLog.dLogcat(TAG, "showSubtitle before post:" + subtitle.getSubtitle());
            float baseMarginLeft = subtitle.getMarginLeft();
            int marginAlign = subtitle.getHorAlign();
            // The horizontal offset shifts with the alignment: +0.5 for centred and +1.0 for
            // right, so the margin formula below places the box accordingly.
            if (marginAlign == 1) {
                marginLeftFloat = baseMarginLeft + 0.5f;
            } else if (marginAlign == 2) {
                marginLeftFloat = baseMarginLeft + 1.0f;
            } else {
                marginLeftFloat = baseMarginLeft;
            }
            Pair<Integer, Integer> screenWd = getScreenWH(this.context);
            int lineLimitWidth = 0;
            // In tile mode the fill view's current edges are clamped to the screen and then to the
            // parent, and their span becomes the fixed measuring width.
            if (this.isTileScreen) {
                int maxWidth = screenWd.first.intValue();
                if (this.showMessageView.getLeft() < 0) {
                    this.showMessageView.setLeft(0);
                }
                if (this.showMessageView.getRight() > maxWidth) {
                    this.showMessageView.setRight(maxWidth);
                }
                if (this.showMessageView.getLeft() < this.parentView.getLeft()) {
                    this.showMessageView.setLeft(this.parentView.getLeft());
                }
                if (this.showMessageView.getRight() > this.parentView.getRight()) {
                    this.showMessageView.setRight(this.parentView.getRight());
                }
                lineLimitWidth = this.showMessageView.getRight() - this.showMessageView.getLeft();
            }
            Pair<Integer, Integer> textSize;
            if (this.lastSubtitleText == null || this.subtitleCount <= 1) {
                textSize = getTextViewHeight(this.context, subtitle.getSubtitle(), fixFontSize, fontStyle, screenWd.first.intValue(), lineLimitWidth);
            } else {
                textSize = getTextViewHeight(this.context, this.lastSubtitleText, fixFontSize, fontStyle, screenWd.first.intValue(), lineLimitWidth);
            }
            int textViewWidth = textSize.first.intValue();
            // Left margin = (parent width - text width + left and right view margins) * offset -
            // left view margin. Example: parent 1000, text 400, no margins, centred with a cue
            // margin of 0 gives 600 * 0.5 = 300, which centres the text; negative results clamp to
            // 0.
            int marginLeftPx = (int) ((((float) ((this.parentView.getWidth() - textViewWidth) + this.viewMarginLeft + this.viewMarginRight)) * marginLeftFloat) - ((float) this.viewMarginLeft));
            if (marginLeftPx < 0) {
                marginLeftPx = 0;
            }
            this.showMessageView.setWidth(textViewWidth);
            this.showMessageStrokeView.setWidth(textViewWidth);
            int textViewHeight = textSize.second.intValue();
            DmpLog.dLogcat(TAG, "showMessageView textViewHeight:" + textViewHeight + " textViewWidth:" + textViewWidth + " marginLeft:" + marginLeftPx);
            int marginTop;
            if (this.isTileScreen) {
                marginTop = getTileMarginTop(subtitle, textViewHeight);
            } else {
                marginTop = getNormalMarginTop(subtitle, textViewHeight);
            }
            int pB = this.parentView.getBottom();
            int pT = this.parentView.getTop();
            int pL = this.parentView.getLeft();
            RelativeLayout.LayoutParams params;
            try {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } catch (Exception e) {
                DmpLog.eLogcat(TAG, "showSubtitle e:", e);
                return;
            }
            // marginTop counts up from the parent bottom, so subtracting it from the bottom gives
            // the top margin in the group's coordinates.
            int textviewMarginTop = pB - marginTop;
            int textviewMarginLeft = marginLeftPx + pL;
            if (this.isTileScreen) {
                textviewMarginTop = dealMarginTop(textviewMarginTop, textViewHeight, pB, pT, screenWd.second.intValue());
            }
            // In right-to-left locales the same offset is applied as a right margin, mirroring the
            // placement.
            if (LanguageUtils.isRtl()) {
                DmpLog.dLogcat(TAG, "LanguageUtils isRTL");
                params.rightMargin = textviewMarginLeft;
            } else {
                params.leftMargin = textviewMarginLeft;
            }
            params.topMargin = textviewMarginTop;
            setLayoutParams(params);
            float marginTopFloat = subtitle.getMarginTop();
            DmpLog.dLogcat(TAG, "showMessageView view.marginTopFloat:" + marginTopFloat + " view.getMeasuredHeight:" + textViewHeight + ",pLeft:" + pL + ",pBottom:" + pB + " ,textviewMarginTop:" + textviewMarginTop + ",textviewMarginLeft:" + textviewMarginLeft + " marginTop:" + marginTop + " marginLeft:" + marginLeftPx);
        }
    }

    /**
     * Adds each cue not already queued; each addition re-sorts the list.
     */
    public void addSubtitleInfo(ArrayList<PESubtitle> list) {
        DmpLog.dLogcat(TAG, "addSubtitleInfo:list:" + list.size());
        Iterator<PESubtitle> it = list.iterator();
        while (it.hasNext()) {
            PESubtitle info = it.next();
            if (!this.infoList.contains(info)) {
                addSubtitleInfo(info);
            }
        }
    }

    /**
     * Hiding is posted to the main looper, while the cue state is cleared at once on the calling
     * thread.
     */
    public void clearAllSubtitleInfo() {
        DmpLog.iLogcat(TAG, "clearAllSubtitleInfo:infoSize:" + this.infoList.size());
        this.mHandler.sendEmptyMessage(2);
        this.currentSubtitle = null;
        this.lastPngSubtitle = null;
        this.infoList.clear();
        this.nextWaitingPacketTimeStamp = NEXT_WAITING_PACKET_TS_INIT;
    }

    /**
     * Same effect as clearAllSubtitleInfo, with the list cleared before the hide is posted.
     */
    public void closeSubtitleWnd() {
        DmpLog.iLogcat(TAG, "closeSubtitleWnd:infoList_size" + this.infoList.size());
        this.infoList.clear();
        this.mHandler.sendEmptyMessage(2);
        this.currentSubtitle = null;
        this.lastPngSubtitle = null;
        this.nextWaitingPacketTimeStamp = NEXT_WAITING_PACKET_TS_INIT;
    }

    /**
     * Duplicates are judged by PESubtitle.equals; the list is re-sorted on every call, even when
     * nothing was added.
     */
    public void addSubtitleInfo(PESubtitle info) {
        DmpLog.dLogcat(TAG, "addSubtitleInfo:info:" + info);
        if (!this.infoList.contains(info)) {
            this.infoList.add(info);
        }
        sort(this.infoList);
    }

    /**
     * Caches the display density on first use; getFontSize divides by it.
     */
    public float getScale() {
        if (this.scale < 0.0f || NumberParser.isEqual(this.scale, 0.0f)) {
            this.scale = this.context.getResources().getDisplayMetrics().density;
        }
        return this.scale;
    }

    /**
     * Passing null makes showPopupWindowMessage hide both the text and image views.
     */
    public void hideFingerPrint() {
        showPopupWindowMessage(null);
    }

    public synchronized void hidePngSubtitleView() {
        DmpLog.iLogcat(TAG, "hidePngSubtitleView:" + this.pngImageView);
        if (this.pngImageView != null) {
            this.pngImageView.setVisibility(View.GONE);
        }
    }

    public synchronized void hideTextSubtitleView() {
        DmpLog.iLogcat(TAG, "hideTextSubtitleView TextSubtitleView:" + this.showMessageView);
        if (this.showMessageView != null) {
            this.showMessageView.setVisibility(View.GONE);
        }
        DmpLog.iLogcat(TAG, "hideTextSubtitleView SubtitleStrokeView:" + this.showMessageStrokeView);
        if (this.showMessageStrokeView != null) {
            this.showMessageStrokeView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests an update when isShow is on and one of three holds: no pending start is known but
     * cues are queued; the earliest start has been reached (start 5000 at time 5200 gives true);
     * or the last hit cue ended before the present time.
     */
    public boolean isNeedUpdateSubtitle(Long presentTimeMs) {
        if (!this.isShow) {
            return false;
        }
        if (this.nextWaitingPacketTimeStamp == NEXT_WAITING_PACKET_TS_INIT && !this.infoList.isEmpty()) {
            DmpLog.dLogcat(TAG, "need update:nextWaitingPacketTimeStamp=NEXT_WAITING_PACKET_TS_INIT");
            return true;
        } else if (0 <= this.nextWaitingPacketTimeStamp && this.nextWaitingPacketTimeStamp <= presentTimeMs.longValue()) {
            DmpLog.dLogcat(TAG, "need update:nextWaitingPacketTimeStamp=" + this.nextWaitingPacketTimeStamp + ";presentTimeMs=" + presentTimeMs);
            return true;
        } else if (this.lastPngSubtitle == null || ((long) this.lastPngSubtitle.getEndTS()) >= presentTimeMs.longValue()) {
            return false;
        } else {
            DmpLog.dLogcat(TAG, "need update:lastPngSubtitle.getEndTS()=" + this.lastPngSubtitle.getEndTS() + ";presentTimeMs=" + presentTimeMs);
            return true;
        }
    }

    /**
     * Only hides; showSubtitleAfterParentViewChange later redraws the remembered cue.
     */
    public void onParentViewChange() {
        DmpLog.iLogcat(TAG, "onParentViewChange hide all subtitle view");
        this.mHandler.sendEmptyMessage(2);
    }

    public void pause() {
        DmpLog.dLogcat(TAG, "SubtitleTextView:pause");
        this.isShow = false;
    }

    /**
     * Unlike stop, keeps the views attached and leaves nextWaitingPacketTimeStamp as is;
     * isNeedUpdateSubtitle returns false until isShow is set again.
     */
    public void reset() {
        DmpLog.dLogcat(TAG, "SubtitleTextView:reset");
        this.isShow = false;
        this.isReportLayoutNotSupport = false;
        this.infoList.clear();
    }

    /**
     * Forgets the shown cues so the next update redraws at the new position; only a state of 1
     * turns showing back on, and other states leave isShow unchanged.
     */
    public void seek(int currentState) {
        this.mHandler.sendEmptyMessage(2);
        this.currentSubtitle = null;
        this.lastPngSubtitle = null;
        this.nextWaitingPacketTimeStamp = NEXT_WAITING_PACKET_TS_INIT;
        if (currentState == 1) {
            this.isShow = true;
        }
    }

    /**
     * Any non-zero margin switches to tile placement; all four being zero switches it off.
     */
    public void setViewMargin(ViewMargin margin) {
        this.viewMarginBottom = margin.getMarginBottom();
        this.viewMarginTop = margin.getMarginTop();
        this.viewMarginLeft = margin.getMarginLeft();
        this.viewMarginRight = margin.getMarginRight();
        if (this.viewMarginTop == 0 && this.viewMarginBottom == 0 && this.viewMarginLeft == 0 && this.viewMarginRight == 0) {
            this.isTileScreen = false;
        } else {
            this.isTileScreen = true;
        }
        DmpLog.dLogcat(TAG, "isTileScreen:" + this.isTileScreen + ", viewMarginTop:" + this.viewMarginTop + ",viewMarginBottom:" + this.viewMarginBottom + ",viewMarginLeft:" + this.viewMarginLeft + ",viewMarginRight:" + this.viewMarginRight);
    }

    /**
     * Draws on the calling thread rather than through the handler, so callers run it where the
     * views may be touched.
     */
    public void showPopupWindowMessage(HAMessageStyle style) {
        DmpLog.dLogcat(TAG, "showPopupWindowMessage style:" + style + ",isShow:" + this.isShow);
        if (style != null) {
            showSubtitle(style);
            return;
        }
        hideTextSubtitleView();
        hidePngSubtitleView();
    }

    public void showSubtitleAfterParentViewChange() {
        DmpLog.iLogcat(TAG, "showSubtitleAfterParentViewChange");
        this.isShow = true;
        // Redraws currentSubtitle through message 3; showFingerPrint redraws it because
        // onParentViewChange left the views hidden.
        this.mHandler.sendEmptyMessage(3);
    }

    public void start() {
        this.isShow = true;
    }

    public void stop() {
        // Views are removed asynchronously, and this instance does not recreate them.
        this.mHandler.sendEmptyMessage(1);
        this.isShow = false;
        this.isReportLayoutNotSupport = false;
        this.lastPngSubtitle = null;
    }

    /**
     * Walks the sorted cues once: hits are joined into lastSubtitleText and drawn, expired cues
     * are removed, and future cues stay. The hit flag starts from whether the previous cue is
     * still active, so an ongoing cue is not hidden when it has already left the list.
     */
    public void updateFingerPrint(Long presentTimeMs) {
        DmpLog.dLogcat(TAG, "updateFingerPrint");
        if (!this.isShow || presentTimeMs == null) {
            DmpLog.dLogcat(TAG, "updateFingerPrint null");
            return;
        }
        DmpLog.dLogcat(TAG, " infoList:" + this.infoList.size());
        Iterator<PESubtitle> iterator = this.infoList.iterator();
        boolean isHit = isLastSubtitleShouldShow(presentTimeMs);
        this.subtitleCount = 0;
        this.lastSubtitleText = null;
        while (iterator.hasNext()) {
            this.subtitleCount++;
            PESubtitle temp = iterator.next();
            if (presentTimeMs.longValue() >= ((long) temp.getStartTS()) && presentTimeMs.longValue() < ((long) temp.getEndTS())) {
                DmpLog.dLogcat(TAG, "Hit:presentTimeMs:" + presentTimeMs + "; statTs:" + temp.getStartTS() + "; temp.getEndTS:" + temp.getEndTS());
                // A hit whose image data matches the last shown image cue is dropped from the list
                // without a redraw, keeping the current image on screen.
                if (this.lastPngSubtitle == null || this.lastPngSubtitle.getSubType() != 1 || !this.lastPngSubtitle.getImageData().equals(temp.getImageData())) {
                    if (this.lastSubtitleText != null) {
                        this.lastSubtitleText += "\n" + temp.getSubtitle();
                    } else {
                        this.lastSubtitleText = temp.getSubtitle();
                    }
                    DmpLog.dLogcat(TAG, "updateFingerPrint lastSubtitleText:" + this.lastSubtitleText);
                    showFingerPrint(temp);
                    isHit = true;
                    this.lastPngSubtitle = temp;
                } else {
                    DmpLog.eLogcat(TAG, "updateFingerPrint same subtitle");
                    isHit = true;
                    this.lastPngSubtitle = temp;
                    iterator.remove();
                }
            } else if (presentTimeMs.longValue() >= ((long) temp.getEndTS())) {
                DmpLog.dLogcat(TAG, "iterator.remove:presentTimeMs:" + presentTimeMs + "; temp.getEndTS:" + temp.getEndTS() + "; info:" + temp);
                iterator.remove();
            } else {
                DmpLog.dLogcat(TAG, "do nothing");
            }
        }
        // Recomputed after removals, so the next trigger reflects the cues that remain.
        setNextWaitPacketTs();
        // With no active cue, everything is hidden and the shown cues are forgotten, so the next
        // hit always redraws.
        if (!isHit && isShowing()) {
            hideTextSubtitleView();
            hidePngSubtitleView();
            this.currentSubtitle = null;
            this.lastPngSubtitle = null;
        }
    }

    /**
     * Ascending by start time; Collections.sort is stable, so cues with equal starts keep their
     * insertion order.
     */
    private static void sort(List<PESubtitle> data) {
        Collections.sort(data, new Comparator<PESubtitle>() {
            @Override
            public int compare(PESubtitle first, PESubtitle second) {
                return Integer.valueOf(first.getStartTS()).compareTo(Integer.valueOf(second.getStartTS()));
            }
        });
    }

    /**
     * Returns the live list itself, so changes by the caller affect the queue.
     */
    public ArrayList<PESubtitle> getInfoList() {
        return this.infoList;
    }

    public boolean isShowEnable() {
        return this.isShow;
    }

    /**
     * Reads the isShow flag, not the visibility of the views, and logs each call.
     */
    private boolean isShowing() {
        DmpLog.iLogcat(TAG, "isShowing:" + this.isShow);
        return this.isShow;
    }
}
