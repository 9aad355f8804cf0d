/*
 * Application subclass that sets up process-wide services in onCreate: ActiveAndroid, the
 * "iran141" preferences and its editor, the image loader with two display option sets, and the
 * stored UI language. The static preferences and editor are shared by the static getters and
 * language methods, so those need onCreate or checkLanguage to have run first. The Volley queue
 * and Gson instance are created lazily on first request and then reused.
 */
package ir.telroto.samix.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import co.ixrinex.android.connection.adapters.BooleanSerializer;

import com.activeandroid.ActiveAndroid;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Date;
import java.util.Locale;

public class MyApplication extends MultiDexApplication {

	public static final String TAG = "Metro Log";
	private static MyApplication sInstance;
	public static final int UNKNOWN = -1;
	public static ImageLoader imageLoader;
	public static DisplayImageOptions newsImageOptions;
	public static DisplayImageOptions cameraImageOptions;
	/**
	 * The value -1 means not yet loaded. The getter then reads the stored preference. The setter
	 * changes only this in-memory value and writes nothing to preferences.
	 */
	private static int deviceHeight = UNKNOWN;
	private static int deviceWidth = UNKNOWN;
	private RequestQueue mRequestQueue;
	private Tracker mTracker;
	private static SharedPreferences mSharedPreferences;
	private static SharedPreferences.Editor editor;
	private String token;
	private Gson gson;
	private final String GET_TOKEN_TAG = "fetchToken";

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else so getInstance works for code that runs later in onCreate.
		sInstance = this;

		ActiveAndroid.initialize(this);
		mSharedPreferences = getSharedPreferences("iran141", Context.MODE_PRIVATE);
		// This single editor is kept for later token and language writes, each followed by
		// commit().
		editor = mSharedPreferences.edit();
		initImageLoader(getApplicationContext());
		imageLoader = ImageLoader.getInstance();
		newsImageOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).build();
		// Camera images bypass both caches and show the failure drawable for an empty URI or a
		// failed load.
		cameraImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_loading_failed_image)
				.showImageOnFail(R.drawable.ic_loading_failed_image)
				.resetViewBeforeLoading(true).cacheInMemory(false)
				.cacheOnDisk(false).build();
		// Runs after mSharedPreferences is assigned, so the saved language is read from the same
		// file.
		checkLanguage(getApplicationContext());
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static synchronized MyApplication getInstance() {
		return sInstance;
	}

	public static int getDeviceHeight(Context context) {
		if (deviceHeight == UNKNOWN) {
			// If nothing is stored this stays -1, so the preference is read again on the next
			// call.
			deviceHeight = mSharedPreferences.getInt("deviceHeight", UNKNOWN);
		}
		return deviceHeight;
	}

	public static void setDeviceHeight(int deviceHeight) {
		MyApplication.deviceHeight = deviceHeight;
	}


	public static int getDeviceWidth(Context context) {
		if (deviceWidth == UNKNOWN) {
			deviceWidth = mSharedPreferences.getInt("deviceWidth", UNKNOWN);
		}
		return deviceWidth;
	}

	public static void setDeviceWidth(int deviceWidth) {
		MyApplication.deviceWidth = deviceWidth;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		// Each request gets a 20-second timeout and 0 retries. Requests without a tag are tagged
		// with TAG, so cancelPendingRequests(TAG) cancels them as a group.
		req.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleyLog.d("Adding request to queue: %s", req.getUrl());
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		// Unlike the tagged overload, this leaves the request's own retry policy in place and does
		// not log the URL.
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		// If no request was ever queued, the queue is not created just to cancel.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	private void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	public Gson getGson() {
		if (gson == null) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			// Dates and primitive booleans in JSON are handled by the custom adapters. Every other
			// type uses Gson's defaults.
			gsonBuilder.registerTypeAdapter(Date.class,
					new GsonDateDeSerializer());
			gsonBuilder.registerTypeAdapter(boolean.class,
					new BooleanSerializer());
			gson = gsonBuilder.create();
		}
		return gson;
	}

	public String getToken() {
		if (token == null) {
			// A missing token yields an empty string, which is then cached like a real token.
			this.token = getSharedPreferences("iran141", Context.MODE_PRIVATE).getString("token", "");
		}
		return token;
	}

	public void setToken(String token) {
		editor.putString("token", token);
		// commit() writes synchronously, and the cache is updated after it.
		editor.commit();
		this.token = token;
	}

	public static void changeLanguageToEnglish(Context context) {
		editor.putString("language", "en");
		editor.commit();
		// The choice is stored before checkLanguage reads it back and applies it.
		checkLanguage(context);
	}

	public static void changeLanguageToFarsi(Context context) {
		editor.putString("language", "fa");
		editor.commit();
		checkLanguage(context);
	}

	public static void checkLanguage(Context context) {

		// Lets this run before onCreate has opened the preferences.
		if (mSharedPreferences == null)
			mSharedPreferences = context.getSharedPreferences("iran141", Context.MODE_PRIVATE);

		// Defaults to Farsi when no language has been saved.
		String languageToLoad = mSharedPreferences.getString("language", "fa");


		// Any other stored value leaves the current configuration untouched.
		if ((languageToLoad.equalsIgnoreCase("fa") || languageToLoad.equalsIgnoreCase("en"))) {
			// change the application language
			Resources res = context.getResources();

			DisplayMetrics dm = res.getDisplayMetrics();
			android.content.res.Configuration conf = res.getConfiguration();

			// Below API 17, which has no setLocale, the locale field is set instead.
			Locale locale = new Locale(languageToLoad);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				conf.setLocale(locale);
			} else {
				conf.locale = locale;
			}
			// Updates only the Resources of the given context. Other contexts keep their locale
			// until this runs on them.
			res.updateConfiguration(conf, dm);
		}
	}
}
