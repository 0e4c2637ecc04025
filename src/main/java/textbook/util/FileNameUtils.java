package textbook.util;

public class FileNameUtils {

    /**
     * The page name of a page file: "image_007.jpg" gives "image_007".
     */
    public static String toTitle(String fileName) {
        if (fileName.endsWith(".jpg")) {
            return fileName.substring(0, fileName.length() - ".jpg".length());
        }
        return fileName;
    }
}
