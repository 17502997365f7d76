/*
 * Stand-in for HexUtil of Honor's secure-component kit (com.hihonor.secure): the same hex
 * conversion as Huawei's kit stand-in.
 */
package com.hihonor.secure.android.common.encrypt.utils;

public class HexUtil extends com.huawei.secure.android.common.encrypt.utils.HexUtil {
}
