/*
 * Holds a row whose root view is itself a linear layout.
 */
package bot.touchkin.adapter.sections;

import android.view.View;
import android.widget.LinearLayout;

public class LinearViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public LinearLayout layout;

    public LinearViewHolder(View itemView) {
        super(itemView);
        // Throws ClassCastException unless the item view is a LinearLayout.
        layout = (LinearLayout) itemView;
    }
}
