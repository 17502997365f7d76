/*
 * Holds the ID of the single integer resource magic_device_type, on a class that cannot be
 * instantiated.
 */
package com.hihonor.hm.h5.container;

public final class R$integer {
  public static final int magic_device_type = 0x6c080004;

  private R$integer() {
  }
}
