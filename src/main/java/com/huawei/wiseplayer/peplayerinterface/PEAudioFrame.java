/*
 * Declares an empty type with no state or methods.
 */
package com.huawei.wiseplayer.peplayerinterface;

public class PEAudioFrame {
}
