/*
 * Abstract binding that exposes a seek bar, a RecyclerView and a container layout as final fields,
 * with no bindable variables.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SeekBarListBinding extends ViewDataBinding {

    public final AppCompatSeekBar seekBar;
    public final LinearLayout containerLayout;
    public final RecyclerView itemList;

    protected SeekBarListBinding(Object bindingComponent, View root, int localFieldCount,
            AppCompatSeekBar seekBar, RecyclerView itemList, LinearLayout containerLayout) {
        // Arguments arrive as seek bar, list, then container, which differs from the order the
        // fields are declared in.
        super(bindingComponent, root, localFieldCount);
        this.seekBar = seekBar;
        this.itemList = itemList;
        this.containerLayout = containerLayout;
    }
}
