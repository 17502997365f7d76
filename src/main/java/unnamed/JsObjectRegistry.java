/*
 * Holds one shared map from names to JsObject classes. getJsObjectClasses returns DefaultJsObject
 * first, followed by the registered classes that pass a type check.
 */
package unnamed;

import com.hihonor.hm.h5.container.js.DefaultJsObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of JsObject classes.
 */
public class JsObjectRegistry {
    /**
     * LinkedHashMap keeps insertion order, so registered classes come back in the order they were
     * added.
     */
    public final Map<String, Class<? extends JsObject>> classes = new LinkedHashMap<>();

    public static volatile JsObjectRegistry instance;

    /**
     * get single instance.
     *
     * @return JsObjectRegistry
     */
    public static JsObjectRegistry getInstance() {
        // Double-checked locking creates the instance only once. The volatile field makes a fully
        // built instance visible to other threads, and the second null check stops a second thread
        // from creating another one after it acquires the lock.
        if (instance == null) {
            synchronized (JsObjectRegistry.class) {
                if (instance == null) {
                    instance = new JsObjectRegistry();
                }
            }
        }

        return instance;
    }

    /**
     * Get the default class followed by the registered class objects
     *
     * @return all registered classes.
     */
    public List<Class<? extends JsObject>> getJsObjectClasses() {
        List<Class<? extends JsObject>> result = new ArrayList<>();

        result.add(DefaultJsObject.class);
        for (Map.Entry<String, Class<? extends JsObject>> entry : classes.entrySet()) {
            // This check at run time skips any value whose class is not actually a JsObject
            // subtype.
            if (JsObject.class.isAssignableFrom(entry.getValue())) {
                result.add(entry.getValue());
            }
        }

        return result;
    }
}
