package host;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric calls this before it creates the application: each test's app starts as a new process
 * would, with the app's preference and in-app popup singletons and the default event bus (with its
 * subscribers) not yet made (Robolectric resets only Android's own statics), on a host that trusts
 * the backend stand-in and runs as Android (see backend.Backend.prepareHost). Listed in
 * META-INF/services.
 */
public class NewProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Host setup comes first, so it is in place before the application and its singletons are
        // created.
        backend.Backend.prepareHost();
        for (String singleton : new String[]{"base.wysa.db.ContentPreference.instance", "bot.touchkin.storage.ConfigPreferences.instance",
                "inapp.wysa.InAppManager.instance", "org.greenrobot.eventbus.EventBus.defaultInstance"}) {
            try {
                // Text after the last dot is the field and text before it is the class, as in
                // EventBus.defaultInstance.
                int dot = singleton.lastIndexOf('.');
                Field instance = Class.forName(singleton.substring(0, dot)).getDeclaredField(singleton.substring(dot + 1));
                instance.setAccessible(true);
                // These are static fields, so the target is null; clearing one drops the instance
                // a previous test made.
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                // A renamed class or field fails every test rather than letting an earlier
                // instance carry over.
                throw new IllegalStateException(e);
            }
        }
    }
}
