package max.music.videoplayer.opensubtitlelibrary.Models.UserResult;

import android.content.Context;

import max.videoplayer.videoplayer.R;

/**
 * Represents a language from the opensubtitle server
 */
public class SubtitleLanguage implements Comparable {

    /**
     * The subtitle language name
     */
    public String languageName;

    /**
     * The (ISO 639) language code associated with this language
     */
    public String iso639Code;

    /**
     * Same ordering as Subtitle: case-sensitive on languageName, which must be set on both sides.
     */
    @Override
    public int compareTo(Object o) {
        SubtitleLanguage sl = (SubtitleLanguage) o;
        return languageName.compareTo(sl.languageName);
    }

    public SubtitleLanguage(){

    }

    /**
     * @param iso639Code It specifies the (ISO 639) language code
     */
    public SubtitleLanguage(String iso639Code, Context context){
        // The name comes from the text_all resource, whatever code is passed.
        languageName = context.getString(R.string.text_all);
        this.iso639Code = iso639Code;
    }

    @Override
    public String toString(){
        return languageName;
    }
}
