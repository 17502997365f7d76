/*
 * Runs as a coroutine body that collects, from a resource model's recall list, the package names
 * of entries whose recall type is "0". For each name it records the recall-app flag in a shared
 * PreInstallCache map and adds the name to one of three shared package collections, chosen from
 * whether the app is installed and whether it is a recall app. The collected list is then written
 * to the log twice. The resource model is captured at construction, and create copies that capture
 * into each new instance, so every run reads the same model.
 */
package com.hihonor.hos.core.operation.resource;

import com.hihonor.hos.api.operation.model.PreloadAppInfoModel;
import com.hihonor.hos.api.operation.model.RecallInfoModel;
import com.hihonor.hos.api.operation.model.RecallListModel;
import com.hihonor.hos.api.operation.model.ResourceModel;
import com.hihonor.hos.utils.AppInstallUtils;
import com.hihonor.hos.utils.HosLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import unnamed.Continuation;
import unnamed.ContinuationLambda;
import unnamed.CoroutineScope;
import unnamed.DebugMetadata;
import unnamed.PreInstallCache;
import unnamed.PrimitiveBoxes;
import unnamed.AppHolder;
import unnamed.ResultKt;
import unnamed.SuspendUtils;
import unnamed.TwoArgFunction;
import unnamed.UnitObject;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.hihonor.hos.core.operation.resource.OperationResourceImpl$resource$2$1", f = "OperationResourceImpl.kt", l = {}, m = "invokeSuspend")
public final class PreloadPkgCollector extends ContinuationLambda implements TwoArgFunction<CoroutineScope, Continuation<? super UnitObject>, Object> {
    // The model captured at construction; it may be null, in which case nothing is collected and
    // the caches stay unchanged.
    public final ResourceModel $resourceModel;

    public PreloadPkgCollector(ResourceModel resourceModel, Continuation<? super PreloadPkgCollector> continuation) {
        super(2, (Continuation) continuation);
        this.$resourceModel = resourceModel;
    }

    @Override
    @NonNull
    public final Continuation<UnitObject> create(@Nullable Object obj, @NonNull Continuation<?> continuation) {
        // The incoming value is ignored; the new instance carries only the captured model and the
        // given continuation.
        return (Continuation<UnitObject>) (Continuation) new PreloadPkgCollector(this.$resourceModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super UnitObject> continuation) {
        // Each invocation builds a fresh instance through create and then runs its body straight
        // away with the Unit value.
        return ((PreloadPkgCollector) (Object) create(coroutineScope, continuation)).invokeSuspend(UnitObject.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NonNull Object obj) {
        SuspendUtils.getCoroutineSuspended();
        // The resumed value is checked before any work, so a failed result ends the body before
        // the caches are touched.
        ResultKt.throwOnFailure(obj);
        ArrayList arrayList = new ArrayList();
        ResourceModel resourceModel = this.$resourceModel;
        // Each level of the chain is null-checked in turn, so a missing model, recall info, recall
        // list, preload info or package name simply contributes no package.
        RecallInfoModel recallInfo = resourceModel == null ? null : resourceModel.getRecallInfo();
        if (recallInfo != null) {
            Iterable recallList = recallInfo.getRecallList();
            if (recallList != null) {
                for (RecallListModel recallListModel : (Iterable<RecallListModel>) recallList) {
                    // Entries are kept only when their recall type equals the string "0"; any
                    // other value, or null, is skipped.
                    if (Intrinsics.areEqual(recallListModel.getRecallType(), "0")) {
                        PreloadAppInfoModel appInfoForPreload = recallListModel.getAppInfoForPreload();
                        String appPkgName = appInfoForPreload != null ? appInfoForPreload.getAppPkgName() : null;
                        if (appPkgName != null) {
                            // The boxed result of add is discarded; only the side effect of adding
                            // the name matters here.
                            PrimitiveBoxes.boxBoolean(arrayList.add(appPkgName));
                        }
                    }
                }
            }
        }
        LinkedHashMap linkedHashMap = PreInstallCache.preInstallStates;
        // The list is never null here, because it was created above even when nothing matched.
        Intrinsics.checkNotNullParameter(arrayList, "pkgList");
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            boolean isRecallApp = AppInstallUtils.isRecallApp(AppHolder.Companion.get().getContext(), str);
            // The recall flag is stored under the package name before the install check, so a name
            // that appears twice keeps the flag from its last check.
            PreInstallCache.preInstallStates.put(str, PrimitiveBoxes.boxBoolean(isRecallApp));
            // The sorting below works as follows: not installed and not a recall app goes to
            // unrecognizedPkgs, not installed but a recall app goes to recallPkgs, and installed
            // goes to installedPkgs whatever the recall flag is. For example, an installed package
            // that is also a recall app ends up in installedPkgs.
            boolean isAppInstalled = AppInstallUtils.isAppInstalled(AppHolder.Companion.get().getContext(), str, null);
            // sort the package into one of three sets by install state and recall flag
            (1 == (!isAppInstalled && !isRecallApp ? (byte) 1 : (byte) 0) ? PreInstallCache.unrecognizedPkgs : (!isAppInstalled && isRecallApp ? (byte) 1 : (byte) 0) == 1 ? PreInstallCache.recallPkgs : PreInstallCache.installedPkgs).add(str);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("OperationResource->PreInstallAppHelper pkgList: ");
        sb.append(arrayList);
        // The package list is written at error level, and the same list is logged again just below
        // under a second label.
        HosLog.error(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("OperationResource->isPreInstallAppMap pkgList:");
        sb2.append(arrayList);
        HosLog.error(sb2.toString());
        return UnitObject.INSTANCE;
    }
}
