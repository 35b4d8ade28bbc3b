/*
 * Click listener that opens or closes an emergency contact's dropdown by handing what it captured
 * to EmergencyContactAdapter.toggleDropDown. The popup array, contact details, toolbar binding,
 * callback, views list and context pass through unchanged on each click. The status text view is
 * stored but not passed.
 */
package bot.touchkin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.databinding2.DropDownToolbarBinding;
import bot.touchkin.model.EmergencyContactModel;

import java.util.List;

public final class EmergencyContactClickListener implements View.OnClickListener {
    public final DropDownToolbarBinding binding;
    public final TextView statusText;
    public final EmergencyContactModel.Details details;
    public final Context context;
    public final EmergencyContactAdapter.ContactActionListener callback;
    public final List views;
    /**
     * An array reference, so toggleDropDown receives the same array object on every click, and any
     * popup written into it is seen by later clicks.
     */
    public final PopupWindow[] popups;

    public EmergencyContactClickListener(DropDownToolbarBinding binding, TextView statusText, EmergencyContactModel.Details details, Context context, EmergencyContactAdapter.ContactActionListener callback, List views, PopupWindow[] popups) {
        this.binding = binding;
        this.statusText = statusText;
        this.details = details;
        this.context = context;
        this.callback = callback;
        this.views = views;
        this.popups = popups;
    }

    @Override
    public final void onClick(View view) {
        EmergencyContactAdapter.toggleDropDown(this.popups, this.binding, this.details, this.callback, this.views, this.context);
    }
}
