/*
 * Callback fired once a record is saved, passing a single isModify flag.
 */
package com.mitezo.uti260v.record;

public interface RecordEditListener {
    public void onSaved(boolean isModify);
}
