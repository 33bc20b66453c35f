package com.velvonex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Stores one object of each class as JSON, under the class name.
 */
public class SharedPreferencesHelper {
    private static final Gson GSON = new Gson();

    private static SharedPreferences getPreferences() {
        return AppManager.getInstance().getContext().getSharedPreferences("velvonex_sdk", Context.MODE_PRIVATE);
    }

    public static void putObject(Object object) {
        getPreferences().edit().putString(object.getClass().getName(), GSON.toJson(object)).apply();
    }

    /**
     * Returns null when no object of the class is stored.
     */
    public static <T> T getObject(Class<T> cls) {
        return GSON.fromJson(getPreferences().getString(cls.getName(), null), cls);
    }
}
