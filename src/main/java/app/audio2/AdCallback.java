/*
 * Finishes a song tap that SongClickListener deferred while an interstitial ad was showing.
 * Whether the ad is dismissed or fails to show, it calls AdManager.loadInterstitial and passes the
 * song's art URL, title and artist to the host activity's updateNowPlaying. It then toggles or
 * starts playback. The song is looked up again when the ad closes, using the listener's adapter
 * and position. The lookup therefore uses the fragment's albums and selectedAlbumIndex as they are
 * at that moment, not as they were at the tap.
 */
package app.audio2;

import android.app.Activity;

import model.SongInfo;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.ads.AdManager;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;

import player.PlayerManager;

public class AdCallback extends FullScreenContentCallback {
	public final SongClickListener listener;
	public final Activity activity;

	public AdCallback(SongClickListener listener, Activity activity) {
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public void onAdDismissedFullScreenContent() {
		super.onAdDismissedFullScreenContent();
		// The cast below requires the fragment's host to be MaxVideoMusicTabActivity; any other
		// host throws ClassCastException here.
		AdManager.loadInterstitial(activity);
		((MaxVideoMusicTabActivity) listener.adapter.fragment().getActivity()).updateNowPlaying(listener.artUrl,
				listener.adapter.fragment().albums.get(listener.adapter.fragment().selectedAlbumIndex).songs.get(listener.position).title,
				listener.adapter.fragment().albums.get(listener.adapter.fragment().selectedAlbumIndex).songs.get(listener.position).artist);
		SongInfo item = listener.adapter.fragment().albums.get(listener.adapter.fragment().selectedAlbumIndex).songs.get(listener.position);
		if (item != null) {
			// A tap on the song that is already current, while the player is not stopped, goes to
			// togglePlayPause. Any other case hands the whole folder's song list to playList with
			// this song as the start.
			if (PlayerManager.getInstance().isCurrentSong(item) && !PlayerManager.getInstance().stopped) {
				PlayerManager.getInstance().togglePlayPause(item);
			} else {
				PlayerManager.getInstance().playList(listener.adapter.fragment().albums.get(listener.adapter.fragment().selectedAlbumIndex).songs, item, 1, -1);
			}
		}
	}

	@Override
	public void onAdFailedToShowFullScreenContent(AdError adError) {
		super.onAdFailedToShowFullScreenContent(adError);
		// This repeats the dismissed path, so a failed ad still plays the tapped song instead of
		// dropping the tap.
		AdManager.loadInterstitial(activity);
		((MaxVideoMusicTabActivity) listener.adapter.fragment().getActivity()).updateNowPlaying(listener.artUrl,
				listener.adapter.fragment().albums.get(listener.adapter.fragment().selectedAlbumIndex).songs.get(listener.position).title,
				listener.adapter.fragment().albums.get(listener.adapter.fragment().selectedAlbumIndex).songs.get(listener.position).artist);
		SongInfo item = listener.adapter.fragment().albums.get(listener.adapter.fragment().selectedAlbumIndex).songs.get(listener.position);
		if (item != null) {
			if (PlayerManager.getInstance().isCurrentSong(item) && !PlayerManager.getInstance().stopped) {
				PlayerManager.getInstance().togglePlayPause(item);
			} else {
				PlayerManager.getInstance().playList(listener.adapter.fragment().albums.get(listener.adapter.fragment().selectedAlbumIndex).songs, item, 1, -1);
			}
		}
	}
}
