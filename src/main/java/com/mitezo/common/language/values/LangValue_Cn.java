/*
 * Holds the Simplified Chinese text for the app's dialogs, settings screens, photo viewer, report
 * export, measurement tools and palette names as compile-time string constants. There is no logic,
 * state or call order here: each field is read directly by whichever screen needs that label.
 * Fields are grouped by the screen named in the nearby comments. Keys appear to pair with a
 * same-named table for another language, so adding or renaming a key here likely needs the
 * matching change there.
 */
package com.mitezo.common.language.values;

/**
 * Every member is a public static final String initialised with a literal, which makes it a
 * compile-time constant that Java copies into each class that reads it. After editing a value, the
 * classes that use it must be recompiled as well, or they keep showing the old text.
 */
public class LangValue_Cn {
		/**
		 * The text already ends in a full-width colon, so callers should not add their own.
		 */
		public static final String com_dialog_Title = "温馨提示：";
		public static final String deviceTypeError = "设备未连接，型号不正确！";
		public static final String txt_deviceTips = "连接机型";
		public static final String com_changeDevTips = "设备已连接。";
		public static final String com_calibration_ing = "校准中...";
		public static final String com_tooFrequentTips = "操作太频繁，请稍后再试";
		public static final String com_conTips = "连接已断开，请检查wifi连接是否正确！";
		public static final String com_valueTips = "数值输入不正确,请检查!";
		/**
		 * This is a separate message from com_valueTips above, for input that parses but falls
		 * outside the allowed range; the two share the same opening text.
		 */
		public static final String com_valueTips_outOfRange = "数值输入不正确,已超出允许范围!";
		/**
		 * Despite its get prefix this is a plain constant field, not a method, and is read like
		 * every other label.
		 */
		public static final String getCom_FunctionClosedTips = "该型号不支持此功能!";
		public static final String imgMode_thermal = "热成像";
		public static final String imgMode_digital = "可见光";
		public static final String imgMode_pip = "画中画";
		public static final String imgMode_fusion = "融合图";
		/**
		 * The material labels run through material_blackAluminium. They carry only display names;
		 * no emissivity numbers are stored with them in this class.
		 */
		public static final String material_custom = "自定义";
		public static final String material_blackPaper = "黑纸";
		public static final String material_human = "人体皮肤";
		public static final String material_water = "水";
		public static final String material_rubber = "橡胶";
		public static final String material_woods = "木";
		public static final String material_pitch = "沥青";
		public static final String material_cupricOxide = "氧化铜";
		public static final String material_tape = "胶带";
		public static final String material_paint = "油漆";
		public static final String material_soil = "土壤";
		public static final String material_concrete = "混凝土";
		public static final String material_rust = "锈";
		public static final String material_block = "砖";
		public static final String material_gypsum = "石膏";
		public static final String material_blackBody = "黑体";
		public static final String material = "材料";
		public static final String material_polycarbonate = "聚碳酸";
		public static final String material_castIron = "铸铁";
		public static final String material_PVC = "PVC材料";
		public static final String material_steel = "不锈钢";
		public static final String material_aluminium = "铝板";
		public static final String material_copper = "铜板";
		public static final String material_blackAluminium = "黑铝";
		public static final String select = "请选择";
		/**
		 * The seven colour-scale mode labels that follow are plain text. Any ordering or numbering
		 * of the modes is not defined here.
		 */
		public static final String colorScale_manual = "手动等温";
		public static final String colorScale_auto = "自动等温";
		public static final String colorScale_ratio = "比例等温";
		public static final String colorScale_section = "区间等温";
		public static final String colorScale_section_out = "区间外等温";
		public static final String colorScale_above = "上等温";
		public static final String colorScale_below = "下等温";
		//Home
		public static final String home_goLive = "热成像拍照模式";
		public static final String home_goPhoto = "进入图片模式";
		//SetActivity
		public static final String set_title = "设置";
		public static final String set_lang = "语言选择";
		/**
		 * Has the same text as set_lang but is a separate constant, so changing one leaves the
		 * other as it is.
		 */
		public static final String set_lang_title = "语言选择";
		public static final String set_lang_auto = "自动";
		public static final String set_lang_cnSimp = "中文";
		/**
		 * In this Chinese table the English option is written in English, so each language is
		 * labelled in its own language.
		 */
		public static final String set_lang_en = "English";
		public static final String set_tmpUnit = "温度单位";
		public static final String set_tmpUnit_title = "温度单位";
		/**
		 * The Celsius and Fahrenheit labels are the single Unicode degree-sign characters, not a
		 * degree sign followed by a letter.
		 */
		public static final String set_tmpUnit_c = "℃";
		public static final String set_tmpUnit_f = "℉";
		public static final String set_tmpMart = "温度标记";
		public static final String set_tmpMart_title = "温度标记";
		public static final String set_tmpMart_off = "关闭";
		public static final String set_tmpMart_on = "开启";
		public static final String set_tmpMart_max = "最高温标记";
		public static final String set_tmpMart_min = "最低温标记";
		public static final String set_tmpMart_cent = "中心点标记";
		public static final String set_tmpMart_avg = "分析对象平均温";
		public static final String set_distanceUnit = "距离单位";
		public static final String set_distanceUnit_title = "距离单位";
		/**
		 * The distance units stay as Latin abbreviations in this Chinese table.
		 */
		public static final String set_distanceUnit_M = "M";
		public static final String set_distanceUnit_Ft = "Ft";
		public static final String set_sendRate = "发射率";
		public static final String set_sendRate_title = "发射率";
		public static final String set_sendRate_kindCust = "自定义材料";
		public static final String set_sendDistant = "测温距离";
		/**
		 * Metres are written into this title text itself, so the title stays the same whichever
		 * distance unit is chosen through set_distanceUnit.
		 */
		public static final String set_sendDistant_title = "测温距离(米)";
		public static final String set_tempParam_title = "测温参数";
		public static final String set_tempParam_reflectTemp = "反射温度";
		public static final String set_tempParam_evnTemp = "环境温度";
		public static final String set_tempParam_humidity = "湿度";
		public static final String set_tempParam_dewPoint = "露点";
		public static final String set_tempParam_transmittance = "透光率";
		public static final String set_tmpAlarm = "高低温报警";
		public static final String set_tmpAlarm_title = "高低温报警";
		public static final String set_tmpAlarm_max = "温度预警最大值";
		public static final String set_tmpAlarm_min = "温度预警最小值";
		public static final String set_hourlyType_title = "小时制";
		public static final String set_hourlyType_H12 = "12小时制";
		public static final String set_hourlyType_H24 = "24小时制";
		public static final String set_help = "帮助";
		public static final String set_agreementText = "《用户协议和隐私条款》";
		public static final String set_about = "关于";
		public static final String set_about_title = "版本信息";
		public static final String set_about_modName = "设备型号";
		public static final String set_about_modSer = "固件序列号";
		public static final String set_about_modVer = "固件版本";
		public static final String set_about_appVer = "App版本";
		public static final String set_copyRight = "版权 ©2022 ACME.ALL Rights Reserved";

