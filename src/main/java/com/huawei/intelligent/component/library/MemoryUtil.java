package com.huawei.intelligent.component.library;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The device's total memory, from the kernel's memory info.
 */
public class MemoryUtil {
    private static final String MEM_INFO = "/proc/meminfo";

    private static final double KB_PER_GB = 1024.0 * 1024.0;

    /**
     * @return the total memory in whole gigabytes, rounded up (0 where it can't be read)
     */
    public static int getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader(MEM_INFO))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    long kb = Long.parseLong(line.replaceAll("\\D+", ""));
                    return (int) Math.ceil(kb / KB_PER_GB);
                }
            }
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
        return 0;
    }
}
