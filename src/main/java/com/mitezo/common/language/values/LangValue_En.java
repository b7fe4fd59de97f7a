/*
 * Holds the English text of the app's user interface as String constants, one for each label,
 * prompt, warning or list entry, grouped by their name prefixes: home and connection messages,
 * color scale and image modes, measurement-object limits, palette names, the data panel, photo
 * browsing and editing, settings, and material names. Nothing here is computed, and callers read a
 * field by its name. Every field is a static final String set from a literal, so Java treats it as
 * a compile-time constant and copies the value into each class that references it. After editing a
 * string, those classes must be recompiled before they show the new text.
 */
package com.mitezo.common.language.values;

/**
 * There are no methods and no declared constructor, and the fields are static, so no instance is
 * ever needed. Most field names match those in LangValue_FR, so the text for one key should keep
 * the same meaning in both classes and a language switch changes only the wording.
 */
public class LangValue_En {
    public static final String home_goLive = "Infrared mode";
    public static final String home_goPhoto = "Photo mode";
    public static final String local_image = "Local photo";
    public static final String remote_image = "Remote photo";
    public static final String loadingTips = "Loading...";
    public static final String select = "Select";
    /**
     * The colon is the full-width form rather than ASCII, so a caller that appends text directly
     * after it gets no space unless it adds one.
     */
    public static final String com_dialog_Title= "Warning：";

    public static final String txt_deviceTips = "Device";
    /**
     * The leading space and the full-width full stop belong to the value, so trimming, comparing
     * or concatenating code sees both.
     */
    public static final String com_changeDevTips=" Device connected 。";

    /**
     * The leading and trailing spaces are part of the string and count toward its length.
     */
    public static final String com_tooFrequentTips =" The operation is too frequent, please try again later ";

    public static final String com_conTips ="Disconnect,please check wifi status is ok!";


    //连接中
    public static final String connectingTips = "Connecting...";

    public static final String com_calibration_ing="Calibrating...";
    //红外录像时间限制
    public static final String recordTimeLimitTips = "The recording time should not be less than 5 seconds";


    //Tips
    public static final String com_valueTips = "The temperature setting is wrong,please check!";

    public static final String com_valueTips_outOfRange = "The temperature setting,please check!";

    /**
     * "Auto." has a trailing period, unlike colorScale_auto and set_lang_auto, which are both
     * "Auto". Code that matches on the displayed text cannot treat these keys as interchangeable.
     */
    public static final String auto = "Auto.";
    public static final String material = "material";
    public static final String colorScale_auto = "Auto";
    public static final String colorScale_manual = "Manual";
    public static final String colorScale_section= "Section";

    public static final String colorScale_above = "Above";
    public static final String colorScale_below = "Below";
    public static final String colorScale_ratio = "Ratio";

    //imgMode
    public static final String imgMode_thermal = "Thermal";
    /**
     * The image-mode labels are short single words or an abbreviation, which keeps them narrow
     * next to each other in a mode selector.
     */
    public static final String imgMode_pip = "PIP";
    public static final String imgMode_fusion = "Fusion";
    public static final String imgMode_digital = "Digital";

    public static final String getCom_FunctionClosedTips="The function is not support by the type!";



    public static final String dialog_yes = "Sure";
    public static final String dialog_no = "Cancel";

    //ObjTips
    public static final String obj_dialog_deleteTips = "Delete selected objects?";
    /**
     * The counts in these limit messages are plain text, and nothing here links them to a numeric
     * value. Changing a limit means editing the matching sentence by hand. The _640q key has its
     * own total, 10 tools instead of 6 figures.
     */
    public static final String objLimitTips_All = "Only 6 figures can be added at most!";
    public static final String objLimitTips_All_640q = "You can only add up to 10 tools!";

    public static final String objLimitTips_Point = "Only 5 points can be added at most！";
    public static final String objLimitTips_Line = "Only 1 line can be added at most！";
    public static final String objLimitTips_areas = "You can only add up to 3 areas！";
    public static final String objLimitTips_ovl = " Only up to 3 circular areas can be added ！";


