/*
 * Declares a binding for an SOS dialog layout with two variables, the SosDialog itself and a
 * SosAdapter. A subclass implements their abstract setters to store and bind them, and avatarView
 * is the one view exposed publicly.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.adapter.SosAdapter;
import bot.touchkin.ui.onboarding.SosDialog;

public abstract class SosDialogBinding2 extends ViewDataBinding {

    protected SosDialog dialog;

    public final ImageView avatarView;

    protected SosAdapter adapter;

    protected SosDialogBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView avatarView, ProgressBar pb) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
    }

    public abstract void setDialog(@Nullable SosDialog dialog);

    public abstract void setAdapter(@Nullable SosAdapter adapter);

}
