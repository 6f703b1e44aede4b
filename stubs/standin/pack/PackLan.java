// Stand-in for the BMS pack's Wi-Fi module on this machine's LAN (see Pack): UDP discovery on port 988 answers "HLK" with
// {"PN","mac","DN"}; TCP 8888 serves one app at a time with raw frames both ways (FindDeviceIP, TCPClientS).
package standin.pack;

import com.google.gson.Gson;
import com.inuker.bluetooth.library.utils.ByteUtils;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class PackLan implements Closeable {
    private static final byte[] REFUSE = "APP already connect, refuse\n".getBytes(UTF_8);

    private final Pack pack;
    private final InetAddress host;
    private final DatagramSocket udp;
    private final ServerSocket tcp;
    private Socket client;

    // listens on host: the address the app's settings bms.lan.broadcast / bms.lan.server name in a run (127.0.0.1)
    public PackLan(Pack pack, String host) throws IOException {
        this.pack = pack;
        this.host = InetAddress.getByName(host);
        udp = new DatagramSocket(988, this.host);
        tcp = new ServerSocket(8888, 50, this.host);
        start(this::discover);
        start(this::accept);
    }

    // a frame for the app's UDP listener (port 4988) as the module reports it: {"ProductKey","Device_Name","WiFi_To_APP"}
    public void push(byte[] frame) throws IOException {
        byte[] message = new Gson().toJson(Map.of("ProductKey", pack.state.get("productKey"), "Device_Name", pack.state.get("deviceName"),
                "WiFi_To_APP", ByteUtils.byteToString(frame))).getBytes(UTF_8);
        udp.send(new DatagramPacket(message, message.length, host, 4988));
    }

    @Override
    public void close() throws IOException {
        udp.close();
        tcp.close();
        synchronized (this) {
            if (client != null) {
                client.close();
            }
        }
    }

    private void discover() {
        byte[] buffer = new byte[256];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                if ("HLK".equals(new String(packet.getData(), 0, packet.getLength(), UTF_8))) {
                    byte[] reply = new Gson().toJson(Map.of("PN", pack.state.get("pn"), "mac", pack.address(),
                            "DN", pack.state.get("deviceName"))).getBytes(UTF_8);
                    udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = tcp.accept();
                start(() -> talk(socket));
            }
        } catch (IOException e) {
            // closed
        }
    }

    // The first app's "APP" gets no answer (no frame head), then its frames are answered; a second app's first bytes
    // get the refusal and the link is closed.
    private void talk(Socket socket) {
        boolean first;
        synchronized (this) {
            first = client == null;
            if (first) {
                client = socket;
            }
        }
        try (socket) {
            byte[] buffer = new byte[1024];
            for (int n; (n = socket.getInputStream().read(buffer)) > 0; ) {
                if (!first) {
                    socket.getOutputStream().write(REFUSE);
                    return;
                }
                for (byte[] frame : pack.answer(Arrays.copyOf(buffer, n))) {
                    socket.getOutputStream().write(frame);
                }
            }
        } catch (IOException e) {
            // the app closed the link
        } finally {
            synchronized (this) {
                if (client == socket) {
                    client = null;
                }
            }
        }
    }

    private static void start(Runnable work) {
        Thread thread = new Thread(work, "pack-lan");
        thread.setDaemon(true);
        thread.start();
    }
}
