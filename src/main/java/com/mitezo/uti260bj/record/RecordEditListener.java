/*
 * Callback interface whose only method, onSaved, receives a boolean exit flag.
 */
package com.mitezo.uti260bj.record;

public interface RecordEditListener {
    void onSaved(boolean exit);
}
