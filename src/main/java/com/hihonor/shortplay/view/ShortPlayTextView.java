/*
 * Shows a block of text that collapses to a few lines ending in "..." and expands on tap into a
 * height-limited scroll area. Styled attributes are read first, then the inflated child views are
 * styled. bindContent stores the text; once a width is known from onMeasure or a one-shot global
 * layout callback, layoutEllipsis measures it with a StaticLayout, builds the truncated string and
 * reapplies the current state. expand and collapse swap the text, the scroll view height and the
 * toggle icons, and copy the expanded-and-overflowing state into the shared ExpandStateHolder
 * singleton. A configuration change clears the cached width so the next measure pass lays the text
 * out again.
 */
package com.hihonor.shortplay.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.hihonor.shortplay.R;
import com.hihonor.shortplay.common.util.LanguageUtil;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.UIUtils;
import com.hihonor.shortplay.layer.ShortPlayLayer;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.AnalyticsUtil;
import unnamed.ExpandStateHolder;

@NBSInstrumented
public class ShortPlayTextView extends RelativeLayout implements View.OnClickListener {

    /**
     * Line count of the collapsed state; readAttributes raises values below 1 to 1, since
     * layoutEllipsis reads the layout line at index maxCollapseLines - 1.
     */
    public int maxCollapseLines = 2;

    /**
     * Line cap for the expanded scroll area height; when it is 0 or less, expand and collapse
     * leave the scroll view's height and the separate collapse button untouched.
     */
    public int maxExpandLines = 12;

    /**
     * Drawable shown on expandIcon while collapsed; 0 means none, and setExpandMoreIcon ignores 0.
     */
    public int expandIconResId;

    /**
     * Drawable for the expanded state; when non-zero and maxExpandLines is positive, expand shows
     * it in the separate collapseLayout instead of on expandIcon.
     */
    public int collapseIconResId;

    public String expandMoreText;

    public String collapseLessText;

    /**
     * In pixels; initViews applies it to both the content and helper text views with
     * COMPLEX_UNIT_PX.
     */
    public int contentTextSize;

    public int expandTextSize;

    /**
     * A value of 0 means keep the text view's own color, because setContentTextColor skips 0.
     */
    public int contentTextColor;

    public int expandTextColor;

    public HwTextView contentTextView;

    public HwTextView expandTextView;

    public HwImageView expandIcon;

    public HwImageView collapseIcon;

    public NestedScrollView scrollView;

    public FrameLayout collapseLayout;

    public LinearLayout expandLayout;

    public HwTextView helperTextView;

    public Context context;

    public View rootView;

    public CharSequence collapsedText; // 适配显示的部分文本内容 末尾会加...

    public int measuredWidth; // 总体容器宽度

    public int currentLineCount = 0; // 当前行数

    public String originContent; // 原始文本内容

    public boolean isExpanded = false;  // 标记当前是否是展开状态

    public int expandStyle = 0;   // 0=使用图标与文字; 1=只使用图标; 2=只是用文字

    /**
     * Width in pixels reserved for the icon when fitting "..." onto the last collapsed line;
     * readAttributes defaults it to 15dp.
     */
    public int expandIconWidth = 24;

    /**
     * Extra pixels reserved beyond the icon, label and "..." when fitting the last collapsed line;
     * readAttributes defaults it to 20dp.
     */
    public int spaceMargin = 20;

    public float lineSpacingExtra = 0.f;

    public float lineSpacingMultiplier = 1.0f;

    public ExpandListener expandListener;

    /**
     * Set by layoutEllipsis to whether the text has more lines than maxCollapseLines; while false,
     * taps do nothing.
     */
    public boolean clickEnabled = true;

    /**
     * Content view height captured on the first expand, before the new text is laid out, so it
     * holds the collapsed height; it is never reset and collapse reuses it.
     */
    public int collapseHeight = 0;

    /**
     * Expanded scroll area height computed lazily in expand; 0 means recompute, and bindContent
     * and onConfigurationChanged reset it.
     */
    public int expandHeight = 0;

