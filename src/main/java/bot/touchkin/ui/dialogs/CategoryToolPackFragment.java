/*
 * Full-screen dialog that fetches a tool pack for a group id and shows its entries in a two-column
 * staggered grid. onViewCreated reads "groupId" from the arguments and starts the request. The
 * Retrofit callback then either fills the grid and title, or shows a server error toast and
 * dismisses. Grid actions go to the host activity's ToolActionListener, taken in onAttach; item
 * selection and card clicks also close the dialog. Window styling is applied in onCreateView
 * before inflation, and the window is sized in onStart.
 */
package bot.touchkin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.databinding2.RecyclerLoaderBinding2;

import bot.touchkin.adapter.ToolListAdapter;
import bot.touchkin.adapter.ToolPackAdapter;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

import androidx.core.util.Pair;

public class CategoryToolPackFragment extends DialogFragment {

    /**
     * Set in onAttach by casting the host context, so a host that does not implement
     * ToolActionListener fails there with a ClassCastException. Every grid callback below forwards
     * to it.
     */
    private ToolListAdapter.ToolActionListener packListener;
    RecyclerLoaderBinding2 binding;
    /**
     * Stays the empty string when the arguments have no "groupId", and is then sent to the request
     * unchanged.
     */
    private String groupId = "";

    /**
     * Shows the loader and queues the request asynchronously. It touches binding, so it may only
     * run after onCreateView has inflated it; onViewCreated is the only caller.
     */
    private void loadToolPack() {
        binding.loader.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getBotService().getToolUriPackData(groupId)
                .enqueue(new Callback<ToolPackModel>() {
                    @Override
                    public void onResponse(Call<ToolPackModel> call, final Response<ToolPackModel> response) {
                        // Only HTTP 200 with a non-null body counts as success. Any other code,
                        // including other 2xx codes, takes the error branch and closes the dialog.
                        if (response.code() == 200 && response.body() != null) {
                            binding.loader.setVisibility(View.GONE);
                            AppUtils.fadeIn(binding.recycler, 700);
                            binding.recycler.setVisibility(View.VISIBLE);
                            ToolPackModel model = response.body();
                            // A null or empty list leaves the recycler shown but with no adapter.
                            // The title below can still be set in that case.
                            if (model.getModelList() != null && model.getModelList().size() != 0) {
                                ToolPackAdapter adapter = new ToolPackAdapter(model.getModelList(),
                                        new ToolListAdapter.ToolActionListener() {

                                            @Override
                                            public void onMoreClick() {
                                                packListener.onMoreClick();
                                            }

                                            @Override
                                            public void onItemSelected(PlansModel.Item item, String itemName) {
                                                // The dialog is dismissed before the host handles
                                                // the selection. In onCardClick the host runs first
                                                // and the dismiss follows.
                                                dismissAllowingStateLoss();
                                                packListener.onItemSelected(item, itemName);
                                            }

                                            @Override
                                            public void onCardClick(CardsItem item) {
                                                packListener.onCardClick(item);
                                                dismissAllowingStateLoss();
                                            }

                                            @Override
                                            public void onItemInfoClick(PlansModel.Item item) {
                                                packListener.onItemInfoClick(item);
                                            }

                                            @Override
                                            public void onToolPackClick(ToolPackModel.ToolPackBaseModel packModel, Pair<View, String> shareImage, Pair<View, String> shareName, String imgUri, int channel) {
                                                // The shared-element pairs are replaced with null,
                                                // so the host gets no transition views from this
                                                // grid; only the pack, image URI and channel pass
                                                // through.
                                                packListener.onToolPackClick(packModel, null, null, imgUri, channel);
                                            }

                                            @Override
                                            public void onItemPressed(PlansModel.Item item) {
                                                packListener.onItemPressed(item);
                                            }
                                        }, "stress_shield");

                                if (model.getFooter() != null) {
                                    // The response's footer is installed as the adapter's header
                                    // card.
                                    adapter.setHeaderCard(model.getFooter());
                                }

                                // Two spans laid out vertically give the two-column staggered
                                // grid.
                                StaggeredGridLayoutManager lmanager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                                binding.recycler.setLayoutManager(lmanager);
                                binding.recycler.setAdapter(adapter);
                            }

                            if (model.getItem() != null && !TextUtils.isEmpty(model.getItem().getSubtitle())){
                                binding.toolTitle.setText(model.getItem().getSubtitle());
                            }

                        } else {
                            binding.loader.setVisibility(View.GONE);
                            // The toast uses the recycler's context, because this callback has no
                            // other context at hand.
                            Toast.makeText(binding.recycler.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                            dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ToolPackModel> call, Throwable t) {
                        // Network or conversion failures end the same way as a bad response: hide
                        // the loader, show the toast, then dismiss.
                        binding.loader.setVisibility(View.GONE);
                        Toast.makeText(binding.recycler.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        dismissAllowingStateLoss();
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Get the Dialog from DialogFragment
        if (getDialog() != null && getDialog().getWindow() != null) {

            // Window.setStatusBarColor exists only from API 21, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getDialog().getWindow()
                        .setStatusBarColor(ContextCompat.getColor(getContext(), R.color.status_bar));
            }

            // These calls and requestFeature run before the dialog's content view is set.
            // DialogFragment sets that content only after onCreateView returns, and requestFeature
            // must come first.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.normalScreenTransition;
            getDialog().getWindow().setBackgroundDrawableResource(R.color.dark_theme_tabs);

            // enable request Window features
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.category_toolpack, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {

                // Applied after super.onStart(), which shows the dialog, so the full-screen size
                // replaces the window's default size.
                int width = WindowManager.LayoutParams.MATCH_PARENT;
                int height = WindowManager.LayoutParams.MATCH_PARENT;

                // Setting the params to the window
                window.setLayout(width, height);
            }
        }
    }

    @Override
    public void onViewCreated(final View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        Bundle extras = getArguments();

        if (extras != null && extras.containsKey("groupId")) {
            groupId = extras.getString("groupId");
        }

        // The back arrow closes the dialog with dismissAllowingStateLoss, so it also works after
        // the host's state has been saved.
        binding.backImage.setOnClickListener(v1 -> CategoryToolPackFragment.this.dismissAllowingStateLoss());

        loadToolPack();
    }

    /**
     * Adds this fragment through the caller's transaction and returns the value of
     * transaction.commit().
     */
    public int show2(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        // commit() is asynchronous. Because this transaction is not added to the back stack, the
        // returned id is negative.
        return transaction.commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        packListener = (ToolListAdapter.ToolActionListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, combined with the app's DayNight theme.
        setStyle(0, R.style.DayNight);
    }
}
