package app.res.text;

/**
 * Each constant names one localized text entry. Renaming or reordering constants changes name()
 * and ordinal(), so any lookup keyed on either must change with it.
 */
public enum TextKey
{
	// 设置界面tab
	set_title,

	// 语言
	set_lang,
	/**
	 * Title of the language picker; the constants below are its options.
	 */
	set_lang_title,
	set_lang_cnSimp,
	set_lang_en,

	// 温度单位
	set_tmpUnit,
	/**
	 * Title of the unit picker; C and F below are its two choices.
	 */
	set_tmpUnit_title,
	set_tmpUnit_C,
	set_tmpUnit_F,
	// 测温范围及显示设置
	set_tmpMart,
	/**
	 * Title of the measurement display section; the on/off values and max/min/avg/cent labels
	 * follow it.
	 */
	set_tmpMart_title,
	set_tmpMart_valueOn,
	set_tmpMart_valueOff,
	set_tmpMart_max,
	set_tmpMart_min,
	set_tmpMart_avg,
	set_tmpMart_cent,
	// 报警设置
	set_tmpAlarm,
	set_tmpAlarm_title,
	set_tmpAlarm_max,
	set_tmpAlarm_min,
	// 发送频率
	set_sendRate,
	set_sendRate_title,
	set_sendRate_kindCust,
	// 发送距离
	set_sendDistant,
	set_sendDistant_title,
	// 使用帮助
	set_help,
	// 关于
	set_about,
	set_about_title,
	set_about_appVer,
	set_about_modVer,
	set_about_modName,
	set_about_modSer,

	// 主页Tab
	home_goLive,
	home_goPhoto,

	// connection device tips
	txt_deviceTips,

	// 正在加载
	loadingTips,
	connectingTips,

	// 值的提示
	com_valueTips,
	com_valueTips_outOfRange,//超出范围

	// 连接状态
	com_conTips,

	// 功能关闭的提示
	getCom_FunctionClosedTips,

	// 对话框标题
	com_dialog_Title,

	// value
	com_dataPanel_max,
	com_dataPanel_min,
	com_dataPanel_avg,

	// 校准中
	com_calibration_ing,
	obj_dialog_deleteTips,
	// 确定，取消按钮
	dialog_yes,
	dialog_no,

	// 色域名称
	com_colName_whiteHot,
	com_colName_rongyan,
	com_colName_ironRed,
	com_colName_redHot,
	com_colName_Medical,
	com_colName_NorthPole,
	com_colName_rainBow_1,
	com_colName_rainBow_2,
	com_colName_blackHot,

	// 相册提示 标题
	photo_listTitle,
	// 选择
	photo_listSelect,
	// 取消
	photo_listCancel,

	// 删除提示
	photo_dialog_deleteTips,

	//保存提示
	photo_dialog_saveTips,
	// 确定，取消按钮
	photo_dialog_yes,
	photo_dialog_no,
	photo_dialog_reverses,
	// "编辑","退出编辑"按钮
	photo_edit,
	photo_editCancel,
	photo_editReverse,
	photo_editDone,


	photo_tips_noVisible,
	// 保存类型
	photo_saveTypeTips,
	photo_saveType_new,
	photo_saveType_cover,
	// 输入的文件名
	photo_fileNameTips,


	//pdf报表
	//"报告标题不能为空"
	photo_reportTitle_noEmpty,
	//报表已生成
	photo_dialog_pdfCreated,
	//"关闭"button
	photo_dialog_close,
	//报告标题
	photo_report_title,
	//"生成PDF"Button
	photo_report_createBtn,
	// 图像信息
	photo_info_title,
	// PDF创建时间
	photo_info_label_pdfCreateTime,
	// 温度
	photo_info_label_temper,
	// 创建时间
	photo_info_label_createTime,
	// 定位信息
	photo_info_label_gps,
	// 文件大小
	photo_info_label_fileSize,
	// 分辨率
	photo_info_label_resolution,
	// 湿度
	photo_info_label_humidity,
	// 距离
	photo_info_label_distant,
	// 设备名称
	photo_info_label_deviceName,
	// 备注信息
	photo_info_label_remark,
	// 文本
	photo_info_label_remark_text,
	// 语音
	photo_info_label_remark_audio,

	// 图像处理界面Tab
	// 标注
	photo_menu_markUp,
	// 图像
	photo_menu_image,
	// 色彩
	photo_menu_palette,
	// 测量
	photo_menu_measure,
	// 等温
	photo_menu_isotherm,

	imgMode_thermal,
	imgMode_digital,
	imgMode_fusion,
	imgMode_pip,
	//自动
	colorScale_auto,
	//比率
	colorScale_ratio,
	//低于
	colorScale_below,
	//高于
	colorScale_above,
	//区间
	colorScale_section,
	//手动
	colorScale_manual,

	//对比图
	compareTo,
}
