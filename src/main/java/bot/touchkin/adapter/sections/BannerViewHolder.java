/*
 * Looks up a banner row's texts, images and action labels once, when the row is created, and
 * exposes them as public fields for the adapter to fill. If an id is missing from the inflated
 * layout, its field stays null.
 */
package bot.touchkin.adapter.sections;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sleep.app.relax.calm.R;

public class BannerViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public TextView description;
    public TextView subTitle, title;
    public ImageView imageOne, activityIcon;
    public TextView sessions, timer, start, readMore;
    public ImageView handset;

    public BannerViewHolder(View view) {
        super(view);
        description = view.findViewById(R.id.banner_description);
        subTitle = view.findViewById(R.id.banner_subTitle);
        title = view.findViewById(R.id.banner_title);
        imageOne = view.findViewById(R.id.banner_image_one);
        timer = view.findViewById(R.id.timer_textview);
        sessions = view.findViewById(R.id.banner_sessions);
        start = view.findViewById(R.id.banner_start);
        readMore = view.findViewById(R.id.banner_read_more);
        activityIcon = view.findViewById(R.id.banner_activity_iv);
        handset = view.findViewById(R.id.banner_handset);
    }
}
