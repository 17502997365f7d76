/*
 * Adapts a nullable list of RecallListModel to the IRecallInfo list the interface expects,
 * wrapping each model in a RecallInfoWrapper.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.hihonor.hos.api.operation.OperationResource;
import com.hihonor.hos.api.operation.model.RecallListModel;

import java.util.ArrayList;
import java.util.List;

public final class RecallListWrapper implements OperationResource.IRecallList {

    @Nullable
    public final List<RecallListModel> models;

    public RecallListWrapper(@Nullable List<RecallListModel> models) {
        this.models = models;
    }

    @NonNull
    @Override
    public final List<OperationResource.IRecallInfo> getRecallList() {
        // A new list is built on each call; null models give an empty list, never null. Order is
        // kept, and a null element is wrapped as it is.
        final ArrayList<OperationResource.IRecallInfo> recalls = new ArrayList<>();
        if (models != null) {
            for (RecallListModel recallListModel : models) {
                recalls.add(new RecallInfoWrapper(recallListModel));
            }
        }
        return recalls;
    }

}
