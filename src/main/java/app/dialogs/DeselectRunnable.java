/*
 * Reports a cleared subtitle choice: run casts the dialog's callback to SubtitleDialogListener and
 * passes it the Dialog with index -1.
 */
package app.dialogs;

import listener.SubtitleDialogListener;

public class DeselectRunnable implements Runnable {
    public final ItemClickListener listener;

    @Override
    public void run() {
        ((SubtitleDialogListener) listener.adapter.dialog.callback).onSubtitleSelected(listener.adapter.dialog.dialog, -1);
    }

    public DeselectRunnable(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

}
