/*
 * Holds the Czech user-interface texts as public static final String constants, one per message,
 * grouped under headed sections for common prompts, settings, image modes, photo list and editing,
 * palettes, annotation limits, image information, PDF reports, export and materials. Nothing is
 * computed and no state changes; every field is a compile-time constant, so Java copies its value
 * into any class that names it directly, and such classes must be recompiled after a text is
 * edited. LangCZ hands this class to BaseLangHelp.initLangMap when it builds its lookup map.
 */
package com.mitezo.common.language.values;

/**
 * Has only public static final fields plus the implicit no-argument constructor; nothing here
 * holds state.
 */
public class LangValue_CZ {



    /**
     * The leading and trailing spaces are part of the value, so they print along with the text.
     */
    public static final String openByOtherApp = " Kliknutím vyberte hráče třetí strany, který chcete hrát (doporučujeme VLC přehrávač) ";

    /*获取顶层信息界面*/
    public static final String getCom_FunctionClosedTips = "Tato funkce není u tohoto modelu k dispozici!";

    /*通用*/
    public static final String com_conTips =  "Odpojeno, zkontrolujte připojení Wi-Fi!";
    public static final String com_dialog_Title =  "Poznámky:";
    public static final String compareTo =  "Rozdíl";
    /**
     * The general input error; the _outOfRange variant below gives the range as the reason, so
     * pick the one that matches the failed check.
     */
    public static final String com_valueTips =  "Nesprávné zadání hodnoty, zkontrolujte prosím!";
    public static final String com_valueTips_outOfRange =  "Nesprávné zadání hodnoty, mimo povolený rozsah!";

    /**
     * Padded with a space at each end, like openByOtherApp.
     */
    public static final String com_tooFrequentTips =  " Operace je příliš častá, zkuste to prosím znovu později ";

    /**
     * Begins with a space so it stays apart from text placed directly before it, and ends with the
     * ideographic full stop rather than a Latin period.
     */
    public static final String com_changeDevTips =  " připojené zařízení 。";

    /**
     * The three panel labels end in a colon with no space, so a reading appended straight after,
     * such as 36.5, prints as MAX. teplota:36.5.
     */
    public static final String com_dataPanel_max =  "MAX. teplota:";
    public static final String com_dataPanel_avg =  "PRŮM. teplota:";
    public static final String com_dataPanel_min =  "MIN. teplota:";

    /**
     * Follows the same colon rule as the panel labels above, without any max, average or minimum
     * qualifier.
     */
    public static final String com_dataPanel_pointTemp =  "teplota:";
    public static final String com_calibration_ing = "Kalibrace...";

    /**
     * This pair reads OK and Cancel, while photo_dialog_yes and photo_dialog_no further down read
     * Yes and No; they are separate constants.
     */
    public static final String dialog_yes =  "OK";
    public static final String dialog_no =  "Zrušit";


    public static final String connectingTips =  "Připojit"; //Searching for cameras

    public static final String loadingTips =  "Načítání"; //加载中


    public static final String deviceTypeError =  "Zařízení odpojeno, nesprávný model!";
    public static final String txt_deviceTips =  "Připojený model";
    public static final String home_goPhoto =  "Zobrazit uložené obrázky";
    public static final String home_goLive = "Tepelný režim";

    public static final String select =  "Vyberte prosím";

    /**
     * The five-second minimum is spelled out in the text, so a different enforced minimum needs
     * this message edited too.
     */
    public static final String recordTimeLimitTips =  "Doba nahrávání nesmí být kratší než 5 sekund.";

