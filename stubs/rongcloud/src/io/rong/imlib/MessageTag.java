// Stand-in for the RongCloud IMLib SDK: the annotation that names a message content type.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** The object name, e.g. "RC:TxtMsg". */
    String value();

    /** Storage and counting flags: 1 stored, 2 counted as unread (3 both). */
    int flag() default 0;
}
