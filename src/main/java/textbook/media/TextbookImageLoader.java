/*
 * Queries MediaStore for external images whose file path contains a folder named by folderName.
 * Each row becomes a MediaItem holding its id, title, path and display name.
 */
package textbook.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class TextbookImageLoader {

    public static String folderName = "textbookmath10";
    private Context context;
    private Cursor cursor;
    private int index = 0;
    List<MediaItem> items;

    public TextbookImageLoader(Context _context) {
        this.context = _context;
    }

    public List<MediaItem> loadImages() {

        String[] projection = {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
        };

        cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Images.ImageColumns.DATA + " like ? ",
                new String[] {"%/" + folderName + "/%"},
                null);

        items = new ArrayList<>();

        while (cursor.moveToNext()) {
            MediaItem item = new MediaItem();
            // Indexes 0 to 3 follow the projection order, so reordering the projection means
            // changing these reads.
            item.setId(cursor.getString(0));
            item.setTitle(cursor.getString(1));
            item.setPath(cursor.getString(2));
            item.setDisplayName(cursor.getString(3));
            items.add(item);
        }
        cursor.close();
        return items;
    }

}
