package unnamed;

import android.view.View;

/**
 * Exposes the recommend view and its title height, and can refresh the recommendations. A Java
 * interface: its implementer (HiFolder) overrides the getters as functions, its callers read them
 * as properties (CalculateLocationUtils) or call them (CardFolderAnimationHelper).
 */
public interface FolderRecommend {
    void refreshRecommend();

    float getRecommendTitleHeight();

    View getRecommendView();
}
