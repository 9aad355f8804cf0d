package ir.telroto.samix.masood.keshtirani.activities.fragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked image's Uri into a file path that BitmapFactory.decodeFile can read.
 */
public class ImageFilePath {

    /**
     * A file Uri gives its own path; a content Uri gives the file path the provider keeps in its
     * data column, or null when it keeps none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
