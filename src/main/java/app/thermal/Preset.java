/*
 * Serializable preset record with an id, label, name, numeric value and mode. toString returns the
 * label, and three static fields hold a shared count and default bounds.
 */
package app.thermal;

import java.io.Serializable;

public class Preset implements Serializable {
    public int presetId;
    public String presetLabel;
    public double presetValue = 0.95;
    public String presetName;
    public int presetMode = 1;

    public Preset() {
    }

    /**
     * Sets only the id, label and value, so presetName stays null and presetMode keeps its default
     * of 1.
     */
    public Preset(int id, String name, double value) {
        this.presetId = id;
        this.presetLabel=name;
        this.presetValue = value;
    }

    public Preset copy() {
        return new Preset(presetMode, presetName, presetValue);
    }

    public static int presetCount = 0;
    public static double defaultMin = 0.95;
    public static double defaultMax = 0.95;

    @Override
    public String toString() {
        return presetLabel;
    }
}
