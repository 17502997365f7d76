/*
 * Abstract binding base that holds a title text view, a full folder container, a suggest folder
 * container and a bindable FolderViewModel. Subclasses implement setFolderModel.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.magiclibrary.home.presentation.ui.folder.FullFolderContainer;
import com.hihonor.magiclibrary.home.presentation.ui.folder.SuggestFolderContainer;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class FolderContentBinding extends ViewDataBinding {
    @NonNull
    public final FullFolderContainer fullFolderContainer;
    @NonNull
    public final HwTextView folderTitleText;
    @Bindable
    public FolderViewModel folderModel;
    @NonNull
    public final SuggestFolderContainer suggestFolderContainer;

    /**
     * i goes to ViewDataBinding as the count of observable local fields. The three views are
     * stored in fixed fields that never change afterwards.
     */
    public FolderContentBinding(Object obj, View view, int i, HwTextView textView, FullFolderContainer container, SuggestFolderContainer container2) {
        super(obj, view, i);
        this.folderTitleText = textView;
        this.fullFolderContainer = container;
        this.suggestFolderContainer = container2;
    }

    public abstract void setFolderModel(@Nullable FolderViewModel folderViewModel);
}
