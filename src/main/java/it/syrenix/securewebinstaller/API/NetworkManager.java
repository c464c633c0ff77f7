/*
 * Holds process-wide networking state: one Gson-backed Retrofit instance for the main API, a
 * second one for news, and the current auth token and user email. initialize must run before the
 * service or Retrofit getters are used, because those stay null until then. It builds them on the
 * first call only, but reloads the token and email from SharedPreferences on every call. The
 * setters change the in-memory value and persist it in one step, so a later initialize reads the
 * same value back.
 */
package it.syrenix.securewebinstaller.API;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import io.realm.RealmObject;

import it.syrenix.securewebinstaller.SharedPreferencesUtils;

import java.util.Date;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class NetworkManager {

    /**
     * The api.base.url system property overrides the built-in default when it is set, and both
     * Retrofit instances use the same value.
     */
    private static String baseURL = System.getProperty("api.base.url", "https://api.installerhub.example");

    private static KseniaAPIInterface apiService;
    private static KseniaRSSInterface rssService;

    private static String authToken;
    private static String userEmail;

    private static Retrofit retrofitAPI;

    public static void initialize(Context context) {

        // apiService acts as the built-once flag, and retrofitAPI and rssService are assigned in
        // the same block.
        if (apiService == null) {

            // Configuring GSON
            Gson gson = new GsonBuilder()
                    .setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            // Fields declared by RealmObject itself are left out, so Gson reads
                            // and writes only the model subclasses' own fields.
                            return f.getDeclaringClass().equals(RealmObject.class);
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    })
                    .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, typeOfT, context1) ->
                            new Date(json.getAsJsonPrimitive().getAsLong() * 1000))
                    .create();

            // Configuring Retrofit
            retrofitAPI = new Retrofit.Builder()
                    .baseUrl(baseURL)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            apiService = retrofitAPI.create(KseniaAPIInterface.class);

            // The news service is built the same way but kept apart, and getRetrofit returns only
            // the main instance, whose converter APIErrorUtils uses for error bodies.
            rssService = new Retrofit.Builder()
                    .baseUrl(baseURL)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    .create(KseniaRSSInterface.class);
        }

        authToken = SharedPreferencesUtils.getAuthToken(context);
        userEmail = SharedPreferencesUtils.getUserEmail(context);
    }

    public static String getAuthToken() {
        return authToken;
    }

    public static KseniaAPIInterface getService() {
        return apiService;
    }

    public static KseniaRSSInterface getRssService() {
        return rssService;
    }

    public static String getBaseURL() {
        return baseURL;
    }

    /**
     * The services do not capture the token, since every endpoint takes it as an argument, so a
     * new value applies to the next request built from getAuthToken.
     */
    public static void setAuthToken(Context context, String authToken) {
        NetworkManager.authToken = authToken;
        SharedPreferencesUtils.saveAuthToken(context, authToken);
    }

    public static Retrofit getRetrofit() {
        return retrofitAPI;
    }

    public static String getUserEmail() {
        return userEmail;
    }

    public static void setUserEmail(Context context, String userEmail) {
        NetworkManager.userEmail = userEmail;
        SharedPreferencesUtils.saveUserEmail(context, userEmail);
    }
}
