/*
 * Serializable holder for three display strings: title, subtitle and footer.
 */
package app.thermal;

import java.io.Serializable;

public class Labels implements Serializable {

    public String titleText;
    public String subtitleText;
    public String footerText;
}
