/*
 * Exposes an item's index and title for onItemSelected callbacks.
 */
package app.control;

public interface ItemInfo {
    int getIndex();

    String getTitle();
}
