/*
 * Static helpers for status files: a regex group match, a per-folder cache directory under the
 * app's name, copying a file or content URI into that cache, and ACTION_SEND share intents.
 * copyToCache takes its destination from getCacheDirectory and uses closeQuietly for cleanup after
 * a failure. The two share methods build the same intent, and shareToWhatsApp also pins it to one
 * package.
 */
package app.status;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import androidx.documentfile.provider.DocumentFile;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import max.videoplayer.videoplayer.R;

public class FileUtils {

    /**
     * Returns capture group 1 of the first match anywhere in root, or "" when nothing matches; the
     * regex needs at least one capturing group, or group(1) throws. Example: regex "(\.mp4$)" on
     * "a/b.mp4" gives ".mp4".
     */
    public static String matchGroup(String root, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(root);
        return matcher.find() ? matcher.group(1) : "";
    }

    public static File getCacheDirectory(Context context, String folder) {
        // Ends as <cache>/<app_name>/<folder>/, the folders My Creation lists; mkdirs results are
        // not checked.
        File caches = new File(context.getCacheDir().getPath() + "/" + context.getString(R.string.app_name));
        if (!caches.exists()) {
            caches.mkdirs();
        }
        File mediaPath = new File(caches.getPath() + "/" + folder + "/");
        if (!mediaPath.exists()) {
            mediaPath.mkdirs();
        }
        return mediaPath;
    }

    /**
     * Copies filePath into the Videos or Images cache folder, by its type, under its last path
     * segment, overwriting a file of that name. Returns the absolute path, or the string "false"
     * on IOException.
     */
    public static String copyToCache(Context context, String filePath) {
        boolean isVideo;
        // A content URI gets its type from the document provider, and a directory type counts as
        // not a video. A plain path gets a type guessed from its name. Anything whose type does
        // not start with "video", unknown types included, goes to Images.
        if (filePath.startsWith("content")) {
            DocumentFile cc = DocumentFile.fromSingleUri(context, Uri.parse(filePath));
            String filetype = cc.getType();
            if ("vnd.android.document/directory".equals(filetype)) {
                filetype = null;
            }
            isVideo = filetype != null && filetype.startsWith("video");
        } else {
            String filetype = URLConnection.guessContentTypeFromName(filePath);
            isVideo = filetype != null && filetype.startsWith("video");
        }
        File src = new File(filePath);
        String dst = getCacheDirectory(context, isVideo ? "Videos" : "Images").getAbsolutePath() + File.separator + src.getName();
        OutputStream out = null;
        InputStream inputStream = null;
        String absolutePath = String.valueOf(new File(dst));
        Uri destUri = Uri.fromFile(new File(dst));
        try {
            inputStream = context.getContentResolver().openInputStream(Uri.parse(filePath));
            out = context.getContentResolver().openOutputStream(destUri, "w");
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns 0 or -1. It then closes both streams,
            // broadcasts a scan request for the copy and returns its path.
            while (true) {
                int read = inputStream.read(buffer);
                if (read > 0) {
                    out.write(buffer, 0, read);
                } else {
                    inputStream.close();
                    out.flush();
                    out.close();
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(destUri);
                    context.sendBroadcast(mediaScanIntent);
                    return absolutePath;
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            closeQuietly(inputStream);
            closeQuietly(out);
            return "false";
        }
    }

    /**
     * Closes a stream that may be null; a failure to close is only logged.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A content string is passed as is. A plain path is wrapped through the FileProvider authority
     * built from the package name. Any exception, including a missing target app, is only logged.
     */
    public static void shareToWhatsApp(Context context, boolean isVideo, String filePath) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType(isVideo ? "video/*" : "image/*");

            Uri photoURI;
            if (filePath.startsWith("content")) {
                photoURI = Uri.parse(filePath);
            } else {
                photoURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".com.file.filemanager.fileprovider", new File(filePath));
            }
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
            intent.setPackage("com.whatsapp");
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("Tag", "Exception " + e.getMessage());
        }
    }

    /**
     * Same intent as shareToWhatsApp but with no setPackage, so any app that handles the type may
     * receive it.
     */
    public static void shareMedia(Context context, boolean isVideo, String filePath) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType(isVideo ? "video/*" : "image/*");

            Uri photoURI;
            if (filePath.startsWith("content")) {
                photoURI = Uri.parse(filePath);
            } else {
                photoURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".com.file.filemanager.fileprovider", new File(filePath));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("Tag", "Exception " + e.getMessage());
        }
    }
}
