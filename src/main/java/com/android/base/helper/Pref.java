package com.android.base.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.base.application.BaseApp;
import com.google.gson.Gson;

/**
 * The app's preferences, and objects kept in them as JSON under their {@link Rememberable#key()}.
 */
public class Pref {
    private static final String NAME = "app_pref";
    private static final Gson GSON = new Gson();

    /** An object that is kept in the preferences under its key. */
    public interface Rememberable {
        String key();
    }

    public static SharedPreferences prefs() {
        return BaseApp.instance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor edit() {
        return prefs().edit();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /** Keeps the object as JSON under its key. */
    public static void put(Rememberable value) {
        edit().putString(value.key(), GSON.toJson(value)).apply();
    }

    /** The object kept under the key of the class, or null when none is kept. */
    public static <T> T get(Class<T> type) {
        try {
            Object probe = type.newInstance();
            if (!(probe instanceof Rememberable)) return null;
            String json = getString(((Rememberable) probe).key(), null);
            return json == null ? null : GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static void remove(Rememberable value) {
        edit().remove(value.key()).apply();
    }
}
