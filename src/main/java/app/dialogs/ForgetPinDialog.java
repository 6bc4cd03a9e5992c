/*
 * Asks the stored recovery question and checks the typed answer against the stored one.
 * onCreateDialog reads the question index and answer from the "ForgetPin" preferences and shows
 * the matching question. It enables Done only once more than three characters are typed, and on
 * Done reports the comparison to ForgetPinListener. The dialog stays open unless no listener is
 * set or Cancel is pressed.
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
import android.widget.TextView;

import java.util.ArrayList;

import max.videoplayer.videoplayer.R;
import app.util.ViewUtils;

public class ForgetPinDialog extends androidx.fragment.app.DialogFragment
{
    public TextView questionText;
    public EditText pinInput;
    public Button doneButton;
    public Button cancelButton;
    public Dialog dialog;
    public ForgetPinListener listener;

    public ForgetPinDialog()
    {
    }

    /**
     * The no-argument constructor leaves listener null, and then Done only dismisses.
     */
    public ForgetPinDialog(ForgetPinListener listener)
    {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        dialog = super.onCreateDialog(savedInstanceState);
        ViewUtils.setWindowBackground(0,dialog.getWindow());
        dialog.setContentView(R.layout.max_hd_dialog_forgetpassword);
        dialog.getWindow().setLayout(-1,-1);

        SharedPreferences pref = getActivity().getSharedPreferences("ForgetPin",Context.MODE_PRIVATE);
        // The index must be 0 to 3 to match the four questions built below. Any other stored value
        // makes questions.get throw.
        int q = pref.getInt("recoveryQuetion",0);
        String answer = pref.getString("setAns","");


        ArrayList<String> questions = new ArrayList<>();
        questions.add("Whats your father name ?");
        questions.add("Whats your mother name ?");
        questions.add("Whats your favorite movie ?");
        questions.add("Whats your dream job ?");

        pinInput = dialog.findViewById(R.id.get_security_key);
        questionText = dialog.findViewById(R.id.tv);
        doneButton = dialog.findViewById(R.id.done);
        cancelButton= dialog.findViewById(R.id.cancel);

        // The question is picked by its stored position, so the order of the four adds must not
        // change.
        questionText.setText(questions.get(q));

        pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every edit, so deleting back to three characters disables Done again.
                if(s.toString().length() > 3)
                    doneButton.setEnabled(true);
                else
                    doneButton.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // The comparison ignores case but does not trim, so trailing spaces make a match
                // fail. The answer is read once when the dialog is built, so later preference
                // changes are not seen.
                if (listener == null)
                    dialog.dismiss();
                else if (answer.toString().equalsIgnoreCase(pinInput.getText().toString()))
                    listener.onAnswerChecked(dialog, true);
                else
                    listener.onAnswerChecked(dialog,false);
            }});

        // Cancel always dismisses without calling the listener.
        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View view) {
                dialog.dismiss();
            }
        });


        return dialog;
    }


    public interface ForgetPinListener
    {
        /** Receives the dialog and whether the typed answer matched the stored one. */
        void onAnswerChecked(Dialog dialog, boolean correct);
    }
}
