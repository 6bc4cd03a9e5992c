package tasks;

import android.os.AsyncTask;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import max.videoplayer.videoplayer.opensubtitlelibrary.Models.UserResult.Subtitle;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.MaxVideoDbSubtitle;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.MaxVideoDownloadSubtitlePresenter;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database.MaxVideoDatabaseFacade;

/**
 * Marks the found subtitles that were saved before: reads the movie's stored subtitles from the
 * database in the background, then flags each search result whose server id has a stored row as
 * downloaded, under the saved file's name, and refreshes the list.
 */
public class MaxVideoSaveDownloadedSubtitleAsync extends AsyncTask<Void, Void, List<MaxVideoDbSubtitle>> {
    public final MaxVideoDownloadSubtitlePresenter presenter;
    public final List<Subtitle> subtitles;
    public final String movieHash;

    /**
     * @param presenter the screen's presenter, whose list is refreshed
     * @param subtitles the search results to mark
     * @param movieHash the hash of the movie they were searched for
     */
    public MaxVideoSaveDownloadedSubtitleAsync(MaxVideoDownloadSubtitlePresenter presenter, List<Subtitle> subtitles, String movieHash) {
        this.presenter = presenter;
        this.subtitles = subtitles;
        this.movieHash = movieHash;
    }

    @Override
    protected List<MaxVideoDbSubtitle> doInBackground(Void... voids) {
        return new MaxVideoDatabaseFacade().getMovieInfo(movieHash).subtitles;
    }

    @Override
    protected void onPostExecute(List<MaxVideoDbSubtitle> stored) {
        for (Subtitle subtitle : subtitles) {
            for (MaxVideoDbSubtitle row : stored) {
                // The reader puts the saved file name in downloadLink.
                if (row.subtitleId != null && row.subtitleId.equals(subtitle.subtitleId)) {
                    subtitle.setDownloaded(true);
                    subtitle.setFileFormat(row.downloadLink);
                }
            }
        }
        RecyclerView.Adapter adapter = presenter.getSubtitleAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
