/*
 * Orders FileObj items newest first by comparing firstTimestamp in reverse, so a later timestamp
 * sorts ahead. Any other argument type throws ClassCastException.
 */
package app.filebrowser.ui;

import java.util.Comparator;

import app.thermal.FileObj;

public class FileNameComparator  implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // 确保 o1 和 o2 是 FileObj 类型
        if (o1 instanceof FileObj && o2 instanceof FileObj) {
            FileObj file1 = (FileObj) o1;
            FileObj file2 = (FileObj) o2;
            // 反向排序
            return file2.firstTimestamp.compareTo(file1.firstTimestamp);
        }
        throw new ClassCastException("不能转换为 FileObj 类型");
    }
}
