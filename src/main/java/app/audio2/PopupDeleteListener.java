/*
 * Handles the confirmation dialog opened from a row's popup delete item. On confirm it calls
 * toggleFavorite for the song at the bind-time position. When that returns false, it also removes
 * the song's path from the favorites store. It then reloads the list and dismisses the dialog.
 * Cancel only dismisses.
 */
package app.audio2;

import android.app.Dialog;
import android.view.View;

import app.dialogs.DeleteConfirmDialog;

public class PopupDeleteListener implements DeleteConfirmDialog.DeleteDialogListener {

    public final PopupMenuListener popupListener;

    public PopupDeleteListener(PopupMenuListener popupListener) {
        this.popupListener = popupListener;
    }

    @Override
    public void onDelete(View v, Dialog dialog) {
        if (!popupListener.moreClick.adapter
                .getFragment().favoritesStore.toggleFavorite(popupListener.moreClick.adapter
                        .getFragment().songs.get(popupListener.moreClick.position))) {
            popupListener.moreClick.adapter
                    .getFragment().favoritesStore.removeFavorite(popupListener.moreClick.adapter
                            .getFragment().songs.get(popupListener.moreClick.position).path);
        }
        popupListener.moreClick.adapter
                .getFragment().refreshList();
        dialog.dismiss();
    }

    @Override
    public void onCancel(View v, Dialog dialog) {
        dialog.dismiss();
    }
}
