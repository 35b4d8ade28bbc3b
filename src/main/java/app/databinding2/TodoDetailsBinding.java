package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.TodoDetails;
import bot.touchkin.ui.todo.TodoListAdapter;

public abstract class TodoDetailsBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public final ImageView imageView;
    public final FrameLayout frameLayout;
    public final TextView titleView;
    public final TextView subtitleView;

    protected TodoListAdapter callbacks;
    /**
     * Set by subclasses through setDetails; holds the record shown by this layout.
     */
    protected TodoDetails details;

    protected TodoDetailsBinding(Object bindingComponent, View root, int localFieldCount
            , RecyclerView recyclerView
            , ImageView imageView
            , FrameLayout frameLayout
            , TextView titleView
            , TextView subtitleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.imageView = imageView;
        this.frameLayout = frameLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setCallbacks(TodoListAdapter callbacks);

    public abstract void setDetails(bot.touchkin.model.TodoDetails details);
}