    //颜色名称
    public static final String com_colName_rainBow_1 = "Rainbow";
    /**
     * The user sees the quoted text, not the field name; com_colName_ironRed, for example, shows
     * as "Iron".
     */
    public static final String com_colName_rainBow_2 = "Rainbow HC";
    public static final String com_colName_ironRed = "Iron";
    public static final String com_colName_rongyan = "Lava";
    public static final String com_colName_whiteHot = "White hot";
    public static final String com_colName_blackHot = "Black hot";
    public static final String com_colName_redHot = "Red hot";
    public static final String com_colName_NorthPole  = "North pole";
    public static final String com_colName_Medical  = "Medical";

    //Compare
    public static final String compareTo = "Compare";

    //数据面板
    public static final String com_dataPanel_max = "Max:";
    public static final String com_dataPanel_min = "Min:";
    public static final String com_dataPanel_avg = "Avg:";
    public static final String com_dataPanel_pointTemp = "Temp:";


    //打开非本app的文件的提示
    public static final String openByOtherApp = " Please click to select a third-party player to play (VLC player is recommended) ";

    //红外品牌型号没获取
    public static final String deviceTypeError = "The device is not connected and the model is incorrect!";
    /**
     * Several keys hold the same word: photo_listCancel, photo_editCancel, photo_dialog_no's
     * neighbour dialog_no and photo_editCancel are all "Cancel". Because they are separate
     * constants, one screen can be reworded without touching the others.
     */
    public static final String photo_listCancel = "Cancel";
    public static final String photo_listSelect = "Select";
    public static final String photo_listTitle = "Alarm photos";
    public static final String photo_edit = "Edit";
    public static final String photo_editDone = "Save";
    public static final String photo_editCancel = "Cancel";
    public static final String photo_editReverse = "Reverse";
    public static final String photo_dialog_no = "No";
    public static final String photo_dialog_yes = "Yes";
    public static final String photo_dialog_deleteTips = "Delete this file？";
    public static final String photo_dialog_saveTips = "Save changes？";
    public static final String photo_dialog_reverses = "Reverses？";
    public static final String photo_dialog_close = "Close";
    /**
     * The comma is full-width, and the text asks a question that the caller offers as a share
     * prompt.
     */
    public static final String photo_dialog_pdfCreated = "PDF has created，go to share？";
    public static final String photo_menu_image = "Image mode";
    public static final String photo_menu_palette = "Palette";
    public static final String photo_menu_isotherm = "Isotherm tool";
    public static final String photo_menu_measure = "Measure tool";
    public static final String photo_menu_markUp = "Mark tool";
    public static final String photo_info_title = "Info";
    public static final String photo_info_label_remark = "Remark";
    public static final String photo_info_label_remark_text = "Text Annotation";
    public static final String photo_info_label_remark_audio = "Voice Annotation";
    public static final String photo_info_label_deviceName = "Product model";
    public static final String photo_info_label_resolution = "Infrared resolution";
    public static final String photo_info_label_humidity = "Humidity";
    public static final String photo_info_label_temper = "Ambient temperature";
    public static final String photo_info_label_distant = "Reflective distant";
    public static final String photo_info_label_gps = "GPS";
    public static final String photo_info_label_fileSize = "File size";
    public static final String photo_info_label_createTime = "Capture time";
    public static final String photo_info_label_pdfCreateTime = "PDF create time";
    /**
     * This text is shown when the report title is empty, and photo_report_title supplies the
     * default heading beside it.
     */
    public static final String photo_reportTitle_noEmpty = "Title can not be empty!";
    public static final String photo_report_title = "PDF report";
    public static final String photo_report_createBtn = "Create";
    public static final String photo_expType = "Derivation mode";
    public static final String photo_expType_dcim = "Export to album";
    public static final String photo_expType_other = "Share to a third-party application";
    public static final String photo_fileNameTips = "New file name";
    public static final String photo_tips_noSelect= "Please select";
    public static final String photo_tips_noVisible= "No visible light！";
    public static final String photo_saveSuccess = " Successfully saved ";
    public static final String photo_saveTypeTips = "Cover or new?";
    public static final String photo_saveType_cover = "Cover";
    public static final String photo_saveType_new = "New";


    /*set*/

