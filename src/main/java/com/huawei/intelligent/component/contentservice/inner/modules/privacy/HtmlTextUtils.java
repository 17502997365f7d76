/*
 * Builds the link text shown in privacy, agreement, update and license dialogs. Each show...
 * method formats a resource template with one to three phrases. A create... method then finds the
 * first occurrence of each phrase in the formatted text and attaches a span to it, and
 * applyLinkText puts the result on a TextView. Most clickable spans follow the same path when
 * tapped: dismiss the dialog held in the shared static field, check the network (with a toast when
 * offline), look up a URL by key from PrivacyUrlManager, and open AboutPrivacyActivity with it;
 * the license span opens HwIntelligentLicenseActivity instead. Account phrases only get a bold
 * style. setDialog should be called with the hosting dialog before a link is tapped for the
 * dismiss step to have anything to close.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ClickableMovementMethod;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourcesUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ToastUtils;
import com.huawei.intelligent.component.contentservice.PrivacyUrlManager;
import com.huawei.intelligent.component.contentservice.PrivacyUrlUpdater;
import com.huawei.intelligent.component.library.base.util.ActivityUtils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 为TextView设置带链接的文字
 */
public class HtmlTextUtils {

    // 日志tag
    private static final String TAG = "HtmlTextUtils";

    // 当前显示的弹窗
    public static Dialog dialog;

    /**
     * Returns whatever setDialog last stored, or null before any call; every click handler reads
     * it here so that tapping a link first closes that dialog.
     */
    public static Dialog getDialog() {
        return dialog;
    }

    /**
     * 设置内容整体CHECK框文字
     *
     * @param textView 显示文字的TextView
     */
    public static void showSimplifiedDialogOne(Context ctx, TextView textView) {
        if (textView == null || ctx == null) {
            LogUtil.w(TAG, "showSimplifiedDialogOne context or textview is null");
        }
        String privacyAgreement = ctx.getString(R.string.hiboard_user_agreement_today_information);
        String privacystatement = ctx.getResources().getString(R.string.privacy_dialog_about);
        String account = ctx.getString(R.string.privacy_dialog_honor_account);
        // The agreement, privacy statement and account phrases fill the template's three format
        // arguments, and the same strings are then searched for in the result, so a span is set
        // only where a phrase appears verbatim in the formatted text.
        String privacyDialogContentText = ctx.getString(R.string.currently_smart_tips_describe_first, privacyAgreement, privacystatement, account);

        // createPrivacyAgreementText takes (statement, agreement, account), so privacystatement is
        // passed before privacyAgreement here; the statement gets the privacy link, the agreement
        // gets the user-protocol link and the account is made bold.
        SpannableString spannableString = createPrivacyAgreementText(privacyDialogContentText, ctx, privacystatement, privacyAgreement, account);
        applyLinkText(ctx, textView, spannableString);
    }

    /**
     * 设置内容基础功能模式文字
     *
     * @param textView 显示文字的TextView
     */
    public static void showSimplifiedDialogTwo(Context ctx, TextView textView) {
        if (textView == null || ctx == null) {
            LogUtil.w(TAG, "showSimplifiedDialogTwo context or textview is null");
        }
        String textOfSimplifiedModeDialog = ctx.getResources().getString(R.string.simplified_basic_function_mode);
        // The mode phrase is both the format argument and the search key used by
        // createSimplifiedText, which links its first occurrence to the "/basefunc_" page.
        String simplifiedDialogContentText = ctx.getString(R.string.currently_smart_tips_describe_second, textOfSimplifiedModeDialog);

        SpannableString spannableString1 = createSimplifiedText(simplifiedDialogContentText, ctx, textOfSimplifiedModeDialog);
        applyLinkText(ctx, textView, spannableString1);
    }

    /**
     * 检测是否有网络
     *
     * @param context 上下文
     * @return 返回是否有网络
     */
    public static boolean isNetworkAvailable(Context context) {
        // Not a silent query: the delegate also shows a short toast when the network is
        // unavailable.
        return checkNetworkAvailable(context);
    }

