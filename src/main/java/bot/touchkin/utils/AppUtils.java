/*
 * Static helpers shared across the app: they show dialogs and full-screen fragments through a
 * FragmentManager, build Intents for social apps, email and deep links, load images with Glide,
 * animate views, convert dp to pixels and assemble service URLs. Most methods stand alone. The
 * shared state sits in ContentPreference and ConfigPreferences, which hold the lock PIN, the token
 * refresh time, the alternate bot host and the deep-link attribution values. buildUrl and
 * buildThemedUrl resolve the "bot" host through getBotHost, which returns a stored override only
 * when isAlternateBotHostEnabled is true. loadSecureImage and loadImageAuto both adapt their value
 * and then hand it to loadGlideImage.
 */
package bot.touchkin.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.adapters.ViewUtils;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.PlansModel;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.ui.dialogs.CoachPacksDialog;
import bot.touchkin.ui.dialogs.FullScreenCompat;
import bot.touchkin.ui.dialogs.FullScreenImage;
import bot.touchkin.ui.dialogs.PurchasePopup;
import bot.touchkin.ui.dialogs.ScienceBehind;
import bot.touchkin.ui.dialogs.UpdateApplicationDialog;
import bot.touchkin.ui.feedback.RatingFeedbackDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import inapp.wysa.InAppModel;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Cache;

import sleep.app.relax.calm.R;

public class AppUtils {
    public static String resServerDown = "res_server_down";

    /**
     * Callback for loadGlideImage; it fires only on the rounded path, only when the image is
     * ready, and never on failure.
     */
    public interface ImageLoadListener {
        void onComplete();
    }

    /**
     * Produces "mm:ss" for the part of the duration below one whole hour, for example 125000 ms
     * gives remainder 125000, minutes 2, seconds 5, so "02:05".
     */
    public static String formatDuration(long ms) {
        StringBuffer buf = new StringBuffer();
        long hours = ms / (1000 * 60 * 60);
        long remainder = ms % (1000 * 60 * 60);
        int minutes = (int) (remainder / (1000 * 60));
        int seconds = (int) (remainder % (1000 * 60) / 1000);

        return buf
                .append(String.format("%02d", minutes)).append(":")
                .append(String.format("%02d", seconds)).toString();
    }

    /**
     * Shows RatingFeedbackDialog under the tag "rating", passing the model as "FEEDBACK_MODEL"
     * only when it is non-null and always passing "source".
     */
    public static void showRatingFeedback(@NonNull FragmentManager manager, InAppModel inAppModel, String source) {
        Fragment feedbackFragment = new RatingFeedbackDialog();
        Bundle bundle = new Bundle();
        if (inAppModel != null) {
            bundle.putSerializable("FEEDBACK_MODEL", inAppModel);
        }
        bundle.putString("source", source);
        feedbackFragment.setArguments(bundle);
        // Adds the dialog only if no "rating" fragment exists, or the existing one fails the isAdded()
        // check. This keeps two dialogs from stacking.
        Fragment prevFrag = manager.findFragmentByTag("rating");
        if (prevFrag == null || !prevFrag.isAdded()) {
            FragmentTransaction tx = manager.beginTransaction();
            tx.add(feedbackFragment, "rating");
            tx.commit();
        }
    }


    /**
     * Returns an ACTION_VIEW intent for the URL, or an empty Intent with no action or data if
     * parsing throws, for example on a null string, so callers must handle that empty result.
     */
    public static Intent parseViewIntent(String url) {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (Exception e) {
            intent = new Intent();
        }
        return intent;

    }

    /**
     * Unlike showRatingFeedback, this adds the dialog under "rating" without looking for an
     * existing fragment, and sets "SHOW_WELCOME_SCREEN" from isOnBoarding.
     */
    public static void showRatingWelcome(@NonNull FragmentManager manager, boolean isOnBoarding, BaseModel baseModel, String source) {
        Fragment feedbackFragment = new RatingFeedbackDialog();
        Bundle bundle = new Bundle();
        if (baseModel != null) {
            bundle.putSerializable("WELCOME_SCREEN", baseModel);
        }
        bundle.putBoolean("SHOW_WELCOME_SCREEN", isOnBoarding);
        bundle.putString("source", source);
        feedbackFragment.setArguments(bundle);
        FragmentTransaction tx = manager.beginTransaction();
        tx.add(feedbackFragment, "rating");
        tx.commit();
    }

