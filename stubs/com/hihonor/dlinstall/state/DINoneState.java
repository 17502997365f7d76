/*
 * Stand-in for Honor's app-market download-install SDK (com.hihonor.dlinstall): nothing is downloaded or installing.
 */
package com.hihonor.dlinstall.state;

public class DINoneState extends DIState {
    public DINoneState(String pkgName) {
        super(pkgName);
    }
}
