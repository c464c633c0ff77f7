/*
 * Declares the Retrofit endpoints for price lists, manuals, the user profile, the user's panels
 * and notification-token registration, and each one takes the Authorization header value as its
 * first argument. The list, profile and add-device calls return RxJava Observables that wrap the
 * full Response, so callers can check the status and pass failures to APIErrorUtils. The adapter
 * configured in NetworkManager subscribes these Observables on the io scheduler. Downloads,
 * deletion and token registration return plain Calls that the caller must execute or enqueue
 * itself.
 */
package it.syrenix.securewebinstaller.API;

import it.syrenix.securewebinstaller.Models.Catalog;
import it.syrenix.securewebinstaller.Models.Device;
import it.syrenix.securewebinstaller.Models.DeviceJson;
import it.syrenix.securewebinstaller.Models.Manual;
import it.syrenix.securewebinstaller.Models.ProfileJson;
import it.syrenix.securewebinstaller.Models.RegisterNotificationTokenRequestModel;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

public interface KseniaAPIInterface {

    @GET("pricelists")
    Observable<Response<ArrayList<Catalog>>> getCatalogs(@Header("Authorization") String authToken,
                                                  @Query("language") String language);

    @GET("pricelists/download")
    @Streaming
    Call<ResponseBody> getCatalog(@Header("Authorization") String authToken,
                                  @Query("key") String key,
                                  @Query("language") String language);

    @GET("manuals")
    Observable<Response<ArrayList<Manual>>> getManuals(@Header("Authorization") String authToken,
                                                       @Query("language") String language);

    @GET("manuals/download")
    @Streaming
    Call<ResponseBody> getManual(@Header("Authorization") String authToken,
                                 @Query("key") String key,
                                 @Query("language") String language);

    @GET("users/me")
    Observable<Response<ProfileJson>> getProfile(@Header("Authorization") String authToken);

    @GET("users/panels")
    Observable<Response<ArrayList<DeviceJson>>> getDevices(@Header("Authorization") String authToken);

    /**
     * The request body is a DeviceJson, but the reply is decoded as a Device with the Gson setup
     * from NetworkManager.
     */
    @POST("users/panels")
    Observable<Response<Device>> addDevice(@Header("Authorization") String authToken, @Body DeviceJson deviceJson);

    /**
     * The panel is addressed by the path segment filled from macAddres, and with a Void body only
     * the response status tells the caller whether it succeeded.
     */
    @DELETE("users/panels/{macAddress}")
    Call<Void> deleteDevice(@Header("Authorization") String authToken, @Path("macAddress") String macAddres);

    @POST("notifications/installer")
    Call<Void> registerNotificationToken(@Header("Authorization") String authToken,
                                                              @Body RegisterNotificationTokenRequestModel request);
}
