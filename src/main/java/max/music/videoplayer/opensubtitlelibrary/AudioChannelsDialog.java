package max.music.videoplayer.opensubtitlelibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import f1.l_2;

import java.util.ArrayList;

import max.videoplayer.videoplayer.R;

/**
 * Lets the user choose an audio channel.
 */
public class AudioChannelsDialog extends l_2 {
    /**
     * Listed audio channels, read from the fragment arguments.
     */
    public ArrayList<AudioChannel> audioChannels;

    /**
     * Default channel index, the first channel.
     */
    public final static int defaultChannelIndex = 0;

    /*
     * Override methods.
     */

    @Override
    public Dialog H0(Bundle savedInstanceState) {
        // The keys "audioChannels" and "currentChannel" must be supplied. Bundle.getInt gives 0
        // when "currentChannel" is absent.
        Bundle arguments = q;
        this.audioChannels = arguments.getParcelableArrayList("audioChannels");
        final int currentChannel = q.getInt("currentChannel");
        AlertDialog.Builder builder = new AlertDialog.Builder(k());
        builder.setTitle(E(R.string.text_extract_audio));
        // The items follow the list order, so which indexes audioChannels directly.
        builder.setSingleChoiceItems(
                stringifyChannels(this.audioChannels),
                currentChannel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        int trackIndex = audioChannels.get(which).trackIndex;
                        // The host activity receives the selection.
                        ((AudioChannelsDialogEvents) k()).onChannelSelected(trackIndex);
                    }
                });
        // Cancelling only closes the dialog and selects nothing.
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    /*
     * Private methods.
     */

    /**
     * Maps audio channels to their names.
     *
     * @param input Channels list to be mapped.
     * @return Channel names, or null if there is no list.
     */
    private CharSequence[] stringifyChannels(ArrayList<AudioChannel> input) {
        // With no list there are no item labels.
        if (input == null) {
            return null;
        }
        CharSequence[] output = new CharSequence[input.size()];
        for (int i = 0; i < input.size(); i++) {
            // Only the name is shown, so channels with equal names look the same.
            output[i] = input.get(i).name;
        }
        return output;
    }

    public interface AudioChannelsDialogEvents {
        void onChannelSelected(int trackIndex);
    }
}
