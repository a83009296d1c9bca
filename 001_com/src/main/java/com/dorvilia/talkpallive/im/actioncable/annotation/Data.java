/*
 * Runtime-retained parameter annotation with one required string, so reflection can read the value
 * on a method parameter.
 */
package com.dorvilia.talkpallive.im.actioncable.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.PARAMETER})
public @interface Data {
    String value();
}
