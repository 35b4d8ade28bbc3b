/*
 * Shows one plan info item. onCreate reads a serialized PlanDetailsModel.Item from the arguments
 * under ARGS_KEY. onViewCreated then fills the title and text and loads the optional foreground
 * and background images. onCreate runs before the view exists, so the item is in place when the
 * views are filled.
 */
package bot.touchkin.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.utils.AppUtils;
import app.adapters.ViewUtils;
import sleep.app.relax.calm.R;

public class InfoFragment extends Fragment {
    /**
     * Key under which callers must put the item into the fragment's arguments bundle.
     */
    public static String ARGS_KEY = "DATA_ARGS";
    TextView titleView;
    TextView textView;
    ImageView imageView;
    ImageView backgroundView;

    /**
     * Set only from the arguments in onCreate; onViewCreated requires it to be present.
     */
    PlanDetailsModel.Item item;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bootcamp_plan_info_item, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        titleView = view.findViewById(R.id.title);
        textView = view.findViewById(R.id.text);
        backgroundView = view.findViewById(R.id.background);
        imageView = view.findViewById(R.id.image);
        titleView.setText(item.getTitle());
        textView.setText(item.getText());
        // Each image is optional and is loaded only when its address is non-null, after passing
        // through ViewUtils.toHttps.
        if (item.getImage() != null) {
            AppUtils.loadSecureImage(imageView, ViewUtils.toHttps(item.getImage()), false);
        }
        if (item.getBackground_image() != null) {
            AppUtils.loadSecureImage(backgroundView, ViewUtils.toHttps(item.getBackground_image()), false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null && b.containsKey(ARGS_KEY)) {
            item = (PlanDetailsModel.Item) b.getSerializable(ARGS_KEY);
        }
    }
}
