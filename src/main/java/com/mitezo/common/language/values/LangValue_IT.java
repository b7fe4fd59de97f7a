/*
 * Italian user-interface text, held as public static final String constants with one field per
 * message key. The fields are grouped by screen: device connection and dialogs, the home page,
 * imaging mode and color scale, measurement readouts and palette names, materials, limits on
 * measurement objects, the photo list, editor, export and PDF report, and the settings page. The
 * class has no methods and no mutable state, so callers read the fields directly. Each field is a
 * compile-time constant, which javac copies into every class that uses it, so a changed value only
 * takes effect once those classes are recompiled.
 */
package com.mitezo.common.language.values;

/**
 * No constructor is declared, so Java supplies a public no-argument one. An instance would carry
 * no data, because every field is static.
 */
public class LangValue_IT {

    //dialog
    public static final String dialog_yes = "OK";
    public static final String dialog_no = "Annulla";

    //设备连接
    public static final String com_changeDevTips = " dispositivo collegato ";
    public static final String com_tooFrequentTips = " L'operazione è troppo frequente, si prega di riprovare più tardi ";
    public static final String com_valueTips = "Inserimento di un valore errato, controllare!";
    /**
     * com_valueTips_outOfRange is a separate constant from the general com_valueTips message, so
     * each caller picks one of the two by field name.
     */
    public static final String com_valueTips_outOfRange = "Valore immesso errato, fuori dall'intervallo consentito!";
    public static final String com_conTips = "Disconnesso, controllare la connessione Wi-Fi!";


    //主页
    public static final String home_goLive = "Modalità termica";
    public static final String home_goPhoto = "Visualizza immagini salvate";
    /**
     * local_image and remote_image sit apart from home_goPhoto, which is a longer label with its
     * own text. Changing one of these does not change the others.
     */
    public static final String local_image = "Foto locali";
    public static final String remote_image = "Foto remote";

    public static final String compareTo = "Differenza";
    public static final String connectingTips = "Collega";
    public static final String loadingTips = "Caricamento";
    public static final String txt_deviceTips = "Modello collegato";
    public static final String deviceTypeError = "Dispositivo scollegato, modello errato!";
    public static final String getCom_FunctionClosedTips = "Questa funzione non è disponibile su questo modello!";

    public static final String select = "Seleziona";

    /**
     * The colon at the end of com_dialog_Title is part of the value, so it appears wherever the
     * title is used.
     */
    public static final String com_dialog_Title = "Note:";


    //----------------------------------------------成像页---------------------------------------------//
    //成像模式
    public static final String imgMode_thermal = "Termico";
    public static final String imgMode_digital = "Digitale";
    public static final String imgMode_fusion = "Fusione";
    /**
     * imgMode_pip carries its expansion in parentheses with no space before the bracket, which
     * makes it noticeably longer than the other three imaging-mode labels.
     */
    public static final String imgMode_pip = "PIP(Immagine in immagine)";


    //调色板
    public static final String colorScale_auto= "Auto";
    public static final String colorScale_manual= "Manuale";
    public static final String colorScale_ratio= "Rapporto";
    public static final String colorScale_section= "Sezione";
    public static final String colorScale_section_out = "Isothermal outside the interval";
    public static final String colorScale_above= "Su";
    public static final String colorScale_below= "Giù";


    //----------------------------------------------调色板---------------------------------------------//




    //common
    public static final String com_dataPanel_max = "Temp. max:";
    public static final String com_dataPanel_min = "Temp. min:";
    public static final String com_dataPanel_avg = "Temperatura media:";
    public static final String com_dataPanel_pointTemp = "Temperatura:";


    public static final String com_calibration_ing = "Calibrazione...";


    //common
    public static final String com_colName_ironRed = "Arco di ferro";
    public static final String com_colName_blackHot = "Nero caldo";
    public static final String com_colName_whiteHot = "Bianco caldo";
    public static final String com_colName_redHot = "Rosso caldo";
    public static final String com_colName_rongyan = "Lava";
    public static final String com_colName_Medical = "Medico";
    public static final String com_colName_rainBow_1 = "Arcobaleno";
    public static final String com_colName_rainBow_2 = "Arcobaleno HC";
    public static final String com_colName_NorthPole = "Artico";



    //----------------------------------------------测量组件---------------------------------------------//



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


//-----------------------------------------测试物体数量限制提示 -----------------------------------//



