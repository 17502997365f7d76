/*
 * Chooses one of a set of precomputed profiles from two clock values and a TintState level through
 * a three-dimensional index table. It then scales that profile's red, green and blue factors into
 * a color. Both arrays come from TintProfileTables when the class first loads.
 */
package unnamed;

public class TintProfile {
    public static TintProfile[] PROFILES;
    public static final int[][][] LOOKUP_TABLE;
    public final float redScale;
    public final float greenScale;
    public final float blueScale;

    public final String name;

    static {
        TintProfileTables tintProfiles = new TintProfileTables();
        PROFILES = tintProfiles.profiles();
        LOOKUP_TABLE = tintProfiles.lookupTable();
    }

    public TintProfile(float redScale, float greenScale, float blueScale, String name) {
        this.redScale = redScale;
        this.greenScale = greenScale;
        this.blueScale = blueScale;
        this.name = name;
    }

    public static TintColor lookupColor(int clockTh, int clockTm, TintState residual) {
        // Clock values above 7 fall back to 0, so those two table dimensions are used over indices
        // 0 to 7.
        clockTh = clockTh > 7 ? 0 : clockTh;
        clockTm = clockTm > 7 ? 0 : clockTm;
        // The level is halved with integer division, so levels 4 and 5 both use index 2.
        int idx = LOOKUP_TABLE[clockTh][clockTm][residual.getLevel() / 2];
        return PROFILES[idx].createColor(residual);
    }

    public final TintColor createColor(TintState residual) {
        SunDirector sunDirector = residual.getSunDirector();
        float coefficient = sunDirector.getCoefficient(residual.getLevel(), sunDirector.getReferenceLevel());
        // Each channel scale is divided by 18 and multiplied by the sun director's coefficient for
        // the current level against its reference level.
        return new ScaledTintColor(redScale / 18f * coefficient,
                greenScale / 18f * coefficient,
                blueScale / 18f * coefficient);
    }

    public String getName() {
        return name;
    }
}
