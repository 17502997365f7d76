/*
 * Fixed integer resource identifiers for four view ids, read by other code as constants.
 */
package com.hihonor.hm.filedownload;

public final class R$id {
  public static final int content = 1812398143;
  
  public static final int text = 1812398422;
  
  public static final int text2 = 1812398424;
  
  public static final int title = 1812398434;

  private R$id() {}
}
