/*
 * Looks up an expandable row's collapsible layout, arrow, icon and its title, description, tag and
 * price texts once, when the row is created, and exposes them as public fields. If an id is
 * missing from the inflated layout, its field stays null.
 */
package bot.touchkin.adapter.sections;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.utils.ExpandableLayout;

import sleep.app.relax.calm.R;

public class ExpandableViewHolder extends RecyclerView.ViewHolder {

    public ExpandableLayout expandableLayout;
    public ImageView arrow, icon;
    public TextView description, tagView, title, price;


    public ExpandableViewHolder(View view) {
        super(view);
        expandableLayout = view.findViewById(R.id.expandable_layout);
        CardView cardView = view.findViewById(R.id.card_view);
        price = view.findViewById(R.id.price);
        tagView = view.findViewById(R.id.tag_view);
        title = view.findViewById(R.id.item_title);
        icon = view.findViewById(R.id.icon);
        description = view.findViewById(R.id.item_description);
        arrow = view.findViewById(R.id.item_arrow);
    }
}
