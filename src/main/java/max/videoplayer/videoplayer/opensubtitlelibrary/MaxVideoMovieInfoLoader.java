package max.videoplayer.videoplayer.opensubtitlelibrary;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database.MaxVideoDatabaseFacade;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database.MaxVideoMovieInfoDb;

public class MaxVideoMovieInfoLoader
        extends o1.a {
    public final String filePath;
    public MaxVideoMovieInfoDb movieInfo;

    public MaxVideoMovieInfoLoader(String filePath, Context context) {
        super(context);
        this.filePath = filePath;
    }

    @Override
    public void a(Object result) {
        // Keeps the result so a later f() can deliver it without recomputing. It goes to super
        // only when d_4 is set.
        movieInfo = (MaxVideoMovieInfoDb) result;
        if (d_4) {
            super.a(movieInfo);
        }
    }

    @Override
    public Object k() {
        MaxVideoMovieInfoDb info = null;
        try {
            MaxVideoDatabaseFacade facade = new MaxVideoDatabaseFacade();
            String hash = MaxVideoHashCalculator.computeHash(filePath);
            // computeHash may return null, which is passed on as the lookup key.
            info = facade.getMovieInfo(hash);
        } catch (IOException e) {
            Log.e(MaxVideoMovieInfoLoader.class.getSimpleName(), e.getMessage(), e);
        }
        return info;
    }

    @Override
    public void e() {
        // Dropping the cached result makes the next f() call d() again.
        if (movieInfo != null) {
            movieInfo = null;
        }
    }

    @Override
    public void f() {
        if (movieInfo != null) {
            movieInfo = movieInfo;
            if (d_4) {
                super.a(movieInfo);
            }
        } else {
            d();
        }
    }
}
