/*
 * Sets up process-wide services when the app starts: Firebase, Mobile Ads, cache paths, the audio
 * manager, the subtitle database helper, a main-thread handler and a PIN app lock, then restores
 * cached update and ad settings from shared preferences. Its static fields act as global state for
 * the rest of the app, for example AdsActivity reads and fills adData. The static helpers store
 * per-item settings such as language, resume position and subtitle in a SharedPreferences file
 * whose name the caller passes in, while sort order uses one fixed file.
 */
package max.videoplayer.videoplayer;

import pinlock.PinHelper;

import ads.AdsResponse;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

import max.videoplayer.videoplayer.Activity.MaxVideoHideMediaListActivity;
import max.videoplayer.videoplayer.Activity.MaxVideoVaultImageGalleryActivity;
import max.videoplayer.videoplayer.LockLib1.uses.MaxVideoCustomMaxVideoPinActivity;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database.MaxVideoDatabaseMoviesSqlHelper;

import org.json.JSONObject;

import update.UpdateInfo;

public class Application extends android.app.Application {
    public static AudioManager audioManager;
    public static MaxVideoDatabaseMoviesSqlHelper databaseHelper;
    /**
     * The default of 5 is replaced by loadOldData only when the stored JSON parses up to the
     * fullscreentotleCount key.
     */
    public static int fullScreenCount = 5;
    /**
     * volatile so that a thread reading the handler after onCreate sees the assigned instance.
     */
    public static volatile Handler mainHandler;
    public static UpdateInfo adConfig;
    public static Context appContext;
    public static File cacheDirectory;
    public static File appDirectory;

    /**
     * The string s names the preferences file, so each item keeps its own value, and -1 means no
     * language was saved.
     */
    public static int getLanguage(Activity context, String s) {
        return context.getSharedPreferences(s, Context.MODE_PRIVATE).getInt("Language", -1);
    }

    /**
     * Returns 0 when no resume position was saved for this file name.
     */
    public static long getResumeTime(Activity context, String s) {
        return context.getSharedPreferences(s, Context.MODE_PRIVATE).getLong("Resume", 0L);
    }

    public static int getSortOrder(Activity context) {
        return context.getSharedPreferences("Sortby", Context.MODE_PRIVATE).getInt("Sorting", 0);
    }

    public static boolean isNetworkAvailable(Activity context) {
        // getActiveNetworkInfo returns null when there is no active network, so that case gives
        // false instead of throwing.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void setLanguage(Activity context, String s, int number) {
        // apply writes the value to disk asynchronously, but the in-memory value is readable at
        // once through getLanguage.
        context.getSharedPreferences(s, Context.MODE_PRIVATE).edit().putInt("Language", number).apply();
    }

    public static void setResumeTime(Activity context, String s, long number) {
        context.getSharedPreferences(s, Context.MODE_PRIVATE).edit().putLong("Resume", number).apply();
    }

    public static void setSubTitle(Activity context, String s, String subTitle) {
        context.getSharedPreferences(s, Context.MODE_PRIVATE).edit().putString("SubTitle", subTitle).apply();
    }

    public static void setSortOrder(Activity context, int sort) {
        context.getSharedPreferences("Sortby", Context.MODE_PRIVATE).edit().putInt("Sorting", sort).apply();
    }

     public static boolean showAds = true;
      /**
       * Stays null until AdsActivity first receives a response, and it lives only for the life of
       * the process.
       */
      public static AdsResponse adData;
     public static int interstitialInterval = 6;
     public static int rewardInterval = 6;
     public static int bannerInterval = 6;
     public static int nativeInterval = 6;


    /**
     * Rebuilds adConfig and fullScreenCount from a JSON string cached in preferences. The keys are
     * read in order and any missing one throws, which is caught. For example, a missing
     * Version_Code stops at that read, so fullScreenCount keeps 5 and adConfig is not replaced.
     */
    public void loadOldData() {
        try {
            String oldData = this.getSharedPreferences("OldData", MODE_PRIVATE).getString("OldStoredData", "");
            // An empty string is the default when nothing was ever stored, so there is nothing to
            // parse.
            if (oldData.equalsIgnoreCase("")) {
                return;
            }
            JSONObject jObject = new JSONObject(oldData);
            String Message = jObject.getString("Message");
            String New_App_Url = jObject.getString("New_App_Url");
            String new_app_logo = jObject.getString("new_app_logo");
            String new_app_title = jObject.getString("new_app_title");

            int Status = jObject.getInt("Status");
            int Version_Code = jObject.getInt("Version_Code");
            fullScreenCount = jObject.getInt("fullscreentotleCount");

            // adConfig is built only after every key has been read, so it is never set from
            // partial data.
            adConfig = new UpdateInfo(Message, Status, New_App_Url, Version_Code);
            adConfig.appLogo = new_app_logo;
            adConfig.appTitle = new_app_title;

            Log.d("FireBaseRealtime", "Old Data  Message is: " + Message);
            Log.d("FireBaseRealtime", "Old Data  New_App_Url is: " + New_App_Url);
            Log.d("FireBaseRealtime", "Old Data  Status is: " + Status);
            Log.d("FireBaseRealtime", "Old Data  Version_Code is: " + Version_Code);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onCreate() {
        super.onCreate();


        FirebaseApp.initializeApp(this);

        FirebaseAnalytics.getInstance(this);
        MobileAds.initialize(this);
        // Only File paths are built here. Nothing in this method creates the app-named folder
        // inside the cache directory.
        cacheDirectory = new File(getCacheDir().getAbsolutePath());
        appDirectory = new File(cacheDirectory, getResources().getString(R.string.app_name));
        System.out.println("APP_DIRECTORY  =======> " + appDirectory);
        //Our App Audio Manager For Entire App
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Setip Database Helpee Class
        databaseHelper = new MaxVideoDatabaseMoviesSqlHelper(this);
        // App Context
        appContext = getApplicationContext();
        // Bound to the main looper, so anything posted to it runs on the UI thread whichever
        // thread posts it.
        mainHandler = new Handler(appContext.getMainLooper());
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {

			}
		});

        PinHelper manager = PinHelper.getInstance();
        // Registers the lock screen activity. The two ignored activities below open without asking
        // for the PIN.
        manager.enableAppLock(this, MaxVideoCustomMaxVideoPinActivity.class);
        manager.getAppLock().addIgnoredActivity(MaxVideoVaultImageGalleryActivity.class);
        manager.getAppLock().addIgnoredActivity(MaxVideoHideMediaListActivity.class);
        manager.getAppLock().setTimeout(1000L);
        manager.getAppLock().setLogoId(R.drawable.ic_logo);


        // This runs last, so the stored values replace the static defaults only after the other
        // services are set up.
        loadOldData();



    }
    @Override
    public void onTerminate() {
        // The helper is closed only if onCreate created it.
        if (this.databaseHelper != null) {
            this.databaseHelper.close();
        }
        super.onTerminate();
    }
}