		public static final String dialog_yes = "确定";
		/**
		 * Reads as Cancel, while photo_dialog_no further down reads as No. The two negative
		 * buttons therefore show different words.
		 */
		public static final String dialog_no = "取消";
		//PhotoList
		public static final String photo_listTitle = "图片";
		public static final String photo_listSelect = "选择";
		public static final String photo_listCancel = "取消";
		public static final String local_image = "本地照片";
		public static final String remote_image = "远程照片";
		//PhotoView
		public static final String photo_menu_markUp = "标记工具";
		public static final String photo_menu_measure = "测温工具";
		public static final String photo_menu_image = "图像模式";
		public static final String photo_menu_palette = "色板切换";
		public static final String photo_menu_isotherm = "色条工具";

		public static final String photo_edit = "编辑";
		public static final String photo_editCancel = "取消";
		public static final String photo_editDone = "保存";
		public static final String photo_editReverse = "恢复";

		//PhotoInfo
		public static final String photo_info_title = "信息";
		public static final String photo_info_label_deviceName = "产品型号";
		public static final String photo_info_label_resolution = "红外分辨率";
		public static final String photo_info_label_gps = "GPS";
		public static final String photo_info_label_temper = "环境温度";
		public static final String photo_info_label_humidity = "湿度";
		public static final String photo_info_label_distant = "反射距离";
		public static final String photo_info_label_fileSize = "文件大小";
		public static final String photo_info_label_createTime = "拍摄时间";
		public static final String photo_info_label_remark = "备注";
		public static final String photo_info_label_pdfCreateTime = "PDF 创建时间";
		public static final String photo_info_label_remark_audio = "语音备注";
		public static final String photo_info_label_remark_text = "文字备注";

