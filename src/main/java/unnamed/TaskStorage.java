/*
 * The whole task list is one JSON string under a single key: saveTasks replaces it, and loadTasks
 * reads it back. loadTasks gives a fresh empty list when there is no context, nothing is stored or
 * the JSON does not parse. Both methods look up the context through WidgetCardRefreshManager on
 * each call.
 */
package unnamed;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.hihonor.assistant.cardstack.utils.CardLogger;
import com.hihonor.assistant.cardstack.widget.CardRefreshTask;
import com.hihonor.assistant.cardstack.widget.WidgetCardRefreshManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Keeps the widget card refresh tasks in the widget_refresh_tasks preferences as JSON (the card
 * data fields are transient and are not kept; neither is the running future).
 */
public final class TaskStorage {
    private static final String TAG = "TaskStorage";
    private static final String PREFS = "widget_refresh_tasks";
    private static final String KEY = "tasks";

    /**
     * Gson already leaves transient fields out. This strategy also drops any field whose declared
     * type is a Future, transient or not.
     */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return Future.class.isAssignableFrom(f.getDeclaredClass());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    private TaskStorage() {
    }

    public static List<CardRefreshTask> loadTasks() {
        Context context = WidgetCardRefreshManager.getApplicationCtx();
        if (context == null) {
            return new ArrayList<>();
        }
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            // The anonymous TypeToken subclass keeps the element type, so the list holds
            // CardRefreshTask objects rather than Gson's generic maps.
            List<CardRefreshTask> tasks = GSON.fromJson(json, new TypeToken<List<CardRefreshTask>>() { }.getType());
            // fromJson can return null, for example for a stored JSON null, so an empty list
            // stands in for it.
            return tasks == null ? new ArrayList<>() : tasks;
        } catch (JsonParseException e) {
            CardLogger.error(TAG, "loadTasks parse failed");
            return new ArrayList<>();
        }
    }

    public static void saveTasks(List<CardRefreshTask> tasks) {
        Context context = WidgetCardRefreshManager.getApplicationCtx();
        if (context == null) {
            CardLogger.error(TAG, "saveTasks context is null");
            return;
        }
        // apply writes to disk in the background. The in-memory preferences already hold the new
        // JSON when it returns, so a following loadTasks sees it.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, GSON.toJson(tasks)).apply();
    }
}
