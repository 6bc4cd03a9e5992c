/*
 * Applies a chosen audio language after LanguageClickListener's delay. It maps the row position
 * through the activity's audioTrackIndexes to a player track index and selects that track. It then
 * saves the position under the video's file name and dismisses the dialog.
 */
package app.dialogs;

import java.io.File;

import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomableVideoPlayer;

import listener.ActivityCallback;

public class LanguageSelectRunnable implements Runnable
{
    public final LanguageClickListener clickListener;

    public LanguageSelectRunnable(LanguageClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void run()
    {
        AudioLanguageDialog audioDialog = clickListener.adapter.audioDialog;
        // The dialog must have been built with an ActivityCallback as its listener. This cast sits
        // outside the try blocks, so any other listener type throws.
        ActivityCallback callback = (ActivityCallback) audioDialog.listener;
        int position = clickListener.position;
        try
        {
            MaxVideoZoomableVideoPlayer player = callback.activity.player;
            int trackIndex = callback.activity.audioTrackIndexes.get(position);
            try
            {
                player.selectedAudioTrack = position;
                MaxVideoZoomableVideoPlayer.mediaPlayer.selectTrack(trackIndex);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // remember the chosen track for this video
        Application.setLanguage(callback.activity, new File(callback.activity.moviePath).getName(), position);
        // Reached even when track lookup or selection threw, since both catch blocks only print.
        // The saved value is the row position, not trackIndex.
        audioDialog.dialog.dismiss();
    }
}
