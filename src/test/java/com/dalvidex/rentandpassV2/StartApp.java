package com.dalvidex.rentandpassV2;

import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import landiscovery.DiscoveryResponder;
import lockcloud.LockCloudServer;

/**
 * Starts the app (README: {@code mvn -q test -Dtest=StartApp -Dstart=true}; skipped otherwise): the lock cloud
 * stand-in on {@code api.url} with the users of {@code stubs/lockcloud/users.json} and the local server's discovery
 * responder on {@code udp.port}, then {@code main} under Robolectric as the host. It lets the main thread run for
 * {@code -Dstart.seconds} (default 8), prints what the screen shows and writes it to {@code target/screen.png}.
 * With {@code -Dstart.user=... -Dstart.password=...} it types them on the login screen and presses Sign in.
 * The database server is expected to be up ({@code bash scripts/db-start}).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        assumeTrue(Boolean.getBoolean("start"));
        Properties servers = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/servers.properties")) {
            servers.load(in);
        }
        LockCloudServer cloud = LockCloudServer.start(servers.getProperty("api.url"), java.nio.file.Path.of("stubs/lockcloud/users.json"));
        DiscoveryResponder lanServer = DiscoveryResponder.start(Integer.parseInt(servers.getProperty("udp.port")));
        try {
            AppHost host = AppHost.launch();
            if (System.getProperty("start.user") != null
                    && host.runUntil(20000, () -> host.front() instanceof login && login.mostCurrent._passw._mbase.IsInitialized())) {
                login.mostCurrent._usuario._et.setText(System.getProperty("start.user"));
                login.mostCurrent._passw._et.setText(System.getProperty("start.password", ""));
                ((android.view.View) login.mostCurrent._submit.getObject()).performClick();
            }
            host.runUntil(Integer.getInteger("start.seconds", 8) * 1000L, null);
            System.out.println(host.describe());
            if (host.front() != null) {
                File png = new File("target/screen.png");
                host.writePng(png.getPath());
                System.out.println("Screen written to " + png.getAbsolutePath());
            }
        } finally {
            lanServer.stop();
            cloud.stop();
        }
    }
}
