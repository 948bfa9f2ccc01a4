/*
 * A mutable record; CustomMenu draws caption and iconResId and passes the whole object back to its
 * listener.
 */
package menu;

/**
 * One cell of a CustomMenu: its caption, its icon and the id its listener switches on.
 */
public class MenuItemData {
    public String caption;
    public int iconResId;
    public int id;
}
