/*
 * Pairs an integer id with a name, and toString returns the name, so the item prints as its name.
 */
package app.thermal;

public class NamedItem  {

    public int itemId;
    public String itemName;

    @Override
    public String toString() {
        return itemName;
    }
}
