/*
 * Shows a compact capsule in place of the stack view: a master capsule with the icon and text of
 * the first item, and up to three overlapping sub-capsule icons for the items after it. With more
 * than four items, the third sub-capsule becomes a "more" icon. Adapter changes arrive through
 * CapsuleDataObserver.onChanged, which calls updateStackViewData. That method flattens the
 * StackItems with toItemViews and checks the order against previousItems. It then rebinds directly
 * when hidden, or animates through updateMasterCapsule and updateSubCapsule when shown.
 * createCapsule must attach the stack view (setStackView) before ensureReady lazily builds views,
 * drawables, transitions and animators. The show methods switch visibility between this capsule,
 * the stack view and a background container, passing animated changes to
 * HnStackViewCapsuleAnimation.
 */
package com.hihonor.uikit.hnmultistackview.widget.capsule;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Build;
import android.os.Trace;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BaseInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.hihonor.uikit.hniconvectordrawable.widget.HnIconVectorDrawable;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmultistackview.R;
import com.hihonor.uikit.hnmultistackview.widget.HnMultiStackView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackItemContainerView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewAdapter;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewDelTopListener;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewItemView;
import com.hihonor.uikit.hnmultistackview.widget.StackItem;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Most static getters below take a capsule and return one of its private fields or call one of its
 * private methods; the anonymous listeners and inner classes in this class reach the capsule's
 * state through them.
 */
@NBSInstrumented
public class HnStackViewCapsule extends LinearLayout {
    private static final String TAG = "HnStackViewCapsule";

    /**
     * Static, so it is shared by every capsule in the process: once any instance has run the
     * first-time path in updateStackViewDataFirstTime, later instances skip it.
     */
    private static boolean isFirstUpdate = true;

    /**
     * Re-entry guard for fillSubCapsuleCache: it is false while a fill is running, so a nested
     * call returns at once. Being static, it is shared across instances.
     */
    public static boolean isFillingCache = true;
    /**
     * Flat list of item views from the latest stack items: index 0 feeds the master capsule, and
     * index i + 1 feeds sub-capsule i.
     */
    public List<HnStackViewItemView> currentItems = new ArrayList<>();
    /**
     * The item list as of the last applied update; it is compared with currentItems to decide
     * which capsules appear, disappear or move.
     */
    public List<HnStackViewItemView> previousItems = new ArrayList<>();
    /**
     * Pool of sub-capsule views topped up to SUBCAPSULE_CACHE_NUM; list order decides which item
     * each view shows and its translationZ, earlier views sitting higher.
     */
    public List<HnStackViewCapsuleImageView> subCapsuleViews = new ArrayList<>();

    /**
     * Maps an item view's hashCode to the sequence number drawn by generateTextIcon, so the same
     * view keeps the same number.
     */
    public HashMap<Integer, String> textCache = new HashMap<>();
    /**
     * Holds the two master capsule groups that updateMasterCapsule alternates between; each has an
     * ImageView at child 0 and an HwTextView at child 1. While empty, ensureReady treats the
     * capsule as not yet initialised.
     */
    private final List<ViewGroup> masterCapsules = new ArrayList<>();
    /**
     * Registered on the adapter by setAdapter; only its onChanged callback does any work.
     */
    private final CapsuleDataObserver dataObserver = new CapsuleDataObserver();
    /**
     * True only while rollNext/rollPre run, so that onChanged ignores the notification they may
     * trigger.
     */
    public boolean isTempChangeForSub = false;
    private HnStackViewCapsuleAnimation capsuleAnimation = null;
    /**
     * Whether capsule mode (including background-only mode) is shown instead of the stack view;
     * updateStackViewData rebinds directly when false and animates when true.
     */
    private boolean isShowing = false;
    /**
     * While non-null, onChanged only checks the pending list for an order change and returns
     * without updating.
     */
    private List<StackItem> updatingStackItems = null;

    /**
     * Set by stopUpdateStackViewData and cleared by startUpdateStackViewData; while set,
     * updateStackViewData drops the update.
     */
    private boolean isUpdatePaused = false;
    /**
     * When set, show(true, ...) reopens with the sub-capsule; setReturnToSubCapsule(false) clears
     * it and reapplies the data.
     */
    private boolean returnToSubCapsule = false;

    /**
     * Set after rollNext; while set, updateStackViewData moves the last stack item to the front
     * before converting, and onChanged does the same to the pending list.
     */
    private boolean isSwapping = false;

    /**
     * The value holders below are created once in initAnimator and shared by many animators; each
     * holds only a property name and value range, and every animator supplies its own target.
     */
    public PropertyValuesHolder scaleXAppear;
    public PropertyValuesHolder scaleYAppear;
    public PropertyValuesHolder scaleXShrink;
    public PropertyValuesHolder scaleYShrink;

    public PropertyValuesHolder scaleXDisappear;

    public PropertyValuesHolder scaleYDisappear;
    public PropertyValuesHolder scaleXPulse;
    public PropertyValuesHolder scaleYPulse;

    public PropertyValuesHolder alphaDim;

    public PropertyValuesHolder alphaFadeOut;

    public PropertyValuesHolder alphaFadeIn;

    public PropertyValuesHolder alphaRestore;

    public PropertyValuesHolder alphaPulse;

    /**
     * Listeners created in setAnimatorListener and attached to the disappearing or appearing
     * animators installed on layoutTransition, or to the sub-capsule move animators.
     */
    public AnimatorListenerAdapter scaleDisappearListener;
    public AnimatorListenerAdapter translationDisappearListener;
    public AnimatorListenerAdapter moreDisappearListener;
    public AnimatorListenerAdapter withoutMoveDisappearListener;
    public AnimatorListenerAdapter removeSubCapsuleListener;
    public AnimatorListenerAdapter subCapsuleAppearListener;
    public AnimatorListenerAdapter firstTranslateListener;
    public AnimatorListenerAdapter firstDisappearListener;
    public AnimatorListenerAdapter hasMoreDisappearListener;

    /**
     * Set by onChanged when the adapter asks for a slide-down; showWithAll passes its negation to
     * hideAll and then clears it, so it affects one hide only.
     */
    private boolean isSlideDownAnimated = false;
    /**
     * Created with no target; updateMasterCapsule points it at the capsule itself when the item
     * list becomes empty.
     */
    public ObjectAnimator masterFadeOutAnimator;

    /**
     * Created with no target; fadeInFinish compares a starting animator's target with this
     * animator's target to detect a master text switch.
     */
    private ObjectAnimator iconFadeInAnimator;

    /**
     * Created with no target; fadeOutFinish compares a finished animator's target with this
     * animator's target to detect an icon switch.
     */
    private ObjectAnimator iconFadeOutAnimator;

    /**
     * Set to the capsule itself by every constructor; fadeOutFinish compares against it.
     */
    private ViewGroup rootView;

    /**
     * Holder of the master capsules; it takes clicks and is the scene root for masterTransition.
     */
    private ViewGroup masterContainer;

    /**
     * Parent of the sub-capsule views; it carries layoutTransition, so adding, removing or hiding
     * children can animate.
     */
    private ViewGroup subCapsuleContainer;

    private DisappearInterpolator disappearInterpolator;

    /**
     * Sibling view that createCapsule puts under the stack view; it shows backgroundCard while the
     * capsule stands in for the stack view.
     */
    private HnStackItemContainerView capsuleBgView;

    private StackItem backgroundCard;

    public HnIconVectorDrawable moreIconDrawable;

    public ScaleDrawable scaledMoreDrawable;

    /**
     * AutoTransition used with beginDelayedTransition to animate the swap between the two master
     * capsules.
     */
    private TransitionSet masterTransition;

    /**
     * Set on subCapsuleContainer by initTransition; its APPEARING and DISAPPEARING animators are
     * replaced before each sub-capsule change.
     */
    private LayoutTransition layoutTransition;

    /**
     * Set on the capsule itself when the sub-capsule container goes GONE; removeSubCapsuleListener
     * later detaches it through cancelCapsuleTransition.
     */
    private LayoutTransition removeTransition;

    private HnMultiStackView stackView;

    private HnStackViewAdapter stackAdapter;

    /**
     * -1 until the first bind, then 0 or 1: the master capsule currently shown.
     */
    private int activeMasterIndex = -1;


    /**
     * The view most recently created by addSubCapsule.
     */
    public HnStackViewCapsuleImageView subCapsuleView;

    /**
     * Start margin in pixels for each sub-capsule, from SUBCAPSULE_MARGIN_START (-6 dp). It is
     * negative, so neighbouring icons overlap; for example it is -19 px at 480 dpi.
     */
    private int subCapsuleMargin = 0;

    /**
     * Last number handed out by generateTextIcon; it grows by one for each new item view.
     */
    public int iconCounter = 0;

    /**
     * All three constructors point rootView at the capsule, which fadeOutFinish relies on to
     * recognise the capsule as its animation target.
     */
    public HnStackViewCapsule(Context context) {
        super(context);
        rootView = this;
    }

    public HnStackViewCapsule(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        rootView = this;
    }

    public HnStackViewCapsule(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = this;
    }

    public static ViewGroup getSubCapsuleLayout(HnStackViewCapsule capsule) {
        return capsule.subCapsuleContainer;
    }

    public static ViewGroup getRootContainer(HnStackViewCapsule capsule) {
        return capsule.rootView;
    }

    public static HnStackViewCapsuleAnimation getCapsuleAnimation(HnStackViewCapsule capsule) {
        return capsule.capsuleAnimation;
    }

    /**
     * True only when the first-time path ran; afterwards, or when not ready, false.
     */
    public static boolean updateFirstTimeData(HnStackViewCapsule capsule) {
        return capsule.updateStackViewDataFirstTime();
    }

    public static List<StackItem> getUpdatingStackItems(HnStackViewCapsule capsule) {
        return capsule.updatingStackItems;
    }

    public static boolean isSwapping(HnStackViewCapsule capsule) {
        return capsule.isSwapping;
    }

    public static ObjectAnimator getIconFadeOutAnimator(HnStackViewCapsule capsule) {
        return capsule.iconFadeOutAnimator;
    }

    public static int getActiveMasterIndex(HnStackViewCapsule capsule) {
        return capsule.activeMasterIndex;
    }

    public static List<ViewGroup> getMasterCapsules(HnStackViewCapsule capsule) {
        return capsule.masterCapsules;
    }

    public static ObjectAnimator getIconFadeInAnimator(HnStackViewCapsule capsule) {
        return capsule.iconFadeInAnimator;
    }

    /**
     * Applies shouldShowCapsule, which decides whether the stack may switch to capsule mode at
     * all.
     */
    public static boolean isCapsuleEligible(HnStackViewCapsule capsule) {
        return capsule.shouldShowCapsule();
    }

    public static HnMultiStackView getStackView(HnStackViewCapsule capsule) {
        return capsule.stackView;
    }

    public static HnStackViewAdapter getStackViewAdapter(HnStackViewCapsule capsule) {
        return capsule.stackAdapter;
    }

    public static List<HnStackViewItemView> convertStackItems(HnStackViewCapsule capsule, List<StackItem> stackItems) {
        return capsule.toItemViews(stackItems);
    }

    public static void showCapsuleAll(HnStackViewCapsule capsule, boolean visible, boolean isAnimation) {
        capsule.showWithAll(visible, isAnimation);
    }

    /**
     * Stores the flag and returns the same value that was passed in.
     */
    public static boolean setSlideDownAnimated(HnStackViewCapsule capsule, boolean slideDownAnimated) {
        capsule.isSlideDownAnimated = slideDownAnimated;
        return slideDownAnimated;
    }

    public static boolean isSlideDownAnimated(HnStackViewCapsule capsule) {
        return capsule.isSlideDownAnimated;
    }

