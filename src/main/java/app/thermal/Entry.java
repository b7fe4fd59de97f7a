/*
 * Plain holder for an id, a text and an enabled flag, with no behaviour.
 */
package app.thermal;

public class Entry {
    public int entryId;
    public String entryText;

    public boolean entryEnabled;


}
