/*
 * Singleton Provider4 whose get returns the String from ContextHolder3.provide(), passed through
 * Preconditions2.checkNotNull; the shared instance lives in the nested holder.
 */
package unnamed;

public final class StringProvider implements Provider4<String> {
    @Override
    public String get() {
        return provideString();
    }

    public static final class InstanceHolder {
        public static final StringProvider INSTANCE = new StringProvider();

        /**
         * Every call returns the same static INSTANCE.
         */
        public static StringProvider getInstance() {
            return INSTANCE;
        }
    }

    public static StringProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static String provideString() {
        return Preconditions2.checkNotNull(ContextHolder3.provide(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
