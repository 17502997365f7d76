package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;

/**
 * Implementers also have to provide every FolderAnimationCallback member alongside this folder
 * geometry. A Java interface: its implementers override the getters as functions
 * (ExpandFolderView), its callers read them as properties.
 */
public interface FolderView extends FolderAnimationCallback {
    PointF getFolderScale();

    void setFolderScale(PointF folderScale);

    PointF getFolderTranslation();

    void setFolderTranslation(PointF folderTranslation);

    float getFolderAlpha();

    void setFolderAlpha(float folderAlpha);

    float getFolderWidth();

    PointF getFolderInMainView();

    PointF getFolderContentCenterPoint();

    float getFolderContentHeight();

    int getCurrentPage();

    FolderContainer getFolderContainer();

    View getView();

    int getItemsOfCurrentPageSize();

    ArrayList<View> getPageItemViews(int inputNum);

    RectF getFolderRect(int inputNum, boolean canCalculate);
}
