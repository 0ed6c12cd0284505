// Stand-in for the hotel's local server as broadcastudp finds it: answers the UDP broadcast IPSERVER.WAIT with its address.
package landiscovery;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Listens on a UDP port (all interfaces) and answers each {@code IPSERVER.WAIT} with the text of the address this
 * machine uses to reach the asker (127.0.0.1 on loopback). Other datagrams get no answer.
 */
public class DiscoveryResponder {
    private final DatagramSocket socket;

    private DiscoveryResponder(DatagramSocket socket) {
        this.socket = socket;
    }

    /** Starts on port (0: any free port; see port()). */
    public static DiscoveryResponder start(int port) throws IOException {
        DatagramSocket s = new DatagramSocket(null);
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(port));
        DiscoveryResponder r = new DiscoveryResponder(s);
        Thread t = new Thread(r::serve, "DiscoveryResponder");
        t.setDaemon(true);
        t.start();
        return r;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        socket.close();
    }

    private void serve() {
        byte[] buf = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                if (!new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8).equals("IPSERVER.WAIT"))
                    continue;
                String address;
                try (DatagramSocket probe = new DatagramSocket()) {
                    probe.connect(in.getSocketAddress());
                    address = probe.getLocalAddress().getHostAddress();
                }
                byte[] answer = address.getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(answer, answer.length, in.getSocketAddress()));
            } catch (IOException e) {
                if (!socket.isClosed())
                    System.err.println("DiscoveryResponder: " + e);
            }
        }
    }

    /** By hand: {@code java stubs/landiscovery/DiscoveryResponder.java} answers on udp.port of servers.properties. */
    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/servers.properties")) {
            p.load(in);
        }
        DiscoveryResponder r = start(Integer.parseInt(p.getProperty("udp.port")));
        System.out.println("Answering IPSERVER.WAIT on UDP port " + r.port());
        Thread.currentThread().join();
    }
}
