/*
 * Polish user-interface text, held as public static final String constants with one field per
 * message key. Most keys share their names with the Italian class, but the settings group is
 * written with a "Lab_set_" prefix, and a few settings keys keep the plain "set_" prefix. There
 * are no methods and no mutable state; callers read the fields directly. Every field is a
 * compile-time constant that javac inlines into each class using it, so edits here need those
 * classes recompiled before they show up.
 */
package com.mitezo.common.language.values;

/**
 * No constructor is declared, so Java supplies a public no-argument one. An instance would carry
 * no data, because every field is static.
 */
public class LangValue_PL {


    /**
     * select here is a longer phrase than photo_listSelect and photo_tips_noSelect, and each of
     * the three can be changed independently.
     */
    public static final String select = "Wybierz proszę";


    //------------------------------公共部分 common--------------------------------//


    //设备连接
    public static final String com_changeDevTips = " podłączone urządzenie ";
    public static final String com_tooFrequentTips = " Operacja jest zbyt częsta, spróbuj ponownie później ";
    public static final String com_valueTips = "Wprowadzono nieprawidłowe wartości, sprawdź!";
    /**
     * com_valueTips_outOfRange is chosen separately from com_valueTips by field name.
     */
    public static final String com_valueTips_outOfRange = "Wprowadzono nieprawidłową wartość, poza dozwolonym zakresem!";
    public static final String com_conTips = "Rozłączono, sprawdź połączenie Wi-Fi!";


    /**
     * The trailing colon is part of com_dialog_Title's value.
     */
    public static final String com_dialog_Title = "Notatki:";




    /**
     * connectingTips and loadingTips are status labels for the connection and loading states.
     */
    public static final String connectingTips = "Kontakt";
    public static final String loadingTips = "Ładowanie";

    /**
     * getCom_FunctionClosedTips is a plain static field despite its get prefix, so callers use it
     * without a call.
     */
    public static final String getCom_FunctionClosedTips = "Ta funkcja jest niedostępna w tym modelu!";

    public static final String compareTo = "Różnica";



    /**
     * dialog_yes and dialog_no are the generic dialog buttons. The photo screens use their own
     * photo_dialog_yes and photo_dialog_no.
     */
    public static final String dialog_yes = "OK";
    public static final String dialog_no = "Anuluj";
    public static final String txt_deviceTips = "Połączony model";
    public static final String deviceTypeError = "Urządzenie odłączone, nieprawidłowy model!";


    /**
     * local_image and remote_image are the source labels for the photo list.
     */
    public static final String local_image = "Lokalne zdjęcia";
    public static final String remote_image = "Zdalne zdjęcia";

//---------------------------common---------------------------//


    //测试物体表面温度显示
    public static final String com_dataPanel_max = "MAKS. temp:";
    public static final String com_dataPanel_min = "MIN. temp:";
    public static final String com_dataPanel_avg = "Średnia temp:";
    public static final String com_dataPanel_pointTemp = "Temperatura:";

    //色带名字
    public static final String com_colName_ironRed = "Łuk żelazny";
    public static final String com_colName_blackHot = "Gorący do czerni";
    public static final String com_colName_whiteHot = "Gorący do białości";
    public static final String com_colName_redHot = "Gorący do czerwoności";
    public static final String com_colName_rongyan = "Lawa";
    public static final String com_colName_Medical = "Medyczne";
    public static final String com_colName_rainBow_1 = "Tęcza";
    public static final String com_colName_rainBow_2 = "Tęcza HC";
    public static final String com_colName_NorthPole = "Arktyka";



    /**
     * The ellipsis in com_calibration_ing is three ASCII dots.
     */
    public static final String com_calibration_ing = "Kalibrowanie...";



    //主页
    public static final String home_goLive = "Tryb termiczny";
    public static final String home_goPhoto = "Wyświetlanie zapisanych obrazów";



//----------------成像----------------

