/*
 * Callback that reports whether a record edit was saved.
 */
package com.mitezo.uti260t.record;

public interface RecordEditListener {
    void onSaved(boolean isSaved);
}
