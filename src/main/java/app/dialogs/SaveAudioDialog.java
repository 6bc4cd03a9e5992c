/*
 * Prompts for a file name and saves the selected range of the audio editor's sound file as an .mp3
 * in the Music folder under the app directory. The listener must be a RingdroidEditCallbacks,
 * through which the save handler reaches the editor activity's waveform view, positions, sound
 * file and handler. If an interstitial ad is already loaded, the save is handed to
 * SaveAudioAdCallback with the same dialog and name; otherwise a new ad load is started and the
 * file is written at once, followed by a toast, a media scan and a jump to the creations screen.
 * The "filename" argument is required.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import app.ads.AdManager;
import app.audio.MediaScanCallback;
import app.audio.SaveAudioAdCallback;
import app.audio.UniqueFilenameErrorRunnable;
import max.videoplayer.videoplayer.Activity.MaxVideoMyCreationActivity;
import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.Mp3AudioCutter.MaxVideoRingdroidEditActivity;
import max.videoplayer.videoplayer.Mp3AudioCutter.MaxVideoRingdroidEditActivity.RingdroidEditCallbacks;
import max.videoplayer.videoplayer.R;
import app.util.ViewUtils;

@SuppressLint("ValidFragment")
public class SaveAudioDialog extends DialogFragment {
    public SaveAudioListener listener;
    public Button cancelButton;
    public EditText nameInput;
    public Dialog dialog;
    public Button saveButton;
    public TextView titleView;
    public TextView subtitleView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Starts from the dialog returned by super.onCreateDialog instead of a new Dialog; only its
        // background, content and size are set here.
        dialog = super.onCreateDialog(savedInstanceState);
        ViewUtils.setWindowBackground(0, dialog.getWindow());
        dialog.setContentView(R.layout.max_hd_dialog_trim_audio_save);
        dialog.getWindow().setLayout(-1, -2);
        titleView = dialog.findViewById(R.id.tv_title);
        subtitleView = dialog.findViewById(R.id.tv_subtext);
        saveButton = dialog.findViewById(R.id.btn_save);
        cancelButton = dialog.findViewById(R.id.btn_cancle);

        nameInput = dialog.findViewById(R.id.editText);
        // The arguments Bundle must hold "filename" before the dialog is created, or this line
        // throws.
        nameInput.setText(getArguments().getString("filename"));

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only edits trigger this, so the save button starts in its layout state and is
                // then disabled for empty text and re-enabled for non-empty text.
                if (s.toString().isEmpty()) {
                    saveButton.setEnabled(false);
                } else if (!saveButton.isEnabled()) {
                    saveButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveAudioListener saveListener = listener;
                Dialog saveDialog = dialog;
                // ".mp3" is always appended to whatever was typed: "clip" becomes "clip.mp3".
                String name = nameInput.getText().toString() + ".mp3";
                // The listener must be a RingdroidEditCallbacks; any other type makes this cast
                // throw.
                RingdroidEditCallbacks callbacks = (RingdroidEditCallbacks) saveListener;
                MaxVideoRingdroidEditActivity activity = callbacks.activity;
                InterstitialAd interstitialAd = AdManager.interstitialAd;
                // With no ad ready, a load is started for the next save and this save goes ahead
                // immediately.
                if (interstitialAd == null) {
                    AdManager.loadInterstitial(activity);
                    File musicDir = new File(Application.appDirectory, "Music");
                    // mkdirs also creates any missing parent folders.
                    if (!musicDir.exists()) {
                        musicDir.mkdirs();
                        musicDir.mkdir();
                    }
                    saveDialog.dismiss();
                    // The editor's pixel positions are turned into seconds and then into frame
                    // indexes; writeFile gets the start frame and the frame count, for example
                    // frames 100 to 400 give a count of 300.
                    double startTime = activity.waveformView.pixelsToSeconds(activity.startPosition);
                    double endTime = activity.waveformView.pixelsToSeconds(activity.endPosition);
                    int startFrame = activity.waveformView.secondsToFrames(startTime);
                    int endFrame = activity.waveformView.secondsToFrames(endTime);
                    String outPath = musicDir.getAbsolutePath() + "/" + name;
                    if (outPath == null) {
                        activity.handler.post(new UniqueFilenameErrorRunnable(callbacks));
                    } else {
                        File outFile = new File(outPath);
                        boolean saved = false;
                        try {
                            activity.soundFile.writeFile(outFile, startFrame, endFrame - startFrame);
                            saved = true;
                        } catch (Exception e) {
                            // A partly written file is deleted so a failed save leaves nothing
                            // behind, and the full stack trace is logged.
                            if (outFile.exists()) {
                                outFile.delete();
                            }
                            StringWriter writer = new StringWriter();
                            e.printStackTrace(new PrintWriter(writer));
                            Log.e("Ringdroid", "Error: Failed to create " + outPath);
                            Log.e("Ringdroid", writer.toString());
                        } finally {
                            // saved is set only after writeFile returns, so the finally block
                            // picks the success path only when the whole range was written.
                            if (saved) {
                                Toast.makeText(activity.getApplicationContext(), "Save Sucessfully (" + outPath + ")",
                                        Toast.LENGTH_SHORT).show();
                                // The media scan makes the new file visible to other apps;
                                // MediaScanCallback receives the callbacks object when the scan
                                // ends.
                                MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{outPath},
                                        new String[]{"audio/*"}, new MediaScanCallback(callbacks));
                                // fragmentFLAG 1 is passed to the creations screen along with the
                                // start request.
                                activity.startActivity(new Intent(activity.getApplicationContext(),
                                        MaxVideoMyCreationActivity.class).putExtra("fragmentFLAG", 1));
                            } else {
                                Toast.makeText(activity.getApplicationContext(), "Failed to save (" + outPath + ")",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    // On the ad path the dialog is not dismissed here; SaveAudioAdCallback gets
                    // the dialog and the name to finish the save after the ad.
                    interstitialAd.setFullScreenContentCallback(new SaveAudioAdCallback(callbacks, activity, saveDialog, name));
                    interstitialAd.show(activity);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((RingdroidEditCallbacks) listener == null) {
                    throw null;
                }
                dialog.dismiss();
            }
        });

        return dialog;
    }

    public SaveAudioDialog() {
    }

    public SaveAudioDialog(SaveAudioListener listener) {
        this.listener = listener;
    }

    /**
     * Declares no methods; the button handlers cast an implementation to RingdroidEditCallbacks.
     */
    public interface SaveAudioListener {
    }
}