    //成像模式
        public static final String imgMode_thermal = "Temperaturowe";
        public static final String imgMode_digital = "Cyfrowy";
        public static final String imgMode_fusion = "Stapianie";
        public static final String imgMode_pip = "PIP(Obraz w obrazie)";


    //material
    public static final String material = "material";
    public static final String material_block = "block";
    public static final String material_paint = "paint";
    public static final String material_rubber = "rubber";
    public static final String material_woods = "woods";
    public static final String material_water = "water";
    public static final String material_concrete = "concrete";
    public static final String material_polycarbonate = "polycarbonate";
    public static final String material_castIron = "castIron";
    public static final String material_human = "human";
    public static final String material_steel = "steel";
    public static final String material_aluminium = "aluminium";
    public static final String material_blackAluminium = "blackAluminium";
    public static final String material_gypsum = "gypsum";
    public static final String material_PVC = "PVC";
    public static final String material_pitch = "pitch";
    public static final String material_tape = "tape";
    public static final String material_copper = "copper";
    public static final String material_soil = "soil";
    public static final String material_rust = "rust";
    public static final String material_cupricOxide = "cupricOxide";
    public static final String material_blackBody = "BlackBody";
    public static final String material_blackPaper = "blackPaper";
    public static final String material_custom = "The custom";


    //测试物体数量限制提示
    public static final String objLimitTips_Point = " Możesz dodać tylko do pięciu punktów ！";
    public static final String objLimitTips_areas = " Możesz dodawać tylko do trzech regionów ！";
    public static final String objLimitTips_ovl = " Można dodać tylko do trzech okrągłych obszarów ！";
    public static final String objLimitTips_Line = " Można dodać co najwyżej jedną linię ！";
    public static final String objLimitTips_All = "Można dodać do 6 wykresów!";
    public static final String objLimitTips_All_640q = "Możesz dodać tylko do dziesięciu narzędzi!";

    /**
     * obj_dialog_deleteTips is a question confirming removal of the selected item.
     */
    public static final String obj_dialog_deleteTips = "Usunąć wybrany element sterowania?";


//------------------------------设置-------------------------//
    public static final String  Lab_set_title = "Ustawienia";





    public static final String  Lab_set_help = "Pomoc";
    public static final String  Lab_set_about = "Informacje o";

    /**
     * Lab_set_about_title heads the screen whose rows are the four Lab_set_about_ labels below it.
     */
    public static final String  Lab_set_about_title = "Informacje o wersji";

    public static final String  Lab_set_about_appVer = "Wersja aplikacji";
    public static final String  Lab_set_about_modVer = "Wersja firmware'u";
    public static final String  Lab_set_about_modSer = "Nr seryjny firmware'u";
    public static final String  Lab_set_about_modName = "Model urządzenia";

    public static final String  Lab_set_lang = "Język";
    public static final String  Lab_set_lang_title = "Język";
    public static final String  Lab_set_lang_en = "Angielski";
    public static final String  Lab_set_lang_cnSimp = "Chiński";
    /**
     * set_lang_auto keeps the plain "set_" prefix, unlike the Lab_set_lang_ fields around it.
     */
    public static final String  set_lang_auto = "automatyczny";





    /**
     * The Lab_set_sendRate_ keys carry the emissivity labels.
     */
    public static final String  Lab_set_sendRate = "Emisyjność";
    public static final String  Lab_set_sendRate_title = "Emisyjność";
    public static final String  Lab_set_sendRate_kindCust = "Typ niestandardowy";




    public static final String  Lab_set_sendDistant = "Pomiar odległości";
    /**
     * Lab_set_sendDistant_title includes the metre unit inside its text.
     */
    public static final String  Lab_set_sendDistant_title = "Pomiar odległości (m)";
/**
 * Lab_set_distanceUnit starts at column zero, but Java ignores indentation, so it behaves like its
 * neighbours.
 */
public static final String  Lab_set_distanceUnit = "Jednostka odległości";
    public static final String  Lab_set_distanceUnit_title = "Jednostka odległości";
    public static final String  Lab_set_distanceUnit_M = "M";
    public static final String  Lab_set_distanceUnit_Ft = "Ft";

