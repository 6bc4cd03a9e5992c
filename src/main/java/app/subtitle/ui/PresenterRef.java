/*
 * Wraps a download-subtitle presenter so it can be passed where a DownloadCancelHost is expected;
 * it declares no methods itself.
 */
package app.subtitle.ui;

import app.dialogs.DownloadCancelDialog.DownloadCancelHost;

import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.MaxVideoDownloadSubtitlePresenter;

public class PresenterRef implements DownloadCancelHost {

    public final MaxVideoDownloadSubtitlePresenter presenter;

    public PresenterRef(MaxVideoDownloadSubtitlePresenter presenter) {
        this.presenter = presenter;
    }
    
}
