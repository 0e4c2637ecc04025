package util;

import java.util.ArrayList;

import textbook.pages.PageItem;

/**
 * Hands the pages of the chapter being opened from the chapter list to the page viewers.
 */
public class BookUtils {

    public static final String[] CHAPTER_NAMES = new String[34];

    static {
        for (int i = 0; i < CHAPTER_NAMES.length; i++) {
            CHAPTER_NAMES[i] = "Chapter " + (i + 1);
        }
    }

    private static ArrayList<PageItem> englishList = new ArrayList<>();
    private static ArrayList<BookPage> bookPages = new ArrayList<>();

    public static void setEnglishList(ArrayList<PageItem> list) {
        englishList = list;
    }

    public static void setBookPages(ArrayList<BookPage> pages) {
        bookPages = pages;
    }

    public static ArrayList<PageItem> getPageItems() {
        return englishList;
    }
}