    public static final String  Lab_set_tmpUnit = "Jednostka temperatury";
    public static final String  Lab_set_tmpUnit_title = "Jednostka temperatury";
    /**
     * Lab_set_tmpUnit_c and Lab_set_tmpUnit_f are the single Unicode degree-Celsius and
     * degree-Fahrenheit characters (U+2103 and U+2109).
     */
    public static final String  Lab_set_tmpUnit_c = "℃";
    public static final String  Lab_set_tmpUnit_f = "℉";





    /**
     * Lab_set_tmpMart and Lab_set_tmpMart_title share their text with photo_menu_markUp.
     */
    public static final String  Lab_set_tmpMart = "Znaczniki";

    public static final String  Lab_set_tmpMart_title = "Znaczniki";
    public static final String  Lab_set_tmpMart_on = "Włączony";
    public static final String  Lab_set_tmpMart_off = "Wyłączony";

    /**
     * Each of these marker labels is abbreviated with a trailing dot, which is part of the value.
     */
    public static final String  Lab_set_tmpMart_max = "Plamka wys.";
    public static final String  Lab_set_tmpMart_min = "Plamka nisk.";
    public static final String  Lab_set_tmpMart_cent = "Plamka środkowa";
    public static final String  Lab_set_tmpMart_avg = "Średnia temp.";

    /**
     * Lab_set_tmpAlarm_max and Lab_set_tmpAlarm_min name the two thresholds of this alarm.
     */
    public static final String  Lab_set_tmpAlarm = "Alarm wys./nisk.";

    public static final String  Lab_set_tmpAlarm_title = "Alarm wys./nisk.";
    public static final String  Lab_set_tmpAlarm_max = "Wys. wartość";
    public static final String  Lab_set_tmpAlarm_min = "Nisk. wartość";





    /**
     * The colorScale_ keys keep their plain names here. colorScale_auto and colorScale_section_out
     * match the Italian values.
     */
    public static final String colorScale_auto= "Auto";
    public static final String colorScale_manual= "Ręczny";
    public static final String colorScale_ratio= "Proporcje";
    public static final String colorScale_section= "Sekcja";
    public static final String colorScale_section_out = "Isothermal outside the interval";
    public static final String colorScale_above= "Powyżej";
    public static final String colorScale_below= "Poniżej";





    //------------------照片模块-------------------------//
    public static final String photo_listTitle = "Obraz";
    public static final String photo_listCancel = "Anuluj";
    public static final String photo_listSelect = "Wybierz";

    //dialog
    public static final String photo_dialog_deleteTips = "Usunąć?";
    public static final String photo_dialog_saveTips = "Zapisać zmianę?";
    public static final String photo_dialog_yes = "Tak";
    public static final String photo_dialog_no = "Nie";
    public static final String photo_dialog_close = "Zamknąć";

    public static final String photo_dialog_reverses = "Przywrócić oryginalny obraz?";


    //菜单显示
    public static final String photo_menu_palette = "Paleta";
    public static final String photo_menu_isotherm = "Izoterma";
    public static final String photo_menu_measure = "Narzędzia pomiarowe";
    public static final String photo_menu_markUp = "Znaczniki";

    public static final String photo_menu_image = "Tryb obrazu";


    /**
     * photo_tips_noSelect is padded with a space at each end, unlike the unpadded select and
     * photo_listSelect.
     */
    public static final String photo_tips_noSelect = " Proszę wybrać ";
    public static final String photo_tips_noVisible = "Brak światła widzialnego!";


    //编辑
    public static final String photo_edit = "Edytuj";
    public static final String photo_editDone = "Zapisz";
    public static final String photo_editCancel = "Anuluj";

    public static final String photo_editReverse = "Przywróć";

