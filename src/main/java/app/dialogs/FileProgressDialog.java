/*
 * Shows a full-screen, non-cancelable progress dialog for a file operation and lets the caller
 * push updates into it. onCreateDialog builds the window and picks which of three animations is
 * visible from the "type" argument. It also stores the text views and progress bar in public
 * fields. updateProgress and showComplete write only to those fields, so they take effect only
 * after onCreateDialog has run; before that, the NullPointerException is caught and printed. The
 * dialog never closes itself, so the caller must dismiss it.
 */
package app.dialogs;

import androidx.fragment.app.DialogFragment;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

@SuppressLint("ValidFragment")
public class FileProgressDialog extends DialogFragment {

    public Dialog dialog;
    public LottieAnimationView deleteAnim;
    public LottieAnimationView lockAnim;
    public LottieAnimationView copyMoveAnim;
    public ProgressBar progressBar;
    public TextView titleView;
    public TextView subtitleView;
    public TextView countView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(max.videoplayer.videoplayer.R.layout.max_hd_dialog_progress);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Starting from the window's current attributes keeps every setting except width and
        // height, which are then overridden.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = -1;
        params.height = -1;
        dialog.getWindow().setAttributes(params);
        deleteAnim = dialog.findViewById(max.videoplayer.videoplayer.R.id.lottie_delete);
        lockAnim = dialog.findViewById(max.videoplayer.videoplayer.R.id.lottie_lock);
        copyMoveAnim = dialog.findViewById(max.videoplayer.videoplayer.R.id.lottie_copymove);
        // getArguments() must be non-null or this throws. A missing "type" reads as 0, which hides
        // all three animations. Types 2 and 3 both show the copy/move animation, and any value
        // outside 0–4 leaves each animation as the layout declares it.
        int operationType = getArguments().getInt("type", 0);
        if (operationType == 0) {
            deleteAnim.setVisibility(View.GONE);
            lockAnim.setVisibility(View.GONE);
            copyMoveAnim.setVisibility(View.GONE);
        } else if (operationType == 1) {
            deleteAnim.setVisibility(View.VISIBLE);
            lockAnim.setVisibility(View.GONE);
            copyMoveAnim.setVisibility(View.GONE);

        } else if (operationType == 2) {
            deleteAnim.setVisibility(View.GONE);
            lockAnim.setVisibility(View.GONE);
            copyMoveAnim.setVisibility(View.VISIBLE);
        } else if (operationType == 3) {
            deleteAnim.setVisibility(View.GONE);
            lockAnim.setVisibility(View.GONE);
            copyMoveAnim.setVisibility(View.VISIBLE);
        } else if (operationType == 4) {
            deleteAnim.setVisibility(View.GONE);
            lockAnim.setVisibility(View.VISIBLE);
            copyMoveAnim.setVisibility(View.GONE);
        }

        titleView = dialog.findViewById(max.videoplayer.videoplayer.R.id.tv_title);
        subtitleView = dialog.findViewById(max.videoplayer.videoplayer.R.id.tv_subtitle);
        countView = dialog.findViewById(max.videoplayer.videoplayer.R.id.tv_count);
        progressBar = dialog.findViewById(max.videoplayer.videoplayer.R.id.progressbar);
        titleView.findViewById(max.videoplayer.videoplayer.R.id.tv_title);
        subtitleView.findViewById(max.videoplayer.videoplayer.R.id.tv_subtitle);
        countView.findViewById(max.videoplayer.videoplayer.R.id.tv_count);
        progressBar.findViewById(max.videoplayer.videoplayer.R.id.progressbar);
        // Back presses and outside touches cannot close the dialog, so it stays until code
        // dismisses it.
        dialog.setCancelable(false);


        return dialog;
    }

    /**
     * Arguments are used by position, not by name: percentage is the item count shown in the title
     * and after the slash, total sets both the bar and the percent label, and completed is the
     * count before the slash. For example, updateProgress(3, 60, 5, 1) gives "Copy 5 items", bar
     * 60, "60%" and "3/5". Type 3 has no branch, so it changes nothing.
     */
    public void updateProgress(int completed, int total, int percentage, int type) {

        // Each try block prints and swallows its exceptions, so a failed update leaves the earlier
        // text in place and never reaches the caller.
        try {
            if (type == 0) {
                titleView.setText("Deleting " + percentage + " items");
                progressBar.setProgress(total);
                subtitleView.setText(total + "%");
                countView.setText(completed + "/" + percentage);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (type == 1) {

                titleView.setText("Copy " + percentage + " items");
                progressBar.setProgress(total);
                subtitleView.setText(total + "%");
                countView.setText(completed + "/" + percentage);
            } else if (type == 2) {
                titleView.setText("Move " + percentage + " items");
                progressBar.setProgress(total);
                subtitleView.setText(total + "%");
                countView.setText(completed + "/" + percentage);
            } else if (type == 4) {
                titleView.setText("Hide " + percentage + " items");
                progressBar.setProgress(total);
                subtitleView.setText(total + "%");
                countView.setText(completed + "/" + percentage);
            } else if (type == 5) {

                titleView.setText("Rename 1 items");
                // Here the bar is percentage * 100 / completed in integer math, so (4, x, 1, 5)
                // shows 25 and "25%". A completed of 0 throws ArithmeticException after the title
                // is set, so the bar and the labels keep their old values.
                progressBar.setProgress(percentage * 100 / completed);
                subtitleView.setText((percentage * 100 / completed) + "%");
                countView.setText("0/1");
            } else if (type == 6) {

                titleView.setText("Recover " + percentage + " items");
                progressBar.setProgress(total);
                subtitleView.setText(total + "%");
                countView.setText(completed + "/" + percentage);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills in the final state but leaves the dialog open, and clears the count text instead of
     * showing a final tally.
     */
    public void showComplete() {
        try {

            titleView.setText("Complete");
            progressBar.setProgress(100);
            subtitleView.setText("100%");
            countView.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
