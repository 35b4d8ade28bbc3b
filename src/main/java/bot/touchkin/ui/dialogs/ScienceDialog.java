/*
 * Shows a full-screen, transparent dialog that pages through science cards fetched from the
 * backend for the id passed to newInstance. newInstance logs the opening event and stores the id.
 * onViewCreated attaches a page listener that logs scroll progress, registers closeReceiver on the
 * local "pageFragmentBus" action, and starts the network call whose response fills the ViewPager.
 * Each page is a ScienceFragment with a banner, title, description, position label and an optional
 * read-more link. Tapping outside a card broadcasts a close event that closeReceiver turns into
 * dismiss(); the receiver is unregistered in onDestroy.
 */
package bot.touchkin.ui.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import bot.touchkin.adapter.SciencePagerAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.ScienceContent;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;

import app.adapters.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class ScienceDialog extends DialogFragment {

  private ViewPager viewPager;

  /**
   * The source goes only into the SCIENCE_OPENED event, which is logged as soon as the instance is
   * built, before the dialog is shown. Only param1 is kept as an argument, so it survives
   * re-creation by the framework.
   */
  public static ScienceDialog newInstance(String param1, String source) {
    Bundle bundle = EventHelper.EventData.sourceBundle(source);
    ChatApplication.logEventDataOrDelay(new EventHelper.EventData("SCIENCE_OPENED",
        bundle), true);
    ScienceDialog dialog = new ScienceDialog();
    Bundle args = new Bundle();
    args.putString("param1", param1);
    dialog.setArguments(args);
    return dialog;
  }

  public ScienceDialog() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A window feature must be requested before content is added, which is why this runs here
    // ahead of the inflate. The transparent background leaves the look of the dialog to the
    // inflated layout.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(
        new ColorDrawable(Color.TRANSPARENT)
    );
    return inflater.inflate(R.layout.dialog_science, container, false);
  }

  @Override
  public void onDestroy() {
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(closeReceiver);
    super.onDestroy();
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onStart()
  {
    super.onStart();
    // The dialog window exists by onStart, so sizing it to MATCH_PARENT here makes the dialog fill
    // the screen.
    Window window = getDialog().getWindow();
    if (window != null) {
      // Set the width and height for the layout parameters
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    viewPager = view.findViewById(R.id.science_viewPager);

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        String eventType = "SCIENCE_SCROLLED";
        // The float cast avoids integer division, and position is zero-based, hence the +1. For
        // example, selecting index 1 of 4 pages gives (2 / 4) * 100 = 50, and the last page always
        // gives 100.
        float scrollPercent =
            ((position +1) / (float)viewPager.getAdapter().getCount()) * 100;
        Bundle bundle = EventHelper.EventData.pageProgressBundle(position, scrollPercent);
        ChatApplication.logEventData(new EventHelper.EventData(eventType,
            bundle));

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    String param = getArguments().getString("param1");

    // The action string must match the one ScienceFragment.sendCloseEvent sends. This registration
    // is paired with the unregister in onDestroy.
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(closeReceiver,
        new IntentFilter("pageFragmentBus"));

    loadScienceContent(param);
  }

  /**
   * The call is asynchronous, so both callbacks first check getActivity() because the fragment may
   * have been detached meanwhile. Only status 200 builds an adapter; any other code leaves the
   * pager empty with no message.
   */
  void loadScienceContent(String subContentId) {
    ApiClient.getInstance().getBotService().getScienceContent(subContentId)
        .enqueue(new Callback<ScienceContent>() {
          @Override
          public void onResponse(Call<ScienceContent> call, Response<ScienceContent> response) {
            if (getActivity() == null) {
              return;
            }
            if (response.code() == 200) {
              // The child fragment manager is used because the pages are fragments nested inside
              // this dialog.
              SciencePagerAdapter pagerAdapter = new SciencePagerAdapter(getChildFragmentManager(), response.body());
              viewPager.setAdapter(pagerAdapter);
            }
          }

          @Override
          public void onFailure(Call<ScienceContent> call, Throwable t) {
            if (getActivity() != null) {
              Toast.makeText(getActivity(), "Connection failedFlavourCall...", Toast.LENGTH_SHORT).show();
            }
          }
        });
  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NORMAL, R.style.DayNight);
  }

  /**
   * A static nested class with a public no-arg constructor, so the framework can re-create it; all
   * page data travels in the arguments bundle.
   */
  public static  class ScienceFragment extends Fragment{
    private View itemView;
    private ImageView imageView;
    private TextView titleView;
    private TextView descView;
    private TextView readmoreView;
    private TextView cardposView;

    /**
     * Read only once, in onViewCreated, so it must be set before the view is created. It defaults
     * to false, which hides read-more.
     */
    public boolean showReadMore;

    public ScienceFragment(){

    }

    /**
     * closeReceiver in the parent dialog dismisses it when closeEvent is true. No broadcast is
     * sent if the fragment is already detached.
     */
    private void sendCloseEvent() {
      Intent intent = new Intent("pageFragmentBus");
      intent.putExtra("closeEvent", true);
      if(getContext() != null) {
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
      }
    }

    public static ScienceFragment newInstance(
        String title, String desc, String position, String url,
        String bannerImageUrl
    ) {
      ScienceFragment fragment = new ScienceFragment();
      Bundle bundle = new Bundle();
      bundle.putString("title", title);
      bundle.putString("desc", desc);
      bundle.putString("position", position);
      bundle.putString("readmoreUrl", url);
      bundle.putString("bannerImage", bannerImageUrl);
      fragment.setArguments(bundle);
      return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      itemView = inflater.inflate(R.layout.dialog_science_item, container, false);
      return itemView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      Bundle bundle = getArguments();
      imageView = view.findViewById(R.id.image_science);
      titleView = view.findViewById(R.id.sci_title);
      descView = view.findViewById(R.id.sci_desc);
      readmoreView = view.findViewById(R.id.sci_readmore);
      readmoreView.setVisibility(showReadMore? View.VISIBLE : View.GONE);
      cardposView = view.findViewById(R.id.card_position);
      if (bundle != null) {
        // newInstance always puts all five keys, even when a value is null, so these checks pass
        // for any fragment built through it.
        if (bundle.containsKey("bannerImage")) {
          AppUtils.loadSecureImage(imageView,
              ViewUtils.toHttps(bundle.getString("bannerImage")), false);
        }

        if (bundle.containsKey("title")) {
          titleView.setText(bundle.getString("title"));
        }

        if (bundle.containsKey("desc")) {
          descView.setText(bundle.getString("desc"));
        }

        if (bundle.containsKey("position")) {
          cardposView.setText(bundle.getString("position"));
        }
      }

      // Runs after the description text is set, so any web URLs in it become tappable links.
      Linkify.addLinks(descView, Linkify.WEB_URLS);

      // Read-more is visible only when showReadMore is true and a Uri could be built; otherwise it
      // is forced to GONE here.
      final Uri url = getUrl(bundle);
      if (url == null) {
        readmoreView.setVisibility(View.GONE);
      } else {
        readmoreView.setOnClickListener(v -> {
          ChatApplication.logEventName("SCIENCE_LINK_CLICKED");
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(url);
          try {
            // startActivity throws when no app can handle the link; the exception is swallowed so
            // the tap simply does nothing.
            startActivity(intent);
          } catch (Exception e) {
            // no app available to open the link
          }
        });
      }

      // A tap on the outer area closes the dialog. The inner card's touch listener returns true
      // and consumes every touch on the card, so those taps never reach the outer close handler.
      view.findViewById(R.id.science_outer_layout).setOnClickListener(v -> sendCloseEvent());
      view.findViewById(R.id.science_view).setOnTouchListener((v, event) -> true);
    }

    /**
     * Returns null when the bundle is null or when parsing throws. Uri.parse throws on a null
     * string, which is caught and logged here.
     */
    private Uri getUrl(Bundle bundle) {
      Uri url = null;
      try {
        if (bundle != null) {
          url= Uri.parse(bundle.getString("readmoreUrl"));
        }
      } catch (Exception e) {
        Logger.log("EXCEPTION", e.getMessage());
      }
      return url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
    }
  }

  /**
   * Assumes the broadcast carries extras. A missing closeEvent key reads as false and is ignored.
   */
  BroadcastReceiver closeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Bundle bundle = intent.getExtras();
      boolean fromCloseButton = bundle.getBoolean("closeEvent");
      if (fromCloseButton) {
        dismiss();
      }
    }
  };
}
