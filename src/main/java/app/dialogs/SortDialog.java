/*
 * Lets the user pick a sort key (name, date or size) and a direction, then saves a single code
 * from 0 to 5 through Application.setSortOrder. Codes come in pairs: 0/1 for name, 2/3 for date
 * and 4/5 for size. Even codes show the asc row highlighted and odd codes show the dese row
 * highlighted. onCreateDialog restores the highlight from the saved code, and onClick updates
 * sortMode and ascending as rows are tapped. Apply reconciles the two into the stored code before
 * handing the dialog to the SortCallback.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.R;

public class SortDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Only constants 0 to 5 are assigned here; first-row taps always set the odd member of a pair,
     * and the direction logic moves it to the even one when needed.
     */
    public int sortMode = 0;
    /**
     * Text color for unselected rows, read once in onCreateDialog before any reset method runs.
     */
    public int uncheckColor;
    /**
     * True while the dese row is highlighted and false while the asc row is; Apply uses it to
     * choose between the two codes of a pair.
     */
    public boolean ascending = true;
    public RelativeLayout nameLayout, dateLayout, sizeLayout, ascLayout, deseLayout;
    public TextView nameText, dateText, sizeText, ascText, deseText;
    public Dialog dialog;
    public SortCallback callback;

    /**
     * Leaves callback null, so Apply saves the order and dismisses the dialog itself.
     */
    public SortDialog() {
    }

    public SortDialog(SortCallback callback2) {
        callback = callback2;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.max_hd_dialog_sorting1);
        dialog.getWindow().setLayout(-1, -2);
        // Resolved before the view lookups because the reset methods below use it.
        uncheckColor = getResources().getColor(R.color.radiobtn_uncheck_text);
        nameLayout = dialog.findViewById(R.id.rl_bg_name);


        dateLayout = dialog.findViewById(R.id.rl_bg_date);
        sizeLayout = dialog.findViewById(R.id.rl_bg_size);


        ascLayout = dialog.findViewById(R.id.rl_bg_asce);

        deseLayout = dialog.findViewById(R.id.rl_bg_dese);


        nameText = dialog.findViewById(R.id.tv_name);

        dateText = dialog.findViewById(R.id.tv_date);

        sizeText = dialog.findViewById(R.id.tv_size);

        ascText = dialog.findViewById(R.id.tv_asce);

        deseText = dialog.findViewById(R.id.tv_dese);


        Button applyBtn = dialog.findViewById(R.id.btn_apply);

        Button cancelBtn = dialog.findViewById(R.id.btn_cancel);


        // Even codes are ascending, odd codes descending
        switch (Application.getSortOrder(getActivity())) {
            // Each case clears both rows and then fills one key and one direction. For a saved
            // code outside 0 to 5 no case matches, so nothing is highlighted and sortMode and
            // ascending keep their current values (0 and true on a fresh instance).
            case 0:
                sortMode = 0;
                // For an even code, the asc row is highlighted and ascending is false, the same
                // pairing that the asc tap sets in onClick.
                ascending = false;
                resetFirstRow();
                nameLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_feel);
                nameText.setTextColor(-1);
                resetSecondRow();

                ascLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_feel);
                ascText.setTextColor(-1);
                break;
            case 1:
                sortMode = 1;
                ascending = true;
                resetFirstRow();
                nameLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_feel);
                nameText.setTextColor(-1);
                resetSecondRow();

                deseLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_feel);
                deseText.setTextColor(-1);
                break;
            case 2:
                sortMode = 2;
                ascending = false;
                resetFirstRow();
                dateLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_feel);
                dateText.setTextColor(-1);
                resetSecondRow();

                ascLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_feel);
                ascText.setTextColor(-1);
                break;
            case 3:
                sortMode = 3;
                ascending = true;
                resetFirstRow();
                dateLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_feel);
                dateText.setTextColor(-1);
                resetSecondRow();

                deseLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_feel);
                deseText.setTextColor(-1);
                break;
            case 4:
                sortMode = 4;
                ascending = false;
                resetFirstRow();
                sizeLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_feel);
                sizeText.setTextColor(-1);
                resetSecondRow();

                ascLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_feel);
                ascText.setTextColor(-1);
                break;
            case 5:
                sortMode = 5;
                ascending = true;
                resetFirstRow();
                sizeLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_feel);
                sizeText.setTextColor(-1);
                resetSecondRow();

                deseLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_feel);
                deseText.setTextColor(-1);
                break;
        }


        nameLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        sizeLayout.setOnClickListener(this);
        ascLayout.setOnClickListener(this);
        deseLayout.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        applyBtn.setOnClickListener(this);


        return dialog;
    }

    /**
     * Clears the key row: all three key backgrounds go empty and their texts take uncheckColor,
     * and the caller then fills the chosen one.
     */
    public void resetFirstRow() {
        nameLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_empty);
        dateLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_empty);
        sizeLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_empty);
        nameText.setTextColor(uncheckColor);
        dateText.setTextColor(uncheckColor);
        sizeText.setTextColor(uncheckColor);
    }

    /**
     * Clears the direction row the same way, for the asc and dese rows.
     */
    public void resetSecondRow() {
        ascLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_empty);
        deseLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_empty);
        ascText.setTextColor(uncheckColor);
        deseText.setTextColor(uncheckColor);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_bg_name:
                // Name, date and size taps pick the odd code of their pair and leave ascending
                // alone, so the direction row stays as it was.
                sortMode = 1;
                resetFirstRow();
                nameLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_feel);
                nameText.setTextColor(-1);
                break;
            case R.id.rl_bg_date:
                sortMode = 3;
                resetFirstRow();
                dateLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_feel);
                dateText.setTextColor(-1);
                break;
            case R.id.rl_bg_size:
                sortMode = 5;
                resetFirstRow();
                sizeLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_feel);
                sizeText.setTextColor(-1);
                break;
            case R.id.rl_bg_asce:
                // sortMode is not changed here; Apply lowers an odd code by one because ascending
                // is now false. Example: tap date (3), tap asc, and Apply stores 2.
                ascending = false;
                resetSecondRow();
                ascLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_feel);
                ascText.setTextColor(-1);
                break;
            case R.id.rl_bg_dese:
                // Move an ascending code to its descending counterpart
                switch (sortMode) {
                    // Odd codes match no case and stay unchanged.
                    case 0:
                        sortMode = 1;
                        break;
                    case 2:
                        sortMode = 3;
                        break;
                    case 4:
                        sortMode = 5;
                        break;
                }
                // Setting ascending to true makes Apply keep the odd code. Example: saved 4 (size,
                // asc), tap dese to get 5, and Apply stores 5.
                ascending = true;
                resetSecondRow();
                deseLayout.setBackgroundResource(R.drawable.ic_max_hd_radiobutton_feel);
                deseText.setTextColor(-1);
                break;
            case R.id.btn_cancel:
                // Cancel saves nothing, so the stored order stays as it was.
                dialog.dismiss();
                break;
            case R.id.btn_apply:
                // The ascending code is one below the descending one
                if (!ascending && sortMode % 2 != 0) {
                    // Example: name is tapped (1) while the asc row is still highlighted from a
                    // saved 0, so ascending is false and 1 becomes 0.
                    sortMode -= 1;
                }

                // The code is saved before the callback runs.
                Application.setSortOrder(getActivity(), sortMode);

                System.out.println("Sortby Type  ==== >>>> " + sortMode);
                // With a callback, closing the dialog is left to onSortApplied; without one, the
                // dialog dismisses itself.
                if (callback != null) {
                    callback.onSortApplied(dialog);
                } else {
                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * Receives the dialog after the new order has been saved.
     */
    public interface SortCallback {
        void onSortApplied(Dialog dialog2);
    }
}
