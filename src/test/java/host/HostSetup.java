package host;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's part of a device under Robolectric: an app here has no native library folder, which Fresco's SoLoader
 * reads when the application initialises Fresco, so SoLoader runs in its test mode. Called before the application is
 * created (registered in META-INF/services).
 */
public class HostSetup implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
    }
}