    /*设置*/
    public static final String set_title =  "Nastavení";
    public static final String set_hourlyType_title =  "小时制"; //时间
    /**
     * set_lang and set_lang_title carry the same text yet are separate constants, so editing one
     * leaves the other as it was; the unit, alarm and marker title pairs below work the same way.
     */
    public static final String set_lang =  "Jazyk"; //语言
    public static final String set_tmpUnit =  "Teplotní jednotka"; //温度单位
    public static final String set_distanceUnit =  "Jednotka vzdálenosti"; //距离单位
    public static final String set_sendRate =  "Emisivita"; //发射率
    public static final String set_sendDistant =  "Měření vzdálenosti"; //发送距离
    public static final String set_tmpAlarm =  "Upozornění Vysok./ Nízk."; //高低温报警 Alarm limits
    public static final String set_about =  "O nás"; //关于
    public static final String set_help =  "Nápověda"; //帮助
    public static final String set_tmpMart =  "Vyznačit"; //测温标记
    public static final String set_copyRight =  "Copyright ©2022 EXAMPLE-CO.ALL Rights Reserved"; //版权所有
    public static final String set_agreementText =  "User Agreement and Privacy Terms";

    /*设置--语言*/
    public static final String set_lang_title =  "Jazyk";
    public static final String set_lang_auto =  "automatické";
    public static final String set_lang_cnSimp =  "Čínština";
    public static final String set_lang_en =  "Angličtina";

    /*设置--小时制*/
    public static final String set_hourlyType_H12 =  "12小时制";
    public static final String set_hourlyType_H24 =  "24小时制";

    /*设置--温度单位*/
    public static final String set_tmpUnit_title =  "Teplotní jednotka";
    /**
     * Each unit symbol is one Unicode character, U+2103 and U+2109, not a degree sign plus a
     * letter, so the display font must contain those glyphs.
     */
    public static final String set_tmpUnit_c =  "℃";
    public static final String set_tmpUnit_f =  "℉";


    /*设置--距离单位*/
    public static final String set_distanceUnit_title =  "Jednotka vzdálenosti";
    public static final String set_distanceUnit_Ft =  "Stopy";
    public static final String set_distanceUnit_M =  "Metry";

    /*设置--发射率 */
    public static final String set_sendRate_title =  "Emisivita";
    public static final String set_sendRate_kindCust =  "Typ uživatele";


    /*设置--发送距离 */
    public static final String set_sendDistant_title =  "Měření vzdálenosti (m)";

    /*设置--高低温报警 */
    public static final String set_tmpAlarm_title =  "Upozornění Vysok./ Nízk."; //Alarm limits
    /**
     * High and low alarm thresholds, labelled as plain values without a unit.
     */
    public static final String set_tmpAlarm_max =  "Vysoká hodnota";
    public static final String set_tmpAlarm_min =  "Nízká hodnota";

    /*设置--测温参数 */
    public static final String set_tempParam_title =  "Parametr";
    /**
     * The ambient-temperature and humidity labels repeat, as separate constants, in
     * photo_info_label_temper and photo_info_label_humidity.
     */
    public static final String set_tempParam_evnTemp =  "Okolní teplota";
    public static final String set_tempParam_humidity =  "Relativní vlhkost";
    public static final String set_tempParam_reflectTemp =  "Odražená teplota";
    public static final String set_tempParam_transmittance =  "Propustnost";
    public static final String set_tempParam_dewPoint =  "Rosný bod";




    /*设置--关于 */
    public static final String set_about_title =  "Informace o verzi";

    /**
     * Labels for the version page; the model, firmware version, firmware serial and app version
     * each get one.
     */
    public static final String set_about_modName =  "Model zařízení";
    public static final String set_about_modVer =  "Verze firmwaru";
    public static final String set_about_modSer =  "Sériové číslo firmwaru";
    public static final String set_about_appVer =  "Verze aplikace";

    /*设置--测温标记 */
    public static final String set_tmpMart_title =  "Vyznačit";
    public static final String set_tmpMart_max =  "Označení vysoká";
    public static final String set_tmpMart_min =  "Označení nízké";
    public static final String set_tmpMart_avg =  "Průměrná teplota";
    public static final String set_tmpMart_on =  "Zapnuto";
    public static final String set_tmpMart_off =  "Vypnuto";
    public static final String set_tmpMart_cent = "Středový bod"; //Spot

