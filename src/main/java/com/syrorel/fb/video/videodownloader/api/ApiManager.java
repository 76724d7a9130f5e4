/*
 * Builds a Retrofit client for the Instagram web base URL, with RxJava2 call adapting and Gson and
 * scalar converters, and exposes its URLManager proxy and a worker pool. The constructor must run
 * before getInstance or mUrlManager are used, since both stay null until then. clear drops only
 * the instance reference and leaves mUrlManager and the executor in place.
 */
package com.syrorel.fb.video.videodownloader.api;

import android.content.Context;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiManager
{
    /**
     * Static but written through this, so it always holds the context from the most recent
     * constructor call.
     */
    private static Context mContext;
    public static URLManager mUrlManager;
    private static ApiManager mInstance = null;
public ThreadPoolExecutor executor;
    public ApiManager(Context context) {
        this.mContext = context;
        mInstance = this;
        RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.instagram.com/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        // Retrofit generates the URLManager implementation; the field is static, so each new
        // ApiManager replaces the shared proxy.
        mUrlManager= retrofit.create(URLManager.class);
        // With an unbounded LinkedBlockingQueue, threads beyond the 5 core ones start only when
        // the queue is full, so queued tasks wait for those 5.
        executor =
                new ThreadPoolExecutor(5, 10, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                 // Core threads also exit after 30 idle seconds, so an idle pool keeps no threads
                 // alive.
                 executor.allowCoreThreadTimeOut(true);
    }

    public static synchronized ApiManager getInstance() {
        return mInstance;
    }



    public static void clear() {
        if (mInstance != null) {
            mInstance = null;
        }
    }

}