    /**
     * Set at the end of each layoutEllipsis by comparing currentLineCount with maxExpandLines;
     * setIsExpand reads it.
     */
    public boolean overflowing = false;

    /**
     * Each of these three flags allows one trailing newline to be appended to originContent per
     * bindContent, so repeated layout passes for the same text do not stack newlines.
     */
    public boolean maxLineWidthAppended = false;

    public boolean fontScaleAppended = false;

    public boolean boLanguageAppended = false;

    public interface ExpandListener {
    }

    public ShortPlayTextView(Context context) {
        this(context, null);
    }

    public ShortPlayTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before initViews, which applies the sizes, colors, spacing, label
     * and style they set.
     */
    public ShortPlayTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(context, attrs);
        initViews();
    }

    public final void initViews() {
        // Inflates the layout as children of this view; the lookups below depend on those ids
        // being present in it.
        rootView = RelativeLayout.inflate(context, R.layout.layout_short_play_expand, this);
        contentTextView = (HwTextView) findViewById(R.id.expand_content_tv);
        scrollView = (NestedScrollView) findViewById(R.id.expand_content_sv);
        expandLayout = (LinearLayout) findViewById(R.id.expand_ll);
        collapseLayout = (FrameLayout) findViewById(R.id.expand_up_ll);
        expandIcon = findViewById(R.id.expand_iv);
        collapseIcon = findViewById(R.id.expand_up_iv);
        expandTextView = (HwTextView) findViewById(R.id.expand_tv);
        helperTextView = (HwTextView) findViewById(R.id.expand_helper_tv);
        // Taps on the icon, the collapse button and the text itself all go to onClick, which
        // toggles the state.
        expandIcon.setOnClickListener(this);
        collapseLayout.setOnClickListener(this);
        contentTextView.setOnClickListener(this);
        expandTextView.setText(expandMoreText);
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        helperTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        expandTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, expandTextSize);
        contentTextView.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        helperTextView.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        expandTextView.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        // Goes through the setters so a 0 resource or color leaves the inflated default in place.
        setExpandMoreIcon(expandIconResId);
        setContentTextColor(contentTextColor);
        setExpandTextColor(expandTextColor);
        // Shows the expand icon, the label or both; values other than 1 and 2 show both.
        switch (expandStyle) {
            case 1: // 只使用图标
                expandIcon.setVisibility(VISIBLE);
                expandTextView.setVisibility(GONE);
                break;
            case 2: // 只是用文字
                expandIcon.setVisibility(GONE);
                expandTextView.setVisibility(VISIBLE);
                break;
            case 0: // 使用图标与文字, TEXT+图标
            default:
                expandIcon.setVisibility(VISIBLE);
                expandTextView.setVisibility(VISIBLE);
        }
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShortPlayTextView);
        if (array != null) {
            maxCollapseLines = array.getInt(R.styleable.ShortPlayTextView_maxCollapseLines, 2);
            maxExpandLines =array.getInt(R.styleable.ShortPlayTextView_maxExpandLines, 12);
            expandIconResId = array.getResourceId(R.styleable.ShortPlayTextView_shortExpandIconResId, 0);
            collapseIconResId = array.getResourceId(R.styleable.ShortPlayTextView_shortCollapseIconResId, 0);
            expandMoreText = array.getString(R.styleable.ShortPlayTextView_shortExpandMoreText);
            collapseLessText = array.getString(R.styleable.ShortPlayTextView_shortCollapseLessText);
            // Text sizes default to 14sp converted to pixels when the attribute is absent.
            contentTextSize = array.getDimensionPixelSize(R.styleable.ShortPlayTextView_shortContentTextSize, (int) UIUtils.sp2px(context, 14));
            contentTextColor = array.getColor(R.styleable.ShortPlayTextView_shortContentTextColor, 0);
            expandTextSize = array.getDimensionPixelSize(R.styleable.ShortPlayTextView_shortExpandTextSize, (int) UIUtils.sp2px(context, 14));
            expandTextColor = array.getColor(R.styleable.ShortPlayTextView_shortExpandTextColor, 0);
            // The attribute default here is 1, icon only, which replaces the field's initial 0
            // when the attribute is absent.
            expandStyle = array.getInt(R.styleable.ShortPlayTextView_shortExpandStyle, 1);
            expandIconWidth = array.getDimensionPixelSize(R.styleable.ShortPlayTextView_shortExpandIconWidth, (int) UIUtils.dip2Px(context, 15));
            spaceMargin = array.getDimensionPixelSize(R.styleable.ShortPlayTextView_shortSpaceMargin, (int) UIUtils.dip2Px(context, 20));
            // Read as a pixel dimension and kept as a float, matching the pixel-based StaticLayout
            // and setLineSpacing calls.
            lineSpacingExtra = array.getDimensionPixelSize(R.styleable.ShortPlayTextView_shortLineSpacingExtra, 0);
            lineSpacingMultiplier = array.getFloat(R.styleable.ShortPlayTextView_shortLineSpacingMultiplier, 1.0f);
            array.recycle();
        }
        // Guards the index maxCollapseLines - 1 used by layoutEllipsis, which would be -1 for a
        // value of 0.
        if (maxCollapseLines < 1) {
            maxCollapseLines = 1;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.d("ShortPlayTextView","==> onConfigurationChanged");
        // 重置宽度与展开高度，下次测量时重新计算
        measuredWidth = -1;
        expandHeight = 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtil.d("ShortPlayTextView","onMeasure,measureWidth = " + getMeasuredWidth());

        // Lays the text out only for the first positive width after the cache was cleared; later
        // measure passes reuse the cached width and ellipsis.
        if (measuredWidth <=0 && getMeasuredWidth() > 0) {
            measuredWidth = getMeasuredWidth();
            layoutEllipsis(measuredWidth);
        }
    }

    /**
     * The shared flag is true only when expanded and the last layout marked the text as
     * overflowing; collapsing always clears it.
     */
    public void setIsExpand(boolean isExpand) {
        isExpanded = isExpand;
        ExpandStateHolder.INSTANCE.overflowExpanded = overflowing && isExpand; // 更新展开状态
    }

    public void bindContent(String content, ExpandListener listener) {

        // Empty text or a missing root view leaves the current content as it is.
        if (TextUtils.isEmpty(content) || rootView == null) {
            return;
        }

        // Clearing the newline flags and the cached expanded height lets the new text get its own
        // adjustments and height.
        maxLineWidthAppended = false;
        fontScaleAppended = false;
        boLanguageAppended = false;
        expandHeight = 0;
        originContent = content;
        expandListener = listener;

        // Shows the raw text capped at the collapse line count until layoutEllipsis replaces it
        // with the truncated version.
        contentTextView.setMaxLines(maxCollapseLines);
        contentTextView.setText(originContent);

        // Without a width yet, waits for the next global layout; the listener removes itself first
        // so it runs once, and a width that is still zero skips the layout.
        if (measuredWidth <= 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    measuredWidth = getMeasuredWidth();
                    LogUtil.i("ShortPlayTextView","onGlobalLayout,width = " + measuredWidth);
                    if (measuredWidth <= 0) {
                        LogUtil.e("ShortPlayTextView","onGlobalLayout, mMeasuredWidth <= 0");
                        return;
                    }
                    layoutEllipsis(measuredWidth);
                }
            });
        } else {
            layoutEllipsis(measuredWidth);
        }
    }


    public final void layoutEllipsis(int width) {
        if (TextUtils.isEmpty(originContent)) {
            return;
        }

        // 先测量原始 content 行数
        TextPaint contentPaint = contentTextView.getPaint();
        // The layout uses the content view's paint and the same line spacing, so its line breaks
        // follow the text view's font and spacing at this width.
        StaticLayout staticLayout = new StaticLayout(originContent, contentPaint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
        int lineCount = staticLayout.getLineCount(); // 原始文本内容的行数
        LogUtil.i("ShortPlayTextView","==> lineCount = " + lineCount + " mIsExpand:" + isExpanded);

        // currentLineCount later drives expand's height and the overflowing flag.
        currentLineCount = lineCount;
        setClickEvent(lineCount > maxCollapseLines);
        if (lineCount <= maxCollapseLines) { // 原始文本内容的行数 不足时不显示右侧 header/footer布局。
            collapsedText = originContent;
            // Any expanded state is undone first, then the full text is shown with no line cap,
            // replacing the text collapse set.
            if (isExpanded) {
                collapse();
            }
            expandLayout.setVisibility(View.GONE);
            contentTextView.setMaxLines(Integer.MAX_VALUE);
            contentTextView.setText(originContent);
        } else {
            expandLayout.setVisibility(View.VISIBLE);
            // 取maxline 断点字符串长度
            TextPaint maxViewTextPaint = contentTextView.getPaint();
            // Line index maxCollapseLines - 1 is the last visible collapsed line; the clamps below
            // keep the substring bounds inside the string.
            int startPos = staticLayout.getLineStart(maxCollapseLines - 1);
            int endPos = staticLayout.getLineEnd(maxCollapseLines - 1);
            if (startPos < 0) {
                startPos = 0;
            }
            if (endPos > originContent.length()) {
                endPos = originContent.length();
            }
            if (startPos > endPos) {
                startPos = endPos;
            }
            LogUtil.d("ShortPlayTextView", "startPos = " + startPos + " endPos = " + endPos);
            String lastLineContent =
                    originContent.substring(startPos, endPos);
            LogUtil.d("ShortPlayTextView", "handleEllipsizeString,lineContent = " + lastLineContent);
            float lineWidth = maxViewTextPaint.measureText(lastLineContent);
            float totalWidth = lineWidth + maxViewTextPaint.measureText("...") +
                    getExpandLayoutReservedWidth() + spaceMargin;
            // When that line plus "...", the toggle space and the margin is too wide, characters
            // are cut from its end in proportion to the overflow. Example: width 1000, a 40-char
            // line measuring 900, "..." 30, icon 45 and margin 60 give 1035; 35/900 of 40 is about
            // 1.6, truncated to 1, so endPos drops by one character. The estimate treats all
            // characters as equally wide.
            if (totalWidth > width) {
                // An empty line measures zero, so no scaling is done and the division by zero is
                // avoided.
                if (lineWidth != 0) {
                    float needReducePercent = (totalWidth - width) / lineWidth;
                    endPos -= (int) (1.0f * needReducePercent * (endPos - startPos));
                }
            }
            LogUtil.d("ShortPlayTextView", "correctEndPos = " + endPos + "，mOriginContentStr＝" + originContent.length());
            LogUtil.d("ShortPlayTextView", "correctEndPos：" + endPos);
            CharSequence ellipsized = originContent;
            // If endPos is 0, or at or past the end of the text, the whole text is kept before
            // "..." is added.
            if (originContent.length() > endPos && endPos > 0) {
                ellipsized = originContent.substring(0, endPos);
            }
            // 出现简化行前 最后一句话如果用户主动添加换行符号则添加省略符号前删掉换行符
            ellipsized = ellipsized.toString().endsWith("\n") ? ellipsized.toString().substring(0, ellipsized.length() - 1) : ellipsized;

            // collapse shows this string with no line cap, so keeping it to the collapsed lines
            // depends on the trimming above.
            collapsedText = new StringBuilder()
                    .append(ellipsized)
                    .append("...")
                    .toString();
            // 处理最后行长度测量
            int calculateLineCount = staticLayout.getLineCount();
            LogUtil.d("ShortPlayTextView", "handleLastLine lineCount:" + calculateLineCount);
            if (calculateLineCount >= 1) {
                //最后一行
                int lastLine = calculateLineCount - 1;
                int staStartPos = staticLayout.getLineStart(lastLine);
                int endEndPos = staticLayout.getLineEnd(lastLine);
                if (staStartPos < 0) {
                    staStartPos = 0;
                }
                if (endEndPos > originContent.length()) {
                    endEndPos = originContent.length();
                }
                if (staStartPos > endEndPos) {
                    staStartPos = endEndPos;
                }
                String lastLineStr =
                        originContent.substring(staStartPos, endEndPos);
                LogUtil.d("ShortPlayTextView", "handleLastLine last line content:" + lastLineStr);
                float textLength = contentTextView.getPaint().measureText(lastLineStr); // 最后行展开文本长度
                LogUtil.d("ShortPlayTextView", "handleLastLine last textLength:" + textLength);
                // A last line measured wider than the view appends one newline to originContent,
                // which adds an empty line to the text expand shows; currentLineCount is not
                // changed by it.
                boolean isMaxLineWidth = !maxLineWidthAppended && textLength > width;
                if (isMaxLineWidth) {
                    LogUtil.i("ShortPlayTextView","====>handleLastLine isMaxLineWidth");
                    originContent += "\n";
                    maxLineWidthAppended = true;
                }
                float fontScale = getResources().getConfiguration().fontScale;
                LogUtil.i("ShortPlayTextView","====>handleLastLine fontScale:" + fontScale);
                // The same single newline is added when the system font scale is above 1.15 and
                // the text has more lines than the collapse count but fewer than the expand cap.
                boolean isFontScale = !fontScaleAppended && fontScale > 1.15 && currentLineCount < maxExpandLines && currentLineCount > maxCollapseLines;
                if (isFontScale) {
                    LogUtil.i("ShortPlayTextView","====>handleLastLine isFontScale");
                    originContent += "\n";
                    fontScaleAppended = true;
                }
                // One more newline may be added when LanguageUtil.isBO returns true for this
                // context.
                boolean isBO = !boLanguageAppended && LanguageUtil.isBO(context);
                if (isBO) {
                    LogUtil.i("ShortPlayTextView","====>handleLastLine isBO");
                    originContent += "\n";
                    boLanguageAppended = true;
                }
            }

            // Reapplies the current state so the new text, collapsed string and heights take
            // effect.
            if (isExpanded) {
                expand();
            } else {
                collapse();
            }
        }
        overflowing = currentLineCount > maxExpandLines; // 记录文本是否超出最大展开行数
    }

    private float getExpandLayoutReservedWidth() {
        // Style 0 reserves space for icon and label, 1 for the icon only, 2 for the label only;
        // any other value reserves nothing.
        boolean isIconAvailable = 1 == expandStyle || 0 == expandStyle;
        boolean isTextAvailable = 0 == expandStyle || 2 == expandStyle;
        return  (isIconAvailable ? expandIconWidth : 0)
                + (isTextAvailable ? expandTextView.getPaint().measureText(expandMoreText) : 0);
    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // The instrumentation enter and exit calls are paired, so the early return still calls
        // exit.
        if (!clickEnabled) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Both directions report the same "moreinfo" click; the listener must be a ShortPlayLayer,
        // because it is cast to one to read the entry type and current episode.
        if (!isExpanded) {
            expand();
            if (expandListener != null) {
                ShortPlayLayer playLayer = (ShortPlayLayer) expandListener;
                AnalyticsUtil.reportClick(playLayer.getEntryType(), "moreinfo", playLayer.currentEpisode);
            }
        } else {
            collapse();
            if (expandListener != null) {
                ShortPlayLayer playLayer = (ShortPlayLayer) expandListener;
                AnalyticsUtil.reportClick(playLayer.getEntryType(), "moreinfo", playLayer.currentEpisode);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Expand status: display all content, display packing prompts
     */
    public void expand() {
        LogUtil.d("ShortPlayTextView","expand");
        setIsExpand(true);
        // Removes the line cap and shows the full text, including any newlines layoutEllipsis
        // appended.
        contentTextView.setMaxLines(Integer.MAX_VALUE);
        contentTextView.setText(originContent);
        if (maxExpandLines > 0) {
            // getHeight still reports the last laid-out height here, so on the first expand this
            // records the collapsed height.
            if (collapseHeight == 0) {
                collapseHeight = contentTextView.getHeight();
            }
            // Clamping the line count caps the scroll area height at maxExpandLines; longer text
            // scrolls inside it.
            if (currentLineCount > maxExpandLines) {
                currentLineCount = maxExpandLines;
            }
            if (expandHeight == 0) {
                TextPaint textPaint = contentTextView.getPaint();
                int perLineHeight = (int) Math.ceil(textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent);
                LogUtil.d("ShortPlayTextView","expand lineHeight:" + perLineHeight);
                // Example: ascent -15 and descent 4 give a 19 px line; 5 lines give 5*19 + 4*6 =
                // 119 px.
                expandHeight = currentLineCount * perLineHeight + (currentLineCount - 1) * 6;
            }
            LogUtil.d("ShortPlayTextView","expand expandHeight:" + expandHeight + " collapseHeight:" + collapseHeight);
            if (expandHeight > 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, expandHeight);
                scrollView.setLayoutParams(layoutParams);
            }
        }

        expandTextView.setText(collapseLessText);
        // With a collapse icon and a positive maxExpandLines, the inline icon is hidden and the
        // separate collapse button shows that icon instead.
        if (collapseIconResId != 0) {
            expandIcon.setImageResource(collapseIconResId);
            if (maxExpandLines > 0) {
                expandIcon.setVisibility(GONE);
                collapseIcon.setImageResource(collapseIconResId);
                collapseLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Shrink status: Limit the number of lines to display, display open hints
     */
    public void collapse() {
        LogUtil.d("ShortPlayTextView","collapse");
        setIsExpand(false);
        // No line cap is needed because collapsedText is already trimmed and ends in "...".
        contentTextView.setMaxLines(Integer.MAX_VALUE);
        contentTextView.setText(collapsedText);

        expandTextView.setText(expandMoreText);
        if (maxExpandLines > 0) {
            // Restores the height recorded on the first expand; before any expand it is 0 and the
            // scroll view keeps its current size.
            if (collapseHeight > 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, collapseHeight);
                scrollView.setLayoutParams(layoutParams);
            }
        }
        // Puts the expand icon back inline and hides the separate collapse button.
        if (expandIconResId != 0) {
            expandIcon.setImageResource(expandIconResId);
            if (maxExpandLines > 0) {
                expandIcon.setVisibility(VISIBLE);
                collapseIcon.setImageResource(collapseIconResId);
                collapseLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Get the correct number of lines of text
     */
    public int getLineCount() {
        // Reports the text view's laid-out line count, which is not currentLineCount: it counts
        // the text actually shown and is 0 before layout.
        return contentTextView == null ? 0 : contentTextView.getLineCount();
    }

    /**
     * Set the number of collapsed lines
     */
    public void setShrinkLines(int shrinkLines) {
        // Read at the next bindContent and layoutEllipsis; nothing shown changes until then.
        this.maxCollapseLines = shrinkLines;
    }

    public void setClickEvent(boolean enable) {
        clickEnabled = enable;
    }

    /**
     * Set the pull down Icon resource ID
     */
    public void setExpandMoreIcon(int expandIcon) {
        // 0 is ignored; the shown icon changes now only while collapsed, otherwise on the next
        // collapse.
        if (expandIcon != 0) {
            this.expandIconResId = expandIcon;
            if (!isExpanded) {
                this.expandIcon.setImageResource(expandIcon);
            }
        }
    }

    /**
     * Set the pull-up Icon resource ID
     */
    public void setCollapseLessIcon(int shrinkIcon) {
        // 0 is ignored; the shown icon changes now only while expanded, otherwise on the next
        // expand.
        if (shrinkIcon != 0) {
            this.collapseIconResId = shrinkIcon;
            if (isExpanded) {
                this.expandIcon.setImageResource(shrinkIcon);
            }
        }
    }

    /**
     * Set text
     */
    public void setContent(String content) {
        // Passes no listener, so taps still toggle but no click is reported.
        bindContent(content, null);
    }

    public void setContentTextColor(int contentTextColor) {
        // 0 is ignored, so these setters cannot apply a color whose int value is 0.
        if (contentTextColor != 0) {
            this.contentTextColor = contentTextColor;
            contentTextView.setTextColor(contentTextColor);
        }
    }

    public void setExpandTextColor(int expandTextColor) {
        if (expandTextColor != 0) {
            this.expandTextColor = expandTextColor;
            expandTextView.setTextColor(expandTextColor);
        }
    }
}
