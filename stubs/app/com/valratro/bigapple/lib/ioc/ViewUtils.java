package com.valratro.bigapple.lib.ioc;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Stand-in for the missing outside framework class com.valratro.bigapple.lib.ioc.ViewUtils:
 * written from its callers in this app.
 *
 * 通过反射为对象（含父类）中带@InjectView的字段赋值：root.findViewById(id)
 */
public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object target, View root) {
        Class<?> clazz = target.getClass();
        while (clazz != null && clazz != Object.class) {
            String name = clazz.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            for (Field field : clazz.getDeclaredFields()) {
                InjectView injectView = field.getAnnotation(InjectView.class);
                if (injectView == null) {
                    continue;
                }
                View view = root.findViewById(injectView.value());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("cannot inject view into " + field, e);
                } catch (IllegalArgumentException e) {
                    throw new RuntimeException("view " + view + " cannot be injected into " + field, e);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
