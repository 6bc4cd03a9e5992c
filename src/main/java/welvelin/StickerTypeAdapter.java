/*
 * Lists sticker groups as icon cells; tapping one points the editor's sticker adapter at that
 * group and advances the editor's flipper. Each bind shows only the icon, hides the text label,
 * tags the icon with the group object under two keys, and loads the group's icon file from the app
 * data directory with Glide. The click handler needs editor.stickerAdapter to exist already. It
 * changes only that adapter's selectedGroup and refreshes it, so the sticker list then shows the
 * chosen group's items.
 */
package welvelin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ec.EditStickerFragment;

import java.io.File;
import java.util.ArrayList;

import kc.StickerGroup;

import max.videoplayer.videoplayer.R;

/**
 * 贴纸Adapter
 * 
 */
public class StickerTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<StickerGroup> categories = new ArrayList<>();
    public EditStickerFragment editor;
    
    public StickerTypeAdapter(EditStickerFragment editor, ArrayList<StickerGroup> categories) {
    	this.editor = editor;
        this.categories = categories;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = app.util.ViewUtils.inflate(parent, R.layout.max_hd_ed_view_sticker_type_item, parent, false);

        return new StickerTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    	StickerTypeViewHolder viewHolder = (StickerTypeViewHolder) holder;
    	
    	{
    		viewHolder.iconView.setVisibility(View.VISIBLE);
    		viewHolder.labelView.setVisibility(View.GONE);
    	}
    	// Both tags hold the same StickerGroup object.
    	viewHolder.iconView.setTag(R.id.iamutkarshtiwari_github_io_ananas_TAG_STICKERS_PATH, categories.get(position));
    	viewHolder.iconView.setTag(R.id.iamutkarshtiwari_github_io_ananas_TAG_STICKERS_COUNT, categories.get(position));
    	
    	// Sticker files live in <data dir>/files/Emoji; the application info gives the data dir on every API level.
    	{
    		String iconUri = new File(this.editor.getActivity().getApplicationInfo().dataDir + "/files", "Emoji").getAbsoluteFile()
    				+"/"+ categories.get(position).path;
    		
        	System.out.println(" ==== >>>>>>>> 111 "+iconUri);
        	
            Glide.with(editor.getActivity()).load(iconUri).into(viewHolder.iconView);
        }
    	

    	// The listener captures the bound position and is replaced on every bind, so it follows
    	// holder reuse.
    	viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StickerAdapter stickerAdapter = editor.stickerAdapter;
				
				{

			    	System.out.println(" ==== >>>>>>>> "+position);
					// selectedGroup is set before notifyDataSetChanged, so the rebind and the new
					// item count both read the chosen group.
					stickerAdapter.selectedGroup = position;
					stickerAdapter.notifyDataSetChanged();
				}
				// Advances the flipper to its next child once the sticker list has been refreshed.
				editor.flipper.showNext();
			}
		});
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class StickerTypeViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView labelView;

        public StickerTypeViewHolder(View itemView) {
            super(itemView);

            iconView = (ImageView) itemView.findViewById(R.id.icon);
            labelView = (TextView) itemView.findViewById(R.id.text);
        }
    }


}
