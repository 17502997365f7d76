/*
 * Stand-in for the TingYun APM agent (com.networkbench): the marker that its build plug-in puts on
 * the classes and methods it instruments. It marks only.
 */
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface NBSInstrumented {
}
