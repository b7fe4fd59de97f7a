/*
 * Result holder for a virtual link lookup; the defaults mean nothing was found.
 */
package com.mitezo.device.x640.page.fileManager.bean;

import java.io.File;

public class VLinkInfo {
    public File file = null;
    public int size = 0;
    public String path = null;
}
