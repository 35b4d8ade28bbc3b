/*
 * Abstract binding for a dialog layout with a close button and a RecyclerView. It carries two
 * nullable variables, the dialog and a QuickAccessAdapter, whose setters subclasses implement. No
 * binding steps run in this class.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.adapter.QuickAccessAdapter;
import bot.touchkin.ui.onboarding.ForNowDialog;

public abstract class ForNowDialogBinding extends ViewDataBinding {

    public final ImageView closeButton;
    public final RecyclerView itemList;
    @Nullable
    protected QuickAccessAdapter adapter;
    @Nullable
    protected ForNowDialog dialog;

    protected ForNowDialogBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView closeButton, RecyclerView itemList) {
        super(bindingComponent, root, localFieldCount);

        this.closeButton = closeButton;
        this.itemList = itemList;
    }

    /**
     * Both setters accept null.
     */
    public abstract void setDialog(@Nullable ForNowDialog dialog);

    public abstract void setAdapter(@Nullable QuickAccessAdapter adapter);
}
