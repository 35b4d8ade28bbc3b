/*
 * Shows one shared journey entry full screen and logs when the user closes it. onCreate reads the
 * "data" extra, a BaseModel.ShareDataModel, and binds its date as the title and its text as the
 * subtitle. It also paints a top-left gradient taken from the day or night background, chosen by
 * the IS_DAY preference. finishActivity reads the same extras to log a close event and then goes
 * back.
 */
package bot.touchkin.ui.journey;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.BaseModel;
import bot.touchkin.utils.UiUtils;

import app.adapters.ViewUtils;

import app.databinding2.ChatEntryBinding;

import org.joda.time.Instant;
import org.joda.time.base.AbstractInstant;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import sleep.app.relax.calm.R;

public class FullscreenDetails extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Logs SESSION_SUMMARY_ITEM_CLOSED only when the intent has extras. SIZE is the trimmed text
     * length as a string, so text "  hello " gives "5", and it is left out when there is no data
     * model. INDEX carries the "currentCard" extra as it is, which may be null.
     */
    public void finishActivity(View view) {
        Bundle data = new Bundle();
        if (getIntent().getExtras() != null) {
            String currentCard = (String) this.getIntent().getExtras().get("currentCard");
            BaseModel.ShareDataModel shareDataModel = (BaseModel.ShareDataModel) getIntent().getExtras().get("data");
            if (shareDataModel != null)
                data.putString("SIZE", String.valueOf(shareDataModel.getText().trim().length()));
            data.putString("INDEX", currentCard);
            ChatApplication.logEventData(new EventHelper.EventData("SESSION_SUMMARY_ITEM_CLOSED", data));
        }

        onBackPressed();
    }


    ChatEntryBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Window features must be requested before any content is set, which is why this step
            // runs ahead of setContentView below.
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            window.setStatusBarColor(ContextCompat.getColor(this,
                    R.color.status_bar));
        }

        binding = (ChatEntryBinding) DataBindingUtil.setContentView(this, R.layout.activity_fullscreen_details);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("data")) {
                BaseModel.ShareDataModel shareDataModel = (BaseModel.ShareDataModel) bundle.get("data");
                if (shareDataModel != null) {
                    // The date string is parsed as an ISO-8601 instant and shown as a three-letter
                    // month, a two-digit day, a comma and a four-digit year. A string that
                    // Instant.parse rejects throws here and stops onCreate.
                    AbstractInstant instant = Instant.parse(shareDataModel.getDate());
                    DateTimeFormatter fmt = DateTimeFormat.forPattern("MMM dd, yyyy");
                    binding.setTitle(instant.toString(fmt));
                    binding.setSubtitle(shareDataModel.getText());

                    // Every getter in both chains must return non-null for the gradient to be
                    // applied.
                    if (ContentPreference.getInstance()
                            .getBoolean(ContentPreference.PreferenceKey.IS_DAY)) {
                        ViewUtils.setTopLeftGradient(binding.contentLayout,
                                shareDataModel.getShareModelBg().getBackgroundDay().getGradient()
                                        .getColors());
                    } else {
                        ViewUtils.setTopLeftGradient(binding.contentLayout,
                                shareDataModel.getShareModelBg().getBackgroundNight().getGradient()
                                        .getColors());
                    }
                }
            }
        }
        TextView[] textViews = {binding.subtitleView, binding.titleView};
        UiUtils.applyRobotoLightFonts(textViews);
    }
}
