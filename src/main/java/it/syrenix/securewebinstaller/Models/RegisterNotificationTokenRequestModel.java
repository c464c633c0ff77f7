/*
 * Carries the data for registering a push notification token: platform, service token, device id,
 * language and application name. The with factory fills everything except the token from the
 * running app, using the Firebase instance id and the current locale. It fixes platform and
 * application to the class constants.
 */
package it.syrenix.securewebinstaller.Models;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

public class RegisterNotificationTokenRequestModel {

    private String platform;
    private String serviceToken;
    private String deviceId;
    private String language;
    private String application;

    /**
     * Fixed values that with always puts into platform and application.
     */
    public static final String ANDROID_PLATFORM = "ANDROID";
    public static final String APPLICATION_INSTALLER = "SECUREWEB_INSTALLER";

    /**
     * These accessors are named in the plural but read and write the single application field.
     */
    public String getApplications() {
        return application;
    }

    public void setApplications(String application) {
        this.application = application;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public RegisterNotificationTokenRequestModel(String platform,
                                                 String serviceToken,
                                                 String deviceId,
                                                 String language,
                                                 String application) {
        this.platform = platform;
        this.serviceToken = serviceToken;
        this.deviceId = deviceId;
        this.language = language;
        this.application = application;
    }

    /**
     * deviceId comes from FirebaseInstanceId and language is the locale's language code, for
     * example "it" for an Italian locale; serviceToken is passed through unchanged.
     */
    public static RegisterNotificationTokenRequestModel with(Context context, String serviceToken) {
        String deviceId = FirebaseInstanceId.getInstance().getId();
        String language = context.getResources().getConfiguration().locale.getLanguage();
        return new RegisterNotificationTokenRequestModel(ANDROID_PLATFORM,
                serviceToken,
                deviceId,
                language,
                APPLICATION_INSTALLER);
    }

}