    /*底部菜单栏*/
    public static final String imgMode_thermal = "Tepelné";
    public static final String imgMode_digital = "Digitální";
    public static final String imgMode_fusion = "Fúze";
    public static final String imgMode_pip = "PIP (Obraz v obraze)";


    /*图片预览界面*/
    //1-列表界面
    public static final String photo_listTitle = "Obrázek "; //1 / 15
    public static final String photo_listSelect = "Vybrat";
    /**
     * Shares its text with dialog_no and photo_editCancel; each is a separate constant.
     */
    public static final String photo_listCancel = "Zrušit";

    //2-单图编辑
    public static final String photo_edit = "Upravit";

    public static final String photo_menu_measure = "Měřicí nástroje";
    public static final String photo_menu_markUp = "Vyznačit";
    public static final String photo_menu_image = "Režim obrázku";
    public static final String photo_menu_palette = "Paleta";
    public static final String photo_menu_isotherm = "Izoterm";

    public static final String photo_editCancel = "Zrušit";
    /**
     * Saving is labelled Uložit here, and photo_editReverse pairs with the restore question
     * photo_dialog_reverses below.
     */
    public static final String photo_editDone = "Uložit";
    public static final String photo_editReverse = "Obnovit";


    public static final String photo_dialog_saveTips = "Uložit změnu?"; //Save changes to current file?
    public static final String photo_dialog_reverses = "Obnovit původní obrázek?";
    public static final String photo_dialog_deleteTips = "Vymazat?";

    public static final String photo_dialog_yes = "Ano";
    public static final String photo_dialog_no = "Ne";
    public static final String photo_dialog_close = "Zavřít"; //关闭


    /*调色轴*/
    public static final String colorScale_auto = "Auto";
    public static final String colorScale_manual = "Ruční";
    public static final String colorScale_section = "Sekce";
    public static final String colorScale_ratio = "Poměr";
    public static final String colorScale_below = "Pod";
    public static final String colorScale_above = "Nad";
    public static final String colorScale_section_out = "Isothermal outside the interval";

    /*本地图片*/
    public static final String local_image = "Místní fotografie"; //Local Photo
    public static final String remote_image = "Vzdálené fotografie"; //Remote Photo

    /*颜色*/
    public static final String com_colName_whiteHot = "White Hot";
    public static final String com_colName_blackHot = "Black Hot";
    public static final String com_colName_ironRed = "Ironbow";
    /**
     * The two rainbow palettes differ in text only by the HC suffix on com_colName_rainBow_2.
     */
    public static final String com_colName_rainBow_1 = "Duha";
    public static final String com_colName_redHot = "Red Hot";

    public static final String com_colName_rainBow_2 = "Duha HC"; //彩虹2
    public static final String com_colName_NorthPole = "Arktida"; //北极
    public static final String com_colName_rongyan = "Láva"; // 熔岩
    public static final String com_colName_Medical = "Medicinské"; //医疗



    /*标注*/

    public static final String obj_dialog_deleteTips = "Smazat vybraný ovládací prvek?";
    /**
     * Each limit count is written into its message, e.g. five points here, then three areas, three
     * circles, one line, ten tools for the 640q variant and six shapes overall; changing an
     * enforced limit needs the matching text changed.
     */
    public static final String objLimitTips_Point = " Můžete přidat pouze do pěti bodů ！";
    /**
     * These per-type messages start with a space and end with the full-width exclamation mark,
     * unlike the two _All entries.
     */
    public static final String objLimitTips_areas = " Můžete přidat pouze do tří oblastí ！";
    public static final String objLimitTips_ovl = " Mohou být přidány pouze tři kruhové plochy ！";
    public static final String objLimitTips_Line = " Nejvýše jeden řádek lze přidat ！";
    public static final String objLimitTips_All_640q = "Můžete si přidat pouze deset nástrojů!"; //最多10根游标
    public static final String objLimitTips_All = "Lze přidat až 6 grafů!"; //最多6个图形


