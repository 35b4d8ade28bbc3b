/*
 * Abstract binding for a container with one title TextView, declaring a nullable title string
 * whose setter is left to subclasses.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class TitleTextBinding2 extends ViewDataBinding {

    public final LinearLayout containerLayout;
    public final TextView titleText;
    @Nullable
    protected String title;

    protected TitleTextBinding2(Object bindingComponent, View root, int localFieldCount,
            LinearLayout containerLayout, TextView titleText) {
        super(bindingComponent, root, localFieldCount);

        this.containerLayout = containerLayout;
        this.titleText = titleText;
    }

    public abstract void setTitle(@Nullable String title);
}
