/*
 * Callback reporting through one boolean whether a record edit was saved.
 */
package com.mitezo.uti320e.record;

public interface RecordEditListener {
    public void onSaved(boolean isSaved);
}
