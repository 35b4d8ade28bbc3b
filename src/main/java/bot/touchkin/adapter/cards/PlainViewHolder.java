/*
 * Holds a row view as it is, with no binding or view lookups.
 */
package bot.touchkin.adapter.cards;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PlainViewHolder extends RecyclerView.ViewHolder {

    public PlainViewHolder(View itemView) {
        super(itemView);
    }
}
