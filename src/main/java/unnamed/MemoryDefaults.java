package unnamed;

import libcore.io.Memory;

public final class MemoryDefaults {
    /**
     * Set in the static block, so reading it forces class initialization.
     */
    public static final int DEFAULT_OFFSET;

    static {
        DEFAULT_OFFSET = 0;
        // Refers to libcore.io.Memory so that the class has to be resolvable.
        Class<Memory> memoryClass = Memory.class;
    }
}
