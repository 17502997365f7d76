/*
 * Stand-in for the Honor phone framework's extension API (com.hihonor.android): the display's logical size. Its
 * calls are made by reflection, which finds none here, so callers use the platform's size.
 */
package com.hihonor.android.view;

public class DisplayInfoEx {
}
