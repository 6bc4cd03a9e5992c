/*
 * Runs deleteSelected on the StatusFragment2 given to its constructor when the dialog button it is
 * attached to is clicked; confirmDelete attaches it to the positive button.
 */
package app.status;

import android.content.DialogInterface;

public class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    public final StatusFragment2 fragment;

    public DeleteConfirmListener2(StatusFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.deleteSelected();
    }
}
