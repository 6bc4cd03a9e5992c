/*
 * Shows a dialog where the user picks one of four fixed recovery questions and types an answer,
 * then stores both for PIN recovery. The Done button is enabled only while the answer is longer
 * than three characters. Pressing it writes the question index, the answer and a true setpassword
 * flag into the private ForgetPin preferences, then dismisses the dialog.
 */
package app.dialogs;

import android.content.Context;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.util.ViewUtils;

import androidx.fragment.app.DialogFragment;

import max.videoplayer.videoplayer.R;

import org.angmarch.views.NiceSpinner;

public class CreateForgetPinDialog extends DialogFragment {

    public EditText mGetAnswer;
    public Button mDoAction;
    public Dialog mDialog;

    public interface PinDialogHost {
    }

    public CreateForgetPinDialog() {
    }

    public CreateForgetPinDialog(PinDialogHost listener) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = super.onCreateDialog(savedInstanceState);
        ViewUtils.setWindowBackground(0, mDialog.getWindow());
        mDialog.setContentView(R.layout.max_hd_dialog_createforgetpin);
        // Full width (MATCH_PARENT, -1) and height wrapping the content (WRAP_CONTENT, -2).
        mDialog.getWindow().setLayout(-1, -2);
        // The saved value is the position in this list, so reordering or inserting questions
        // changes what stored indices mean; for example, index 2 currently means the favorite
        // movie question.
        List<String> dataset = new ArrayList<>();
        dataset.add("Whats your father name ?");
        dataset.add("Whats your mother name ?");
        dataset.add("Whats your favorite movie ?");
        dataset.add("Whats your dream job ?");
        final NiceSpinner niceSpinner = (NiceSpinner) mDialog.findViewById(R.id.nice_spinner);
        niceSpinner.attachDataSource(new LinkedList<>(dataset));
        mGetAnswer = (EditText) mDialog.findViewById(R.id.get_security_key);
        mDoAction = (Button) mDialog.findViewById(R.id.done);
        mGetAnswer.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Four or more characters enable Done: "abcd" (length 4) enables it, while
                // deleting back to "abc" disables it again.
                if (s.toString().length() > 3) {
                    CreateForgetPinDialog.this.mDoAction.setEnabled(true);
                } else {
                    CreateForgetPinDialog.this.mDoAction.setEnabled(false);
                }
            }
        });
        mDoAction.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SharedPreferences.Editor mPreferences = CreateForgetPinDialog.this.getActivity().getSharedPreferences("ForgetPin", Context.MODE_PRIVATE).edit();
                mPreferences.putInt("recoveryQuetion", niceSpinner.getSelectedIndex());
                mPreferences.putString("setAns", CreateForgetPinDialog.this.mGetAnswer.getText().toString());
                mPreferences.putBoolean("setpassword", true);
                // commit writes synchronously, so the values are stored before the dialog closes.
                mPreferences.commit();
                CreateForgetPinDialog.this.mDialog.dismiss();
            }
        });
        return mDialog;
    }
}