    /**
     * 检测URL是否为空
     *
     * @param checkUrl 链接
     * @return 返回url是否为空
     */
    public static boolean isUrlEmpty(String checkUrl) {
        // Returns true for an empty URL and, as a side effect, asks PrivacyUrlUpdater for a
        // refresh, so a later tap may find a URL.
        return checkUrlEmpty(checkUrl);
    }

    /**
     * setDialog
     *
     * @param dialogInstance Dialog
     */
    public static void setDialog(Dialog dialogInstance) {
        // The static field is shared by all spans built here, and this is the only method in the
        // class that assigns it; the stored dialog stays referenced until another call replaces
        // it.
        dialog = dialogInstance;
    }

    /**
     * 设置内容二当前隐私政策文字
     *
     * @param textView 显示文字的TextView
     */
    public static void showPrivacyChangeDialogOne(Context ctx, TextView textView) {
        if (textView == null || ctx == null) {
            LogUtil.w(TAG, "showPrivacyChangeDialogOne context or textview is null");
        }
        String changeDetail = ctx.getString(R.string.change_detail);
        // changeDetail is inserted into the template and then located by createUpdateDetailText,
        // which links it to the "/updatedetail_" page.
        String textOfAgreementChangeDialog = ctx.getString(R.string.guide_user_isagree_license_one, changeDetail);

        SpannableString spannableString = createUpdateDetailText(textOfAgreementChangeDialog, ctx, changeDetail);
        applyLinkText(ctx, textView, spannableString);

    }

    /**
     * Colours the link and pressed states with the same red, attaches the movement method, sets
     * the text, and sends a focus accessibility event so the new text gets announced. The movement
     * method is what routes taps to the ClickableSpans; plain setText alone would leave them
     * inert. If a Resources.NotFoundException is thrown, the steps after the failing call are
     * skipped and only an error is logged.
     */
    public static void applyLinkText(Context ctx, TextView textView, SpannableString spannableString) {
        try {
            int textColorPrimaryActivated = ResourcesUtils.getColorId(ctx, R.color.color_red);

            ClickableMovementMethod linkMovementMethod = ClickableMovementMethod.getInstance();
            linkMovementMethod.setLinkColor(textColorPrimaryActivated);
            linkMovementMethod.setPressedColor(textColorPrimaryActivated);
            textView.setMovementMethod(linkMovementMethod);
            textView.setText(spannableString);
            textView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        } catch (Resources.NotFoundException e) {
            LogUtil.e(TAG, "setTextLocalLinkForAgreement resources not found");
        }
    }

    /**
     * Wraps the text in a SpannableString and links the first occurrence of changeDetail; when the
     * phrase is empty or not found, the plain text is returned. Example: text "Read the change
     * details" with changeDetail "change details" gives index 9, so the span covers characters 9
     * to 22 with an exclusive end of 23.
     */
    public static SpannableString createUpdateDetailText(String textOfAgreementChangeDialog, Context ctx, String changeDetail) {
        String textOfChangeDetail = changeDetail;
        SpannableString styledChangeDetails = new SpannableString(textOfAgreementChangeDialog);
        // An empty phrase is skipped, so no span is attached in that case.
        if (!"".equals(textOfChangeDetail)) {

            int enumIndex = styledChangeDetails.toString().indexOf(textOfChangeDetail);
            if (enumIndex >= 0) {
                setUpdateDetailSpan(ctx, styledChangeDetails, enumIndex, textOfChangeDetail);
            }
        }
        return styledChangeDetails;
    }

