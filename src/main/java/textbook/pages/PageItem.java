package textbook.pages;

/**
 * One page of a chapter: its name is the page file's name without ".jpg".
 */
public class PageItem {

    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
