/*
 * Callback that reports whether a record edit was saved successfully.
 */
package com.mitezo.uti640q.record;

public interface RecordEditListener {
    void onSaved(boolean isSuccess);
}
