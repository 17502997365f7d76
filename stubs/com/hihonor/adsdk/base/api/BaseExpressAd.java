/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): a loaded ad that the SDK renders.
 */
package com.hihonor.adsdk.base.api;

public interface BaseExpressAd extends BaseAd {
}
