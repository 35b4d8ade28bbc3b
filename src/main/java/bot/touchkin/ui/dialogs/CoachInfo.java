/*
 * Dialog over a blurred backdrop that lists coach web entries as rows with a title and an icon.
 * newInstance stores the list in the arguments under "DATA_LIST", and onViewCreated reads it back
 * before building the adapter. The adapter shares the fragment's list and the host's
 * PlanCallbacks. Tapping a row closes the dialog and then asks the host to show that entry's URL
 * with its token type. Tapping the root view outside the rows also closes it.
 */
package bot.touchkin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.adapter.sections.ExpandableViewHolder;
import bot.touchkin.ui.coach.CoachWebViewsModel;
import bot.touchkin.ui.settings.PlanCallbacks;
import bot.touchkin.utils.blur.SupportBlurDialogFragment;
import bot.touchkin.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import sleep.app.relax.calm.R;

public class CoachInfo extends SupportBlurDialogFragment {

    /**
     * Host activity cast in onAttach; the adapter receives this same reference.
     */
    private PlanCallbacks callback;
    /**
     * Replaced in onViewCreated by the list from the arguments; it stays an empty list when there
     * are no arguments.
     */
    private ArrayList<CoachWebViewsModel> webViewModels = new ArrayList<>();
    /**
     * Holds the id returned by the last show2 commit.
     */
    private int backStackId;

    /**
     * The adapter keeps a reference to webViewModels rather than a copy. That is why this runs at
     * the end of onViewCreated, after the field has been reassigned from the arguments.
     */
    private void setupRecycler(View v) {
        RecyclerView recycler = (RecyclerView) v.findViewById(R.id.item_container_coach);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(mLayoutManager);
        CoachInfoAdapter adapter = new CoachInfoAdapter(webViewModels);
        adapter.setCallback(callback);
        recycler.setAdapter(adapter);
        // Row taps run this dismiss before calling the host, so the dialog is already closing when
        // the URL is handed over.
        adapter.setClickAction(this::dismiss);
    }

    public static CoachInfo newInstance(ArrayList<CoachWebViewsModel> webViewModels) {
        Bundle args = new Bundle();
        // ArrayList is Serializable, so the list can travel in the Bundle and survive fragment
        // re-creation.
        args.putSerializable("DATA_LIST", webViewModels);
        CoachInfo fragment = new CoachInfo();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature must be removed before content is added, which DialogFragment does
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the layout's own shapes show over the blur.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        return inflater.inflate(R.layout.coach_info_dialog, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Assumes a dialog exists here; unlike CategoryToolPackFragment, getDialog() is not null-checked
        // before use.
        Window window = getDialog().getWindow();
        if (window != null) {

            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;

            // Setting the params to the window
            window.setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(final View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Bundle extras = getArguments();
        String ref = null;

        if (extras != null && extras.containsKey("CONTINUE_TOOL")) {
            ref = extras.getString("SRC_OPEN");
        }

        if (extras != null) {
            // Unchecked cast from the Bundle. A missing or null entry falls back to an empty list,
            // so getItemCount never sees null.
            webViewModels = (ArrayList<CoachWebViewsModel>) extras.getSerializable("DATA_LIST");

            if (webViewModels == null) {
                webViewModels = new ArrayList<>();
            }
        }
        // Taps on the root dismiss the dialog. Rows handle their own clicks, so this fires only
        // outside them.
        v.setOnClickListener(v1 -> {
            dismiss();
        });

        setupRecycler(v);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Replaces the default dialog with one using the slide-animation theme.
        return new Dialog(getActivity(), R.style.DialogSlideAnim);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement PlanCallbacks.
        callback = (PlanCallbacks) context;
    }

    public int show2(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        backStackId = transaction.commit();
        return backStackId;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Binds each coach entry to an image_text_item row. A click runs the optional clickAction and
     * then hands the entry's URL and token type to the callback.
     */
    private static class CoachInfoAdapter extends RecyclerView.Adapter<ExpandableViewHolder> {

        private PlanCallbacks callback;
        private Runnable clickAction;
        List<CoachWebViewsModel> items;

        public CoachInfoAdapter(List<CoachWebViewsModel> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(ExpandableViewHolder holder, final int position) {


            View v = holder.itemView;
            // The background is reset to white on every bind, so recycled rows never keep an
            // earlier color.
            v.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.white));

            final CoachWebViewsModel model = items.get(position);
            final String ctaTitle = model.getTitle();
            final String iconUrl = model.getIcon();

            holder.title.setText(ctaTitle);
            AppUtils.loadImageAuto(holder.icon, iconUrl, false);

            // The model is stored as the view's tag and read back in the click listener. A
            // recycled view therefore reports whichever entry it was last bound to.
            holder.itemView.setTag(model);
            holder.itemView.setOnClickListener(view -> {

                CoachWebViewsModel viewModel = (CoachWebViewsModel) view.getTag();
                if (clickAction != null) {
                    clickAction.run();
                }
                // callback must be set before any click, because it is dereferenced without a
                // check; setupRecycler sets it right after creating the adapter.
                callback.showMessage(viewModel.getUrl(), viewModel.getTokenType());
            });
        }

        @Override
        public ExpandableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View basicView = inflater.inflate(R.layout.image_text_item, parent, false);
            return new ExpandableViewHolder(basicView);
        }

        public void setCallback(PlanCallbacks callback) {
            this.callback = callback;
        }

        public void setClickAction(Runnable clickAction) {
            this.clickAction = clickAction;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
