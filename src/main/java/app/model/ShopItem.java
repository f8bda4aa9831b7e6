/*
 * Plain data holder for one item row; callers either fill the fields one by one or use the full
 * constructor, which sets every field except id.
 */
package app.model;

/**
 * One shopping-list item, as stored in the items and fav_items tables.
 */
public class ShopItem {
    public int id;
    public String name;
    public String storeLocation;
    public String quantity;
    public float price;
    public String color;
    public int status;
    public String addedDate;
    /**
     * Starts as an empty string for the no-argument constructor, while the full constructor
     * replaces it with whatever path it is given.
     */
    public String imageUri = "";

    public ShopItem() {
    }

    public ShopItem(String name, String storeLocation, String quantity, float price, String color, int status, String addedDate, String imageUri) {
        this.name = name;
        this.storeLocation = storeLocation;
        this.quantity = quantity;
        this.price = price;
        this.color = color;
        this.status = status;
        this.addedDate = addedDate;
        this.imageUri = imageUri;
    }
}
