/*
 * Holds the Russian text for the app's user interface as public static final String constants,
 * grouped by screen or feature under the section comments, from settings and photo editing to
 * palette and material names. The class has no methods and no state beyond these constants, and
 * code reads each one directly by field name. Each field is a compile-time constant set from a
 * literal, so the Java compiler copies its value into every class that references it, and a
 * changed string only shows up once those classes are recompiled as well. Many settings come as a
 * label and a matching _title field that often hold the same text but stay separate so either can
 * be reworded alone.
 */
package com.mitezo.common.language.values;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance would carry
 * nothing, since every member is static.
 */
public class LangValue_RU {
    /**
     * 通用
     */
    public static final String com_dialog_Title="Советы:";
    /**
     * None of these messages has a format placeholder, so any value shown with them has to be
     * joined on outside this class.
     */
    public static final String com_valueTips="Неправильная настройка температуры, проверьте!";
    public static final String com_valueTips_outOfRange="Выход настройки за пределами, проверьте!";
    /**
     * The leading and trailing spaces and the full-width full stop are part of the value, so
     * trimming them changes the spacing wherever the text is shown.
     */
    public static final String com_changeDevTips="  устройство подключено  。";
    public static final String com_conTips="Отключено. Проверьте состояние Wi-Fi!";
    public static final String loadingTips="Загрузка...";
    public static final String connectingTips="Подкл....";
    /**
     * Like the connection tip above, this literal starts and ends with spaces that belong to the
     * value.
     */
    public static final String deviceTypeError=" оборудование не подключено, модель не правильная! ";
    public static final String getCom_FunctionClosedTips="Функция не поддерживается для данного типа!";

    public static final String compareTo="Сравнить";
    public static final String com_calibration_ing="Калибровка...";

    /**
     * Each of these four data-panel labels already ends with a colon inside the literal.
     */
    public static final String com_dataPanel_max="Макс:";
    public static final String com_dataPanel_min="Мин:";
    public static final String com_dataPanel_avg="Средняя:";
    public static final String com_dataPanel_pointTemp="Точка:";

    /**
     * 首页
     */

    public static final String home_goLive="ИК режим";
    public static final String home_goPhoto="Фото режим";

    /**
     * 通用物体相关
     */
    public static final String obj_dialog_deleteTips="Удалить выбранные объекты?";

    /**
     * The counts in these limit messages are typed into the text and not read from any limit
     * value, so changing a limit elsewhere leaves the number here as it is; the _All and _All_640q
     * variants state different maxima, 6 and 10.
     */
    public static final String objLimitTips_All="Добавить максимум 6 рисунков! ";
    public static final String objLimitTips_All_640q="Добавьте до 10 инструментов!";

    /**
     * 设置页
     */
    public static final String set_title="Настройка";

    public static final String set_sendDistant="Расстояние";
    /**
     * Unlike its label, this title writes the unit M into the text, so it stays M even if the
     * distance unit constants below are the ones shown elsewhere.
     */
    public static final String set_sendDistant_title="Расстояние (M)";

    /**
     * Label and title are shortened with a hyphen inside the word and hold identical text.
     */
    public static final String set_sendRate="Излу-сть";
    public static final String set_sendRate_title="Излу-сть";
    public static final String set_sendRate_kindCust="Пользо-ский тип";

    public static final String set_tmpUnit="Ед.из. темп.";
    public static final String set_tmpUnit_title="Ед.из. темп.";
    /**
     * The Celsius symbol is the single ℃ character, while Fahrenheit is the plain letter F with no
     * degree sign.
     */
    public static final String set_tmpUnit_c="℃";
    public static final String set_tmpUnit_f="F";

    /**
     * The tmpMart group covers on and off plus four marker choices: maximum, minimum, centre and
     * average.
     */
    public static final String set_tmpMart="Темп. знак";
    public static final String set_tmpMart_title="Темп. знак";
    public static final String set_tmpMart_on="Вкл.";
    public static final String set_tmpMart_off="Выкл.";
    public static final String set_tmpMart_max="Знак. макс. темп.";
    public static final String set_tmpMart_min="Знак. мини. темп.";
    public static final String set_tmpMart_cent="Знак центра";
    public static final String set_tmpMart_avg="Анализ. ср.";

    /**
     * Alarm texts: a label, its title, and separate captions for the upper and lower alarm limits.
     */
    public static final String set_tmpAlarm="Сигнал-ия о темп.";
    public static final String set_tmpAlarm_title="Сигнал-ия о темп.";
    public static final String set_tmpAlarm_max="Макс. сигнал-ии о темп.";
    public static final String set_tmpAlarm_min="Мини. сигнал-ии о темп.";

    /**
     * Captions for the temperature-measurement parameters: reflected temperature, ambient
     * temperature, transmittance, humidity and dew point.
     */
    public static final String set_tempParam_title="Параметр для измерения температуры";
    public static final String set_tempParam_reflectTemp="Температура отражения";
    public static final String set_tempParam_evnTemp="Температура окружающей среды";
    public static final String set_tempParam_transmittance="светопропускаемость";
    public static final String set_tempParam_humidity="влажност";
    public static final String set_tempParam_dewPoint="откровен";

