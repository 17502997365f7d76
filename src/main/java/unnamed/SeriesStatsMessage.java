/*
 * Message with two int settings recorded in a presence bit field and two float lists that grow by
 * appending, all changed through static helpers that take the message as an argument. One shared
 * default instance is created and passed to zzed.z when the class loads, and newBuilder and F hand
 * it or fresh instances out.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzed;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzei;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfp;

public final class SeriesStatsMessage extends zzed
        implements zzfp {
    private static final SeriesStatsMessage DEFAULT_INSTANCE;

    static {
        SeriesStatsMessage seriesStatsMessage = new SeriesStatsMessage();
        DEFAULT_INSTANCE = seriesStatsMessage;
        zzed.z(SeriesStatsMessage.class, seriesStatsMessage);
    }

    private int bitField;
    private int thresholdCount;
    private int windowSize;
    private int sizeLimit;
    private int offset;
    private zzei firstValues = zzed.p();
    private zzei secondValues = zzed.p();

    /**
     * When zzc() returns false the field is first replaced with zzed.q of the list, and j then
     * appends to that replacement, so the earlier list object itself is not modified;
     * addSecondValue follows the same steps.
     */
    public static void addFirstValue(final SeriesStatsMessage seriesStatsMessage, final float x) {
        zzei firstValues = seriesStatsMessage.firstValues;
        if (!firstValues.zzc()) {
            seriesStatsMessage.firstValues = zzed.q(firstValues);
        }
        seriesStatsMessage.firstValues.j(x);
    }

    public static void addSecondValue(SeriesStatsMessage seriesStatsMessage, float x) {
        zzei secondValues = seriesStatsMessage.secondValues;
        if (!secondValues.zzc()) {
            seriesStatsMessage.secondValues = zzed.q(secondValues);
        }
        seriesStatsMessage.secondValues.j(x);
    }

    @Override
    public final Object F(int i, Object obj, Object obj2) {
        // The argument is shifted down by one: 1 yields the byte 1, 3 the result of zzed.w on
        // DEFAULT_INSTANCE, 4 a new message, 5 a new SeriesStatsBuilder, 6 the shared default, and
        // any other value null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return zzed.w(DEFAULT_INSTANCE,
                        "",
                        new Object[]{"", "", "", "", "", "", ""});
            case 3:
                return new SeriesStatsMessage();
            case 4:
                return new SeriesStatsBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static SeriesStatsBuilder newBuilder() {
        return (SeriesStatsBuilder) DEFAULT_INSTANCE.j();
    }

    public static SeriesStatsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setWindowSize(SeriesStatsMessage seriesStatsMessage, int windowSize) {
        // Bit 2 records that windowSize was set and bit 1 that thresholdCount was set; setting a
        // value again keeps the bit and overwrites the number.
        seriesStatsMessage.bitField |= 2;
        seriesStatsMessage.windowSize = windowSize;
    }

    public static void setThresholdCount(SeriesStatsMessage seriesStatsMessage, int thresholdCount) {
        seriesStatsMessage.bitField |= 1;
        seriesStatsMessage.thresholdCount = thresholdCount;
    }
}
