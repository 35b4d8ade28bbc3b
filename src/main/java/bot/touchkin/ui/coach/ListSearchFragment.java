/*
 * Shows a full-screen dialog that lists results from a URL passed in the arguments and refetches
 * them when a search query is submitted. The results list is shared by reference with
 * SearchResultAdapter: fetchResults refills it in place and notifies the adapter. Each result map
 * is rebound as a CountryCode through a Gson round-trip. Tapping a row passes its map to the
 * optional callback and dismisses the dialog.
 */
package bot.touchkin.ui.coach;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.CountryCodeBinding;
import app.databinding2.SearchListBinding;

import bot.touchkin.model.EmergencyContactModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.ValueCallback;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListSearchFragment extends DialogFragment {

    SearchListBinding binding;
    /**
     * The same list instance is given to the adapter, so it must be cleared and refilled rather
     * than replaced.
     */
    List<Map<String, String>> results = new ArrayList<>();
    private String url;
    /**
     * Null when the no-argument constructor is used; a selection then only dismisses the dialog.
     */
    private final ValueCallback<Map<String, String>> selectionListener;

    public ListSearchFragment(ValueCallback<Map<String, String>> callback) {
        selectionListener = callback;
    }

    public ListSearchFragment() {
        selectionListener = null;
    }

    /**
     * A header tap dismisses the dialog. The SearchView's inner EditText is looked up by id and
     * recoloured only if it is found. Only a submitted query triggers a search; typing alone does
     * not.
     */
    private void setupSearchView() {
        binding.headerLayout.setOnClickListener(view -> dismissAllowingStateLoss());
        binding.searchView.setBackgroundColor(ContextCompat.getColor(binding.headerLayout.getContext(), sleep.app.relax.calm.R.color.bottom_tabs_background));
        EditText searchEditText = binding.searchView.findViewById(sleep.app.relax.calm.R.id.search_src_text);
        if (searchEditText != null) {
            searchEditText.setTextColor(ContextCompat.getColor(binding.searchView.getContext(), sleep.app.relax.calm.R.color.coach_card_text));
            searchEditText.setHintTextColor(ContextCompat.getColor(binding.searchView.getContext(), sleep.app.relax.calm.R.color.coach_card_text));
        }
        SearchResultAdapter adapter = new SearchResultAdapter(results, map -> {

            if (selectionListener != null) {
                selectionListener.onValue(map);
            }
            dismissAllowingStateLoss();
        });
        binding.itemList.setAdapter(adapter);
        binding.itemList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty query fetches the unfiltered list, and a one-character query sends no
                // request. In every case the list is shown and the background image hidden, and
                // returning true marks the submit as handled.
                if (!TextUtils.isEmpty(query)) {
                    if (query.length() > 1) {
                        fetchResults(query);
                        Logger.log("ActivityCouncilSearch", query);
                    }
                } else {
                    fetchResults("");
                }
                binding.itemList.setVisibility(View.VISIBLE);
                binding.backgroundImage.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        fetchResults("");
    }

    /**
     * Without a "URL" entry, url stays null and fetchResults never sends a request.
     */
    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            if (arguments.containsKey("type"))
                arguments.getString("type");
            if (arguments.containsKey("URL"))
                url = arguments.getString("URL");
        }
    }

    /**
     * URLs containing the fixed host prefix go through the coach service, and all others through
     * the bot service. A blank url does nothing.
     */
    private void fetchResults(String query) {
        if (!TextUtils.isEmpty(url)) {
            Call<List<Map<String, String>>> call;
            if (url.contains("https://svc.example")) {
                call = ApiClient.getInstance().getCoachService().listSearch(url, query);
            } else {
                call = ApiClient.getInstance().getBotService().listSearch(url, query);
            }
            call.enqueue(new Callback<List<Map<String, String>>>() {
                @Override
                public void onResponse(Call<List<Map<String, String>>> call, Response<List<Map<String, String>>> response) {
                    // On success the shared list is replaced in place. A non-200 code or an empty
                    // list hides the list and shows the background image, leaving the previous
                    // items hidden in it.
                    if (response.code() == 200 && response.body().size() > 0) {
                        results.clear();
                        results.addAll(response.body());
                        binding.itemList.getAdapter().notifyDataSetChanged();
                        setResultsVisible(true);
                    } else {
                        setResultsVisible(false);
                    }
                    Logger.log("search", new Gson().toJson(response.body()));
                }

                @Override
                public void onFailure(Call<List<Map<String, String>>> call, Throwable t) {
                    setResultsVisible(false);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is styled before the view is returned. requestFeature must run before the
        // dialog's content is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDialog().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(),
                    sleep.app.relax.calm.R.color.status_bar));
        }
        getDialog().getWindow().getAttributes().windowAnimations = sleep.app.relax.calm.R.style.forNowsliderDialog;
        getDialog().getWindow().setBackgroundDrawableResource(sleep.app.relax.calm.R.color.dark_theme_tabs);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(inflater, sleep.app.relax.calm.R.layout.activity_council_search, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments(getArguments());
        fetchResults("");
        setupSearchView();
        // Returning false keeps the SearchView's default close behaviour.
        binding.searchView.setOnCloseListener(() -> false);
    }

    public void finishActivity(View v) {
        dismissAllowingStateLoss();
    }

    /**
     * The list and the background image are shown one at a time, never both.
     */
    void setResultsVisible(boolean visible) {
        if (visible) {
            binding.itemList.setVisibility(View.VISIBLE);
            binding.backgroundImage.setVisibility(View.GONE);
        } else {
            binding.itemList.setVisibility(View.GONE);
            binding.backgroundImage.setVisibility(View.VISIBLE);
        }
    }

    public static class SearchItemHolder extends RecyclerView.ViewHolder {
        public CountryCodeBinding binding;


        public SearchItemHolder(CountryCodeBinding b) {
            super(b.getRoot());
            binding = b;
        }
    }

    /**
     * items is the fragment's results list itself, so the fragment's in-place updates and
     * notifyDataSetChanged are what refresh the rows.
     */
    public static class SearchResultAdapter extends RecyclerView.Adapter<SearchItemHolder> {
        List<Map<String, String>> items;
        ValueCallback<Map<String, String>> listener;


        public SearchResultAdapter(List<Map<String, String>> data, ValueCallback<Map<String, String>> resultCallback) {
            items = data;
            listener = resultCallback;

        }

        @Override
        public void onBindViewHolder(@NonNull SearchItemHolder holder, int position) {
            // The map is stored as the row's tag so a click reports the item bound at that moment.
            // The Gson round-trip maps keys onto CountryCode fields by name, and missing keys
            // leave those fields at their defaults.
            holder.itemView.setTag(items.get(position));
            String json = new Gson().toJson(items.get(position));
            EmergencyContactModel.CountryCode code = new Gson().fromJson(json, EmergencyContactModel.CountryCode.class);
            holder.binding.setCountryCode(code);
            holder.itemView.setOnClickListener(view -> {
                        Map<String, String> map = (Map<String, String>) view.getTag();
                        listener.onValue(map);

                    }
            );
        }

        @NonNull
        @Override
        public SearchItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is inflated from list_search_item into a CountryCodeBinding held by
            // SearchItemHolder.
            CountryCodeBinding v = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), sleep.app.relax.calm.R.layout.list_search_item, parent, false);
            return new SearchItemHolder(v);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }


}
