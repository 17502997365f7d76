package com.huawei.wisevideo;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The device's memory for the engine's memory check: the total and used memory in KB (from
 * /proc/meminfo) and the available memory in bytes (from the activity manager).
 */
public final class MemoryInfoUtil {
    private static final String MEMINFO = "/proc/meminfo";

    private MemoryInfoUtil() {
    }

    public static int getTotalMemory() {
        return readMemInfoKb("MemTotal:");
    }

    public static int getUsedMemory() {
        int total = readMemInfoKb("MemTotal:");
        int available = readMemInfoKb("MemAvailable:");
        return Math.max(0, total - available);
    }

    public static long getAvailableMemory(Context context) {
        if (context == null) {
            return 0L;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0L;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.availMem;
    }

    private static int readMemInfoKb(String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader(MEMINFO))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(key)) {
                    String[] parts = line.substring(key.length()).trim().split("\\s+");
                    return Integer.parseInt(parts[0]);
                }
            }
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
        return 0;
    }
}
