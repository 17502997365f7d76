package com.huawei.intelligent.component.contentservice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The content service's session state: the apps whose shortcuts the board does not list (as the
 * news page was told), dropped when the service is released.
 */
public final class ContentSessionManager {
    private static final ContentSessionManager INSTANCE = new ContentSessionManager();

    private volatile List<String> noListPackages = Collections.emptyList();

    private ContentSessionManager() {
    }

    public static ContentSessionManager getInstance() {
        return INSTANCE;
    }

    public void setNoListPackages(List<String> packages) {
        noListPackages = packages == null ? Collections.emptyList() : new ArrayList<>(packages);
    }

    public List<String> getNoListPackages() {
        return noListPackages;
    }

    public void release() {
        noListPackages = Collections.emptyList();
    }
}
