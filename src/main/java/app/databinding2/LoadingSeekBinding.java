/*
 * Abstract binding that exposes four views of one layout as public final fields: a loading
 * indicator, a seek bar, a list and a linear container. The constructor only stores them under
 * shorter field names; it binds no variables and adds no behaviour.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

public abstract class LoadingSeekBinding extends ViewDataBinding {
    public final AVLoadingIndicatorView loadingView;
    public final AppCompatSeekBar seekBar;
    public final RecyclerView itemList;
    public final LinearLayout container;

    protected LoadingSeekBinding(Object bindingComponent, View view, int flags, AVLoadingIndicatorView loadingIndicator, AppCompatSeekBar seekBar, RecyclerView recyclerView, LinearLayout layout) {
        super(bindingComponent, view, flags);
        this.loadingView = loadingIndicator;
        this.seekBar = seekBar;
        this.itemList = recyclerView;
        this.container = layout;
    }
}