    public static final String set_title = "Setting";
    /**
     * set_lang and set_lang_title hold the same text but are separate keys, so a menu entry and
     * its dialog heading can diverge later without code changes. The same pattern repeats for the
     * unit, mark, alarm and distance settings below.
     */
    public static final String set_lang = "Language select";
    public static final String set_lang_title = "Language select";
    public static final String set_lang_auto = "Auto";
    /**
     * set_lang_cnSimp gives the language's own name in its own script, so it reads the same
     * whichever interface language is active.
     */
    public static final String set_lang_cnSimp = "中文";
    public static final String set_lang_en = "English";

    public static final String set_tmpUnit = "Temperature unit";
    public static final String set_tmpUnit_title = "Temperature unit";
    /**
     * ℃ and ℉ are each a single Unicode character rather than a degree sign plus a letter, so
     * length checks and layout treat each as one character.
     */
    public static final String set_tmpUnit_c = "℃";
    public static final String set_tmpUnit_f = "℉";

    public static final String set_tempParam_title = "Temperature param";
    public static final String set_tempParam_humidity = "Humidity";
    public static final String set_tempParam_dewPoint = "DewPoint";

    public static final String set_tempParam_reflectTemp = "Reflect temp";
    public static final String set_tempParam_transmittance = "Transmittance";
    public static final String set_tempParam_evnTemp = "Evn temperature";

    public static final String set_tmpMart = "Temperature mark";
    public static final String set_tmpMart_title = "Temperature mark";
    public static final String set_tmpMart_cent = "Center mark";
    public static final String set_tmpMart_min = "Min temp mark";
    public static final String set_tmpMart_max = "Max temp mark";
    public static final String set_tmpMart_avg = "Analyse avg";
    public static final String set_tmpMart_on = "On";
    public static final String set_tmpMart_off = "Off";

    public static final String set_tmpAlarm = "Temperature alarm";
    public static final String set_tmpAlarm_title = "Temperature alarm";
    public static final String set_tmpAlarm_max = "Temperature alarm max";
    public static final String set_tmpAlarm_min = "Temperature alarm min";

    public static final String set_distanceUnit = "Distance unit";
    public static final String set_distanceUnit_title = "Distance unit";
    public static final String set_distanceUnit_M = "M";
    public static final String set_distanceUnit_Ft = "Ft";


    public static final String set_sendDistant = "Distance";
    /**
     * The metre unit is written into the title text itself, so it does not follow set_distanceUnit
     * on its own.
     */
    public static final String set_sendDistant_title = "Distance(M)";

    public static final String set_sendRate = "Emissivity";
    public static final String set_sendRate_title = "Emissivity";
    public static final String set_sendRate_kindCust = "Custom type";


    public static final String set_hourlyType_title = "小时制";
    public static final String hourlyType_H24 = "24小时制";
    public static final String hourlyType_H12 = "12小时制";


    public static final String set_help = "Help";
    public static final String set_about = "About";


    public static final String set_about_title = "Version";
    public static final String set_about_appVer = "App version";
    public static final String set_about_modVer = "Model version";
    public static final String set_about_modName = "Device name";
    public static final String set_about_modSer = "Model serious";

    public static final String set_agreementText = "User agreement and privacy terms";
    public static final String set_copyRight = "Copyright ©2022 UNI-T.ALL Rights Reserved";


    /*Mateial*/
    public static final String material_concrete = "concrete";
    public static final String material_PVC = "PVC";
    public static final String material_gypsum = "gypsum";
    public static final String material_cupricOxide = "cupricOxide";
    public static final String material_paint = "paint";

    public static final String material_tape = "tape";
    public static final String material_pitch = "pitch";
    public static final String material_soil = "soil";

    public static final String material_woods = "woods";
    public static final String material_custom = "The custom";

    public static final String material_steel = "steel";
    public static final String material_copper = "copper";
    public static final String material_aluminium = "aluminium";
    public static final String material_castIron = "castIron";
    public static final String material_rust = "rust";

    public static final String material_block = "block";
    public static final String material_polycarbonate = "polycarbonate";
    public static final String material_rubber = "rubber";

    /**
     * Declaration order carries no meaning because fields are reached by name. This order also
     * differs from that of the same keys in LangValue_FR.
     */
    public static final String material_blackBody = "BlackBody";
    public static final String material_blackPaper = "blackPaper";
    public static final String material_blackAluminium = "blackAluminium";
    public static final String material_water = "water";
    public static final String material_human = "human";

}
