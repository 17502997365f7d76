package unnamed;

/**
 * The "0"/"1" flags of the short plays' reports (is_paid and the like).
 */
public enum BooleanFlag {
    ZERO("0"),
    ONE("1");

    private final String value;

    BooleanFlag(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
