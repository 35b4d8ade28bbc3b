/*
 * Forwards a switch's checked-state change to NotificationAdapter.onSwitchChanged, together with
 * the list, position, switch view and index captured when the listener was created, so the handler
 * can tell which entry was toggled.
 */
package bot.touchkin.adapter;

import android.widget.CompoundButton;
import android.widget.Switch;

import java.util.List;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final NotificationAdapter handler;
    public final List items;
    public final int position;
    public final Switch switchView;
    public final int index;

    public SwitchCheckListener(NotificationAdapter handler, List items, int position, Switch switchView, int index) {
        this.handler = handler;
        this.items = items;
        this.position = position;
        this.switchView = switchView;
        this.index = index;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        handler.onSwitchChanged(this.items, this.position, this.switchView, this.index, button, isChecked);
    }
}
