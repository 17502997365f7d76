package com.huawei.intelligent.component.contentservice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the content service keeps while its news view lives: the packages of the apps that the
 * host's shortcuts name as having no news list (the news presenter hands them on). It is let go
 * when the service is released.
 */
public final class ContentSessionManager {
    private static final ContentSessionManager INSTANCE = new ContentSessionManager();

    private final List<String> noListPackages = Collections.synchronizedList(new ArrayList<>());

    private ContentSessionManager() {
    }

    public static ContentSessionManager getInstance() {
        return INSTANCE;
    }

    public void setNoListPackages(List<String> packages) {
        synchronized (noListPackages) {
            noListPackages.clear();
            if (packages != null) {
                noListPackages.addAll(packages);
            }
        }
    }

    public void release() {
        noListPackages.clear();
    }
}
