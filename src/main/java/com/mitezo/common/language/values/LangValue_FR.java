/*
 * Holds the French text of the app's interface as String constants, under mostly the same field
 * names as LangValue_En, so a key gives French wording for the same label, prompt or material
 * name. Like the English class, each field is a compile-time constant that Java copies into
 * referencing classes, so an edit needs those classes recompiled. A few names appear only in this
 * class, such as colorScale_section_out, set_hourlyType_H24 and set_hourlyType_H12, so code that
 * reads them by name can use them here but not in LangValue_En. Some values keep leading, trailing
 * or doubled spaces, which are part of the string.
 */
package com.mitezo.common.language.values;

/**
 * The class is used only through its static fields and has no methods or declared constructor.
 */
public class LangValue_FR {
    public static final String home_goLive = "Mode infrarouge";
    public static final String home_goPhoto = "Mode photo";
    public static final String local_image = "Photos locales";
    public static final String remote_image = "Photos distantes";
    public static final String loadingTips = "Chargement...";
    public static final String select = "Sélectionner";

    /**
     * This title uses an ASCII colon with no space before it, while the English counterpart uses a
     * full-width colon.
     */
    public static final String com_dialog_Title= "Conseil:";


    public static final String txt_deviceTips = "Appareil";
    /**
     * The leading space and the full-width full stop are kept in the value, the same as in the
     * English text for this key.
     */
    public static final String com_changeDevTips=" Périphérique connecté 。";


    /**
     * This value has no surrounding spaces, unlike the English string for the same key, so any
     * padding the caller relies on differs by language.
     */
    public static final String com_tooFrequentTips ="Opération trop fréquente, réessayez plus tard";

    public static final String com_conTips ="Déconnecté, vérifiez que l'état du Wi-Fi est ok!";

    //连接中
    public static final String connectingTips = "Connexion en cours...";

    //红外录像时间限制
    public static final String recordTimeLimitTips = "L’enregistrement ne doit pas durer moins de 5 secondes";

    /**
     * The text ends in an ellipsis of three ASCII dots, matching the other in-progress messages
     * such as connectingTips.
     */
    public static final String com_calibration_ing="Etalonnage en cours...";

    //Tips
    public static final String com_valueTips = "Le réglage temp. est incorrect, vérifiez!";

    public static final String com_valueTips_outOfRange = "Le réglage temp., vérifiez!";

    /**
     * This "Auto" has no trailing period, so this key's text equals colorScale_auto here even
     * though the two differ in the English class.
     */
    public static final String auto = "Auto";
    public static final String material = "matériaux";
    public static final String colorScale_auto = "Auto";
    public static final String colorScale_manual = "Manuel";
    public static final String colorScale_section= "Section";

    public static final String colorScale_above = "Dessus";
    public static final String colorScale_below = "Dessous";
    public static final String colorScale_ratio = "Ratio";
    /**
     * colorScale_section_out is declared among the color-scale keys and holds a message about an
     * isotherm outside its interval.
     */
    public static final String colorScale_section_out = "Isotherme hors de l'intervalle";
    //imgMode
    public static final String imgMode_thermal = "Thermique";
    /**
     * This label adds an explanation in parentheses, so it is much wider than the English "PIP".
     * Layouts sized for the short form need room for this one.
     */
    public static final String imgMode_pip = "PIP(Image en image)";
    public static final String imgMode_fusion = "Fusion";
    public static final String imgMode_digital = "Digital";

    public static final String getCom_FunctionClosedTips="Cette fonction n'est pas compatible avec ce modèle!";



    public static final String dialog_yes = "Sûr";
    public static final String dialog_no = "Annuler";

    //ObjTips
    public static final String obj_dialog_deleteTips = "Supprimer les objets sélectionnés?";
    /**
     * These limit messages end with a full-width exclamation mark, and several have leading or
     * trailing spaces. The counts 6, 10, 5, 1 and 3 are plain text here as well.
     */
    public static final String objLimitTips_All = "Jusqu'à 6 graphiques peuvent être ajoutés！";
    public static final String objLimitTips_All_640q = "Vous ne pouvez ajouter que 10 outils!";

    public static final String objLimitTips_Point = " Vous pouvez ajouter jusqu'à 5 points ！";
    public static final String objLimitTips_Line = " Un maximum de 1 ligne peut être ajouté ！";
    public static final String objLimitTips_areas = " Vous pouvez ajouter jusqu'à 3 zones ！";
    public static final String objLimitTips_ovl = " Vous pouvez ajouter jusqu'à 3 zones circulaires ！";


