package com.hihonor.magiclibrary.core.base.folder;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResource2;
import unnamed.BaseFolderView;

/**
 * Hosts a folder's contents, icons and container for the folder animations to read and draw.
 */
public interface FolderView extends BaseFolderView {


    unnamed.FolderView getFolder();

    void setFolder(unnamed.FolderView folder);

    Point getDisplayRealSize();
    float getFolderContainerWidth();

    float getFolderContainerHeight();

    /**
     * 文件夹名称获取
     */
    TextView getFolderNameView();

    /**
     * 文件夹内容信息获取
     */
    ArrayList<AppResource2> getItemsInFolderContainer();

    int getMaxNormalIconCount();

    int getMaxTotalIconCount();

    Context getFolderContainerContext();

    Drawable getBackgroundBitmap();

    RectF getRectInMainView();

    Drawable getIconDrawable(
            AppResource2 appInformation,
            RectF iconRect,
            boolean hasFontIcon
    );

    /**
     * Callers that leave out hasFontIcon pass true.
     */
    default Drawable getIconDrawable(AppResource2 appInformation, RectF iconRect) {
        return getIconDrawable(appInformation, iconRect, true);
    }

    void setFolderContainerAlpha(float alpha);

    /**
     * May return null, so callers must handle a missing icon.
     */
    Drawable getIconDrawableAt(int pos);

    void bindItems(List<AppResource2> items, String name, int i);


    void dismissFolder();
}
