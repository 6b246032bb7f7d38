/*
 * Wraps SharedPreferences behind one shared instance whose writes commit synchronously and return
 * that instance for chaining. Every get overload replaces the static context and preferences
 * object, so each later read or write uses the file named in the most recent get call. The
 * one-argument form opens the "MstPref" file in private mode. Each add or remove opens a fresh
 * editor, applies one change and commits before returning.
 */
package com.memetix.mst.translate;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtil {

    private static final String DEFAULT_PREF_NAME = "MstPref";
    private static Context context;
    private static SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private static final PrefUtil instance = new PrefUtil();

    private PrefUtil() {
    }

    public static PrefUtil get(Context context, String prefName, int type) {
        PrefUtil.context = context;
        // A get call must come before any read or write, since those methods use sp directly.
        sp = context.getSharedPreferences(prefName, type);
        return instance;
    }

    public static PrefUtil get(Context context, String prefName) {
        return get(context, prefName, Context.MODE_PRIVATE);
    }

    public static PrefUtil get(Context context) {
        return get(context, DEFAULT_PREF_NAME);
    }

    /**
     * Deletes the key from the preferences.
     *
     * @param key String
     * @return PrefUtil
     */
    public PrefUtil remove(String key) {
        editor = sp.edit();
        editor.remove(key);
        editor.commit();
        return instance;
    }

    public PrefUtil addBoolean(String key, Boolean value) {
        editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
        return instance;
    }

    /**
     * Returns defaultValue when the key has never been stored.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }


    public PrefUtil addString(String key, String value) {
        editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }


    public PrefUtil addInt(String key, int value) {
        editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }



}
