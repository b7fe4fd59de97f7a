// Part of the stand-in for the Wi-Fi thermal camera: a TCP listener on the camera's address that
// serves each phone connection on its own thread until the phone closes it.
package camera;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

abstract class SocketService implements Closeable {

    final CameraStandIn cam;
    private final ServerSocket server;
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();

    SocketService(CameraStandIn cam, int port) throws IOException {
        this.cam = cam;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(cam.bindAddress), port));
        Thread t = new Thread(this::accept, "camera-" + port);
        t.setDaemon(true);
        t.start();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                clients.add(s);
                Thread t = new Thread(() -> {
                    try (Socket socket = s) {
                        serve(socket);
                    } catch (IOException ignored) {
                        // the phone went away
                    } finally {
                        clients.remove(s);
                    }
                }, "camera-" + server.getLocalPort() + "-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    abstract void serve(Socket socket) throws IOException;

    @Override
    public void close() throws IOException {
        server.close();
        for (Socket s : clients) s.close();
    }
}
