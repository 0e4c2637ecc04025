package textbook.media;

/**
 * Told when a painted page has been saved over its file.
 */
public interface PageSaveListener {
    void onPageSaved(int page, String filePath);
}
