/*
 * Tags SDK log lines with the "log_hos_sdk->" prefix and passes them to LogWriter at the matching
 * level, together with a copy of the format arguments.
 */
package com.hihonor.hos.utils;

import java.util.Arrays;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class HosLog {
    public static void debug(@Nullable String message, @NonNull Object... args) {
        // The message is joined with +, so a null message is logged as the text null.
        LogWriter.Companion.debug("log_hos_sdk->" + message, Arrays.copyOf(args, args.length));
    }

    public static void info(@Nullable String message, @NonNull Object... args) {
        Intrinsics.checkParameterIsNotNull(args, "args");
        LogWriter.Companion.info("log_hos_sdk->" + message, Arrays.copyOf(args, args.length));
    }

    public static void warning(@Nullable String message, @NonNull Object... args) {
        Intrinsics.checkParameterIsNotNull(args, "args");
        LogWriter.Companion.warning("log_hos_sdk->" + message, Arrays.copyOf(args, args.length));
    }

    public static void error(@Nullable String message, @NonNull Object... args) {
        Intrinsics.checkParameterIsNotNull(args, "args");
        LogWriter.Companion.error("log_hos_sdk->" + message, Arrays.copyOf(args, args.length));
    }
}
