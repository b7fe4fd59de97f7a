package com.mitezo.common.language;

/**
 * section takes the LangHelp_Com Section_ values: 0 home, 1 settings, 2 photo.
 */
public interface BaseLang {
	/**根据key获取相应的文字
	 * @param section 0首页 1设置 2相册 公共控件 
	 * @param key 对应的key值
	 * @return
	 */
	String getValueByKey(int section,String key);
}
