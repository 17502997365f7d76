package com.huawei.intelligent.component.contentservice;

/**
 * Holds the content component's context-aware module, if one is registered; the start skips it
 * when none is.
 */
public final class ContentComponentHolder {
    private static volatile ContextAwareModule sComponent;

    private ContentComponentHolder() {
    }

    public static ContextAwareModule getComponent() {
        return sComponent;
    }

    public static void setComponent(ContextAwareModule component) {
        sComponent = component;
    }
}
