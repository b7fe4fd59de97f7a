/*
 * Serializable holder for an integer id and a text string.
 */
package app.thermal;

import java.io.Serializable;

public class Info implements Serializable {
    public int infoId;
    public String infoText;

}
