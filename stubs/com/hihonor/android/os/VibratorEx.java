/*
 * Stand-in for the Honor phone framework's extension API (com.hihonor.android): the maker's haptics. Its
 * effects are not rebuilt; no method is called on it but by reflection, which finds none.
 */
package com.hihonor.android.os;

public class VibratorEx {
}
