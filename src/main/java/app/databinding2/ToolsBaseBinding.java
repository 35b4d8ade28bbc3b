/*
 * Keeps only the title TextView of a tools layout; the start_new_tool_background layout passed in
 * is not stored.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ToolsBaseBinding extends ViewDataBinding {

    public final TextView titleView;

    protected ToolsBaseBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout startNewToolBackground
            , TextView titleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
    }
}
