/*
 * Describes one periodic refresh of a home-screen widget, built from the card's string parameters
 * and run by the scheduler base class it extends. The constructor turns those strings into timing
 * limits and a task id of the form business_businessId_className. That id alone decides equality,
 * so a new task for the same card matches an older one. Each run asks the widget host, through
 * reflection, to send an update broadcast. It then counts the run, and the task is marked finished
 * once the count reaches total or the call fails.
 */
package com.hihonor.assistant.cardstack.widget;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import com.hihonor.assistant.cardstack.utils.CardLogger;
import unnamed.ScheduledTask;
import com.hihonor.assistant.cardstack.utils.StringBuilderUtil;

public class CardRefreshTask extends ScheduledTask {

    private static final String TAG = "CardRefreshTask";

    public final transient ArrayMap<String, String> params;

    public final transient ComponentName componentName;

    public final transient int appWidgetId;

    public final transient String scene;

    /**
     * Number of runs after which recordExposure marks the task finished. With the default of 0,
     * the first run already finishes it.
     */
    public final long total;

    public final long exposureDuration;

    /**
     * 表示任务状态：1 等待，2 隐藏，3 完成
     */
    public int state;

    /**
     * params must be assigned before the getLongParam and getTaskId calls below, because both read
     * it. componentName must be non-null, since the task id either includes or falls back to its
     * class name.
     */
    public CardRefreshTask(Builder builder) {
        this.params = builder.getParams();
        this.componentName = builder.getComponentName();
        this.appWidgetId = builder.getAppWidgetId();
        this.scene = builder.getScene();
        // Example: with minInterval missing and interval "30000", periodMillis is 60000 and
        // delayMillis is 30000, which the check below raises to 60000. An interval of "120000"
        // stays at 120000.
        this.periodMillis = getLongParam("minInterval", 60000L);
        this.delayMillis = getLongParam("interval", 0);
        this.total = getLongParam("total", 0);
        this.exposureDuration = getLongParam("exposureDuration", 0);
        this.taskName = getTaskId();
        if (this.delayMillis < this.periodMillis) {
            this.delayMillis = this.periodMillis;
        }
        this.state = 1;
    }

    /**
     * Absent keys are formatted as the text null. For example, business "weather", no businessId
     * and class W give weather_null_W. WidgetCardRefreshManager.getTaskId builds ids the same way,
     * and the two must stay in step.
     */
    private String buildTaskId(ArrayMap<String, String> cardData) {
        String business = cardData.get("business");
        String businessId = cardData.get("businessId");
        return String.format(Locale.ENGLISH, "%s_%s_%s", business, businessId,
            componentName.getClassName());
    }

    /**
     * Returns defVal when params is null, when the key is absent, or when the text is not a valid
     * long; for example, "abc" or "1.5" yields the default.
     */
    public final long getLongParam(String key, long defVal) {
        return Optional.ofNullable(params)
            .map(cardData -> cardData.get(key))
            .map(text -> {
                try {
                    return Long.parseLong(text);
                } catch (NumberFormatException exception) {
                    return defVal;
                }
            }).orElse(defVal);
    }

    public final String getTaskId() {
        return Optional.ofNullable(params)
            .map(this::buildTaskId)
            .orElse(componentName.getClassName());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }

        // The exact class comparison keeps subclasses from matching. equals and hashCode both use
        // only taskName, so state, run count and timing are ignored. This lets List.remove in
        // WidgetCardRefreshManager find a stored copy of the same card's task.
        if (CardRefreshTask.class != obj.getClass()) {
            return false;
        }
        CardRefreshTask task = (CardRefreshTask) obj;
        return taskName.equals(task.taskName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(taskName);
    }

    @Override
    public void run() {
        Context context = WidgetCardRefreshManager.getApplicationCtx();

        // The context comes from the manager's static field, which only
        // WidgetCardRefreshManager.getInstance sets. A missing context, negative widget id, or
        // missing component or params ends the run without counting it.
        if (context == null || appWidgetId < 0 || componentName == null || params == null) {
            CardLogger.info(TAG, StringBuilderUtil.create("appWidgetId:").append(appWidgetId)
                .append(" or illegal argument").toString());
            return;
        }

        // This local Bundle shadows the field, so the card values below are read through
        // this.params.
        Bundle params = new Bundle();
        params.putString("host", "HonorYOYO");
        params.putString("business", this.params.get("business"));
        params.putString("scene", this.scene);
        params.putString("type", this.params.get("type"));
        try {
            // The host class is looked up at run time, and its static method is invoked with a
            // null receiver. Where the class or method is absent, the catch branch below handles
            // it.
            Class<?> widgetClass = Class.forName("com.hihonor.android.appwidget.AppWidgetHostEx");
            Method method = widgetClass.getDeclaredMethod(
                "sendUpdateBroadcastWithInfo", Context.class, int.class, ComponentName.class,
                Bundle.class);
            method.setAccessible(true);
            method.invoke(null, context, appWidgetId, componentName, params);
            CardLogger.info(TAG,
                "notify to refresh widget, businessId:" + this.params.get("businessId"));
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
            CardLogger.error(TAG, StringBuilderUtil.create("sendAppWidgetUpdateBroadcast invoke failure, businessId:")
                .append(this.params.get("businessId"))
                .toString());
            // A failed call marks the task finished at once, whatever total is.
            recordExposure(true);
            return;
        }
        recordExposure(false);
    }

    /**
     * Example with total 3: successive runs raise runCount to 1, 2 and 3, and the third run sets
     * state to 3. scheduledTimeMillis records when the latest run happened.
     */
    public final void recordExposure(boolean force) {
        this.scheduledTimeMillis = System.currentTimeMillis();
        this.runCount.incrementAndGet();
        if (force || this.runCount.get() >= total) {
            this.state = 3;
        }
    }

    /**
     * Plain holder for the constructor inputs. Its fields are set directly, as in
     * WidgetCardRefreshManager.onCardShowed, and nothing is checked before a task is built.
     */
    public static class Builder {

        public ArrayMap<String, String> params;

        public ComponentName componentName;

        public int appWidgetId;

        public String scene;

        public int getAppWidgetId() {
            return appWidgetId;
        }

        public String getScene() {
            return scene;
        }

        public ComponentName getComponentName() {
            return componentName;
        }

        public ArrayMap<String, String> getParams() {
            return params;
        }
    }
}
