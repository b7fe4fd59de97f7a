/*
 * Callback reporting that a record was saved, with a boolean editor flag.
 */
package com.mitezo.uti320v.record;

public interface RecordEditListener {
    // 保存监听
    void onSaved(boolean editor);
}
