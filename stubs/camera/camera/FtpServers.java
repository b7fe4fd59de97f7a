// Part of the stand-in for the Wi-Fi thermal camera: its FTP servers (Apache FtpServer).
// Port 21: user root with any password (the modules' password literals differ), home holding
// SDCARD/DCIM/ and thumb/ (common/util/FtpHelper, record/Folder_Remote_Ftp). Port 21210 (uti384g):
// user ftp, home holding SourceImage/ and ThumbnailImage/. Version C (CFamilyFiles): family X on
// 2121, user admin (anonymous, tried first, is refused); family H and the 384E+ on 21, user root.
// Files carry real modification times, which LIST reports.
package camera;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.util.Arrays;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerConfigurationException;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authentication;
import org.apache.ftpserver.ftplet.AuthenticationFailedException;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

final class FtpServers {

    private FtpServers() {
    }

    static Closeable start(CameraStandIn cam, int port, String userName, File home) throws IOException {
        BaseUser user = new BaseUser();
        user.setName(userName);
        user.setHomeDirectory(home.getAbsolutePath());
        user.setAuthorities(Arrays.asList(new ConcurrentLoginPermission(0, 0), new TransferRatePermission(0, 0),
                new WritePermission()));
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress(cam.bindAddress);
        data.setActiveLocalAddress(cam.bindAddress);
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(cam.bindAddress);
        listener.setPort(port);
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener.createListener());
        factory.setUserManager(new OneUser(cam, user));
        FtpServer server = factory.createServer();
        try {
            server.start();
        } catch (FtpException | FtpServerConfigurationException e) {   // the port taken by another run's camera
            throw (IOException) new BindException("camera FTP on " + cam.bindAddress + ":" + port + ": " + e.getMessage()).initCause(e);
        }
        return server::stop;
    }

    /** The camera's one account: its name with any password. */
    private static final class OneUser implements UserManager {
        private final CameraStandIn cam;
        private final BaseUser user;

        OneUser(CameraStandIn cam, BaseUser user) {
            this.cam = cam;
            this.user = user;
        }

        @Override
        public User authenticate(Authentication auth) throws AuthenticationFailedException {
            if (auth instanceof UsernamePasswordAuthentication
                    && user.getName().equals(((UsernamePasswordAuthentication) auth).getUsername())) {
                cam.log("FTP login " + user.getName());
                return user;
            }
            throw new AuthenticationFailedException("unknown user");
        }

        @Override
        public User getUserByName(String name) {
            return user.getName().equals(name) ? user : null;
        }

        @Override
        public String[] getAllUserNames() {
            return new String[]{user.getName()};
        }

        @Override
        public void delete(String name) {
        }

        @Override
        public void save(User u) {
        }

        @Override
        public boolean doesExist(String name) {
            return user.getName().equals(name);
        }

        @Override
        public String getAdminName() {
            return user.getName();
        }

        @Override
        public boolean isAdmin(String name) {
            return false;
        }
    }
}
