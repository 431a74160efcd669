/*
 * Runs before each test's application exists. It puts SoLoader into test mode and nulls EventBus's
 * cached default instance, so the next getDefault() builds a bus with no subscribers.
 */
package host;

import com.facebook.soloader.SoLoader;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's part of a device under Robolectric: an app here has no native library folder, which Fresco's SoLoader
 * reads when the application initialises Fresco, so SoLoader runs in its test mode. Called before the application is
 * created (registered in META-INF/services). Each test also starts with a new default EventBus, as a new process
 * would: screens left open by earlier tests (in this class loader) must not answer this test's events.
 */
public class HostSetup implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
        try {
            // The private field name must match the EventBus in use; if it is missing, the
            // reflective error becomes an IllegalStateException and setup stops.
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // A null target is used because the field is static.
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
