/*
 * Holds the Swedish user-interface strings as public static final String constants, one per label,
 * tip or menu entry, with no methods or state. Names are grouped by prefix: set_ for settings and
 * about texts, photo_ for the image viewer and editor, com_ for shared tips, data panel and
 * palette names, and colorScale_, imgMode_, objLimitTips_ and material_ for their own lists. Each
 * field is a compile-time constant, so the Java compiler copies its value into every class that
 * reads it, and a changed text takes effect only in code that is recompiled. Leading or trailing
 * spaces in some values are part of the string.
 */
package com.mitezo.common.language.values;

public class LangValue_SV {

    /**
     * Settings entries, followed by four labels for version details: device model, firmware serial
     * number, firmware version and app version.
     */
    public static final String set_title = "Inställningar";
    public static final String set_help = "Hjälp";
    public static final String set_about = "Om";
    public static final String set_about_title = "Info om version";
    public static final String set_about_modName = "Enhetsmodell";
    public static final String set_about_modSer = "Firmware Serienr.";
    public static final String set_about_modVer = "Firmware version";
    public static final String set_about_appVer = "Appversion";
    /**
     * set_sendRate is the emissivity label and set_sendDistant the measuring-distance label; the
     * distance title carries the unit (m) fixed inside its text.
     */
    public static final String set_sendRate = "Emissivitet";
    public static final String set_sendDistant = "Mätavstånd";
    public static final String set_sendRate_kindCust = "Anpassad typ";
    public static final String set_sendDistant_title = "Mätavstånd (m)";
    public static final String set_lang = "Språk";
    public static final String set_tmpUnit = "Enhet för temperatur";
    public static final String set_distanceUnit = "Enhet för avstånd";
    public static final String set_agreementText = "User Agreement and Privacy Terms";
    public static final String set_copyRight = "Copyright ©2022 EXAMPLE.ALL Rights Reserved";

    /**
     * Title counterparts of the settings entries above; several hold the same text as their entry
     * label, but as separate constants either can be changed without affecting the other.
     */
    public static final String set_sendRate_title = "Emissivitet";
    public static final String set_lang_title = "Språk";
    public static final String set_tmpUnit_title = "Enhet för temperatur";
    public static final String set_distanceUnit_title = "Enhet för avstånd";
    public static final String set_tempParam_title = "Parameter";

    /**
     * Parameter labels under the set_tempParam_ prefix: transmittance, ambient temperature,
     * relative humidity and reflected temperature; the dew-point label is defined further down.
     */
    public static final String set_tempParam_transmittance = "Transmittans";
    public static final String set_tempParam_evnTemp = "Omgivande temp.";
    public static final String set_tempParam_humidity = "Relativ fuktighet";
    public static final String set_tempParam_reflectTemp = "Reflekterad temp.";

    /**
     * Language choices: automatic, English and Chinese; the automatic entry starts in lower case,
     * unlike the others.
     */
    public static final String set_lang_auto = "automatisk";
    public static final String set_lang_en = "Engelska";
    public static final String set_lang_cnSimp = "Kinesiska";

    /**
     * The temperature units are the single characters U+2103 and U+2109, not a degree sign
     * followed by a letter, so each string has length one; the distance units are plain M and Ft.
     */
    public static final String set_tmpUnit_c = "℃";
    public static final String set_tmpUnit_f = "℉";
    public static final String set_distanceUnit_M = "M";
    public static final String set_distanceUnit_Ft = "Ft";

    /**
     * High/low temperature alarm texts: set_tmpAlarm and its _title share the same text, with
     * separate labels for the high and low values.
     */
    public static final String set_tmpAlarm = "Varning för hög/låg temp."; 
    public static final String set_tmpAlarm_max = "Högt värde";
    public static final String set_tmpAlarm_min = "Lågt värde";
    public static final String set_tmpAlarm_title = "Varning för hög/låg temp.";
    /**
     * Mark-up texts: high point, low point, centre point and average temperature, plus On and Off.
     */
    public static final String set_tmpMart = "Uppmärkning";
    public static final String set_tmpMart_max = "Hög punkt";
    public static final String set_tmpMart_min = "Låg punkt";
    public static final String set_tmpMart_cent = "Mittpunkt";
    public static final String set_tmpMart_avg = "Medeltemperatur";
    public static final String set_tmpMart_title = "Uppmärkning";
    public static final String set_tmpMart_on = "På";
    public static final String set_tmpMart_off = "Av";

    /**
     * Clock-format labels for the 24-hour and 12-hour choices, with their heading in
     * set_hourlyType_title.
     */
    public static final String set_hourlyType_title = "小时制";
    public static final String set_hourlyType_H24 = "24小时制";
    public static final String set_hourlyType_H12 = "12小时制";

    public static final String set_tempParam_dewPoint = "Daggpunkt"; 

