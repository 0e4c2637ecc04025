/*
 * Lists the files in one category subfolder of the app's external Downloads directory. Each file
 * name becomes a PageItem titled by FileNameUtils.toTitle. The items come back sorted by name,
 * ignoring case. If the folder is absent or not a directory, the result is an empty list.
 */
package textbook.media;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import textbook.pages.PageItem;
import textbook.util.FileNameUtils;

public class DownloadedFileLoader {
    private Context context;
    File [] files;
    private int index = 0;
    ArrayList<PageItem> items;
    ArrayList<String> names = new ArrayList<>();


    public DownloadedFileLoader(Context _context) {
        this.context = _context;
    }

    public ArrayList<PageItem> loadFromSubjectFolder(String fetchCategory) {
        
        items = new ArrayList<>();
        File fileFolder = new File( context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) , File.separator + fetchCategory);

        if (fileFolder.isDirectory()){
            files = fileFolder.listFiles();
            for (int i = 0; i < files.length; i++)
            {
                // One item per file in the folder
                PageItem item = new PageItem();
                item.setName( FileNameUtils.toTitle(files[i].getName()));
                items.add(item);
                try
                {
                    // The list is re-sorted after each addition, so it is in order whenever the
                    // loop ends.
                    Collections.sort(items, new ByNameComparator());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        }

        return items;
    }

    public class ByNameComparator implements Comparator<PageItem> {
        @Override
        public int compare(PageItem leftSide, PageItem rightSide) {
            String title1 = leftSide.getName();
            String title2 = rightSide.getName();
            // Case-insensitive, so "apple" sorts before "Banana".
            return title1.compareToIgnoreCase(title2);
        }
    }
}
