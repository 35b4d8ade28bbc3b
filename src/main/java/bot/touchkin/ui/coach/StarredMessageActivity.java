/*
 * Shows the user's starred coach-chat messages and lets them un-star a selection. onCreate fetches
 * the list from the coach service, and showMessages binds it to a MessageAdapter. The adapter
 * reports the current selection through onStarredChanged, which turns the title into a count and
 * reveals the un-star button. Tapping that button posts the selected ids and reloads the list.
 * Message and action buttons route to booking, consent, FAQ, question, web and navigation screens.
 * Going back returns RESULT_OK once an un-star has been tapped.
 */
package bot.touchkin.ui.coach;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.BooleanFlags;
import app.databinding2.RecyclerLoaderBinding;

import bot.touchkin.adapter.CoachChatAdapter;
import bot.touchkin.adapter.MessageAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.DataItem;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class StarredMessageActivity extends BillingBaseActivity implements MessageAdapter.MessageListener,
        CoachChatAdapter.ChatActionListener {
    /**
     * Set in onCreate by setContentView, and every other method assumes it is already set.
     */
    RecyclerLoaderBinding binding;
    /**
     * Latest selection reported by the adapter; unstarSelected sends the ids of exactly these
     * items.
     */
    private List<DataItem> starredMessages = new ArrayList<>();
    /**
     * Becomes true on the first un-star tap and is never reset. onBackPressed reads it to decide
     * the result.
     */
    boolean hasChanges;
    /**
     * Header shown when nothing is selected. It is replaced by the TITLE extra when the launching
     * intent supplies one.
     */
    String defaultTitle = "Starred messages";

    /**
     * Each load builds a new adapter and layout manager, so the previous adapter's selection state
     * is discarded on reload. A null or empty list hides the recycler and shows the empty state
     * instead.
     */
    private void showMessages(List<DataItem> list) {
        if (list != null && !list.isEmpty()) {
            binding.recycler.setVisibility(View.VISIBLE);
            LayoutAnimationController layoutAnimationController =
                    AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation);

            MessageAdapter chatAdapter = new MessageAdapter(list, this, this);
            binding.recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            binding.recycler.setLayoutAnimation(layoutAnimationController);
            binding.recycler.setAdapter(chatAdapter);
        } else {
            binding.emptyState.setVisibility(View.VISIBLE);
            binding.recycler.setVisibility(View.GONE);
        }

        // The flag is set before the emptiness check, so a tap with nothing selected still makes
        // back return RESULT_OK. These listeners are attached again on every load, replacing the
        // earlier ones.
        binding.unStar.setOnClickListener(v -> {
            hasChanges = true;
            if (!starredMessages.isEmpty()) {
                unstarSelected();
            }
        });

        binding.copy.setOnClickListener(view -> {

        });
    }

    /**
     * Used by the take_consent action to open the page for that id through AppUtils.
     */
    private void sendAction(String id) {
        AppUtils.showWebPage(id, getSupportFragmentManager(), false);
    }

    /**
     * This is the same endpoint StarredMessageDialog uses both to star and to un-star. All
     * currently selected ids go in one request.
     */
    private void unstarSelected() {
        final List<String> ids = new ArrayList<>();
        for (DataItem item : starredMessages) {
            ids.add(item.getId());
        }
        ApiClient.getInstance().getCoachService().postStarredMessage(ids).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Both a body and a 200 are required. Otherwise a server-error toast appears and
                // the selection stays as it was.
                if (response.body() != null && response.code() == 200) {

                    Bundle bundle = new Bundle();
                    // Two or more ids log MULTIPLE and exactly one logs SINGLE. The toast wording
                    // follows the same split.
                    bundle.putString("type", ids.size() > 1 ? "MULTIPLE" : "SINGLE");
                    ChatApplication.logEventData(new EventHelper.EventData("SM_REMOVED", bundle));

                    Toast.makeText(StarredMessageActivity.this,
                            ids.size() > 1 ? "Messages un-starred successfully" : "Message un-starred successfully",
                            Toast.LENGTH_SHORT).show();

                    // Header and button return to the no-selection state. The list is then fetched
                    // again so the screen reflects the server's current starred set.
                    binding.title.setText(defaultTitle);
                    binding.unStar.setVisibility(View.GONE);
                    loadStarredMessages();
                } else {
                    Toast.makeText(StarredMessageActivity.this, R.string.internal_server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Toast.makeText(StarredMessageActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the loader, then fetches the list. Every retry snackbar calls this method again, so
     * retries can repeat without limit.
     */
    private void loadStarredMessages() {
        binding.loader.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getCoachService().getStarredMessages().enqueue(new Callback<List<DataItem>>() {
            @Override
            public void onResponse(@NonNull Call<List<DataItem>> call, @NonNull Response<List<DataItem>> response) {
                binding.loader.setVisibility(View.GONE);
                if (response.body() != null && response.code() == 200) {
                    showMessages(response.body());

                } else {
                    // A non-200 or bodiless response shows internal_server_error, while a
                    // transport failure below shows error_message.
                    AppUtils.showRetrySnackbar(StarredMessageActivity.this,
                            getResources().getString(R.string.internal_server_error), binding.recycler, result -> loadStarredMessages());
                }
            }

            @Override
            public void onFailure(Call<List<DataItem>> call, Throwable t) {
                binding.loader.setVisibility(View.GONE);
                AppUtils.showRetrySnackbar(StarredMessageActivity.this,
                        getResources().getString(R.string.error_message),
                        binding.recycler, result -> loadStarredMessages());
            }
        });
    }

    @Override
    public void onStepClicked(DataItem.Steps item) {

    }

    @Override
    public void resend(DataItem item) {

    }

    @Override
    public void markRead(DataItem item) {

    }

    @Override
    public void toggleStarred(DataItem item, ValueCallback<Boolean> result) {

    }

    /**
     * The intent comes from AppUtils parsing the button's uri and is started directly.
     */
    private void openButtonUri(CardsItem.Buttons button) {
        Intent intent = AppUtils.parseViewIntent(button.getUri());
        startActivity(intent);
    }

    /**
     * The button type reaches PrivacyAndTermsActivity as the QUERY extra.
     */
    private void openFaqScreen(String type) {
        Intent termsIntent = new Intent(this, bot.touchkin.ui.onboarding.PrivacyAndTermsActivity.class);
        termsIntent.putExtra("QUERY", type);
        startActivity(termsIntent);
    }

    /**
     * actionType must be non-null, since a switch on a null String throws NullPointerException.
     * Unknown values do nothing. Both URI actions read the first button, so items carrying them
     * need at least one.
     */
    @Override
    public void onActionButton(DataItem item, String actionType) {

        switch (actionType) {
            case "open_external_app": {
                openButtonUri(item.getButtons().get(0));
            }
            break;
            case "book_session": {
                Intent meIntent = new Intent(this, BookSessionActivity.class);
                meIntent.putExtra("source", "coach_inbox");
                // Booking starts for a result with request code 653; onButtonClicked uses the same
                // code.
                startActivityForResult(meIntent, 653);
            }
            break;
            case "open_uri": {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(item.getButtons().get(0).getUri())));
            }
            break;
            // Both consent actions open CoachConsentActivity with request code 4574. Only the
            // action set on the passed Steps object tells them apart.
            case "open_informed_consent": {
                Intent meIntent = new Intent(this, CoachConsentActivity.class);
                DataItem.Steps steps = new DataItem.Steps();
                steps.setAction("open_informed_consent");
                meIntent.putExtra("STEP_OBJECT", steps);
                startActivityForResult(meIntent, 4574);
                break;
            }

            case "open_emergency_contact": {
                Intent meIntent = new Intent(this, CoachConsentActivity.class);
                DataItem.Steps steps = new DataItem.Steps();
                steps.setAction("open_emergency_contact");
                meIntent.putExtra("STEP_OBJECT", steps);
                startActivityForResult(meIntent, 4574);
                break;
            }
            case "take_consent": {
                sendAction("take_consent");
                break;
            }
        }

    }

    @Override
    public void onButtonClicked(CardsItem.Buttons button, DataItem dataItem) {

        // A null button action would throw in the switch below, so every button reaching here
        // needs one.
        String action = button.getButtonAction();
        switch (action) {
            case "open_faq_screen":
                openFaqScreen(button.getType());
                break;

            case "open_question": {
                String value = button.getType();
                Bundle bundle = new Bundle();
                bundle.putString("questionId", value);
                Intent intent = new Intent(this, ConcernActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case "book_session": {
                Intent meIntent = new Intent(this, BookSessionActivity.class);
                meIntent.putExtra("source", "coach_inbox");
                startActivityForResult(meIntent, 653);
                break;
            }
            // Three navigation actions share one path. NavigationActivity gets tab index 0 for
            // open_feed, 2 for open_tools and 3 for open_journey.
            case "open_tools":
            case "open_journey":
            case "open_feed": {

                int index = 0;
                if (action.equals("open_tools")) {
                    index = 2;
                } else if (action.equals("open_journey")) {
                    index = 3;
                }

                Intent intent = new Intent(this, NavigationActivity.class);
                intent.putExtra("index", index);
                intent.putExtra("channel", "COACH_CHAT");
                // NEW_TASK together with CLEAR_TASK removes the current task, this screen
                // included, before NavigationActivity starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            }
            // Any other action is shown as a toast of its raw name.
            default:
                Toast.makeText(this, "" + action, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The list must be non-null. For example, with three messages selected the title reads "3" and
     * the un-star button shows. An empty selection restores the default title and hides the
     * button.
     */
    @Override
    public void onStarredChanged(List<DataItem> list) {
        if (!list.isEmpty()) {
            binding.unStar.setVisibility(View.VISIBLE);
            binding.title.setText(String.valueOf(list.size()));
            starredMessages = list;
        } else {
            binding.title.setText(defaultTitle);
            binding.unStar.setVisibility(View.GONE);
        }
    }

    /**
     * RESULT_OK is set only after an un-star tap. Otherwise the result is left at the framework
     * default.
     */
    @Override
    public void onBackPressed() {
        if (hasChanges) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.secondary_theme));
            getWindow().setBackgroundDrawable(ContextCompat
                    .getDrawable(this, R.color.secondary_theme));
        }
        // With the secureScreen flag on, FLAG_SECURE blocks screenshots and display on non-secure
        // screens.
        if (BooleanFlags.secureScreen)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_starred_message);


        // Retrofit delivers the callback on the main thread after onCreate returns, so the binding
        // and title below are ready before any response is handled.
        loadStarredMessages();

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("TITLE")) {
            defaultTitle = getIntent().getStringExtra("TITLE");
            binding.title.setText(defaultTitle);
        }
        binding.closeButton.setOnClickListener(v -> {
            onBackPressed();
        });

        // The icon follows the app's forced night mode, not the system setting. Under
        // follow-system the light drawable is used.
        binding.unStar.setBackgroundResource(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES ?
                R.drawable.un_starred_icon_dark : R.drawable.un_starred_light);

        ChatApplication.logEventName("SM_SCREEN_VIEW");

        binding.recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled fires for each scroll step, so one gesture logs many
                // SM_SCREEN_SCROLLED events.
                ChatApplication.logEventName("SM_SCREEN_SCROLLED");
            }
        });
    }
}
