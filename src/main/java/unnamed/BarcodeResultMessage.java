/*
 * Holds three strings and a scan format number for a barcode result, with one shared default
 * instance created and registered in the static block. F dispatches by operation code to create
 * instances, builders or return the default.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzed;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfp;

public final class BarcodeResultMessage extends zzed implements zzfp {

  private int bitField;

  private String value = "";

  private String subtitle = "";

  private String extra = "";

  private int scanFormat;

  @Override
  public final Object F(int operation, Object arg1, Object arg2) {
    // The switch uses operation minus one: 0 returns 1, 2 passes DEFAULT_INSTANCE and the objects
    // array to zzed.w, 3 and 4 create a message and a builder, 5 returns the default, anything
    // else null.
    switch (operation - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objects =
                new Object[] {"", "", ScanFormatVerifier.INSTANCE, "", "", ""};
        return zzed.w(DEFAULT_INSTANCE, "", objects);
      case 3:
        return new BarcodeResultMessage();
      case 4:
        return new BarcodeResultMessageBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  private static final BarcodeResultMessage DEFAULT_INSTANCE;

  public static BarcodeResultMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  static {
    BarcodeResultMessage defaultInstance = new BarcodeResultMessage();
    DEFAULT_INSTANCE = defaultInstance;
    zzed.z(BarcodeResultMessage.class, defaultInstance);
  }

  public static BarcodeResultMessage defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public final String getValue() {
    return value;
  }

  public final String getExtra() {
    return extra;
  }

  public final String getSubtitle() {
    return subtitle;
  }

  public final int getScanFormatOrDefault() {
    int scanFormat = ScanFormatType.fromNumber(this.scanFormat);
    // A fromNumber result of 0 is replaced by 1; any other result is returned unchanged.
    if (scanFormat == 0) {
      return 1;
    }
    return scanFormat;
  }
}
