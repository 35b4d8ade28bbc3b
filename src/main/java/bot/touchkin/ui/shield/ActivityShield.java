/*
 * Presents a plan item received in the "ITEM" extra, finishing at once when it is absent. Each
 * detail becomes a tab in a horizontal strip; choosing a tab updates selectedIndex, logs the
 * click, and swaps the window gradient, status bar colour, title text and the looping Lottie
 * animation loaded from that detail's URL. A second fixed animation loops alongside. Tapping the
 * image fades the header out and, 500 ms later, opens ActivityTabMedia with the selected detail
 * under request code 4231; that result brings the header back. Animation load failures are logged
 * as events.
 */
package bot.touchkin.ui.shield;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.view.View;
import android.view.Window;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;

import bot.touchkin.application.EventHelper;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.PlansModel;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.ui.media.ActivityTabMedia;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.ViewUtils;
import bot.touchkin.utils.layoututils.tablayout.HorizontalPageStrip;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;

import app.databinding2.PagerHeaderBinding;

import java.util.ArrayList;
import java.util.List;

import sleep.app.relax.calm.R;

public class ActivityShield extends BillingBaseActivity {


    private PagerHeaderBinding binding;
    private HorizontalPageStrip pageStrip;
    /**
     * Index of the chosen tab in details; starting at 0 makes the first detail the one loaded and
     * shown on launch.
     */
    private int selectedIndex = 0;
    /**
     * Elapsed-realtime of the last accepted play tap, used by playAudio to drop taps less than a
     * second apart.
     */
    private long lastClickTime;
    /**
     * Carries the delayed media launch; onDestroy clears it.
     */
    private Handler handler;

    private List<PlansModel.Detail> details;

