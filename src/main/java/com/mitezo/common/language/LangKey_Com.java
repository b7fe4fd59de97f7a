/*
 * Registry of text keys as public static String fields with no initial value, so each is null
 * until assigned. BaseLangHelp.initLangKey sets every static field of a class to its own name,
 * which would make each field here carry its key text, e.g. set_title holding "set_title"; that
 * works only because none is final and all are String. Fields are grouped by screen through name
 * prefixes such as com_, photo_ and set_.
 */
package com.mitezo.common.language;

public class LangKey_Com {

	// 公共提示
	public static String com_dialog_Title ;
	/**
	 * Any code can reassign these public fields at any time, so a value read later may differ from
	 * the field name.
	 */
	public static String com_changeDevTips ;
	public static String com_conTips ;
	public static String com_tooFrequentTips;
	public static String com_calibration_ing;
	/**
	 * getCom_FunctionClosedTips is a field despite its name; its key text is that exact name,
	 * prefix included.
	 */
	public static String getCom_FunctionClosedTips;
	/**
	 * dialog_yes and dialog_no are separate keys from photo_dialog_yes and photo_dialog_no further
	 * down, so each name resolves on its own.
	 */
	public static String dialog_yes;
	public static String dialog_no;
	
	/**
	 * These three keys carry no prefix, so their key text is just select, remote_image and
	 * local_image.
	 */
	public static String select;
	public static String remote_image;
	public static String local_image;
	
	
	
	// 对象类型提示
	public static String objLimitTips_Point ;
	/**
	 * Renaming a field changes the key text it carries after initLangKey, so any lookup by that
	 * text must change too.
	 */
	public static String objLimitTips_Line ;
	public static String objLimitTips_All ;
	public static String objLimitTips_All_640q ;
	public static String objLimitTips_areas ;
	public static String objLimitTips_ovl ;
	// 默认显示名称
	public static String com_colName_Medical ;
	/**
	 * Key text is taken verbatim from the name, so case matters: com_colName_NorthPole keeps its
	 * capitals.
	 */
	public static String com_colName_blackHot ;
	public static String com_colName_whiteHot ;
	public static String com_colName_ironRed ;
	public static String com_colName_rainBow_1 ;
	public static String com_colName_rainBow_2 ;
	public static String com_colName_NorthPole;
	public static String com_colName_rongyan ;
	public static String com_colName_redHot;
	// 对象内关联动词
	public static String com_dataPanel_value;
	public static String com_dataPanel_min;
	public static String com_dataPanel_max;
	public static String com_dataPanel_avg;
	public static String com_dataPanel_pointTemp;

	/**
	 * Static storage is one copy per class loader, so every screen reads the same value.
	 */
	public static String com_valueTips ;
	public static String com_valueTips_outOfRange ;

	/**连接中...*/
	public static String connectingTips ;
	
	/**视频数据加载中...*/
	public static String loadingTips ;
	/**录像时长限制提示*/
	public static String recordTimeLimitTips;
	/**设备类型错误，请手动切换为对应设备进行配置*/
	public static String deviceTypeError;
	/**文件打开失败，请尝试使用其它应用打开。*/
	public static String openByOtherApp;
	/**规格：使用寿命  测量波长  像素  帧频*/
	public static String txt_deviceTips;
	/**材料*/
	public static	String material;
	/**
	 * The material_ keys run from woods to custom; compareTo after them is an ordinary String
	 * field, not the Comparable method.
	 */
	public static	String material_woods;
	public static	String material_steel;
	public static	String material_aluminium;
	public static	String material_blackAluminium;
	public static	String material_concrete;
	public static	String material_blackPaper;
	public static	String material_water;
	public static	String material_copper;
	public static	String material_rubber;
	public static	String material_tape;
	public static	String material_paint;
	public static	String material_PVC;
	public static	String material_polycarbonate;
	public static	String material_cupricOxide;
	public static	String material_rust;
	public static	String material_soil;
	public static	String material_gypsum;
	public static	String material_castIron;
	public static	String material_pitch;
	public static	String material_human;
	public static	String material_blackBody;
	public static	String material_block;
	public static	String material_custom;
	public static	String compareTo;

	/**
	 * Field order carries no meaning, since getDeclaredFields returns fields in no guaranteed
	 * order.
	 */
	public static	String imgMode_thermal;
	public static	String imgMode_digital;
	public static	String imgMode_fusion;
	public static	String imgMode_pip;
	
	
	public static	String colorScale_auto;
	public static	String colorScale_manual;
	public static	String colorScale_above;
	public static	String colorScale_below;
	public static	String colorScale_section;
	public static	String colorScale_section_out;
	public static	String colorScale_ratio;
	
