/*
 * Lists the categories for one notification type, fetched from the server by that type.
 * handleIntent takes the type from a serialized NOTIFICATION_ITEM extra or a plain "type" extra,
 * loadCategories requests the list, and showCategories fills a CategoryAdapter and derives the
 * toolbar title. Picking a sub-category opens NotificationSubCategory for result under request
 * code 4323, and a RESULT_OK carrying "type" reloads the list. An empty list sends the user to
 * NotificationActivity instead and closes this screen.
 */
package bot.touchkin.ui.notification_pack;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.adapter.CategoryAdapter;
import bot.touchkin.model.CategoryListModel;
import bot.touchkin.model.NotificationItemModel;
import bot.touchkin.model.SubCategoryListModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.ViewUtils;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class NotificationCategory extends BillingBaseActivity implements View.OnClickListener, CategoryAdapter.SubCategoryListener {
    private static final String TAG = NotificationCategory.class.getSimpleName();
    private CategoryAdapter adapter;
    /**
     * Type sent to the server; it is kept across reloads, so a call with a null bundle requests it
     * again.
     */
    String itemType;
    private RecyclerView categoryList;
    private TextView titleView;
    /**
     * Item received from NotificationActivity; once set, it stays for later intents that lack the
     * extra, and its type takes precedence over any "type" extra.
     */
    private NotificationItemModel notificationItem;
    private String categoryTitle;
    private CategoryAdapter.SubCategoryListener itemListener;
    private RelativeLayout container;
    private ProgressBar progressBar;
    private String errorMessage;

    /**
     * The retry reruns loadCategories with the same bundle that failed; before Lollipop only a
     * toast appears, with no retry.
     */
    private void showError(Bundle bundle) {
        progressBar.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Snackbar snackbar = Snackbar.make(container, errorMessage, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.try_again, v -> loadCategories(bundle));
            snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();
        } else {
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the activity getting called with pre populated data
     *
     * @param intent Data Intent for the activity
     */
    private void handleIntent(Intent intent) {
        // Also reached from onNewIntent, so a new intent without NOTIFICATION_ITEM keeps the
        // previous item and title.
        if (intent.getExtras() != null && intent.getExtras().containsKey("NOTIFICATION_ITEM")) {
            notificationItem = (NotificationItemModel) intent.getSerializableExtra("NOTIFICATION_ITEM");
            categoryTitle = notificationItem.getTitle();
        }
        loadCategories(intent.getExtras());
    }

    private void initViews() {
        itemListener = this;
        categoryList = findViewById(R.id.habit_recycler_view);
        container = findViewById(R.id.Notification_type_layout);
        ImageView back_btn = findViewById(R.id.habit_type_back_image);
        ViewUtils.tintImages(getResources().getColor(R.color.text_color_white_black), back_btn);
        back_btn.setOnClickListener(this);
        titleView = findViewById(R.id.txt_habit_toolbar);
        progressBar = findViewById(R.id.category_progress_bar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources()
                .getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Loads the data of the particular tab requested
     */
    private void loadCategories(Bundle bundle) {
        // With a null bundle, type resolution is skipped and the last itemType is requested again.
        if (bundle != null) {
            // The item's own type comes first; the "type" key is read only when no item with a
            // type has been received.
            if (notificationItem != null && notificationItem.getType() != null) {
                itemType = notificationItem.getType();
            } else if (bundle.containsKey("type")) {
                itemType = bundle.getString("type");
            } else {
                errorMessage = getResources().getString(R.string.something_went_wrong);
                showError(bundle);
                return;
            }
        }
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getBotService().getSubCategory(itemType).enqueue(new Callback<List<CategoryListModel>>() {
            @Override
            public void onResponse(Call<List<CategoryListModel>> call, Response<List<CategoryListModel>> response) {
                // The spinner is hidden here for every response; on a network failure showError
                // hides it instead.
                progressBar.setVisibility(View.GONE);
                Logger.log(TAG, "onResponse: " + response.code());
                if (response.code() == 200 && response.body() != null) {
                    Logger.log(TAG, "onResponse: response is received");
                    if (response.body().size() > 0) {
                        showCategories(response.body());
                    } else {
                        // An empty list leaves nothing to choose, so the user is sent to
                        // NotificationActivity with source "NotificationSubCategory" and this
                        // screen finishes; that source is not "from_chat", so no result is
                        // returned there on back.
                        Intent intent = new Intent(NotificationCategory.this, NotificationActivity.class);
                        intent.putExtra("source", "NotificationSubCategory");
                        startActivity(intent);
                        finish();
                    }
                } else {
                    errorMessage = getResources().getString(R.string.something_went_wrong);
                    showError(bundle);
                }
            }

            @Override
            public void onFailure(Call<List<CategoryListModel>> call, Throwable t) {
                errorMessage = getResources().getString(R.string.error_message);
                showError(bundle);
            }
        });
    }

    private void showCategories(List<CategoryListModel> habitsListModels) {
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CategoryAdapter(habitsListModels, itemListener);
        categoryList.setAdapter(adapter);
        // The title comes from the item when present; otherwise a type containing underscores is
        // turned into words, e.g. "daily_tips" becomes "DAILY TIPS". A type without an underscore
        // leaves the title unchanged.
        if (categoryTitle != null) {
            titleView.setText(categoryTitle.toUpperCase());
        } else if (itemType != null && itemType.contains("_")) {
            categoryTitle = itemType;
            categoryTitle = categoryTitle.replace("_", " ");
            titleView.setText(categoryTitle.toUpperCase());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4323 matches the request code used in onSubCategorySelected; only a RESULT_OK carrying a
        // "type" extra triggers a reload.
        if (requestCode == 4323) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("type"))
                loadCategories(data.getExtras());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.habit_type_back_image:
                onBackPressed();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_item);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.media_status_bar));

        }
        // Views are bound before handleIntent, which starts the load that uses them.
        initViews();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onSubCategorySelected(SubCategoryListModel categoryListModel, int outer, int inner) {
        // The selected model goes as a serializable extra and the positions as strings; the screen
        // is started for result so its reply reaches onActivityResult.
        Intent intent = new Intent(this, NotificationSubCategory.class);
        intent.putExtra("HABIT_TYPE_MODEL", categoryListModel);
        intent.putExtra("OUTER_POSITION", String.valueOf(inner));
        intent.putExtra("INNER_POSITION", String.valueOf(outer));
        startActivityForResult(intent, 4323);
    }
}
