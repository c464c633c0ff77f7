/*
 * Stores small per-user settings in one private preferences file: the auth token, the user email,
 * whether a token was sent to a server, and JSON lists of downloaded manuals and catalogs. Single
 * values read back as null or false when their key is absent. Writes use apply, so they are queued
 * for disk rather than finished before the method returns. The lists are converted with a Gson
 * instance that skips fields declared on RealmObject, and saveDownloadedManual does a
 * read-modify-write of the whole manual list, keyed by id.
 */
package it.syrenix.securewebinstaller;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;

import it.syrenix.securewebinstaller.Models.Catalog;
import it.syrenix.securewebinstaller.Models.Manual;

import java.util.Iterator;
import java.util.List;

import static android.content.Context.MODE_PRIVATE;

public class SharedPreferencesUtils {

    static final String app_file = "ksenia_specialist_settings";
    /**
     * The auth token is stored under the key "favorites"; both the save and read methods use this
     * key, so changing it orphans any stored token.
     */
    static final String token_key = "favorites";
    static final String email_key = "email";
    static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    static final String MANUALS = "manuals";
    static final String CATALOGS = "catalogs";
    static final String REGISTRATION_COMPLETE = "registrationComplete";

    public static void saveAuthToken(Context context, String token) {
        SharedPreferences sPref = context.getSharedPreferences(SharedPreferencesUtils.app_file, MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(SharedPreferencesUtils.token_key, token);
        ed.apply();
    }

    /**
     * The contains check together with the null default means an absent key yields null.
     */
    public static String getAuthToken(Context context) {
        String s = null;
        SharedPreferences sPref = context.getSharedPreferences(SharedPreferencesUtils.app_file, MODE_PRIVATE);
        if (sPref.contains(SharedPreferencesUtils.token_key))
            s = sPref.getString(SharedPreferencesUtils.token_key, null);
        return s;
    }

    public static void saveUserEmail(Context context, String email) {
        SharedPreferences sPref = context.getSharedPreferences(SharedPreferencesUtils.app_file, MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(SharedPreferencesUtils.email_key, email);
        ed.apply();
    }

    public static String getUserEmail(Context context) {
        String s = null;
        SharedPreferences sPref = context.getSharedPreferences(SharedPreferencesUtils.app_file, MODE_PRIVATE);
        if (sPref.contains(SharedPreferencesUtils.email_key))
            s = sPref.getString(SharedPreferencesUtils.email_key, null);
        return s;
    }

    /**
     * Stored as a boolean flag that isTokentSentToServer reads back.
     */
    public static void saveSentTokenToServer(Context context, boolean sent) {
        SharedPreferences sPref = context.getSharedPreferences(SharedPreferencesUtils.app_file, MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(SharedPreferencesUtils.SENT_TOKEN_TO_SERVER, sent);
        ed.apply();
    }

    /**
     * A missing key parses as "[]", giving an empty list. Fields declared on RealmObject are
     * skipped, so only the model's own fields are read.
     */
    public static List<Manual> getDownloadedManual(Context context) {
        SharedPreferences sPref = context.getSharedPreferences(SharedPreferencesUtils.app_file, MODE_PRIVATE);
        String json = sPref.getString(MANUALS, "[]");
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getDeclaringClass().equals(RealmObject.class);
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> arg0) {
                        return false;
                    }
                })
                .create();
        List<Manual> manualList = gson.fromJson(json, new TypeToken<List<Manual>>() {
        }.getType());

        return manualList;
    }

    /**
     * Works like getDownloadedManual but reads the catalog key; it returns an empty list when that
     * key was never written.
     */
    public static List<Catalog> getDownloadedCatalog(Context context) {
        SharedPreferences sPref = context.getSharedPreferences(SharedPreferencesUtils.app_file, MODE_PRIVATE);
        String json = sPref.getString(CATALOGS, "[]");
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getDeclaringClass().equals(RealmObject.class);
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> arg0) {
                        return false;
                    }
                })
                .create();
        List<Catalog> catalogList = gson.fromJson(json, new TypeToken<List<Catalog>>() {
        }.getType());

        return catalogList;
    }

    public static void saveDownloadedManual(Context context, String manId, Manual manual) {
        SharedPreferences sPref = context.getSharedPreferences(SharedPreferencesUtils.app_file, MODE_PRIVATE);
        String json = sPref.getString(SharedPreferencesUtils.MANUALS, "[]");
        SharedPreferences.Editor ed = sPref.edit();
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getDeclaringClass().equals(RealmObject.class);
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> arg0) {
                        return false;
                    }
                })
                .create();
        // The stored list is parsed with the same Gson settings it is written back with, so the
        // round trip keeps the same fields.
        List<Manual> manualList = gson.fromJson(json, new TypeToken<List<Manual>>() {
        }.getType());

        // A non-null manual replaces the first entry with the same id and is appended at the end,
        // so saving id 7 into [5, 7, 9] gives [5, 9, 7]. Removing inside the for-each works only
        // because the loop breaks right after.
        if (manual != null) {
            for (Manual m : manualList) {
                if (m.getId().equals(manId)) {
                    manualList.remove(m);
                    break;
                }
            }
            manualList.add(manual);
        } else {
            // Iterator removal avoids ConcurrentModificationException
            Iterator<Manual> iterator = manualList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getId().equals(manId)) {
                    iterator.remove();
                }
            }
        }

        // The whole list is serialized back under the same key, replacing the previous JSON.
        ed.putString(MANUALS, gson.toJson(manualList));
        ed.apply();
    }

    /**
     * Returns false both when the flag was never saved and when it was saved as false.
     */
    public static boolean isTokentSentToServer(Context context) {
        SharedPreferences sPref = context.getSharedPreferences(SharedPreferencesUtils.app_file, MODE_PRIVATE);
        boolean isTokentSent = false;
        if (sPref.contains(SharedPreferencesUtils.SENT_TOKEN_TO_SERVER))
            isTokentSent = sPref.getBoolean(SENT_TOKEN_TO_SERVER, false);
        return isTokentSent;
    }

}
