/*
 * Application subclass that keeps a static reference to itself and, at start, sets the default
 * font, starts the Facebook SDK with app event logging, and configures the file downloader. Other
 * code reaches it through getInstance or getApp. It provides a lazily built DatabaseHelper, cached
 * display metrics for dp and px conversion, and the files and cache directory paths. The static
 * instance is assigned both in the constructor and again in onCreate.
 */
package com.syrorel.fb.video.videodownloader.app;

import android.app.Application;
import android.util.DisplayMetrics;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.syrorel.fb.video.videodownloader.R;
import com.syrorel.fb.video.videodownloader.helper.DatabaseHelper;

import java.net.Proxy;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApplication extends Application {

	protected static MyApplication mInstance;
	private DatabaseHelper databaseHelper;


	private DisplayMetrics displayMetrics = null;

	public MyApplication() {
		mInstance = this;
	}

	public static synchronized MyApplication getInstance() {
		return mInstance;
	}

	/**
	 * Returns the existing instance; only when none exists does it construct one and call onCreate
	 * on it directly.
	 */
	public static MyApplication getApp() {
		if (mInstance == null || !(mInstance instanceof MyApplication)) {
			mInstance = new MyApplication();
			mInstance.onCreate();
		}
		return mInstance;
	}

	/**
	 * Null-tolerant equality: two nulls count as the same, and a null first argument against a
	 * non-null second gives false.
	 */
	private boolean isSameProvider(String provider1, String provider2) {
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
				.setDefaultFontPath("fonts/Sansation_Regular_1.ttf")
				.setFontAttrId(R.attr.fontPath)
				.build()
		);

		mInstance = this;
		FacebookSdk.sdkInitialize(getApplicationContext());
		// Logs 'install' and 'app activate' App Events.
		AppEventsLogger.activateApp(this);

		intializeDownloader();
	}

	/**
	 * Builds the helper once, with the context from getApp, and returns that same object on every
	 * later call.
	 */
	public DatabaseHelper getDatabaseInstance() {
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(MyApplication.getApp());
			return databaseHelper;
		} else {
			return databaseHelper;
		}
	}

	/**
	 * Metrics are read from resources on first use and cached; setDisplayMetrics replaces them for
	 * this and the two size getters.
	 */
	public float getScreenDensity() {
		if (displayMetrics == null) {
			setDisplayMetrics(getResources().getDisplayMetrics());
		}
		return displayMetrics.density;
	}

	public int getScreenHeight() {
		if (displayMetrics == null) {
			setDisplayMetrics(getResources().getDisplayMetrics());
		}
		return displayMetrics.heightPixels;
	}

	public int getScreenWidth() {
		if (displayMetrics == null) {
			setDisplayMetrics(getResources().getDisplayMetrics());
		}
		return displayMetrics.widthPixels;
	}

	public void setDisplayMetrics(DisplayMetrics d) {
		displayMetrics = d;
	}

	/**
	 * Rounds to nearest by adding 0.5 before truncating: at density 2.0, 10.3 dp gives 20.6 + 0.5
	 * = 21.1, cast to 21 px.
	 */
	public int dp2px(float dp) {
		return (int) (dp * getScreenDensity() + 0.5f);
	}

	/**
	 * Same rounding in reverse: 45 px at density 2.0 gives 22.5 + 0.5 = 23.0, so 23 dp.
	 */
	public int px2dp(float f) {
		return (int) (f / getScreenDensity() + 0.5f);
	}

	public String getFilesDirPath() {
		return getFilesDir().getAbsolutePath();
	}

	public String getCacheDirPath() {
		return getCacheDir().getAbsolutePath();
	}

	/**
	 * Uses a 20000 ms connect timeout and a 15000 ms read timeout, and NO_PROXY makes connections
	 * direct; commit applies the settings.
	 */
	public void intializeDownloader()
	{
		FileDownloader.setupOnApplicationOnCreate(this)
				.connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()
						.connectTimeout(20000) // set connection timeout.
						.readTimeout(15000) // set read timeout.
						.proxy(Proxy.NO_PROXY) // set proxy
				))
				.commit();

	}

}
