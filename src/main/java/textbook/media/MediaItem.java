/*
 * Holds one image record from a media query: id, title, file path and display name. Only path and
 * display name have getters.
 */
package textbook.media;

public class MediaItem {

    String id;
    String title;
    String path;
    String displayName;

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String id) {
        this.id = id;
    }
}