    //颜色名称
    public static final String com_colName_rainBow_1 = "Arc-en-ciel  ";
    public static final String com_colName_rainBow_2 = "Arc-en-ciel HC";
    public static final String com_colName_ironRed = "Fer";
    public static final String com_colName_rongyan = "Lave";
    public static final String com_colName_whiteHot = "Blanc chaud";
    public static final String com_colName_blackHot = "Noir chaud";
    public static final String com_colName_redHot = "Rouge chaud";
    public static final String com_colName_NorthPole  = "Pôle Nord";
    public static final String com_colName_Medical  = "Médical";


    //Compare
    public static final String compareTo = "Comparer";

    //数据面板
    public static final String com_dataPanel_max = "Max:";
    public static final String com_dataPanel_min = "Min:";
    /**
     * "Moyenne:" and "Température:" are longer than the English "Avg:" and "Temp:", so a data
     * panel sized for English text must fit these.
     */
    public static final String com_dataPanel_avg = "Moyenne:";
    public static final String com_dataPanel_pointTemp = "Température:";


    //打开非本app的文件的提示
    public static final String openByOtherApp = " Veuillez cliquer pour sélectionner un lecteur tiers play (VLC player recommandé) ";

    /**
     * The leading and trailing spaces belong to the value.
     */
    public static final String deviceTypeError = " L'appareil n'est pas connecté, le modèle est incorrect! ";
    public static final String photo_listCancel = "Annuler";
    public static final String photo_listSelect = "Sélectionner";
    public static final String photo_listTitle = "Alarme photos";
    public static final String photo_edit = "Rédiger";
    /**
     * "Sauvegarder" is followed by two spaces that are part of the string, and
     * photo_report_createBtn below does the same with "Créer".
     */
    public static final String photo_editDone = "Sauvegarder  ";
    public static final String photo_editCancel = "Annuler";
    public static final String photo_editReverse = "Restaurer";
    public static final String photo_dialog_no = "Non";
    public static final String photo_dialog_yes = "Oui";
    public static final String photo_dialog_deleteTips = "Supprimer ce fichier\u00a0?";
    public static final String photo_dialog_saveTips = "Sauvegarder modifications?";
    public static final String photo_dialog_reverses = "Restaurer?";
    public static final String photo_dialog_close = "Fermer";
    public static final String photo_dialog_pdfCreated="Le PDF a été créé, partagez-le?";
    public static final String photo_menu_image = "Mode image";
    public static final String photo_menu_palette = "Palette";
    public static final String photo_menu_isotherm = "Outil Isotherme";
    public static final String photo_menu_measure = "Outil de mesure";
    public static final String photo_menu_markUp = "Outil de marque";
    public static final String photo_info_title = "Info";
    public static final String photo_info_label_remark = "Remarque";
    public static final String photo_info_label_remark_text = "Remarque de texte";
    public static final String photo_info_label_remark_audio = "Remarque audio";
    public static final String photo_info_label_deviceName = "Type d'appareil";

    public static final String photo_info_label_resolution = "Résolution";
    public static final String photo_info_label_humidity = "Humidité";
    public static final String photo_info_label_temper = "Température";

    public static final String photo_info_label_distant = "Distance";
    public static final String photo_info_label_gps = "GPS";
    public static final String photo_info_label_fileSize = "Taille du fichier";

    public static final String photo_info_label_createTime = "Heure de création";
    public static final String photo_info_label_pdfCreateTime = "Heure de création du PDF";
    public static final String photo_reportTitle_noEmpty = "Le titre ne peut pas être vide!";
    public static final String photo_report_title = "Rapport PDF";
    public static final String photo_report_createBtn = "Créer  ";

    public static final String photo_expType = "Mode de l’exportation";
    public static final String photo_expType_dcim = "Exporter vers un album";
    public static final String photo_expType_other = "Partage vers des applications tierces";

    public static final String photo_fileNameTips = "Nom de nouveau fichier";
    /**
     * The spaces around the text are stored in the value, as in photo_saveSuccess below.
     */
    public static final String photo_tips_noSelect= " Veuillez sélectionner ";
    public static final String photo_tips_noVisible= "Pas de lumière visible!";

    public static final String photo_saveSuccess = " Sauvegarder le succès ";
    public static final String photo_saveTypeTips = "Couvrir ou créer un nouveau";
    public static final String photo_saveType_cover = "Couvrir";
    public static final String photo_saveType_new = "Créer un nouveau";

    /*set*/

    public static final String set_title = "Réglage";
    public static final String set_lang = "Sélection langue";
    public static final String set_lang_title = "Sélection langue";
    public static final String set_lang_auto = "Automatique";
    /**
     * Here the language names are in French ("Chinois", "Anglais"), while the English class writes
     * Chinese in its own script.
     */
    public static final String set_lang_cnSimp = "Chinois";
    public static final String set_lang_en = "Anglais";

