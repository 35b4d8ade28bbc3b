package device.keystore;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric calls this before it creates the application, in every test and in any run hosted
 * by Robolectric: the device's AndroidKeyStore is in place before the app opens its encrypted
 * preferences. Listed in META-INF/services.
 */
public class InstallAndroidKeyStore implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Must run before the application exists: the app's encrypted preferences need the
        // AndroidKeyStore as soon as they open.
        AndroidKeyStoreProvider.install();
    }
}
