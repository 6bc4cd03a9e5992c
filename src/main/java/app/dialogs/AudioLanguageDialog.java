/*
 * Shows a one-column list of audio language names in a dialog and marks the row at selectedIndex
 * as chosen. The list, index and listener come in through the three-argument constructor.
 * onCreateDialog builds the window and attaches LanguageListAdapter. Each row gets a
 * LanguageClickListener, which updates selectedIndex and later runs LanguageSelectRunnable. That
 * runnable reads this dialog's listener and dialog fields to switch the track and close the
 * window.
 */
package app.dialogs;

import androidx.fragment.app.DialogFragment;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import max.videoplayer.videoplayer.R;
import app.util.ViewUtils;

@SuppressLint("ValidFragment")
public class AudioLanguageDialog extends DialogFragment
{
    public RecyclerView recyclerView;
    public LanguageListAdapter adapter;
    public List<String> languages;
    /**
     * Index of the row drawn with the selected icon. LanguageClickListener overwrites it on a tap
     * before the list is rebound.
     */
    public int selectedIndex;
    public LanguageSelectListener listener;
    /**
     * Kept so LanguageSelectRunnable can dismiss the window after it applies a choice.
     */
    public Dialog dialog;

    public interface LanguageSelectListener
    {

    }

    /**
     * Leaves languages null, so a dialog built this way shows no rows because getItemCount falls
     * back to 0.
     */
    public AudioLanguageDialog()
    {
    }

    public AudioLanguageDialog(LanguageSelectListener listener,List<String> languages,int selectedIndex)
    {
        this.listener = listener;
        this.languages = languages;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        super.onCreateDialog(savedInstanceState);

        //inflate view
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.setWindowBackground(0,dialog.getWindow());
        dialog.setContentView(R.layout.max_hd_dialog_audio_language);
        // -2 is WRAP_CONTENT for both width and height, so the window sizes itself to the list.
        dialog.getWindow().setLayout(-2,-2);

        recyclerView = dialog.findViewById(R.id.rv_recentque);
        // A span count of 1 puts one language on each row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),1));

        adapter = new LanguageListAdapter();
        recyclerView.setAdapter(adapter);

        return dialog;
    }

    public class LanguageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        // outer dialog, reached by the click listener
        public final AudioLanguageDialog audioDialog = AudioLanguageDialog.this;

        @Override
        public int getItemCount()
        {
            // A null languages list throws inside the try and is reported as zero rows, so the
            // layout pass does not crash.
            try
            {
                return languages.size();
            }catch(Exception e)
            {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v = ViewUtils.inflate(parent,R.layout.max_hd_adepter_audio_language_list,parent,false);
            return new LanguageViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder rh, int position)
        {
            LanguageViewHolder holder = (LanguageViewHolder) rh;
            holder.nameText.setText(languages.get(position));

            // highlight selected language
            if(position == selectedIndex)
            {
                // Every bind sets the icon for both cases because a recycled holder still shows
                // the image of its previous row.
                holder.checkIcon.setImageResource(R.drawable.ic_max_hd_selected);
            }else
            {
                holder.checkIcon.setImageResource(R.drawable.ic_max_hd_unselect);
            }

            // select the track on click
            holder.itemView.setOnClickListener(new LanguageClickListener(this,position));
        }

        public class LanguageViewHolder extends RecyclerView.ViewHolder
        {
            public TextView nameText;
            public ImageView checkIcon;
           public LanguageViewHolder(View itemView)
           {
                super(itemView);
                nameText = itemView.findViewById(R.id.tv_foldername);
                checkIcon = itemView.findViewById(R.id.iv_select);
           }
        }
    }


}
