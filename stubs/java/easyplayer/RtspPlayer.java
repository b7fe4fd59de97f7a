// Stand-in for the RTSP player library that uti640q's easyplayer.EasyPlayerHelper wraps (outside code,
// not available here). It opens the stream at the URL's host and port, takes the camera's frames
// one after the other (the stand-in camera hands a frame out for each "UTi_cmdsys:vFrame": 9-byte
// id, 4-byte big-endian total length, then the picture as RGB888 of the size given to play, the
// rest is not picture) and draws each one, scaled, on the SurfaceView it was given.
package easyplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class RtspPlayer {

    /** What the player reports: the first frame drawn, each frame, and the end of the stream. */
    public interface Listener {
        void onFirstFrame();

        void onFrame(Bitmap frame);

        void onStopped(Exception error);
    }

    private final SurfaceView surfaceView;
    private final Listener listener;
    private volatile boolean playing;
    private volatile Socket socket;
    private Thread thread;

    public RtspPlayer(SurfaceView surfaceView, Listener listener) {
        this.surfaceView = surfaceView;
        this.listener = listener;
    }

    /** Starts playing url (rtsp://host:port/) whose pictures are width x height. */
    public synchronized void play(final String url, final int width, final int height) {
        stop();
        playing = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    stream(URI.create(url), width, height);
                } catch (Exception e) {
                    error = e;
                }
                playing = false;
                if (listener != null) listener.onStopped(error);
            }
        }, "RtspPlayer");
        thread.start();
    }

    public synchronized void stop() {
        playing = false;
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private void stream(URI uri, int width, int height) throws IOException {
        Socket s = new Socket();
        socket = s;
        try {
            s.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 2000);
            s.setSoTimeout(3000);
            OutputStream out = s.getOutputStream();
            DataInputStream in = new DataInputStream(s.getInputStream());
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            int[] pixels = new int[width * height];
            byte[] rgb = new byte[width * height * 3];
            boolean first = true;
            while (playing) {
                out.write("UTi_cmdsys:vFrame".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                in.readFully(new byte[9]);
                int total = in.readInt();
                if (total < 13 + rgb.length) throw new IOException("frame too short: " + total);
                in.readFully(rgb);
                in.readFully(new byte[total - 13 - rgb.length]);
                for (int i = 0, j = 0; i < pixels.length; i++, j += 3) {
                    pixels[i] = 0xff000000 | (rgb[j] & 0xff) << 16 | (rgb[j + 1] & 0xff) << 8 | (rgb[j + 2] & 0xff);
                }
                frame.setPixels(pixels, 0, width, 0, 0, width, height);
                if (draw(frame) && first) {
                    first = false;
                    if (listener != null) listener.onFirstFrame();
                }
                if (listener != null) listener.onFrame(frame);
            }
        } finally {
            socket = null;
            s.close();
        }
    }

    /** Draws the frame over the whole surface; false while the surface is not there yet. */
    private boolean draw(Bitmap frame) {
        SurfaceHolder holder = surfaceView.getHolder();
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) return false;
        try {
            canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
        return true;
    }
}
