/*
 * Dialog fragment showing a single-choice list of audio channel labels taken from its arguments,
 * reporting the chosen channel's track index to a listener. The caller puts audioChannels and
 * optionally currentChannel into the arguments, and may assign listener beforehand. Picking a row
 * or pressing Cancel dismisses the dialog.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import max.videoplayer.videoplayer.R;

public class MaxVideoAudioChannelsDialog
        extends DialogFragment {
    public ArrayList<MaxVideoAudioChannel> channels;
    public AudioChannelsDialogEvents listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Expects a parcelable list under audioChannels. currentChannel reads as 0 when absent.
        // With no listener set, the host activity receives the selection.
        if (listener == null) {
            // The host activity must implement AudioChannelsDialogEvents, or this cast throws
            // ClassCastException.
            listener = (AudioChannelsDialogEvents) getActivity();
        }
        channels = getArguments().getParcelableArrayList("audioChannels");
        // currentChannel is a list position, not a track index; it marks which row is shown as
        // checked.
        int currentChannel = getArguments().getInt("currentChannel");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.text_extract_audio));
        // items stays null when no list was supplied in the arguments.
        CharSequence[] items = null;
        if (channels != null) {
            items = new CharSequence[channels.size()];
            for (int j = 0; j < channels.size(); j++) {
                items[j] = channels.get(j).label;
            }
        }
        builder.setSingleChoiceItems(items, currentChannel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Labels keep list order, so which indexes channels directly. listener receives
                // the track index.
                listener.onChannelSelected(channels.get(which).trackIndex);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * Implemented by the host activity or by any object assigned to listener.
     */
    public static abstract interface AudioChannelsDialogEvents {
        public abstract void onChannelSelected(int trackIndex);
    }
}
