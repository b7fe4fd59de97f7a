/*
 * Callback reporting that a record was saved, and whether it was new.
 */
package com.mitezo.uti260e.record;

public interface RecordEditListener {
     void onSaved(boolean isNew);
}
