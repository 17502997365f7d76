/*
 * Holds one decoded barcode: content, raw and display values, format, URL, and two BarcodeBox
 * regions. The string fields start empty and are set only in the constructor shown here. The box
 * getters return BarcodeBox.getDefaultInstance() when a box is unset, so callers get null from
 * neither. F is the dispatch entry point that hands out the shared default instance, fresh
 * instances and builders.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzed;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfp;

public final class BarcodeInfo extends zzed implements zzfp {
    private static final BarcodeInfo DEFAULT_INSTANCE = new BarcodeInfo();
    private int bitField;
    private BarcodeBox secondaryBox;
    private BarcodeBox primaryBox;
    private String content;
    private String rawValue;
    private String displayValue;
    private String format;
    private String url;

    static {
        // Runs once at class load, after DEFAULT_INSTANCE is built, because the static field
        // initializer comes before this block in text order.
        zzed.z(BarcodeInfo.class, DEFAULT_INSTANCE);
    }

    /**
     * Empty strings rather than null let every string getter return a non-null value on a fresh
     * message.
     */
    public BarcodeInfo() {
        this.content = "";
        this.rawValue = "";
        this.displayValue = "";
        this.format = "";
        this.url = "";
    }

    public static BarcodeInfo getDefaultInstanceCopy() {
        return DEFAULT_INSTANCE;
    }

    public static BarcodeInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final BarcodeBox getSecondaryBox() {
        return this.secondaryBox == null ? BarcodeBox.getDefaultInstance() : this.secondaryBox;
    }

    public final BarcodeBox getPrimaryBox() {
        return this.primaryBox == null ? BarcodeBox.getDefaultInstance() : this.primaryBox;
    }

    public final String getRawValue() {
        return this.rawValue;
    }

    public final String getDisplayValue() {
        return this.displayValue;
    }

    public final String getFormat() {
        return this.format;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getContent() {
        return this.content;
    }

    /**
     * protobuf-lite 的方法分派：按 methodToInvoke 返回初始化状态、消息信息、新实例、构建器或默认实例
     */
    @Override
    public final Object F(int methodToInvoke, Object arg0, Object arg1) {
        // methodToInvoke is shifted down by one before matching. For example, 4 reaches case 3 and
        // returns a new BarcodeInfo, 5 returns a builder, and 6 returns DEFAULT_INSTANCE.
        switch(methodToInvoke - 1) {
            case 0:
                return (byte)1;
            case 1:
            case 6:
            default:
                // Values 2 and 7, and any value outside 1 to 7, produce null.
                return null;
            case 2:
                Object[] objects = new Object[]{"", "", "", "", "", "", "", ""};
                return zzed.w(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new BarcodeInfo();
            case 4:
                return new BarcodeInfoBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

}
