/*
 * Shows a one-column list of subtitle file paths, labeled by file name, with a check icon on the
 * row at selectedIndex. Each bound row gets an ItemClickListener that toggles selectedIndex on
 * this fragment and later reports the choice through the callback. That callback must be a
 * listener.SubtitleDialogListener by the time a row is tapped. The fragment, its adapter and those
 * listeners share selectedIndex, files and the Dialog.
 */
package app.dialogs;

import androidx.fragment.app.DialogFragment;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import max.videoplayer.videoplayer.R;

@SuppressLint("ValidFragment")
public class SubtitleDialog extends DialogFragment {
    public Dialog dialog;
    public SubtitleCallback callback;
    public RecyclerView listView;
    public LanguageAdapter adapter;
    public List<String> files;
    /**
     * The row shown as checked; -1, or any value outside the list, checks no row.
     */
    public int selectedIndex;

    public SubtitleDialog() {
    }

    /**
     * i is the row to show as checked when the dialog opens.
     */
    public SubtitleDialog(SubtitleCallback subtitleCallback, List<String> list, int i) {
        callback = subtitleCallback;
        files = list;
        selectedIndex = i;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        super.onCreateDialog(bundle);
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.max_hd_dialog_audio_language);
        dialog.getWindow().setLayout(-2, -2);
        TextView textView = dialog.findViewById(R.id.tv_title);
        textView.setText("Select Subtitle");
        listView = dialog.findViewById(R.id.rv_recentque);
        // A GridLayoutManager with one span lays the rows out as a plain vertical list.
        listView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        adapter = new LanguageAdapter();
        listView.setAdapter(adapter);
        return dialog;
    }

    public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The owning dialog, reached by the item click listeners
        final SubtitleDialog dialog = SubtitleDialog.this;

        public class LanguageHolder extends RecyclerView.ViewHolder {
            public ImageView checkView;
            public TextView nameView;

            public LanguageHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.tv_foldername);
                checkView = view.findViewById(R.id.iv_select);
            }
        }

        public LanguageAdapter() {
        }

        @Override
        public int getItemCount() {
            // A null files list throws here and is caught, so the list shows zero rows instead of
            // crashing.
            try {
                return files.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            LanguageHolder holder = (LanguageHolder) viewHolder;
            holder.nameView.setText(new File(files.get(i)).getName());
            // Visible rows are rebound on notifyDataSetChanged, which is how a tap moves the check
            // icon to the new row or clears it.
            if (i == selectedIndex) {
                holder.checkView.setImageResource(R.drawable.ic_max_hd_selected);
            } else {
                holder.checkView.setImageResource(R.drawable.ic_max_hd_unselect);
            }
            // A new listener is made on each bind so it carries this row's position.
            holder.itemView.setOnClickListener(new ItemClickListener(this, i));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            return new LanguageHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.max_hd_adepter_audio_language_list, viewGroup, false));
        }
    }

    public interface SubtitleCallback {
    }
}
