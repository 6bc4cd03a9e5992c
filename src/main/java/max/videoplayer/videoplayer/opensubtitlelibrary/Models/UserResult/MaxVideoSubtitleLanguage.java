/*
 * Models one subtitle language as a display name and a code; compareTo orders by display name, and
 * toString gives that name, which the spinner's ArrayAdapter shows for each row.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Models.UserResult;

import android.content.Context;

import max.videoplayer.videoplayer.R;

public class MaxVideoSubtitleLanguage implements Comparable {
    public String displayName;
    public String code;

    @Override
    public int compareTo(final Object obj) {
        MaxVideoSubtitleLanguage language = (MaxVideoSubtitleLanguage) obj;

        return displayName.compareTo(language.displayName);
    }

    public MaxVideoSubtitleLanguage() {
    }

    /**
     * Builds the catch-all entry: whatever code is passed, the name is always the app's text_all
     * string.
     */
    public MaxVideoSubtitleLanguage(String code, Context context) {
        this.displayName = context.getString(R.string.text_all);
        this.code = code;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