    public static final String set_tmpUnit = "Unité temp.";
    public static final String set_tmpUnit_title = "Unité temp.";
    public static final String set_tmpUnit_c = "℃";
    /**
     * The Fahrenheit unit is the plain letter F, while Celsius above uses the single ℃ character.
     * The two units therefore differ in form and width.
     */
    public static final String set_tmpUnit_f = "F";

    public static final String set_tempParam_title = "Paramètres de mesure de température";
    public static final String set_tempParam_humidity = "L’humidité de l’air";
    public static final String set_tempParam_dewPoint = "Le point de rosée";

    public static final String set_tempParam_reflectTemp = "La température réfléchie";
    public static final String set_tempParam_transmittance = "Transmission de lumière";
    public static final String set_tempParam_evnTemp = "La température ambiante";

    public static final String set_tmpMart = "Marque temp.";
    public static final String set_tmpMart_title = "Marque temp.";
    public static final String set_tmpMart_cent = "Marque centre";
    public static final String set_tmpMart_min = "Marque temp. Min ";
    public static final String set_tmpMart_max = "Marque temp. Max ";
    public static final String set_tmpMart_avg = "Analyse moy.";
    public static final String set_tmpMart_on =  "Activé";
    public static final String set_tmpMart_off = "Désactivé";

    public static final String set_tmpAlarm =  "Alarme Temp.";
    public static final String set_tmpAlarm_title = "Alarme Temp.";
    public static final String set_tmpAlarm_max = "Alarme Temp.Max ";
    public static final String set_tmpAlarm_min = "Alarme Temp.Min ";

    /**
     * The value is stored exactly as written, including spaces around and inside it. The _title
     * variant below has no outer spaces.
     */
    public static final String set_distanceUnit  = " Unit é de distance ";
    public static final String set_distanceUnit_title =  "Unit é de distance";
    public static final String set_distanceUnit_M = "M";
    public static final String set_distanceUnit_Ft= "Ft";


    public static final String set_sendDistant = "Distance";
    public static final String set_sendDistant_title = "Distance(M)";

    public static final String set_sendRate = "Emissivité";
    public static final String set_sendRate_title = "Emissivité";
    public static final String set_sendRate_kindCust = "Type personnalisé";


    /**
     * These three hour-format keys all carry the set_ prefix and hold French text.
     */
    public static final String set_hourlyType_title = "Format horaire";
    public static final String set_hourlyType_H24 = "24 heures";
    public static final String set_hourlyType_H12 = "12 heures";


    public static final String set_help = "Aide";
    public static final String set_about = "Présentation";


    public static final String set_about_title = "Version";
    public static final String set_about_appVer = "Version App";
    public static final String set_about_modVer = "Version microprogramme";
    public static final String set_about_modName = "Version appareil";
    public static final String set_about_modSer = "Série modèle";


    /**
     * The agreement label in this class holds English wording.
     */
    public static final String set_agreementText = "User Agreement and Privacy Terms";
    public static final String set_copyRight = "Copyright ©2022 UNI-T.ALL Rights Reserved";


    /*Mateial*/
    public static final String material_concrete = "béton";
    public static final String material_PVC = "Matériel de PVC";
    public static final String material_gypsum = "gypse";
    public static final String material_cupricOxide = "Oxyde de cuivre";
    public static final String material_paint = "La peinture";

    public static final String material_tape = "Ruban adhésif";
    public static final String material_pitch = "brai";
    public static final String material_soil = "Le sol";

    public static final String material_woods = "bois";
    public static final String material_custom = "Personnalisé et personnalisé";

    public static final String material_steel = "Acier inoxydable";
    public static final String material_copper = "cuivre";
    public static final String material_aluminium = "En aluminium";
    public static final String material_castIron = "En fonte";
    public static final String material_rust = "rouille";

    public static final String material_block = "briques";
    public static final String material_polycarbonate = "Acide polycarbonique";
    public static final String material_rubber = "caoutchouc";
    public static final String material_human = "La peau humaine";
    public static final String material_blackPaper = "Papier noir";
    /**
     * The apostrophe here is the typographic ’ rather than ASCII, as in photo_expType and
     * material_water. Text searches using ' will not match these, though com_conTips and
     * deviceTypeError do use ASCII.
     */
    public static final String material_blackAluminium = "Black d’aluminium";
    public static final String material_blackBody = "Corps noir";
    public static final String material_water = "l’eau";

}
