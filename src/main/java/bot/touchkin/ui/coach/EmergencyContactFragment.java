/*
 * Loads the user's emergency contact details from the coach service and shows them as editable
 * rows in a RecyclerView. Once loaded, a Gson deep copy of the details is kept as a snapshot.
 * Every row change goes through onDetailsChanged, which validates all rows and compares them with
 * that snapshot. The submit control, binding.number, is styled as active only when every row is
 * valid and something differs from the snapshot. Pressing the action layout re-runs that check and
 * either hands the model to the host activity's ConsentActionListener or reopens the rows for
 * editing. Option rows such as country codes are picked in a ListSearchFragment.
 */
package bot.touchkin.ui.coach;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding2.EmergencyContactBinding;
import bot.touchkin.adapter.EmergencyContactAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.EmergencyContactModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.utils.AppUtils;

import com.google.gson.Gson;

import java.util.List;

import app.adapters.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class EmergencyContactFragment extends Fragment implements EmergencyContactAdapter.ContactActionListener {
    EmergencyContactModel model;
    EmergencyContactBinding binding;
    private EmergencyContactModel savedModel;
    private InformedConsentFragment.ConsentActionListener listener;
    EmergencyContactAdapter adapter;

    /**
     * Changes only how the submit control looks, through its tint, text color and elevation;
     * clicks are still gated by the action layout handler calling onDetailsChanged.
     */
    private void setSubmitEnabled(boolean enable) {
        if (!enable) {
            ViewUtils.tintBackground(binding.number, ContextCompat.getDrawable(binding.number.getContext(), R.drawable.rounded_button_orange_bg), R.color.card_disabled);
            binding.number.setTextColor(ContextCompat.getColor(binding.number.getContext(), R.color.text_disabled));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                binding.number.setElevation(0f);
            }
        } else {
            ViewUtils.tintBackground(binding.number, ContextCompat.getDrawable(binding.number.getContext(), R.drawable.rounded_button_orange_bg), R.color.org);
            binding.number.setTextColor(ContextCompat.getColor(binding.number.getContext(), R.color.white));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                binding.number.setElevation(5f);
            }
        }
    }

    /**
     * The snapshot must be taken first: trackSeen reads it, and onDetailsChanged compares against
     * it to set the initial button state.
     */
    private void bindModel(EmergencyContactModel model) {
        saveSnapshot(model);
        trackSeen();
        AppUtils.fadeIn(binding.emergencyContainer, 500);
        binding.emergencyContainer.setVisibility(View.VISIBLE);
        binding.setContact(model);
        setSubmitEnabled(false);
        adapter = new EmergencyContactAdapter(model.getDetails(), this);
        binding.messageRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        binding.messageRecycler.setAdapter(adapter);
        onDetailsChanged(model.getDetails());

    }

    // keeps a deep copy of the loaded model to detect edits
    private void saveSnapshot(EmergencyContactModel model) {
        Gson gson = new Gson();
        String json = gson.toJson(model);
        savedModel = new Gson().fromJson(json, EmergencyContactModel.class);

    }

    /**
     * Walks the current details by index against the saved ones and stops at the first row that
     * counts as changed.
     */
    private boolean hasChanges() {
        boolean hasChanges = false;
        List<EmergencyContactModel.Details> details1 = model.getDetails();
        List<EmergencyContactModel.Details> details2 = savedModel.getDetails();
        for (int i = 0; i < details1.size(); ++i) {
            EmergencyContactModel.Details detail1 = details1.get(i);
            EmergencyContactModel.Details detail2 = details2.get(i);
            // Option fields compare by selected element id and other fields by value; an empty
            // current id or value is not counted as a change, but an option picked where none was
            // saved is.
            if ((detail1.getSelectedOption() != null && !TextUtils.isEmpty(detail1.getSelectedOption().getElementId()) && (detail2.getSelectedOption() == null || !detail1.getSelectedOption().getElementId().equals(detail2.getSelectedOption().getElementId())))
                    || (!TextUtils.isEmpty(detail1.getValue()) && !detail1.getType().equals("options") && !detail1.getValue().equals(detail2.getValue()))) {
                hasChanges = true;
                break;
            }
        }
        return hasChanges;
    }

    private void loadDetails() {
        binding.loader.setVisibility(View.VISIBLE);
        // Retrofit delivers these callbacks on the main thread, so the views can be touched
        // directly.
        ApiClient.getInstance().getCoachService().getEmergencyDetails().enqueue(new Callback<EmergencyContactModel>() {
            @Override
            public void onFailure(Call<EmergencyContactModel> call, Throwable t) {
                binding.loader.setVisibility(View.GONE);
                // A screen the user has left shows no retry.
                if (!isAdded()) return;
                AppUtils.showRetrySnackbar(getActivity(), getResources().getString(R.string.server_error), binding.loader,
                        v -> loadDetails());
            }

            @Override
            public void onResponse(Call<EmergencyContactModel> call, Response<EmergencyContactModel> response) {
                // Only a 200 with a body is bound; anything else offers a retry that reloads, while
                // the screen is shown.
                if (response.code() == 200 && response.body() != null) {
                    model = response.body();

                    bindModel(model);

                    binding.loader.setVisibility(View.GONE);
                } else if (isAdded()) {
                    binding.loader.setVisibility(View.GONE);
                    AppUtils.showRetrySnackbar(getActivity(), getResources().getString(R.string.internal_server_error), binding.loader,
                            v -> loadDetails());
                }
            }
        });
    }

    /**
     * Hides the keyboard, using the recycler's window token; it does nothing while the fragment is
     * detached from an activity.
     */
    private void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(binding.messageRecycler.getWindowToken(), 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned root to the
        // container.
        binding = DataBindingUtil.inflate(inflater, R.layout.emergency_contact, container, false);
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        hideKeyboard();
        return binding.getRoot();
    }

    /**
     * Reports "filled" when the first saved detail has any value, even an empty string, and
     * "empty" only when that value is null.
     */
    private void trackSeen() {
        String state = savedModel.getDetails().get(0).getValue() != null ? "filled" : "empty";
        Bundle bundle = new Bundle();
        bundle.putString("STATE", state);
        ChatApplication.logEventData(new EventHelper.EventData("ECD_SEEN", bundle));
    }

    @Override
    public boolean onDetailsChanged(List<EmergencyContactModel.Details> details) {
        boolean allValid = true;
        for (EmergencyContactModel.Details detail : details) {
            // Option rows need a selected option with a non-null element id; other rows need a
            // non-blank value that matches the row's regex, so a value of only spaces fails.
            if (detail.getType().equals("options") ? detail.getSelectedOption() == null || detail.getSelectedOption().getElementId() == null : detail.getValue() == null || TextUtils.isEmpty(detail.getValue().trim()) || !AppUtils.matchesRegex(detail.getRegex(), detail.getValue())) {
                allValid = false;
                break;
            }
        }
        // Invalid rows are not written into the model, so the model keeps the last valid set.
        if (!allValid) {
            setSubmitEnabled(allValid);
            return allValid;
        }
        // The details are stored before hasChanges runs, because hasChanges reads model rather
        // than the argument.
        model.setDetails(details);
        boolean hasChanges = hasChanges();
        setSubmitEnabled(hasChanges);
        return hasChanges;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here, so a retry from the snackbar re-enters the same path.
        loadDetails();
        binding.avatar.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
        // If the re-check fails, the adapter is reattached with editing turned on so every row
        // rebinds, for invalid and unchanged input alike.
        binding.actionLayout.setOnClickListener(v -> {
            if (onDetailsChanged(model.getDetails())) {
                listener.onEmergencyContact(model);
            } else {
                if (adapter != null) {
                    adapter.setDetails(model.getDetails());
                    adapter.setEditable(true);
                    binding.messageRecycler.setAdapter(adapter);
                }
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ConsentActionListener; otherwise the cast throws a
        // ClassCastException on attach.
        listener = (InformedConsentFragment.ConsentActionListener) context;
    }

    @Override
    public void onDetailClicked(EmergencyContactModel.Details detail, int position) {
        // The picked option comes back as a generic object and is converted into a CountryCode by
        // a Gson round trip before it is stored at the clicked position.
        ListSearchFragment fragment = new ListSearchFragment(selectedOption -> {
            Gson gson = new Gson();
            String json = gson.toJson(selectedOption);
            EmergencyContactModel.CountryCode countryCode = new Gson().fromJson(json, EmergencyContactModel.CountryCode.class);
            model.getDetails().get(position).setSelectedOption(countryCode);
            if (adapter != null) {
                adapter.setDetails(model.getDetails());
                adapter.setEditable(true);
                binding.messageRecycler.setAdapter(adapter);
            }
        });
        Bundle args = new Bundle();
        args.putString("type", detail.getType());
        // The list URL is passed only when both host and path are present; otherwise the picker
        // gets just the row type.
        if (!TextUtils.isEmpty(detail.getHost()) && !TextUtils.isEmpty(detail.getUrl())) {
            args.putString("URL", AppUtils.buildUrl(detail.getHost(), detail.getUrl()));
        }
        fragment.setArguments(args);
        fragment.show(getChildFragmentManager(), "ListSearch");
    }
}
