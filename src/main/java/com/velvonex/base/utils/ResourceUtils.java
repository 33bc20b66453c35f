/*
 * Resolves resource ids by name through AppManager's context. getIdentifier returns 0 for an
 * unknown name, so callers get 0 rather than an exception.
 */
package com.velvonex.base.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package.
 */
public class ResourceUtils {
    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    private static int getIdentifier(String name, String type) {
        Context context = AppManager.getInstance().getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
