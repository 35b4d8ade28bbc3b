/*
 * A dialog fragment subclass that adds no behavior of its own.
 */
package bot.touchkin.billing.skulist;

import androidx.fragment.app.DialogFragment;

public class AcquireFragment extends DialogFragment {
}
