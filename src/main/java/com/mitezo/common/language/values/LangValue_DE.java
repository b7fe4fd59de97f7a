/*
 * Holds the German display texts as public static final String constants, one per message key,
 * with no methods, state or logic. Each name joins a group prefix (colorScale_, com_, material_,
 * objLimitTips_, photo_, set_) to an item suffix, and the value is the text for that item. Every
 * value is a compile-time constant literal, so javac copies it into each class that reads it, and
 * a changed text only shows up once those classes are recompiled. LangValue_ES in the same package
 * declares the same 172 names in the same order, so the two classes line up key for key.
 */
package com.mitezo.common.language.values;

/**
 * Every member is static, so nothing here needs an instance, and readers refer to the texts as
 * LangValue_DE.name.
 */
public class LangValue_DE {
    /**
     * auto and colorScale_auto hold equal text but are separate constants, so either can be
     * reworded without touching the other.
     */
    public static final String auto = "Auto.";
    /**
     * Non-ASCII letters such as ä, ö, ü and ß are written directly into the literals, so javac
     * must read this source in an encoding that keeps them, such as UTF-8, or the stored texts
     * come out garbled.
     */
    public static final String colorScale_above = "Aufwärts";
    public static final String colorScale_auto = "Auto.";
    public static final String colorScale_below = "Abwärts";
    public static final String colorScale_manual = "Manuell";
    /**
     * None of the colorScale_ values has a % placeholder, so no argument is meant to be
     * substituted into them.
     */
    public static final String colorScale_ratio = "Proportional";
    public static final String colorScale_section = "Intervall";
    public static final String colorScale_section_out ="Isothermal outside the interval";
    public static final String com_calibration_ing = "Kalibrieren...";
    /**
     * The leading space and the closing full-width full stop (U+3002, not an ASCII period) are
     * part of the stored value, so they count in its length and show wherever it is placed.
     */
    public static final String com_changeDevTips = " angeschlossenes Gerät 。";
    /**
     * The com_colName_ group holds nine palette names, from Medical through whiteHot, each a plain
     * label with no punctuation.
     */
    public static final String com_colName_Medical = "Medizinisch";
    public static final String com_colName_NorthPole = "Nordpol";
    public static final String com_colName_blackHot = "Schwarzglühend";
    public static final String com_colName_ironRed = "Eisen";
    public static final String com_colName_rainBow_1 = "Regenbogen";
    public static final String com_colName_rainBow_2 = "Regenbogen HC";
    public static final String com_colName_redHot = "Rotglühend";
    public static final String com_colName_rongyan = "Lava";
    public static final String com_colName_whiteHot = "Weißglühend";
    /**
     * The only German text in this class that names Wi-Fi, in the spelling Wifi.
     */
    public static final String com_conTips = "Verbindung getrennt, bitte überprüfen Sie den Wifi-Status!";
    /**
     * The dataPanel labels carry their own trailing colon, so any value placed after them gets its
     * separator from this text.
     */
    public static final String com_dataPanel_avg = "Avg:";
    public static final String com_dataPanel_max = "Max:";
    public static final String com_dataPanel_min = "Min:";
    public static final String com_dataPanel_pointTemp = "Temperatur:";
    public static final String com_dialog_Title = "Tipp";
    /**
     * The spaces at both ends are part of the value, so it keeps that padding next to other text.
     */
    public static final String com_tooFrequentTips = " Die Operation ist zu häufig, bitte versuchen Sie es später erneut ";
    public static final String com_valueTips = "Falscher Wert, bitte überprüfen Sie!";
    public static final String com_valueTips_outOfRange = "Falscher Wert, er überschreitet den zulässigen Bereich!";
    /**
     * compareTo here is a plain String field holding a label, not the Comparable method, and it
     * does not take part in ordering.
     */
    public static final String compareTo = "Kontrast";
    public static final String connectingTips = "Verbinden...";
    public static final String deviceTypeError = "Das Gerät ist nicht angeschlossen und das Modell ist falsch! ";
    /**
     * dialog_no equals photo_editCancel and photo_listCancel, and dialog_yes is the single word
     * OK; the photo_dialog_ answers further down are separate constants.
     */
    public static final String dialog_no = "Abbrechen";
    public static final String dialog_yes = "OK";
    public static final String getCom_FunctionClosedTips = "Der Typ unterstützt die Funktion nicht";
    public static final String home_goLive = "Infrarotmodus";
    public static final String home_goPhoto = "Bildmodus";
    public static final String imgMode_digital = "Sichtlicht";
    public static final String imgMode_fusion = "Fusion";
    /**
     * Four imgMode_ labels: digital, fusion, picture-in-picture and thermal.
     */
    public static final String imgMode_pip = "PIP(Bild im Bild)";
    public static final String imgMode_thermal = "Wärmebild";
    public static final String loadingTips = "Laden...";
    public static final String local_image = "Lokales Foto";
    /**
     * material is the heading for the 23 material_ entries that follow, from PVC through woods;
     * several values end in a period that belongs to the stored text.
     */
    public static final String material = "Material.";
    public static final String material_PVC = "Das PVC";
    public static final String material_aluminium = "Aluminium.";
    public static final String material_blackAluminium = "Alk.";
    public static final String material_blackBody = "Schwarz.";
    public static final String material_blackPaper = "Schwarzes papier.";
    public static final String material_block = "ziegel";
    public static final String material_castIron = "Gusseisen.";
    public static final String material_concrete = "Beton.";
    public static final String material_copper = "Kupfer.";
    public static final String material_cupricOxide = "Blix.";
    /**
     * material_custom is the only entry in the material_ group that does not name a substance.
     */
    public static final String material_custom = "Selbstdefiniert";
    public static final String material_gypsum = "Gipsverband.";
    public static final String material_human = "Menschliche haut.";
    public static final String material_paint = "Farbe.";
    public static final String material_pitch = "2. Asphalt";
    public static final String material_polycarbonate = "Das ist ein bisschen karbonat.";
    public static final String material_rubber = "Gummi.";
    public static final String material_rust = "rusty";
    public static final String material_soil = "erde";
    public static final String material_steel = "Edelstahl.";
    public static final String material_tape = "Isolierband.";
    public static final String material_water = "wasser";
    public static final String material_woods = "holz";
    /**
     * Each objLimitTips_ message states a maximum: six for All, ten for All_640q, one line, five
     * points, three regions and three circles. Those counts exist only as words in the text, and
     * no limit is enforced in this class.
     */
    public static final String objLimitTips_All = "Es können höchstens sechs Ziffern hinzugefügt werden!";
    public static final String objLimitTips_All_640q = "Sie können nur bis zu zehn Werkzeuge addieren!";
    /**
     * These four messages start with a space and end with a space followed by a full-width
     * exclamation mark (U+FF01), and all of these characters are kept in the value.
     */
    public static final String objLimitTips_Line = " Höchstens eine Zeile kann hinzugefügt werden ！";
    public static final String objLimitTips_Point = " Sie können nur bis zu fünf Punkte addieren ！";
    public static final String objLimitTips_areas = " Sie können nur bis zu drei Regionen addieren ！";
    public static final String objLimitTips_ovl = " Es können nur bis zu drei kreisförmige Flächen hinzugefügt werden ！";
    public static final String obj_dialog_deleteTips = "Ausgewählte Objekte lösen?";
    /**
     * Padded with a space at both ends, like the other single-line tips in this class.
     */
    public static final String openByOtherApp = " Bitte klicken Sie, um einen Drittanbieter-Player zum Spielen auszuwählen (VLC-Player wird empfohlen) ";
    public static final String photo_dialog_close = "Schließen";
    public static final String photo_dialog_deleteTips = "Die Datei löschen?";
    public static final String photo_dialog_no = "Nein";
    /**
     * The photo_dialog_ prompts are written as questions that a Yes/No or OK/Cancel pair can
     * answer.
     */
    public static final String photo_dialog_pdfCreated = "PDF-Bericht ist erstellt, möchten Sie teilen?";
    public static final String photo_dialog_reverses = "Wiederherstellen?";
    public static final String photo_dialog_saveTips = "Änderungen speichern?";
    public static final String photo_dialog_yes = "Ja";
    public static final String photo_edit = "Bearbeiten";
    public static final String photo_editCancel = "Abbrechen";
    public static final String photo_editDone = "Speichern";
    public static final String photo_editReverse = "Wiederherstellen";
    public static final String photo_expType = "Die export-methode";
    public static final String photo_expType_dcim = "Exportiert in ein album";
    public static final String photo_expType_other = "Die Von einem dritten genutzt wird";
    public static final String photo_fileNameTips = "Neue Dateiname";
    /**
     * Among the photo_info_label_ entries, only remark_audio and remark_text end in a colon.
     */
    public static final String photo_info_label_createTime = "Erstellungszeit";
    public static final String photo_info_label_deviceName = "Gerätetyp";
    public static final String photo_info_label_distant = "Abstand";
    public static final String photo_info_label_fileSize = "Dateigröße";
    public static final String photo_info_label_gps = "GPS";
    public static final String photo_info_label_humidity = "Feuchte";
    public static final String photo_info_label_pdfCreateTime = "PDF-Erstellungszeit";
    public static final String photo_info_label_remark = "Hinweis";
    public static final String photo_info_label_remark_audio = "Sprachhinweis:";
    public static final String photo_info_label_remark_text = "Texthinweis:";
    public static final String photo_info_label_resolution = "Auflösung";
    public static final String photo_info_label_temper = "Umgebungtem.";
    public static final String photo_info_title = "Info.";
    public static final String photo_listCancel = "Abbrechen";
    public static final String photo_listSelect = "Auswählen";
    public static final String photo_listTitle = "Bild";
    public static final String photo_menu_image = "Bildmodus";
    public static final String photo_menu_isotherm = "Farbbalkentool";
    public static final String photo_menu_markUp = "Marker-Tool";
    public static final String photo_menu_measure = "Messtool";
    public static final String photo_menu_palette = "Palette wechseln";
    /**
     * The texts from here on are for report creation, saving and selection within the photo
     * screens.
     */
    public static final String photo_reportTitle_noEmpty = "Titel darf nicht leer sein!";
    public static final String photo_report_createBtn = "Erzeugen";
    public static final String photo_report_title = "PDF-Bericht";
    public static final String photo_saveSuccess = " Speichern erfolgreich ";
    /**
     * photo_saveTypeTips asks the question, and photo_saveType_cover and photo_saveType_new hold
     * the two answers.
     */
    public static final String photo_saveTypeTips = "Neu oder Überschreiben?";
    public static final String photo_saveType_cover = "Überschreiben";
    public static final String photo_saveType_new = "Neu";
    /**
     * Padded with a space at both ends, so its length is two more than the visible words.
     */
    public static final String photo_tips_noSelect = " Bitte wählen ";
    public static final String photo_tips_noVisible = "Kein Sichtlicht!";
    public static final String recordTimeLimitTips = "Die aufnahme sollte nicht weniger als fünf sekunden dauern";
    public static final String remote_image = "Remote-Foto";
    public static final String select = "Auswählen";
    public static final String set_about = "Über";
    public static final String set_about_appVer = "App-Version";
    public static final String set_about_modName = "Gerätetyp";
    public static final String set_about_modSer = "Hardware-Nr.";
    public static final String set_about_modVer = "Hardware-Version";
    public static final String set_about_title = "Version";
    public static final String set_agreementText = "User Agreement and Privacy Terms";
    /**
     * The © sign (U+00A9) is a literal character in the value.
     */
    public static final String set_copyRight = "Copyright ©2022 ACME.ALL Rights Reserved";
    public static final String set_distanceUnit = "Distanzeinheit";
    /**
     * The two unit choices are bare symbols, Ft and M, while set_distanceUnit and
     * set_distanceUnit_title hold the same longer label.
     */
    public static final String set_distanceUnit_Ft = "Ft";
    public static final String set_distanceUnit_M = "M";
    public static final String set_distanceUnit_title = "Distanzeinheit";
    public static final String set_help = "Hilfe";
    /**
     * The three hourlyType keys: two options, H12 and H24, followed by their title.
     */
    public static final String set_hourlyType_H12 = "12小时制";
    public static final String set_hourlyType_H24 = "24小时制";
    public static final String set_hourlyType_title = "小时制";
    public static final String set_lang = "Sprache auswählen";
    /**
     * Language choices are automatic, Chinese and English; set_lang and set_lang_title hold the
     * same heading.
     */
    public static final String set_lang_auto = "automatisch";
    public static final String set_lang_cnSimp = "Chinesisch";
    public static final String set_lang_en = "Englisch";
    public static final String set_lang_title = "Sprache auswählen";
    public static final String set_sendDistant = "Abstand";
    public static final String set_sendDistant_title = "Abstand (m)";
    public static final String set_sendRate = "Emissionsgrad";
    public static final String set_sendRate_kindCust = "Benutzerdefiniertes Material";
    public static final String set_sendRate_title = "Emissionsgrad";
    /**
     * The backslash escapes put a literal double-quote character at each end of the word, followed
     * by a period.
     */
    public static final String set_tempParam_dewPoint = "\"Tau\".";
    public static final String set_tempParam_evnTemp = "Umgebungstemperatur.";
    public static final String set_tempParam_humidity = "Feuchtigkeit.";
    public static final String set_tempParam_reflectTemp = "Reflexe temperatur.";
    public static final String set_tempParam_title = "Das thermometer.";
    public static final String set_tempParam_transmittance = "Röntgenstrahlen. Und licht.";
    public static final String set_title = "Einstellung";
    /**
     * set_tmpAlarm and set_tmpAlarm_title hold different texts, one naming the high alarm and one
     * the low alarm, while _max and _min label the two bounds.
     */
    public static final String set_tmpAlarm = "Hi-Alarm";
    public static final String set_tmpAlarm_max = "Max. Wert von Hi-Alarm";
    public static final String set_tmpAlarm_min = "Min. Wert von Lo-Alarm";
    public static final String set_tmpAlarm_title = "Lo-Alarm";
    /**
     * The tmpMart group has eight entries: a heading and a title with equal text, four mark
     * choices (avg, centre, max, min), and Ein/Aus for on and off.
     */
    public static final String set_tmpMart = "Temperaturmarke";
    public static final String set_tmpMart_avg = "avg analysieren";
    public static final String set_tmpMart_cent = "Marke von Zentralpunkt";
    public static final String set_tmpMart_max = "Marke von max. Tem.";
    public static final String set_tmpMart_min = "Marke von min. Tem.";
    public static final String set_tmpMart_off = "Aus";
    public static final String set_tmpMart_on = "Ein";
    public static final String set_tmpMart_title = "Temperaturmarke";
    public static final String set_tmpUnit = "Tem.-Einheit";
    /**
     * ℃ is a single code point (U+2103), so this value has length 1, and the Fahrenheit value is
     * the letter F alone with no degree sign.
     */
    public static final String set_tmpUnit_c = "℃";
    public static final String set_tmpUnit_f = "F";
    public static final String set_tmpUnit_title = "Tem.-Einheit";
    /**
     * Equal in text to set_about_modName and photo_info_label_deviceName, though all three are
     * kept as separate constants.
     */
    public static final String txt_deviceTips = "Gerätetyp";

}
