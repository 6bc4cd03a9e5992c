/*
 * Click listener for a row's more button, which opens the audio popup menu anchored on that
 * button. It stores the adapter, the view holder and the row position. The MenuItemClickListener
 * created on each click uses them to find the song and the activity.
 */
package max.videoplayer.videoplayer.Activity;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import max.videoplayer.videoplayer.R;

public class MoreButtonClickListener implements View.OnClickListener {
    /**
     * Position saved when the row was bound. The menu actions use it as an index into the
     * activity's songs list.
     */
    public final int position;
    public final MaxVideoSearchMusicActivity.AudioAdapter.AudioViewHolder holder;
    /**
     * Audio Player Adapter
     */
    public final MaxVideoSearchMusicActivity.AudioAdapter adapter;

    public MoreButtonClickListener(MaxVideoSearchMusicActivity.AudioAdapter audioAdapter, MaxVideoSearchMusicActivity.AudioAdapter.AudioViewHolder audioViewHolder, int position) {

        this.adapter = audioAdapter;
        this.holder = audioViewHolder;
        this.position = position;
    }
    @Override
    public void onClick(View view) {

        // Anchored on the holder's more button, so the menu appears next to the row that was
        // tapped.
        PopupMenu popup = new PopupMenu(adapter.activity, holder.moreButton);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.max_hd_menu_audio, popup.getMenu());
        // Each click creates a new menu listener, which reads position and adapter from this
        // object.
        popup.setOnMenuItemClickListener(new MenuItemClickListener(this));
        popup.show();
    }
}
