/*
 * Declares the int identifier of one main-page mipmap resource.
 */
package com.hihonor.intelligent.feature.mainpage;

public final class R$mipmap {
  public static final int main_page_underwriting_img = 0x7d050000;

  private R$mipmap() {
  }
}