    public static final String objLimitTips_Point = " Puoi aggiungere solo fino a 5 punti ！";
    public static final String objLimitTips_areas = " Puoi aggiungere solo fino a 3 regioni ！";
    public static final String objLimitTips_ovl = " Possono essere aggiunte solo 3 aree circolari ！";
    public static final String objLimitTips_Line = " Al massimo 1 riga può essere aggiunta ！";
    public static final String objLimitTips_All = "È possibile aggiungere fino a 6 grafici!";
    public static final String objLimitTips_All_640q = "Puoi aggiungere solo fino a 10 strumenti!";

    public static final String obj_dialog_deleteTips = "Cancellare il comando selezionato?";



//-----------------------------------------照片页 -----------------------------------//

    public static final String photo_report_title = "Rapporto PDF";
    public static final String photo_report_createBtn = "Crea";

    //list
    public static final String photo_listTitle = "Immagine";
    /**
     * photo_listCancel has the same text as dialog_no and photo_editCancel, but the three are
     * independent constants.
     */
    public static final String photo_listCancel = "Annulla";
    public static final String photo_listSelect = "Seleziona";

    public static final String photo_dialog_close = "Chiude";
    public static final String photo_dialog_deleteTips = "Cancella?";

    /**
     * photo_tips_noSelect holds the same word as select and photo_listSelect. Each of the three
     * can be reworded on its own.
     */
    public static final String photo_tips_noSelect = "Seleziona";
    public static final String photo_tips_noVisible = "Nessuna luce visibile!";

    //图片编辑
    public static final String photo_menu_isotherm = "Isoterma";
    public static final String photo_menu_measure = "Strumenti misura";
    public static final String photo_menu_palette = "Tavolozza";
    public static final String photo_menu_image = "Modalità immagine";
    public static final String photo_menu_markUp = "Markup";


    /**
     * These are the editor's confirmation prompts, each ending with a question mark.
     * photo_dialog_yes and photo_dialog_no answer them.
     */
    public static final String photo_dialog_saveTips = "Salvare la modifica?";
    public static final String photo_dialog_yes = "Sì";
    public static final String photo_dialog_no = "No";
    public static final String photo_dialog_reverses = "Ripristinare l'immagine originale?";

    //Info
    public static final String photo_info_title = "Informazione";
    public static final String photo_info_label_createTime = "Data cattura";
    public static final String photo_info_label_distant = "Distanza  riflessione";
    public static final String photo_info_label_gps = "GPS";
    public static final String photo_info_label_fileSize = "Dimensione";
    public static final String photo_info_label_deviceName = "Modello";
    public static final String photo_info_label_remark_text = "Annotazione di testo";
    public static final String photo_info_label_remark_audio = "Annotazione vocale";
    public static final String photo_info_label_remark = "Osservazione";
    public static final String photo_info_label_pdfCreateTime = "Ora di creazione del PDF";
    /**
     * photo_info_label_humidity and photo_info_label_temper have the same text as
     * set_tempParam_humidity and set_tempParam_evnTemp further down. Each pair is independent.
     */
    public static final String photo_info_label_humidity = "Umidità relativa";
    public static final String photo_info_label_temper = "Temperatura ambiente";
    public static final String photo_info_label_resolution = "Risoluzione termica";



    /**
     * photo_reportTitle_noEmpty and photo_dialog_pdfCreated belong to the PDF report flow,
     * alongside photo_report_title.
     */
    public static final String photo_reportTitle_noEmpty = "Il titolo non può essere vuoto!";
    public static final String photo_dialog_pdfCreated = "Il rapporto PDF è stato creato, condividerlo?";


    //编辑
    public static final String photo_edit = "Modifica";
    public static final String photo_editDone = "Salva";
    public static final String photo_editCancel = "Annulla";
    public static final String photo_editReverse = "Ripristina";

    /**
     * photo_expType, photo_expType_dcim, photo_saveSuccess and photo_expType_other are padded with
     * a space at each end, and that padding is part of every displayed or compared value.
     */
    public static final String photo_expType = " Metodo di esportazione ";
    public static final String photo_expType_dcim = " Esporta in album ";
    public static final String photo_fileNameTips = "Nuovo nome file:";
    /**
     * photo_saveTypeTips offers the two choices whose button labels are photo_saveType_new and
     * photo_saveType_cover.
     */
    public static final String photo_saveTypeTips = "Nuovo/Coprire?";
    public static final String photo_saveType_new = "Nuovo";
    public static final String photo_saveType_cover = "Copertura";
    public static final String photo_saveSuccess = " Salva con successo ";
    public static final String photo_expType_other = " Condividi con applicazioni di terze parti ";
    /**
     * openByOtherApp is padded with spaces at both ends, like the export labels above it.
     */
    public static final String openByOtherApp = " Fai clic per selezionare un giocatore di terze parti da giocare (il giocatore VLC è consigliato) ";

