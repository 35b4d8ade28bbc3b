package bot.touchkin.ui.chat;

import android.content.Intent;

import backend.Backend;
import backend.Store;
import base.wysa.db.ContentPreference;
import host.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WysaChatActivityTest {
    private Backend backend;
    private Store.User user;

    @Before
    public void signIn() {
        backend = Backend.start();
        user = backend.store.signUp("Sam");
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.TOKEN, user.token);
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.CHAT_TOKEN, user.chatToken);
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void chat() {
        Screen screen = new Screen().start(new Intent(RuntimeEnvironment.getApplication(), WysaChatActivity.class));
        screen.settle(5000);
        System.out.println(screen.describe());
        screen.tap("Good");
        screen.settle(5000);
        System.out.println(screen.describe());
        System.out.println(user.state);
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) screen.top()).getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f + " " + f.isVisible() + " " + f.getView() + " " + (f.getView() == null ? "" : f.getView().isShown() + " " + f.getView().getParent()));
        androidx.recyclerview.widget.RecyclerView rv = screen.top().findViewById(sleep.app.relax.calm.R.id.messages);
        System.out.println("RV " + rv.getChildCount() + " items " + rv.getAdapter().getItemCount() + " shown " + rv.isShown() + " h " + rv.getHeight() + " vis " + rv.getVisibility() + " alpha " + rv.getAlpha());
        for (int i = 0; i < rv.getChildCount(); i++) System.out.println("CHILD " + rv.getChildAt(i) + " " + rv.getChildAt(i).isShown() + " " + rv.getChildAt(i).getAlpha());
        System.out.println("TOP " + screen.top() + " finishing " + screen.top().isFinishing());
        screen.type("message_input", "my dog");
        screen.tap("send_button");
        screen.settle(5000);
        System.out.println(screen.describe());
        screen.tap("Email me a summary");
        screen.settle(5000);
        System.out.println(screen.describe());
        screen.tap("See my gratitude list");
        screen.settle(3000);
        System.out.println(screen.describe());
        screen.back();
        screen.tap("That's all for now");
        screen.settle(5000);
        System.out.println(screen.describe());
        screen.tap("close_button");
        screen.settle(3000);
        System.out.println(screen.describe());
        System.out.println(user.state);
    }
}
