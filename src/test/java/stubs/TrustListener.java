package stubs;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubs.server.StubServer;
import stubs.server.Trust;

/**
 * Installs the run's trust in the stand-in server's CA before the first test of the JVM, so that
 * trust managers the app keeps in static fields (built by tests that start no server) trust it too.
 * Registered as a surefire JUnit listener (configuration/properties/property listener).
 */
public class TrustListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        Trust.install(StubServer.authority());
    }
}
