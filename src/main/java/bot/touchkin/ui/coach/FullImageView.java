/*
 * Shows a single image full screen in a blurred dialog, fetching it through Glide with the coach
 * token sent as a Bearer Authorization header. The close button dismisses the dialog, and onStart
 * stretches the dialog window to fill the screen.
 */
package bot.touchkin.ui.coach;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import base.wysa.db.ContentPreference;

import bot.touchkin.utils.blur.SupportBlurDialogFragment;
import bot.touchkin.utils.AppUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import sleep.app.relax.calm.R;

public class FullImageView extends SupportBlurDialogFragment {


    /**
     * The token is read each time an image loads, so the current stored coach token is used.
     */
    private void loadImageWithAuth(String image, ImageView img) {
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        builder.addHeader("Authorization", "Bearer " + ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.COACH_TOKEN));
        LazyHeaders headers = builder.build();
        AppUtils.loadImageAuto(img, new GlideUrl(image, headers), false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {


        final View view = inflater.inflate(R.layout.coach_chat_expanded_image, container, false);

        Bundle bun = getArguments();

        // The "image" argument is required; without arguments, getArguments returns null and the
        // call throws.
        String image = bun.getString("image");
        boolean local = bun.getBoolean("islocal");


        ImageView img = view.findViewById(R.id.image);

        loadImageWithAuth(image, img);

        ImageView cancelButton = view.findViewById(R.id.cancel);

        cancelButton.setImageResource(R.drawable.cancelimage);


        cancelButton.setOnClickListener(v -> dismiss());
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        // The layout is applied in onStart because the dialog window exists by then, and
        // MATCH_PARENT on both axes makes the image full screen.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

}
