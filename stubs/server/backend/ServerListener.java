/*
 * Hooks JUnit's run-start event to launch Backend on the configured port.
 */
package backend;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the backend stand-in ({@link Backend}) before the tests (surefire's listener), once per JVM, on port
 * sx.server.port (80: the data's URLs name no port) and, with the key that the build makes, on 443 with TLS (the
 * app's https calls), at the address the hosts file gives service.example.
 */
public class ServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        Backend.start(Integer.getInteger("sx.server.port", 80));
    }
}
