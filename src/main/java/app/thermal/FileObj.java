package app.thermal;

import java.io.Serializable;

/**
 * One photo or video of the album, local or on the camera, and the record stored for it
 * (ReportPrefs / RemoteReportPrefs keep it as JSON; screens pass it under the "FileObj" extra).
 */
public class FileObj implements Serializable {
    public static final int TYPE_OTHER = 0;

    public long id;
    /** 1 image, 2 video, TYPE_OTHER anything else. */
    public int fileType;
    public boolean isImage;
    public boolean isRemote;
    public boolean selected;
    public boolean exists;

    public String fileName;
    public String fullName;
    public String localName;
    public String remoteName;
    public String segmentName;
    public String encryptedName;
    public String recordId;
    public String remoteCode;
    public String remoteStatus;

    public String filePath;
    public String localPath;
    public String bigPath;
    public String remotePath;
    public String savedPath;

    public String firstTimestamp;
    public String dateText;
}