    /**
     * 设置内容信息收集授权文字&&帐号
     *
     * @param textView 显示文字的TextView
     */
    public static void showPrivacyDialogTwo(Context ctx, TextView textView) {
        if (textView == null || ctx == null) {
            LogUtil.w(TAG, "showPrivacyDialogTwo context or textview is null");
        }
        String privacyAgreement = ctx.getString(R.string.hiboard_user_agreement_today_information);
        String account = ctx.getString(R.string.privacy_dialog_honor_account);
        String pricavyDialogForthText = ctx.getString(R.string.privacy_dialog_content_three, privacyAgreement, account);

        // The empty first phrase means no privacy link is set; privacyAgreement is passed as the
        // terms phrase and gets the "/userprotocol_" link, and account is passed as the third
        // phrase and is only made bold.
        SpannableString spannableString = createAgreementText(pricavyDialogForthText, ctx, "", privacyAgreement, account);
        applyLinkText(ctx, textView, spannableString);
    }

    /**
     * 设置内容隐私政策和信息收集授权文字
     *
     * @param textView 显示文字的TextView
     */
    public static void showPrivacyDialogOne(Context ctx, TextView textView) {
        if (textView == null || ctx == null) {
            LogUtil.w(TAG, "showPrivacyDialogOne context or textview is null");
        }
        String privacystatement = ctx.getString(R.string.privacy_dialog_about);
        String privacyDialogContentText = ctx.getString(R.string.privacy_dialog_content_first, privacystatement);
        // Only the privacy statement is styled here; the empty terms and account arguments are
        // skipped inside createAgreementText.
        SpannableString spannableString = createAgreementText(privacyDialogContentText, ctx, privacystatement, "", "");
        applyLinkText(ctx, textView, spannableString);

    }

    /**
     * 设置内容二隐私政策和用户协议文字
     *
     * @param textView 显示文字的TextView
     */
    public static void showPrivacyChangeDialogTwo(Context ctx, TextView textView) {
        if (textView == null || ctx == null) {
            LogUtil.w(TAG, "showPrivacyChangeDialogTwo context or textview is null");
        }
        String privacystatement = ctx.getString(R.string.privacy_dialog_about);
        String userAgreement = ctx.getString(R.string.hiboard_user_agreement_today_information);

        String privacyDialogContentText = ctx.getString(R.string.guide_user_isagree_license_two, privacystatement, userAgreement);
        // Sets two links on the text: the privacy statement opens the "/privacy_" page and the
        // user agreement opens the "/userprotocol_" page.
        SpannableString spannableString = createTwoLinkText(privacyDialogContentText, ctx, privacystatement, userAgreement);
        applyLinkText(ctx, textView, spannableString);
    }

    /**
     * Same pattern as createUpdateDetailText, but it uses TextUtils.isEmpty, so both a null and an
     * empty mode phrase leave the text unstyled.
     */
    public static SpannableString createSimplifiedText(String simplifiedDialogContentText, Context ctx, String textOfSimplifiedModeDialog) {
        String simplifiedMode = textOfSimplifiedModeDialog;
        SpannableString styledSimplifiedDialogContent = new SpannableString(simplifiedDialogContentText);
        if (!TextUtils.isEmpty(simplifiedMode)) {
            String tmpString = styledSimplifiedDialogContent.toString();
            int enumIndex = tmpString.indexOf(simplifiedMode);
            if (enumIndex >= 0) {
                setSimplifiedSpan(ctx, styledSimplifiedDialogContent, enumIndex, simplifiedMode);
            }
        }
        return styledSimplifiedDialogContent;
    }

