/*
 * Declares two Retrofit GET requests, one for a post path under p/ and one for a bare profile
 * path, each returning the raw body as an Observable.
 */
package com.syrorel.fb.video.videodownloader.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface URLManager {

    @GET("p/{user}/?__a=1")
    Observable<ResponseBody> fetchPost(
            @Path("user")String url
    );

    @GET("{user}/?__a=1")
    Observable<ResponseBody> fetchProfile(
            @Path("user")String url
    );
}
