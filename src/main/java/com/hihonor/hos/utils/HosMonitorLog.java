/*
 * Tags monitor log lines with the "log_hos_monitor->" prefix and passes them to LogWriter at info,
 * warning or error level, together with a copied argument array.
 */
package com.hihonor.hos.utils;

import java.util.Arrays;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class HosMonitorLog {
    public static void info(@Nullable String message, @NonNull Object... args) {
        Intrinsics.checkParameterIsNotNull(args, "args");
        // String.concat throws NullPointerException when message is null, even though the
        // parameter is marked nullable.
        LogWriter.Companion.info("log_hos_monitor->".concat(message), Arrays.copyOf(args, args.length));
    }

    public static void logInvalidChangeEvent(@NonNull Object... args) {
        Intrinsics.checkParameterIsNotNull(args, "args");
        // The message is fixed and only the arguments vary; it is logged at warning level.
        LogWriter.Companion.warning("log_hos_monitor->ExpandChangeListener->onChangeEvent->is invalid state", Arrays.copyOf(args, args.length));
    }

    public static void error(@Nullable String message, @NonNull Object... args) {
        Intrinsics.checkParameterIsNotNull(args, "args");
        LogWriter.Companion.error("log_hos_monitor->".concat(message), Arrays.copyOf(args, args.length));
    }
}
