/* Stand-in for the obfuscated Guava @Subscribe (com.google.b.d.m): marks a bus subscriber method for com.google.b.d.f. */
package com.google.b.d;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface m {
}
