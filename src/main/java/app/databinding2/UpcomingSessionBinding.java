/*
 * Abstract binding for an upcoming-session row. It exposes a container, two icons and a title, and
 * declares a nullable BookSessionModel.UpcomingSession variable that is set through the abstract
 * setSession. Constructor parameter names differ from the fields they fill: appBarLayout becomes
 * iconView, imageView becomes statusIcon and constraintLayout becomes containerLayout.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.BookSessionModel;

public abstract class UpcomingSessionBinding extends ViewDataBinding {

    public final LinearLayout containerLayout;
    public final ImageView iconView;
    public final ImageView statusIcon;
    public final TextView titleView;
    @Nullable
    protected BookSessionModel.UpcomingSession session;

    protected UpcomingSessionBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView appBarLayout, TextView textView, ImageView imageView, LinearLayout constraintLayout) {
        super(bindingComponent, root, localFieldCount);

        this.iconView = appBarLayout;
        this.titleView = textView;
        this.statusIcon = imageView;
        this.containerLayout = constraintLayout;
    }

    public abstract void setSession(@Nullable BookSessionModel.UpcomingSession session);
}
