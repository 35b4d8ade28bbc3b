/*
 * Base binding for the notification-enable prompt: it keeps the NotificationEnableCheckDialog in
 * mDialog, and NotificationCheckBindingImpl implements setDialog to wire that dialog's click
 * handlers onto the layout's buttons.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.notification_pack.NotificationEnableCheckDialog;

public abstract class NotificationCheckBinding extends ViewDataBinding {
    // variables
    protected NotificationEnableCheckDialog mDialog;

    protected NotificationCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.appcompat.widget.AppCompatCheckBox dontShowCheckbox) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setDialog(@Nullable NotificationEnableCheckDialog dialog);
}
