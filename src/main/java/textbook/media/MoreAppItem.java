/*
 * Pairs a drawable resource id with a display name for one entry of the more-apps list.
 */
package textbook.media;

public class MoreAppItem {

    int icon;
    String name;

    public MoreAppItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }


    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
