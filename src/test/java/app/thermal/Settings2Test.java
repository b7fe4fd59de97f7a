/*
 * Writes a Settings2 to an in-memory ObjectOutputStream after setting values in three of its
 * nested objects. It then reads the object back and checks each value, so every nested object must
 * itself be serializable.
 */
package app.thermal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** The app's settings, which declare themselves Serializable. */
public class Settings2Test {

    @Test
    public void newSettingsSurviveJavaSerialization() throws Exception {
        Settings2 settings = new Settings2();
        settings.alarmConfig.titleText = "alarm";
        settings.keyInfo.infoId = 2;
        settings.deviceConfig.displayName = "UTi384H";

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream flushes its buffered data, so the bytes are complete before
        // toByteArray reads them.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(settings);
        }
        Settings2 read;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            read = (Settings2) in.readObject();
        }

        assertEquals("alarm", read.alarmConfig.titleText);
        assertEquals(2, read.keyInfo.infoId);
        assertEquals("UTi384H", read.deviceConfig.displayName);
    }
}
