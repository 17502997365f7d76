/*
 * Fixed integer resource identifier for one string resource, BASE_URL.
 */
package com.hihonor.hm.filedownload;

public final class R$string {
  public static final int BASE_URL = 1812856832;

  private R$string() {}
}
