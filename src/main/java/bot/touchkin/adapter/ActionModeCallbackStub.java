/*
 * Abstract base implementing ActionMode.Callback, adding no members of its own.
 */
package bot.touchkin.adapter;

import androidx.appcompat.view.ActionMode;

abstract class ActionModeCallbackStub implements ActionMode.Callback {
}
