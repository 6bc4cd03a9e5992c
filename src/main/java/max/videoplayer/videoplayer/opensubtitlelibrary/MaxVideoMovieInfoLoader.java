/*
 * Loader that hashes the video at filePath on a background thread and looks up stored movie info
 * for that hash through MaxVideoDatabaseFacade. The result is cached in movieInfo: onStartLoading
 * delivers a cached value at once and forces a new load only when none exists, and onReset clears
 * the cache.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary;

import android.content.Context;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import java.io.IOException;

import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database.MaxVideoDatabaseFacade;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database.MaxVideoMovieInfoDb;

public class MaxVideoMovieInfoLoader
        extends AsyncTaskLoader {
    public final String filePath;
    public MaxVideoMovieInfoDb movieInfo;

    public MaxVideoMovieInfoLoader(String filePath, Context context) {
        super(context);
        this.filePath = filePath;
    }

    @Override
    public void deliverResult(Object result) {
        // Keeps the result so a later onStartLoading() can deliver it without recomputing. It goes
        // to super only while the loader is started.
        movieInfo = (MaxVideoMovieInfoDb) result;
        if (isStarted()) {
            super.deliverResult(movieInfo);
        }
    }

    @Override
    public Object loadInBackground() {
        // Stays null when hashing throws IOException, and that null is delivered as the result.
        MaxVideoMovieInfoDb info = null;
        try {
            MaxVideoDatabaseFacade facade = new MaxVideoDatabaseFacade();
            // computeHash can also return null, and that value is passed unchanged to
            // getMovieInfo.
            String hash = MaxVideoHashCalculator.computeHash(filePath);
            info = facade.getMovieInfo(hash);
        } catch (IOException e) {
            Log.e(MaxVideoMovieInfoLoader.class.getSimpleName(), e.getMessage(), e);
        }
        return info;
    }

    @Override
    public void onReset() {
        // Dropping the cached result makes the next onStartLoading() call forceLoad() again.
        if (movieInfo != null) {
            movieInfo = null;
        }
    }

    @Override
    public void onStartLoading() {
        // A cached result is delivered directly, with no background work started.
        if (movieInfo != null) {
            movieInfo = movieInfo;
            if (isStarted()) {
                super.deliverResult(movieInfo);
            }
        } else {
            forceLoad();
        }
    }
}