	/**
	 * home_goPhoto and home_goLive use the home_ prefix, but the section number is passed
	 * separately to getValueByKey, not read from the name.
	 */
	public static	String home_goPhoto ;
	public static	String home_goLive ;
	public static	String obj_dialog_deleteTips;

	public static	String photo_listTitle;
	public static	String photo_tips_noVisible;
	public static	String photo_listCancel;
	public static	String photo_dialog_no;
	public static	String photo_dialog_yes;
	public static	String photo_dialog_close;
	public static	String photo_dialog_deleteTips;
	public static	String photo_saveTypeTips;
	public static	String photo_saveType_cover;
	public static	String photo_saveType_new;
	public static	String photo_saveSuccess;
	public static	String photo_dialog_saveTips;
	public static	String photo_tips_noSelect;
	public static	String photo_listSelect;
	public static	String photo_dialog_reverses;
	public static	String photo_editReverse;
	public static	String photo_editDone;
	public static	String photo_editCancel;
	public static	String photo_edit;
	public static	String photo_fileNameTips;
	public static	String photo_report_title;
	public static	String photo_reportTitle_noEmpty;
	public static	String photo_report_createBtn;
	public static	String photo_dialog_pdfCreated;
	public static	String photo_menu_palette;
	public static	String photo_menu_isotherm;
	public static	String photo_menu_markUp;
	public static	String photo_menu_image;
	public static	String photo_menu_measure;
	
	public static	String photo_info_title;
	public static	String photo_info_label_deviceName;
	public static	String photo_info_label_distant;
	public static	String photo_info_label_humidity;
	public static	String photo_info_label_remark;
	public static	String photo_info_label_remark_text;
	public static	String photo_info_label_remark_audio;
	public static	String photo_info_label_temper;
	public static	String photo_info_label_resolution;
	public static	String photo_info_label_gps;
	public static	String photo_info_label_fileSize;
	public static	String photo_info_label_pdfCreateTime;
	public static	String photo_info_label_createTime;

	/**
	 * Among the per-language labels, only set_lang_en and set_lang_cnSimp exist beside
	 * set_lang_auto.
	 */
	public static	String set_title;
	public static	String set_lang;
	public static	String set_lang_auto;
	public static	String set_lang_en;
	public static	String set_lang_cnSimp;
	
	public static	String set_tmpMart;
	public static	String set_tmpMart_title;
	public static	String set_tmpMart_max;
	public static	String set_tmpMart_min;
	public static	String set_tmpMart_cent;
	public static	String set_tmpMart_avg;
	public static	String set_tmpMart_valueOn;
	public static	String set_tmpMart_valueOff;
	public static	String set_tmpMart_on;
	public static	String set_tmpMart_off;

	public static	String set_tmpUnit;
	public static	String set_tmpUnit_title;
	public static	String set_tmpUnit_C;
	public static	String set_tmpUnit_F;

	public static	String set_distanceUnit;
	public static	String set_distanceUnit_title;
	public static	String set_distanceUnit_M;
	public static	String set_distanceUnit_Ft;

	/**
	 * set_hourlyType_ has only a _title key and its entries, with no bare set_hourlyType field,
	 * unlike set_tmpAlarm.
	 */
	public static	String set_hourlyType_title;
	public static	String set_hourlyType_H12;
	public static	String set_hourlyType_H24;

	public static	String set_tmpAlarm;
	public static	String set_tmpAlarm_title;
	public static	String set_tmpAlarm_max;
	public static	String set_tmpAlarm_min;

	/**
	 * set_tempParam_ likewise has only a title and its entries, no bare set_tempParam key.
	 */
	public static	String set_tempParam_title;
	public static	String set_tempParam_reflectTemp;
	public static	String set_tempParam_transmittance;
	public static	String set_tempParam_evnTemp;
	public static	String set_tempParam_dewPoint;
	public static	String set_tempParam_humidity;
	public static	String set_sendRate;
	public static	String set_sendRate_kindCust;
	public static	String set_sendRate_title;
	public static	String set_sendDistant;
	public static	String set_sendDistant_title;
	public static	String set_about;
	public static	String set_about_title;
	public static	String set_about_modName;
	public static	String set_about_modVer;
	public static	String set_about_modSer;
	public static	String set_about_appVer;
	public static	String set_lang_title;
	/**
	 * set_help, set_agreementText and set_copyRight have no _title companion, unlike set_about and
	 * set_sendDistant.
	 */
	public static	String set_help;
	public static	String set_agreementText;
	public static	String set_copyRight;
}
