/*
 * Shows a journey timeline built from a session summary: one header row per calendar section,
 * followed by that section's loaded items, plus an optional loader row and sections fetched later.
 * When a header whose section has raw data but no items attaches while online, the adapter asks
 * its JourneyListener to fetch it, and the result comes back through insertSessionItems. items is
 * the single list behind all positions, while summary keeps the section maps in step with it. Rows
 * slide in as they attach, and the row at position 1 also pulses.
 */
package bot.touchkin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.adapter.sections.SimpleTextViewHolder;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.JourneyItemModel;
import bot.touchkin.model.JourneyModel;
import bot.touchkin.utils.NetworkUtils;

import app.databinding2.BaseItemBinding;
import app.databinding2.BaseModelBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sleep.app.relax.calm.R;

public class JourneyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * A single static loader row of type "loader", shared by every adapter instance, which
	 * addLoader inserts and removeLoader looks up.
	 */
	private static JourneyItemModel loaderItem = new JourneyItemModel();
	static {
		loaderItem.setType("loader");
	}

	private List<JourneyItemModel> items = new ArrayList<>();
	private JourneyModel.SessionSummary summary;
	private JourneyListener listener;
	/**
	 * Row position at which slide-in animation is turned back on after insertSessionItems switches
	 * it off.
	 */
	private int animateUntilPosition;
	private boolean animationEnabled = true;
	private AnimationSet enterAnimation;

	public interface JourneyListener {
		/**
		 * Called when the user clicks an item of the list
		 *
		 * @param item,     the journey item model
		 * @param position, the position of the item
		 */
		void onItemClick(BaseModel item, int position);

		/**
		 * Called when an attached header's section has no summaries loaded yet
		 *
		 * @param section,  the section title
		 * @param response, the section's entry of the session summary
		 * @param position, the position of the item
		 */
		void onSectionLoaded(String section, Map<String, String> response, int position);
	}

	public JourneyAdapter(Context context, JourneyModel.SessionSummary summary) {
		this.summary = summary;
		this.summary.getSummaries();
		initAnimation();

		// For each calendar section a HEADER row titled with the section name is added, followed
		// by that section's items if summaries already holds them. With calendar [A, B] and items
		// only for A, the list is A-header, A's items, B-header.
		if (summary.getCalendar() != null) {
			for (String section : summary.getCalendar()) {
				JourneyItemModel calItem = new JourneyItemModel();
				calItem.setTitle(section);
				calItem.setType("HEADER");
				items.add(calItem);
				if (summary.getSummaries().containsKey(section)) {
					items.addAll(summary.getSummaries().get(section));
				}
			}
		}
	}

	/**
	 * Clears any running animation on the view before starting the shared pulse set, and rebuilds
	 * the set if it is null.
	 */
	private void startItemAnimation(View v) {
		if (enterAnimation == null) {
			initAnimation();
		}
		if (v.getAnimation()
			!= null) {
			v.getAnimation().reset();
			v.getAnimation().cancel();
		} v.clearAnimation();
		v.startAnimation(enterAnimation);
	}

	/**
	 * Scales between 99% and 100% around the view's centre and moves alpha between 0.9 and 1.1,
	 * both repeating forever in reverse. The set's 1500 ms duration is passed to both children, so
	 * each half-cycle lasts 1.5 seconds.
	 */
	private void initAnimation() {
		ScaleAnimation scale =
			new ScaleAnimation(0.99f, 1f, 0.99f, 1f, Animation.RELATIVE_TO_SELF
				, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setRepeatCount(Animation.INFINITE);
		scale.setRepeatMode(Animation.REVERSE);
		AlphaAnimation alpha = new AlphaAnimation(0.9f, 1.1f);
		alpha.setRepeatCount(Animation.INFINITE);
		alpha.setRepeatMode(Animation.REVERSE);
		enterAnimation = new AnimationSet(true);
		enterAnimation.addAnimation(alpha);
		enterAnimation.addAnimation(scale);
		enterAnimation.setDuration(1500);
	}

	/**
	 * Insert newly fetched session items into the list
	 *
	 * @param position,      the position where item has to be added
	 * @param sessionObject, the session summary object
	 */
	public void insertSessionItems(int position, String section,
	                               Map<String, List<JourneyItemModel>> sessionObject) {
		// Animation stays off until the row at position + 3 attaches, so the freshly inserted rows
		// do not slide in.
		animationEnabled = false;
		animateUntilPosition = position + 3;
		List<JourneyItemModel> summaries = sessionObject.get(section);
		// A section that comes back empty is dropped from both the calendar and the raw map, so
		// its header will not request it again on attach.
		if (summaries != null && summaries.size() > 0) {
			summary.getSummaries().put(section, sessionObject.get(section));
			int countBefore = items.size();
			for (Map.Entry<String, List<JourneyItemModel>> entry : sessionObject.entrySet()) {
				// Every entry is inserted just after the header, which may be the last row.
				int pos = position + 1;
				if (pos <= items.size()) {
					items.addAll(pos, entry.getValue());
				}
			}
			notifyItemChanged(position);
			// The header is rebound and the inserted range is the growth of items; with 4 new rows
			// after a header at 6, rows 7 to 10 are reported.
			notifyItemRangeInserted(position + 1, items.size() - countBefore);
		} else {
			summary.getCalendar().remove(section);
			summary.getStringObjectMap().remove(section);
		}
	}

	public void removeLoader() {
		if (items.contains(loaderItem)) {
			int position = items.indexOf(loaderItem);
			items.remove(loaderItem);
			// When the loader was the last row only its removal is notified; otherwise the whole
			// list is refreshed.
			if (items.size() == position) {
				notifyItemRemoved(position);
			} else {
				notifyDataSetChanged();
			}
		}
	}

	public void setListener(JourneyListener listener) {
		this.listener = listener;
	}

	/**
	 * With 5 rows, addLoader(4) appends at 5, addLoader(1) inserts at 2, and addLoader(6) changes
	 * nothing.
	 */
	public void addLoader(int position) {
		position++;
		if (position == getItemCount()) {
			items.add(loaderItem);
		} else if (position < getItemCount()) {
			items.add(position, loaderItem);
		} else {
			return;
		}
		notifyItemInserted(items.indexOf(loaderItem));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Journey adaptor returns different item type based on the conditions
	 *
	 * @param position the position in the list
	 * @return the item type
	 */
	@Override
	public int getItemViewType(int position) {
		// "list" maps to 3312, "session" and "local_session" to 3313, and "journey_start" to 3315.
		// Anything else, including HEADER, "loader" and a null type, maps to 3314, as does an
		// empty list.
		String type = "";
		int viewType = -1;
		if (items != null && items.size() > 0) {
			if (items.get(position).getType() != null) {
				type = items.get(position).getType();
			}
		}

		switch (type) {
			case "list":
				viewType = 0;
				break;
			case "session":
				viewType = 1;
				break;
			case "local_session":
				viewType = 2;
				break;
			case "journey_start":
				viewType = 3;
				break;
			default:
				break;
		}
		if (viewType != 0) {
			if (viewType == 1 || viewType == 2) {
				return 3313;
			} else {
				if (viewType == 3) {
					return 3315;
				}
			}
		} else {
			return 3312;
		}
		return 3314;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		BaseModel model = items.get(position);
		// The model is stored as the row's tag, and the click handlers read it back from the
		// clicked view.
		holder.itemView.setTag(model);
		switch (viewType) {
			case 3312:
				//gratitude
				if (holder instanceof SessionViewHolder) {
					// A "list" row is marked as having gratitude and shows the secondary image;
					// "journey_start" rows below do the opposite and get no click handler.
					model.setHasGratitude(true);
					SessionViewHolder viewHolder = (SessionViewHolder) holder;
					viewHolder.primaryImage.setVisibility(View.GONE);
					viewHolder.secondaryImage.setVisibility(View.VISIBLE);
					viewHolder.bind(model);
					viewHolder.itemView.setOnClickListener(view -> {
						BaseModel model1 = (BaseModel) view.getTag();
						if (listener != null) {
							listener.onItemClick(model1, position);
						}
					});
				}
				break;
			case 3313:
				if (holder instanceof JourneyItemViewHolder) {
					JourneyItemViewHolder viewHolder = (JourneyItemViewHolder) holder;

					viewHolder.bind(model);
					viewHolder.itemView.setOnClickListener(v -> {
						BaseModel model1 = (BaseModel) v.getTag();
						if (listener != null) {
							listener.onItemClick(model1, position);
						}
					});
				}
				break;
			case 3314:
				if (holder instanceof SimpleTextViewHolder) {
					SimpleTextViewHolder viewHolder = (SimpleTextViewHolder) holder;
					if (model != null
						&& !TextUtils.isEmpty(model.title)) {
						viewHolder.text.setText(model.getTitle());
					}
				}
				break;
			case 3315:
				if (holder instanceof SessionViewHolder) {
					model.setHasGratitude(false);
					SessionViewHolder viewHolder = (SessionViewHolder) holder;
					viewHolder.primaryImage.setVisibility(View.VISIBLE);
					viewHolder.secondaryImage.setVisibility(View.GONE);
					viewHolder.bind(model);
					// Logged on every bind of a journey_start row, not only the first.
					ChatApplication.logEventName("JOURNEY_END_REACHED");
				}
				break;
			default:
				break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The plain text_view layout is inflated for every view type but returned only for 3314
		// and unknown types.
		View view = LayoutInflater.from(parent.getContext())
			.inflate(R.layout.text_view, parent, false);
		switch (viewType) {
			case 3312:
			case 3315:
				BaseItemBinding itemBinding =
					DataBindingUtil
						.inflate(LayoutInflater.from(parent.getContext()),
							R.layout.journey_list_item, parent, false);
				return new SessionViewHolder(itemBinding);
			case 3313:
				BaseModelBinding modelBinding = DataBindingUtil
					.inflate(LayoutInflater.from(parent.getContext()),
						R.layout.journey_session_item, parent, false);
				return new JourneyItemViewHolder(modelBinding);
			case 3314:
				return new SimpleTextViewHolder(view);
			default:
				return new SimpleTextViewHolder(view);
		}
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// Only while online is a section requested, and only if it is in the raw map but not yet
		// in summaries. A header that attaches again before the items arrive triggers another
		// request.
		if (NetworkUtils.isOnline(holder.itemView.getContext())) {
			String heading = items.get(holder.getLayoutPosition()).getTitle();
			if (summary.getStringObjectMap().containsKey(heading) &&
				!summary.getSummaries().containsKey(heading)) {
				Map<String, String> response = (Map<String, String>) summary.getStringObjectMap().get(heading);
				listener.onSectionLoaded(heading, response, holder.getLayoutPosition());
			}
		} if (holder.getLayoutPosition() == animateUntilPosition) {
			animationEnabled = true;
		} if (animationEnabled) {
			// Slide-in applies to every attached row except text rows (3314) and position 1, which
			// gets the endless pulse instead.
			if (getItemViewType(holder.getLayoutPosition()) != 3314 && holder.getLayoutPosition() != 1) {
				Animation ani = AnimationUtils
					.loadAnimation(holder.itemView.getContext(), R.anim.item_animation_from_bottom);
				holder.itemView.startAnimation(ani);
			}
		} if (holder.getLayoutPosition() == 1) {
			startItemAnimation(holder.itemView);
		}
	}

	public static class SessionViewHolder extends RecyclerView.ViewHolder {

		BaseItemBinding binding;
		ImageView primaryImage;
		ImageView secondaryImage;

		public SessionViewHolder(BaseItemBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
			// closeImage serves as the primary image and iconImage as the secondary one.
			primaryImage = binding.closeImage;
			secondaryImage = binding.iconImage;
		}

		/**
		 * executePendingBindings applies the model at once, so a recycled row does not show the
		 * previous model's values.
		 */
		public void bind(BaseModel model) {
			binding.setModel(model);
			binding.executePendingBindings();
		}
	}

	public static class JourneyItemViewHolder extends RecyclerView.ViewHolder {

		BaseModelBinding binding;

		public JourneyItemViewHolder(BaseModelBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}

		public void bind(BaseModel model) {
			binding.setModel(model);
			binding.executePendingBindings();
		}
	}
}
