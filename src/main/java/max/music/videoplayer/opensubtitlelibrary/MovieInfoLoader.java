/*
 * Looks up stored information for a movie file in k(): it hashes the file with HashCalculator and
 * asks DatabaseFacade for the matching MovieInfoDb, giving null when reading fails. b caches each
 * result and forwards it to super.b only while the inherited flag d_4 is set. f delivers a cached
 * result the same way, or calls d() when none exists, and e drops the cache.
 */
package max.music.videoplayer.opensubtitlelibrary;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database.DatabaseFacade;
import max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database.MovieInfoDb;

public class MovieInfoLoader extends k1.a {
    // Logging identifier.
    private final static String logTag = "MovieInfoLoader";

    // Stores movie information.
    public MovieInfoDb movieInfo;

    // File path of the movie.
    public final String filePath;

    // Creates a new instance and uses the given context.
    public MovieInfoLoader(String filePath, Context context) {
        super(context);
        this.filePath = filePath;
    }

    @Override
    public void b(Object data) {
        // Cached even when not forwarded, so f can deliver it later.
        movieInfo = (MovieInfoDb) data;
        if (d_4) {
            super.b(movieInfo);
        }
    }

    @Override
    public void f() {
        if (movieInfo != null) {
            MovieInfoDb oldMovie = movieInfo;
            movieInfo = oldMovie;
            if (d_4) {
                super.b(movieInfo);
            }
        } else {
            d();
        }
    }

    @Override
    public Object k() {
        MovieInfoDb result = null;
        try {
            String movieHash = HashCalculator.computeHash(filePath);
            result = new DatabaseFacade().getMovieInfo(movieHash);
        } catch (IOException ex) {
            Log.e(logTag, ex.getMessage(), ex);
        }
        return result;
    }

    @Override
    public void e() {
        if (movieInfo != null) {
            movieInfo = null;
        }
    }
}
