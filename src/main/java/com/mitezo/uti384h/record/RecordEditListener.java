/*
 * Callback with one method that is called with a boolean flag when a record is saved.
 */
package com.mitezo.uti384h.record;

public interface RecordEditListener {

    void onSaved(boolean isNew);

}
