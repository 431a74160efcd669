package backend;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the backend stand-in ({@link Backend}) before the tests (surefire's listener), once per JVM, on port
 * sx.server.port (80: the app's URLs name no port); main starts it on its own.
 */
public class ServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        Backend.start(Integer.getInteger("sx.server.port", 80));
    }

    public static void main(String[] args) throws Exception {
        Backend.start(Integer.getInteger("sx.server.port", 80));
    }
}