    /**
     * The spaces around these two values are part of the text and appear wherever the string is
     * shown or concatenated.
     */
    public static final String com_tooFrequentTips = " Operationen är för frekvent, försök igen senare ";
    public static final String com_changeDevTips = " enhed tilsluttet ";
 
    /**
     * Colour-scale texts: auto and manual modes, then above, below, ratio, section and the
     * outside-the-interval variant.
     */
    public static final String colorScale_auto = "Auto";
    public static final String colorScale_manual = "Manual";

    public static final String colorScale_above = "Ovanför";
    public static final String colorScale_below = "Under";
    public static final String colorScale_ratio = "Förhållande";
    public static final String colorScale_section = "Sektion";
    public static final String colorScale_section_out = "Isothermal outside the interval";
    
    public static final String compareTo = "Skillnad";

    /**
     * Confirmation, navigation and connection texts: deleting the selected tool, opening thermal
     * mode or saved images, connecting, and the wrong-model and lost-Wi-Fi messages.
     */
    public static final String obj_dialog_deleteTips = "Radera den valda kontrollen?";

    public static final String home_goLive = "Termiskt läge";
    public static final String home_goPhoto = "Visa sparade bilder";

    public static final String connectingTips = "Anslut";
    public static final String deviceTypeError = "Enhet frånkopplad, fel modell!";

    public static final String com_conTips = "Frånkopplad, kontrollera Wi-Fi-anslutningen!";
    /**
     * The five-second minimum exists here only as message text; nothing in this class enforces it.
     */
    public static final String recordTimeLimitTips = "Inspelningstiden får inte vara kortare än 5 sekunder.";
    public static final String select = "Vänligen välj";
    /**
     * Photo-screen menu entries (image mode, isotherm, mark-up, measuring tools, palette) and the
     * four image-mode names: thermal, digital, fusion and picture-in-picture.
     */
    public static final String photo_menu_image = "Bildläge";
    public static final String photo_menu_isotherm = "Isoterm";
    public static final String photo_menu_markUp = "Markering";
    public static final String photo_menu_measure = "Verktyg för mätning";
    public static final String photo_menu_palette = "Palett";
    public static final String imgMode_thermal = "Termisk";
    public static final String imgMode_digital = "Digital";
    public static final String imgMode_fusion = "Fusion";
    public static final String imgMode_pip = "PIP(Bild i bild)";

    public static final String loadingTips = "Laddar";

    /**
     * Row labels for image information: resolution, model, ambient temperature, humidity,
     * distance, GPS, remark with its text and voice kinds, capture date, PDF creation time and
     * file size.
     */
    public static final String photo_info_title = "Information";
    public static final String photo_info_label_resolution = "Termisk upplösning";
    public static final String photo_info_label_deviceName = "Modell";
    public static final String photo_info_label_temper = "Omgivande temp.";
    public static final String photo_info_label_humidity = "Relativ luftfuktighet";
    public static final String photo_info_label_distant = "Reflekterande avstånd";
    public static final String photo_info_label_gps = "GPS";
    public static final String photo_info_label_remark = "Anmärkning";
    public static final String photo_info_label_remark_text = "Textanteckning";
    public static final String photo_info_label_remark_audio = "Röstanteckning";
    public static final String photo_info_label_createTime = "Datum för inspelning";
    public static final String photo_info_label_pdfCreateTime = "Tid för skapande av PDF";
    public static final String photo_info_label_fileSize = "Storlek";

    /**
     * The trailing space stays in the string, so any text appended to photo_listTitle is separated
     * from it by that space.
     */
    public static final String photo_listTitle = "Bild ";
    public static final String photo_listCancel = "Avbryt";
    public static final String photo_listSelect = "Välj";

    /**
     * Dialog buttons and prompts for the photo screens: close, yes, no, restoring the original,
     * saving changes, deleting, and sharing a created PDF report.
     */
    public static final String photo_dialog_close = "Stäng";
    public static final String photo_dialog_yes = "Ja";
    public static final String photo_dialog_no = "Nej";
    public static final String photo_dialog_reverses = "Återställa originalbilden?";
    public static final String photo_dialog_saveTips = "Spara ändringen?";
    public static final String photo_dialog_deleteTips = "Radera?";
    public static final String photo_dialog_pdfCreated = "PDF-rapporten har skapats, dela den?";

    /**
     * PDF report texts: the empty-title warning, the report heading and the create button.
     */
    public static final String photo_reportTitle_noEmpty = "Titeln kan inte vara tom!";
    public static final String photo_report_title = "PDF-rapport";
    public static final String photo_report_createBtn = "Skapa";

    public static final String photo_edit = "Redigera";
    public static final String photo_editCancel = "Avbryt";
    public static final String photo_editReverse = "Återställ";
    public static final String photo_editDone = "Spara";

