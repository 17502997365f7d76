package com.hihonor.hos.utils;

import java.util.Arrays;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;

/**
 * Every message gets the "log_hos_sdk->" prefix. A null message is logged as "null" by string
 * concatenation.
 */
public final class HosLog {
    public static void debug(@Nullable String str, @NonNull Object... objArr) {
        LogWriter.Companion.debug("log_hos_sdk->" + str, Arrays.copyOf(objArr, objArr.length));
    }

    public static void info(@Nullable String str, @NonNull Object... objArr) {
        Intrinsics.checkParameterIsNotNull(objArr, "args");
        // The writer receives a copy of the argument array, never the caller's own array.
        LogWriter.Companion.info("log_hos_sdk->" + str, Arrays.copyOf(objArr, objArr.length));
    }

    public static void warning(@Nullable String str, @NonNull Object... objArr) {
        Intrinsics.checkParameterIsNotNull(objArr, "args");
        LogWriter.Companion.warning("log_hos_sdk->" + str, Arrays.copyOf(objArr, objArr.length));
    }

    public static void error(@Nullable String str, @NonNull Object... objArr) {
        Intrinsics.checkParameterIsNotNull(objArr, "args");
        LogWriter.Companion.error("log_hos_sdk->" + str, Arrays.copyOf(objArr, objArr.length));
    }
}
