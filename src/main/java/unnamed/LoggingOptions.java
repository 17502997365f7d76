/*
 * Immutable value holding a library name, a Firelog flag and a Firelog event type, exposed as
 * zzme's accessors b, c and a.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_common.zzlz;
import com.google.android.gms.internal.mlkit_vision_common.zzme;

public final class LoggingOptions extends zzme {
  public final String libraryName;
  public final boolean enableFirelog;
  public final int firelogEventType;

  public LoggingOptions(String libraryName, boolean useFirebase, int firelogEventType,
      zzlz sharedPref) {
    this.libraryName = libraryName;
    this.enableFirelog = useFirebase;
    this.firelogEventType = firelogEventType;
  }

  @Override
  public final int a() {
    return this.firelogEventType;
  }

  @Override
  public final String b() {
    return this.libraryName;
  }

  @Override
  public final boolean c() {
    return this.enableFirelog;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }

    // Any zzme counts, not only this class: the other object is compared through its b, c and a
    // accessors. libraryName must be non-null here for the equals call.
    if (obj instanceof zzme) {
      zzme other = (zzme) obj;
      return this.libraryName.equals(other.b()) && this.enableFirelog == other.c()
          && this.firelogEventType == other.a();
    }

    return false;
  }

  @Override
  public final int hashCode() {
    // Mixes the three fields with multiplier 1000003 using XOR and multiplication, with the flag
    // contributing 1231 or 1237 as Boolean.hashCode does. Int overflow simply wraps, so any name
    // yields a valid hash.
    return ((((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ (!this.enableFirelog ? 1237
        : 1231)) * 1000003) ^ this.firelogEventType;
  }

  @Override
  public final String toString() {
    String libraryName = this.libraryName;
    boolean firelog = this.enableFirelog;
    int firelogEventType = this.firelogEventType;
    // The 102 only sizes the initial buffer for the fixed text and the numbers; the builder grows
    // if the content is longer.
    StringBuilder sb = new StringBuilder(libraryName.length() + 102);
    sb.append("MLKitLoggingOptions{libraryName=");
    sb.append(libraryName);
    sb.append(", enableFirelog=");
    sb.append(firelog);
    sb.append(", firelogEventType=");
    sb.append(firelogEventType);
    sb.append("}");
    return sb.toString();
  }
}
