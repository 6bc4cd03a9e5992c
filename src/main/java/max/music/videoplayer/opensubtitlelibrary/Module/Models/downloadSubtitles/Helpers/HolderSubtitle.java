/*
 * Holds the views for one row of the subtitle list: name and language text views, plus an icon
 * that shows whether the subtitle is marked checked. A tap on the row passes a position to the
 * OnItemClick listener, which DownloadSubtitlePresenter implements.
 */
package max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import max.videoplayer.videoplayer.R;

public class HolderSubtitle extends RecyclerView.ViewHolder {

    public final View rootLayout;
    public final TextView subtitleNameView;
    public final ImageView selectedIcon;
    public final TextView subtitleLanguageView;

    public OnItemClick clickListener;

    public HolderSubtitle(View itemView, OnItemClick onItemClick) {
        super(itemView);
        // The handler reads clickListener when a click happens, not when it is registered, so
        // assigning the field on the next line is enough and later reassignment takes effect.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(f());
            }
        });
        this.clickListener = onItemClick;
        Context context = itemView.getContext();
        rootLayout = itemView.findViewById(R.id.rootLayout);
        subtitleNameView = itemView.findViewById(R.id.subtitleName);
        subtitleLanguageView = itemView.findViewById(R.id.subtitleLanguage);
        selectedIcon = itemView.findViewById(R.id.iv_select);
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }

    public void setSubtitleName(String name){
        subtitleNameView.setText(name);
    }

    public void setSubtitleLanguageView(String language){
        subtitleLanguageView.setText(language);
    }

    /**
     * The adapter calls this or setUnselected on every bind, so a recycled row never keeps the
     * icon from its previous item.
     */
    public void setSelected(){
        selectedIcon.setImageResource(R.drawable.ic_selected);
    }

    public void setUnselected(){
        selectedIcon.setImageResource(R.drawable.ic_unselect);
    }

    public final void reset(){
    }

}