    /**
     * The export labels and photo_saveSuccess carry a space at both ends as part of their values.
     */
    public static final String photo_expType = " Metoda eksportu ";
    public static final String photo_expType_dcim = " Eksportuj do albumu ";
    public static final String photo_fileNameTips = "Nowa nazwa pliku:";
    /**
     * photo_saveTypeTips offers the choices labelled photo_saveType_new and photo_saveType_cover.
     */
    public static final String photo_saveTypeTips = "Nowa/Zasłonić?";
    public static final String photo_saveType_new = "Nowy";
    public static final String photo_saveType_cover = "Zasłonić";
    public static final String photo_saveSuccess = " Zapisz pomyślne ";

    /**
     * photo_expType_other and openByOtherApp are padded with spaces at both ends as well.
     */
    public static final String photo_expType_other = " Udostępnianie aplikacjom innych firm ";
    public static final String openByOtherApp = " Kliknij, aby wybrać odtwarzacz innych firm do gry (zalecany jest odtwarzacz VLC) ";




    //报表----------
    public static final String photo_report_title = "Raport PDF";
    public static final String photo_report_createBtn = "Utwórz";

    /**
     * photo_reportTitle_noEmpty and photo_dialog_pdfCreated are the PDF flow's validation and
     * completion messages.
     */
    public static final String photo_reportTitle_noEmpty = "Tytuł nie może być pusty!";
    public static final String photo_dialog_pdfCreated = "Raport PDF został utworzony, udostępnić go?";


    //报告----

    public static final String photo_info_title = "Informacja";
    public static final String photo_info_label_createTime = "Data wykonania";
    public static final String photo_info_label_distant = "Odległość odbicia";
    public static final String photo_info_label_gps = "GPS";
    public static final String photo_info_label_fileSize = "Rozmiar";
    public static final String photo_info_label_deviceName = "Model";
    public static final String photo_info_label_remark_text = "Notatka tekstowa";
    public static final String photo_info_label_remark_audio = "Notatka głosowa";
    public static final String photo_info_label_remark = "Uwaga";
    public static final String photo_info_label_pdfCreateTime = "Czas utworzenia pliku PDF";

    /**
     * photo_info_label_humidity and photo_info_label_temper match set_tempParam_humidity and
     * set_tempParam_evnTemp below them, yet each remains a separate field.
     */
    public static final String photo_info_label_humidity = "Wilgotność względna";
    public static final String photo_info_label_temper = "Temp. otoczenia";
    public static final String photo_info_label_resolution = "Rozdzielczość termiczna";

    /**
     * The 5-second minimum in recordTimeLimitTips is part of the literal text.
     */
    public static final String recordTimeLimitTips = "Czas nagrywania nie może być krótszy niż 5 sekund.";


    //----------------------------------------------设置页---------------------------------------------//


    //公共
    public static final String set_copyRight = "Copyright ©2022 Examplecorp.ALL Rights Reserved";
    public static final String set_agreementText = "User Agreement and Privacy Terms";

/**
 * The three set_hourlyType_ values are the same Chinese-character strings as in the Italian class,
 * and they keep the plain "set_" prefix.
 */
public static final String  set_hourlyType_title = "小时制";
public static final String  set_hourlyType_H12 = "12小时制";
public static final String  set_hourlyType_H24 = "24小时制";

    //温度参数
public static final String  set_tempParam_title = "Parametr";
public static final String  set_tempParam_evnTemp = "Temp. otoczenia";
public static final String  set_tempParam_humidity = "Wilgotność względna";
public static final String  set_tempParam_transmittance = "Współczynnik przepuszczania";
public static final String  set_tempParam_reflectTemp = "Temp. odbita";

/**
 * set_tempParam_dewPoint sits apart from the other set_tempParam_ fields, but it belongs to the
 * same parameter group.
 */
public static final String  set_tempParam_dewPoint = "Punkt rosy";



}
