/*
 * Stand-in for HMS Core's @Packed (com.huawei.hms.core.aidl.annotation): marks the fields of an
 * HMS message entity that its AIDL codec packs into the request; kept at run time for reflection.
 */
package com.huawei.hms.core.aidl.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Packed {
}
