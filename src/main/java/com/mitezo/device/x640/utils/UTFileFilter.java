/*
 * Accepts a file only when it was last modified strictly after the install time, which
 * ConfigHelper supplies once when the filter is built.
 */
package com.mitezo.device.x640.utils;

import com.mitezo.device.old.config.ConfigHelper;

import java.io.File;
import java.io.FileFilter;

//文件过滤，只接受安装时间之后修改的文件
public class UTFileFilter implements FileFilter {
    long installTime;

    public UTFileFilter() {
        installTime = ConfigHelper.getInstance().getInstallTime();
    }

    @Override
    public boolean accept(File file) {
        // File.lastModified returns 0 for a missing file, so such files are rejected whenever the
        // install time is not negative.
        if(file.lastModified() > installTime)return true;
        return false;
    }
}