    /**
     * Only automatic, Chinese and English appear as language choices; another language option
     * would need its own constant here.
     */
    public static final String set_lang="Выбор яз.";
    public static final String set_lang_title="Выбор яз.";
    public static final String set_lang_auto="автоматически";
    public static final String set_lang_cnSimp="Китайский";
    public static final String set_lang_en="Английский";

    public static final String set_hourlyType_title="小时制";
    public static final String set_hourlyType_H12="12小时制";
    public static final String set_hourlyType_H24="24小时制";

    public static final String set_distanceUnit="расстояние единица";
    public static final String set_distanceUnit_title="расстояние единица";
    /**
     * Both distance units are plain Latin letters, matching the F used for the temperature unit.
     */
    public static final String set_distanceUnit_M="M";
    public static final String set_distanceUnit_Ft="Ft";

    /**
     * Labels for the about page and its version details: app version, device name, firmware
     * version and firmware serial number.
     */
    public static final String set_about="О сайте";
    public static final String set_about_title="Версия";
    public static final String set_about_appVer="Версия прил.";
    public static final String set_about_modName="Название устройства";
    public static final String set_about_modVer="Версия прошивки";
    public static final String set_about_modSer="№ п.п прошивки";
    public static final String set_help="Помощь";
    public static final String set_agreementText="User Agreement and Privacy Terms";
    public static final String set_copyRight="Copyright ©2022 EXAMPLE-CO.ALL Rights Reserved";

    /**
     * 拍照模式
     */
    public static final String imgMode_fusion="Слияние";
    /**
     * Names of the image modes; the PIP entry keeps the Latin abbreviation and adds a Russian
     * gloss in brackets.
     */
    public static final String imgMode_thermal="Термическое";
    public static final String imgMode_pip="PIP(Рисуем.)";
    public static final String imgMode_digital="Цифровой";

    /**
     * 材质
     */
    public static final String select="Выбрать";
    /**
     * Material names are kept as separate fields, and the custom choice is the separate
     * material_custom constant after the two groups.
     */
    public static final String material="материал";
    public static final String material_paint="краск";
    public static final String material_tape="скотч";
    public static final String material_castIron="чугун";
    public static final String material_aluminium="Алюминиев сайдинг";
    public static final String material_human="Человеческая кожа";
    public static final String material_steel="Нержавеющая сталь";
    public static final String material_gypsum="гипс";
    public static final String material_PVC="ПВХ материалы";
    public static final String material_water="вод";
    public static final String material_woods="деревя";
    public static final String material_rust="ржавчин";

    public static final String material_blackAluminium="Черн алюмин";
    public static final String material_concrete="бетон";
    public static final String material_blackPaper="Черн бумаг";
    public static final String material_polycarbonate="поликарбонат";
    public static final String material_rubber="резинов";
    public static final String material_blackBody="черн";
    public static final String material_cupricOxide="Окись меди";
    public static final String material_pitch="асфальт";
    public static final String material_copper="коп";
    public static final String material_block="кирпич";
    public static final String material_soil="почв";

    /**
     * The trailing full stop is part of the literal.
     */
    public static final String material_custom="Самоопределение.";

    /**
     * 热谱图
     */
    public static final String colorScale_auto="Авто";
    /**
     * Colour scale choices: automatic or manual, above or below, proportional and sectioned.
     */
    public static final String colorScale_manual="Ручная";
    public static final String colorScale_above="Верх";
    public static final String colorScale_below="Вниз";
    public static final String colorScale_ratio="Пропорц.";
    public static final String colorScale_section="Секцион.";
    public static final String colorScale_section_out="Isothermal outside the interval";
    /**
     * This holds the same text as colorScale_auto but is its own field, so changing the word
     * everywhere means editing both.
     */
    public static final String auto="Авто";

    /**
     * Palette names; the two rainbow entries are told apart only by the added letters in the
     * second.
     */
    public static final String com_colName_blackHot="Черное каление";
    public static final String com_colName_whiteHot="Белое каление";
    public static final String com_colName_NorthPole="Северный полюс";
    public static final String com_colName_redHot="Красное каление";
    public static final String com_colName_ironRed="Железный";
    public static final String com_colName_rongyan="Лава";
    public static final String com_colName_rainBow_1="Радуга";
    public static final String com_colName_rainBow_2="Радуга ВК";
    public static final String com_colName_Medical="Медицинский";


    /**
     * 相片列表
     */
    public static final String photo_listTitle="Фото тревоги";
    /**
     * Same word as the select constant in the materials group, yet kept as a separate field.
     */
    public static final String photo_listSelect="Выбрать";
    public static final String photo_listCancel="Отменить";

    /**
     * 相片对话框
     */
    public static final String photo_dialog_deleteTips="Удалить этот файл？";
    /**
     * Both dialog prompts end with a full-width question mark, which is part of the literal.
     */
    public static final String photo_dialog_pdfCreated="PDF создан, поделиться им？";

