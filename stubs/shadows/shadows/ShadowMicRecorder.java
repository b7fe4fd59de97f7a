// Stand-in for the phone's microphone recorder, android.media.MediaRecorder (Robolectric's writes no
// file, and the host has neither a microphone nor an AAC encoder): from start to stop it records
// what a silent microphone hears, and stop writes it to the output file as 8 kHz 16-bit mono PCM in
// a WAV container, as long as the recording lasted (common's AudioPlayView voice notes). durationMs
// reads that length back, for the host's media player. Tests name it in @Config(shadows = ...).
package shadows;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@Implements(MediaRecorder.class)
public class ShadowMicRecorder extends ShadowMediaRecorder {

    public static final int RATE = 8000;

    private String output;
    private long startedAt;

    @Implementation
    @Override
    protected void setOutputFile(String path) {
        super.setOutputFile(path);
        output = path;
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = System.currentTimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        int samples = (int) ((System.currentTimeMillis() - startedAt) * RATE / 1000);
        ByteBuffer head = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        head.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        try (FileOutputStream out = new FileOutputStream(output)) {
            out.write(head.array());
            out.write(new byte[samples * 2]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The length of a recording this recorder wrote, from its header. */
    public static int durationMs(String path) {
        try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(path, "r")) {
            byte[] head = new byte[44];
            f.readFully(head);
            int bytes = ByteBuffer.wrap(head, 40, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            return (int) (bytes / 2 * 1000L / RATE);
        } catch (IOException e) {
            return -1;
        }
    }
}
