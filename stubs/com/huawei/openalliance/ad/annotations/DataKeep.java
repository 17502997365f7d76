/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): marks data classes the SDK keeps whole for
 * serialising; it marks only.
 */
package com.huawei.openalliance.ad.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface DataKeep {
}