		//Dialog
		public static final String photo_dialog_saveTips = "是否要保存修改？";
		public static final String photo_dialog_deleteTips = "确定要删除？";
		public static final String photo_dialog_yes = "确定";
		public static final String photo_dialog_no = "否";
		public static final String photo_dialog_reverses = "恢复原图？";
		public static final String photo_fileNameTips = "新建文件名:";
		public static final String photo_saveTypeTips = "新建 / 覆盖?";
		public static final String photo_saveType_new = "新建";
		public static final String photo_saveType_cover = "覆盖";
		public static final String photo_dialog_close = "关闭";
		public static final String photo_dialog_pdfCreated = "PDF 报告已生成，是否分享？";
		/**
		 * Names a specific external video player in the text itself, so replacing that
		 * recommendation means editing this string.
		 */
		public static final String openByOtherApp = "请点击选择第三方播放器播放(推荐使用VLC播放器)";

		//Report
		public static final String photo_report_title = "PDF报表";
		public static final String photo_report_createBtn = "生成";
		public static final String photo_expType = "导出方式";
		public static final String  photo_expType_dcim = "导出到相册";
		public static final String  photo_expType_other = "分享到第三方应用";

		public static final String photo_reportTitle_noEmpty = "标题不能为空!";
		/**
		 * The tool limits in these messages (6 tools, 10 for the 640q variant, 5 points, 3 areas,
		 * 3 circular areas, 1 line) exist only as text. Whatever code enforces the real limits has
		 * to be kept in step with these strings by hand.
		 */
		public static final String objLimitTips_All = "最多只能添加6个工具！";
		public static final String objLimitTips_All_640q = "最多只能添加10个工具！";
		public static final String objLimitTips_Point = "最多只能添加5个点！";
		public static final String objLimitTips_areas = "最多只能添加3个区域！";
		public static final String objLimitTips_ovl = "最多只能添加3个圆形区域！";
		public static final String objLimitTips_Line = "最多只能添加1条线！";
		public static final String obj_dialog_deleteTips = "确定删除所选控件?";
		/**
		 * The five-second minimum appears only in this message text.
		 */
		public static final String recordTimeLimitTips = "录制时间不能少于5秒";
		public static final String connectingTips = "连接...";
		public static final String loadingTips = "加载中...";
		public static final String photo_saveSuccess = "保存成功";

		public static final String compareTo = "对比";
		/**
		 * Kept as the English abbreviation Auto. with a trailing full stop, even in this Chinese
		 * table.
		 */
		public static final String auto = "Auto.";
		public static final String photo_tips_noVisible = "没有可见光！";
		/**
		 * Has the same text as select above but is kept as its own constant for the photo screens.
		 */
		public static final String photo_tips_noSelect = "请选择";

	/**
	 * These are the display names of the colour palettes. How a name maps to a palette index or
	 * look-up table is not set in this class.
	 */
	public static final String com_colName_NorthPole = "北极";
	public static final String com_colName_Medical = "医疗";
	public static final String com_colName_whiteHot = "白热";
	public static final String com_colName_blackHot = "黑热";
	public static final String com_colName_redHot = "红热";
	public static final String com_colName_ironRed = "铁红";
	public static final String com_colName_rainBow_1 = "彩虹";
	public static final String com_colName_rainBow_2 = "高对比度彩虹";
	public static final String com_colName_rongyan = "熔岩";

	/**
	 * Each data-panel label ends in a half-width colon, unlike com_dialog_Title. A caller that
	 * appends the temperature value sets any spacing after it.
	 */
	public static final String com_dataPanel_pointTemp = "点温度:";
	public static final String com_dataPanel_max = "最高温:";
	public static final String com_dataPanel_avg = "平均温:";
	public static final String com_dataPanel_min = "最低温:";


}
