/*
 * Holds the name, language and selection views of one subtitle row and reports a tap anywhere on
 * the row to an OnItemClick listener, passing the row's adapter position.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import max.videoplayer.videoplayer.R;

public class MaxVideoHolderSubtitle extends RecyclerView.ViewHolder {
	public final TextView nameView;
	public final TextView languageView;
	public final ImageView selectIcon;
	public final View rootLayout;
	public OnItemClick listener;

	public MaxVideoHolderSubtitle(View view, OnItemClick listener) {
		super(view);
		// The click handler reads the listener field only at tap time, so it sees the listener
		// assigned just below; a row that is no longer bound reports RecyclerView.NO_POSITION,
		// which is -1.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MaxVideoHolderSubtitle.this.listener.onItemClick(getAdapterPosition());
			}
		});
		this.listener = listener;
		view.getContext();
		rootLayout = view.findViewById(R.id.rootLayout);
		nameView = (TextView) view.findViewById(R.id.subtitleName);
		languageView = (TextView) view.findViewById(R.id.maxVideoSubtitleLanguage);
		selectIcon = (ImageView) view.findViewById(R.id.iv_select);
	}

	/**
	 * Called on every bind, but it has an empty body and changes nothing.
	 */
	public final void reset() {
	}

	public static interface OnItemClick {
		public void onItemClick(int adapterPosition);
	}
}
