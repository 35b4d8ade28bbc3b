/*
 * Shows a plan item with three boxes, one per detail, each pulsing at its own pace over its own
 * icon. Tapping a box opens WysaChatActivity with that detail as "cardItem" and the first detail's
 * gradient colours as "window_background", after clearing ChatFragment.sessionStarted. When the
 * chat returns under request code 1231 with a "result" bundle whose tab_index is not -1, the same
 * intent is passed back as this screen's result and it closes. The item must have at least three
 * details, and without the "ITEM" extra the activity finishes.
 */
package bot.touchkin.ui.shield;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;

import bot.touchkin.model.PlansModel;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.ViewUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.databinding2.ShareDialogBinding;

import java.util.ArrayList;
import java.util.List;

import sleep.app.relax.calm.R;

public class ActivityThoughtBox extends AppCompatActivity {
    ShareDialogBinding binding;
    List<String> gradientColors = new ArrayList<>();
    private PlansModel.Item item;

    public void finishActivity(View view) {
        // Goes through onBackPressed rather than finish, so the usual back handling applies.
        onBackPressed();
    }

    public void reframeOnClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardItem", item.getDetails().get(0));
        // Every box sends detail 0's gradient as the background, so all three chats share one
        // colour scheme; box one sends detail 0 as its card.
        bundle.putStringArrayList("window_background", new ArrayList<>(item.getDetails().get(0).getBackground().getGradient().getColors()));
        Intent intent = new Intent(this, WysaChatActivity.class);
        intent.putExtras(bundle);
        // The static flag is cleared before each launch, so every box starts the chat with
        // sessionStarted false.
        ChatFragment.sessionStarted = false;
        startActivityForResult(intent, 1231);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void goWorriesOnClick(View view) {
        Bundle bundle = new Bundle();
        // Same launch as reframeOnClick, differing only in the card: detail 1 here, detail 2 in
        // solveOnClick.
        bundle.putSerializable("cardItem", item.getDetails().get(1));
        bundle.putStringArrayList("window_background", new ArrayList<>(item.getDetails().get(0).getBackground().getGradient().getColors()));
        Intent intent = new Intent(this, WysaChatActivity.class);
        intent.putExtras(bundle);
        ChatFragment.sessionStarted = false;
        startActivityForResult(intent, 1231);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void solveOnClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardItem", item.getDetails().get(2));
        bundle.putStringArrayList("window_background", new ArrayList<>(item.getDetails().get(0).getBackground().getGradient().getColors()));
        Intent intent = new Intent(this, WysaChatActivity.class);
        intent.putExtras(bundle);
        ChatFragment.sessionStarted = false;
        startActivityForResult(intent, 1231);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1231) {
            if (data != null && data.getExtras() != null && data.getExtras().containsKey("result")) {
                // A tab_index of -1 keeps this screen open; any other value, e.g. 2, is forwarded
                // with RESULT_OK and this activity finishes.
                if (data.getExtras().getBundle("result").getInt("tab_index") != -1) {
                    setResult(RESULT_OK, data);
                    finish();
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables vector drawables from resources in compat views across the app, before the
        // layout and icons below are loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("ITEM")) {
            item = (PlansModel.Item) bundle.getSerializable("ITEM");
            // Read outside any try, so the item needs detail 0 with a gradient; the status bar
            // uses its first colour.
            gradientColors = item.getDetails().get(0).getBackground().getGradient().getColors();
            try {
                getWindow().setBackgroundDrawable(ViewUtils.createGradientBackground(item.getDetails().get(0).getBackground().getGradient().getColors()));
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor(gradientColors.get(0)));
            }
            binding = DataBindingUtil.setContentView(this, R.layout.activity_thought_box);
            ViewUtils.tintViewTree(binding.shareButton, Color.WHITE);
            // With no subtitle the description fills the subtitle view; with a subtitle the view
            // is hidden and the subtitle text itself is not shown.
            if (TextUtils.isEmpty(item.getSubtitle())) {
                binding.subtitle.setText(item.getDescription());
            } else {
                binding.subtitle.setVisibility(View.GONE);
            }
            // An empty title leaves the layout's default text.
            if (!TextUtils.isEmpty(item.getTitle())) {
                binding.title.setText(item.getTitle());
            }
            binding.oneBox.setText(item.getDetails().get(0).getTitle());
            // The title doubles as the content description so screen readers announce each box.
            binding.oneBox.setContentDescription(item.getDetails().get(0).getTitle());
            binding.twoBox.setText(item.getDetails().get(1).getTitle());
            binding.twoBox.setContentDescription(item.getDetails().get(1).getTitle());
            binding.threeBox.setText(item.getDetails().get(2).getTitle());
            binding.threeBox.setContentDescription(item.getDetails().get(2).getTitle());
            // Pulse periods of 15, 20 and 18 seconds keep the three boxes from pulsing in step.
            YoYo.with(Techniques.Pulse).duration(15000).repeat(YoYo.INFINITE).playOn(binding.oneBox);
            YoYo.with(Techniques.Pulse).duration(20000).repeat(YoYo.INFINITE).playOn(binding.twoBox);
            YoYo.with(Techniques.Pulse).duration(18000).repeat(YoYo.INFINITE).playOn(binding.threeBox);
            // AppCompatResources loads the vector icons on older platform versions too.
            Drawable reframe = AppCompatResources.getDrawable(this, R.drawable.ic_reframe_thoughts);
            Drawable goWorry = AppCompatResources.getDrawable(this, R.drawable.ic_let_go_of_worries);
            Drawable solve = AppCompatResources.getDrawable(this, R.drawable.ic_solve_a_problem);
            binding.oneBox.setBackgroundDrawable(reframe);
            binding.twoBox.setBackgroundDrawable(goWorry);
            binding.threeBox.setBackgroundDrawable(solve);
        } else {
            finish();
        }

    }
}
