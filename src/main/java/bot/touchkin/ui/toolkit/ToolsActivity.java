/*
 * Shows one tool pack. It reads the pack from the launching intent, fetches its tools over the
 * network, and then fills a collapsing header and a list of tool items. A tap on a list item
 * branches on the item's lock state and action. It leads to the premium screen or an unlock
 * dialog, an audio player, or a new chat session, and results from the premium screen reload the
 * pack. The toolPackModel, toolModel, action and selectedItem fields carry state between these
 * steps. A failed load shows an indefinite snackbar whose Retry repeats the plain load.
 */
package bot.touchkin.ui.toolkit;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import bot.touchkin.adapter.ToolListAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.ToolModel;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.media.ExoPlayer;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.NetworkUtils;
import bot.touchkin.viewmodel.ToolSearchVM;

import app.adapters.ViewUtils;
import app.databinding2.ToolHeaderBinding;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;

import androidx.core.util.Pair;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class ToolsActivity extends BillingBaseActivity {
  private ToolHeaderBinding binding;

  private Toolbar toolbar;
  private CollapsingToolbarLayout collapsingToolbar;
  /**
   * The pack passed in the intent. Every reload, retry and unlock reuses it, so it must be set
   * before loadTools runs from a dialog, snackbar or activity result.
   */
  private ToolPackModel.ToolPackBaseModel toolPackModel;
  /**
   * Replaced with the pack id on each load and sent as the GROUP parameter of the TL_CLICKED
   * event; "others" is used only until the first load.
   */
  private String toolGroup = "others";
  /**
   * Taken from the loaded pack's background 500 ms after the data arrives. While it is null, the
   * expanded status bar falls back to black.
   */
  private CardsItem.GradientColor gradientColor = null;
  private ToolSearchVM toolSearchVM;
  /**
   * The item handed to the premium screen or the audio player. When the premium screen returns
   * CONTINUE_TOOL, it is reused to start the chat.
   */
  PlansModel.Item selectedItem;
  private ToolModel toolModel;
  private Snackbar snackbar;
  /**
   * The loaded pack's action. The value "unlock_reward" (case-insensitive) makes locked taps and
   * the banner open the unlock dialog instead of the premium screen.
   */
  private String action;

  /**
   * Reports the first button's payload to the server as a started tool, and ignores both the
   * response and any failure. Only the first button is read, and nothing is sent when it is null.
   */
  private void markToolStarted(PlansModel.Item item) {
    if (item.getButtons().get(0) != null) {
      ApiClient.getInstance()
          .getBotService()
          .markToolStarted(item.getButtons().get(0).getPayload())
          .enqueue(
              new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {}

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {}
              });
    }
  }

  /**
   * Builds a fresh adapter over the loaded pack and routes each list event back into this
   * activity. It is called once per successful load, from the delayed block in showToolModel.
   */
  private void setupToolList(ToolModel toolItemList) {
    ToolListAdapter adapter =
        new ToolListAdapter(
            toolItemList,
            new ToolListAdapter.ToolActionListener() {
              @Override
              public void onItemPressed(PlansModel.Item item) {
                // Skipped until the ViewModel exists. It is created at the end of onCreate, while
                // the list is only built after the network response plus a 500 ms delay.
                if (toolSearchVM != null) {
                  toolSearchVM.selectToolItem(item);
                  new ToolDescriptionDialog("toolpackId", this).show(getSupportFragmentManager(), "tool_description");
                }
              }

              @Override
              public void onItemInfoClick(PlansModel.Item item) {
                // The fade overlay stays visible until the favourite observer registered in
                // showToolModel calls hideLoading.
                showLoading();
                // The observer is added in showToolModel right after this adapter is set, so a
                // favourite request is sent only when something will clear the overlay and update
                // the row.
                if (toolSearchVM.getMarkFavLiveData().hasObservers()) {
                  toolSearchVM.markFavorite(item);
                }
              }

              @Override
              public void onCardClick(CardsItem item) {}

              @Override
              public void onToolPackClick(
                  ToolPackModel.ToolPackBaseModel model,
                  Pair<View, String> imagePair,
                  Pair<View, String> titlePair,
                  String s,
                  int i) {}

              @Override
              public void onMoreClick() {}

              @Override
              public void onItemSelected(PlansModel.Item item, String source) {
                Bundle params = new Bundle();
                // Logged before branching, so every tap is counted whether or not the item is
                // locked.
                params.putString("HAS_ACCESS", item.isLocked() ? "false" : "true");
                params.putString("GROUP", toolGroup);
                params.putInt("LEVEL", item.getLevel());
                ChatApplication.logEventDataOrDelay(new EventHelper.EventData("TL_CLICKED", params), true);
                // Locked items go to startPremiumFlow. Unlocked items whose action is
                // "open_audio_screen" open the player, and all others start a chat directly with
                // trigger set to false.
                if (item.isLocked()) {
                  startPremiumFlow(toolItemList, item);
                } else {
                  if (!TextUtils.isEmpty(item.getAction())
                      && item.getAction().equals("open_audio_screen")) {
                    openAudio(item);
                  } else {
                    openToolItem(item, false, item.isAvailable());
                  }
                }
              }
            },
            "toolkit");
    binding.recyclerView.setAdapter(adapter);
  }

  // Fades the header views while the app bar collapses and switches the back icon and status bar.
  private void observeAppBarOffset(AppBarLayout appBar) {
    appBar.addOnOffsetChangedListener(
        (appBarLayout, verticalOffset) -> {
          if (verticalOffset != 0) {
            // verticalOffset runs from 0 down to -totalScrollRange, so the ratio runs from 0 to 1.
            // For example, an offset of -100 with a range of 400 gives a ratio of 0.25. That makes
            // frameParent 0.75, the tag and subtitle 0.25, and the CTA 0.15. The tag reaches 0.1
            // at a ratio of 0.4, which is an offset of -160.
            binding.frameParent.setAlpha(1.0f - Math.abs((float) verticalOffset / appBar.getTotalScrollRange()));
            binding.toolTag.setAlpha(0.5f - Math.abs((float) verticalOffset / appBar.getTotalScrollRange()));
            binding.toolsSubtitle.setAlpha(0.5f - Math.abs((float) verticalOffset / appBar.getTotalScrollRange()));
            binding.toolBannerCta.setAlpha(0.4f - Math.abs((float) verticalOffset / appBar.getTotalScrollRange()));

            // The tag's alpha is the switch point. At 0.1 or below, the header is treated as
            // collapsed and shows the collapsed back icon and the theme status bar colour.
            if (binding.toolTag.getAlpha() <= 0.1f) {
              binding.backButton.setBackground(
                  getResources().getDrawable(R.drawable.flexible_back_image));
              updateStatusBar(true);
            } else {
              binding.backButton.setBackground(
                  getResources().getDrawable(R.drawable.back_arrow_24dp));
              updateStatusBar(false);
            }
          } else {
            // At full expansion the alphas reset to fixed values; the tag returns to 0.8 rather
            // than the 0.5 the scrolling formula starts from.
            binding.backButton.setBackground(getResources().getDrawable(R.drawable.back_arrow_24dp));
            binding.frameParent.setAlpha(1.0f);
            binding.toolTag.setAlpha(0.8f);
            binding.toolsSubtitle.setAlpha(1.0f);
            binding.toolBannerCta.setAlpha(1.0f);
            updateStatusBar(false);
          }
          // Checked after both branches, so the fully collapsed position always ends with the
          // collapsed icon and the theme colour.
          if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
            binding.backButton.setBackground(getResources().getDrawable(R.drawable.flexible_back_image));
            updateStatusBar(true);
          }
        });
  }

  /**
   * Gives the status bar and the window background the theme colour. onCreate calls it before
   * super.onCreate and before the layout is set. The version check is needed because
   * setStatusBarColor exists only from Lollipop on.
   */
  private void applyWindowTheme() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      ToolsActivity.this.getWindow().setStatusBarColor(getResources().getColor(R.color.secondary_theme));
      this.getWindow().setBackgroundDrawableResource(R.color.secondary_theme);
    }
  }

  private void setupSharedElementTransition() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Eases the shared element enter transition in and out over 500 ms.
      this.getWindow().getSharedElementEnterTransition().setInterpolator(new AccelerateDecelerateInterpolator());
      this.getWindow().getSharedElementEnterTransition().setDuration(500);
    }
  }

  // Collapsed: theme colour; expanded: first colour of the pack gradient.
  private void updateStatusBar(boolean isCollapsed) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if (isCollapsed) {
        this.getWindow().setStatusBarColor(getResources().getColor(R.color.secondary_theme));
      } else {
        // Color.parseColor expects a string such as "#RRGGBB". The first stop of the pack gradient
        // is used, or black while no gradient has been loaded.
        this.getWindow()
            .setStatusBarColor(Color.parseColor(gradientColor != null ? gradientColor.getColors().get(0) : "#000000"));
      }
    }
  }

  /**
   * The loading state is the fade_layout overlay inside the bound root; hideLoading makes it
   * INVISIBLE again.
   */
  private void showLoading() {
    binding.getRoot().findViewById(R.id.fade_layout).setVisibility(View.VISIBLE);
  }

  /**
   * Builds a custom confirmation dialog from the pack's confirmationPopup. Popup texts replace the
   * layout's defaults only when they are non-empty, and an empty title hides the title view.
   * Without a confirmationPopup, no dialog is shown.
   */
  private void showUnlockDialog(ToolModel toolModel) {
    DisplayMetrics displaymetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    // Screen width in pixels, used later to make the dialog 100 px narrower than the display.
    int width = displaymetrics.widthPixels;
    AlertDialog.Builder alertDialogBuilder =
        new AlertDialog.Builder(ToolsActivity.this, R.style.AlertDialogTheme);
    View rootView = LayoutInflater.from(this).inflate(R.layout.unlock_tool, null);
    alertDialogBuilder.setCancelable(true);
    TextView unlock_tool = rootView.findViewById(R.id.unlock);
    TextView cancel = rootView.findViewById(R.id.cancel);
    TextView title = rootView.findViewById(R.id.title);
    TextView message = rootView.findViewById(R.id.message);
    alertDialogBuilder.setView(rootView);
    if (toolModel.getConfirmationPopup() != null) {
      if (toolModel.getConfirmationPopup().getConfirm() != null
          && !TextUtils.isEmpty(toolModel.getConfirmationPopup().getConfirm().getTitle())) {
        unlock_tool.setText(toolModel.getConfirmationPopup().getConfirm().getTitle());
      }
      if (toolModel.getConfirmationPopup().getDeny() != null
          && !TextUtils.isEmpty(toolModel.getConfirmationPopup().getDeny().getTitle())) {
        cancel.setText(toolModel.getConfirmationPopup().getDeny().getTitle());
      }
      if (!TextUtils.isEmpty(toolModel.getConfirmationPopup().getMessage())) {
        message.setText(toolModel.getConfirmationPopup().getMessage());
      }
      if (!TextUtils.isEmpty(toolModel.getConfirmationPopup().getTitle())) {
        title.setText(toolModel.getConfirmationPopup().getTitle());
      } else {
        title.setVisibility(View.GONE);
      }
      AlertDialog alertDialog = alertDialogBuilder.create();
      unlock_tool.setOnClickListener(
          v -> {
            alertDialog.dismiss();
            // Confirming reloads the same pack through getUpdatedToolsInfo instead of
            // getToolsInfo.
            loadTools(toolPackModel, true);
          });
      cancel.setOnClickListener(v -> alertDialog.dismiss());
      alertDialog.show();
      // The rounded background and the width are applied to the dialog's window after show(). The
      // stroke uses the same colour as the fill.
      if (alertDialog.getWindow() != null) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(40);
        gradientDrawable.setColor(ContextCompat.getColor(this, R.color.secondary_theme));
        gradientDrawable.setStroke(3, ContextCompat.getColor(this, R.color.secondary_theme));
        alertDialog.getWindow().setBackgroundDrawable(gradientDrawable);
        alertDialog.getWindow().setLayout(width - 100, LayoutParams.WRAP_CONTENT);
      }
    }
  }

  /**
   * The snackbar is indefinite, so it stays until Retry is pressed. Retry repeats the normal load,
   * not the unlocked one.
   */
  private void showRetrySnackbar(String message) {
    Snackbar snackbar = Snackbar.make(binding.recyclerView, message, Snackbar.LENGTH_INDEFINITE);
    snackbar.setAction("Retry", view -> loadTools(toolPackModel, false));
    this.snackbar = snackbar;
    // Adds 100 px of bottom padding to the snackbar view.
    this.snackbar.getView().setPadding(0, 0, 0, 100);
    snackbar.show();
  }

  /**
   * Does nothing when the device is offline. It reads questionId and taskId from the first
   * button's payload, and the tag falls back to "Unknown" when the item has no pack id.
   */
  private void openToolItem(PlansModel.Item actionButtons, boolean trigger,boolean isAvailable) {
    if (NetworkUtils.isOnline(this)) {
      String toolId;

      toolId = (String) actionButtons.getButtons().get(0).getPayload().get("questionId");

      final String taskId = (String) actionButtons.getButtons().get(0).getPayload().get("taskId");
      String tag =
          !TextUtils.isEmpty(actionButtons.getToolPackId()) ? actionButtons.getToolPackId() : "Unknown";
      int level = actionButtons.getLevel();
      // When trigger is true, it opens the science-behind sheet. selectedItem[0] there is true
      // only if the item is both available and unlocked, while the isAvailable argument is passed
      // through separately. When trigger is false, it starts a new chat.
      if (trigger) {
        final boolean[] selectedItem = new boolean[1];
        selectedItem[0] =
            actionButtons.isAvailable()
                && !actionButtons.isLocked();
        AppUtils.showScienceBehind(
            this.getSupportFragmentManager(),
            toolId,
            taskId,
            tag,
            level,
            isAvailable,
            selectedItem[0],
                actionButtons.getRequirement(),actionButtons.getSource());
      } else {
        // Reset before launching the chat, as is also done on the CONTINUE_TOOL path in
        // onActivityResult.
        ChatFragment.sessionStarted = false;
        Intent intent = new Intent(ToolsActivity.this, WysaChatActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("trigger_tools", actionButtons);
        b.putBoolean("start-new-chat", true);
        intent.putExtras(b);
        // Request code 432. An OK result for it reaches the last branch of onActivityResult, which
        // forwards the result and closes this screen.
        startActivityForResult(intent, 432);
        overridePendingTransition(R.anim.slide_up_dialog, R.anim.stays);
      }
    }
  }

  /**
   * Fills the header text and tag immediately, and stores the pack and its action for later taps.
   * The gradient, header image, list and favourite observer are deferred by 500 ms on the main
   * looper, in that order.
   */
  private void showToolModel(final ToolModel toolItemList) {
    this.toolModel = toolItemList;
    if (!TextUtils.isEmpty(toolItemList.getCtaTitle())) {
      binding.toolBannerCta.setText(toolItemList.getCtaTitle());
    }
    action = toolItemList.getAction();
    // Once the pack is unlocked, the banner becomes INVISIBLE, so it keeps its space in the
    // header.
    if(toolItemList.isUnlocked()){
      binding.toolBannerCta.setVisibility(View.INVISIBLE);
    }else {
      binding.toolBannerCta.setVisibility(View.VISIBLE);
    }
    if (!TextUtils.isEmpty(toolItemList.getLottie())) {
      // Lottie loads the URL asynchronously. On success it sets the composition and plays it.
      // Failures are swallowed, so the header simply stays without the animation.
      LottieTask task =
          LottieCompositionFactory.fromUrl(
              binding.lottieBackground.getContext(),
              toolItemList.getLottie());
      task.addListener(
          (LottieListener<com.airbnb.lottie.LottieComposition>) result -> {
            binding.lottieBackground.setComposition(result);
            binding.lottieBackground.playAnimation();
          });

      task.addFailureListener((LottieListener<Throwable>) result -> {});
    }
    this.toolbar.setTitle(toolItemList.getTitle());
    this.toolbar.setContentDescription(toolItemList.getTitle());
    binding.toolsSubtitle.setText(
        !TextUtils.isEmpty(toolItemList.getSubtitle()) ? toolItemList.getSubtitle() : "");
    binding.toolTag.setText(toolItemList.getTag());
    binding.toolTag.setContentDescription(toolItemList.getTag());
    binding.setTool(toolItemList);
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    LayoutAnimationController controller =
        AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation);

    new Handler(Looper.getMainLooper())
        .postDelayed(
            () -> {
              gradientColor = toolItemList.getBackground().getGradient();
              updateStatusBar(false);
              ViewUtils.loadImage(binding.headerImage, toolItemList.getBackground().getImageUrl());
              binding.recyclerView.setLayoutAnimation(controller);
              setupToolList(toolItemList);
              // Each favourite result updates the item at toolItem.getItemPosition() and redraws
              // that row with the payload "fav_icon_changed", so a partial bind can refresh just
              // that change.
              toolSearchVM.getMarkFavLiveData()
                  .observe(
                      this,
                      toolItem -> {
                        hideLoading();
                        toolItemList
                            .getToolModelList()
                            .get(toolItem.getItemPosition())
                            .setFavorite(toolItem.getFavorite());
                        binding.recyclerView
                            .getAdapter()
                            .notifyItemChanged(
                                toolItem.getItemPosition(),
                                "fav_icon_changed");
                      });
            },
            500);
  }

  /**
   * toolGroup is updated and the overlay shown before the request starts. isUnlocked picks
   * getUpdatedToolsInfo over getToolsInfo. newCall is built in both cases but only enqueued when
   * isUnlocked is false.
   */
  private void loadTools(ToolPackModel.ToolPackBaseModel toolBaseModel, boolean isUnlocked) {
    toolGroup = toolBaseModel.getToolPackId();
    showLoading();
    Call<ToolModel> newCall =
        ApiClient.getInstance().getBotService().getToolsInfo(toolBaseModel.getToolPackId());
    Call<ToolModel> call= isUnlocked? ApiClient.getInstance().getBotService().getUpdatedToolsInfo(toolBaseModel.getToolPackId()) : newCall;
    call.enqueue(
        new Callback<ToolModel>() {
          @Override
          public void onResponse(Call<ToolModel> call, Response<ToolModel> response) {
            // Success needs HTTP 200, a body and a non-null tool list. An empty list still counts
            // as success.
            if (response.code() != 200 || response.body() == null || response.body().getToolModelList() == null) {
              hideLoading();
              showRetrySnackbar(getResources().getString(R.string.error_connect));
            } else {
              showToolModel(response.body());
              hideLoading();
            }
          }

          @Override
          public void onFailure(Call<ToolModel> call, Throwable t) {
            hideLoading();
            showRetrySnackbar("Error while loading tools");
          }
        });
  }

  /**
   * Only items with audio content open the player. The start is reported to the server first, and
   * the content is passed under "CONTENT".
   */
  private void openAudio(PlansModel.Item actionButtons) {
    selectedItem = actionButtons;
    if (actionButtons.getAudioContent() != null) {
      markToolStarted(selectedItem);
      Intent e = new Intent(ToolsActivity.this, ExoPlayer.class);
      Bundle b = new Bundle();
      b.putSerializable("CONTENT", selectedItem.getAudioContent());
      e.putExtras(b);
      startActivity(e);
    }
  }

  private void loadToolPackFromIntent() {
    // The pack arrives as a Serializable under "TOOL_PACK_BASE_MODEL" inside the "model" bundle
    // extra. Without it nothing loads, and toolPackModel stays null.
    if (getIntent().getExtras() != null && getIntent().getBundleExtra("model") != null) {
      Bundle bundle = getIntent().getBundleExtra("model");
      if (bundle != null && bundle.containsKey("TOOL_PACK_BASE_MODEL")) {
        toolPackModel = (ToolPackModel.ToolPackBaseModel) bundle.getSerializable("TOOL_PACK_BASE_MODEL");
        if (toolPackModel != null) {
          loadTools(toolPackModel, false);
        }
      }
     // Hidden whenever the intent has extras, whether or not a pack was found; showToolModel later
     // decides the banner's visibility from the loaded data.
     binding.toolBannerCta.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * When the action is "unlock_reward", it shows the unlock dialog for the whole pack. Otherwise
   * it opens the premium screen with the tapped item and CONTINUE_TOOL, using source TP_TILE and
   * request code 6600.
   */
  private void startPremiumFlow(ToolModel model, PlansModel.Item item) {
    if(!TextUtils.isEmpty(action)&&action.equalsIgnoreCase("unlock_reward")){
      showUnlockDialog(model);
    }else {
      selectedItem = item;
      Intent intent = new Intent(ToolsActivity.this, ToolPremiumActivity.class);
      Bundle bundle = new Bundle();
      intent.putExtra("SRC_OPEN", "TP_TILE");
      bundle.putBoolean("CONTINUE_TOOL", true);
      bundle.putSerializable("ITEM", selectedItem);
      intent.putExtras(bundle);
      startActivityForResult(intent, 6600);
    }
  }

  private void hideLoading() {
    binding.getRoot().findViewById(R.id.fade_layout).setVisibility(View.INVISIBLE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK is handled; cancelled results of any request code are ignored.
    if (resultCode == RESULT_OK) {
      if (requestCode == 6600) {
        if (data != null && data.getExtras() != null) {
          // REFRESH_TOOLS is checked before CONTINUE_TOOL. Both reload the pack, and CONTINUE_TOOL
          // also starts a chat with the item saved in startPremiumFlow.
          if (data.hasExtra("REFRESH_TOOLS")) {
            loadTools(toolPackModel, false);
          } else if (data.hasExtra("CONTINUE_TOOL")) {
            loadTools(toolPackModel, false);
            ChatFragment.sessionStarted = false;
            Intent intent = new Intent(ToolsActivity.this, WysaChatActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("trigger_tools", selectedItem);
            b.putBoolean("start-new-chat", true);
            intent.putExtras(b);
            startActivityForResult(intent, 432);
            overridePendingTransition(R.anim.slide_up_dialog, R.anim.stays);
          }
        }
      } else {
        // Any other request code, such as 432 from the chat, passes its result to this screen's
        // caller and closes.
        setResult(resultCode, data);
        onBackPressed();
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Closes with a fade instead of calling super, so back always finishes this screen.
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate and setContentView, so the themed window background is already in
    // place when the layout appears.
    applyWindowTheme();
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_tools);
    toolbar = binding.toolbar;
    collapsingToolbar = binding.collapsingToolbar;
    collapsingToolbar.setCollapsedTitleTextAppearance(R.style.toolsCollapsedToolbar);
    collapsingToolbar.setExpandedTitleTextAppearance(R.style.toolsExpandedToolbar);
    observeAppBarOffset(binding.appBar);
    binding.backButton.setOnClickListener(view -> onBackPressed());
    // Mirrors startPremiumFlow, except that the premium screen opens without an item and with
    // source TP_BANNER.
    binding.toolBannerCta.setOnClickListener(
        v -> {
          if(!TextUtils.isEmpty(action)&&action.equalsIgnoreCase("unlock_reward")){
            showUnlockDialog(toolModel);
          }else {
            Intent intent = new Intent(ToolsActivity.this, ToolPremiumActivity.class);
            intent.putExtra("SRC_OPEN", "TP_BANNER");
            startActivityForResult(intent, 6600);
          }
        });
    // Starts the asynchronous load. The ViewModel created below is in place before the delayed
    // list setup uses it, because that setup waits for the response plus 500 ms.
    loadToolPackFromIntent();

    setupSharedElementTransition();

    toolSearchVM = new ViewModelProvider(this).get(ToolSearchVM.class);
  }
}
