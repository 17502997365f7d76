/*
 * Parses a remote JSON response and turns its resource groups into OperationResource objects.
 * doJsonToObj decodes text into a RemoteResponse through the shared Moshi instance.
 * response2GroupResources and response2Resources then take a group list and pass each group
 * through setDataByGroupResource. That method re-serializes each raw resource to JSON, wraps it in
 * an OperationResourceImpl and filters it on a flag in the shared SharedFlags instance, which is
 * reached through a lazy delegate.
 */
package com.hihonor.hos.utils;

import com.hihonor.hos.api.operation.OperationResource;
import com.hihonor.hos.api.operation.model.GroupInfo;
import com.hihonor.hos.api.operation.model.GroupResourceModel;
import com.hihonor.hos.api.operation.model.RemoteResponse;
import com.hihonor.hos.api.operation.model.ResourceGroupListModel;
import com.hihonor.hos.core.operation.resource.OperationResourceImpl;
import com.squareup.moshi.JsonAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.hihonor.hos.utils.MoshiHolder;
import unnamed.SharedFlags;
import unnamed.TypeToken3;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class HosJsonUtils {
    @NonNull
    private static final String TAG = "HosJsonUtils";
    @NonNull
    private static final Lazy<SharedFlags> filterHelperDelegate = LazyKt.lazy(HosJsonUtilsFilterHelper.INSTANCE);
    @NonNull
    public static final HosJsonUtils INSTANCE = new HosJsonUtils();

    private HosJsonUtils() {
    }

    /**
     * The delegate creates the helper lazily on first use and returns SharedFlags.instance.
     */
    private final SharedFlags getFilterHelper() {
        return filterHelperDelegate.getValue();
    }

    /**
     * Appends to the caller's list instead of returning a new one, so several groups can be merged
     * into one list; a group with null resources adds nothing.
     */
    private final void setDataByGroupResource(ArrayList<OperationResource> operationResourceList, ResourceGroupListModel groupItem) {
        Iterable<?> resources = groupItem.getResources();
        if (resources != null) {
            for (Object obj : resources) {
                // Each element is whatever the group model holds, turned back into JSON text so
                // OperationResourceImpl can build itself from it.
                OperationResourceImpl operationResourceImpl = new OperationResourceImpl(HosMoshiUtilsKt.toJson(obj));
                HosLog.info(TAG + "->setDataByGroupResource->operation:%s", operationResourceImpl);
                // Touches the lazy delegate so the helper exists before the flag is read.
                Objects.requireNonNull(getFilterHelper());
                Intrinsics.checkNotNullParameter(operationResourceImpl, "data");
                // Resources are only kept while the filter flag is set; otherwise a failed exposure is reported.
                if (!SharedFlags.enabled.get()) {
                    HosHAUtils.INSTANCE.doExposureHAFail(operationResourceImpl);
                } else {
                    operationResourceList.add(operationResourceImpl);
                }
            }
        }
    }

    @Nullable
    public final RemoteResponse doJsonToObj(@NonNull String json) throws IOException {
        Intrinsics.checkNotNullParameter(json, "json");
        MoshiHolder holder = MoshiHolder.INSTANCE;
        // The anonymous TypeToken3 subclass captures RemoteResponse as a full reflected Type for
        // the adapter lookup.
        JsonAdapter adapter = MoshiHolder.moshi.adapter(new TypeToken3<RemoteResponse>() {
        }.getType());
        Intrinsics.checkNotNullExpressionValue(adapter, "moshiBuild.adapter(objec…: TypeToken<T>() {}.type)");
        return (RemoteResponse) adapter.fromJson(json);
    }

    @NonNull
    public final List<GroupResourceModel> response2GroupResources(@Nullable List<ResourceGroupListModel> resourceGroupList) {
        List<GroupResourceModel> list;
        HosLog.error(TAG + "->response2GroupResources->start->resourceGroupList size:%s", resourceGroupList != null ? Integer.valueOf(resourceGroupList.size()) : null);
        if (resourceGroupList != null) {
            if (!resourceGroupList.isEmpty()) {
                ArrayList arrayList = new ArrayList();
                Objects.requireNonNull(getFilterHelper());
                HosLog.error("DefaultResourceFilterHelper->initFilterCondition->start");
                for (ResourceGroupListModel resourceGroupListModel : resourceGroupList) {
                    String spaceCode = resourceGroupListModel.getSpaceCode();
                    String spaceQueryErrorCode = resourceGroupListModel.getSpaceQueryErrorCode();
                    List<String> recallSourceTypes = resourceGroupListModel.getRecallSourceTypes();
                    GroupInfo groupInfo = resourceGroupListModel.getGroupInfo();
                    ArrayList<OperationResource> arrayList2 = new ArrayList<>();
                    INSTANCE.setDataByGroupResource(arrayList2, resourceGroupListModel);
                    Unit unit = Unit.INSTANCE;
                    // Scalar group fields are copied as they are; the filtered resources are
                    // copied into a separate list, so later changes to the working list don't
                    // reach the model.
                    arrayList.add(new GroupResourceModel(spaceCode, spaceQueryErrorCode, recallSourceTypes, groupInfo, CollectionsKt.toList(arrayList2)));
                }
                list = CollectionsKt.toList(arrayList);
                HosLog.info(TAG + "->response2GroupResources->resultSize:%s", Integer.valueOf(list.size()));
                return list;
            }
        }
        list = new ArrayList<>();
        HosLog.info(TAG + "->response2GroupResources->resultSize:%s", Integer.valueOf(list.size()));
        return list;
    }

    @NonNull
    public final List<OperationResource> response2Resources(@Nullable List<ResourceGroupListModel> resourceGroupList) {
        List<OperationResource> list;
        HosLog.error(TAG + "->result2Resources->start->resourceGroupList size:%s", resourceGroupList != null ? Integer.valueOf(resourceGroupList.size()) : null);
        if (resourceGroupList != null) {
            if (!resourceGroupList.isEmpty()) {
                ArrayList<OperationResource> arrayList = new ArrayList<>();
                Objects.requireNonNull(getFilterHelper());
                HosLog.error("DefaultResourceFilterHelper->initFilterCondition->start");
                for (ResourceGroupListModel resourceGroupListModel : resourceGroupList) {
                    INSTANCE.setDataByGroupResource(arrayList, resourceGroupListModel);
                }
                list = CollectionsKt.toList(arrayList);
                HosLog.info(TAG + "->response2Resources->resultSize:%s", Integer.valueOf(list.size()));
                return list;
            }
        }
        // Null and empty input share this path, and both give a new empty list, never null.
        list = new ArrayList<>();
        HosLog.info(TAG + "->response2Resources->resultSize:%s", Integer.valueOf(list.size()));
        return list;
    }
}
