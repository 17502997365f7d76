/*
 * Maps ListNode subclasses to ThemeProvider instances. The nested Builder collects entries in a
 * mutable HashMap, and build wraps that map in an unmodifiable view for the registry. Lookups use
 * the exact Class as key, so a handler registered for a supertype is not found when asking for a
 * subclass.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HandlerRegistry implements HandlerLookup {
    public final Map<Class<? extends ListNode>, ThemeProvider> handlers;

    public HandlerRegistry(@NonNull Map<Class<? extends ListNode>, ThemeProvider> handlers) {
        this.handlers = handlers;
    }

    /**
     * 按Node类型注册Handler
     */
    public static class Builder implements HandlerLookup.Builder {
        public final Map<Class<? extends ListNode>, ThemeProvider> handlers;

        public Builder() {
            handlers = new HashMap<>(3);
        }

        @NonNull
        @Override
        public <N extends ListNode> HandlerLookup.Builder addHandler(
                @NonNull Class<N> nodeType,
                @Nullable ThemeProvider handler) {
            // A null handler unregisters the type instead of storing null, so a null from
            // findHandler always means nothing is registered.
            if (handler == null) {
                handlers.remove(nodeType);
            } else {
                handlers.put(nodeType, handler);
            }
            return this;
        }

        @NonNull
        @Override
        public HandlerLookup build() {
            // The unmodifiable view still reads through to this builder's map, so later addHandler
            // calls on the same Builder show up in registries already built from it.
            return new HandlerRegistry(Collections.unmodifiableMap(handlers));
        }
    }

    @NonNull
    @Override
    public <N extends ListNode> ThemeProvider requireHandler(@NonNull Class<N> nodeType) {
        ThemeProvider handler = findHandler(nodeType);
        if (handler == null) {
            // The exception message is the node class name, which identifies the type that had no
            // handler.
            throw new NullPointerException(nodeType.getName());
        }
        return handler;
    }

    @Nullable
    @Override
    public <N extends ListNode> ThemeProvider findHandler(@NonNull Class<N> nodeType) {
        return handlers.get(nodeType);
    }
}
