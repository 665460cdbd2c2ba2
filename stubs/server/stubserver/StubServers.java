// Entry point of the stand-ins for the QChat server and the sign-in service, which can't be had
// here. One process, one loopback port (127.0.0.1 only), one MockWebServer whose dispatcher sends
// each request to SignInStub (sso/, auth/validatejwt, verifyAuthToken, logoutUser) or QChatServer
// (service/, views/, web/assets/images/tags/, the websocket wsChat/). All state is in memory;
// the directory comes from stubs/server/data.json. Base URL: http://127.0.0.1:<port>/
//   java -cp <test classpath> stubserver.StubServers [port]   (port 0 = a free port; default 8080)
package stubserver;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class StubServers {
    private static final Logger MWS_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server;
    private final String base;
    private final ChatStore store;

    private StubServers(MockWebServer server, String base, ChatStore store) {
        this.server = server;
        this.base = base;
        this.store = store;
    }

    public static StubServers start(int port) throws IOException {
        MWS_LOG.setLevel(Level.WARNING);
        Directory dir;
        try {
            dir = Directory.load();
        } catch (Exception e) {
            throw new IOException("stub data: " + e.getMessage(), e);
        }
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), port);
        String base = "http://127.0.0.1:" + server.getPort() + "/";
        Files files = new Files(dir);
        ChatStore store = new ChatStore(dir, files);
        ChatSocket[] hub = new ChatSocket[1];
        SignInStub signIn = new SignInStub(dir, base, userId -> hub[0].closeAll(userId));
        hub[0] = new ChatSocket(dir, signIn, store);
        store.hub = hub[0];
        QChatServer qchat = new QChatServer(dir, signIn, store, files, hub[0]);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest recorded) throws InterruptedException {
                // The requests are not needed afterwards; MockWebServer would keep them all.
                while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
                    // drained
                }
                try {
                    Http.Req req = Http.parse(recorded);
                    MockResponse r = signIn.handle(req);
                    if (r == null) r = qchat.handle(req);
                    return r != null ? r : Http.notFound(req.method + " " + req.path);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return Http.json(500, Http.map("status", "ER", "response", "Server error: " + e));
                }
            }
        });
        return new StubServers(server, base, store);
    }

    /** http://127.0.0.1:<port>/ */
    public String baseUrl() {
        return base;
    }

    /** The device keys (messaging tokens) a user's devices registered with. */
    public Set<String> deviceKeys(String userId) {
        return store.deviceKeys(userId);
    }

    /** When the user's app last sent its client info (action 200 or 201) on the chat socket; 0 if never. */
    public long lastSeen(String userId) {
        return store.hub.lastSeen(userId);
    }

    public void stop() {
        try {
            server.shutdown();
        } catch (IOException e) {
            System.err.println("stubserver: " + e);
        }
    }

    public static void main(String[] args) throws Exception {
        StubServers stubs = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(stubs::stop));
        System.out.println(stubs.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }
}
