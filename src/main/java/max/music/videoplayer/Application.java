/*
 * Sets up app-wide static state when the process starts and restores cached settings from the
 * previous run. onCreate fills the shared static fields (storage folder, audio manager, movie
 * database helper, application context and main-thread handler), registers CustomPinActivity and
 * two vault activities with the object from d.c(), and then calls loadOldData last. loadOldData
 * parses a JSON string stored under "OldData"/"OldStoredData" to fill the ad id fields,
 * fullScreenCount and remoteConfig. The static helpers read and write SharedPreferences whose file
 * name is passed in by the caller. onTerminate closes the database helper.
 */
package max.music.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import c8.g_2;

import com.google.firebase.analytics.FirebaseAnalytics;

import ed.d;

import g5.q_2;

import gd.h_2;

import java.io.File;

import l5.b;
import l5.c;

import max.music.videoplayer.Activity.HideMediaListActivity;
import max.music.videoplayer.Activity.VaultImageGalleryActivity;
import max.music.videoplayer.LockLib1.uses.CustomPinActivity;
import max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database.DatabaseMoviesSqlHelper;
import max.videoplayer.videoplayer.R;

import org.json.JSONObject;

public class Application extends android.app.Application {

    /**
     * Folder named after the app_name string inside externalStorageDir; it is null until onCreate
     * runs.
     */
    public static File appFolder;
    public static AudioManager audioManager;
    public static File externalStorageDir;
    public static DatabaseMoviesSqlHelper moviesDbHelper;
    /**
     * Assigned once in onCreate; volatile makes that write visible to threads that read it later.
     */
    public static volatile Handler mainHandler;
    public static Context appContext;
    public static boolean adsEnabled = true;
    public static h_2 remoteConfig;
    /**
     * Default of 5; loadOldData replaces it with "fullscreentotleCount" when cached data exists.
     */
    public static int fullScreenCount = 5;
    public static int interstitialInterval = 6;
    public static int bannerInterval = 6;
    public static int nativeInterval = 6;
    public static int appOpenInterval = 6;

    /**
     * An empty string means not set yet: loadOldData fills each id only while it is still empty,
     * so a value assigned earlier is kept.
     */
    public static String googleAppId = "";
    public static String googleBannerId = "";
    public static String googleFullId = "";
    public static String googleNativeId = "";
    public static String googleAppOpenId = "";

    public static boolean subtitlesEnabled = true;