    public void finishActivity(View view) {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4231 is the request code playAudio launches with; the strip and subtitle it hid become
        // visible again and fade in with the title over 500 ms.
        if (requestCode == 4231) {
            binding.pageStrip.setVisibility(View.VISIBLE);
            binding.subtitleView.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.pageStrip, 500);
            AppUtils.fadeIn(binding.titleView, 500);
            AppUtils.fadeIn(binding.subtitleView, 500);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the looper of the thread running onCreate, the main thread, so the delayed
        // launch runs on the UI thread.
        handler = new Handler(Looper.myLooper());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("ITEM")) {
            PlansModel.Item item = (PlansModel.Item) bundle.getSerializable("ITEM");
            try {
                // Missing details, a null gradient or a bad colour throw here; the exception is
                // logged and the default background stays.
                getWindow().setBackgroundDrawable(ViewUtils.createGradientBackground(item.getDetails().get(0).getBackground().getGradient().getColors()));
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Window features must be requested before setContentView below, or Android
                // throws.
                getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
                // Like the background set above, an item with no details or an unparsable colour
                // keeps the default status bar colour instead of crashing.
                try {
                    getWindow().setStatusBarColor(Color.parseColor(item.getDetails().get(0).getBackground().getGradient().getColors().get(0)));
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
                // An 800 ms bounds change animates shared elements on entry, and clearing the exit
                // transition leaves the outgoing window without one.
                ChangeBounds changeBounds = new ChangeBounds();
                changeBounds.setDuration(800);
                getWindow().setSharedElementEnterTransition(changeBounds);
                getWindow().setExitTransition(null);
            }
            binding = DataBindingUtil.setContentView(this, R.layout.activity_shield);
            List<HorizontalPageStrip.PageItem> pageItems = new ArrayList<>();
            details = item.getDetails();
            for (int i = 0; i < item.getDetails().size(); i++) {
                int origin = R.drawable.selected_path_one;
                int drawable = R.drawable.group_selected_path_three;
                // The mod 3 test wins over mod 2, so indexes 0 to 6 get path two, one, three, two,
                // three, one, two; e.g. 4 fails mod 3 and passes mod 2, giving path three.
                if (i % 3 == 0) {
                    origin = R.drawable.selected_path_two;
                    drawable = R.drawable.group_selected_path_one;
                } else if (i % 2 == 0) {
                    origin = R.drawable.selected_path_three;
                    drawable = R.drawable.group_selected_path_three;
                }
                pageItems.add(new HorizontalPageStrip.PageItem(item.getDetails().get(i).getButtonTitle(), origin, drawable));
            }
            // The size check keeps an empty detail list from throwing here; an empty description
            // leaves the layout's own title text.
            if (item.getDetails().size() > 0 && !TextUtils.isEmpty(item.getDetails().get(0).getDescription())) {
                binding.titleView.setText(Html.fromHtml(item.getDetails().get(0).getDescription()));
            }
            binding.subtitleView.setText(Html.fromHtml(item.getTitle()));
            ViewUtils.tintViewTree(binding.iconView, Color.WHITE);
            pageStrip = findViewById(R.id.horizontalTablayout);
            pageStrip.setItems(pageItems);
            pageStrip.setOnItemClickListener((view, currentItem) -> {
                // selectedIndex is set before trackItemClick because that method logs it as INDEX.
                selectedIndex = currentItem;
                trackItemClick(item, currentItem);
                try {
                    getWindow().setBackgroundDrawable(ViewUtils.createGradientBackground(details.get(selectedIndex).getBackground().getGradient().getColors()));
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
                // An empty description keeps the previous tab's title, which still fades in.
                if (!TextUtils.isEmpty(item.getDetails().get(currentItem).getDescription())) {
                    binding.titleView.setText(Html.fromHtml(item.getDetails().get(currentItem).getDescription()));
                }
                AppUtils.fadeIn(binding.titleView, 200);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        getWindow().setStatusBarColor(Color.parseColor(item.getDetails().get(selectedIndex).getBackground().getGradient().getColors().get(0)));
                    } catch (Exception e) {
                        Logger.log("EXCEPTION", e.getMessage());
                    }
                }
                // Each tab tap starts a new network load, and its result loops forever (repeat
                // count -1) in the main animation view.
                LottieTask<LottieComposition> c = LottieCompositionFactory.fromUrl(this, item.getDetails().get(selectedIndex).getLottieUrl());
                c.addListener(result -> {
                    binding.lottieView.setComposition(result);
                    binding.lottieView.setRepeatCount(-1);
                    binding.lottieView.playAnimation();
                });
                c.addFailureListener(throwable -> {
                    String link = item.getDetails().get(selectedIndex).getLottieUrl();
                    Bundle b = new Bundle();
                    // FILENAME, URI, STATUS and REASON are always set; DOMAIN only when a host can
                    // be parsed, and REASON is empty when the error has no message.
                    b.putString("FILENAME", AppUtils.getFileNameFromUrl(link));
                    b.putString("URI", link);
                    if (AppUtils.getHostFromUrl(link) != null)
                        b.putString("DOMAIN", AppUtils.getHostFromUrl(link));
                    b.putString("STATUS", "failure");
                    b.putString("REASON", throwable.getLocalizedMessage() != null ? AppUtils.truncateText(throwable.getLocalizedMessage()) : "");
                    ChatApplication.logEventData(new EventHelper.EventData("LOTTIE_LOADING_FAILED", b));
                });
            });

            // The second animation comes from a fixed URL and loops in its own view, independent
            // of the chosen tab.
            LottieTask<LottieComposition> c = LottieCompositionFactory.fromUrl(this, "https://cdn.media-host.example/assets/animation/static_circle_audio_screen.json");
            c.addListener(result -> {
                binding.secondLottieView.setComposition(result);
                binding.secondLottieView.setRepeatCount(-1);
                binding.secondLottieView.playAnimation();
            });
            c.addFailureListener(throwable -> {
                Bundle b = new Bundle();
                b.putString("FILENAME", AppUtils.getFileNameFromUrl("https://cdn.media-host.example/assets/animation/static_circle_audio_screen.json"));
                b.putString("URI", "https://cdn.media-host.example/assets/animation/static_circle_audio_screen.json");
                if (AppUtils.getHostFromUrl("https://cdn.media-host.example/assets/animation/static_circle_audio_screen.json") != null)
                    b.putString("DOMAIN", AppUtils.getHostFromUrl("https://cdn.media-host.example/assets/animation/static_circle_audio_screen.json"));
                b.putString("STATUS", "failure");
                b.putString("REASON", throwable.getLocalizedMessage() != null ? AppUtils.truncateText(throwable.getLocalizedMessage()) : "");
                ChatApplication.logEventData(new EventHelper.EventData("LOTTIE_LOADING_FAILED", b));
            });

            // Initial load for the detail at selectedIndex, still 0 here, so the item must have at
            // least one detail; c is reused for this task.
            c = LottieCompositionFactory.fromUrl(this, item.getDetails().get(selectedIndex).getLottieUrl());
            c.addListener(result -> {
                binding.lottieView.setComposition(result);
                binding.lottieView.setRepeatCount(-1);
                binding.lottieView.playAnimation();
            });
            c.addFailureListener(throwable -> {
                String link = item.getDetails().get(selectedIndex).getLottieUrl();
                Bundle b = new Bundle();
                b.putString("FILENAME", AppUtils.getFileNameFromUrl(link));
                b.putString("URI", link);
                if (AppUtils.getHostFromUrl(link) != null)
                    b.putString("DOMAIN", AppUtils.getHostFromUrl(link));
                b.putString("STATUS", "failure");
                b.putString("REASON", throwable.getLocalizedMessage() != null ? AppUtils.truncateText(throwable.getLocalizedMessage()) : "");
                ChatApplication.logEventData(new EventHelper.EventData("LOTTIE_LOADING_FAILED", b));
            });
            binding.imageView.setOnClickListener(v -> playAudio());
        } else {
            finish();
        }
    }


    private void playAudio() {
        // Taps within 1000 ms of the last accepted one are dropped: with lastClickTime 5000, a tap
        // at 5800 is ignored and one at 6100 passes.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        AppUtils.fadeOut(binding.pageStrip, 500);
        AppUtils.fadeOut(binding.subtitleView, 500);
        AppUtils.fadeOut(binding.titleView, 500);
        Bundle bundle = new Bundle();
        bundle.putInt("INDEX", selectedIndex);
        PlansModel.Detail item = details.get(selectedIndex);
        bundle.putString("TEXT", item.getButtonTitle());
        bundle.putString("SOURCE", item.getTitle());
        // TYPE is SRT with no audio URL, AUDIO with an audio URL but no srt, and MEDIA when both
        // are present.
        if (TextUtils.isEmpty(item.getAudioUrl())) {
            bundle.putString("TYPE", "SRT");
        } else if (!TextUtils.isEmpty(item.getAudioUrl())
                && TextUtils.isEmpty(item.getSrt())) {
            bundle.putString("TYPE", "AUDIO");
        } else {
            bundle.putString("TYPE", "MEDIA");
        }
        ChatApplication.logEventDataOrDelay(new EventHelper.EventData("SS_AUDIO_PLAY_CLICKED", bundle), true);
        // The 500 ms delay matches the fade-outs above so the launch starts after they end; the
        // strip and subtitle are then made invisible until the 4231 result restores them.
        handler.postDelayed(() -> {
            binding.subtitleView.setVisibility(View.INVISIBLE);
            binding.pageStrip.setVisibility(View.INVISIBLE);
            Intent intent = new Intent(this, ActivityTabMedia.class);
            Bundle extras = new Bundle();
            // ActivityTabMedia receives a single detail under "ITEM", not the whole plan item.
            extras.putSerializable("ITEM", details.get(selectedIndex));
            intent.putExtras(extras);
            // rootLayout is shared under the name irregularShape, and overridePendingTransition(0,
            // 0) turns off the default window animation so only the shared-element transition
            // shows.
            startActivityForResult(intent, 4231, ActivityOptionsCompat.makeSceneTransitionAnimation(this, new Pair<View, String>(binding.rootLayout, "irregularShape")).toBundle());
            overridePendingTransition(0, 0);
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending launch so it cannot fire after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Logs a tab tap using the same TYPE rules as playAudio, but for the detail at position; INDEX
     * comes from selectedIndex, which the caller has already set to position.
     */
    private void trackItemClick(PlansModel.Item item, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("INDEX", selectedIndex);
        bundle.putString("TEXT", item.getDetails().get(position).getButtonTitle());
        bundle.putString("SOURCE", item.getTitle());
        if (TextUtils.isEmpty(item.getDetails().get(position).getAudioUrl())) {
            bundle.putString("TYPE", "SRT");
        } else if (!TextUtils.isEmpty(item.getDetails().get(position).getAudioUrl())
                && TextUtils.isEmpty(item.getDetails().get(position).getSrt())) {
            bundle.putString("TYPE", "AUDIO");
        } else {
            bundle.putString("TYPE", "MEDIA");
        }
        ChatApplication.logEventDataOrDelay(new EventHelper.EventData("SS_ITEM_CLICKED", bundle), true);
    }
}
