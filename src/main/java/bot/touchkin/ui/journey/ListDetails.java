/*
 * Activity that shows a pager of cards built from a BaseModel list. The model comes from a
 * serialized intent extra, from the coach session-summary endpoint, or from a named list on the
 * bot service; every source ends in showCards, which sizes the dot indicator and installs a
 * CardPagerAdapter. Each page is a CardFragment that reads its card, count label and shareable
 * flag from an arguments bundle. The share button sends the current card's text, title, day or
 * night background and card type to the server. It then downloads the returned image with Glide,
 * writes it to the cache as a PNG and opens a share chooser through FileProvider. Page swipes,
 * reaching the last page and closing are logged as analytics events.
 */
package bot.touchkin.ui.journey;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.ShareIntent;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.UiUtils;
import bot.touchkin.utils.layoututils.transformers.CubeTransformer;
import bot.touchkin.utils.layoututils.transformers.ScaleTransformer;
import bot.touchkin.utils.layoututils.pager.CustomDotView;

import app.adapters.ViewUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.List;

import org.joda.time.Instant;
import org.joda.time.format.DateTimeFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class ListDetails extends BillingBaseActivity implements View.OnClickListener, JourneyListEditFragment.EditListener {

    /**
     * Static and read in onCreate, showCards and CardFragment.onCreateView. When true it picks the
     * full-page layouts and the cube transformer and skips the 100px page margin; when false it
     * picks the card layouts and the scale transformer.
     */
    public static boolean fullPageLayout;
    /**
     * Set from the intent extra or from a network response; showCards, shareCard and the adapter
     * all dereference its list without a null check.
     */
    private BaseModel model;
    private TextView titleView;
    private ViewPager viewPager;
    private CardPagerAdapter cardPagerAdapter;
    private CustomDotView dotView;
    private ImageView shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ChatApplication.logEventName("JOURNEY_LIST_ITEM_OPENED");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // Content transitions have to be requested before setContentView, which is why this
            // runs before the layout is inflated.
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            window.setStatusBarColor(
                    ContextCompat.getColor(this, R.color.status_bar));
        }

        setContentView(fullPageLayout ? R.layout.activity_list_details : R.layout.activity_list_details_card);

        ((ImageView) findViewById(R.id.close_list_details))
                .setOnClickListener(view -> finish());


        titleView = findViewById(R.id.list_title);

        viewPager = findViewById(R.id.listViewPager);
        dotView = findViewById(R.id.customDotView);
        shareButton = findViewById(R.id.share_cards);

        // Only the presence of the key matters, not its boolean value; showCards repeats the same
        // presence test to set the adapter's notShareable flag.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("disable_shareable")) {
            shareButton.setVisibility(View.GONE);
        }

        shareButton.setOnClickListener(this);

        viewPager.setClipToPadding(false);
        if (!fullPageLayout) viewPager.setPageMargin(100);

        Bundle extras = getIntent().getExtras();
        // If there are no extras, or neither key is present, nothing loads and the pager has no
        // adapter, which onPageSelected guards against.
        if (extras != null) {
            if (extras.containsKey("data_list")) {
                model = (BaseModel) extras.getSerializable("data_list");
                showCards();
            } else if (extras.containsKey("list")) {
                String listName = extras.getString("list");
                if (listName.equals("session_summaries")) {
                    loadSessionSummaries();

                } else {

                    loadList(listName);
                }
            }
        } else {
            Toast.makeText(this, "record not found", Toast.LENGTH_SHORT).show();

        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (viewPager.getAdapter() == null) return;

                // Progress is 1-based; for example, page index 2 of 5 gives (3 / 5) * 100 = 60.
                Bundle data = EventHelper.EventData.pageProgressBundle(position,
                        ((position + 1f) / viewPager.getAdapter().getCount()) * 100.0f);
                ChatApplication.logEventData(new EventHelper.EventData("SESSION_SUMMARY_SWIPED", data));
                dotView.setCurrentPage(position);
                // The last page is reached when position + 1 equals the count, for example index 4
                // of 5.
                if (viewPager.getAdapter().getCount() == (position + 1)) {
                    ChatApplication.logEventName("JOURNEY_LIST_END_SEEN");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Fetches a named list behind a modal progress dialog. On 200 with a non-null list, the list
     * name becomes the card type that shareCard later sends. Otherwise it shows a toast and closes
     * the activity.
     */
    private void loadList(String listName) {
        ProgressDialog progress = new ProgressDialog(this);
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage("Please wait ....");
        progress.show();
        ApiClient.getInstance().getBotService().getList(listName).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (response.code() == 200) {
                    runOnUiThread(progress::dismiss);
                    model = response.body();

                    if (model == null || model.getList() == null) {
                        Toast.makeText(ListDetails.this, "record not found", Toast.LENGTH_SHORT).show();
                        // The 500 ms delay keeps the activity on screen briefly after the toast
                        // before it finishes.
                        new Handler().postDelayed(() -> finish(), 500);
                    } else {
                        model.setCardType(listName);
                        showCards();
                    }

                } else {
                    runOnUiThread(progress::dismiss);
                    Toast.makeText(getApplicationContext(), "Some problem with the server, try again later", Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(() -> finish(), 500);
                }

            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                // Unlike the HTTP-error branch, a network failure finishes the activity at once,
                // without the delay.
                progress.dismiss();
                Toast.makeText(getApplicationContext(), "Check for internet connection and try again", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Loads the coach's session summaries and wraps them in a new BaseModel without setting a
     * title or card type, so the title view and the shared card type come from the model's
     * defaults.
     */
    private void loadSessionSummaries() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait ....");
        progressDialog.show();
        ApiClient.getInstance().getCoachService().getCoachSummary().enqueue(new Callback<List<BaseModel.ShareDataModel>>() {

            @Override
            public void onResponse(Call<List<BaseModel.ShareDataModel>> call, Response<List<BaseModel.ShareDataModel>> response) {
                if (response.code() == 200) {
                    runOnUiThread(progressDialog::dismiss);
                    List<BaseModel.ShareDataModel> shareDataModels = response.body();

                    BaseModel baseModel = new BaseModel();

                    baseModel.setList(shareDataModels);

                    model = baseModel;

                    // These extras go onto the activity's own intent. "type" makes onDestroy log
                    // JOURNEY_ITEM_CLOSED. Because showCards tests only whether
                    // "disable_shareable" is present, not its false value, the cards are built in
                    // non-shareable mode, which shows dates and opens FullscreenDetails on tap.
                    getIntent().putExtra("type", "list");

                    getIntent().putExtra("disable_shareable", false);

                    showCards();

                } else {
                    runOnUiThread(progressDialog::dismiss);
                    Toast.makeText(getApplicationContext(), "Some problem with the server, try again later", Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(() -> finish(), 500);
                }
            }

            @Override
            public void onFailure(Call<List<BaseModel.ShareDataModel>> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Some problem with the server, try again later", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(() -> finish(), 500);
            }

        });
    }

    private void trackCardShared(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", type);
        ChatApplication.logEventData(new EventHelper.EventData("JOURNEY_CARD_SHARED", bundle));
    }

    private void showCards() {
        // Requires model and its list to be non-null; the dot count and the adapter's page count
        // both come from the list size.
        dotView.setNoOfPages(model.getList().size());

        cardPagerAdapter = new CardPagerAdapter(
                model,
                getSupportFragmentManager(), getIntent().getExtras().containsKey("disable_shareable"));

        // The transformer is installed before the adapter so the first pages are laid out with it;
        // true draws pages in reverse order.
        viewPager.setPageTransformer(true,
                fullPageLayout ? new CubeTransformer() : new ScaleTransformer(this));
        viewPager.setAdapter(cardPagerAdapter);

        String cardTitle = model.getTitle();
        titleView.setText(cardTitle);
    }

    /**
     * Callback from JourneyListEditFragment. ADD_CARDS makes the pager query getCount again from
     * the shared model list.
     */
    @Override
    public void onSave(String text, String action) {
        switch (action) {
            case "ADD_CARDS":
                cardPagerAdapter.notifyDataSetChanged();
                break;
            case "EDIT_CARDS":
                break;
            case "DELETE_CARDS":
                break;
            case "SHARE_CARDS":
        }
    }

    @Override
    public File saveBitmapToCache(Bitmap bitmap, String imageName, int quality) {
        // Writes the bitmap under cacheDir/images. PNG is lossless, so the quality argument has no
        // effect on the output. Exceptions are only logged and the same File is still returned, so
        // callers get a path whether or not the write succeeded.
        File imagesFolder = new File(getCacheDir(), "images");
        if (!imagesFolder.exists()) imagesFolder.mkdirs();
        try {
            FileOutputStream stream = new FileOutputStream(imagesFolder + "/" + imageName);
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, stream);
            stream.flush();
            stream.close();

        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }

        // Formatting gives "/name", and File(parent, child) resolves it to the same
        // cacheDir/images/name path written above.
        return new File(imagesFolder, String.format("/%s", imageName));
    }


    public void closeButtonClick(View view) {
        finish();
    }

    public void shareCard() {
        BaseModel.ShareModel shareModel = new BaseModel.ShareModel();
        // Every field comes from the card at the pager's current index, so sharing always uses the
        // visible page.
        shareModel.setText(model.getList().get(viewPager.getCurrentItem()).getText());
        shareModel.setTitle(model.getList().get(viewPager.getCurrentItem()).getTitle());
        // The day or night background is chosen from the same IS_DAY preference that CardFragment
        // uses for its gradient, so the shared image matches the card shown.
        if (ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.IS_DAY)) {
            shareModel.setBackground(model.getList().get(viewPager.getCurrentItem()).getShareModelBg().getBackgroundDay());
        } else {
            shareModel.setBackground(model.getList().get(viewPager.getCurrentItem()).getShareModelBg().getBackgroundNight());
        }
        shareModel.setType(model.getCardType());

        trackCardShared(model.getCardType());

        ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        // On 200, the response's raw link is loaded as a bitmap and saved under the fixed name
        // wysa_res.png, so each share overwrites the previous file. The saved file is then passed
        // with the response's share text to the chooser.
        ApiClient.getInstance().getBotService().getSharableData(shareModel).enqueue(new Callback<ShareIntent>() {
            @Override
            public void onResponse(Call<ShareIntent> call, Response<ShareIntent> response) {

                if (response.code() == 200 && response.body() != null) {
                    Logger.log("content", "onResponse: got response 200");
                    if (response.body() != null) {
                        RequestBuilder<Bitmap> options = Glide.with(ListDetails.this).asBitmap();

                        options.load(response.body().getRawLink());
                        options.into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                pDialog.dismiss();
                                File file = saveBitmapToCache(resource, "wysa_res.png", 100);
                                // response.body() is read again inside the Glide callback; it is
                                // the same already-parsed object checked above.
                                launchShareChooser(file, response.body().getShareIntent());
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // A failed image load only dismisses the dialog; no message is
                                // shown to the user.
                                pDialog.dismiss();
                            }
                        });
                    }
                } else {
                    pDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Internal server error, try after sometime", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ShareIntent> call, Throwable t) {
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Network issue, Could not share the image", Toast.LENGTH_SHORT).show();
            }

        });


    }

    public void launchShareChooser(File file, String intext) {
        // The authority passed is the package name, so a FileProvider with that authority whose
        // paths cover the cache images folder must be declared for this call to succeed.
        Uri uri = FileProvider.getUriForFile(ListDetails.this, getPackageName(), file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, intext);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser lets the user pick the target app; the text extra carries the
        // server-provided share text alongside the image stream.
        startActivity(Intent.createChooser(intent, "Share"));
    }

    @Override
    public void onClick(View view) {
        JourneyListEditFragment listEditFragment = new JourneyListEditFragment();
        // Only the share button reaches this listener's branch; the close button has its own
        // lambda set in onCreate.
        if (view.getId() == R.id.share_cards) {
            shareCard();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bundle extras = getIntent().getExtras();
        if (extras == null || !extras.containsKey("type")) return;
        Bundle data = EventHelper.EventData.typeIndexBundle(extras.getString("type"), viewPager.getCurrentItem());
        ChatApplication.logEventData(new EventHelper.EventData("JOURNEY_ITEM_CLOSED", data));
    }

    /**
     * A static nested fragment, so the FragmentManager can recreate it with a no-argument
     * constructor. All its data arrives in the arguments bundle built by CardPagerAdapter.getItem.
     */
    public static class CardFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(fullPageLayout ? R.layout.listing_detail_page : R.layout.listing_detail_card, container, false);
            Bundle args = getArguments();
            BaseModel.ShareDataModel shareDataModel = (BaseModel.ShareDataModel) args.get("data");
            // Without a "data" argument, the bare inflated layout is returned with no text or
            // background set.
            if (shareDataModel == null) return v;
            String countText = (String) args.get("count");

            TextView textView = v.findViewById(R.id.listing_card_title);
            CardView cardView = v.findViewById(R.id.card_view);
            TextView text = v.findViewById(R.id.count_details);
            text.setText(countText);

            UiUtils.applyRobotoLightFonts(textView, text);
            LinearLayout linearLayout = v.findViewById(R.id.list_background);
            // In non-shareable mode, the count label set above is replaced by the card's date. The
            // date is parsed as an ISO instant and shown as month abbreviation, day and year.
            // Tapping the card opens FullscreenDetails with the same arguments and a
            // shared-element transition on the card view.
            if (args.getBoolean("notShareable")) {
                text.setVisibility(View.VISIBLE);
                textView.setMaxLines(5);
                text.setText(Instant.parse(shareDataModel.getDate()).toString(DateTimeFormat.forPattern("MMM dd, yyyy")));
                v.findViewById(R.id.expand_card_ic).setVisibility(View.VISIBLE);
                cardView.setOnClickListener(view -> {
                    Bundle data = new Bundle();
                    // INDEX is the 1-based page number stored by the adapter; SIZE is the length
                    // of the trimmed card text.
                    data.putString("INDEX", (String) args.get("currentCard"));
                    data.putString("SIZE", String.valueOf(shareDataModel.getText().trim().length()));
                    ChatApplication.logEventDataOrDelay(new EventHelper.EventData("SESSION_SUMMARY_ITEM_OPENED", data), true);
                    Intent i = new Intent(getActivity(), FullscreenDetails.class);
                    i.putExtras(args);
                    String transitionName = getString(R.string.sub_category_list_model);
                    ActivityOptionsCompat compat = ActivityOptionsCompat
                            .makeSceneTransitionAnimation(getActivity(), cardView, transitionName);
                    ContextCompat.startActivity(getActivity(), i, compat.toBundle());
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                });
            }
            // The gradient colours come from the day or night background according to the IS_DAY
            // preference, the same choice shareCard makes.
            if (ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.IS_DAY)) {
                ViewUtils.setTopLeftGradient(linearLayout, shareDataModel.getShareModelBg().getBackgroundDay().getGradient().getColors());
            } else {
                ViewUtils.setTopLeftGradient(linearLayout, shareDataModel.getShareModelBg().getBackgroundNight().getGradient().getColors());
            }

            textView.setText(shareDataModel.getText());
            return v;
        }
    }

    /**
     * Holds its own reference to the model passed in. FragmentPagerAdapter keeps each created
     * fragment by position, so getItem runs only when no fragment exists yet for that page.
     */
    private class CardPagerAdapter extends FragmentPagerAdapter {
        BaseModel model;
        boolean notShareable;

        public CardPagerAdapter(BaseModel model, FragmentManager fm, boolean notShareable) {
            super(fm);
            this.model = model;
            this.notShareable = notShareable;
        }

        @Override
        public int getCount() {
            return model.getList().size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment result = new CardFragment();
            Bundle data = new Bundle();
            // The cast assumes every list element is Serializable, because the fragment arguments
            // bundle stores it as such.
            data.putSerializable("data", (Serializable) model.getList().get(position));
            data.putBoolean("notShareable", notShareable);
            // For the third of seven cards, count is "3/7" and currentCard is "3".
            data.putString("count", (position + 1) + "/" + model.getList().size());
            data.putString("currentCard", String.valueOf(position + 1));
            result.setArguments(data);
            return result;
        }
    }
}
