package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.magiclibrary.home.presentation.ui.folder.FullFolderContainer;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Abstract binding base for a folder screen that holds a container, a RecyclerView and a title
 * label, plus a bindable FolderViewModel that a subclass applies through setFolderData.
 */
public abstract class FullFolderBinding extends ViewDataBinding {

    @NonNull
    public final FullFolderContainer folderContainer;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final HwTextView titleText;

    @Bindable
    public FolderViewModel folderData;

    public FullFolderBinding(Object binderComponent, View rootView, int localFieldCount,
                              HwTextView titleText, FullFolderContainer folderContainer, RecyclerView recyclerView) {
        super(binderComponent, rootView, localFieldCount);
        this.titleText = titleText;
        this.folderContainer = folderContainer;
        this.recyclerView = recyclerView;
    }

    public abstract void setFolderData(@Nullable FolderViewModel folderData);
}
