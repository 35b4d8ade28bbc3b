/*
 * Full-screen quick-access dialog that lists items from the activity-scoped HomeViewModel and
 * routes a tapped item to chat or a premium screen. showForNow builds the dialog and shows it
 * after a 200 ms delay; onCreateView sets up the window, a scroll tracker that logs progress in 5%
 * steps, and the list adapter, loading home data first when the view model has none. The root
 * stays invisible until its first layout pass, then appears. A tap on an item opens chat for
 * subscribers and for free items, while premium items open an upsell screen for non-subscribers.
 */
package bot.touchkin.ui.onboarding;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.adapter.QuickAccessAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.billing.BillingManager;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.toolkit.ToolPremiumActivity;

import app.databinding2.ForNowDialogBinding;

import java.util.Objects;

import sleep.app.relax.calm.R;

public class ForNowDialog extends DialogFragment {

    private ForNowDialogBinding binding;
    private HomeViewModel viewModel;

    /**
     * Returns before the dialog is shown; the show call runs on a Handler 200 ms later with the
     * tag "forNow".
     */
    public static ForNowDialog showForNow(FragmentManager manager, String fragment) {
        ForNowDialog forNowDialog = new ForNowDialog();
        forNowDialog.setArguments(new Bundle());
        new Handler().postDelayed(() -> forNowDialog.show(manager, "forNow"), 200);
        return forNowDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DayNight);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDialog().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.status_bar));
        }

        getDialog().getWindow().getAttributes().windowAnimations = R.style.forNowsliderDialog;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Requesting no title must happen before the content view is added, which is why it comes
        // before the binding is inflated and returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        binding = (ForNowDialogBinding) DataBindingUtil.inflate(inflater, R.layout.for_now_fragment, container, false);
        binding.closeButton.setOnClickListener(view -> dismiss());

        binding.itemList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Downward pixels scrolled since the last log; upward moves are not subtracted.
            public int scrollDistance = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Logs only after more than 100 px of downward scroll and on a non-idle state (0
                // is idle). Example: offset 374, extent 500, range 1500 gives 374*100/1000 =
                // 37.4%, and 37.4/5 = 7.48 truncated to 7, so 35% is logged.
                if (scrollDistance > 100 && newState != 0) {
                    int total = recyclerView.computeVerticalScrollOffset();
                    int view = recyclerView.computeVerticalScrollExtent();
                    float progress = ((float) total * 100.0f) / (recyclerView.computeVerticalScrollRange() - view);
                    // scroll percentage rounded down to a multiple of 5
                    Bundle bundle = EventHelper.EventData.pageProgressBundle(0, (int) (progress / 5.0f) * 5);
                    ChatApplication.logEventData(new EventHelper.EventData("QUICK_ACCESS_SCROLLED", bundle));
                    scrollDistance = 0;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    scrollDistance += dy;
                }
            }
        });

        // Scoped to the host activity, so list data loaded earlier by that activity is reused
        // here.
        viewModel = new ViewModelProvider(getActivity()).get(HomeViewModel.class);

        if (viewModel.getForNowList() != null) {
            observeOptions();
        } else {
            // Observing with the activity as lifecycle owner; the adapter is built once the home
            // data arrives.
            viewModel.loadHome().observe(getActivity(), list -> {
                observeOptions();
            });
        }

        // Exposes this fragment to the layout's data binding.
        binding.setDialog(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.getRoot().setVisibility(View.INVISIBLE);
            // Hidden until the first layout so it appears in one step; the listener removes
            // itself, so the reveal runs only once.
            binding.getRoot().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    reveal(binding.getRoot());
                }
            });
        }

        return binding.getRoot();
    }

    private void observeOptions() {
        binding.setAdapter(new QuickAccessAdapter(viewModel, item -> {

            // Subscribers open chat for any item, premium or not; the branch order means the
            // premium check only applies to non-subscribers.
            if (BillingManager.isSubscribed()) {
                ChatFragment.sessionStarted = false;
                Intent intent = new Intent(getContext(), WysaChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cardItem", item);
                intent.putExtras(bundle);
                startActivityForResult(intent, 432);
                Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.slide_up_dialog, R.anim.stays);
                dismiss();
            } else if (item.getPremium()) {
                ChatApplication.logEventName("QUICK_ACCESS_PREMIUM_POPUP_SEEN");
                Intent intent = new Intent(getActivity(), ToolPremiumActivity.class);
                intent.putExtra("cardItem", item);
                startActivityForResult(intent, 6746);
            } else {
                ChatFragment.sessionStarted = false;
                Intent intent = new Intent(getContext(), WysaChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cardItem", item);
                intent.putExtras(bundle);
                startActivityForResult(intent, 432);
                Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.slide_up_dialog, R.anim.stays);
                dismiss();
            }
        }));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    void reveal(final View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void onChatClicked(View view) {
        startActivity(new Intent(getActivity(), WysaChatActivity.class));
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done after super.onStart so the shown dialog's window is stretched to fill the screen; a
        // null window is left unchanged.
        Window window = getDialog().getWindow();
        if (window != null) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
