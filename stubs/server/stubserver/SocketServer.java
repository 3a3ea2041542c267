package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the heartbeat server ("heartbeatserver" of Home.getConfig), a socket.io 2.x server
 * (netty-socketio). A client sends "conn" with its uid and token; the server then sends it
 * "heartbeat" at once and every few seconds and keeps the last answer per uid. When a uid sends
 * "conn" from another connection (a newer login), the older connections of that uid get "logout".
 */
public class SocketServer {
    private static final long HEARTBEAT_SECONDS = 10;
    private final SocketIOServer server;
    private final Map<String, Map<?, ?>> heartbeats = new ConcurrentHashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "socket-stand-in-heartbeat");
        t.setDaemon(true);
        return t;
    });

    public SocketServer(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        server.addEventListener("conn", Map.class, (client, data, ack) -> {
            String uid = String.valueOf(data.get("uid"));
            for (SocketIOClient other : server.getAllClients()) {
                if (other != client && uid.equals(other.get("uid"))) {
                    other.sendEvent("logout");
                }
            }
            client.set("uid", uid);
            client.set("token", String.valueOf(data.get("token")));
            client.sendEvent("heartbeat", Map.of("time", System.currentTimeMillis()));
        });
        server.addEventListener("heartbeat", Map.class, (client, data, ack) -> heartbeats.put(String.valueOf(data.get("uid")), data));
        timer.scheduleAtFixedRate(() -> {
            for (SocketIOClient client : server.getAllClients()) {
                if (client.has("uid")) {
                    client.sendEvent("heartbeat", Map.of("time", System.currentTimeMillis()));
                }
            }
        }, HEARTBEAT_SECONDS, HEARTBEAT_SECONDS, TimeUnit.SECONDS);
    }

    /** Binds the port; a busy port throws java.net.BindException. */
    public void start() {
        server.start();
    }

    public void stop() {
        timer.shutdownNow();
        server.stop();
    }

    /** The last heartbeat answer from uid (its uid, token and status), or null. */
    public Map<?, ?> heartbeatOf(String uid) {
        return heartbeats.get(uid);
    }

    /** Pushes an event (such as "dynamics_notice") to every connection of uid. */
    public void push(String uid, String event, Object data) {
        for (SocketIOClient client : server.getAllClients()) {
            if (uid.equals(client.get("uid"))) {
                client.sendEvent(event, data);
            }
        }
    }

    /** Ends every connection (the server tells the clients, which then stay disconnected). */
    public void disconnectAll() {
        for (SocketIOClient client : server.getAllClients()) {
            client.disconnect();
        }
        heartbeats.clear();
    }

    public static void main(String[] args) throws InterruptedException {
        new SocketServer(Integer.parseInt(args[0])).start();
        Thread.currentThread().join();
    }
}
