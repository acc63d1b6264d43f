package com.valratro.bigapple.lib.utils.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the missing outside framework class
 * com.valratro.bigapple.lib.utils.sharepreference.PreferenceModel: written from its callers in
 * this app.
 *
 * SharedPreferences的封装（单例），写入立即提交
 */
public class PreferenceModel {
    private static final String PREFERENCE_NAME = "bigapple_preference";

    private static PreferenceModel instance;

    private final Context context;
    private final SharedPreferences preferences;

    private PreferenceModel(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceModel instance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // 应用（Application）换了时重新取得对应的SharedPreferences
        if (instance == null || instance.context != appContext) {
            instance = new PreferenceModel(appContext);
        }
        return instance;
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}
