/*
 * Sets up a horizontally scrolling inner list inside a row and tracks how far the user scrolls it,
 * logging an analytics event once the total passes 100 pixels. The adapter field is typed by the
 * caller and is not set here.
 */
package bot.touchkin.adapter.sections;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import bot.touchkin.application.ChatApplication;

import sleep.app.relax.calm.R;

public class NestedListViewHolder<T extends RecyclerView.Adapter> extends RecyclerView.ViewHolder {

    public RecyclerView nestedRecycler;
    public T adapter;

    public NestedListViewHolder(View view) {
        super(view);
        nestedRecycler = view.findViewById(R.id.nested_view);
        nestedRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Adds up only rightward movement; scrolling left never lowers it.
            public int scrolledX = 0;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked on every scroll-state change. For example, two drags of 60 and 50 px to
                // the right reach 110, so the next state change logs once and resets the total to
                // 0.
                if(scrolledX > 100) {
                    ChatApplication.logEventName("SLIDERS_SCROLLED");
                    scrolledX = 0;
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(dx > 0) {
                    scrolledX += dx;
                }
            }
        });
        nestedRecycler.setHasFixedSize(true);
        // Turned off so the inner list does not pass its scrolling on to an enclosing scrolling
        // parent.
        nestedRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayout = new LinearLayoutManager(nestedRecycler.getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        nestedRecycler.setLayoutManager(linearLayout);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) nestedRecycler.getItemAnimator();
        // With change animations off, rows do not cross-fade when an item updates. The cast relies
        // on the recycler's default animator, which is a SimpleItemAnimator.
        itemAnimator.setSupportsChangeAnimations(false);
    }

}
