/*
 * Reports a chosen subtitle: run casts the dialog's callback to SubtitleDialogListener and passes
 * it the Dialog and the tapped row's position.
 */
package app.dialogs;

import listener.SubtitleDialogListener;

public class SelectRunnable implements Runnable {
    public final ItemClickListener listener;

    @Override
    public void run() {
        ((SubtitleDialogListener) listener.adapter.dialog.callback).onSubtitleSelected(listener.adapter.dialog.dialog, listener.position);


    }

    public SelectRunnable(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

}
