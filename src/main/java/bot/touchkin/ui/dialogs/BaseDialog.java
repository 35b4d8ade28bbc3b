/*
 * Empty DialogFragment subclass that adds no behaviour of its own.
 */
package bot.touchkin.ui.dialogs;

import androidx.fragment.app.DialogFragment;

public class BaseDialog extends DialogFragment {

}