    /**
     * Save-type prompt and its two answers, new or cover, matching the photo_saveType_ constants;
     * the new-file-name prompt follows.
     */
    public static final String photo_saveTypeTips = "Ny/Täck?";
    public static final String photo_saveType_new = "Ny";
    public static final String photo_saveType_cover = "Täck";

    public static final String photo_fileNameTips = "Nytt filnamn:";
    public static final String photo_tips_noSelect = " Välj ";
    public static final String photo_tips_noVisible = "Inget synligt ljus!";
    public static final String photo_saveSuccess = " Spara lyckat ";

    /**
     * Export-method title and its two choices: sharing to third-party apps or exporting to the
     * album, named dcim in the constant.
     */
    public static final String photo_expType = "Eksportmetode";
    public static final String photo_expType_other = " Del til tredjepartsapplikationer ";
    public static final String photo_expType_dcim = " Eksportér til album ";

    public static final String openByOtherApp = " Klicka för att välja en tredje part spelare att spela (VLC spelare rekommenderas) ";

    public static final String txt_deviceTips = "Ansluten modell";

    public static final String local_image = "Lokala foton"; 
    public static final String remote_image = "Fjärrbilder";

    /**
     * Tool-count limit messages; the maximums (6 graphs, 10 tools, 1 line, 5 points, 3 areas, 3
     * circular areas) exist here only as text, so any code enforcing limits must be kept in step
     * with these numbers.
     */
    public static final String objLimitTips_All = "Upp till 6 grafer kan läggas till!"; 
    public static final String objLimitTips_All_640q = "Du kan bara lägga till upp till 10 verktyg!"; 
    public static final String objLimitTips_Line = " Högst 1 rad kan läggas till ！";
    public static final String objLimitTips_Point = " Du kan bara lägga till upp till 5 poäng ！";
    public static final String objLimitTips_areas = " Du kan bara lägga till upp till 3 regioner ！";
    public static final String objLimitTips_ovl = " Endast upp till 3 cirkulära områden kan läggas till ！";

    /**
     * Data-panel labels for point, minimum, maximum and average temperature, each ending in a
     * colon, plus the calibrating progress text.
     */
    public static final String com_dataPanel_pointTemp = "Temperatur:";
    public static final String com_dataPanel_min = "Läg. temp:";
    public static final String com_dataPanel_max = "Max. temp:";
    public static final String com_dataPanel_avg = "Medeltemperatur:";
    public static final String com_calibration_ing = "Kalibrerar...";

    /**
     * Validation and generic dialog texts: invalid value, out-of-range value, feature not
     * available on this model, the remarks title and the Cancel/OK buttons.
     */
    public static final String com_valueTips = "Felaktigt inmatat värde, vänligen kontrollera!";
    public static final String com_valueTips_outOfRange = "Felaktigt inmatat värde, utanför tillåtet område!";
    public static final String getCom_FunctionClosedTips = "Denna funktion är inte tillgänglig på denna modell!"; 
    public static final String com_dialog_Title = "Anmärkningar:";
    public static final String dialog_no = "Avbryt";
    public static final String dialog_yes = "OK";
    /**
     * Palette names, one per colour map: iron, red hot, white hot, black hot, two rainbow
     * variants, medical, arctic and lava.
     */
    public static final String com_colName_ironRed = "Järnbåge";
    public static final String com_colName_redHot = "Röd Het";
    public static final String com_colName_whiteHot = "Vit Het";
    public static final String com_colName_blackHot = "Svart Het";
    public static final String com_colName_rainBow_1 = "Regnbåge";
    public static final String com_colName_rainBow_2 = "Regnbåge HC";
    public static final String com_colName_Medical = "Medicinsk"; 
    public static final String com_colName_NorthPole = "Arktisk"; 
    public static final String com_colName_rongyan = "Lava";

    /**
     * Material labels: a heading, one entry per material, then a custom entry and a black-body
     * entry.
     */
    public static final String material = "material"; 
    public static final String material_PVC = "PVC";
    public static final String material_rubber = "rubber";
    public static final String material_woods = "woods";
    public static final String material_tape = "tape";
    public static final String material_polycarbonate = "polycarbonate";
    public static final String material_pitch = "pitch";
    public static final String material_gypsum = "gypsum";
    public static final String material_paint = "paint";
    public static final String material_block = "block";
    public static final String material_concrete = "concrete";
    public static final String material_human = "human";
    public static final String material_soil = "soil";
    public static final String material_water = "water";
    public static final String material_cupricOxide = "cupricOxide";
    public static final String material_rust = "rust";
    public static final String material_blackPaper = "blackPaper";
    public static final String material_aluminium = "aluminium";
    public static final String material_castIron = "castIron";
    public static final String material_steel = "steel";
    public static final String material_copper = "copper";
    public static final String material_blackAluminium = "blackAluminium";

    public static final String material_custom = "The custom";
    public static final String material_blackBody = "BlackBody"; 

}
