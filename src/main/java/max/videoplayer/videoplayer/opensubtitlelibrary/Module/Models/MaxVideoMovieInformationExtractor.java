package max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models;

import java.util.List;

import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database.MaxVideoDatabaseReader;

public class MaxVideoMovieInformationExtractor {
    public final String filePath;
    public int subtitleCount;
    public final MaxVideoDatabaseReader databaseReader;
    public List<MaxVideoDbSubtitle> subtitles;

    /**
     * subtitleCount starts at 0 and subtitles at null until someone assigns them.
     */
    public MaxVideoMovieInformationExtractor(MaxVideoDatabaseReader databaseReader, String filePath) {
        this.databaseReader = databaseReader;
        this.filePath = filePath;
    }
}