    /**
     * The 5-second minimum in recordTimeLimitTips is part of the literal text.
     */
    public static final String recordTimeLimitTips = "Il tempo di registrazione non può essere inferiore a 5 secondi.";

    //----------------------------------------------设置页---------------------------------------------//


    //公共
    public static final String set_title = "Impostazioni";
    public static final String set_help = "Aiuto";
    public static final String set_about = "Informazioni su";

    //温度单位
    public static final String set_tmpUnit = "Unità di temperatura";
    public static final String set_tmpUnit_title = "Unità di temperatura";
    /**
     * set_tmpUnit_c and set_tmpUnit_f are the single Unicode characters for degrees Celsius and
     * Fahrenheit (U+2103 and U+2109), not a degree sign followed by a letter. The font in use must
     * therefore contain these code points.
     */
    public static final String set_tmpUnit_c = "℃";
    public static final String set_tmpUnit_f = "℉";

    //语言
    public static final String set_lang = "Lingua";
    public static final String set_lang_title = "Lingua";
    /**
     * set_lang_auto starts with a lowercase letter, unlike set_lang_cnSimp and set_lang_en.
     */
    public static final String set_lang_auto = "automatico";
    public static final String set_lang_cnSimp = "Cinese";
    public static final String set_lang_en = "Inglese";

    //发射率
    public static final String set_sendRate = "Emissività";
    public static final String set_sendRate_title = "Emissività";
    public static final String set_sendRate_kindCust = "Tipo personalizzato";

    //温度参数
    public static final String set_tempParam_title = "Parametro";
    /**
     * set_tempParam_evnTemp shares its text with photo_info_label_temper.
     */
    public static final String set_tempParam_evnTemp = "Temperatura ambiente";
    public static final String set_tempParam_humidity = "Umidità relativa";
    public static final String set_tempParam_transmittance = "Trasmittanza";
    public static final String set_tempParam_reflectTemp = "Temperatura riflessa";
    public static final String set_tempParam_dewPoint = "Punto rugiada";

    //反射距离
    public static final String set_sendDistant = "Distanza misurazione";
    /**
     * set_sendDistant_title includes the metre unit inside its text.
     */
    public static final String set_sendDistant_title = "Distanza misurazione (m)";

    //距离单位
    public static final String set_distanceUnit = "Unità di distanza";
    public static final String set_distanceUnit_title = "Unità di distanza";
    /**
     * The distance-unit labels are the same letters in both language classes.
     */
    public static final String set_distanceUnit_M = "M";
    public static final String set_distanceUnit_Ft = "Ft";

    //最大最小温度标示
    public static final String set_tmpMart = "Markup";
    public static final String set_tmpMart_title = "Markup";
    public static final String set_tmpMart_on = "Acceso";
    public static final String set_tmpMart_off = "Spento";

    /**
     * The four set_tmpMart_ point labels name the marked spots. set_tmpMart_avg matches
     * com_dataPanel_avg without that label's trailing colon.
     */
    public static final String set_tmpMart_max = "Punto Hi";
    public static final String set_tmpMart_min = "Punto Lo";
    public static final String set_tmpMart_cent = "Punto centrale";
    public static final String set_tmpMart_avg = "Temperatura media";


    //高低温报警
    public static final String set_tmpAlarm = "Allarme Hi/Lo";
    public static final String set_tmpAlarm_title = "Allarme Hi/Lo";
    /**
     * set_tmpAlarm_max and set_tmpAlarm_min label the high and low thresholds of the alarm named
     * by set_tmpAlarm.
     */
    public static final String set_tmpAlarm_max = "Valore Hi";
    public static final String set_tmpAlarm_min = "Valore Lo";


    //关于
    public static final String set_about_title = "Info versione";
    /**
     * The four set_about_ labels fill the version-information screen titled by set_about_title.
     */
    public static final String set_about_appVer = "Versione App";
    public static final String set_about_modVer = "Versione firmware";
    public static final String set_about_modSer = "Firmware Numero di serie";
    public static final String set_about_modName = "Modello dispositivo";


    /**
     * The three set_hourlyType_ values hold the same Chinese-character text in this class and in
     * the Polish one. The H12 and H24 values begin with the digits 12 and 24.
     */
    public static final String set_hourlyType_title = "小时制";
    public static final String set_hourlyType_H12 = "12小时制";
    public static final String set_hourlyType_H24 = "24小时制";











    //----------------------------------------------设置页---------------------------------------------//



//common
    public static final String set_copyRight = "Copyright ©2022 Examplecorp.ALL Rights Reserved";
    public static final String set_agreementText = "User Agreement and Privacy Terms";



}
