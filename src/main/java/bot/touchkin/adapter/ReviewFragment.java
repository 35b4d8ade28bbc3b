/*
 * Shows one coach review taken from the fragment's arguments: the reviewer name, text, star
 * rating, date and user image. The review must be stored as a serializable CoachReviewModel under
 * ARGS_KEY before the view is created.
 */
package bot.touchkin.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import bot.touchkin.model.CoachReviewModel;
import bot.touchkin.utils.AppUtils;
import sleep.app.relax.calm.R;

public class ReviewFragment extends Fragment {
    public static String ARGS_KEY = "DATA_ARGS";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.review_item, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are read here rather than in onCreate, so they must exist by the time the
        // view is created.
        CoachReviewModel item = (CoachReviewModel) getArguments().getSerializable(ARGS_KEY);

        TextView titleView = view.findViewById(R.id.name);
        TextView textView = view.findViewById(R.id.text);
        RatingBar ratingBar = view.findViewById(R.id.rating);
        TextView dateView = view.findViewById(R.id.date);
        ImageView imageView = view.findViewById(R.id.user_image);

        titleView.setText(item.getUsername());
        textView.setText(item.getText());
        // Zero stars hides the bar instead of showing an empty rating; the rating is still set
        // below.
        if (item.getStars() == 0)
            ratingBar.setVisibility(View.GONE);
        AppUtils.loadImageAuto(imageView, item.getImage(), false);
        ratingBar.setRating(item.getStars());
        dateView.setText(item.getDate());
    }
}