    /**
     * 相片介绍-信息框
     */
    public static final String photo_info_title="Инфо.";
    public static final String photo_info_label_createTime="Вр. создания";
    public static final String photo_info_label_deviceName="Тип устройства";  //设备类型
    public static final String photo_info_label_distant="Расстояние";

    /**
     * Further info labels follow the same one-field-per-label pattern, with no colon in the text.
     */
    public static final String photo_info_label_resolution="Разрешение";
    public static final String photo_info_label_fileSize="Размер файла";  //文件大小
    public static final String photo_info_label_pdfCreateTime="Вр. создания PDF";
    public static final String photo_info_label_temper="Окру. темп.";
    public static final String photo_info_label_humidity="Влажность";
    public static final String photo_info_label_gps="GPS";
    public static final String photo_info_label_remark="Примечание";
    /**
     * Shortened labels for the two kinds of remark, text and audio.
     */
    public static final String photo_info_label_remark_text="Тпримеч.";
    public static final String photo_info_label_remark_audio="Аупримеч.";

    /**
     * FragRemoteControlCenter
     */
    public static final String txt_deviceTips="Устройство";


    /**
     * 主界面
     */
    public static final String objLimitTips_Line="  Добавить можно только одну линию.  ！";
    /**
     * These limit counts (one line, five points, three zones, three round zones) are fixed in the
     * text; each message is padded with spaces and ends in a full-width exclamation mark.
     */
    public static final String objLimitTips_Point="  Добавить можно максимум 5 пунктов.  ！";
    public static final String objLimitTips_areas="  Добавить можно только три зоны.  ！";
    public static final String objLimitTips_ovl="  Можно добавить только три круглых зоны.  ！";

    /**
     * 拍照-编辑
     */
    public static final String photo_edit="Редакция";
    /**
     * Actions on the photo edit screen; the cancel text matches dialog_no but lives in its own
     * field.
     */
    public static final String photo_editCancel="Отмена";
    public static final String photo_editReverse="Сброс";
    public static final String photo_editDone="Сохранить";
    public static final String photo_dialog_reverses="Сброс？";
    public static final String photo_dialog_saveTips="Сохранить изменения？";

    /**
     * Close, yes and no buttons used by the photo dialogs, separate from the dialog_yes and
     * dialog_no pair further down.
     */
    public static final String photo_dialog_close="Закрыть";
    public static final String photo_dialog_yes="Да";
    public static final String photo_dialog_no="Нет";


    /**
     * Menu entries of the photo editor: measuring tool, marking tool, isotherm, image mode and
     * palette.
     */
    public static final String photo_menu_measure="Инстру-т измерения";
    public static final String photo_menu_markUp="Инстру-т маркировки";
    public static final String photo_menu_isotherm="Изотерма";
    public static final String photo_menu_image="Режим изображения";
    public static final String photo_menu_palette="Палитра";

    /**
     * 拍照view
     */
    public static final String photo_tips_noSelect=" Выберите ";
    /**
     * The selection hint above is padded with a space on each side inside the literal.
     */
    public static final String photo_tips_noVisible="Нет видимого света!";


    /**
     * photoInfoDialog
     */
    public static final String photo_fileNameTips="Имя нового файла";


    /**
     * 底部对话框
     */
    public static final String dialog_yes="Подт.";
    /**
     * Same word as photo_editCancel, so editing one leaves the other as it was.
     */
    public static final String dialog_no="Отмена";

    /**
     * photoReportVC
     */
    public static final String photo_report_title="PDF-отчет";
    /**
     * The report title message is the only text here about an empty input.
     */
    public static final String photo_report_createBtn="Создать";
    public static final String photo_reportTitle_noEmpty="Титул не должен быть пустым!";

    /**
     * The save prompt is followed by its two choices, overwrite and new.
     */
    public static final String photo_saveTypeTips="Перезапись или новый?";
    public static final String photo_saveType_cover="Перезапись";
    public static final String photo_saveType_new="Новый";
    /**
     * Spaces at both ends are part of the value.
     */
    public static final String photo_saveSuccess="  Сохранить успешно  ";

    public static final String photo_expType="Способ вывода";
    /**
     * Export targets: the device photo album, or handing the file to another app.
     */
    public static final String photo_expType_dcim="Экспортируйте в фотоальбом";
    public static final String photo_expType_other="Используй его на третьей стороне";



    /**
     * 视频播放
     */
    public static final String recordTimeLimitTips="Запись длится не менее 5 секунд";
    /**
     * Padding spaces at both ends belong to the value, as in the other tips of this file.
     */
    public static final String openByOtherApp="  Выберите проигрыватель третьей стороны (рекомендуется использовать VLC - плеер)  ";



    /**
     * 导航栏
     */
    public static final String local_image="местный снимок";
    /**
     * Labels for local and remote images in the navigation bar.
     */
    public static final String remote_image="удаленный снимок";
    /**
     * Padded with spaces like the other tips, and like them it has no placeholder.
     */
    public static final String com_tooFrequentTips="  Слишком часто, попробуйте позже.  ";


}