    /*图片信息*/
    public static final String photo_info_title = "Informace";
    public static final String photo_info_label_deviceName = "Model"; //型号
    public static final String photo_info_label_pdfCreateTime = "Čas vytvoření PDF"; //PDF生成时间
    public static final String photo_info_label_createTime = "Datum pořízení"; //拍摄时间
    public static final String photo_info_label_resolution = "Tepelné rozlišení"; //热成像分辨率
    public static final String photo_info_label_distant = "Reflexní vzdálenost"; //反射距离
    public static final String photo_info_label_temper = "Okolní teplota"; //环境温度
    public static final String photo_info_label_humidity = "Relativní vlhkost"; //相对湿度
    public static final String photo_info_label_gps = "GPS";
    /**
     * Labels without a trailing colon; any separator between label and value has to come from the
     * code that prints them.
     */
    public static final String photo_info_label_fileSize = "Velikost";
    public static final String photo_info_label_remark = "Poznámka";
    /**
     * The two remark variants distinguish a text note from a voice note.
     */
    public static final String photo_info_label_remark_text = "Textová anotace";
    public static final String photo_info_label_remark_audio = "Hlasová anotace";


    /*图片编辑*/
    public static final String photo_tips_noSelect = " Prosím vyberte ";
    public static final String photo_tips_noVisible = "Žádné viditelné světlo!"; //无法查看可见光图像

    /**
     * Ends with a colon and no space, ahead of the file name being entered.
     */
    public static final String photo_fileNameTips = "Nový název souboru:";


    /**
     * The slash splits the question into its two answers, which photo_saveType_new and
     * photo_saveType_cover label on their own.
     */
    public static final String photo_saveTypeTips = "Nový/kryt?"; //Save As new file or overwrite?
    public static final String photo_saveType_new = "Nový";
    public static final String photo_saveType_cover = "Kryt";

    public static final String photo_saveSuccess = " Uložit úspěšně "; //保存成功

    /*创建PDF*/
    public static final String photo_report_title = "Zpráva ve formátu PDF";
    public static final String photo_report_createBtn = "Vytvořit"; //create
    public static final String photo_reportTitle_noEmpty = "Název nemůže být prázdný!";
    public static final String photo_dialog_pdfCreated = "Zpráva ve formátu PDF byla vytvořena, chcete ji sdílet?"; //PDF has been generated, share it?


    /*导出*/
    public static final String photo_expType = " Metoda exportu "; //导出方式

    public static final String photo_expType_other = " Sdílet s aplikacemi třetích stran "; //分享给三方应用

    public static final String photo_expType_dcim = " Exportovat do alba ";

    /*材料*/
    public static final String material = "material";
    public static final String material_custom = "The custom";
    public static final String material_blackBody = "BlackBody";
    public static final String material_human = "human";
    public static final String material_water = "water";
    public static final String material_soil = "soil";
    public static final String material_woods = "woods";
    public static final String material_paint = "paint";
    public static final String material_blackPaper = "blackPaper";
    public static final String material_tape = "tape";
    public static final String material_rubber = "rubber";
    public static final String material_PVC = "PVC";
    public static final String material_polycarbonate = "polycarbonate";
    public static final String material_pitch = "pitch";
    public static final String material_concrete = "concrete";
    public static final String material_block = "block";
    public static final String material_gypsum = "gypsum";
    public static final String material_rust = "rust";
    public static final String material_cupricOxide = "cupricOxide";
    public static final String material_castIron = "castIron";
    public static final String material_steel = "steel";
    public static final String material_copper = "copper";
    public static final String material_aluminium = "aluminium";
    public static final String material_blackAluminium = "blackAluminium";


}