    static {
        // Runs once at class load, before onCreate, so appFolder can be built on it.
        externalStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * A null active network counts as offline, so the result is true only when an active network
     * exists and reports connected.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The preference file name comes from str, so each distinct str keeps its own "SubTitle"
     * value; apply() writes it asynchronously.
     */
    public static void saveSubtitlePath(Activity activity, String str, String str2) {
        activity.getSharedPreferences(str, Context.MODE_PRIVATE).edit().putString("SubTitle", str2).apply();
    }

    /**
     * Returns 0 when no sort order has been saved.
     */
    public static int getSortOrder(Activity activity) {
        return activity.getSharedPreferences("Sortby", Context.MODE_PRIVATE)
                .getInt("Sorting", 0);
    }

    /**
     * Keyed by the caller's file name str; returns 0 when nothing is stored for it.
     */
    public static long getResumePosition(Activity activity, String str) {
        return activity.getSharedPreferences(str, Context.MODE_PRIVATE).getLong("Resume", 0);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        g_2.e(this);
        FirebaseAnalytics.getInstance(this);

        appFolder = new File(externalStorageDir, getResources().getString(R.string.app_name));
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        moviesDbHelper = new DatabaseMoviesSqlHelper(this);
        appContext = getApplicationContext();
        // Bound to the main looper, so anything posted through it runs on the UI thread.
        mainHandler = new Handler(appContext.getMainLooper());
        q_2.o(this, new c() {
            @Override
            public void a(b initializationStatus) {

            }
        });

        d lockManager = d.c();
        lockManager.a(this, CustomPinActivity.class);
        lockManager.b().a(VaultImageGalleryActivity.class);
        lockManager.b().a(HideMediaListActivity.class);
        lockManager.b().g(1000L);
        lockManager.b().e(R.drawable.ic_logo);

        // Called last, so the cached ids it reads are applied after all other setup above.
        loadOldData();

    }

    /**
     * Any missing key or malformed JSON throws and jumps to the catch, leaving fields partly set.
     * For example, if "sGOOGLE_FULL" is absent, googleAppId and googleBannerId have already been
     * assigned but remoteConfig stays unset.
     */
    public void loadOldData()
    {
        try {
            SharedPreferences appdata = getSharedPreferences("OldData", 0);
            String strCurrentData = appdata.getString("OldStoredData", "");
            // The default "" returned when the key is absent means nothing is cached, so the whole
            // block is skipped.
            if (!strCurrentData.equalsIgnoreCase("")) {

                JSONObject jsonObjectCurrentData = new JSONObject(strCurrentData);
                String Status_messages = jsonObjectCurrentData.getString("Message");
                String New_App_Url = jsonObjectCurrentData.getString("New_App_Url");
                String new_app_logo = jsonObjectCurrentData.getString("new_app_logo");
                String new_app_title = jsonObjectCurrentData.getString("new_app_title");
                int Status = jsonObjectCurrentData.getInt("Status");
                // getInt throws when the stored value is not numeric, which ends the parse here.
                int Version_Code = jsonObjectCurrentData.getInt("Version_Code");
                fullScreenCount = jsonObjectCurrentData.getInt("fullscreentotleCount");
                if(googleAppId.equalsIgnoreCase(""))
                {
                    googleAppId = jsonObjectCurrentData.getString("sGOOGLE_APP_ID");
                    Log.d("FireBaseRealtime", "Old Data  sGOOGLE_APP_ID is: " + googleAppId);

                }
                if(googleBannerId.equalsIgnoreCase(""))
                {
                    googleBannerId = jsonObjectCurrentData.getString("sGOOGLE_BANNER");
                    Log.d("FireBaseRealtime", "Old Data  sGOOGLE_BANNER is: " + googleBannerId);

                }
                if(googleFullId.equalsIgnoreCase(""))
                {
                    googleFullId = jsonObjectCurrentData.getString("sGOOGLE_FULL");
                    Log.d("FireBaseRealtime", "Old Data  sGOOGLE_FULL is: " + googleFullId);

                }
                if(googleNativeId.equalsIgnoreCase(""))
                {
                    googleNativeId = jsonObjectCurrentData.getString("sGOOGLE_NATIVE");
                    Log.d("FireBaseRealtime", "Old Data  sGOOGLE_NATIVE is: " + googleNativeId);

                }
                if(googleAppOpenId.equalsIgnoreCase(""))
                {
                    googleAppOpenId = jsonObjectCurrentData.getString("sGOOGLE_APP_OPEN");
                    Log.d("FireBaseRealtime", "Old Data  sGOOGLE_APP_OPEN is: " + googleAppOpenId);

                }

                // Built only after every key above has parsed, so remoteConfig is never assigned
                // from partial data.
                remoteConfig = new h_2(Status_messages, Status, New_App_Url,Version_Code);
                remoteConfig.a(new_app_logo);
                remoteConfig.b(new_app_title);
                Log.d("FireBaseRealtime", "Old Data  Message is: " + Status_messages);
                Log.d("FireBaseRealtime", "Old Data  New_App_Url is: " + New_App_Url);
                Log.d("FireBaseRealtime", "Old Data  Status is: " + Status);
                Log.d("FireBaseRealtime", "Old Data  Version_Code is: " + Version_Code);
                // Initialize ads with the stored app id
                q_2.p(this, Application.googleAppId);
                System.out.println("FireBaseRealtime MobileAds =====>>>>> Old Data  sGOOGLE_APP_ID is: " + Application.googleAppId);
            }
        } catch (Exception e) {
            // The exception is only printed, so startup continues with whatever defaults and
            // values were set before the failure.
            e.printStackTrace();
        }

    }

    @Override
    public void onTerminate() {
        // The null check covers a terminate that happens without the helper ever having been
        // created.
        if (moviesDbHelper != null) {
            moviesDbHelper.close();
        }
        super.onTerminate();
    }
}
