/*
 * Actions the edit screen reports to its host: back, save, palette refresh.
 */
package com.mitezo.device.ut384eplus.page.edit;

public interface ImgEditViewCall {
    void onBackClick();
    void onSave();
    void onUpdateMap();


}
