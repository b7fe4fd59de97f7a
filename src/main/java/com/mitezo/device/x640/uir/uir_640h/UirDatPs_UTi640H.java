/*
 * Reads a .uir video recorded by an H-series camera: the camera's video file, followed by the same
 * record its pictures carry after the JPEG (the SaveMedia JSON, its length in 4 bytes high first,
 * and the 20-byte model tag). setUir reads the JSON (getJsonDat); getUirPath gives the video part
 * as a file of its own (written once, next to the .uir, with AppConfig.UIR_VIDEO_ENDING).
 */
package com.mitezo.device.x640.uir.uir_640h;

import com.mitezo.device.x640.config.AppConfig;
import com.mitezo.device.x640.uir.LargeFileMapper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class UirDatPs_UTi640H {
    private static final int TAIL = 24;
    private String path;
    private byte[] jsonDat;
    private long videoSize;

    /**
     * Returns false when the file is missing or carries no JSON record.
     */
    public boolean setUir(String path) {
        this.path = path;
        jsonDat = null;
        try (RandomAccessFile raf = new RandomAccessFile(path, "r")) {
            long len = raf.length();
            if (len < TAIL) return false;
            raf.seek(len - TAIL);
            int jsonLen = raf.readInt();
            if (jsonLen <= 0 || jsonLen > len - TAIL) return false;
            byte[] json = new byte[jsonLen];
            raf.seek(len - TAIL - jsonLen);
            raf.readFully(json);
            if (json[0] != '{') return false;
            jsonDat = json;
            videoSize = len - TAIL - jsonLen;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public byte[] getJsonDat() {
        return jsonDat;
    }

    /**
     * The video part as a file of its own; the .uir itself when it cannot be written.
     */
    public String getUirPath() {
        File video = new File(path + AppConfig.UIR_VIDEO_ENDING);
        try {
            if (videoSize > 0)
                LargeFileMapper.transferFileData(new File(path), video, 0, videoSize, 0, false);
            return video.exists() ? video.getAbsolutePath() : path;
        } catch (IOException | IllegalArgumentException e) {
            return path;
        }
    }
}
