package stubs;

import bt.Bt;
import bt.data.file.FileSystemStorage;
import bt.metainfo.MetadataService;
import bt.metainfo.Torrent;
import bt.runtime.BtRuntime;
import bt.runtime.Config;
import bt.torrent.maker.TorrentBuilder;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands for the BitTorrent swarm of the in-app torrent player: the public UDP trackers of
 * app.magnet.TrackerList (BEP 15, on the stand-ins' address at ports 1337 and 6969; their hosts are
 * in stubs/hosts) and a peer seeding the stub clip: torrent/clip.mp4 with an MP4 "free" box that
 * makes it 1.5 MiB, "Stub Clip.mp4" in the magnet of torrent/magnet.txt. A tracker answers each
 * announce with the torrent's other peers; the seeder (bt, port 6881) starts at the first announce.
 */
public final class TorrentSwarmStub {
    static final String FILE = "Stub Clip.mp4";
    static final int SEEDER_PORT = 6881;
    private static final Map<String, Set<InetSocketAddress>> peers = new ConcurrentHashMap<>();
    private static volatile String seededHash;

    private TorrentSwarmStub() {
    }

    static void register(StubServer server) {
        String ip = System.getProperty("stubs.ip", "127.0.0.1");
        for (int port : new int[] {1337, 6969}) {
            try {
                DatagramSocket socket = new DatagramSocket(new InetSocketAddress(ip, port));
                Thread thread = new Thread(() -> serve(socket), "stub-tracker-" + port);
                thread.setDaemon(true);
                thread.start();
            } catch (Exception e) {
                System.err.println("stub tracker on " + ip + ":" + port + " not started: " + e);
            }
        }
    }

    /** The info-hash (hex) of the seeded clip; starts the seeder on first use. */
    public static synchronized String seed() throws Exception {
        if (seededHash != null) return seededHash;
        InetAddress ip = InetAddress.getByName(System.getProperty("stubs.ip", "127.0.0.1"));
        Path dir = Files.createTempDirectory("stub-seeder");
        byte[] clip = StubServer.data("torrent/clip.mp4");
        int size = 3 << 19;
        ByteBuffer file = ByteBuffer.allocate(size).put(clip).putInt(size - clip.length);
        file.put("free".getBytes(StandardCharsets.US_ASCII));
        Files.write(dir.resolve(FILE), file.array());
        byte[] meta = new TorrentBuilder().rootPath(dir).addFile(dir.resolve(FILE)).pieceSize(1 << 15).build();
        Torrent torrent = new MetadataService().fromByteArray(meta);
        Config config = new Config();
        config.setAcceptorAddress(ip);
        config.setAcceptorPort(SEEDER_PORT);
        // Only this machine: no DHT, no LAN discovery.
        BtRuntime runtime = BtRuntime.builder(config).disableLocalServiceDiscovery().build();
        Bt.client(runtime).storage(new FileSystemStorage(dir)).torrent(() -> torrent).build().startAsync();
        // Handed out only once it listens: bt tries a peer that refused it again only minutes later.
        for (long end = System.currentTimeMillis() + 30_000; ; Thread.sleep(100)) {
            try (Socket probe = new Socket()) {
                probe.connect(new InetSocketAddress(ip, SEEDER_PORT), 1000);
                break;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
        String hash = hex(torrent.getTorrentId().getBytes());
        peers.computeIfAbsent(hash, h -> ConcurrentHashMap.newKeySet()).add(new InetSocketAddress(ip, SEEDER_PORT));
        seededHash = hash;
        return hash;
    }

    private static void serve(DatagramSocket socket) {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                ByteBuffer in = ByteBuffer.wrap(packet.getData(), 0, packet.getLength());
                in.getLong();
                int action = in.getInt();
                int transaction = in.getInt();
                ByteBuffer out = ByteBuffer.allocate(1024).putInt(action).putInt(transaction);
                if (action == 0) {
                    out.putLong(0x5354554254524bL);
                } else if (action == 1) {
                    announce(in, packet.getAddress(), out);
                } else {
                    out.put("unsupported action".getBytes(StandardCharsets.US_ASCII));
                }
                socket.send(new DatagramPacket(out.array(), out.position(), packet.getSocketAddress()));
            } catch (Exception e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
        }
    }

    /** BEP 15 announce: records the sender under the info-hash and answers with the other peers. */
    private static void announce(ByteBuffer in, InetAddress from, ByteBuffer out) throws Exception {
        byte[] infoHash = new byte[20];
        in.get(infoHash);
        in.position(in.position() + 20 + 24);
        int event = in.getInt();
        in.position(in.position() + 12);
        int port = in.getShort() & 0xffff;
        seed();
        Set<InetSocketAddress> swarm = peers.computeIfAbsent(hex(infoHash), h -> ConcurrentHashMap.newKeySet());
        InetSocketAddress self = new InetSocketAddress(from, port);
        swarm.remove(self);
        out.putInt(60).putInt(0).putInt(swarm.size());
        for (InetSocketAddress peer : swarm) {
            out.put(peer.getAddress().getAddress()).putShort((short) peer.getPort());
        }
        if (event != 3) swarm.add(self);
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02x", b));
        return s.toString();
    }
}
