/*
 * Provides a content provider whose working entry point is call. It first checks that the caller's
 * package is in a whitelist and that its signature matches one of the signatures listed for that
 * package. It then parses the argument as a JSON list of FreControlResult and passes the list to a
 * subclass hook. A failed check goes to onFreControlFail and its error bundle is returned;
 * otherwise onFreControlSuccess receives the list and a code 200 bundle is returned. The table
 * operations do nothing and return -1 or null, so subclasses supply only the two hooks.
 */
package com.hihonor.hos.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.hihonor.hos.provider.model.FreControlResult;
import com.hihonor.hos.utils.LogWriter;
import com.hihonor.hos.utils.HosGlobal2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Types;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import com.hihonor.hos.api.global.GlobalManager;
import kotlin.Lazy;
import kotlin.text.StringsKt;
import com.hihonor.hos.utils.MoshiHolder;
import unnamed.ResponseBundleKtKt;
import unnamed.SignatureResolver;
import unnamed.StringUtils2;
import unnamed.ListUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;
@NBSInstrumented
public abstract class HosBaseContentProvider extends ContentProvider {
    @NonNull
    public static final String FRE_FATIGUE_TYPE = "2";
    @NonNull
    public static final String FRE_PIN_CARD_TYPE = "1";
    @NonNull
    private static final String TAG = "HosBaseContentProvider->";
    @NonNull
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    /**
     * Returns null when the caller passes all checks, or a response bundle describing the first
     * check that failed. The checks run in this order: package name present, package whitelisted,
     * signature obtainable, signature listed. Code 1002 covers package failures and code 1003
     * covers signature failures.
     */
    private final Bundle checkSign() {
        String callingPackage = getCallingPackage();
        LogWriter.Companion.info("HosBaseContentProvider->-> callerName ==" + callingPackage);
        // A blank package name is handled like a missing one, so the whitelist is never looked up
        // with an empty key.
        if (callingPackage == null || StringUtils2.isBlank(callingPackage)) {
            LogWriter.Companion.warning(TAG + "->call  checkAndReturn->package name is null");
            return ResponseBundleKtKt.putResponse(new Bundle(), 1002, "package name is null", null);
        }
        Lazy whitelist = HosGlobal2.whitelistLazy;
        // The whitelist maps each allowed package name to its signature string, so a package
        // absent from the keys is rejected before any signature is read.
        if (!((HashMap) whitelist.getValue()).containsKey(callingPackage)) {
            LogWriter.Companion.warning(TAG + "->call  checkAndReturn->package name is not pass");
            return ResponseBundleKtKt.putResponse(new Bundle(), 1002, "package name is not pass", null);
        }
        Intrinsics.checkNotNullParameter(callingPackage, "pkgName");
        Context context = GlobalManager.Companion.getInstance().getContext();
        String sign;
        // Without a global context no signature can be read, so the check falls through to the
        // "sign is null" failure.
        if (context == null) {
            LogWriter.Companion.debug("AIDLUtil getXMLResourceParser context is null");
            sign = null;
        } else {
            sign = SignatureResolver.getSignature(context, callingPackage);
        }
        if (sign == null || StringUtils2.isBlank(sign)) {
            LogWriter.Companion.warning(TAG + "->call  checkAndReturn->sign is null");
            return ResponseBundleKtKt.putResponse(new Bundle(), 1003, "sign is null", null);
        }
        Intrinsics.checkNotNullParameter(callingPackage, "pkgName");
        String signs = (String) ((HashMap) whitelist.getValue()).get(callingPackage);
        // allowed signatures of a package are separated by '|'
        Collection signList = signs == null ? null : StringsKt.split(signs, new String[]{"|"}, false, 0);
        boolean signPassed;
        // A whitelisted package whose entry is null or splits into nothing is treated as unsigned
        // and fails with "sign is not pass".
        if (signList == null || signList.isEmpty()) {
            signPassed = false;
        } else {
            LogWriter.Companion.info("AIDLUtil callerSign : " + sign);
            // The caller passes only if its signature matches one whole entry; for example, an
            // entry "a|b" accepts signature "b" but not "a|b".
            signPassed = ListUtils.contains(signList, sign);
        }
        if (!signPassed) {
            LogWriter.Companion.warning(TAG + "->call  checkAndReturn->sign is not pass");
            return ResponseBundleKtKt.putResponse(new Bundle(), 1003, "sign is not pass", null);
        }
        return null;
    }

