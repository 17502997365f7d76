/*
 * Shared base holding a stickiness flag, which is false by default, and a version counter that
 * starts at -1.
 */
package com.hihonor.intelligent.core.base.dispatch.api

abstract class BaseDispatchObserver(val stickiness:Boolean = false): IDispatchObserver {
    var lastVersion = -1
}
