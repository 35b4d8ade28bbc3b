/*
 * Full-screen dialog offering to copy a chat message or toggle its starred state.
 * onActivityCreated reads the DataItem from the message_data argument and binds it. The layout
 * routes taps to onOptionClick, and a toggle goes through the coach service before the dialog
 * dismisses itself. The resulting starred state reaches the result callback after a successful
 * toggle and again from onDestroy.
 */
package bot.touchkin.ui.coach;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import app.databinding2.StarredMessageBinding;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.DataItem;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.utils.UiUtils;
import bot.touchkin.utils.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class StarredMessageDialog extends DialogFragment {

    /**
     * Inflated in onCreateView and filled in onActivityCreated. The network callback also uses it.
     */
    StarredMessageBinding binding;
    /**
     * Set through setResultCallback; a dialog recreated by the framework has none, so both a
     * successful toggle and onDestroy check it for null.
     */
    private ValueCallback<Boolean> resultCallback;
    /**
     * Starts as the item's own starred state and flips only when the server accepts a toggle. When
     * nothing changed, onDestroy therefore reports the original state.
     */
    private boolean isStarredNow;

    private void sendMenuEvent(String string) {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", string);
        ChatApplication.logEventData(new EventHelper.EventData("T_BOTTOM_MENU_OPTIONS_CHOSEN", bundle));
    }

    /**
     * The endpoint toggles, so an item already starred gets un-starred. For example, isStarred
     * true gives isStarredNow false, and the toast says un-starred. Every outcome dismisses the
     * dialog: success, an error status or a transport failure.
     */
    private void starMessage(DataItem item) {
        final List<String> ids = new ArrayList<>();
        ids.add(item.getId());
        binding.loader.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getCoachService().postStarredMessage(ids).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                binding.loader.setVisibility(View.GONE);
                if (response.body() != null && response.code() == 200) {
                    isStarredNow = !item.isStarred();
                    if (resultCallback != null)
                        resultCallback.onValue(isStarredNow);
                    // The dialog may be detached by the time the response arrives, so a toast is
                    // shown only while an activity is attached.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), isStarredNow ? "Message starred successfully" :
                                "Message un-starred successfully", Toast.LENGTH_SHORT).show();
                    // dismissAllowingStateLoss still works if the host saved its state while the
                    // request was in flight.
                    dismissAllowingStateLoss();
                } else {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), R.string.internal_server_error,
                                Toast.LENGTH_SHORT).show();
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                binding.loader.setVisibility(View.GONE);
                if (getActivity() != null)
                    Toast.makeText(getActivity(), R.string.internal_server_error,
                            Toast.LENGTH_SHORT).show();
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog must be non-null here, and window features have to be requested before content
        // is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetTheme);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.paymentScreen;
        binding = DataBindingUtil.inflate(inflater, R.layout.star_messages_dialog, container, false);
        return binding.getRoot();
    }

    /**
     * Callers get isStarredNow on every destroy. After a successful toggle the callback therefore
     * fires twice with the same value.
     */
    @Override
    public void onDestroy() {
        if (resultCallback != null)
            resultCallback.onValue(isStarredNow);
        super.onDestroy();
    }

    /**
     * Stretches the dialog window over the whole screen once it is shown.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    /**
     * Called from the layout through the binding set in onActivityCreated, and each view's tag
     * must hold the DataItem. descTv, or appIconIv when the item has a message, copies the text.
     * starIc or titleTv toggles the star.
     */
    public void onOptionClick(View view) {

        DataItem dataItem = (DataItem) view.getTag();
        if (view == binding.descTv || (view == binding.appIconIv && dataItem != null && dataItem.getMessage() != null)) {
            sendMenuEvent(getResources().getString(R.string.copy_text));
            UiUtils.copyToClipboard(getActivity(), dataItem.getMessage(), true);
            Toast.makeText(getActivity(), "Text copied successfully", Toast.LENGTH_SHORT).show();
            dismissAllowingStateLoss();
        } else if ((view == binding.starIc || view == binding.titleTv) && dataItem != null) {
            sendMenuEvent(getResources().getString(R.string.add_to_starred_messages));
            starMessage(dataItem);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = this.getArguments();

        // Without the message_data argument, or with a null item, the dialog dismisses itself at
        // once.
        if (bundle != null && bundle.containsKey("message_data")) {

            DataItem dataItem = (DataItem) bundle.getSerializable("message_data");

            if (dataItem != null) {
                binding.setDialog(this);
                binding.setMessage(dataItem);
                // The binding's loading variable receives whether night mode is forced on.
                binding.setLoading(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES);
                isStarredNow = dataItem.isStarred();
                binding.titleTv.setText(dataItem.isStarred() ? "Remove from starred messages" : "Add to starred messages");
            } else {
                dismissAllowingStateLoss();
            }

            // Tapping the message area dismisses the dialog without any other action.
            binding.messageView.setOnClickListener(v -> dismissAllowingStateLoss());
        } else {
            dismissAllowingStateLoss();
        }
    }

    public void setResultCallback(ValueCallback<Boolean> resultCallback) {
        this.resultCallback = resultCallback;
    }
}
