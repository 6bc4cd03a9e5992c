/*
 * Builds a full-width dialog from the hide layout and routes its two buttons to onDelete and
 * onCancel. Each call passes the button and the dialog, so the listener decides whether to close
 * it.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import max.videoplayer.videoplayer.R;
import app.util.ViewUtils;

/**
 * A two-button prompt that leaves the outcome to the listener. Neither button dismisses the dialog
 * itself unless no listener is set.
 */
@SuppressLint("ValidFragment")
public class HideOptionsDialog extends androidx.fragment.app.DialogFragment
{

    public Button deleteButton;
    public Button cancelButton;
    public Dialog dialog;
    /**
     * Looked up in onCreateDialog but given no text here. They show the layout's own text unless
     * callers set it through these fields after the dialog is created.
     */
    public TextView subtextView,titleView;
    public HideOptionsListener listener;

    public interface HideOptionsListener
    {
        void onDelete(View view,Dialog dialog);

        void onCancel(View view,Dialog dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        dialog = super.onCreateDialog(savedInstanceState);
        ViewUtils.setWindowBackground(0,dialog.getWindow());
        dialog.setContentView(R.layout.max_hd_dialog_hide);
        // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
        dialog.getWindow().setLayout(-1,-2);

        titleView = dialog.findViewById(R.id.tv_title);
        subtextView = dialog.findViewById(R.id.tv_subtext);
        deleteButton = dialog.findViewById(R.id.btn_delete);
        cancelButton = dialog.findViewById(R.id.btn_cancle);

        deleteButton.setOnClickListener(new View.OnClickListener(){

            @Override public void onClick(View view) {
                // The button field is passed rather than the view argument; both refer to the same
                // clicked button.
                if (listener == null)
                    dialog.dismiss();
                else
                    listener.onDelete(deleteButton,dialog);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view)
            {
                if (listener == null)
                    dialog.dismiss();
                else
                    listener.onCancel(cancelButton,dialog);
            }
        });


        return dialog;
    }

    /**
     * Leaves listener null, so either button then only dismisses the dialog.
     */
    public HideOptionsDialog()
    {
    }

    @SuppressLint("ValidFragment")
    public HideOptionsDialog(HideOptionsListener listener)
    {
        this.listener = listener;
    }
}
