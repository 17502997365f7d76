/*
 * Subclass of zzdx that hands the default BarcodeOptionsMessage instance to its superclass
 * constructor and is also typed as zzfp.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdx;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfp;

public final class BarcodeOptionsSerializer extends zzdx implements zzfp {

  public BarcodeOptionsSerializer(BuilderMarker marker) {
    super(BarcodeOptionsMessage.getDefaultInstance());
  }
}
