/*
 * Handles a tap on a language row. It stores the row as the dialog's selectedIndex and rebinds the
 * list so the check icon moves, then runs LanguageSelectRunnable 100 ms later to apply the choice.
 */
package app.dialogs;

import android.os.Handler;
import android.view.View;

public class LanguageClickListener  implements View.OnClickListener
{
    public final int position;
    public final AudioLanguageDialog.LanguageListAdapter adapter;
    public LanguageClickListener(AudioLanguageDialog.LanguageListAdapter adapter,int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        adapter.audioDialog.selectedIndex = position;
        adapter.notifyDataSetChanged();
        new Handler().postDelayed(new LanguageSelectRunnable(this),100);
    }
}
