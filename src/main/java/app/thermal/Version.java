/*
 * Serializable pair of version strings: a code and a name.
 */
package app.thermal;

import java.io.Serializable;

public class Version implements Serializable {

    public String versionCode;
    public String versionName;
}
