/*
 * Handles a click on a folder row's more button by popping up the folder menu anchored to that
 * row's button. Menu choices go to MoreMenuListener, which finds the folder through this object's
 * adapter and position.
 */
package app.audio2;

import android.view.View;
import android.widget.PopupMenu;

import max.videoplayer.videoplayer.R;

public class MoreButtonListener implements View.OnClickListener {
    public final ImageGalleryFragment2.FolderAdapter adapter;
    public final ImageGalleryFragment2.FolderAdapter.FolderHolder holder;
    /**
     * The adapter position captured at bind time. Every menu action indexes the fragment's folders
     * with it.
     */
    public final int position;

    public MoreButtonListener(ImageGalleryFragment2.FolderAdapter adapter, ImageGalleryFragment2.FolderAdapter.FolderHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(adapter.gallery.getActivity(), holder.moreButton);
        popupMenu.getMenuInflater().inflate(R.menu.max_hd_menu_folder, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new MoreMenuListener(this));
        popupMenu.show();
    }
}
