package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.rules.ExternalResource;

import stubs.server.StubServer;
import stubs.server.Trust;

/**
 * Starts the stand-in platform server for a test: writes the given input (JSON) to a file, starts
 * the server on 127.0.0.1 and makes the run trust its certificate (trust-store setting). Use as
 * {@code @Rule public final ServerRule server = new ServerRule("{...}");} and give the login form
 * {@link #host()} and {@link #port()}.
 */
public class ServerRule extends ExternalResource {
    private final String input;
    private File file;
    private StubServer server;

    /** Installs the trust setting at once, so that clients built before the server starts trust it too. */
    public ServerRule(String inputJson) {
        this.input = inputJson;
        try {
            Trust.install(StubServer.authority());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void before() throws IOException {
        file = File.createTempFile("stub-server-input", ".json");
        Files.write(file.toPath(), input.getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(file);
    }

    @Override
    protected void after() {
        try {
            server.stop();
        } catch (IOException ignored) {
            // the port is freed with the process
        }
        file.delete();
    }

    public StubServer server() {
        return server;
    }

    public String host() {
        return StubServer.HOST;
    }

    public String port() {
        return String.valueOf(server.port());
    }
}
