/*
 * Handles taps on song rows. In selection mode it flips the song's selected flag, and once no song
 * in the folder is selected it ends selection mode through refreshAdapter. Otherwise it plays the
 * song; when AdManager holds an interstitial it shows the ad first and leaves playback to
 * AdCallback.
 */
package app.audio2;

import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import model.SongInfo;

import app.ads.AdManager;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;

import player.PlayerManager;

public class SongClickListener implements View.OnClickListener {
	public final AudioFolderFragment.SongAdapter adapter;
	public final int position;
	public final String artUrl;

	public SongClickListener(AudioFolderFragment.SongAdapter adapter, int position, String artUrl) {
		this.adapter = adapter;
		this.position = position;
		this.artUrl = artUrl;
	}

	@Override
	public void onClick(View view) {
		if (adapter.fragment().selectionMode) {
			boolean checked = adapter.fragment().albums.get(adapter.fragment().selectedAlbumIndex).songs.get(position).selected;
			adapter.fragment().albums.get(adapter.fragment().selectedAlbumIndex).songs.get(position).selected = !checked;
			// counter is the number of selected songs in the current folder. Deselecting the only
			// selected song, for example, gives 0, and selection mode ends.
			int counter = 0;
			for (int song = 0; song < adapter.fragment().albums.get(adapter.fragment().selectedAlbumIndex).songs.size(); song++) {
				try {
					if (adapter.fragment().albums.get(adapter.fragment().selectedAlbumIndex).songs.get(song).selected) {
						counter = counter + 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (counter == 0) {
				adapter.fragment().refreshAdapter();
			}
			adapter.notifyDataSetChanged();
		} else {
			FragmentActivity activity = adapter.fragment().getActivity();
			InterstitialAd interstitialAd = AdManager.interstitialAd;
			// With no ad held, it calls AdManager.loadInterstitial and plays at once.
			if (interstitialAd == null) {
				AdManager.loadInterstitial(activity);

				((MaxVideoMusicTabActivity) adapter.fragment().getActivity()).updateNowPlaying(artUrl,
						adapter.fragment().albums.get(adapter.fragment().selectedAlbumIndex).songs.get(position).title,
						adapter.fragment().albums.get(adapter.fragment().selectedAlbumIndex).songs.get(position).artist);
				SongInfo item = adapter.fragment().albums.get(adapter.fragment().selectedAlbumIndex).songs.get(position);
				if (item != null) {
					if (PlayerManager.getInstance().isCurrentSong(item) && !PlayerManager.getInstance().stopped) {
						PlayerManager.getInstance().togglePlayPause(item);
					} else {
						PlayerManager.getInstance().playList(adapter.fragment().albums.get(adapter.fragment().selectedAlbumIndex).songs, item, 1, -1);
					}
				}
			} else {
				// The callback is set before show, so both a dismissal and a failure to show reach
				// AdCallback, which repeats the play steps for this listener's position.
				interstitialAd.setFullScreenContentCallback(new AdCallback(this, activity));
				interstitialAd.show(activity);
			}
		}
	}
}