    /**
     * Attaches a ClickableSpan over [enumIndex, enumIndex + length) that opens the "/basefunc_"
     * page. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at either
     * edge.
     */
    public static void setSimplifiedSpan(Context ctx, SpannableString styledSimplifiedDialogContent, int enumIndex, String simplifiedMode) {
        LogUtil.i(TAG, "setSimplifiedSpan method start");

        // The end is exclusive: index 10 with a six-character phrase covers characters 10 to 15
        // and gives an end of 16.
        int simplifiedModeEndPos = enumIndex + simplifiedMode.length();
        if ((enumIndex > -1) && (simplifiedModeEndPos > 0)) {
            styledSimplifiedDialogContent.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // The enter call must be matched by onClickEventExit on every path, which is
                    // why each early return below calls it first.
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    // The dialog is dismissed before the network check, so it closes even when the
                    // device is offline and no page opens.
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                    if (!isNetworkAvailable(ctx)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // The URL is looked up at tap time rather than when the span is built, so a
                    // refresh that arrives after the dialog opened is still used.
                    String basefuncUrl = PrivacyUrlManager.getInstance().getUrl("/basefunc_");
                    if (isUrlEmpty(basefuncUrl)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // The application context is used instead of ctx; starting an activity from a
                    // non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is set on the next
                    // line.
                    Context appContext = HiBoardAppUtils.getInstance().getAppContext();
                    Intent intent = new Intent(appContext, AboutPrivacyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("load_url", basefuncUrl);
                    // The "isShowStopMenu" extra is false for every link except the privacy
                    // statement link.
                    intent.putExtra("isShowStopMenu", false);
                    ActivityUtils.checkEmui11StartActivity(appContext, intent);
                    NBSActionInstrumentation.onClickEventExit();
                }

                @Override
                public void updateDrawState(TextPaint textpaint) {
                    super.updateDrawState(textpaint);
                    // super sets the default link colour and underline first, then
                    // updateAgreementDrawState overrides them with this class's link style.
                    updateAgreementDrawState(ctx, textpaint);
                }

            }, enumIndex, simplifiedModeEndPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Same click flow as setSimplifiedSpan, but the URL is looked up with the "/updatedetail_"
     * key.
     */
    public static void setUpdateDetailSpan(Context ctx, SpannableString styledChangeDetails, int enumIndex, String changeDetail) {
        LogUtil.i(TAG, "setUpdateDetailSpan method start");

        int changeDetailEndPos = enumIndex + changeDetail.length();
        if ((enumIndex > -1) && (changeDetailEndPos > 0)) {
            styledChangeDetails.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                    if (!isNetworkAvailable(ctx)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    String updateDetailUrl = PrivacyUrlManager.getInstance().getUrl("/updatedetail_");
                    if (isUrlEmpty(updateDetailUrl)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    Context appContext = HiBoardAppUtils.getInstance().getAppContext();
                    Intent intent = new Intent(appContext, AboutPrivacyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("load_url", updateDetailUrl);
                    intent.putExtra("isShowStopMenu", false);
                    ActivityUtils.checkEmui11StartActivity(appContext, intent);
                    NBSActionInstrumentation.onClickEventExit();
                }

                @Override
                public void updateDrawState(TextPaint textpaint) {
                    super.updateDrawState(textpaint);
                    updateAgreementDrawState(ctx, textpaint);
                }

            }, enumIndex, changeDetailEndPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Same click flow as the other URL spans, using the "/privacy_" key; it is the only link that
     * passes isShowStopMenu as true.
     */
    public static void setPrivacySpan(Context ctx, SpannableString styledPrivacyDialogContent, int privacyStatementIndex, String privacyStatement) {
        LogUtil.i(TAG, "setPrivacySpan method start");
        int privacyStatementEndPos = privacyStatementIndex + privacyStatement.length();
        if ((privacyStatementIndex > -1) && (privacyStatementEndPos > 0)) {
            styledPrivacyDialogContent.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                    if (!isNetworkAvailable(ctx)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    String privacyUrl = PrivacyUrlManager.getInstance().getUrl("/privacy_");
                    if (isUrlEmpty(privacyUrl)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    Context appContext = HiBoardAppUtils.getInstance().getAppContext();
                    Intent intent = new Intent(appContext, AboutPrivacyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("load_url", privacyUrl);
                    intent.putExtra("isShowStopMenu", true);
                    ActivityUtils.checkEmui11StartActivity(appContext, intent);
                    NBSActionInstrumentation.onClickEventExit();
                }

                @Override
                public void updateDrawState(TextPaint textpaint) {
                    super.updateDrawState(textpaint);
                    updateAgreementDrawState(ctx, textpaint);
                }

            }, privacyStatementIndex, privacyStatementEndPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Same click flow, using the "/userprotocol_" key for the user agreement or service terms
     * page.
     */
    public static void setServiceTermsSpan(Context ctx, SpannableString styledPrivacyDialogContent, int serviceTermsStatementIndex, String serviceTermsStatement) {
        LogUtil.i(TAG, "setServiceTermsSpan method start");
        int serviceTermsStatementEndPos = serviceTermsStatementIndex + serviceTermsStatement.length();
        if ((serviceTermsStatementIndex > -1) && (serviceTermsStatementEndPos > 0)) {
            styledPrivacyDialogContent.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                    if (!isNetworkAvailable(ctx)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    String termsUrl = PrivacyUrlManager.getInstance().getUrl("/userprotocol_");
                    if (isUrlEmpty(termsUrl)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    Context appContext = HiBoardAppUtils.getInstance().getAppContext();
                    Intent intent = new Intent(appContext, AboutPrivacyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("load_url", termsUrl);
                    intent.putExtra("isShowStopMenu", false);
                    ActivityUtils.checkEmui11StartActivity(appContext, intent);
                    NBSActionInstrumentation.onClickEventExit();
                }

                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    updateAgreementDrawState(ctx, tp);
                }

            }, serviceTermsStatementIndex, serviceTermsStatementEndPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Makes the account phrase bold without making it clickable. It returns without styling when
     * ctx is null or the computed range is invalid.
     */
    public static void setAccountSpan(Context ctx, SpannableString styledPrivacyDialogContent, int accountStatementIndex, String accountStatement) {
        LogUtil.i(TAG, "setAccountSpan method start");
        int accountStatementEndPos = accountStatementIndex + accountStatement.length();
        if (ctx == null || accountStatementIndex <= -1 || accountStatementEndPos <= 0) {
            LogUtil.i(TAG, "setAccountSpan : parameter exception");
            return;

        }
        // The override only calls super, so the span draws exactly like a plain bold StyleSpan.
        styledPrivacyDialogContent.setSpan(new StyleSpan(Typeface.BOLD) {
            @Override
            public void updateDrawState(TextPaint tp) {
                super.updateDrawState(tp);
            }

        }, accountStatementIndex, accountStatementEndPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Links the phrase to the open-source license screen. There is no network or URL check on this
     * path, because that screen loads a bundled asset. When ctx is null, a tap does nothing except
     * the instrumentation calls.
     */
    public static void setLicenseSpan(Context ctx, SpannableString spannableString, int enumIndex, String licenseDetail) {
        LogUtil.i(TAG, "setPrivacySpan method start");
        int licenseDetailEndPos = enumIndex + licenseDetail.length();
        if ((enumIndex > -1) && (licenseDetailEndPos > 0)) {
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    if (ctx != null) {
                        if (getDialog() != null) {
                            getDialog().dismiss();
                        }
                        // The intent is built from ctx itself, and FLAG_ACTIVITY_NEW_TASK lets the
                        // start succeed even when ctx is not an activity.
                        Intent intent = new Intent(ctx, HwIntelligentLicenseActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityUtils.checkEmui11StartActivity(ctx, intent);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }

                @Override
                public void updateDrawState(TextPaint textpaint) {
                    super.updateDrawState(textpaint);
                    updateAgreementDrawState(ctx, textpaint);
                }
            }, enumIndex, licenseDetailEndPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 核对用户协议链接文字显示
     *
     * @param ctx Context
     * @param textPaint TextPaint
     */
    public static void updateAgreementDrawState(Context ctx, TextPaint textPaint) {
        // Runs on every redraw of a link span, after the default link styling. It sets the link
        // colour, turns off fake bold and underline, and then applies the fill-and-stroke style.
        // It returns without changes when either argument is null. A missing colour resource is
        // logged, and the paint keeps whatever was set before the failure.
        if (ctx == null) {
            LogUtil.i(TAG, "updateDrawStateForAgreement context is null");
            return;
        }
        if (textPaint == null) {
            LogUtil.i(TAG, "updateDrawStateForAgreement tp is null");
            return;
        }
        try {

            int clickableCol = ContextCompat.getColor(ctx, R.color.textColorPrimaryActivated);
            textPaint.setColor(clickableCol);
            // Fake bold is cleared because setLinkPaintStyle thickens the glyphs with a stroke
            // instead.
            textPaint.setFakeBoldText(false);
            textPaint.setUnderlineText(false);
            setLinkPaintStyle(textPaint);
        } catch (Resources.NotFoundException e) {
            LogUtil.e(TAG, "updateDrawStateForAgreement resources not found");
        }
    }

    public static void setLinkPaintStyle(TextPaint textpaint) {
        // 以填充加描边方式绘制链接文字
        textpaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // A one-pixel stroke outlines each glyph, which makes link text look slightly heavier than
        // the surrounding text.
        textpaint.setStrokeWidth(1f);

    }

    /**
     * 设置开源申明授权文字
     *
     * @param openSourceContentText 开源声明内容
     * @param ctx Context
     * @param openSourceText 开源声明
     * @param textView 显示文字的TextView
     */
    public static void setOpenSourceText(String openSourceContentText, Context ctx, String openSourceText, TextView textView) {
        // A null ctx stops the method before any work is done. A null textView is only detected
        // after the text is built, so that text is discarded.
        if (ctx == null) {
            LogUtil.i(TAG, "setOpenSourceText context is null");
            return;
        }
        SpannableString spannableString = createSingleLinkText(openSourceContentText, ctx, openSourceText);
        if (textView == null) {
            LogUtil.i(TAG, "setOpenSourceText textView is null");
            return;
        }
        applyLinkText(ctx, textView, spannableString);
    }

    /**
     * Links only the first occurrence of openSourceText to the license screen; an empty phrase or
     * a phrase that is not found leaves the text plain.
     */
    public static SpannableString createSingleLinkText(String openSourceContentText, Context ctx, String openSourceText) {
        SpannableString styledOpenSourceDialogContent = new SpannableString(openSourceContentText);
        if (!"".equals(openSourceText)) {
            int openSourceLicenseIndex = styledOpenSourceDialogContent.toString().indexOf(openSourceText);
            if (openSourceLicenseIndex >= 0) {
                setLicenseSpan(ctx, styledOpenSourceDialogContent, openSourceLicenseIndex, openSourceText);
            }
        }
        return styledOpenSourceDialogContent;
    }

    /**
     * 设置许可协议内容
     *  @param agreement 协议
     * @param ctx Context
     * @param accountText 隐私声明文字
     * @param accountTextTwo 用户协议文字
     * @param textView 显示文字的TextView
     */
    public static void showLicenseDialog(String agreement, Context ctx, String accountText, String accountTextTwo, TextView textView) {
        // Unlike the show... methods above, this one returns early when the view or context is
        // null.
        if (textView == null || ctx == null) {
            LogUtil.w(TAG, "showDialogLicense context or textview is null");
            return;
        }
        // accountText gets the "/privacy_" link and accountTextTwo gets the "/userprotocol_" link;
        // the empty third argument means nothing is made bold.
        SpannableString spannableString = createAgreementText(agreement, ctx, accountText, accountTextTwo, "");
        applyLinkText(ctx, textView, spannableString);
    }

    /**
     * Styles up to three phrases: the first is linked to the privacy page, the second to the
     * user-protocol page, and the third is made bold. Each phrase is looked up in the same
     * unchanged characters, so adding one span does not shift the indexes of the others. If two
     * phrases overlap, both spans are still set. Example: in "Read Privacy and Terms", "Privacy"
     * is found at 5 and "Terms" at 17.
     */
    public static SpannableString createAgreementText(String pricavyDialogForthText, Context ctx, String accountText, String accountTextTwo, String s) {
        String privacyAgreement = accountText;
        String term = accountTextTwo;
        SpannableString styledForthParagraph = new SpannableString(pricavyDialogForthText);
        if (!"".equals(privacyAgreement)) {
            int privacyAgreementIndex = styledForthParagraph.toString().indexOf(privacyAgreement);
            if (privacyAgreementIndex >= 0) {
                setPrivacySpan(ctx, styledForthParagraph, privacyAgreementIndex, privacyAgreement);
            }
        }

        if (!"".equals(term)) {
            int termUserAgreementIndex = styledForthParagraph.toString().indexOf(term);
            if (termUserAgreementIndex >= 0) {
                setServiceTermsSpan(ctx, styledForthParagraph, termUserAgreementIndex, term);
            }
        }

        if (!TextUtils.isEmpty(s)) {
            int accountNumberIndex = styledForthParagraph.toString().indexOf(s);
            if (accountNumberIndex >= 0) {
                setAccountSpan(ctx, styledForthParagraph, accountNumberIndex, s);
            }
        }
        return styledForthParagraph;
    }

    /**
     * Same three-phrase styling as createAgreementText, in the order privacy link, user-protocol
     * link, then bold account; only the first occurrence of each phrase is styled.
     */
    public static SpannableString createPrivacyAgreementText(String privacyDialogContentText, Context ctx, String privacyStatement, String userAgreement, String account) {
        SpannableString styledPrivacyDialogContent = new SpannableString(privacyDialogContentText);
        if (!"".equals(privacyStatement)) {
            int privacyStatementIndex = styledPrivacyDialogContent.toString().indexOf(privacyStatement);
            if (privacyStatementIndex >= 0) {
                setPrivacySpan(ctx, styledPrivacyDialogContent, privacyStatementIndex, privacyStatement);
            }
        }

        if (!"".equals(userAgreement)) {
            int userAgreementIndex = styledPrivacyDialogContent.toString().indexOf(userAgreement);
            if (userAgreementIndex >= 0) {
                setServiceTermsSpan(ctx, styledPrivacyDialogContent, userAgreementIndex, userAgreement);
            }
        }

        if (!TextUtils.isEmpty(account)) {
            int accountIndex = styledPrivacyDialogContent.toString().indexOf(account);
            if (accountIndex >= 0) {
                setAccountSpan(ctx, styledPrivacyDialogContent, accountIndex, account);
            }
        }
        return styledPrivacyDialogContent;
    }

    /**
     * Two-phrase form of createAgreementText: flag gets the privacy link and term gets the
     * user-protocol link, with no bold phrase.
     */
    public static SpannableString createTwoLinkText(String pricavyDialogForthText, Context ctx, String flag, String term) {
        String privacyAgreement = flag;
        String termUserAgreement = term;
        SpannableString styledForthParagraph = new SpannableString(pricavyDialogForthText);
        if (!"".equals(privacyAgreement)) {
            int privacyAgreementIndex = styledForthParagraph.toString().indexOf(privacyAgreement);
            if (privacyAgreementIndex >= 0) {
                setPrivacySpan(ctx, styledForthParagraph, privacyAgreementIndex, privacyAgreement);
            }
        }

        if (!"".equals(termUserAgreement)) {
            int termUserAgreementIndex = styledForthParagraph.toString().indexOf(termUserAgreement);
            if (termUserAgreementIndex >= 0) {
                setServiceTermsSpan(ctx, styledForthParagraph, termUserAgreementIndex, termUserAgreement);
            }
        }
        return styledForthParagraph;
    }

    /**
     * 检测是否有网络
     *
     * @param context 上下文
     * @return 是否有网络
     */
    public static boolean checkNetworkAvailable(Context context) {
        // When NetworkUtils reports no network, a short toast is shown with the
        // network_unavailable string, and false is returned so the caller abandons the click.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.toastShortMsg(context.getString(R.string.network_unavailable));
            return false;
        }
        return true;
    }

    /**
     * 检测URL是否为空
     *
     * @param checkUrl 链接
     * @return 是否为空
     */
    public static boolean checkUrlEmpty(String checkUrl) {
        // Requests a URL refresh on each empty result, so a repeated tap on a link without a URL
        // triggers another update request.
        if (StringUtil.isEmptyString(checkUrl)) {
            LogUtil.i(TAG, "checkUrlEmpty url is empty");
            PrivacyUrlUpdater.requestUpdate();
            return true;
        }
        return false;
    }
}
