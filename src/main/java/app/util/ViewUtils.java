package app.util;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Small view and string helpers shared by the screens: layout inflation, window backgrounds and
 * the StringBuilder steps the screens build their texts with.
 */
public class ViewUtils {

    /** Inflates a layout with the inflater of the parent's context. */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /** Gives a window a plain background of the given colour (0 = transparent). */
    public static void setWindowBackground(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    /** Starts a StringBuilder with the given text. */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /** Starts a StringBuilder with the given text (same as {@link #newBuilder}). */
    public static StringBuilder builder(String text) {
        return newBuilder(text);
    }

    /** Starts a StringBuilder with the given text (same as {@link #newBuilder}). */
    public static StringBuilder builderOf(String text) {
        return newBuilder(text);
    }

    /** Joins two strings. */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** Joins three strings. */
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** Joins two strings (same as {@link #concat(String, String)}). */
    public static String joinWith(String first, String second) {
        return concat(first, second);
    }

    /** Joins a string and a number. */
    public static String concatNumber(String text, int number) {
        return text + number;
    }

    /** Appends a value and a text to the builder and returns the whole text. */
    public static String appendAndBuild(StringBuilder builder, Object value, String text) {
        return builder.append(value).append(text).toString();
    }

    /** Same as {@link #appendAndBuild}. */
    public static String appendAndFinish(StringBuilder builder, Object value, String text) {
        return appendAndBuild(builder, value, text);
    }

    /** Same as {@link #appendAndBuild}. */
    public static String appendParts(StringBuilder builder, Object value, String text) {
        return appendAndBuild(builder, value, text);
    }

    /** Same as {@link #appendAndBuild}. */
    public static String appendAndToString(StringBuilder builder, Object value, String text) {
        return appendAndBuild(builder, value, text);
    }
}
