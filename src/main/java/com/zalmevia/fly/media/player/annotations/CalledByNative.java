/*
 * Method marker annotation, kept in class files only, with an optional string value.
 */
package com.zalmevia.fly.media.player.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface CalledByNative {
    String value() default "";
}
