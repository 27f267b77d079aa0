// Part of the stand-in platform server (see StubServer): the start command's server. Starts the
// server with an input file, writes the trust store that the app's run must use
// (-Djavax.net.ssl.trustStore=<file> -Djavax.net.ssl.trustStorePassword=stubserver
//  -Djavax.net.ssl.trustStoreType=PKCS12, or Trust.install in the same JVM), prints the ports and
// serves until the process ends.
//   java stubs.server.StubServerMain <input.json> [<trust-store.p12>]
package stubs.server;

import java.io.File;

public final class StubServerMain {
    private StubServerMain() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: StubServerMain <input.json> [<trust-store.p12>]");
            System.exit(2);
        }
        final StubServer server = StubServer.start(new File(args[0]));
        File trustStore = args.length > 1 ? Trust.write(server.caCertificate(), new File(args[1]))
                : Trust.install(server.caCertificate());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                server.stop();
            } catch (Exception ignored) {
                // the process ends anyway
            }
        }));
        System.out.println("host=" + StubServer.HOST);
        System.out.println("port=" + server.port());
        System.out.println("httpPort=" + server.httpPort());
        // the app's run reaches the outside names through -Dhttps.proxyHost=<host> -Dhttps.proxyPort=<proxyPort>
        System.out.println("proxyPort=" + server.tunnelPort());
        System.out.println("trustStore=" + trustStore.getAbsolutePath());
        System.out.flush();
        Thread.currentThread().join();
    }
}
