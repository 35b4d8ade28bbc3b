/*
 * Builds a RecyclerView screen of boot-camp plans from one BootCampModel plus flags and strings
 * read from Firebase Remote Config. Rows run in this order: an optional header, the recommended
 * plans, a show more/fewer row when other plans exist, a how-it-works heading with its steps, and
 * a reviews carousel once setReviews supplies a list. getItemCount, getItemViewType and the two
 * index helpers each derive positions from the same list sizes, so a change to one section has to
 * be made in all of them. Taps on plans, buttons and the FAQ link go to the PlanClickListener
 * given at construction. The more row edits recommendedPlans in place and sends range
 * notifications.
 */
package bot.touchkin.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.BootCampPlansModel;
import bot.touchkin.model.CoachReviewModel;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.utils.ExpandableLayout;
import bot.touchkin.utils.UiUtils;
import bot.touchkin.utils.ViewUtils;
import bot.touchkin.utils.layoututils.transformers.ScaleTransformer;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

import sleep.app.relax.calm.R;

/**
 * recommendedPlans is the live list behind the plan rows; the more row adds and removes entries in
 * it, so its size shifts every position after the plans.
 */
public class BootCampAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Read once in the constructor; it only matters for plan rows when cards are not forced
   * expanded.
   */
  private final boolean planIconVisible;
  private List<BootCampPlansModel> recommendedPlans;
  private List<BootCampPlansModel> howItWorksSteps;
  private List<CoachReviewModel> reviews;
  private String coachPlanTitle;
  private String pricingButtonTag;
  /**
   * Stays null when the model has no other plans, which drops the more row from the count and
   * shifts every later position up by one.
   */
  private List<BootCampPlansModel> otherPlans;
  private PlanClickListener listener;
  private String toolsHeader;
  private String subTitle;
  private String ctaText,reviewTitle;
  private PlanDetailsModel cta;
  private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
  /**
   * Set before the constructor body runs; the constructor forces it true when there are no coach
   * packs, and then plan headers get no tap handler.
   */
  private boolean expandPlanCard = remoteConfig.getBoolean("expand_plan_card");

  public BootCampAdapter(BootCampModel bootCampModel, PlanClickListener listener) {
    if (bootCampModel.getCoachPacks() == null) expandPlanCard = true;
    planIconVisible = remoteConfig.getBoolean("plan_tile_icon_visible");
    recommendedPlans = bootCampModel.getRecommended();
    // A value of -1, or any value above the number of other plans, keeps the whole list.
    long planSize = remoteConfig.getLong("plan_list_size");
    if (bootCampModel.getOthers().size() != 0) {
      // The last plan is taken before trimming so it can be put back after the kept prefix.
      BootCampPlansModel model = (bootCampModel.getOthers()).get(bootCampModel.getOthers().size() - 1);
      // Example: with 5 other plans, a size of 3 keeps plans 0 to 2 and then appends plan 4,
      // giving 4 entries.
      if (planSize == -1 || (planSize <= bootCampModel.getOthers().size()) == false) {
        otherPlans = bootCampModel.getOthers();
      } else {
        // Limit the other plans to the configured size, keeping the last plan at the end
        if (planSize == bootCampModel.getOthers().size()) {
          // With a size of 5 out of 5, this drops it to 4, so the prefix plus the appended last
          // plan still makes 5 entries.
          planSize -= 1;
        }
        // subList returns a view backed by the model's list, so the add below also inserts into
        // that list.
        otherPlans = bootCampModel.getOthers().subList(0, (int) planSize);
        otherPlans.add(model);
      }
    }
    this.howItWorksSteps = bootCampModel.getHowItWorks();
    this.listener = listener;
    this.coachPlanTitle = remoteConfig.getString("coach_plan_title");
    this.subTitle = bootCampModel.getSubTitle();
    this.ctaText = bootCampModel.getCta().getText();
    this.cta = bootCampModel.getCta();
    this.pricingButtonTag = bootCampModel.getPricingButtonTag();
    this.toolsHeader = bootCampModel.getToolsHeader();

  }

  /**
   * Plan rows come right after the header, so with a header present position 1 maps to plan index
   * 0.
   */
  private int adjustForHeader(int position) {
    return coachPlanTitle != null || subTitle != null ? position - 1 : position;
  }

  // Maps an adapter position to an index in the how-it-works steps
  private int howItWorksIndex(int position) {
    int index = position;
    if (coachPlanTitle != null || subTitle != null) {
      index = index - 1;
    }

    if (otherPlans != null) {
      index = index - 1;
    }
    // Removes the how-it-works heading row. Example: header, 3 plans and a more row put the first
    // step at position 6, and 6 - 1 - 1 - 1 - 3 = 0.
    index = index - 1;
    return index - recommendedPlans.size();

  }

  /**
   * Reviews arrive after construction; a non-null list adds one carousel row, and
   * notifyDataSetChanged rebinds every row so the new positions apply.
   */
  public void setReviews(List<CoachReviewModel> reviews, String reviewTitle) {
    this.reviews = reviews;
    this.reviewTitle=reviewTitle;
    this.notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // Example: header, reviews, a more row, 2 steps and 3 plans give 1 + 1 + 1 + (2 + 1) + 3 = 9
    // rows.
    int totCount = 0;
    if (coachPlanTitle != null || subTitle != null) {
      totCount = totCount + 1;
    }

    if (reviews != null) {
      totCount = totCount + 1;
    }

    if (otherPlans != null) {
      totCount = totCount + 1;
    }

    if (howItWorksSteps != null) {
      // The heading row is counted only when at least one step exists.
      totCount = totCount + howItWorksSteps.size() + (howItWorksSteps.size() > 0 ? 1 : 0);
    }

    return totCount + recommendedPlans.size();
  }

  // View types: 1 header, 2 plan, 3 show more/fewer, 5 reviews, 6 how-it-works step, 7 how-it-works heading
  @Override
  public int getItemViewType(int position) {
    // Counts the header and heading rows that come before the reviews row besides plans and steps,
    // plus the more row when there is one.
    int value = 2;
    if (otherPlans != null) {
      value = 3;
    }

    // Example: header, 3 plans, a more row and 2 steps put reviews at 3 + 2 + 3 = 8. This check
    // runs first so that it takes priority over the wider step range below.
    if (position == value + howItWorksSteps.size() - (howItWorksSteps.isEmpty() ? 1 : 0) + recommendedPlans.size() && reviews != null) {
      return 5;
    }

    // Sits right after the plans; with 3 plans and a header that is position 4.
    if (otherPlans != null && position == recommendedPlans.size() + 1) {
      return 3;
    }

    // The heading follows the more row when there is one, so with 3 plans it is position 5, or 4
    // without the more row.
    if (position == recommendedPlans.size() + (otherPlans != null ? 2 : 1) && howItWorksSteps.size() > 0) {
      return 7;
    }

    // The constant 3 covers the header, the more row and the heading. With 3 plans, a more row and
    // 2 steps this selects positions 6 and 7.
    if (position > recommendedPlans.size() + (otherPlans != null ? 2 : 1) && position < recommendedPlans.size() + howItWorksSteps.size() + 3) {
      return 6;
    }

    // Checked last, so position 0 only becomes the header when no earlier rule matched it; without
    // a title or subtitle it falls through to a plan row.
    if (position == 0 && (coachPlanTitle != null || subTitle != null)) {
      return 1;
    }

    return 2;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Context context = holder.itemView.getContext();

    switch (holder.getItemViewType()) {
      case 1:
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        if (coachPlanTitle != null) {
          headerViewHolder.title.setText(coachPlanTitle);
          headerViewHolder.title.setVisibility(View.GONE);
          // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24, so older
          // devices use the single-argument form.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            headerViewHolder.title.setText(Html.fromHtml(coachPlanTitle, Html.FROM_HTML_MODE_LEGACY));
          } else {
            headerViewHolder.title.setText(Html.fromHtml(coachPlanTitle));
          }
        }
        if (subTitle != null) {
          headerViewHolder.subtitle.setText(Html.fromHtml(subTitle));
          headerViewHolder.subtitle.setVisibility(View.VISIBLE);
        }
        if (ctaText != null) {
          headerViewHolder.button.setText(Html.fromHtml(ctaText));
          headerViewHolder.button.setVisibility(View.VISIBLE);
        } else {
          headerViewHolder.button.setVisibility(View.GONE);
        }
        // coachHeader and pricingTag start hidden in the holder; this only replaces their text.
        if (!TextUtils.isEmpty(toolsHeader))
          headerViewHolder.coachHeader.setText(toolsHeader);
        if (!TextUtils.isEmpty(pricingButtonTag))
          headerViewHolder.pricingTag.setText(pricingButtonTag);

        // The header button opens the model's top-level cta rather than a single plan, with source
        // "bootcamp_main".
        headerViewHolder.button.setOnClickListener(view -> listener.onPlanClicked(cta, "bootcamp_main", false, true));
        // Release builds get the orange rounded style; other builds use the session button style
        // and color.
        if (ChatApplication.isReleaseBuild()) {
          headerViewHolder.button.setBackgroundResource(R.drawable.rounded_button_orange_bg);
          headerViewHolder.button.setTextColor(context.getResources().getColor(R.color.white));
        } else {
          headerViewHolder.button.setBackgroundResource(R.drawable.session_buttons_bg);
          headerViewHolder.button.setTextColor(context.getResources().getColor(R.color.session_button_color));
        }
        break;
      case 2:
        PlanViewHolder planViewHolder = (PlanViewHolder) holder;

        // recommendedPlans is indexed without the header row, so position 1 reads plan 0 when a
        // header is shown.
        int correctPosition = adjustForHeader(position);
        // The hint comes from the shared cta, so every plan row shows the same tag text.
        if (!TextUtils.isEmpty(cta.getButtonHint())) {
          planViewHolder.tag.setText(Html.fromHtml(cta.getButtonHint()));
          planViewHolder.tag.setVisibility(View.VISIBLE);
        }

        planViewHolder.name.setText(recommendedPlans.get(correctPosition).getTitle());
        if (!TextUtils.isEmpty(recommendedPlans.get(correctPosition).getDescription())) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            planViewHolder.description.setText(Html.fromHtml(recommendedPlans.get(correctPosition).getDescription(), Html.FROM_HTML_MODE_LEGACY));
          } else {
            planViewHolder.description.setText(Html.fromHtml(recommendedPlans.get(correctPosition).getDescription()));
          }
        }

        // The plan's own colors fill the card from left to right.
        GradientDrawable planGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, recommendedPlans.get(correctPosition).getGradientColor());
        planViewHolder.expandableLayout.setBackground(planGradient);
        if (!expandPlanCard) {
          planViewHolder.arrowDown.setVisibility(planIconVisible ? View.VISIBLE : View.GONE);
          // The plan is stored on the view, so the click handler reads whichever plan the recycled
          // row was last bound to instead of a captured position.
          planViewHolder.expandableLayout.headerLayout.setTag(R.string.object, recommendedPlans.get(correctPosition));
          planViewHolder.expandableLayout.headerLayout.setOnClickListener(view -> {
            ChatApplication.logEventName("PLAN_CARD_CLICKED");
            BootCampPlansModel model = (BootCampPlansModel) view.getTag(R.string.object);
            listener.onPlanClicked(model, "plan_tile", false, true);
          });
        }

        // Rotation 180 points the arrow up while expanded; 360 brings it back to its resting angle
        // when collapsed.
        planViewHolder.expandableLayout.setOnChildToggleListener((expandableLayout, expanded) -> {
          if (expanded) {
            ChatApplication.logEventName("PLAN_CARD_CLICKED");
            planViewHolder.arrowDown.setRotation(180f);
          } else planViewHolder.arrowDown.setRotation(360f);
        });
        // Same tag pattern as the header, so the payment button always opens the row's current
        // plan, with source "plan_drop_down".
        planViewHolder.paymentButton.setTag(R.string.object, recommendedPlans.get(correctPosition));
        planViewHolder.paymentButton.setOnClickListener(view -> {
          BootCampPlansModel model = (BootCampPlansModel) view.getTag(R.string.object);
          listener.onPlanClicked(model, "plan_drop_down", false, true);
        });
        if (!TextUtils.isEmpty(recommendedPlans.get(correctPosition).getButtonText())) {
          String payText = recommendedPlans.get(correctPosition).getButtonText();
          planViewHolder.paymentButton.setText(payText);
        }

        break;
      case 3:
        MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
        ViewUtils.tintImages(androidx.core.content.ContextCompat.getColor(context, R.color.text_color_white_black), moreViewHolder.arrow, moreViewHolder.dots);
        // The expanded flag lives as a tag on the row's view, so rebinding restores the arrow that
        // matches the current state.
        if ((boolean) moreViewHolder.moreLayout.getTag(R.string.object_key))
          moreViewHolder.arrow.setImageResource(R.drawable.uparrow);
        else moreViewHolder.arrow.setImageResource(R.drawable.downarrow);
        moreViewHolder.dots.setImageResource(R.drawable.three_dots);
        moreViewHolder.moreLayout.setOnClickListener(view -> {
          // true means the other plans are currently shown in recommendedPlans.
          boolean bool = (boolean) view.getTag(R.string.object_key);
          if (bool) {
            // Example with 3 plans and 4 others while expanded: 7 - 4 + 1 = 4, the adapter
            // position of the first other plan after the header.
            int temPosition = (recommendedPlans.size() - otherPlans.size()) + 1;
            // removeAll uses equals, so any recommended entry equal to one of the other plans is
            // removed as well.
            recommendedPlans.removeAll(otherPlans);
            moreViewHolder.text.setText("show more");
            moreViewHolder.arrow.setImageResource(R.drawable.downarrow);
            notifyItemRangeRemoved(temPosition, otherPlans.size());
            // When collapsed, the last other plan stays as the final plan row, and the next expand
            // removes it before adding the full list back.
            recommendedPlans.add(otherPlans.get(otherPlans.size() - 1));
            notifyItemInserted(temPosition);
          } else {
            // Expanding removes the last plan row first. Example: 3 plans become 2, and the
            // removed row was at adapter position 2 + 1 = 3.
            recommendedPlans.remove(recommendedPlans.size() - 1);
            notifyItemRemoved(recommendedPlans.size() + 1);
            moreViewHolder.text.setText("show fewer");
            moreViewHolder.arrow.setImageResource(R.drawable.uparrow);
            recommendedPlans.addAll(otherPlans);
            // Continuing the example, 2 + 4 = 6 plans, and the inserted range starts at 6 - 4 + 1
            // = 3 with 4 rows.
            notifyItemRangeInserted(recommendedPlans.size() - otherPlans.size() + 1, otherPlans.size());
          }
          // Flips the stored state only after the list edits, so both branches read the state from
          // before the tap.
          view.setTag(R.string.object_key, !bool);
        });
        break;
      case 5:
        ReviewViewHolder reviewViewHolder = (ReviewViewHolder) holder;
        // The pager needs the activity's fragment manager, so this row requires the adapter's
        // views to sit in a FragmentActivity context.
        ReviewInfoPagerAdapter pagerAdapter = new ReviewInfoPagerAdapter<>(((FragmentActivity) context).getSupportFragmentManager(), "review", reviews);
        reviewViewHolder.pager.setAdapter(pagerAdapter);
        reviewViewHolder.pager.setPageTransformer(false, new ScaleTransformer(context));
        reviewViewHolder.pager.setClipToPadding(false);
        // Side padding of 100 with clipping off lets neighboring review pages show at the edges,
        // and the margin of 50 separates them.
        reviewViewHolder.pager.setPadding(100, 0, 100, 0);
        reviewViewHolder.pager.setPageMargin(50);
        // The tab row serves as page dots kept in sync with the pager.
        reviewViewHolder.tabs.setupWithViewPager(reviewViewHolder.pager, true);
        reviewViewHolder.tabs.setSelectedTabIndicatorColor(context.getResources().getColor(R.color.Resume_session_text_color_night));
        if(!TextUtils.isEmpty(reviewTitle)){
          reviewViewHolder.reviewHeader.setText(reviewTitle);
        }
        if (ctaText != null) {
          reviewViewHolder.actionButton.setText(ctaText);
          reviewViewHolder.actionButton.setVisibility(View.VISIBLE);
        }
        // Opens the same top-level cta as the header button, with the same "bootcamp_main" source.
        reviewViewHolder.actionButton.setOnClickListener(view -> listener.onPlanClicked(cta, "bootcamp_main", false, true));
        if (ChatApplication.isReleaseBuild()) {
          reviewViewHolder.actionButton.setBackgroundResource(R.drawable.rounded_button_orange_bg);
          reviewViewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.white));

        } else {
          reviewViewHolder.actionButton.setBackgroundResource(R.drawable.session_buttons_bg);
          reviewViewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.session_button_color));

        }

        // The FAQ link goes to the listener without any plan data.
        reviewViewHolder.faqText.setOnClickListener(view -> listener.onFaqClicked());

        break;
      case 6:
        JourneyViewHolder journeyViewHolder = (JourneyViewHolder) holder;
        // Example: header, 3 plans and a more row map position 6 to step 0.
        BootCampPlansModel model = howItWorksSteps.get(howItWorksIndex(position));
        journeyViewHolder.title.setText(model.getTitle());
        journeyViewHolder.description.setText(model.getSubtitle());

        // With only one step, index 0 is also the last, and this first branch handles it.
        if (howItWorksIndex(position) == 0) {
          journeyViewHolder.iconThree.setVisibility(View.VISIBLE);
          journeyViewHolder.iconOne.setVisibility(View.INVISIBLE);
        } else if (howItWorksIndex(position) == howItWorksSteps.size() - 1) {
          journeyViewHolder.iconThree.setVisibility(View.INVISIBLE);
          journeyViewHolder.iconOne.setVisibility(View.VISIBLE);
        } else {
          journeyViewHolder.iconOne.setVisibility(View.VISIBLE);
          journeyViewHolder.iconThree.setVisibility(View.VISIBLE);
        }
        break;
    }

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

    // Type 2 and any other value fall through to the plan card layout below.
    switch (viewType) {
      case 1:
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bootcamp_header_update, viewGroup, false);
        return new HeaderViewHolder(view);
      case 3:
        View moreView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bootcamp_more, viewGroup, false);
        return new MoreViewHolder(moreView);
      case 5:
        View reivewView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bootcamp_reviews, viewGroup, false);
        return new ReviewViewHolder(reivewView);
      case 6:
        View howItWorkView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_how_it_works, viewGroup, false);
        return new JourneyViewHolder(howItWorkView);
      case 7:
        View heading = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.textview_simple, viewGroup, false);
        return new SimpleViewHolder(heading);
    }

    View view1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.coach_plan_items_update, viewGroup, false);
    return new PlanViewHolder(view1);
  }

  /**
   * The adapter always passes false for isFreeTrialAvailed and true for useIntro; the source
   * string tells which control was tapped.
   */
  public interface PlanClickListener {
    void onPlanClicked(PlanDetailsModel plan, String source, boolean isFreeTrialAvailed, boolean useIntro);

    void onFaqClicked();
  }

  /**
   * coachHeader and pricingTag start hidden here, and binding never makes them visible.
   */
  public static class HeaderViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    TextView subtitle;
    TextView button;
    private final TextView coachHeader;
    TextView pricingTag;

    public HeaderViewHolder(View itemView) {
      super(itemView);

      title = (TextView) itemView.findViewById(R.id.title);
      subtitle = (TextView) itemView.findViewById(R.id.subtitle);
      button = (TextView) itemView.findViewById(R.id.button);
      coachHeader = (TextView) itemView.findViewById(R.id.coach_header_item);
      coachHeader.setVisibility(View.GONE);
      pricingTag = (TextView) itemView.findViewById(R.id.pricing_tag);
      pricingTag.setVisibility(View.GONE);
      UiUtils.applyRobotoRegularFonts(title, coachHeader, subtitle);
      UiUtils.applyRobotoMediumFont(button);

    }
  }

  /**
   * The arrow, tag and payment button are reset on each bind, while visibility changes made to the
   * tag stay on the recycled holder.
   */
  public static class PlanViewHolder extends RecyclerView.ViewHolder {
    TextView name;
    private final TextView description;
    TextView paymentButton;
    TextView tag;
    private final ExpandableLayout expandableLayout;
    ImageView arrowDown;

    public PlanViewHolder(View itemView) {
      super(itemView);

      expandableLayout = (ExpandableLayout) itemView.findViewById(R.id.expandable_layout_item);
      name = (TextView) itemView.findViewById(R.id.name);
      description = (TextView) itemView.findViewById(R.id.description_text);
      UiUtils.applyRobotoRegularFont(description);
      UiUtils.applyRobotoRegularFont(name);
      ImageView backGroundImage = itemView.findViewById(R.id.background);
      TextView price = itemView.findViewById(R.id.tag);

      paymentButton = (TextView) itemView.findViewById(R.id.ask_paymet_btn);
      tag = (TextView) itemView.findViewById(R.id.text_tag);
      arrowDown = (ImageView) itemView.findViewById(R.id.arrow_down);

    }
  }

  /**
   * Non-static, so each holder keeps a reference to its adapter.
   */
  class JourneyViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    TextView description;
    ImageView iconOne;
    ImageView iconThree;

    public JourneyViewHolder(View itemView) {
      super(itemView);
      title = (TextView) itemView.findViewById(R.id.journey_title);
      UiUtils.applyRobotoMediumFont(title);
      description = (TextView) itemView.findViewById(R.id.journey_desc);
      UiUtils.applyRobotoMediumFont(description);
      iconOne = (ImageView) itemView.findViewById(R.id.journey_one_iv);
      ImageView iconTwo = (ImageView) itemView.findViewById(R.id.journey_two_iv);
      iconThree = (ImageView) itemView.findViewById(R.id.journey_thee_iv);

    }
  }

  /**
   * Holds the review pager with its page dots, the main action button and the FAQ link.
   */
  public static class ReviewViewHolder extends RecyclerView.ViewHolder {
    TextView actionButton;
    TextView moreQuestion;
    TextView faqText;
    TextView reviewHeader;

    TabLayout tabs;

    ViewPager pager;

    public ReviewViewHolder(View itemView) {
      super(itemView);
      reviewHeader = (TextView) itemView.findViewById(R.id.review_header);
      pager = (ViewPager) itemView.findViewById(R.id.viewPager);
      tabs = itemView.findViewById(R.id.tabDots);
      actionButton = (TextView) itemView.findViewById(R.id.button);
      UiUtils.applyRobotoMediumFont(actionButton);
      moreQuestion = itemView.findViewById(R.id.get_more_question);
      faqText = (TextView) itemView.findViewById(R.id.faq_textview);
      itemView.findViewById(R.id.extra_space).setVisibility(View.VISIBLE);
      UiUtils.applyRobotoRegularFonts(moreQuestion, faqText,reviewHeader);
      // Attached once per holder, so rebinding a reused holder does not stack listeners; each
      // selected page logs one REVIEW_CAROUSEL_VIEWED event with its index.
      pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        private void logPageViewed(int position) {

          Bundle bundle = new Bundle();
          bundle.putInt("INDEX",position);
          ChatApplication.logEventData(new EventHelper.EventData("REVIEW_CAROUSEL_VIEWED", bundle));
        }

        @Override
        public void onPageSelected(int position) {
          logPageViewed(position);
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
      });

    }
  }

  public static class MoreViewHolder extends RecyclerView.ViewHolder {
    LinearLayout moreLayout;
    TextView text;
    ImageView arrow;
    ImageView dots;

    public MoreViewHolder(View itemView) {
      super(itemView);
      moreLayout = (LinearLayout) itemView.findViewById(R.id.more);
      text = (TextView) itemView.findViewById(R.id.text);
      arrow = (ImageView) itemView.findViewById(R.id.arrow);
      dots = (ImageView) itemView.findViewById(R.id.three_dots);
      // false marks the collapsed state that the first tap in onBindViewHolder expects to find.
      moreLayout.setTag(R.string.object_key, false);
    }
  }

  /**
   * Used for the how-it-works heading row; its padding leaves the bottom edge at 0 so the heading
   * sits close to the first step.
   */
  class SimpleViewHolder extends RecyclerView.ViewHolder {
    TextView text;

    public SimpleViewHolder(View itemView) {
      super(itemView);
      text = (TextView) itemView.findViewById(R.id.simple_text);
      text.setPadding(20, 20, 20, 0);
      UiUtils.applyRobotoRegularFont(text);
    }
  }
}
