/*
 * Reports to its caller whether saving a record succeeded.
 */
package com.mitezo.uti165bj.record;

/**
 * 保存记录后回调保存结果
 */
public interface RecordEditListener {
    public void onSaved(boolean success);
}