    @Override // android.content.ContentProvider
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        // No rows are ever deleted, and -1 is returned to signal that.
        return -1;
    }

    @Override // android.content.ContentProvider
    @Nullable
    public String getType(@NonNull Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override // android.content.ContentProvider
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        return true;
    }

    /**
     * Called once, with the failing code and message, for each call that fails the caller check.
     */
    public abstract void onFreControlFail(int code, @NonNull String message);

    /**
     * Called for each call that passes the check; the list is null when no argument was given and
     * empty when the argument could not be parsed.
     */
    public abstract void onFreControlSuccess(@Nullable List<FreControlResult> list);

    @Override // android.content.ContentProvider
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override // android.content.ContentProvider
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return -1;
    }

    @Override // android.content.ContentProvider
    @Nullable
    public Bundle call(@NonNull String authority, @NonNull String method, @Nullable String arg, @Nullable Bundle bundle) {
        // This pre-run hook is paired with the post-run hook on both return paths below, so any
        // new return path needs the same post-run call.
        NBSRunnableInstrumentation.preRunMethod(this);
        Intrinsics.checkNotNullParameter(authority, "authority");
        Intrinsics.checkNotNullParameter(method, "method");
        LogWriter.Companion.info(TAG + "-> call  start");
        Bundle checkSign = checkSign();
        if (checkSign != null) {
            Intrinsics.checkNotNullParameter(checkSign, "<this>");
            // If the failure bundle has no int under "code", 256 is reported to the hook instead.
            int code = checkSign.getInt("code", 256);
            Intrinsics.checkNotNullParameter(checkSign, "<this>");
            String message = checkSign.getString("message");
            // A missing message becomes an empty string, because the hook takes a non-null
            // message.
            if (message == null) {
                message = "";
            }
            onFreControlFail(code, message);
            NBSRunnableInstrumentation.sufRunMethod(this);
            return checkSign;
        }
        LogWriter.Companion.info(TAG + "-> call  arg==" + arg);
        List list = null;
        // With a null arg, parsing is skipped and the list stays null when it reaches
        // onFreControlSuccess.
        if (arg != null) {
            try {
                MoshiHolder moshiHolder = MoshiHolder.INSTANCE;
                ParameterizedType newParameterizedType = Types.newParameterizedType(List.class, FreControlResult.class);
                Intrinsics.checkNotNullExpressionValue(newParameterizedType, "newParameterizedType(Mut\u2026lass.java, T::class.java)");
                Intrinsics.checkNotNullParameter(arg, "json");
                Intrinsics.checkNotNullParameter(newParameterizedType, "type");
                Intrinsics.checkNotNullParameter(newParameterizedType, "type");
                // The adapter is built for List of FreControlResult, so the argument must be a
                // JSON array of such objects.
                JsonAdapter adapter = MoshiHolder.moshi.adapter(newParameterizedType);
                Intrinsics.checkNotNullExpressionValue(adapter, "moshiBuild.adapter(type)");
                list = (List) adapter.fromJson(arg);
                // A JSON null literal parses to null, which is replaced with an empty list.
                if (list == null) {
                    list = new ArrayList();
                }
            } catch (Exception e) {
                LogWriter.Companion.error(TAG + "-> call  error:" + e.getMessage());
                list = new ArrayList();
            }
        }
        LogWriter.Companion.info(TAG + "-> call  success  responseTriggerList==" + list);
        onFreControlSuccess(list);
        // Success is always answered with code 200 and "success", whatever the parsed list
        // contains.
        Bundle response = ResponseBundleKtKt.putResponse(new Bundle(), 200, "success", null);
        NBSRunnableInstrumentation.sufRunMethod(this);
        return response;
    }
}
