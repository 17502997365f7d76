/*
 * Declares one callback that registers a view as a shared area together with a drawable resource.
 */
package unnamed;

import android.view.View;

public interface SharedViewManager {

    /**
     * 添加共享区域
     */
    void addSharedView(View sharedView, int drawableRes);
}
