package unnamed;

/**
 * The ad types that the short plays' ad reports name.
 */
public final class AdTypeConstants {
    /** The rewarded video ad that unlocks an episode. */
    public static final String rewardAdType = "reward";

    private AdTypeConstants() {
    }
}
