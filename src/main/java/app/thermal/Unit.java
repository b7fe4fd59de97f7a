/*
 * Serializable unit description: a code, a scale that defaults to 0, and a symbol that defaults to
 * the degrees Celsius sign.
 */
package app.thermal;

import java.io.Serializable;

public class Unit implements Serializable {
    public int unitCode;
    public int unitScale = 0;
    public String unitSymbol = "℃";


}
