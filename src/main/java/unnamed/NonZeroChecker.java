/*
 * Singleton predicate that accepts an int only when CodeTable.lookup maps it to a nonzero value.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;

public final class NonZeroChecker implements zzeh {
  public static final zzeh INSTANCE = new NonZeroChecker();
  @Override
  public final boolean a(int i) {
    return CodeTable.lookup(i) != 0;
  }
}
