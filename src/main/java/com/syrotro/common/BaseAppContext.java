/*
 * Application subclass that, once created, stores itself and the default SharedPreferences in
 * static fields so any code can show short toasts, resolve colors and read or write preference
 * strings without holding a Context. Every static helper depends on onCreate having run first.
 */
package com.syrotro.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * 该基类提供上下文
 */
public class BaseAppContext extends Application {

    /**
     * Both statics stay null until onCreate assigns them, so a helper called before that throws a
     * NullPointerException.
     */
    private static SharedPreferences preferences;
    private static Context context;

    @Override
    public void onCreate() {
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        super.onCreate();
    }

    public static void showToast(@StringRes int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor edit = preferences.edit();
        // commit writes synchronously, and its boolean result is dropped.
        edit.putString(key, value).commit();
    }

    public static int getColorRes(@ColorRes int color) {
        return ContextCompat.getColor(context, color);
    }

    public static String getString(String key) {
        // Returns null when the key was never stored.
        return preferences.getString(key, null);
    }

    /**
     * 获取全局上下文
     */
    public static Context getContext() {
        return context;
    }
}
