/*
 * Resolves a virtual-link table name to a summary of the files that table lists, read through
 * DBHelper. Rows whose files no longer exist are pruned as a side effect, and the paths are run
 * through MyFileUtil.getMediaListWithTime to get the first file and a count.
 */
package com.mitezo.device.x640.page.fileManager.bean;

import android.content.Context;

import com.example.mybasemodule.utils.other.DBHelper;
import com.mitezo.device.x640.utils.MyFileUtil;

import java.io.File;
import java.util.List;

public class VLinkUtils {
    public static final String V_LINK_HEAD = "vLink_";
    public static final String V_LINK_FAVORITE = "vLink_FAVORITE";
    public static final String V_LINK_CLOUD = "vLink_CLOUD";
    public static final String V_LINK_FTP = "vLink_FTP";
    public static final String V_LINK_PDF = "vLink_PDF";

    Context context;
    /**
     * Shared by every lookup; setTableName changes which table later getAllData and deleteData
     * calls act on.
     */
    DBHelper dbHelper;

    public VLinkUtils(Context context) {
        this.context = context;
        dbHelper = new DBHelper(context);
    }

    public VLinkInfo get_vLink_TheNewFile(String tablesName) {
        VLinkInfo vLinkInfo = new VLinkInfo();
        // Names without the vLink_ prefix, and the CLOUD, FTP and PDF links, return an empty
        // VLinkInfo with file and path null and size 0.
        if (tablesName.startsWith(V_LINK_HEAD)) {
            switch (tablesName) {
                case V_LINK_FAVORITE:
                    File[] files;
                    MyFileUtil util = new MyFileUtil();
                    // The table must be selected before reading, since dbHelper keeps whichever
                    // table was set last.
                    dbHelper.setTableName(tablesName);
                    List<String> nulldata = dbHelper.getAllData();
                    files = new File[nulldata.size()];
                    for(int i = 0; i < files.length; i++) {
                        files[i] = new File(nulldata.get(i));
                        // Rows pointing to missing files are deleted from the table, yet the File
                        // stays in the array; for three rows with one missing path, one row is
                        // removed and all three Files are passed on.
                        if(!files[i].exists()) dbHelper.deleteData(nulldata.get(i));
                    }
                    List<File> newfiles = util.getMediaListWithTime(files).AllFile;
                    // size is the count of files in AllFile, and file and path come from its first
                    // element; with an empty list the defaults stay.
                    if (newfiles.size() > 0) {
                        vLinkInfo.file = newfiles.get(0);
                        vLinkInfo.size = newfiles.size();
                        vLinkInfo.path = newfiles.get(0).getAbsolutePath();
                    }
                    break;
                case V_LINK_CLOUD:
                    break;
                case V_LINK_FTP:
                    break;
                case V_LINK_PDF:
                    break;
                // Any other vLink_ table is handled the same way as the favorite table.
                default:
                    dbHelper.setTableName(tablesName);
                    MyFileUtil util1 = new MyFileUtil();
                    List<String> data = dbHelper.getAllData();
                    File[] files1 = new File[data.size()];
                    for(int i = 0; i < files1.length; i++) {
                        files1[i] = new File(data.get(i));
                        if(!files1[i].exists()) dbHelper.deleteData(data.get(i));
                    }
                    List<File> newfiles1 = util1.getMediaListWithTime(files1).AllFile;
                    if (!newfiles1.isEmpty()) {
                        vLinkInfo.file = newfiles1.get(0);
                        vLinkInfo.size = newfiles1.size();
                        vLinkInfo.path = newfiles1.get(0).getAbsolutePath();
                    }
                    break;
            }
        }
        return vLinkInfo;
    }


}
