/*
 * Handles a tap on one subtitle row by toggling the dialog's selectedIndex, redrawing the list,
 * and then scheduling the callback 100 ms later.
 */
package app.dialogs;

import android.os.Handler;
import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final SubtitleDialog.LanguageAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        // Tapping the selected item clears the selection
        if (adapter.dialog.selectedIndex == this.position) {
            adapter.dialog.selectedIndex = -1;
            adapter.notifyDataSetChanged();
            // Handler binds to the tapping thread's looper, so the deselect callback runs there
            // after the list has been told to redraw; -1 means no subtitle.
            new Handler().postDelayed(new DeselectRunnable(this), 100);
            return;
        }

        adapter.dialog.selectedIndex = this.position;
        adapter.notifyDataSetChanged();

        new Handler().postDelayed(new SelectRunnable(this), 100);
    }

    public ItemClickListener(SubtitleDialog.LanguageAdapter languageAdapter, int i) {
        this.position = i;
        adapter = languageAdapter;
    }


}
