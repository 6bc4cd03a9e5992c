/*
 * Shows a fixed palette of color resources as a RecyclerView list of swatches, and hands the
 * tapped swatch's color to an optional listener. The colors are resolved once, by resource name,
 * when the adapter is built. Binding and the holder's click handler both read that same list by
 * position, so a swatch and the color it reports always match.
 */
package welvelin;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import max.videoplayer.videoplayer.R;

public class ColorPickerAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;

    public List<Integer> colors;

    /**
     * May stay null, in which case taps on swatches do nothing.
     */
    public ColorSelectListener listener;

    public ColorPickerAdapter(Context context) {
        inflater = LayoutInflater.from(context);

        Resources resources = context.getResources();
        List<Integer> colors = new ArrayList<>();
        int id = 0;
        // colors are defined as kelly_1 .. kelly_22
        for (int i=0; i<=21; i++) {
            // getIdentifier returns 0 when no color of that name exists, and getColor(0) then
            // throws Resources.NotFoundException, so the constructor fails if any of the 22 names
            // is absent.
            id = resources.getIdentifier("kelly_"+(i+1), "color", context.getPackageName());
            colors.add(resources.getColor(id));
        }

        this.colors = colors;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.max_hd_ed_color_picker_item_list, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder viewHolder = (ColorViewHolder)holder;

        viewHolder.colorView.setBackgroundColor(colors.get(position));
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        public View colorView;

        public ColorViewHolder(View itemView) {
            super(itemView);

            colorView = itemView.findViewById(R.id.color_picker_view);

            // The handler reads the holder's position at tap time instead of capturing it at
            // creation, so it stays correct after the holder is reused for another row.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onColorSelected(colors.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface ColorSelectListener {
        void onColorSelected(int color);
    }
}
