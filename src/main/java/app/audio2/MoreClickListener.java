/*
 * Opens a row's popup menu anchored on its more button, using the audio menu resource. Item clicks
 * go to a PopupMenuListener, which reaches the adapter, holder, album art path and bind-time
 * position through this object's fields.
 */
package app.audio2;

import android.view.View;

import max.videoplayer.videoplayer.R;

import androidx.appcompat.widget.PopupMenu;

public class MoreClickListener implements View.OnClickListener {

    public MoreClickListener(AudioListFragment2.AudioAdapter adapter, AudioListFragment2.AudioAdapter.ViewHolder holder, String path, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.path = path;
        this.position = position;
    }

    public final AudioListFragment2.AudioAdapter adapter;
    public final AudioListFragment2.AudioAdapter.ViewHolder holder;
    public final String path;
    public final int position;

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(adapter.getFragment().getActivity(), holder.moreButton);
        popup.getMenuInflater().inflate(R.menu.max_hd_menu_audio,
                popup.getMenu());
        // menu_remove is made visible here whatever visibility the menu resource gives it.
        popup.getMenu()
                .findItem(R.id.menu_remove)
                .setVisible(true);
        popup.setOnMenuItemClickListener(new PopupMenuListener(this));
        popup.show();
    }

}