    /**
     * Reads the stored PIN; hasLockPin treats null and "" both as no PIN.
     */
    public static String getLockPin() {
        return ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.LOCK_PIN);
    }

    public static void saveLockPin(String lockPin) {
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.LOCK_PIN, lockPin);
    }

    /**
     * Logs the follow click on every call, then targets the installed app through its own URI
     * scheme pinned to its package, or falls back to a plain web URL in the browser.
     */
    public static Intent getFacebookPageIntent(PackageManager pm) {
        ChatApplication.logEventName("FACEBOOK_FOLLOW_CLICKED");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (isPackageInstalled("com.facebook.katana", pm)) {
            intent.setData(Uri.parse("fb://page/" + "123456789012345"));
            intent.setPackage("com.facebook.katana");
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example-page-123456789012345"));
        }
        return intent;
    }

    /**
     * Same pattern as getFacebookPageIntent, but it opens a group rather than a page and logs the
     * same event name.
     */
    public static Intent getFacebookGroupIntent(PackageManager pm) {
        ChatApplication.logEventName("FACEBOOK_FOLLOW_CLICKED");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (isPackageInstalled("com.facebook.katana", pm)) {
            intent.setData(Uri.parse("fb://group/" + "987654321098765"));
            intent.setPackage("com.facebook.katana");
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/groups/example.group"));
        }
        return intent;
    }

    /**
     * An installed package yields true and NameNotFoundException yields false; any other exception
     * from the PackageManager propagates to the caller.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager pm) {
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Both branches use the same https URL; the only difference is that setPackage pins the intent
     * to the app when it is installed, so the app rather than a browser handles it.
     */
    public static Intent getInstagramIntent(PackageManager pm, String INSTAGRAM_USERNAME) {
        ChatApplication.logEventName("INSTAGRAM_FOLLOW_CLICKED");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (isPackageInstalled("com.instagram.android", pm)) {
            intent.setData(Uri.parse("https://instagram.com/_u/" + INSTAGRAM_USERNAME));
            intent.setPackage("com.instagram.android");
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/" + INSTAGRAM_USERNAME));
        }
        return intent;

    }


    /**
     * Same scheme as getInstagramIntent: one URL, pinned to the app package only when that app is
     * installed.
     */
    public static Intent getYoutubeIntent(PackageManager pm) {
        ChatApplication.logEventName("YOUTUBE_FOLLOW_CLICKED");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (isPackageInstalled("com.google.android.youtube", pm)) {
            intent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
            intent.setPackage("com.google.android.youtube");
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
        }
        return intent;

    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to email apps; the subject and body fall
     * back to "Anonymous" when no user name is stored.
     */
    public static void sendFeedbackEmail(Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "support@service.example", null));
        String name = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.USER_NAME);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + (name != null ? name : "Anonymous"));
        // The support_text format receives, in order, the fixed value 828, the SDK level, the
        // manufacturer and model, the name and the app name, so the placeholders in that string
        // must match this order; Locale.ENGLISH keeps the digits ASCII.
        emailIntent.putExtra(Intent.EXTRA_TEXT, String.format(Locale.ENGLISH, context.getString(R.string.support_text), 828, Build.VERSION.SDK_INT,
                Build.MANUFACTURER + " " + Build.MODEL, (name == null ? "Anonymous" : name), context.getString(R.string.app_name)));
        context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * Detects the app by calling getPackageInfo directly; any exception, not only
     * NameNotFoundException, selects the web profile URL, and only the app branch adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static Intent getTwitterIntent(PackageManager pm, String name) {
        ChatApplication.logEventName("TWITTER_FOLLOW_CLICKED");
        Intent intent;
        try {
            pm.getPackageInfo("com.twitter.android", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + name));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + name));
        }
        return intent;

    }

    /**
     * Shows CoachPacksDialog under the tag "long_term_plans", passing the channel, the selected
     * plan, the pack list and the purchase variant through its arguments.
     */
    public static void showCoachPacks(@NonNull FragmentManager manager, ArrayList<BootCampModel.CoachPack> coachPacks, PlanDetailsModel trial, String channel, String purchaseOptionsVariant) {
        CoachPacksDialog dialog = new CoachPacksDialog();
        FragmentTransaction ts = manager.beginTransaction();
        Bundle args = new Bundle();
        args.putString("channel", channel);
        args.putSerializable("SELECTED_PLAN", trial);
        args.putSerializable("COACH_PACKS", coachPacks);
        args.putSerializable("purchase_options_variant", purchaseOptionsVariant);
        dialog.setArguments(args);
        dialog.show(ts, "long_term_plans");
    }

    /**
     * Copies only String, Double, Integer and Float values; the numeric types are all stored as
     * int, so 3.7 becomes 3, and null values or other types such as Long or Boolean are dropped
     * without notice.
     */
    public static Bundle mapToBundle(Map<String, Object> attrs) throws Exception {
        Bundle bnd = new Bundle();

        for (Map.Entry<String, Object> kv : attrs.entrySet()) {
            if (kv.getValue() instanceof String)
                bnd.putString(kv.getKey(), (String) kv.getValue());
            else if (kv.getValue() instanceof Double)
                bnd.putInt(kv.getKey(), ((Double) kv.getValue()).intValue());
            else if (kv.getValue() instanceof Integer)
                bnd.putInt(kv.getKey(), (Integer) kv.getValue());
            else if (kv.getValue() instanceof Float)
                bnd.putInt(kv.getKey(), ((Float) kv.getValue()).intValue());
        }
        return bnd;
    }


    /**
     * API 21 and up use FullScreenImage, while older devices use FullScreenCompat; both use the
     * tag "showImage" and pass true as the last flag.
     */
    public static void showImageFullScreen(@NonNull FragmentManager manager, String url, String title, String src) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FullScreenImage.newImageInstance(url, title, src, true).showFragment(manager.beginTransaction(), "showImage");
        } else {
            FullScreenCompat.newImageInstance(url, title, src, true).showAndGetId(manager.beginTransaction(), "showImage");
        }
    }


    /**
     * Shorthand for showWebView with a null title.
     */
    public static void showWebPage(String url, @NonNull FragmentManager manager, boolean backPressEnabled) {

        showWebView(url, manager, null, backPressEnabled);
    }

    /**
     * Picks the dialog class by API level as showImageFullScreen does; note that the compat branch
     * reuses the tag "showImage" rather than "webView".
     */
    public static void showWebView(String url, @NonNull FragmentManager manager, String title, boolean backPressEnabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FullScreenImage.newLinkInstance(url, title, backPressEnabled).showFragment(manager.beginTransaction(), "webView");
        } else {
            FullScreenCompat.newWebInstance(url, title, backPressEnabled).showAndGetId(manager.beginTransaction(), "showImage");
        }
    }

    /**
     * On API 21 and up the snackbar stays until it is dismissed or its action is tapped, and a tap
     * calls callback with true; older devices get a toast, and the callback is never invoked.
     */
    public static void showRetrySnackbar(Context context, String msg, View parentLayout, ValueCallback<Boolean> callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Snackbar snackbar = Snackbar
                    .make(parentLayout, msg, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.retry, view -> callback.onValue(true));
            // Changing action button text color
            snackbar.setActionTextColor(context.getResources().getColor(R.color.colorPrimary));
            snackbar.show();
        } else {
            // Pre-Lollipop fallback
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Passes every argument into ScienceBehind.newInstance and shows it under the tag
     * "ScienceBehind".
     */
    public static void showScienceBehind(@NonNull FragmentManager manager, String title, String desc, String toolId, int progress,
                                         boolean isBootCamp, boolean isTools, PlansModel.Requirement requirement, String source) {
        ScienceBehind.newInstance(title, desc, toolId, progress, isBootCamp, isTools, requirement, source).showFragment(manager.beginTransaction(), "ScienceBehind");
    }

    /**
     * The dialog gets an empty argument bundle and is shown under "updateApplication".
     */
    public static void showUpdateDialog(@NonNull FragmentManager manager) {
        UpdateApplicationDialog dialog = new UpdateApplicationDialog();
        FragmentTransaction tx = manager.beginTransaction();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        dialog.showInTransaction(tx, "updateApplication");
    }

    /**
     * The caller supplies the transaction and so owns it; the popup is shown under the tag
     * "FragmentTAG".
     */
    public static void showPurchasePopup(FragmentTransaction transaction) {
        PurchasePopup dialog = PurchasePopup.newInstance();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        dialog.showWithTransaction(transaction, "FragmentTAG");
    }


    /**
     * Parses the HTML in legacy mode and replaces each URLSpan with a ClickableSpan over the same
     * range and flags, so a tap passes the link's URL to callback instead of opening it.
     */
    public static void setLinkifiedText(TextView tv, String s, final ValueCallback<String> callback) {
        CharSequence sequence = HtmlCompat.fromHtml(s, HtmlCompat.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        // With no links the callback fires at once with "action", before the text is even set;
        // callers receive this as a signal rather than a tap.
        if (urls.length == 0)
            callback.onValue("action");
        for (URLSpan span : urls) {
            int start = strBuilder.getSpanStart(span);
            int end = strBuilder.getSpanEnd(span);
            int flags = strBuilder.getSpanFlags(span);
            ClickableSpan clickableSpan = new ClickableSpan() {
                public void onClick(View view) {
                    String link = span.getURL();
                    callback.onValue(link);
                }
            };
            // The new span is set from the start, end and flags read off the old span before that
            // span is removed, so the range survives the swap.
            strBuilder.setSpan(clickableSpan, start, end, flags);
            strBuilder.removeSpan(span);
        }
        tv.setText(strBuilder);
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /*
     * Refreshes the FCM token if it was last updated more than 12 hours ago.
     * */
    public static void refreshFcmToken() {
        long l1 = ContentPreference.getInstance().getLong(ContentPreference.PreferenceKey.FCM_UPDATED_TIME);
        // 43200000 ms is 12 × 60 × 60 × 1000; if less time has passed, no token request is made at
        // all.
        if (System.currentTimeMillis() - l1 > 43200000L) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                                if (task.isSuccessful() && task.getResult() != null) {
                                    FcmTokenUpdater.updatePushToken(task.getResult());
                                } else {
                                    // On failure the error is reported and the previously stored
                                    // token is sent again, so the server still receives an update.
                                    FcmTokenUpdater.reportFcmUpdateFailure("Firebase fetch token failed ");
                                    FcmTokenUpdater.updatePushToken(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.FIRE_BASE__TOKEN));
                                }
                            }
                    );
        }
    }

    // Tint image view with color resource
    public static void tintImage(Context context, ImageView imageview, int color) {
        // color is a color resource id resolved through ContextCompat, not an ARGB value.
        imageview.setColorFilter(ContextCompat.getColor(context, color));
    }


    @SuppressWarnings("ConstantConditions")
    public static boolean matchesRegex(String regex, String dataString) {
        // Empty or null input returns false before any compiling; Pattern.matches needs the whole
        // string to match, so "a+" against "baa" is false, and a bad pattern throws
        // PatternSyntaxException.
        if (TextUtils.isEmpty(regex) || TextUtils.isEmpty(dataString)) return false;
        return Pattern.matches(regex, dataString);
    }


    /**
     * Clears the http cache.
     */
    public static void clearHttpCache(Context context) {
        // Builds an OkHttp Cache over the "botCache" folder only so that delete can remove its
        // files; the 10 MiB size is needed solely to construct the object.
        try {
            int DISK_CACHE_SIZE = 10 * 1024 * 1024;
            File cacheDir = new File(context.getCacheDir(), "botCache");
            Cache cache = new Cache(cacheDir, DISK_CACHE_SIZE);
            cache.delete();
            cache.flush();
        } catch (IOException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }


    /*
      Truncates text to at most 100 characters
     */
    public static String truncateText(String text) {
        // Null or empty input yields "", and longer text keeps its first 100 chars, so 150 chars
        // become 100.
        if (text != null && !TextUtils.isEmpty(text))
            return text.length() > 100 ? text.substring(0, 100) : text;
        return "";
    }

    /**
     * applyDimension multiplies by the display density and the cast truncates, so at density 2.75,
     * 10 dp gives 27.5 and then 27.
     */
    public static int dipToPx(final float dpValue, Context context) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics()
        );
    }

    /**
     * Same conversion as dipToPx but keeps the fraction, so 10 dp at density 2.75 stays 27.5.
     */
    public static float dipToPxFloat(Context ctx, float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics()
        );
    }

    /**
     * Rounds half up instead of truncating: 10 dp × 2.75 + 0.5 is 28.0, so 28, where dipToPx gives
     * 27.
     */
    public static int dipToPxRounded(float dp, Context ctx) {
        float density = ctx.getResources().getDisplayMetrics().density;
        return ((int) (dp * density + 0.5f));
    }

    /**
     * Always animates alpha from 0 to 1 whatever the view's current alpha, and leaves visibility
     * unchanged.
     */
    public static void fadeIn(View v, int time) {
        ObjectAnimator anim1;
        anim1 = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
        anim1.setDuration(time);
        anim1.start();
    }

    /**
     * Wraps the value's string form in a FilenameUrl and loads it with the centerCrop options and
     * no listener; a null value throws here, outside loadGlideImage's try.
     */
    public static <T> void loadSecureImage(ImageView iv, T value, boolean rounded) {
        loadGlideImage(iv, new FilenameUrl(value.toString()), rounded, null);
    }

    /**
     * A null ImageView returns at once; any exception raised while building the request is logged,
     * not thrown. The rounded flag picks centerCrop plus the completion listener, while the other
     * path uses centerInside with no listener.
     */
    public static <T> void loadGlideImage(ImageView iv, T value, boolean rounded, ImageLoadListener listener) {
        try {
            if (iv == null) return;
            RequestManager req = Glide.with(iv.getContext());
            if (rounded) {
                if (value.toString().contains(".gif")) {
                    req.asGif();
                }
                RequestBuilder<Drawable> builder = req.load(value);
                builder.transition(DrawableTransitionOptions.withCrossFade());
                // DiskCacheStrategy.RESOURCE caches the decoded and transformed image, and
                // IMMEDIATE priority puts this request ahead of others in Glide's queue.
                builder = builder.apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).priority(Priority.IMMEDIATE)
                        .skipMemoryCache(false));
                // Returning false from both callbacks lets Glide go on to set the drawable, or the
                // error, on the ImageView as usual.
                builder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onComplete();
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                });
                builder.into(iv);
            } else {
                if (value.toString().contains(".gif")) {
                    req.asGif();
                }
                RequestBuilder<Drawable> builder = req.load(value);
                builder.transition(DrawableTransitionOptions.withCrossFade());
                // dontTransform clears transformations from the options, which centerInside then
                // sets again; the image keeps its aspect ratio within the view's bounds.
                builder = builder.apply(new RequestOptions().dontTransform()
                        .centerInside()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .priority(Priority.IMMEDIATE)
                        .skipMemoryCache(false));
                builder.into(iv);
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }


    public static String getHostFromUrl(String url) {
        try {
            URL aURL = new URL(url);
            return aURL.getHost();
        } catch (MalformedURLException e) {
            Logger.log("EXCEPTION", e.getMessage());
            return null;
        }
    }


    /**
     * Plays the animation library's FadeInDown effect for the given milliseconds, with a
     * decelerate interpolator so the motion slows toward the end.
     */
    public static void fadeInDown(View v, int time) {
        YoYo.with(Techniques.FadeInDown)
                .duration(time)
                .interpolate(new DecelerateInterpolator())
                .playOn(v);
    }


    /**
     * Mirrors fadeIn: alpha goes from 1 to 0, and the view stays visible and takes touches
     * afterwards.
     */
    public static void fadeOut(View v, int time) {
        ObjectAnimator anim1;
        anim1 = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
        anim1.setDuration(time);
        anim1.start();
    }

    /**
     * Analytics bundle with the keys "API" and "STATUS"; buildApiMessageBundle adds "MESSAGE" on
     * top of it.
     */
    public static Bundle buildApiStatusBundle(String API, int STATUS) {
        Bundle bnd = new Bundle();
        bnd.putString("API", API);
        bnd.putInt("STATUS", STATUS);
        return bnd;
    }

    public static Bundle buildApiMessageBundle(String API, int STATUS, String message) {
        Bundle bnd = AppUtils.buildApiStatusBundle(API, STATUS);
        bnd.putString("MESSAGE", message);
        return bnd;
    }

    /**
     * Same settings as fadeInDown but uses the FadeOutUp effect.
     */
    public static void fadeOutUp(View v, int time) {
        YoYo.with(Techniques.FadeOutUp)
                .duration(time)
                .interpolate(new DecelerateInterpolator())
                .playOn(v);
    }


    /**
     * Maps slideOffset into the range, for example start 0.2, stop 0.8, offset 0.5 gives 0.3 / 0.6
     * = 0.5.
     */
    public static float normalizeFraction(float slideOffset, float slideRangeStart, float slideRangStop) {
        float fraction = (slideOffset - slideRangeStart) / (slideRangStop - slideRangeStart); // 0 -> 1.0
        // Results above slideRangStop are set to slideRangStop and results at or below 0 become 0;
        // with offset 0.1 in the example the fraction is negative, so 0. Equal start and stop
        // divide by zero.
        return fraction > slideRangStop ? slideRangStop : fraction <= 0 ? 0 : fraction;
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline, so 12 at 480 dpi gives 12 × 3 = 36.
     */
    public static float scaleByDensity(final float defSize, Context context) {
        return defSize * (context.getResources().getDisplayMetrics().densityDpi / 160.0f);
    }

    /**
     * Returns the stored override only when isAlternateBotHostEnabled is true, otherwise the fixed
     * default host.
     */
    public static String getBotHost() {
        if (isAlternateBotHostEnabled()) {
            return ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.ALTERNATE_BOT_HOST);
        } else {
            return "https://bot.service.example";
        }
    }

    /**
     * Both conditions are needed: a QA build and a stored ALTERNATE_BOT_HOST key; release builds
     * ignore any stored value.
     */
    public static boolean isAlternateBotHostEnabled() {
        return ChatApplication.isQaBuild() && ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.ALTERNATE_BOT_HOST);
    }

    /**
     * url is expected to be a path that is appended to the base for the keys "bot", "api" and
     * "coach"; an empty or unknown host returns the path unchanged.
     */
    public static String buildUrl(String host, String url) {
        // The round trip through Uri.Builder re-serialises the path before it is joined to a base.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        url = builder.build().toString();
        if (!TextUtils.isEmpty(host)) {
            switch (host) {
                case "bot":
                    return getBotHost().concat(url);
                case "api":
                    return "https://api.service.example" + url;
                case "coach":
                    return "https://coach.service.example" + url;
            }
        }
        return url;
    }


    /**
     * Same host mapping as buildUrl, plus a dark_mode query parameter taken from the default night
     * mode.
     */
    public static String buildThemedUrl(String host, String url) {
        boolean darkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // appendQueryParameter keeps any existing query, so "/page?a=1" becomes
        // "/page?a=1&dark_mode=false" when night mode is not MODE_NIGHT_YES.
        builder.appendQueryParameter("dark_mode", String.valueOf(darkMode));
        url = builder.build().toString();
        if (!TextUtils.isEmpty(host)) {
            switch (host) {
                case "bot":
                    return getBotHost().concat(url);
                case "api":
                    return "https://api.service.example" + url;
                case "coach":
                    return "https://coach.service.example" + url;
            }
        }
        return url;
    }

    /**
     * A null bundle logs nothing; otherwise "channel" is copied when present and one click event
     * is logged.
     */
    public static void trackNotificationClick(Bundle bundle) {
        if (bundle == null) return;
        Bundle paramsList = new Bundle();
        if (bundle.containsKey("channel")) {
            paramsList.putString("channel", bundle.getString("channel"));
        }
        // A "source" of "local", in any letter case, picks LOCAL_NOTIFICATION_CLICKED; any other
        // or missing source logs NOTIFICATION_CLICKED.
        if (bundle.containsKey("source") && bundle.getString("source").equalsIgnoreCase("local")) {
            ChatApplication.logEventDataOrDelay(new EventHelper.EventData("LOCAL_NOTIFICATION_CLICKED", paramsList), true);
        } else {
            ChatApplication.logEventDataOrDelay(new EventHelper.EventData("NOTIFICATION_CLICKED", paramsList), true);
        }
    }

    /**
     * String values pass through ViewUtils.toHttps before loading and other types load as they
     * are; isCircular becomes loadGlideImage's rounded flag.
     */
    public static <T> void loadImageAuto(ImageView iv, T value, boolean isCircular) {
        if (value instanceof String) {
            loadGlideImage(iv, ViewUtils.toHttps((String) value), isCircular, null);
        } else {
            loadGlideImage(iv, value, isCircular, null);
        }
    }

    /**
     * True only for a stored PIN that is non-null and non-empty; the preference is read twice.
     */
    public static Boolean hasLockPin() {
        if (getLockPin() != null) {
            return !getLockPin().equals("");
        } else {
            return false;
        }
    }

    /**
     * Parses the link as an intent URI and starts it only if an activity resolves; a parse failure
     * or a start failure is logged and swallowed.
     */
    public static void openDeepLink(Context context, String deepLink) {
        try {
            Intent intent = Intent.parseUri(deepLink, Intent.URI_INTENT_SCHEME);
            if (intent != null) {
                // Clearing the component and the selector means the parsed URI cannot name an
                // explicit target class; only the action, data and categories decide what
                // resolves.
                intent.setComponent(null);
                intent.setSelector(null);
                // Strips the URI-permission grant flags so that the started activity is not handed
                // read, write, persistable or prefix access to URIs through this intent.
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                // Links in the app's own link domain or scheme are pinned to this package, so they
                // resolve only inside the app.
                if (deepLink.contains("links.service.example") || deepLink.contains("exampleapp://")) {
                    intent.setPackage(context.getPackageName());
                }
                // resolveActivity is checked first, so a link with no handler does nothing instead
                // of throwing ActivityNotFoundException.
                if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Parses the JSON response into a map, stores the raw "$deeplink_path" and the values pulled
     * from it, and returns the "code" value, or null when no code or no path exists.
     */
    public static String handleDeepLinkAttribution(String response) {
        if (response != null) {
            Map<String, Object> attributes = new Gson().fromJson(response, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            if (attributes != null && attributes.containsKey("$deeplink_path") && attributes.get("$deeplink_path") != null) {
                String deepLinkPath = attributes.get("$deeplink_path").toString();
                // The whole path string is saved before parsing, so REFERRER_QUERY keeps it even
                // when no parameter is found.
                ConfigPreferences.getInstance().putString(ConfigPreferences.PreferenceKey.REFERRER_QUERY, deepLinkPath);
                String referrerCode = null;
                // Splitting on "&" yields fragments such as "x?referrer=abc" and "channel=fb";
                // findQueryParam then reads "abc" for "referrer".
                String[] array = deepLinkPath.split("&");
                String referrer = findQueryParam("referrer", array);
                // Each parameter missing from the path falls back to a top-level key of the same
                // name in the response, which is cast to String.
                if (TextUtils.isEmpty(referrer) && attributes.containsKey("referrer")) {
                    referrer = (String) attributes.get("referrer");
                }
                String deepLinkChannel = findQueryParam("channel", array);
                if (TextUtils.isEmpty(deepLinkChannel) && attributes.containsKey("channel")) {
                    deepLinkChannel = (String) attributes.get("channel");
                }
                String code = findQueryParam("code", array);
                if (TextUtils.isEmpty(code) && attributes.containsKey("code")) {
                    code = (String) attributes.get("code");
                }
                String sid = findQueryParam("sid", array);
                if (TextUtils.isEmpty(sid) && attributes.containsKey("sid")) {
                    sid = (String) attributes.get("sid");
                }
                if (!TextUtils.isEmpty(referrer)) {
                    ConfigPreferences.getInstance().putString(ConfigPreferences.PreferenceKey.REFERRER, referrer);
                }
                if (!TextUtils.isEmpty(deepLinkChannel)) {
                    ConfigPreferences.getInstance().putString(ConfigPreferences.PreferenceKey.CHANNEL, deepLinkChannel);
                }
                if (!TextUtils.isEmpty(sid)) {
                    ConfigPreferences.getInstance().putString(ConfigPreferences.PreferenceKey.SID, sid);
                }
                // A found code is stored and returned; without one the attribution is marked as
                // submitted and null is returned.
                if (!TextUtils.isEmpty(code)) {
                    ConfigPreferences.getInstance().putString(ConfigPreferences.PreferenceKey.REFERRER_CODE, code);
                    referrerCode = code;
                } else {
                    ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SUBMITTED_ATTRIBUTION, true);
                }
                return referrerCode;
            }
        }
        return null;
    }

    /**
     * Returns the text after the first "=" in the first fragment that contains the name anywhere,
     * for example "code" in "code=a=b" gives "a"; no match or no "=" gives "".
     */
    private static String findQueryParam(String param, String[] array) {
        for (String s : array) {
            if (s.contains(param)) {
                String[] parts = s.split("=");
                return parts.length > 1 ? parts[1] : "";
            }
        }
        return "";
    }

    /**
     * Empty or null input returns the literal string "null".
     */
    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "null";
        }
        if (url != null) {
            String fileName = URLUtil.guessFileName(url, null, null);
            // Strips the last extension when the first dot is past index 0, so "track.mp3" gives
            // "track" and "a.b.mp3" gives "a.b"; a name starting with a dot comes back whole.
            return fileName.indexOf(".") > 0 ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
        }
        return "null";
    }

}
