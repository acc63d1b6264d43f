package com.valratro.bigapple.lib.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the missing outside framework annotation com.valratro.bigapple.lib.ioc.InjectView:
 * written from its callers in this app.
 *
 * 标注需要注入的View字段，value为view的id
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
    int value();
}
