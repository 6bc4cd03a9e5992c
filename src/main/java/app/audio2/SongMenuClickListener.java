/*
 * Opens the song row's popup menu, anchored on the row's more button. A new MenuItemHandler gets
 * this listener, so menu actions use its adapter, position and art URL.
 */
package app.audio2;

import androidx.appcompat.widget.PopupMenu;
import android.view.View;

import max.videoplayer.videoplayer.R;

public class SongMenuClickListener implements View.OnClickListener {
	public final AudioFolderFragment.SongAdapter adapter;
	public final AudioFolderFragment.SongAdapter.SongViewHolder holder;
	public final String artUrl;
	public final int position;

	public SongMenuClickListener(AudioFolderFragment.SongAdapter adapter, AudioFolderFragment.SongAdapter.SongViewHolder holder, String artUrl, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.artUrl = artUrl;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// A new PopupMenu and a new handler are built on each click.
		PopupMenu popup = new PopupMenu(adapter.fragment().getActivity(), holder.moreButton);
		popup.getMenuInflater().inflate(R.menu.max_hd_menu_audio, popup.getMenu());
		popup.setOnMenuItemClickListener(new MenuItemHandler(this));
		popup.show();
	}
}
