/*
 * Groups one session's settings: device, unit, labels, preset, info and mode sections, plus
 * display and measurement flags and numbers.
 */
package app.thermal;

import java.io.Serializable;

public class Settings2 implements Serializable {
    /**
     * Each section is constructed together with the object, so a newly built Settings2 has no null
     * section.
     */
    public DeviceConfig deviceConfig = new DeviceConfig();
    public Unit sizeConfig = new Unit();
    public Labels alarmConfig = new Labels();
    public Preset presetConfig = new Preset();
    public Info keyInfo=new Info();
    public Mode tempConfig = new Mode();


    public boolean showGrid = true;
    public boolean autoSave = false;
    public int maxTemp=100;
    public int refreshRate=20;
    public float emissivity=0.6f;
    public int sampleHeight;
    public int sampleWidth;



    public boolean enabled;
    public float distance;
    public boolean flag = false;
    public boolean imageTabsEnabled = true;
    public boolean shareEnabled = true;
    public boolean showPreview = true;
}
