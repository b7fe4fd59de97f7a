/*
 * Callback after a record save, flagging whether export is needed.
 */
package com.mitezo.uti384g.record;

public interface RecordEditListener {
    void onSaved(boolean needExportRecord);
}
