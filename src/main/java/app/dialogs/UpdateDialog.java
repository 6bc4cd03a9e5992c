/*
 * Shows an update prompt whose body text comes from Application.adConfig.message, with cancel,
 * don't-show and update buttons. Each button hands the Dialog to the matching UpdateListener
 * method and leaves closing it to the listener. With no listener, each button simply dismisses.
 * Unlike the other dialogs here, it extends the framework android.app.DialogFragment.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.R;

@SuppressLint("ValidFragment")
public class UpdateDialog extends DialogFragment {
   public Dialog dialog;
   public UpdateListener listener;

    public UpdateDialog() {
    }

    public UpdateDialog(UpdateListener updateListener) {
        listener = updateListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the dialog made by the base class instead of building a new one.
        dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before setContentView, or the window throws an
        // AndroidRuntimeException.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialog.setContentView(R.layout.max_hd_dialog_update);
        // Full screen width, with height wrapped to the content.
        dialog.getWindow().setLayout(-1, -2);


        TextView dontShow = dialog.findViewById(R.id.tv_dontshow);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView update = dialog.findViewById(R.id.tv_update);
        TextView sub = dialog.findViewById(R.id.tv_subtext);
        // Application.adConfig must already be set; the message is read once, when the dialog is
        // built.
        sub.setText(Application.adConfig.message);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same null check guards all three buttons, so the default constructor gives a
                // prompt that only closes.
                if (listener == null) {
                    dialog.dismiss();
                    return;
                }
                listener.onCancelClicked(dialog);
            }
        });

        dontShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) {
                    dialog.dismiss();
                    return;
                }
                listener.onDontShowClicked(dialog);
            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) {
                    dialog.dismiss();
                    return;
                }
                listener.onUpdateClicked(dialog);
            }
        });


        return dialog;
    }

    public interface UpdateListener {

        void onCancelClicked(Dialog dialog2);

        void onDontShowClicked(Dialog dialog2);

        void onUpdateClicked(Dialog dialog2);
    }
}
