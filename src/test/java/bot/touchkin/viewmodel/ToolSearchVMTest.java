/*
 * Checks that ToolSearchVM.markFavorite ignores a second tap while a toggle is pending. Two quick
 * taps flip the item once, and the live data is set only after the looper advances a second. A
 * later tap then flips the item back.
 */
package bot.touchkin.viewmodel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import bot.touchkin.model.PlansModel;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolSearchVMTest {

    @Test
    public void favouriteTapsWhileAToggleIsPendingAreDropped() {
        ToolSearchVM vm = new ToolSearchVM();
        PlansModel.Item item = new PlansModel.Item();

        vm.markFavorite(item);
        vm.markFavorite(item);
        // Once only the immediately due work has run, the item is already a favourite while the
        // live data is still unset.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(item.getFavorite());
        assertNull(vm.getMarkFavLiveData().getValue());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(item, vm.getMarkFavLiveData().getValue());

        vm.markFavorite(item);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(item.getFavorite());
    }
}