    /**
     * 主动收缩父胶囊
     */
    private void onMasterCapsuleClick(View view) {
        // Collapses the shown master capsule with animation, bringing the stack view back, then
        // closes the click event for the instrumentation hook.
        showWithMasterCapsule(false, true);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 主动收缩子胶囊
     */
    private void onSubCapsuleClick(View view) {
        // Collapses the shown sub-capsule with animation, bringing the stack view back, then
        // closes the click event for the instrumentation hook.
        showWithSubCapsule(false, true);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Capsule mode is allowed only when the stack view supports it and the adapter has at most one
     * layer. When a base card is present, its secondary view must also exist and be a weather
     * card; with no base card it is allowed.
     */
    private boolean shouldShowCapsule() {
        if (!stackView.isSupportCapsule()) {
            return false;
        }
        if (stackAdapter.getLayerCount() > 1) {
            return false;
        }
        if (stackAdapter.getBaseCard() != null) {
            HnStackViewItemView view = stackAdapter.getBaseCard().getSecondaryCardView();
            return (view != null && view.isWeatherCard());
        }
        return true;
    }

    /**
     * Lazy setup, done once while masterCapsules is empty. The order matters: initViews finds the
     * containers the later steps use, and initDrawables sets subCapsuleMargin before
     * fillSubCapsuleCache creates views with it. setHnStackViewDelTopListener creates the listener
     * before it is registered. blurHelper and stackView come from setStackView, which must have
     * run first.
     */
    private boolean ensureReady() {
        if (masterCapsules.isEmpty()) {
            initViews();
            syncLayoutWidth();
            initDrawables();
            fillSubCapsuleCache();
            initTransition();
            initAnimator();
            setAnimatorListener();
            setHnStackViewDelTopListener();
            setupClickListeners();
            blurHelper.init();
            stackView.registerDelTopListener(delTopListener);
        }
        // Even after setup, the capsule is not ready without an adapter; every public entry point
        // then returns early.
        if (stackAdapter == null || masterCapsules.isEmpty()) {
            HnLogger.info(TAG, "Adapter/Capsule is null, not ready!");
            return false;
        }
        return true;
    }

    private void setupClickListeners() {
        masterContainer.setOnClickListener(capsuleClickView -> onMasterCapsuleClick(capsuleClickView));
        subCapsuleContainer.setOnClickListener(capsuleClickView -> onSubCapsuleClick(capsuleClickView));
    }

    /**
     * Runs once per process because of the static flag. With items, it binds them directly and
     * then shows background mode. The capsule is then made visible and isShowing is forced true,
     * since showOnlyWithBackground had just hidden the capsule itself. With no items, only the
     * background is shown.
     */
    private boolean updateStackViewDataFirstTime() {
        if (!ensureReady()) {
            return false;
        }
        if (isFirstUpdate) {
            List<StackItem> stackItemList = stackAdapter.getStackViews();
            if (stackItemList.size() > 0) {
                updateCapsuleDirectly(stackItemList);
                showOnlyWithBackground(true, false);
                HnLogger.info(TAG, "show for updateStackViewDataFirstTime [" + isShowing + "->true] ");
                setVisibility(View.VISIBLE);
                isShowing = true;
            } else {
                showOnlyWithBackground(true, false);
            }
            isFirstUpdate = false;
            return true;
        }
        return false;
    }

    /**
     * Background-only mode: the capsule itself stays INVISIBLE while the background container
     * replaces the stack view, or the reverse. It does nothing when the requested state is already
     * current or when a capsule animation is playing.
     */
    public void showOnlyWithBackground(boolean visible, boolean isAnimation) {
        HnLogger.info(TAG, "show OnlyWithBackground [" + isShowing + "->" + visible + "] animation " + isAnimation);
        if (!ensureReady()) {
            return;
        }

        if (isShowing == visible) {
            return;
        }

        if (isPlayingAnimator()) {
            HnLogger.info(TAG, "can not show/hide when capsule animating!");
            return;
        }

        // The capsule is hidden in both directions; only the background and the stack view swap.
        setVisibility(View.INVISIBLE);
        if (isAnimation) {
            if (visible) {
                capsuleAnimation.showBackground(true);
            } else {
                stackView.setVisibility(View.VISIBLE);
                capsuleAnimation.showBackground(false);
            }
        } else {
            if (visible) {
                stackView.setVisibility(View.INVISIBLE);
                if (getCapsuleBg() != null) {
                    getCapsuleBg().setVisibility(View.VISIBLE);
                }
            } else {
                stackView.setVisibility(View.VISIBLE);
                if (getCapsuleBg() != null) {
                    getCapsuleBg().setVisibility(View.INVISIBLE);
                }
            }
        }
        // Background mode counts as showing, so later updates take the animated path.
        isShowing = visible;
    }


    /**
     * 处理栈列表增加或移动
     */
    public void updateStackViewData() {
        // The entry point for every data change that is not intercepted by onChanged.
        if (!ensureReady()) {
            return;
        }

        if (isUpdatePaused()) {
            HnLogger.info(TAG, "dismiss this update, wait again from animation end");
            return;
        }
        List<StackItem> stackItemList = stackAdapter.getStackViews();
        // Moves the last item to the front so the capsule keeps its pre-roll order. For example,
        // [A, B, C] is converted as [C, A, B].
        if (isSwapping && stackItemList.size() >= 2) {
            HnLogger.info(TAG, "Swap two");
            stackItemList.add(0, stackItemList.get(stackItemList.size() - 1));
            stackItemList.remove(stackItemList.size() - 1);
        }
        for (StackItem item : stackItemList) {
            HnLogger.info(TAG, "updateStackViewData stack " + item.toString());
        }
        List<HnStackViewItemView> nextCapsuleList = toItemViews(stackItemList);
        HnLogger.info(TAG, "updateStackViewData stack size " + stackItemList.size() + " mPreCapsuleItemList "
                + previousItems.size() + " nextCapsuleList " + nextCapsuleList.size());
        // An order change hides the whole capsule with animation; a list that became empty falls
        // back to background mode; a single item drops any pending return to the sub-capsule. Each
        // setReturnToSubCapsule(false) that actually changes the flag reruns updateStackViewData.
        if (isItemOrderChanged(previousItems, nextCapsuleList)) {
            showWithAll(false, true);
            setReturnToSubCapsule(false);
        } else if (nextCapsuleList.size() == 0 && previousItems.size() != 0) {
            showOnlyWithBackground(true, true);
            setReturnToSubCapsule(false);
        } else if (nextCapsuleList.size() == 1 && shouldReturnToSubCapsule()) {
            setReturnToSubCapsule(false);
        }
        // Read again after the show and return calls above, so an update paused during them is
        // dropped before any rebinding.
        if (isUpdatePaused()) {
            HnLogger.info(TAG, "dismiss this update, wait again from animation end ...");
            return;
        }

        // A hidden capsule is rebound without animation; a shown one animates master and
        // sub-capsules from previousItems to the new list.
        if (!isShowing) {
            updateCapsuleDirectly(stackItemList);
        } else {
            updateCapsuleWithAnimation(stackItemList);
        }
    }

    /**
     * Start updating the capsule data
     */
    public void startUpdateStackViewData() {
        // Clears the pause first, otherwise updateStackViewData would drop this update too.
        isUpdatePaused = false;
        updateStackViewData();
    }

    /**
     * Logs the pause and return-to-sub flags and returns the pause flag unchanged.
     */
    public boolean isUpdatePaused() {
        HnLogger.info(TAG, "shouldPauseUpdateData " + isUpdatePaused + " animating " + isUpdatePaused
                + " waitingSub " + shouldReturnToSubCapsule());
        return isUpdatePaused;
    }

    public void stopUpdateStackViewData() {
        isUpdatePaused = true;
    }

    /**
     * Pass null once the pending update is done; until then onChanged defers updates.
     */
    public void setStackViewUpdating(List<StackItem> stackItems) {
        updatingStackItems = stackItems;
    }

    public boolean shouldReturnToSubCapsule() {
        return returnToSubCapsule;
    }

    /**
     * Acts only on a real change. Clearing the flag also ends swapping and reapplies the adapter
     * data, so the capsule catches up with the real order.
     */
    public void setReturnToSubCapsule(boolean returnToSub) {
        if (returnToSubCapsule == returnToSub) {
            return;
        }
        returnToSubCapsule = returnToSub;
        HnLogger.info(TAG, "setReturnToSubCapsule to " + returnToSubCapsule);
        if (!returnToSubCapsule) {
            isSwapping = false;
            updateStackViewData();
        }
    }

    /**
     * The flag is raised around the roll so onChanged ignores what the roll reports; afterwards
     * isSwapping makes later updates undo the rotation in the capsule.
     */
    public void rollNextStackViewWithoutCapsuleUpdating() {
        isTempChangeForSub = true;
        stackAdapter.rollNext();
        isTempChangeForSub = false;
        isSwapping = true;
    }

    /**
     * Same interception as rollNext, but it ends swapping, so later updates use the adapter order
     * as is.
     */
    public void rollPreStackViewWithoutCapsuleUpdating() {
        isTempChangeForSub = true;
        stackAdapter.rollPre();
        isTempChangeForSub = false;
        isSwapping = false;
    }

    /**
     * The add order fixes masterCapsules index 0 as the front capsule and index 1 as the back one.
     */
    public void initViews() {
        masterContainer = findViewById(R.id.capsule_container);
        masterCapsules.add(findViewById(R.id.capsule_master));
        masterCapsules.add(findViewById(R.id.capsule_master_back));
        subCapsuleContainer = findViewById(R.id.capsule_sub);
    }

    /**
     * Each StackItem contributes its master view, and also its secondary view when it has one and
     * the master is not a health card. For example, A with secondary A2, health card B with a
     * secondary, and C give [A, A2, B, C].
     */
    private List<HnStackViewItemView> toItemViews(List<StackItem> stackItems) {
        List<HnStackViewItemView> capsules = new ArrayList<>();
        for (int i = 0; i < stackItems.size(); ++i) {
            if (stackItems.get(i).hasSecondaryCardView() && !stackItems.get(i).getMasterCardView().isHealthCard()) {
                capsules.add(stackItems.get(i).getMasterCardView());
                capsules.add(stackItems.get(i).getSecondaryCardView());
            } else {
                capsules.add(stackItems.get(i).getMasterCardView());
            }
        }
        return capsules;
    }

    /**
     * 获取胶囊icon
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public Drawable getCapsuleIcon(HnStackViewItemView itemView) {
        // Uses the item's own capsule image when present. Otherwise, it draws a numbered colour
        // tile when the package name contains the given substring, or returns the default light
        // drawable.
        if (itemView.getCapsuleImage() != null) {
            return itemView.getCapsuleImage();
        } else {
            // Generate icon
            if (getContext().getPackageName().contains("hwuikitwidget")) {
                return generateTextIcon(itemView);
            } else {
                return getResources().getDrawable(R.drawable.capsule_default_light);
            }
        }
    }

    public String getCapsuleText(HnStackViewItemView itemView) {
        // Falls back from the capsule info content to the item id, then to a fixed default label.
        // An empty info content skips the id and goes straight to the default, because only null
        // triggers the id lookup.
        String capsuleStr = itemView.getCapsuleInfoContent();
        if (capsuleStr == null) {
            capsuleStr = itemView.getHnStackViewItemViewId();
        }
        if (capsuleStr == null || capsuleStr.isEmpty()) {
            capsuleStr = "Honor YoYo";
        }
        return capsuleStr;
    }

    /**
     * Master then sub-capsules both diff currentItems against previousItems, so previousItems may
     * only be replaced after both have run.
     */
    private void updateCapsuleWithAnimation(List<StackItem> stackItemList) {
        HnLogger.info(TAG, "updateCapsuleDataAnimation");
        currentItems = toItemViews(stackItemList);
        updateMasterCapsule();
        updateSubCapsule();
        previousItems = currentItems;
        HnLogger.info(TAG, "updateCapsuleDataAnimation mPreCapsuleItemList =" + previousItems.size());
    }

    /**
     * Binds without animation, used while the capsule is hidden and on the first update.
     */
    private void updateCapsuleDirectly(List<StackItem> stackItemList) {
        HnLogger.info(TAG, "updateCapsuleDataDirectly");
        currentItems = toItemViews(stackItemList);

        // Coming from an empty list, the master container may have been hidden, so it is shown
        // again before binding.
        if (previousItems.size() == 0) {
            masterContainer.setVisibility(VISIBLE);
        }
        updateMasterCapsuleData();
        // With zero or one item there are no sub-capsules; the list is still recorded so the next
        // diff starts from here.
        if (isRemoveSubCapsule()) {
            previousItems = currentItems;
            HnLogger.info(TAG, "isRemoveSubCapsule() mPreCapsuleItemList =" + previousItems.size());
            return;
        }

        subCapsuleContainer.setVisibility(VISIBLE);
        updateSubCapsuleData();
        previousItems = currentItems;
        HnLogger.info(TAG, "updateCapsuleDataDirectly mPreCapsuleItemList =" + previousItems.size());
    }

    /**
     * Returns false when some view in the list has the same id and info content as currentItem and
     * its partner view (getOtherItemView) is also in the list; otherwise true, including for an
     * empty list. isItemOrderChanged uses it to decide whether an unmatched view counts as a
     * reorder.
     */
    public boolean hasPairedItemIn(HnStackViewItemView currentItem, List<HnStackViewItemView> capsules) {
        for (HnStackViewItemView curItem : capsules) {
            if (Objects.equals(curItem.getHnStackViewItemViewId(), currentItem.getHnStackViewItemViewId()) &&
                    Objects.equals(curItem.getCapsuleInfoContent(), currentItem.getCapsuleInfoContent())) {
                HnStackViewItemView curOtherView = curItem.getOtherItemView();
                if (curOtherView != null && capsules.contains(curOtherView)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Binds the first current item to the capsule at index; it does nothing before setup or when
     * there are no items.
     */
    public void bindMasterCapsule(int index) {
        if (masterCapsules.size() == 0 || currentItems.size() == 0) {
            return;
        }
        ((ImageView) masterCapsules.get(index).getChildAt(0)).setImageDrawable(getCapsuleIcon(currentItems.get(0)));
        ((HwTextView) masterCapsules.get(index).getChildAt(1)).setText(getCapsuleText(currentItems.get(0)));
        HnLogger.info(TAG, "mMasterCapsuleList.get(index) :" + (masterCapsules.get(index).getWidth() + dpToPx(4)));
    }

    /**
     * Returns true when the list grew. Otherwise, each current item's position in the previous
     * list must rise. Example: previous [A, B, C] and current [A, C] give positions 0 then 2, so
     * false; current [C, A] gives 2 then 0, so true.
     */
    public boolean isItemOrderChanged(List<HnStackViewItemView> previousItemList, List<HnStackViewItemView> currentItemList) {
        int prePos = -1;
        int curPos;
        if (currentItemList.size() > previousItemList.size()) {
            return true;
        }
        for (HnStackViewItemView currentItem : currentItemList) {
            curPos = previousItemList.indexOf(currentItem);
            // A view absent from the previous list counts as a change unless hasPairedItemIn finds
            // its pair there.
            if (curPos < 0) {
                if (hasPairedItemIn(currentItem, previousItemList)) {
                    return true;
                }
                continue;
            }
            if (curPos < prePos) {
                return true;
            }
            prePos = curPos;
        }
        return false;
    }

    /**
     * 创建胶囊及胶囊背景，并添加到栈视图的父布局中
     */
    public static HnStackViewCapsule createCapsule(Context context, HnMultiStackView parent) {
        // The capsule is inflated without a parent and attached only when the stack view's parent
        // is a RelativeLayout; otherwise it is returned with no stack view or background set.
        HnStackViewCapsule capsule = (HnStackViewCapsule) LayoutInflater.from(context).inflate(R.layout.stackview_capsule, null);
        if (parent.getParent() instanceof RelativeLayout) {
            // Add stack capsule
            RelativeLayout parentLayout = (RelativeLayout) parent.getParent();
            // Index 0 puts the capsule before the existing children in drawing order; it is
            // bottom-aligned with the stack view and centred horizontally.
            parentLayout.addView(capsule, 0);
            RelativeLayout.LayoutParams capsuleParams =
                    (RelativeLayout.LayoutParams) capsule.getLayoutParams();
            capsuleParams.addRule(RelativeLayout.ALIGN_BOTTOM, parent.getId());
            capsuleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, parent.getId());
            capsule.setLayoutParams(capsuleParams);

            // Add capsule Background
            HnStackItemContainerView capsuleBgView = (HnStackItemContainerView) LayoutInflater.from(context).inflate(R.layout.stackitem, null);
            // Adding the background at index 0 as well pushes the capsule to index 1, so the
            // background is drawn first. It starts top-left and invisible until syncLayoutParams
            // sizes it to the stack view.
            parentLayout.addView(capsuleBgView, 0);
            RelativeLayout.LayoutParams bgViewParams =
                    (RelativeLayout.LayoutParams) capsuleBgView.getLayoutParams();
            bgViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            bgViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            capsuleBgView.setLayoutParams(bgViewParams);
            capsuleBgView.setVisibility(View.INVISIBLE);
            capsule.setCapsuleBg(capsuleBgView);
            capsule.setStackView(parent);
        } else {
            HnLogger.error(TAG, "!!! capsule need a RelativeLayout as it's parent!!!");
        }

        return capsule;
    }

    /**
     * 对子胶囊的缓存
     * 每次调用将缓存补足到6个
     */
    public void fillSubCapsuleCache() {
        // Returns at once while another fill is running. Otherwise, it adds views until the pool
        // holds six, for example four new views when two remain.
        if (!isFillingCache) {
            return;
        }
        isFillingCache = false;
        while (subCapsuleViews.size() < SUBCAPSULE_CACHE_NUM) {
            addSubCapsule();
        }
        isFillingCache = true;
    }

    /**
     * 胶囊绑定数据后，展示胶囊
     */
    public void enable() {
        // Applies the adapter data; whether the capsule then shows depends on isShowing and the
        // show methods.
        updateStackViewData();
    }

    /**
     * Teardown order: animators stop first, then the capsule is hidden without animation.
     * setAdapter(null) unregisters the observer but keeps the adapter reference. The del-top
     * listener is unregistered, and all children and background content are removed.
     */
    public void disbale() {
        stopCapsuleAnimator();
        showWithAll(false, false);
        setAdapter(null);
        stackView.unregisterDelTopListener(delTopListener);
        removeAllViews();
        capsuleBgView.removeAllViews();
        capsuleBgView = null;
    }

    public boolean isVisibility() {
        return isShowing;
    }

    public StackItem getBackgroundCard() {
        return backgroundCard;
    }

    /**
     * The background shows only the card's master view; with no background container the card is
     * just stored.
     */
    public void setBackgroundCard(StackItem card) {
        backgroundCard = card;
        if (capsuleBgView != null) {
            capsuleBgView.removeAllViews();
            capsuleBgView.addView(card.getMasterCardView());
        }
    }

    /**
     * Returns the active master capsule once it has been laid out with a width; before that, the
     * container stands in as the size reference.
     */
    public View getCurMasterCapsule() {
        if (activeMasterIndex > -1
                && masterCapsules.get(activeMasterIndex).getWidth() != 0) {
            return masterCapsules.get(activeMasterIndex);
        }
        // 当前胶囊还未绘制，返回容器自身作为参考
        return masterContainer;
    }

    /**
     * Measures the inactive master capsule with unspecified specs so its natural size is known
     * before it is shown. (activeMasterIndex + 1) % 2 gives 0 while the index is still -1.
     */
    public ViewGroup getNextMasterCapsule() {
        int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        masterCapsules.get((activeMasterIndex + 1) % 2).measure(width, height);

        return masterCapsules.get((activeMasterIndex + 1) % 2);
    }

    public List<HnStackViewItemView> getmCurCapsuleItemList() {
        return currentItems;
    }

    /**
     * 无子胶囊
     */
    public boolean isRemoveSubCapsule() {
        // True for zero or one item. With exactly one item and a visible sub-capsule container, it
        // installs a transition on the capsule and then sets the container GONE. The transition
        // scales and fades the container out with DoubleAccelerateInterpolator.
        if (currentItems.size() == 0 || currentItems.size() == 1) {
            if (currentItems.size() == 1
                    && subCapsuleContainer.getVisibility() == View.VISIBLE) {
                // LayoutTransition retargets the disappearing animator to the child being hidden,
                // here subCapsuleContainer, which removeSubCapsuleListener then resets.
                removeTransition = new LayoutTransition();
                removeTransition.setDuration(DISAPPEAR_TIME);
                setLayoutTransition(removeTransition);
                ObjectAnimator subCapsulRemoveAnimator =
                        ObjectAnimator.ofPropertyValuesHolder(this, scaleXDisappear, scaleYDisappear, alphaFadeOut);
                subCapsulRemoveAnimator.addListener(removeSubCapsuleListener);
                subCapsulRemoveAnimator.setInterpolator(new DoubleAccelerateInterpolator());
                removeTransition.setAnimator(LayoutTransition.DISAPPEARING, subCapsulRemoveAnimator);
                subCapsuleContainer.setVisibility(GONE);
            }

            HnLogger.info(TAG, "updateSubCapsule GONE");
            return true;
        }

        return false;
    }

    /**
     * Binds sub-capsule i to currentItems[i + 1] for at most three slots and hides the rest. For
     * example, three items bind slots 0 and 1, and slots 2 to 5 are hidden.
     */
    public void updateSubCapsuleData() {
        if (isRequireAddSubCapsule()) {
            fillSubCapsuleCache();
        }
        // 渲染子胶囊
        for (int index = 0; index < subCapsuleViews.size(); ++index) {
            // The bound slots are limited by both the item count after the master and
            // MAX_SUBCAPSULE_NUM.
            if (index < currentItems.size() - 1 && index < MAX_SUBCAPSULE_NUM) {
                //单子胶囊、左右子胶囊、左中右子胶囊绑定，互斥,此分支更新时为左中右子胶囊绑定
                HnLogger.info(TAG, "mSubCapsuleList :" + subCapsuleViews.size() + " index: " + index);
                HnLogger.info(TAG, "mSubCapsuleList :" + subCapsuleViews.get(index));
                bindSubCapsule(subCapsuleViews.get(index), currentItems.get(index + 1));
            } else {
                // 这里不需要加动画，所以先把layouttrasition置空
                layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, null);
                subCapsuleViews.get(index).setVisibility(INVISIBLE);
            }
        }

        //如果有更多数据，替换子胶囊内的图标及背景
        if (currentItems.size() > 4 && subCapsuleViews.size() > 3) {
            // With more than four items, the third slot shows the scaled more icon on its own
            // background instead of the fourth item; the 1 dp start padding nudges the icon.
            subCapsuleViews.get(2).setImageDrawable(scaledMoreDrawable);
            subCapsuleViews.get(2).setBackground(getResources().getDrawable(R.drawable.more_icon_background));
            subCapsuleViews.get(2).setPadding(dpToPx(1), 0, 0, 0);
        }
        modifyLayoutParams();
    }

    /**
     * 设置子胶囊左侧的margin 为0
     */
    public void setLeftSubCapsuleMargin() {
        // The first sub-capsule has nothing to overlap, so its negative margin is removed.
        MarginLayoutParams mlp = (MarginLayoutParams) subCapsuleViews.get(0).getLayoutParams();
        mlp.setMarginStart(0);
        subCapsuleViews.get(0).setLayoutParams(mlp);
    }

    /**
     * Container width is n icons plus (n - 1) overlapping margins plus the left margin, for n =
     * min(items - 1, 3). At 160 dpi, dpToPx gives 27, -7 and 5, so n = 3 yields 81 - 14 + 5 = 72
     * px, with a height of 31 px.
     */
    public void modifyLayoutParams() {
        int layoutPadding = 2;
        int num = Integer.min(currentItems.size() - 1, MAX_SUBCAPSULE_NUM);
        LayoutParams lp = new LayoutParams(dpToPx(SUBCAPSULE_WIDTH) * num + (num - 1) * (subCapsuleMargin) + dpToPx(MARGIN_LEFT), dpToPx(LAYOUT_HEIGHT));
        lp.setMarginStart(dpToPx(MARGIN_LEFT));
        subCapsuleContainer.setLayoutParams(lp);
        subCapsuleContainer.setPadding(
                dpToPx(layoutPadding),
                dpToPx(layoutPadding),
                dpToPx(layoutPadding),
                dpToPx(layoutPadding)
        );
        setLeftSubCapsuleMargin();
    }

    /**
     * The removal lists are filled by collectDisappearCapsule, and their indexes are positions in
     * previousItems starting at 1. True when only the first sub-capsule's item left and the list
     * still overflows four items.
     */
    public boolean isHasMoreFirstCapsuleDisappear() {
        return removingSubCapsules.size() == 1
                && removingIndexes.get(0) == 1
                && currentItems.size() > 4;
    }

    /**
     * True when only the second sub-capsule's item left and the list still overflows four items.
     */
    public boolean isHasMoreSecCapsuleDisappear() {
        return removingSubCapsules.size() == 1
                && removingIndexes.get(0) == 2
                && currentItems.size() > 4;
    }

    /**
     * True when the first two sub-capsule items both left and the list still overflows four items.
     */
    public boolean isHasMoreDoubleCapsuleDisappear() {
        return removingSubCapsules.size() == 2
                && removingIndexes.get(0) == 1
                && removingIndexes.get(1) == 2
                && currentItems.size() > 4;
    }


    /**
     * True when there are sub-capsules to show, the pool is short of six, and some current item's
     * text matches no previous item's text; a matching text counts as already present.
     */
    public boolean isRequireAddSubCapsule() {
        if (currentItems.size() > 1 && subCapsuleViews.size() < SUBCAPSULE_CACHE_NUM) {
            for (int i = 0; i < currentItems.size(); ++i) {
                boolean capsuleBeAdd = true;
                for (int j = 0; j < previousItems.size(); ++j) {
                    if (Objects.equals(getCapsuleText(currentItems.get(i)),
                            getCapsuleText(previousItems.get(j)))) {
                        capsuleBeAdd = false;
                        break;
                    }
                }
                if (capsuleBeAdd) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Shows, removes or animates sub-capsules for the transition from previousItems to
     * currentItems; it ends by rebinding all slots unless an animation finishes the job.
     */
    public void updateSubCapsule() {
        if (isRemoveSubCapsule()) {
            return;
        }

        HnLogger.info(TAG, "updateSubCapsule show");

        subCapsuleContainer.setVisibility(VISIBLE);
        HnLogger.info(TAG, " mPreCapsuleItemList.size() " + previousItems.size()
                + " mCurCapsuleItemList.size() " + currentItems.size());
        // The shrink path: the removal lists are rebuilt for this update before any animator or
        // listener reads them.
        if (currentItems.size() < previousItems.size()) {
            removingSubCapsules.clear();
            removingIndexes.clear();
            // Both flags are taken before any view is removed, since they describe the previous
            // layout.
            boolean leadingDisappear = isLeadingCapsuleGone();
            boolean hasMore = hasMorePreviousItems();

            // Also fills removingSubCapsules and removingIndexes; with nothing removed, the shown
            // capsules stay as they are.
            int firstDisappear = collectDisappearCapsule(hasMore);
            if (removingSubCapsules.size() == 0) {
                return;
            }
            // Removals while the previous list overflowed: a gap in the second slot, or in the
            // first two, is refilled in place, and a gap in the first slot slides the second one
            // left. Other cases pulse and fade in the remaining slots.
            if (isRequireFillSubCapsule(hasMore, removingSubCapsules.size())) {
                if (isHasMoreSecCapsuleDisappear() || isHasMoreDoubleCapsuleDisappear()) {
                    executeWithoutMoveTransformAnimation();
                    return;
                }
                if (isHasMoreFirstCapsuleDisappear()) {
                    executeFirstCapsuleDisappear();
                    executeSecCapsuleTranslate();
                    return;
                }
                executeChangingAnimation(removingSubCapsules.size());
            }
            // Removes each leaving view with a scale or translation animator.
            executeCapsuleDisappearAnimation(firstDisappear, leadingDisappear, hasMore);

            // When a listener will refill the pool after the disappear animation, only the
            // container width is updated now.
            if (isWatingAnimation(hasMore, leadingDisappear)) {
                modifyLayoutParams();
                return;
            }
            // These two checks are reached only without an overflowing previous list and without a
            // leading capsule gone.
            boolean moreTranApp = isMoreTransforApp(hasMore, removingSubCapsules.size());
            boolean moreDisappear = isMoreDisappear(hasMore);

            if (moreTranApp) {
                executeMoreTransformAnimation();
                return;
            } else if (moreDisappear) {
                executeMoreDisappearAnimation();
            }
        }
        // Tops up the pool when new items arrived, then rebinds every slot to the current list.
        if (isRequireAddSubCapsule()) {
            fillSubCapsuleCache();
        }
        updateSubCapsuleData();
    }

    /**
     * True when the previous list overflowed, exactly four items remain, and nothing was removed.
     */
    public boolean isMoreTransforApp(boolean hasMore, int removingIndexsSize) {
        return hasMore && currentItems.size() == 4 && removingIndexsSize == 0;
    }

    /**
     * True when the previous list overflowed and fewer than four items remain, so the more icon
     * must go.
     */
    public boolean isMoreDisappear(boolean hasMore) {
        return hasMore && currentItems.size() < 4;
    }

    /**
     * A removed slot scales away when it lies after the first retained slot, or whenever the
     * leading capsule did not leave.
     */
    public boolean isScaleDisappear(int index, int firstDisappear, boolean leadingDisappear) {
        return (removingIndexes.get(index) > firstDisappear && firstDisappear != 0)
                || !leadingDisappear;
    }


    /**
     * A removed slot slides away when it lies before the first retained slot, or when none was
     * retained, and only when the leading capsule left.
     */
    public boolean isTranslateDisappear(int index, int firstDisappear, boolean leadingDisappear) {
        return (removingIndexes.get(index) < firstDisappear || firstDisappear == 0)
                && leadingDisappear;
    }

    /**
     * Reduces to: something was removed, and either the previous list overflowed or the leading
     * capsule left.
     */
    public boolean isWatingAnimation(boolean hasMore, boolean leadingDisappear) {
        return removingSubCapsules.size() != 0
                && (hasMore || (!hasMore && leadingDisappear));
    }

    /**
     * True when at least one slot was removed from an overflowing previous list.
     */
    public boolean isRequireFillSubCapsule(boolean hasMore, int removingIndexsSize) {
        return removingIndexsSize > 0 && hasMore;
    }

    /**
     * 收集需要消失胶囊的信息
     *
     * @param hasMore 之前的胶囊列表是否有更多数据
     * @return 第一个保留下来的子胶囊序号，没有则为0
     */
    public int collectDisappearCapsule(boolean hasMore) {
        boolean isRemoved;
        int firstRetainedIndex = 0;
        int disappearSubCapsuleIndex;
        // With an overflowing previous list, position 3 holds the more icon, so only positions 1
        // and 2 are checked; otherwise positions 1 to 3.
        if (hasMore) {
            disappearSubCapsuleIndex = Integer.min(MAX_SUBCAPSULE_NUM, previousItems.size());
        } else {
            disappearSubCapsuleIndex = Integer.min(MAX_SUBCAPSULE_NUM + 1, previousItems.size());
        }
        // Example: previous [M, A, B, C] and current [M, B, C]. A is not found, so view 0 and
        // index 1 are recorded; B is found, so 2 becomes the first retained index; C is found. The
        // method returns 2.
        for (int i = 1; i < disappearSubCapsuleIndex; ++i) {
            isRemoved = true;
            for (int j = 1; j < currentItems.size(); j++) {
                if (Objects.equals(getCapsuleText(previousItems.get(i)), getCapsuleText(currentItems.get(j)))) {
                    if (firstRetainedIndex == 0) {
                        firstRetainedIndex = i;
                    }
                    isRemoved = false;
                    break;
                }
            }
            // Sub-capsule i - 1 shows previousItems[i], hence the shifted view index.
            if (isRemoved) {
                removingSubCapsules.add(subCapsuleViews.get(i - 1));
                removingIndexes.add(i);
            }
        }
        // 0 means no checked sub-capsule survived.
        return firstRetainedIndex;
    }


    /**
     * 子胶囊消失时，播放剩余子胶囊的变化动画
     */
    public void executeChangingAnimation(int removingIndexsSize) {
        // Runs for slots 2 up to removed + 2, stopping once slot + 1 reaches the previous size.
        // Slot 2 pulses; later slots fade in only when at least four items remain, otherwise the
        // loop ends.
        for (int i = 2; i < removingIndexsSize + 3; i = i + 1) {
            if (i + 1 >= previousItems.size()) {
                break;
            }
            if (i == 2) {
                pulseSubCapsule(i);
            } else if (currentItems.size() >= 4) {
                animateWaitingSubCapsule(i, removingIndexsSize);
            } else {
                return;
            }
        }
    }

    /**
     * 子胶囊待出现动画
     */
    public void animateWaitingSubCapsule(int subCapsuleIndex, int removingIndexSize) {
        // Alpha starts at 0 so the slot stays invisible during the WaitingInterpolator's flat
        // first half.
        subCapsuleViews.get(subCapsuleIndex).setAlpha(0f);

        ObjectAnimator subCapsuleAppearAnimator =
                ObjectAnimator.ofPropertyValuesHolder(subCapsuleViews.get(subCapsuleIndex),
                        scaleXAppear, scaleYAppear, alphaFadeIn);
        subCapsuleAppearAnimator.setInterpolator(new WaitingInterpolator());
        subCapsuleAppearAnimator.setDuration(SUBCAPSULE_ANIMATION_TIME);
        if (currentItems.size() > 4 && subCapsuleIndex == removingIndexSize + 3 - 1) {
            subCapsuleViews.get(subCapsuleIndex).setImageDrawable(scaledMoreDrawable);
            subCapsuleViews.get(subCapsuleIndex).setBackground(getResources().getDrawable(R.drawable.more_icon_background));
            subCapsuleViews.get(subCapsuleIndex).setPadding(dpToPx(1), 0, 0, 0);
            subCapsuleViews.get(subCapsuleIndex).setVisibility(View.VISIBLE);
        } else {
            bindSubCapsule(subCapsuleViews.get(subCapsuleIndex), previousItems.get(subCapsuleIndex + 1));
        }
        subCapsuleAppearAnimator.start();
    }

    /**
     * The slot dips to 0.6 scale and 0.2 alpha and back over 400 ms; onPulseUpdate swaps its icon
     * after the midpoint, while it is smallest and dimmest.
     */
    public void pulseSubCapsule(int subCapsuleIndex) {
        ObjectAnimator subCapsulePulseAnimator =
                ObjectAnimator.ofPropertyValuesHolder(subCapsuleViews.get(subCapsuleIndex),
                        scaleXPulse, scaleYPulse, alphaPulse);
        subCapsulePulseAnimator.setDuration(SUBCAPSULE_ANIMATION_TIME);
        subCapsulePulseAnimator.addUpdateListener(animation -> onPulseUpdate(animation));
        subCapsulePulseAnimator.start();
        subCapsuleViews.get(subCapsuleIndex).setPadding(0, 0, 0, 0);
    }

    /**
     * 绑定子胶囊数据
     */
    public void bindSubCapsule(HnStackViewCapsuleImageView subCapsule, HnStackViewItemView capsuleInfo) {
        // Besides the icon, it restores the overlap margin and clears any padding left by the more
        // icon.
        subCapsule.setImageDrawable(getCapsuleIcon(capsuleInfo));
        subCapsule.setVisibility(VISIBLE);
        MarginLayoutParams mlp = (MarginLayoutParams) subCapsule.getLayoutParams();
        mlp.setMarginStart(subCapsuleMargin);
        subCapsule.setLayoutParams(mlp);
        subCapsule.setPadding(0, 0, 0, 0);

    }

    /**
     * 有更多数据，无子胶囊消失
     */
    public void executeWithoutMoveTransformAnimation() {
        // Each removed slot is hidden in place, which plays the dimming disappear;
        // withoutMoveDisappearListener rebinds it to its new item when that ends.
        setAnimatorWithoutMoveDisappear();
        for (int index = 0; index < removingSubCapsules.size(); ++index) {
            subCapsuleViews.get(removingIndexes.get(index) - 1).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 有更多数据，第一子胶囊消失, 第二子胶囊左移
     */
    public void executeFirstCapsuleDisappear() {
        // Hiding slot 0 plays the dimming disappear; firstDisappearListener then starts
        // executeFirstCapsuleTranslate.
        setAnimatorFirstDisappear();
        subCapsuleViews.get(0).setVisibility(View.INVISIBLE);
    }

    /**
     * 有更多数据，第二子胶囊左移
     */
    public void executeSecCapsuleTranslate() {
        // Slides the second slot 20 dp left, into the first slot's place.
        PropertyValuesHolder pvhTranX =
                PropertyValuesHolder.ofFloat("translationX", 0, -dpToPx(20));
        ObjectAnimator secondMoveAnimator =
                ObjectAnimator.ofPropertyValuesHolder(subCapsuleViews.get(1), pvhTranX);
        secondMoveAnimator.setDuration(SUBCAPSULE_ANIMATION_TIME);
        secondMoveAnimator.start();
        subCapsuleViews.get(1).setPadding(0, 0, 0, 0);
    }

    /**
     * 有更多数据，第一子胶囊右移
     */
    public void executeFirstCapsuleTranslate() {
        // A 50 ms slide of slot 0 by 20 dp to the right; firstTranslateListener then swaps it into
        // slot 1's place in the list.
        PropertyValuesHolder pvhTranX =
                PropertyValuesHolder.ofFloat("translationX", 0, dpToPx(20));
        ObjectAnimator firstMoveAnimator =
                ObjectAnimator.ofPropertyValuesHolder(subCapsuleViews.get(0), pvhTranX);
        firstMoveAnimator.setDuration(50);
        firstMoveAnimator.addListener(firstTranslateListener);
        firstMoveAnimator.start();
        subCapsuleViews.get(0).setPadding(0, 0, 0, 0);
    }

    /**
     * 有更多数据，更多胶囊变为第三子胶囊和无子胶囊消失
     */
    public void executeMoreTransformAnimation() {
        // Hiding slot 2 plays the dimming disappear; moreDisappearListener rebinds it to the
        // fourth item.
        setAnimatorMoreDisappear();
        subCapsuleViews.get(2).setVisibility(View.INVISIBLE);
    }

    /**
     * 有更多数据，有消失数据，无待出现数据
     */
    public void executeMoreDisappearAnimation() {
        // The more slot is removed for good and a fresh view tops up the pool.
        setAnimatorScaleDisappear(false);

        removeSubCapsule(subCapsuleViews.get(2));
        fillSubCapsuleCache();
    }

    /**
     * Each removal installs its animator just before removeView, so every leaving view uses the
     * animator chosen for it.
     */
    public void executeCapsuleDisappearAnimation(int firstDisappear, boolean leadingDisappear, boolean hasMore) {
        for (int index = 0; index < removingSubCapsules.size(); ++index) {
            if (isScaleDisappear(index, firstDisappear, leadingDisappear)) {
                setAnimatorScaleDisappear(hasMore);
            } else if (isTranslateDisappear(index, firstDisappear, leadingDisappear)) {
                setAnimatorTranslationDisappear(hasMore);
            }
            // Removing from the container starts the DISAPPEARING animation; removing from the
            // list shifts the later slots down by one.
            removeSubCapsule(removingSubCapsules.get(index));
        }
    }

    /**
     * New views are 26 dp square, overlap their neighbour through the negative margin, clip to the
     * background's outline, and start invisible.
     */
    public void addSubCapsule() {
        subCapsuleView = new HnStackViewCapsuleImageView(getContext());
        subCapsuleView.setLayoutParams(new LayoutParams(
                dpToPx(SUBCAPSULE_WIDTH),
                dpToPx(SUBCAPSULE_HEIGHT)));
        MarginLayoutParams mlp = (MarginLayoutParams) subCapsuleView.getLayoutParams();
        mlp.setMarginStart(subCapsuleMargin);
        subCapsuleView.setLayoutParams(mlp);

        subCapsuleView.setClipToOutline(true);
        subCapsuleView.setBackground(getResources().getDrawable(R.drawable.capsule_icon_background));
        subCapsuleView.setVisibility(View.INVISIBLE);

        subCapsuleViews.add(subCapsuleView);
        // z is redone for the whole pool so earlier slots stay on top; six views get 6, 5, 4, 3,
        // 2, 1.
        for (int i = 0; i < subCapsuleViews.size(); i++) {
            subCapsuleViews.get(i).setTranslationZ(subCapsuleViews.size() - i);
            HnLogger.info(TAG, "设置z ：" + (subCapsuleViews.size() - i));
        }
        subCapsuleContainer.addView(subCapsuleView);
    }

    /**
     * 设置父胶囊数据改变动画及子胶囊布局动画
     */
    public void initTransition() {
        // The AutoTransition's fade and bounds changes run together over 300 ms.
        masterTransition = new AutoTransition();
        masterTransition.setOrdering(TransitionSet.ORDERING_TOGETHER);
        masterTransition.setDuration(MASTER_ANIMATION_TIME);

        layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(SUBCAPSULE_ANIMATION_TIME);
        subCapsuleContainer.setLayoutTransition(layoutTransition);
    }

    /**
     * Used on the direct path: the first call picks slot 0, and later calls rebind the active slot
     * without any transition.
     */
    public void updateMasterCapsuleData() {
        if (activeMasterIndex == -1) {
            activeMasterIndex = 0;
        }
        bindMasterCapsule(activeMasterIndex);
        masterCapsules.get(activeMasterIndex).setVisibility(View.VISIBLE);
    }


    /**
     * Animates the master capsule when the first item or its shown text changed.
     */
    private void updateMasterCapsule() {
        HnLogger.info(TAG, "updateMasterCapsule visible " + isShowing
                + " mPreCapsuleItemList " + previousItems.size()
                + " mCurCapsuleItemList " + currentItems.size()
                + " mActiveMasterIndex " + activeMasterIndex);
        // The rest of the method runs only when this check finds a difference.
        boolean isChanged = isMasterChanged();

        HnLogger.info(TAG, "updateMasterCapsule isChanged " + isChanged);
        if (!isChanged) {
            return;
        }
        // With no items left, the whole capsule fades and shrinks out; fadeOutFinish then hides
        // the sub-capsule container and restores scale and alpha.
        if (currentItems.size() == 0) {
            masterFadeOutAnimator.setTarget(this);
            masterFadeOutAnimator.start();
            return;
        } else {
            if (previousItems.size() == 0) {
                setVisibility(VISIBLE);
            }
            // The inactive slot is bound first, then the visibility swap below lets the transition
            // animate from old to new.
            int index = (activeMasterIndex + 1) % 2;
            bindMasterCapsule(index);
            blurHelper.modifyMasterBackground();

            // Must precede the visibility changes so the transition captures the starting state.
            TransitionManager.beginDelayedTransition(masterContainer, masterTransition);
            if (activeMasterIndex >= 0) {
                masterCapsules.get(activeMasterIndex).setVisibility(View.GONE);
            }
            masterCapsules.get(index).setVisibility(View.VISIBLE);
            activeMasterIndex = index;
        }
    }

    /**
     * Integer conversion dp * densityDpi / 160, then one pixel added for positive values and
     * subtracted otherwise. At 480 dpi, 26 gives 79 and -6 gives -19; 0 gives -1.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        if (dp > 0) {
            return dp * displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT + 1;
        }
        return dp * displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT - 1;
    }

    /**
     * With both lists filled, a change means a different first view object, or text that differs
     * from what the active master shows. Otherwise it is true when exactly one side is empty; two
     * empty lists give false.
     */
    public boolean isMasterChanged() {
        if (!previousItems.isEmpty() && !currentItems.isEmpty()) {
            return currentItems.get(0) != previousItems.get(0) || !getCapsuleText(currentItems.get(0)).contentEquals(((HwTextView) masterCapsules.get(activeMasterIndex).getChildAt(1)).getText());
        }
        return !previousItems.isEmpty() || !currentItems.isEmpty();
    }

    /**
     * True when the list shrank and the new first item matches the old second item (one removed)
     * or the old third item (more removed). A match is the same icon object or equal text.
     */
    public boolean isLeadingCapsuleGone() {
        if (currentItems.size() >= previousItems.size()) {
            return false;
        }

        // At most two previous items, or a single current item, is never treated as a leading
        // removal.
        if (previousItems.size() <= 2 || currentItems.size() == 1) {
            return false;
        } else if (previousItems.size() - currentItems.size() == 1) {
            return getCapsuleIcon(previousItems.get(1)) == getCapsuleIcon(currentItems.get(0))
                    || Objects.equals(getCapsuleText(currentItems.get(0)), getCapsuleText(previousItems.get(1)));
        }
        return getCapsuleIcon(previousItems.get(2)) == getCapsuleIcon(currentItems.get(0))
                || Objects.equals(getCapsuleText(currentItems.get(0)), getCapsuleText(previousItems.get(2)));
    }

    /**
     * More than four previous items means the third sub-capsule showed the more icon.
     */
    public boolean hasMorePreviousItems() {
        return previousItems.size() > 4;
    }

    /**
     * The appearing animation scales from 0.6 and raises alpha from 0.2; the listener is optional
     * because its own end handler reinstalls this animator without it.
     */
    public void setAnimatorSubCapsuleAppear(boolean hasListener) {
        ObjectAnimator appearAnimator =
                ObjectAnimator.ofPropertyValuesHolder(subCapsuleContainer,
                        scaleXAppear, scaleYAppear, alphaRestore);
        appearAnimator.setInterpolator(new FastOutSlowInInterpolator());
        if (hasListener) {
            appearAnimator.addListener(subCapsuleAppearListener);
        }

        layoutTransition.setAnimator(LayoutTransition.APPEARING, appearAnimator);
    }

    /**
     * Slides the leaving view 144 pixels left over 300 ms; the refill listener is chosen by
     * whether the previous list overflowed.
     */
    public void setAnimatorTranslationDisappear(boolean hasMore) {
        ObjectAnimator disAppearAnimator =
                ObjectAnimator.ofFloat(subCapsuleContainer, "translationX", 0, -144);
        disAppearAnimator.setInterpolator(new FastOutSlowInInterpolator());
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disAppearAnimator);
        layoutTransition.setDuration(LayoutTransition.DISAPPEARING, 300);
        layoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 300);
        if (hasMore) {
            disAppearAnimator.addListener(hasMoreDisappearListener);
        } else {
            disAppearAnimator.addListener(translationDisappearListener);
        }
    }

    /**
     * The leaving view shrinks to 0.6 and fades out over 300 ms using DisappearInterpolator.
     */
    public void setAnimatorScaleDisappear(boolean hasMore) {
        ObjectAnimator disAppearAnimator =
                ObjectAnimator.ofPropertyValuesHolder(subCapsuleContainer,
                        scaleXDisappear, scaleYDisappear, alphaFadeOut);
        disAppearAnimator.setInterpolator(disappearInterpolator);
        // The interpolator gets the live removal list, so it pushes exactly those views behind the
        // others.
        disappearInterpolator.setParameter(removingSubCapsules);

        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disAppearAnimator);
        layoutTransition.setDuration(LayoutTransition.DISAPPEARING, 300);
        if (hasMore) {
            disAppearAnimator.addListener(hasMoreDisappearListener);
        } else {
            disAppearAnimator.addListener(scaleDisappearListener);
        }
    }

    /**
     * Scales the leaving more slot to 0.6 while dimming it to 0.2; the listener rebinds it
     * afterwards.
     */
    public void setAnimatorMoreDisappear() {
        ObjectAnimator disAppearAnimator =
                ObjectAnimator.ofPropertyValuesHolder(subCapsuleContainer,
                        scaleXDisappear, scaleYDisappear, alphaDim);
        disAppearAnimator.setInterpolator(new FastOutSlowInInterpolator());
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disAppearAnimator);
        layoutTransition.setDuration(LayoutTransition.DISAPPEARING, 300);
        disAppearAnimator.addListener(moreDisappearListener);
    }

    /**
     * Same dimming disappear, but the listener rebinds each hidden slot in place.
     */
    public void setAnimatorWithoutMoveDisappear() {
        ObjectAnimator disAppearAnimator =
                ObjectAnimator.ofPropertyValuesHolder(subCapsuleContainer,
                        scaleXDisappear, scaleYDisappear, alphaDim);
        disAppearAnimator.setInterpolator(new FastOutSlowInInterpolator());
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disAppearAnimator);
        layoutTransition.setDuration(LayoutTransition.DISAPPEARING, 300);
        disAppearAnimator.addListener(withoutMoveDisappearListener);

    }

    /**
     * Same dimming disappear, but the listener slides the first slot right afterwards.
     */
    public void setAnimatorFirstDisappear() {
        ObjectAnimator disAppearAnimator =
                ObjectAnimator.ofPropertyValuesHolder(subCapsuleContainer,
                        scaleXDisappear, scaleYDisappear, alphaDim);
        disAppearAnimator.setInterpolator(new FastOutSlowInInterpolator());

        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disAppearAnimator);
        layoutTransition.setDuration(LayoutTransition.DISAPPEARING, 300);
        disAppearAnimator.addListener(firstDisappearListener);
    }


    // APPEAR & DISAPPEAR, animate origin value & modify value & recover origin value
    public void initAnimator() {
        // 胶囊缩小
        scaleXShrink = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f);
        // Shrink holders end at 0.8, used by the master and icon fade-outs.
        scaleYShrink = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f);
        // 胶囊弹跳
        scaleXPulse = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.6f, 1f);
        scaleYPulse = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.6f, 1f);
        // 胶囊消失
        scaleXDisappear = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.6f);
        scaleYDisappear = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.6f);
        // 胶囊出现
        scaleXAppear = PropertyValuesHolder.ofFloat("scaleX", 0.6f, 1f);
        scaleYAppear = PropertyValuesHolder.ofFloat("scaleY", 0.6f, 1f);
        // 胶囊渐隐
        alphaFadeOut = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        // 胶囊渐显
        alphaFadeIn = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        // 胶囊变暗及恢复
        alphaDim = PropertyValuesHolder.ofFloat("alpha", 1f, 0.2f);
        alphaRestore = PropertyValuesHolder.ofFloat("alpha", 0.2f, 1f);
        // 胶囊闪烁
        alphaPulse = PropertyValuesHolder.ofFloat("alpha", 1f, 0.2f, 1f);

        // Created once; setAnimatorScaleDisappear hands it the current removal list.
        disappearInterpolator = new DisappearInterpolator();

        // Shared end handler for the master and icon fade-outs. It restores scale, alpha and
        // translation, then hides the target in a way that depends on what it is.
        AnimatorListenerAdapter fadeOutFinish = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                View motionTarget = (View) ((ObjectAnimator) animation).getTarget();
                if (motionTarget == null) {
                    HnLogger.error(TAG, "fadeOutFinish onAnimationEnd with null object!");
                    return;
                }
                HnLogger.info(TAG, "onAnimationEnd fadeOutFinish：" + motionTarget + " vis " + motionTarget.getVisibility());
                motionTarget.setScaleX(1f);
                motionTarget.setScaleY(1f);
                motionTarget.setAlpha(1f);
                motionTarget.setTranslationX(0f);
                // For the sub-capsule container, and for the capsule itself, only the container is
                // set GONE; other groups become INVISIBLE.
                if (motionTarget instanceof ViewGroup) {
                    ViewGroup groupTarget = (ViewGroup) (motionTarget);
                    if (groupTarget == getSubCapsuleLayout(HnStackViewCapsule.this)) {
                        getSubCapsuleLayout(HnStackViewCapsule.this).setVisibility(View.GONE);
                    } else if (groupTarget == getRootContainer(HnStackViewCapsule.this)) {
                        getSubCapsuleLayout(HnStackViewCapsule.this).setVisibility(View.GONE);
                    } else {
                        motionTarget.setVisibility(View.INVISIBLE);
                    }
                } else if (motionTarget == getIconFadeOutAnimator(HnStackViewCapsule.this).getTarget()) {
                    HnLogger.info(TAG, "fadeOutFinish onAnimationEnd capsule icon switch mActiveMasterIndex "
                            + getActiveMasterIndex(HnStackViewCapsule.this));
                    motionTarget.setVisibility(View.GONE);
                    getMasterCapsules(HnStackViewCapsule.this)
                            .get((getActiveMasterIndex(HnStackViewCapsule.this) + 1) % 2).setVisibility(View.GONE);
                } else {
                    motionTarget.setVisibility(View.INVISIBLE);
                }
            }
        };

        // Runs when the fade-in starts, making its target visible so the animation can be seen.
        AnimatorListenerAdapter fadeInFinish = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                View motionTarget = (View) ((ObjectAnimator) animation).getTarget();
                if (motionTarget == null) {
                    HnLogger.error(TAG, "fadeInListener onAnimationStart with null object!");
                    return;
                }
                motionTarget.setVisibility(View.VISIBLE);
                HnLogger.info(TAG, "fadeInListener onAnimationStart：" + motionTarget + " vis " + motionTarget.getVisibility());
                // For the icon fade-in, it shows the active master capsule and its text and hides
                // the text of the other capsule.
                if (motionTarget == getIconFadeInAnimator(HnStackViewCapsule.this).getTarget()) {
                    HnLogger.info(TAG, "fadeInListener Text Switch mActiveMasterIndex "
                            + getActiveMasterIndex(HnStackViewCapsule.this));
                    getMasterCapsules(HnStackViewCapsule.this)
                            .get(getActiveMasterIndex(HnStackViewCapsule.this)).setVisibility(View.VISIBLE);
                    getMasterCapsules(HnStackViewCapsule.this)
                            .get(getActiveMasterIndex(HnStackViewCapsule.this)).getChildAt(1).setVisibility(View.VISIBLE);
                    ViewGroup prevCapsule = getMasterCapsules(HnStackViewCapsule.this)
                            .get((getActiveMasterIndex(HnStackViewCapsule.this) + 1) % 2);
                    prevCapsule.getChildAt(1).setVisibility(View.GONE);
                }
            }
        };

        // Built with a null target; a target must be set before start.
        masterFadeOutAnimator = ObjectAnimator.ofPropertyValuesHolder((Object) null, alphaFadeOut, scaleXShrink, scaleYShrink);
        masterFadeOutAnimator.setDuration(MASTER_ANIMATION_TIME);
        masterFadeOutAnimator.setInterpolator(new FastOutSlowInInterpolator());
        masterFadeOutAnimator.addListener(fadeOutFinish);

        iconFadeInAnimator = ObjectAnimator.ofPropertyValuesHolder((Object) null, alphaFadeIn, scaleXAppear, scaleYAppear);
        iconFadeInAnimator.setDuration(MASTER_ANIMATION_TIME);
        // The icon fade-in begins 100 ms after start, overlapping the end of the fade-out.
        iconFadeInAnimator.setStartDelay(APPEAR_DELAY_TIME);
        iconFadeInAnimator.addListener(fadeInFinish);

        iconFadeOutAnimator = ObjectAnimator.ofPropertyValuesHolder((Object) null, alphaFadeOut, scaleXShrink, scaleYShrink);
        iconFadeOutAnimator.setDuration(MASTER_ANIMATION_TIME);
        iconFadeOutAnimator.addListener(fadeOutFinish);
    }


    /**
     * Removing from the container triggers the DISAPPEARING animator when a transition is set; the
     * list removal shifts later slots down.
     */
    public void removeSubCapsule(HnStackViewCapsuleImageView capsule) {
        subCapsuleContainer.removeView(capsule);
        subCapsuleViews.remove(capsule);
    }

    public void setAnimatorListener() {
        // LayoutTransition hands the removed view as target; its scale and alpha are restored so
        // the view can be reused.
        scaleDisappearListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                View motionTarget = (View) ((ObjectAnimator) animation).getTarget();
                motionTarget.setScaleX(1f);
                motionTarget.setScaleY(1f);
                motionTarget.setAlpha(1f);
                HnLogger.info(TAG, "mSubCapsuleScaleDisappearListener End " + (motionTarget));
            }

            @Override
            public void onAnimationStart(Animator animator) {
                HnLogger.info(TAG, "mSubCapsuleScaleDisappearListener Start ");
            }
        };

        // Resets the leaving view, then tops up the pool. The flag keeps the fill from running
        // again inside itself.
        translationDisappearListener = new AnimatorListenerAdapter() {
            public boolean canFillCache = true;

            @Override
            public void onAnimationEnd(Animator animation) {
                View motionTarget = (View) ((ObjectAnimator) animation).getTarget();
                motionTarget.setScaleX(1f);
                motionTarget.setScaleY(1f);
                motionTarget.setAlpha(1f);
                motionTarget.setTranslationX(0f);
                if (canFillCache) {
                    canFillCache = false;
                    HnLogger.info(TAG, "mSubCapsuleTranslationDisappearListener End ");
                    fillSubCapsuleCache();
                    canFillCache = true;
                }
            }
        };

        // On start, it installs the appearing animator for the rebinding. On end, it resets the
        // view and posts the bind to the fourth item, so the bind runs after the animation
        // callback returns.
        moreDisappearListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                HnLogger.info(TAG, "mMoreCapsuleDisappearListener End ");
                HnStackViewCapsuleImageView motionTarget =
                        (HnStackViewCapsuleImageView) ((ObjectAnimator) animation).getTarget();
                motionTarget.setScaleX(1f);
                motionTarget.setScaleY(1f);
                motionTarget.setAlpha(1f);
                post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        bindSubCapsule(motionTarget, currentItems.get(3));
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }

            @Override
            public void onAnimationStart(Animator animator) {
                HnLogger.info(TAG, "mMoreCapsuleDisappearListener Start ");
                setAnimatorSubCapsuleAppear(false);
            }
        };

        // On end, slot 0 is rebound to the second item and the container width recomputed, and any
        // other slot to the third item.
        withoutMoveDisappearListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                HnLogger.info(TAG, "mWithoutMoveCapsuleDisappearListener End ");
                HnStackViewCapsuleImageView motionTarget =
                        (HnStackViewCapsuleImageView) ((ObjectAnimator) animation).getTarget();
                motionTarget.setScaleX(1f);
                motionTarget.setScaleY(1f);
                motionTarget.setAlpha(1f);
                post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (motionTarget == subCapsuleViews.get(0)) {
                            bindSubCapsule(motionTarget, currentItems.get(1));
                            modifyLayoutParams();
                        } else {
                            bindSubCapsule(motionTarget, currentItems.get(2));
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });

            }

            @Override
            public void onAnimationStart(Animator animator) {
                HnLogger.info(TAG, "mWithoutMoveCapsuleDisappearListener Start ");

                setAnimatorSubCapsuleAppear(false);
            }
        };


        // Posts the first slot's slide right so it starts after the disappear animation's callback
        // has returned.
        firstDisappearListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                HnLogger.info(TAG, "mFirstCapsuleDisappearListener End ");
                post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        executeFirstCapsuleTranslate();
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }

            @Override
            public void onAnimationStart(Animator animator) {
                HnLogger.info(TAG, "mFirstCapsuleDisappearListener Start ");
            }
        };


        // On start, it installs the appearing animator with subCapsuleAppearListener. On end, it
        // swaps the first two slots in the list, redoes z, and shows the moved view with the third
        // item's icon.
        firstTranslateListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                HnLogger.info(TAG, "mFirstCapsuleTranslateListener End ");
                HnStackViewCapsuleImageView motionTarget =
                        (HnStackViewCapsuleImageView) ((ObjectAnimator) animation).getTarget();
                post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // After the swap, list order again matches on-screen order, which both z
                        // and later bindings depend on.
                        Collections.swap(subCapsuleViews, 0, 1);
                        for (int i = 0; i < subCapsuleViews.size(); ++i) {
                            subCapsuleViews.get(i).setTranslationZ(subCapsuleViews.size() - i);
                        }
                        motionTarget.setImageDrawable(getCapsuleIcon(currentItems.get(2)));
                        motionTarget.setVisibility(View.VISIBLE);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }

            @Override
            public void onAnimationStart(Animator animator) {
                setAnimatorSubCapsuleAppear(true);
                HnLogger.info(TAG, "mFirstCapsuleTranslateListener Start ");
            }
        };

        // Swaps the first two slots back, clears their slides, and sets their icons to the second
        // and third items.
        subCapsuleAppearListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                HnLogger.info(TAG, "mSubCapsuleAppearListener End ");
                HnStackViewCapsuleImageView motionTarget =
                        (HnStackViewCapsuleImageView) ((ObjectAnimator) animation).getTarget();
                post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        Collections.swap(subCapsuleViews, 0, 1);
                        for (int i = 0; i < subCapsuleViews.size(); ++i) {
                            subCapsuleViews.get(i).setTranslationZ(subCapsuleViews.size() - i);
                        }
                        subCapsuleViews.get(0).setTranslationX(0);
                        subCapsuleViews.get(1).setTranslationX(0);

                        subCapsuleViews.get(0).setImageDrawable(getCapsuleIcon(currentItems.get(1)));
                        subCapsuleViews.get(1).setImageDrawable(getCapsuleIcon(currentItems.get(2)));
                        // Reinstalled without the listener so the swap does not repeat on the next
                        // appear.
                        setAnimatorSubCapsuleAppear(false);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }

            @Override
            public void onAnimationStart(Animator animator) {
                HnLogger.info(TAG, "mSubCapsuleAppearListener Start ");
            }
        };

        // Resets the leaving view, including its slide, then tops up the pool; the flag keeps the
        // fill from re-entering.
        hasMoreDisappearListener = new AnimatorListenerAdapter() {
            public boolean canFillCache = true;

            @Override
            public void onAnimationEnd(Animator animation) {
                HnStackViewCapsuleImageView motionTarget =
                        (HnStackViewCapsuleImageView) ((ObjectAnimator) animation).getTarget();
                motionTarget.setScaleX(1f);
                motionTarget.setScaleY(1f);
                motionTarget.setAlpha(1f);
                motionTarget.setTranslationX(0);
                if (canFillCache) {
                    canFillCache = false;
                    HnLogger.info(TAG, "mHasMoreSubCapsuleDisappearListener End ");
                    fillSubCapsuleCache();
                    canFillCache = true;
                }

            }
        };

        // Restores the container after the scale-and-fade removal in isRemoveSubCapsule.
        removeSubCapsuleListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                getSubCapsuleLayout(HnStackViewCapsule.this).setAlpha(1f);
                getSubCapsuleLayout(HnStackViewCapsule.this).setScaleX(1f);
                getSubCapsuleLayout(HnStackViewCapsule.this).setScaleY(1f);
                post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // Posted so the capsule's own layout transition is detached after the
                        // current animation callback returns; later visibility changes are then
                        // not animated.
                        cancelCapsuleTransition();
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }
        };
    }

    public HnStackItemContainerView getCapsuleBg() {
        return capsuleBgView;
    }

    public void setCapsuleBg(HnStackItemContainerView capsuleBgView) {
        this.capsuleBgView = capsuleBgView;
    }

    public View getMasterCapsule() {
        return masterContainer;
    }

    /**
     * Must run before fillSubCapsuleCache, which reads subCapsuleMargin when creating views.
     */
    public void initDrawables() {
        subCapsuleMargin = dpToPx(SUBCAPSULE_MARGIN_START);
        HnLogger.info(TAG, "mMargin is " + subCapsuleMargin);
        moreIconDrawable =
                (HnIconVectorDrawable) getResources().getDrawable(R.drawable.icsvg_public_more_width_bold);
        moreIconDrawable.setLayerColor(getResources().getColor(R.color.magic_primary_inverse), 1);
        HnLogger.info(TAG, "Drawable width : " + moreIconDrawable.getIntrinsicWidth());
        // ScaleDrawable shrinks by fraction × (10000 − level) / 10000, and level is 1, so the
        // drawn width ends near the target. Example: for a 72 px icon and a 43 px target the
        // fraction is 0.403, and 72 − 29 ≈ 43 px.
        scaledMoreDrawable = new ScaleDrawable(moreIconDrawable, 0, 1 - (float) dpToPx(MORE_DRAWABLE_WIDTH) / moreIconDrawable.getIntrinsicWidth(), 1 - (float) dpToPx(MORE_DRAWABLE_WIDTH) / moreIconDrawable.getIntrinsicWidth());
        // A ScaleDrawable at level 0 draws nothing, so level 1 is set to make it visible at almost
        // the full scale-down.
        scaledMoreDrawable.setLevel(1);
    }

    /**
     * Draws a 200 px square tile in the item view's colour, with its sequence number in white 100
     * px text in the centre.
     */
    public Drawable generateTextIcon(HnStackViewItemView view) {
        int color = 0;
        int textColor = 0xFFFFFFFF;
        int mColor = 255;
        int textSize = 100;
        int isWidth = 200;
        int isHeight = 200;

        // Views are keyed by hashCode, so a view keeps its number and colour across calls.
        int capsuleHashCode = view.hashCode();
        // The first sight of a view assigns the next number and a random opaque colour.
        if (!colorCache.containsKey(capsuleHashCode)) {
            ++iconCounter;
            textCache.put(capsuleHashCode, "" + iconCounter);
            Random mRandom = new SecureRandom();
            int red = mRandom.nextInt(256); // [0, 256)
            int green = mRandom.nextInt(256);
            int blue = mRandom.nextInt(256);
            colorCache.put(capsuleHashCode, Color.argb(mColor, red, green, blue));
        }

        // A new bitmap is drawn on every call; only the number and colour are cached.
        Bitmap mBitmap = Bitmap.createBitmap(isWidth, isHeight, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mBitmap);
        Paint mPaint = new Paint();
        Rect mCurrentClip = new Rect();
        Random mRandom = new SecureRandom();
        int red = mRandom.nextInt(256); // [0, 256)
        int green = mRandom.nextInt(256);
        int blue = mRandom.nextInt(256);
        color = Color.argb(mColor, red, green, blue);

        mCanvas.drawColor(colorCache.get(capsuleHashCode));
        mCanvas.getClipBounds(mCurrentClip);
        mPaint.setColor(textColor);
        mPaint.setTextSize(textSize);
        int mHeight = mCurrentClip.height();
        int mWidth = mCurrentClip.width();
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.getTextBounds(textCache.get(capsuleHashCode), 0, textCache.get(capsuleHashCode).length(), mCurrentClip);
        // Centres the text with its measured bounds. For a 200 px tile and text bounds with left
        // 5, width 40, height 70 and bottom 0: x = 100 − 20 − 5 = 75 and y = 100 + 35 − 0 = 135.
        float mXAxis = (float) mWidth / 2 - (float) mCurrentClip.width() / 2 - mCurrentClip.left;
        float mYAxis = (float) mHeight / 2 + (float) mCurrentClip.height() / 2 - mCurrentClip.bottom;
        mCanvas.drawText(textCache.get(capsuleHashCode), mXAxis, mYAxis, mPaint);
        return new BitmapDrawable(getResources(), mBitmap);
    }

    /**
     * Wraps the normal layout in a trace section named for the capsule.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        Trace.beginSection("Capsule_onLayout");
        super.onLayout(changed, l, t, r, b);
        Trace.endSection();
    }

    /**
     * Returns the first sub-capsule view; the pool must not be empty.
     */
    public View getSub() {
        return subCapsuleViews.get(0);
    }

    public View getSubCapsule() {
        return subCapsuleContainer;
    }

    /**
     * Every show method checks this and refuses to change state while it is true.
     */
    public boolean isPlayingAnimator() {
        return capsuleAnimation.isPlayingAnimator();
    }

    /**
     * Ends pending transitions on the layout shared by the stack view and capsule, then stops the
     * animation helper's animators.
     */
    public void stopCapsuleAnimator() {
        TransitionManager.endTransitions((ViewGroup) stackView.getParent());
        capsuleAnimation.stopAllAnimator();
    }

    /**
     * A static call, so the image and radius are not tied to this instance.
     */
    public void setBlurBackground(Bitmap image, float radius) {
        HnStackViewCapsuleBlur.setBackground(image, radius);
    }

    /**
     * Fast first quarter, slow remainder: 0 to 0.25 doubles the input up to 0.5, and 0.25 to 1
     * maps linearly onto 0.5 to 1. For example, 0.625 gives 0.75.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public class DisappearInterpolator extends BaseInterpolator {
        public List<HnStackViewCapsuleImageView> views = new ArrayList<>();

        /**
         * Keeps a reference to the list passed in, not a copy, so clearing removingSubCapsules
         * also empties it.
         */
        public void setParameter(List<HnStackViewCapsuleImageView> parameter) {
            views = parameter;
        }

        public DisappearInterpolator() {
            super();
        }

        @Override
        public float getInterpolation(float input) {
            if (input < 0f) {
                return 0f;
            } else if (input > 1f) {
                return 1f;
            } else {
                if (input <= 0.25f) {
                    return input * 2f;
                } else {
                    // Past the first quarter, the leaving views drop to z −1 so the remaining
                    // icons draw over them.
                    for (HnStackViewCapsuleImageView iv : views) {
                        iv.setTranslationZ(-1);
                    }
                    return 0.5f + (input - 0.25f) / 0.75f * (1f - 0.5f);
                }
            }
        }
    }

    /**
     * Returns twice the input, clamped only outside 0 to 1; 0.5 maps to 1 and 0.75 to 1.5.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public class DoubleAccelerateInterpolator extends BaseInterpolator {

        public DoubleAccelerateInterpolator() {
            super();
        }

        @Override
        public float getInterpolation(float input) {
            if (input < 0f) {
                return 0f;
            } else if (input > 1f) {
                return 1f;
            } else {
                return input * 2f;
            }
        }
    }

    /**
     * Holds at 0 for the first half, then rises linearly; 0.75 gives 0.5 and 1 gives 1.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public class WaitingInterpolator extends BaseInterpolator {

        public WaitingInterpolator() {
            super();
        }

        @Override
        public float getInterpolation(float input) {
            if (input < 0f) {
                return 0f;
            } else if (input > 1f) {
                return 1f;
            } else {
                if (input <= 0.5f) {
                    return 0;
                } else {
                    return (input - 0.5f) * 2f;
                }
            }
        }
    }

    /**
     * After 200 ms of the 400 ms pulse, at its lowest point, it sets the icon to currentItems[3 −
     * removed count] on each frame. With one removed, that is the third item.
     */
    private void onPulseUpdate(ValueAnimator animation) {
        if (animation.getCurrentPlayTime() > 200) {
            ((HnStackViewCapsuleImageView) ((ObjectAnimator) animation).getTarget()).setImageDrawable(getCapsuleIcon(currentItems.get(3 - removingSubCapsules.size())));
        }
    }

    /**
     * When deleting the top card starts, an eligible capsule shows its background; when it
     * finishes, the stack view's indicator is cleared and the stack view hidden.
     */
    public void setHnStackViewDelTopListener() {
        delTopListener = new HnStackViewDelTopListener() {
            @Override
            public void onDelTopStart(StackItem item) {
                HnLogger.info(TAG, "onDelTopStart");
                if (isCapsuleEligible(HnStackViewCapsule.this)) {
                    showOnlyWithBackground(true, true);
                }
            }

            @Override
            public void onDelTopFinish(StackItem item) {
                HnLogger.info(TAG, "onDelTopFinish");
                if (isCapsuleEligible(HnStackViewCapsule.this)) {
                    getStackView(HnStackViewCapsule.this).clearIndicator(true);
                    getStackView(HnStackViewCapsule.this).setVisibility(View.INVISIBLE);
                }
            }
        };
    }


    /**
     * Both master capsules get the colour, so a later swap keeps it.
     */
    public void updateTextColor(int color) {
        // Update color
        ((HwTextView) masterCapsules.get(0).getChildAt(1)).setTextColor(color);
        ((HwTextView) masterCapsules.get(1).getChildAt(1)).setTextColor(color);
    }

    /**
     * Detaches the capsule's own layout transition, the one set by isRemoveSubCapsule.
     */
    public void cancelCapsuleTransition() {
        setLayoutTransition(null);
    }

    /**
     * Matches the capsule's width to the stack view; pending master transitions are ended before
     * the new layout params apply.
     */
    public void syncLayoutWidth() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        if (lp.width != stackView.getWidth()) {
            lp.width = stackView.getWidth();
            TransitionManager.endTransitions(masterContainer);
            setLayoutParams(lp);
        }
    }

    /**
     * Sets the background's size, position and content padding to the stack view's, setting
     * position directly so it applies before the next layout pass.
     */
    public void syncLayoutParams() {
        syncLayoutWidth();
        if (capsuleBgView.getLayoutParams().height != stackView.getHeight()
                || capsuleBgView.getLayoutParams().width != stackView.getWidth()
                || capsuleBgView.getTop() != stackView.getTop()
                || capsuleBgView.getLeft() != stackView.getLeft()
                || capsuleBgView.getRight() != stackView.getRight()
                || capsuleBgView.getBottom() != stackView.getBottom()) {
            ViewGroup.LayoutParams lp = capsuleBgView.getLayoutParams();
            lp.width = stackView.getWidth();
            lp.height = stackView.getHeight();
            capsuleBgView.setLayoutParams(lp);
            capsuleBgView.setTop(stackView.getTop());
            capsuleBgView.setLeft(stackView.getLeft());
            capsuleBgView.setRight(stackView.getRight());
            capsuleBgView.setBottom(stackView.getBottom());
            capsuleBgView.setContentPadding(stackView.getPaddingLeft(), stackView.getPaddingTop(),
                    stackView.getPaddingRight(), stackView.getPaddingBottom());
            // With no items, background mode is shown after a resync.
            if (stackAdapter != null && stackAdapter.getStackViews().size() == 0) {
                show(true, true);
            }
        }
    }

    /**
     * Must be called before any entry point that runs ensureReady, since it creates blurHelper and
     * capsuleAnimation. It leaves the stack view visible and the capsule hidden.
     */
    public void setStackView(HnMultiStackView stackView) {
        this.stackView = stackView;
        setAdapter(stackView.getAdapter());
        this.stackView.setVisibility(View.VISIBLE);
        setVisibility(View.INVISIBLE);
        blurHelper = new HnStackViewCapsuleBlur(getContext(), this);
        capsuleAnimation = new HnStackViewCapsuleAnimation(this, stackView, blurHelper);
    }

    /**
     * Passing null only unregisters the observer and keeps the old adapter reference; the same
     * adapter twice is ignored; a new one replaces the registration.
     */
    public void setAdapter(@Nullable HnStackViewAdapter adapter) {
        if (adapter == null) {
            if (stackAdapter != null) {
                stackAdapter.unregisterAdapterDataObserver(dataObserver);
            }
            return;
        }
        if (adapter == stackAdapter) {
            return;
        }

        if (stackAdapter != null) {
            stackAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        adapter.registerAdapterDataObserver(dataObserver);
        stackAdapter = adapter;
    }

    public void setDynamicBlurEnable(boolean enable) {
        blurHelper.setDynamicBlurEnable(enable);
    }


    /**
     * Routes by state: with items, a pending return to the sub-capsule reopens it, and otherwise
     * the master capsule is used; with no items, only the background.
     */
    public void show(boolean visible, boolean isAnimation) {
        HnLogger.debug(TAG, "show: ");
        if (currentItems.size() > 0) {
            if (visible && shouldReturnToSubCapsule()) {
                showWithSubCapsule(true, true);
            } else {
                showWithMasterCapsule(visible, isAnimation);
            }
        } else {
            showOnlyWithBackground(visible, isAnimation);
        }
    }

    /**
     * The same guards as the other show methods, but isShowing changes before the animation
     * starts.
     */
    private void showWithAll(boolean visible, boolean isAnimation) {
        HnLogger.info(TAG, "show WithAll [" + isShowing + "->" + visible + "] animation " + isAnimation);
        if (!ensureReady()) {
            return;
        }

        if (isShowing == visible) {
            return;
        }

        if (isPlayingAnimator()) {
            HnLogger.info(TAG, "can not show/hide when capsule animating!");
            return;
        }
        isShowing = visible;
        if (isAnimation) {
            if (visible) {
                capsuleAnimation.showAll();
            } else {
                // The slide-down flag is consumed by this hide and then reset.
                capsuleAnimation.hideAll(!isSlideDownAnimated);
                isSlideDownAnimated = false;
            }
        } else {
            if (visible) {
                setVisibility(View.VISIBLE);
                stackView.setVisibility(View.INVISIBLE);
                if (capsuleBgView != null) {
                    capsuleBgView.setVisibility(View.VISIBLE);
                }
            } else {
                setVisibility(View.INVISIBLE);
                stackView.setVisibility(View.VISIBLE);
                if (capsuleBgView != null) {
                    capsuleBgView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void showWithMasterCapsule(boolean visible, boolean isAnimation) {
        HnLogger.info(TAG, "show WithMasterCapsule [" + isShowing + "->" + visible + "] animation " + isAnimation);
        if (!ensureReady()) {
            return;
        }

        if (isShowing == visible) {
            return;
        }

        // The master capsule does not change while the adapter reports an animate lock type other
        // than -1.
        if (stackAdapter.getAnimateLockType() != -1) {
            return;
        }

        if (isPlayingAnimator()) {
            HnLogger.info(TAG, "can not show/hide when capsule animating!");
            return;
        }

        if (isAnimation) {
            if (visible) {
                capsuleAnimation.showMasterCapsule();

                capsuleAnimation.showBackground(true);
            } else {
                capsuleAnimation.hideMasterCapsule();
                capsuleAnimation.showBackground(false);
            }
        } else {
            if (visible) {
                setVisibility(View.VISIBLE);
                stackView.setVisibility(View.INVISIBLE);
                if (capsuleBgView != null) {
                    capsuleBgView.setVisibility(View.VISIBLE);
                }
            } else {
                setVisibility(View.INVISIBLE);
                stackView.setVisibility(View.VISIBLE);
                if (capsuleBgView != null) {
                    capsuleBgView.setVisibility(View.INVISIBLE);
                }
            }
        }
        isShowing = visible;
    }

    /**
     * Same guards and visibility switches as the master path, with the sub-capsule animations.
     */
    private void showWithSubCapsule(boolean visible, boolean isAnimation) {
        HnLogger.info(TAG, "show WithSubCapsule [" + isShowing + "->" + visible + "] animation " + isAnimation);
        if (!ensureReady()) {
            return;
        }

        if (isShowing == visible) {
            return;
        }

        if (isPlayingAnimator()) {
            HnLogger.info(TAG, "can not show/hide when capsule animating!");
            return;
        }

        if (isAnimation) {
            if (visible) {
                capsuleAnimation.showSubCapsule();

                capsuleAnimation.showBackground(true);
            } else {
                capsuleAnimation.hideSubCapsule();
                capsuleAnimation.showBackground(false);
            }
        } else {
            if (visible) {
                setVisibility(View.VISIBLE);
                stackView.setVisibility(View.INVISIBLE);
                if (capsuleBgView != null) {
                    capsuleBgView.setVisibility(View.VISIBLE);
                }
            } else {
                setVisibility(View.INVISIBLE);
                stackView.setVisibility(View.VISIBLE);
                if (capsuleBgView != null) {
                    capsuleBgView.setVisibility(View.INVISIBLE);
                }
            }
        }
        isShowing = visible;
    }

    /**
     * Only onChanged reacts; range callbacks are empty, so the adapter must report a full change
     * for the capsule to update.
     */
    public class CapsuleDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        @Override
        public void onChanged() {
            HnLogger.info(TAG, "onChanged: size="
                    + getStackViewAdapter(HnStackViewCapsule.this).getStackViews().size()
                    + " slideDownAnimed=" + isSlideDownAnimated(HnStackViewCapsule.this)
                    + " isNeedSlideDown=" + getStackViewAdapter(HnStackViewCapsule.this).isNeedSlideDown());
            // A pending slide-down request is consumed here and starts the translate animation on
            // the stack view.
            if (getStackViewAdapter(HnStackViewCapsule.this).isNeedSlideDown()) {
                getStackViewAdapter(HnStackViewCapsule.this).clearSlideDown();
                setSlideDownAnimated(HnStackViewCapsule.this, true);
                getCapsuleAnimation(HnStackViewCapsule.this).startTranslateAnimator(getStackView(HnStackViewCapsule.this));
            }
            // The first change after setup goes through the first-time path instead of a normal
            // update.
            if (updateFirstTimeData(HnStackViewCapsule.this)) {
                HnLogger.debug(TAG, "onChanged updateStackViewData return by 第一次默认胶囊态");
                return;
            }
            // Changes caused by rollNext/rollPre are dropped, since the capsule keeps its pre-roll
            // order.
            if (isTempChangeForSub) {
                HnLogger.debug(TAG,
                        "onChanged updateStackViewData return by mTempChangeForSub 拦截一次更新");
                return;
            } else if (getUpdatingStackItems(HnStackViewCapsule.this) != null) {
                // The same rotation as in updateStackViewData, applied to a copy of the pending list.
                List<StackItem> pendingItems = new ArrayList<>(getUpdatingStackItems(HnStackViewCapsule.this));
                if (isSwapping && pendingItems.size() >= 2) {
                    pendingItems.add(0, pendingItems.get(pendingItems.size() - 1));
                    pendingItems.remove(pendingItems.size() - 1);
                }

                List list =
                        convertStackItems(HnStackViewCapsule.this, pendingItems);
                HnLogger.warning(TAG, "onChanged during update animation"
                        + " mCurCapsuleItemList " + currentItems.size() + " nextList "
                        + list.size());
                // Compared against currentItems, the list the running update is animating to,
                // rather than previousItems.
                if (isItemOrderChanged(currentItems,
                        list)) {
                    showCapsuleAll(HnStackViewCapsule.this, false, true);
                    setReturnToSubCapsule(false);
                }
                HnLogger.debug(TAG,
                        "onChanged updateStackViewData return by "
                                + "mTempChangeForUpdateAnimation 拦截一次更新");
                return; // waiting update done
            }
            HnLogger.debug(TAG, "onChanged: updateStackViewData");
            updateStackViewData();
        }
    }

    /**
     * Times are in milliseconds.
     */
    public static final int APPEAR_TIME = 300;
    public static final int DISAPPEAR_TIME = 300;
    // Appear delay time for master capsule
    public static final int APPEAR_DELAY_TIME = 100;

    public static final int MASTER_ANIMATION_TIME = 300;
    public static final int SUBCAPSULE_ANIMATION_TIME = 400;
    /**
     * The pool holds six views though at most three are shown, so removals can play while fresh
     * views are already in place.
     */
    public static final int SUBCAPSULE_CACHE_NUM = 6;
    public static final int MORE_DRAWABLE_WIDTH = 14;
    /**
     * Sizes are in dp and converted by dpToPx; the negative start margin makes sub-capsules
     * overlap.
     */
    public static final int SUBCAPSULE_MARGIN_START = -6;
    /**
     * Caps the sub-capsule slots; with overflow, the last slot becomes the more icon.
     */
    public static final int MAX_SUBCAPSULE_NUM = 3;
    public static final int SUBCAPSULE_HEIGHT = 26;
    public static final int SUBCAPSULE_WIDTH = 26;
    public static final int MARGIN_LEFT = 4;
    public static final int LAYOUT_HEIGHT = 30;

    public static final int LAYOUT_PADDING = 2;

    private HnStackViewCapsuleBlur blurHelper;

    private HnStackViewDelTopListener delTopListener;

    /**
     * Random colour per item view hashCode, chosen once by generateTextIcon.
     */
    public HashMap<Integer, Integer> colorCache = new HashMap<>();

    // 用于在消失动画开始前保存消失的胶囊信息
    public List<HnStackViewCapsuleImageView> removingSubCapsules = new ArrayList<>();
    /**
     * Positions in previousItems, starting at 1, in ascending order, in step with
     * removingSubCapsules; position i belonged to sub-capsule i − 1.
     */
    public List<Integer> removingIndexes = new ArrayList<>();
}
