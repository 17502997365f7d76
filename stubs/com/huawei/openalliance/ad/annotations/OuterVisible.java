/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): marks what the SDK keeps visible to
 * apps; it marks only.
 */
package com.huawei.openalliance.ad.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface OuterVisible {
}
