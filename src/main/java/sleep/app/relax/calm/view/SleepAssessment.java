/*
 * onCreate shows the loader and posts an empty card, and each 200 reply is appended as a new card
 * and scrolled into view. The adapter calls onNext with the answered card, which goes back through
 * postCard, and calls onProgressChanged to move the bar. A failed request only shows a toast and
 * leaves the current card in place.
 */
package sleep.app.relax.calm.view;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.SleepAssessmentBinding;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CardsItem;
import bot.touchkin.resetapi.ApiClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;
import sleep.app.relax.calm.view.onboarding.SleepAssessmentAdapter;

/**
 * Sleep check-in of onboarding, reached from AskName. Each answered card is posted to
 * /sleep/onboarding and the reply is the next card. After the last card the assessment is marked
 * done (InstantSplash then stops sending the user back to onboarding) and the plans open.
 */
public class SleepAssessment extends AppCompatActivity implements SleepAssessmentAdapter.AssessmentListener {
    private SleepAssessmentAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep the theme's colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setBackgroundDrawableResource(R.color.sleep_background);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.sleep_background));
        }
        SleepAssessmentBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_sleep_assessment);
        recyclerView = binding.getRoot().findViewById(R.id.assessment_list);
        progressBar = binding.getRoot().findViewById(R.id.assessment_progress);
        loader = binding.getRoot().findViewById(R.id.assessment_loader);
        // One card fills the screen; the user moves on only through each card's next arrow.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // The list starts empty and grows by one card per server reply.
        adapter = new SleepAssessmentAdapter(new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);
        ChatApplication.logEventName("ONBOARDING_SLEEP_ASSESSMENT_SEEN");
        // An empty card asks the server for the first question.
        postCard(new CardsItem(), false);
    }

    /**
     * last is read from the card before it is sent; when it is true, the reply body is ignored and
     * the assessment ends.
     */
    private void postCard(CardsItem answered, boolean last) {
        loader.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getBotService().postSleepCheckIn(answered).enqueue(new Callback<CardsItem>() {
            @Override
            public void onResponse(Call<CardsItem> call, Response<CardsItem> response) {
                loader.setVisibility(View.GONE);
                // Any non-200 leaves the list as it is, so the user stays on the same card.
                if (response.code() != 200) {
                    showError();
                } else if (last) {
                    finishAssessment();
                } else if (response.body() != null) {
                    adapter.addItem(response.body());
                    // Scrolling in code is the only way forward, because the layout manager
                    // refuses user scrolls; e.g. after the third card, a count of 3 scrolls to
                    // position 2.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }

            @Override
            public void onFailure(Call<CardsItem> call, Throwable t) {
                loader.setVisibility(View.GONE);
                showError();
            }
        });
    }

    private void showError() {
        Toast.makeText(this, R.string.error_connect, Toast.LENGTH_SHORT).show();
    }

    void finishAssessment() {
        // Saved first, so the done flag is set whatever happens on the plans screen.
        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SLEEP_ASSESSMENT_DONE, true);
        ChatApplication.logEventName("ONBOARDING_SLEEP_ASSESSMENT_DONE");
        Intent intent = new Intent(this, ConversionPlansScreen.class);
        // Both extras mark the plans screen as opened from onboarding.
        intent.putExtra("source", "onboarding");
        intent.putExtra("SRC_OPEN", "ONBOARDING");
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Finishing removes the assessment from the back stack, so back from the plans screen does
        // not return to it.
        finish();
    }

    @Override
    public void onProgressChanged(int position, int percentage, int comingFrom) {
        // The bar animates over 700 ms from the old value to the new one, e.g. from 20 to 40,
        // instead of jumping.
        ObjectAnimator.ofInt(progressBar, "progress", comingFrom, percentage).setDuration(700).start();
    }

    @Override
    public void onNext(List<CardsItem> items, int position, int selectedCount) {
        // position indexes the adapter's list, so the card there is the one just answered.
        CardsItem card = items.get(position);
        postCard(card, card.isLast());
    }

    @Override
    public void onItemShown() {
    }
}
