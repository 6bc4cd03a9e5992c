/*
 * Positive-button handler for the delete dialog: a click calls the owning fragment's
 * deleteSelected, whatever which holds.
 */
package app.status;

import android.content.DialogInterface;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final StatusFragment owner;

    public DeleteConfirmListener(StatusFragment statusFragment) {
        owner = statusFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.deleteSelected();
    }
}
