package unnamed;

/**
 * The "0"/"1" flags of the short plays' reports (is_paid and the like).
 */
public enum BooleanFlag {
    ZERO("0"),
    ONE("1");

    /** The same flags as the channel's "has more" answers name them. */
    public static final BooleanFlag TYPE_TRUE = ONE;

    public static final BooleanFlag TYPE_FALSE = ZERO;

    private final String value;

    BooleanFlag(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
