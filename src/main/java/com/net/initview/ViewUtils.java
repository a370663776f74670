package com.net.initview;

import android.app.Activity;
import android.view.View;

import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;

/**
 * 视图绑定工具: assigns every @ViewDesc field of a target (activity, fragment, holder, view) from
 * the view with the annotated id.
 */
public class ViewUtils {

    /**
     * Binds against the target itself: an Activity looks views up in its content view, a View in
     * its own subtree. Any other target binds nothing, since it has no view to search.
     */
    public static void initAllView(Class<?> stopClass, Object target) {
        if (target instanceof Activity) {
            initAllView(stopClass, target, ((Activity) target).getWindow().getDecorView());
        } else if (target instanceof View) {
            initAllView(stopClass, target, (View) target);
        } else {
            Logger.d("initAllView: no view to bind for %s", target);
        }
    }

    /**
     * Walks the runtime class of target up to and including stopClass. Every declared field is
     * set, so a field that shadows one of a superclass is filled as well as the shadowed one. A
     * view missing from root leaves the field null; a view of another type than the field
     * throws IllegalArgumentException.
     */
    public static void initAllView(Class<?> stopClass, Object target, View root) {
        if (null == target || null == root) {
            return;
        }

        Class<?> cls = target.getClass();
        while (null != cls && Object.class != cls) {
            for (Field field : cls.getDeclaredFields()) {
                ViewDesc desc = field.getAnnotation(ViewDesc.class);
                if (null == desc) {
                    continue;
                }
                View view = root.findViewById(desc.viewId());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    Logger.e(e, "initAllView: %s.%s", cls.getSimpleName(), field.getName());
                }
            }
            if (cls == stopClass) {
                break;
            }
            cls = cls.getSuperclass();
        }
    }
}
