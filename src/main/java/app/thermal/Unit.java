package app.thermal;

/**
 * unitSymbol defaults to ℃ and is appended by ThermalMap.buildDeviceTag.
 */
public class Unit {
    public int unitCode;
    public int unitScale = 0;
    public String unitSymbol = "℃";


}
