/*
 * Searches a server-side list for the onboarding screen passed in the "ON_BOARDING" extra and
 * posts the row the user picks. onCreate sets the hint, logs ONB_SCREEN_SEEN and attaches
 * ResultsAdapter to the shared searchResults list. It hooks query changes to search2 and starts
 * with an empty-query search. search2 refills searchResults in place, notifies the adapter, and
 * uses showResults to switch between the result list and the header. Tapping a row merges its map
 * into the screen's user response and posts it, with the reply handled by CouncilSearchCallback.
 */
package bot.touchkin.ui.onboarding.uk;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import app.databinding2.SearchListBinding;
import app.databinding2.TextValueBinding;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.UserModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.ValueCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class ActivityCouncilSearch extends OnboardingBaseActivity {

    private SearchListBinding binding;
    /**
     * Shared by reference with ResultsAdapter. search2 must change it in place with clear and
     * addAll; if the field were reassigned, the adapter would keep showing the old list.
     */
    private List<Map<String, String>> searchResults = new ArrayList<>();
    private UserModel.OnboardingScreen onboardingScreen;

    /**
     * Intentionally empty: retrying does nothing on this screen.
     */
    @Override
    protected void onRetryConnection() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_council_search);

        // All setup, including the query listener and the first search, happens only when the
        // extra is present; otherwise the screen shows no results.
        if (getIntent().hasExtra("ON_BOARDING")) {
            onboardingScreen = (UserModel.OnboardingScreen) getIntent().getExtras().get("ON_BOARDING");
            if (onboardingScreen.getOptions() != null && onboardingScreen.getOptions().size() > 0) {
                binding.searchView.setQueryHint(onboardingScreen.getOptions().get(0).getTitle());
            }

            // Closing the search view reloads the unfiltered list; returning false lets SearchView
            // also run its default close handling.
            binding.searchView.setOnCloseListener(() -> {
                search2("");
                return false;
            });

            // search_src_text is the AppCompat SearchView's internal text field. The null check
            // leaves the default colour when that view is not found.
            TextView searchTextView = binding.searchView.findViewById(R.id.search_src_text);
            if (null != searchTextView) {
                searchTextView.setTextColor(getResources().getColor(R.color.onboarding_title));
            }

            Bundle b = new Bundle();
            b.putString("type", onboardingScreen.getType());
            EventHelper.EventData eventData = new EventHelper.EventData("ONB_SCREEN_SEEN", b);
            ChatApplication.logEventDataOrDelay(eventData, true);

            // Each click merges the row's entries into the screen's existing user response, so
            // getUserResponse must return a non-null, mutable map. Keys already present are
            // overwritten by the row's values.
            ResultsAdapter adapter = new ResultsAdapter(searchResults, map -> {

                Map<String, String> userResponse = onboardingScreen.getUserResponse();
                userResponse.putAll(map);
                onboardingScreen.setUserResponse(userResponse);

                // The same screen type is used for the path argument and the posted body;
                // CouncilSearchCallback gets this activity to act on the reply.
                ApiClient.getInstance().getBotService().postSpaceBuilder(onboardingScreen.getType(), onboardingScreen)
                        .enqueue(new CouncilSearchCallback(this));
            });

            binding.itemList.setAdapter(adapter);
            binding.itemList.setLayoutManager(new LinearLayoutManager(this));
            binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String s) {

                    // One-character queries trigger no request. For example, "a" leaves the list
                    // unchanged, "ab" searches for "ab", and clearing the text reloads the full
                    // list.
                    if (!TextUtils.isEmpty(s)) {
                        if (s.length() > 1) {
                            search2(s);
                            Logger.log("ActivityCouncilSearch", s);
                        }

                    } else {
                        search2("");
                    }
                    // These run on every change, so the list is shown at once, before results
                    // arrive. A later search2 response may hide it again.
                    binding.itemList.setVisibility(View.VISIBLE);
                    binding.headerLayout.setVisibility(View.GONE);

                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }
            });

            // The initial empty query fills the list before the user types.
            search2("");
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // post defers the focus request until the view is attached and laid out, so the request is
        // not dropped.
        binding.searchView.post(() -> {
            binding.searchView.requestFocus();
        });
    }

    private void search2(String s) {

        Call<List<Map<String, String>>> call = ApiClient.getInstance().getBotService().search(s, onboardingScreen.getType());
        call.enqueue(new Callback<List<Map<String, String>>>() {
            @Override
            public void onResponse(@NonNull Call<List<Map<String, String>>> call, @NonNull Response<List<Map<String, String>>> response) {
                // Only a non-empty 200 body replaces the results. An empty or error reply keeps
                // the old rows but hides the list behind the header.
                if (response.code() == 200 && response.body().size() > 0) {
                    searchResults.clear();
                    searchResults.addAll(response.body());
                    binding.itemList.getAdapter().notifyDataSetChanged();
                    showResults(true);
                } else {
                    showResults(false);
                }
                // Also runs on errors, when the body may be null; Gson then writes "null".
                Logger.log("search", new Gson().toJson(response.body()));
            }

            @Override
            public void onFailure(@NonNull Call<List<Map<String, String>>> call, @NonNull Throwable t) {
                showResults(false);
            }
        });

    }

    /**
     * The list and the header are always shown as alternatives: exactly one of them is visible.
     */
    void showResults(boolean show) {
        if (show) {
            binding.itemList.setVisibility(View.VISIBLE);
            binding.headerLayout.setVisibility(View.GONE);
        } else {
            binding.itemList.setVisibility(View.GONE);
            binding.headerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a View argument, the signature Android requires for an android:onClick handler.
     */
    public void finishActivity(View v) {
        finish();
    }

    private static class ResultsAdapter extends RecyclerView.Adapter<ResultViewHolder> {

        List<Map<String, String>> results;
        ValueCallback<Map<String, String>> listener;

        public ResultsAdapter(List<Map<String, String>> results, ValueCallback<Map<String, String>> listener) {
            this.results = results;
            this.listener = listener;
        }

        @NonNull
        @Override
        public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            TextValueBinding textValueBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.header_text, parent, false);

            return new ResultViewHolder(textValueBinding);

        }

        @Override
        public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
            // Each row displays only the map's "name" entry.
            holder.binding.setValue(results.get(position).get("name"));
            // The whole map is stored as the tag, so a click submits the map bound to that row
            // rather than looking it up by position.
            holder.itemView.setTag(results.get(position));
            holder.itemView.setOnClickListener(view -> {
                Map<String, String> item = (Map<String, String>) view.getTag();
                listener.onValue(item);
            });
        }

        @Override
        public int getItemCount() {
            return results.size();
        }
    }

    public static class ResultViewHolder extends RecyclerView.ViewHolder {

        public TextValueBinding binding;

        public ResultViewHolder(TextValueBinding viewBinding) {
            super(viewBinding.getRoot());
            binding = viewBinding;
            // Styling is fixed for every row, so it is applied once when the holder is created,
            // not on each bind.
            binding.textView.setTextColor(ContextCompat.getColor(binding.textView.getContext(),
                    R.color.onboarding_title));
            binding.textView.setTypeface(Typeface.SANS_SERIF);
            binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        }
    }

}
