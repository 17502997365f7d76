package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * What a folder container offers the folder animations beside its contents
 * (magiclibrary's FolderView builds on it): the icon images and their places, the centre point,
 * the cell columns, and the redraw and badge calls.
 */
public interface BaseFolderView {
    PreviewHost createFolderImage(int childIndex, RectF iconRectF, int iconSize, boolean isOpen);

    RectF getIconRectAt(int position);

    PointF getFolderContainerCenterPoint();

    int getFolderCellMaxX();

    void invalidateFolder();

    void showBadgeAnim();

    void onInitCompleted();
}
