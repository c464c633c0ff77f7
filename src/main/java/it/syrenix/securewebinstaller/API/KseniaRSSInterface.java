/*
 * Asks for 15 news items in the given language. The reserved query flag is false for the blog list
 * and true for the promotions list, and both lists are decoded into FeedRssJson objects on the io
 * scheduler.
 */
package it.syrenix.securewebinstaller.API;

import it.syrenix.securewebinstaller.Models.FeedRssJson;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface KseniaRSSInterface {
    @GET("news?reserved=false&itemsNumber=15")
    Observable<Response<ArrayList<FeedRssJson>>> getBlogArticles(@Query("lang") String lang);

    @GET("news?reserved=true&itemsNumber=15")
    Observable<Response<ArrayList<FeedRssJson>>> getPromosArticles(@Query("lang") String lang);
}
