/*
 * Holds the Spanish display texts as public static final String constants, with no methods, state
 * or logic. The 172 names match LangValue_DE in the same order, so each key gives the Spanish
 * counterpart of the German text under the same name. Values are compile-time constant literals
 * that javac inlines into reading classes, so a reworded text takes effect only after those
 * classes are recompiled.
 */
package com.mitezo.common.language.values;

/**
 * Every member is static, so the texts are read as LangValue_ES.name and no instance is needed.
 */
public class LangValue_ES {
    /**
     * auto and colorScale_auto share the text Auto but are separate constants that can change
     * independently.
     */
    public static final String auto = "Auto";
    public static final String colorScale_above = "Arriba";
    public static final String colorScale_auto = "Auto";
    public static final String colorScale_below = "Abajo";
    /**
     * Accented letters such as á, é, í and ó are stored directly in the literals, so the source
     * must be compiled with an encoding that keeps them, such as UTF-8.
     */
    public static final String colorScale_manual = "Manual";
    public static final String colorScale_ratio = "Relación";
    public static final String colorScale_section = "Sección";
    public static final String colorScale_section_out ="Isothermal outside the interval";
    public static final String com_calibration_ing = "Calibrando...";
    /**
     * The leading space and the full-width full stop (U+3002) at the end are part of the stored
     * value.
     */
    public static final String com_changeDevTips = " Dispositivo conectado 。";
    /**
     * Nine palette names, Medical through whiteHot, in the same order as the German list.
     */
    public static final String com_colName_Medical = "Médico";
    public static final String com_colName_NorthPole = "Polo norte";
    public static final String com_colName_blackHot = "Negro cal";
    public static final String com_colName_ironRed = "Hierro";
    public static final String com_colName_rainBow_1 = "Arcoíris";
    public static final String com_colName_rainBow_2 = "Arcoíris AC";
    public static final String com_colName_redHot = "Rojo cal";
    public static final String com_colName_rongyan = "Lava";
    public static final String com_colName_whiteHot = "Blanco cal";
    public static final String com_conTips = "Desconecte, compruebe que estado de wifi está bien";
    /**
     * The four dataPanel labels end with their own colon, so text placed after them needs no added
     * separator.
     */
    public static final String com_dataPanel_avg = "Nivel:";
    public static final String com_dataPanel_max = "Máx.:";
    public static final String com_dataPanel_min = "Mín:";
    public static final String com_dataPanel_pointTemp = "Temperatura:";
    public static final String com_dialog_Title = "Consejo";
    /**
     * Spaces at both ends belong to the value, so they appear wherever it is shown.
     */
    public static final String com_tooFrequentTips = " Las operaciones son demasiado frecuentes, por favor vuelva a intentarlo más tarde. ";
    public static final String com_valueTips = "Configuración de temperatura es incorrecta,verifíquelo";
    public static final String com_valueTips_outOfRange = "Configuración de temperatura, compruébalo";
    /**
     * compareTo is only a String label here, not the Comparable method, and it plays no part in
     * ordering.
     */
    public static final String compareTo = "Comparar";
    public static final String connectingTips = "Conectando...";
    /**
     * The value starts with two spaces and ends with one, and all three are kept in the text.
     */
    public static final String deviceTypeError = "  Dispositivo no conectado, modelo incorrecto ! ";
    /**
     * dialog_no shares the text Cancelar with photo_editCancel and photo_listCancel, and the
     * photo_dialog_ answers further down are separate keys.
     */
    public static final String dialog_no = "Cancelar";
    public static final String dialog_yes = "Seguro";
    public static final String getCom_FunctionClosedTips = "Función no es compatible con tipo";
    public static final String home_goLive = "Modo infrarrojo";
    public static final String home_goPhoto = "Modo foto";
    /**
     * Four image mode labels: digital, fusion, picture-in-picture and thermal.
     */
    public static final String imgMode_digital = "Digital";
    public static final String imgMode_fusion = "Fusión";
    public static final String imgMode_pip = "PIP(Pintura en pintura)";
    public static final String imgMode_thermal = "Térmico";
    public static final String loadingTips = "Cargando...";
    public static final String local_image = "Fotos locales";
    /**
     * Heading for the 23 material_ entries, PVC through woods, in the same order as the German
     * list.
     */
    public static final String material = "materiales";
    public static final String material_PVC = "Material del PVC";
    public static final String material_aluminium = "Aluminio";
    public static final String material_blackAluminium = "Aluminio negro";
    public static final String material_blackBody = "negrita";
    public static final String material_blackPaper = "Papel negro";
    public static final String material_block = "ladrillo";
    public static final String material_castIron = "Hierro fundido";
    public static final String material_concrete = "concretar";
    public static final String material_copper = "céntimo";
    public static final String material_cupricOxide = "Óxido de cobre";
    /**
     * material_custom is the only entry in this group that does not name a substance.
     */
    public static final String material_custom = "personalizado";
    public static final String material_gypsum = "yeso";
    public static final String material_human = "Piel humana";
    public static final String material_paint = "pintura";
    public static final String material_pitch = "asfalto";
    public static final String material_polycarbonate = "policarbonato";
    public static final String material_rubber = "caucho";
    public static final String material_rust = "Marrón rojizo";
    public static final String material_soil = "Los suelos";
    public static final String material_steel = "Acero inoxidable";
    public static final String material_tape = "Cinta adhesiva";
    public static final String material_water = "El agua";
    public static final String material_woods = "De madera";
    /**
     * The Spanish limit texts write their counts as digits (6, 10, 5, 3, 3) and spell out only the
     * single line, while the German ones spell the counts out. No limit is checked in this class.
     */
    public static final String objLimitTips_All = "¡Sólo se pueden añadir hasta 6 gráficos!";
    public static final String objLimitTips_All_640q = "¡¡ solo se pueden agregar 10 herramientas como máximo!";
    /**
     * These four texts open with a space and close with a space and a full-width exclamation mark
     * (U+FF01), all kept in the value.
     */
    public static final String objLimitTips_Line = " Solo se puede agregar una línea como máximo ！";
    public static final String objLimitTips_Point = " Solo se pueden agregar hasta 5 puntos ！";
    public static final String objLimitTips_areas = " Solo se pueden agregar hasta 3 áreas ！";
    public static final String objLimitTips_ovl = " Solo se pueden agregar hasta 3 áreas circulares ！";
    public static final String obj_dialog_deleteTips = "Eliminar objetos seleccionados";
    /**
     * The space padding at both ends is part of the value.
     */
    public static final String openByOtherApp = " Haga clic para seleccionar un reproductor de terceros para reproducir (se recomienda usar un reproductor vlc) ";
    public static final String photo_dialog_close = "Cerrar";
    public static final String photo_dialog_deleteTips = "Eliminar este archivo";
    public static final String photo_dialog_no = "No";
    /**
     * Unlike their German counterparts, the photo_dialog_ prompts here end without a question
     * mark.
     */
    public static final String photo_dialog_pdfCreated = "PDF ha creado,ir a compartir";
    public static final String photo_dialog_reverses = "Reversos";
    public static final String photo_dialog_saveTips = "Guardar cambios";
    public static final String photo_dialog_yes = "Sí";
    public static final String photo_edit = "Editar";
    public static final String photo_editCancel = "Cancelar";
    public static final String photo_editDone = "Guardar";
    public static final String photo_editReverse = "Contrarrestar";
    public static final String photo_expType = "Modo de exportación";
    public static final String photo_expType_dcim = "Exportar a un álbum";
    public static final String photo_expType_other = "Compartir a aplicaciones de terceros";
    public static final String photo_fileNameTips = "Nuevo nombre archivo";
    public static final String photo_info_label_createTime = "Tiempo creación";
    public static final String photo_info_label_deviceName = "Tipo dispositivo";
    public static final String photo_info_label_distant = "Distancia";
    public static final String photo_info_label_fileSize = "Tamaño archivo";
    public static final String photo_info_label_gps = "GPS";
    public static final String photo_info_label_humidity = "Humedad";
    public static final String photo_info_label_pdfCreateTime = "Tiempo creación PDF";
    public static final String photo_info_label_remark = "Observación";
    /**
     * The two remark labels use the single letters V and T before Nota, and each keeps its
     * trailing colon in the value.
     */
    public static final String photo_info_label_remark_audio = "V Nota:";
    public static final String photo_info_label_remark_text = "T Nota:";
    public static final String photo_info_label_resolution = "Resolución";
    public static final String photo_info_label_temper = "Temp";
    public static final String photo_info_title = "Info";
    public static final String photo_listCancel = "Cancelar";
    public static final String photo_listSelect = "Seleccionar";
    /**
     * The trailing space after Fotos is part of the stored value.
     */
    public static final String photo_listTitle = "Fotos ";
    public static final String photo_menu_image = "Modo imagen";
    public static final String photo_menu_isotherm = "Herramienta isoterma";
    public static final String photo_menu_markUp = "Herramienta marcador";
    public static final String photo_menu_measure = "Herramienta medida";
    public static final String photo_menu_palette = "Paleta";
    public static final String photo_reportTitle_noEmpty = "Título no puede estar vacío";
    public static final String photo_report_createBtn = "Crear";
    public static final String photo_report_title = "Informe  PDF";
    public static final String photo_saveSuccess = " Guardar con éxito ";
    /**
     * Holds the question, with photo_saveType_cover and photo_saveType_new holding the two
     * answers.
     */
    public static final String photo_saveTypeTips = "Cubrir o nuevo";
    public static final String photo_saveType_cover = "Cubrir";
    public static final String photo_saveType_new = "Nuevo";
    /**
     * Padded with a space at both ends, so its length is two more than the visible words.
     */
    public static final String photo_tips_noSelect = " Por favor, elija ";
    public static final String photo_tips_noVisible = "Sin luz visible";
    public static final String recordTimeLimitTips = "El tiempo de grabación no puede ser inferior a 5 segundos";
    public static final String remote_image = "Fotografía remota";
    public static final String select = "Seleccionar";
    public static final String set_about = "Sobre";
    public static final String set_about_appVer = "Version App";
    public static final String set_about_modName = "Nombre dispositivo";
    public static final String set_about_modSer = "Modelo serio";
    public static final String set_about_modVer = "Versión modelo";
    public static final String set_about_title = "Versión";
    public static final String set_agreementText = "User Agreement and Privacy Terms";
    /**
     * The © sign (U+00A9) is stored as a literal character.
     */
    public static final String set_copyRight = "Copyright ©2022 ACME.ALL Rights Reserved";
    public static final String set_distanceUnit = "Unidad de distancia";
    /**
     * Bare unit symbols Ft and M, while set_distanceUnit and set_distanceUnit_title share the
     * longer label.
     */
    public static final String set_distanceUnit_Ft = "Ft";
    public static final String set_distanceUnit_M = "M";
    public static final String set_distanceUnit_title = "Unidad de distancia";
    public static final String set_help = "Ayudar";
    /**
     * Two hour-format options, H12 and H24, followed by their title.
     */
    public static final String set_hourlyType_H12 = "Formato de 12 horas";
    public static final String set_hourlyType_H24 = "Formato de 24 horas";
    public static final String set_hourlyType_title = "Formato de hora";
    public static final String set_lang = "Selección idioma";
    /**
     * Language choices are automatic, Chinese and English; set_lang and set_lang_title hold the
     * same heading.
     */
    public static final String set_lang_auto = "Automático";
    public static final String set_lang_cnSimp = "Chino";
    public static final String set_lang_en = "Inglés";
    public static final String set_lang_title = "Selección idioma";
    public static final String set_sendDistant = "Distancia";
    public static final String set_sendDistant_title = "Distancia (m)";
    /**
     * set_sendRate and set_sendRate_title share the text Emisividad, so each can be reworded
     * without changing the other.
     */
    public static final String set_sendRate = "Emisividad";
    public static final String set_sendRate_kindCust = "Tipo personalizado";
    public static final String set_sendRate_title = "Emisividad";
    /**
     * The six tempParam_ keys in alphabetical order: dew point, ambient temperature, humidity,
     * reflected temperature, title and transmittance.
     */
    public static final String set_tempParam_dewPoint = "Punto de rocío";
    public static final String set_tempParam_evnTemp = "Temperatura ambiente";
    public static final String set_tempParam_humidity = "La humedad";
    public static final String set_tempParam_reflectTemp = "Temperatura de reflexión";
    public static final String set_tempParam_title = "Parámetros de medición de temperatura";
    public static final String set_tempParam_transmittance = "Transmisión de luz";
    public static final String set_title = "Ajustes";
    /**
     * set_tmpAlarm and set_tmpAlarm_title hold the same text here, and only _max and _min tell the
     * high and low bounds apart.
     */
    public static final String set_tmpAlarm = "Alarma temp";
    public static final String set_tmpAlarm_max = "Alarma temp máx";
    public static final String set_tmpAlarm_min = "Alarma temp mín";
    public static final String set_tmpAlarm_title = "Alarma temp";
    /**
     * The tmpMart group has eight entries: a heading and a title with equal text, four mark
     * choices (avg, centre, max, min), and Encender and Apagar for on and off.
     */
    public static final String set_tmpMart = "Marca temp";
    public static final String set_tmpMart_avg = "Analizar promedio";
    public static final String set_tmpMart_cent = "Marca central";
    public static final String set_tmpMart_max = "Marca temp máx";
    public static final String set_tmpMart_min = "Marca temp mín";
    public static final String set_tmpMart_off = "Apagar";
    public static final String set_tmpMart_on = "Encender";
    public static final String set_tmpMart_title = "Marca temp";
    public static final String set_tmpUnit = "Unidad temp";
    /**
     * ℃ is the single code point U+2103, so this value has length 1, and the Fahrenheit value is
     * the bare letter F.
     */
    public static final String set_tmpUnit_c = "℃";
    public static final String set_tmpUnit_f = "F";
    public static final String set_tmpUnit_title = "Unidad temp";
    /**
     * A short label, Dispositivo, while set_about_modName and photo_info_label_deviceName carry
     * longer device labels.
     */
    public static final String txt_deviceTips = "Dispositivo";

}
