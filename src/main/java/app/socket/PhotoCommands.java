/*
 * Builds the photo-file request line; type 1 with path a.jpg gives #getPhotofile(1,a.jpg)\r\n.
 */
package app.socket;

public class PhotoCommands
{

    public static String buildPhotoCommand(int type, String photoPath)
    {
        String parameter = "(" + type + "," + photoPath + ")";
        String command = "#getPhotofile" + parameter + "\r\n";
        return command;
    }

}
