package model;

/**
 * One saved item photo in the stored-images grid, and whether it is selected.
 */
public class CachedItem {
    public String path;
    public boolean selected;

    public CachedItem(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }
}
