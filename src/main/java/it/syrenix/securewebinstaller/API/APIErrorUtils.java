/*
 * Turns a failed Retrofit response into an APIError. The error body is decoded with the converter
 * of the shared Retrofit instance, and an empty APIError is created if decoding throws
 * IOException. The code is UNAUTHORIZED for HTTP 401 and UNKNOWN for every other status.
 */
package it.syrenix.securewebinstaller.API;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;

public class APIErrorUtils {

    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static APIError parseResponse(Response<?> response) {
        APIError error;
        // NetworkManager.initialize must have run first, because getRetrofit returns null until
        // then.
        Converter<ResponseBody, APIError> converter =
                NetworkManager.getRetrofit()
                        .responseBodyConverter(APIError.class, new Annotation[0]);
        try {
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            error = new APIError();
        }

        if (response.code() == 401)
            error.setErrorCode(APIError.UNAUTHORIZED);
        else
            error.setErrorCode(APIError.UNKNOWN);

        return error;
    }
}
