/*
 * Drives a horizontal slider of SliderModel cards behind a leading spacer row. setSlides puts a
 * null at index 0 for the spacer. Each slide is then drawn either as a custom card with counter,
 * subtitle and lock state, or as a plain item with title, image and button. Click handlers read
 * the slide back from the view tag keyed by R.string.slider_object and turn its first action
 * button, or a locked card's unlock mode, into a call on the PlanView listener. create stores each
 * new adapter in a static field, replacing the previous one.
 */
package bot.touchkin.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.SliderModel;
import bot.touchkin.model.SliderModel.ActionButtons;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.FilenameUrl;

import app.adapters.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sleep.app.relax.calm.R;

public class SliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static SliderAdapter instance;
	private List<SliderModel> slides = new ArrayList<>();
	private PlanView listener;
	private boolean customCards = false;
	/**
	 * For locked cards, unlock mode "payment" requests a purchase and "update" calls onClose; an
	 * empty, "none" or other mode does nothing.
	 */
	View.OnClickListener lockedClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SliderModel model = (SliderModel) v.getTag
				(R.string.slider_object);
			if (!TextUtils.isEmpty(model.getUnlockMode())
				&& !model.getUnlockMode().equals("none")) {
				if (model.getUnlockMode().equals("payment")) {
					listener.onPurchaseRequested(true, "CUSTOM_SLIDER");
				} else if (model.getUnlockMode().equals("update")) {
					listener.onClose();
				}
			}
		}
	};
	View.OnClickListener unlockedClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The listener detaches itself and re-attaches after 500 ms, so a second tap within
			// that window does nothing; this inside the lambda still refers to the listener
			// object.
			v.setOnClickListener(null);
			new Handler().postDelayed(() -> {
				if (v != null) {
					v.setOnClickListener(this);
				}
			}, 500);
			SliderModel model = (SliderModel) v.getTag
				(R.string.slider_object);
			List<ActionButtons> buttons = model.getButtons();
			// Only the first action button is used; a slide with no buttons does nothing.
			if (buttons == null || buttons.isEmpty()) {
				return;
			}
			ActionButtons btnModel = buttons.get(0);
			// The first button's type picks the listener call, and types not listed here are
			// ignored.
			switch (btnModel.getType()) {
				case "postback":
					listener.triggerCardAction(model.getTargetUrl(), btnModel.getPayload());
					break;
				case "phone_number":
					listener.callPhone(btnModel.getNumber());
					break;
				case "sms":
					listener.sendSms(btnModel.getValue(), btnModel.getBody());
					break;
				case "open_secure_webview":
				case "secure_webview":
					listener.openSecureWebView(btnModel.getUri(), btnModel.getHostType(), btnModel.getTokenType());
					break;
				case "web_url":
					listener.openLink(btnModel.getUrl());
					break;
				case "open_image":
					listener.handleSliderButton(btnModel);
					break;
				default:
					break;
			}
		}
	};

	public static SliderAdapter create(boolean customCards) {
		instance = new SliderAdapter(customCards);
		return instance;
	}

	private SliderAdapter(boolean customCards) {
		this.customCards = customCards;
	}

	public void setListener(PlanView listener) {
		this.listener = listener;
	}

	public void setSlides(List<SliderModel> slides) {
		this.slides.clear();
		// The null at index 0 is the spacer row, so slide n sits at position n and the count is
		// one more than the number of slides.
		this.slides.add(0, null);
		this.slides.addAll(slides);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return slides != null ? slides.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 2342;
		} else {
			// Plain slides use their position as view type, so no two rows share a type; any value
			// other than 2342 and 3312 inflates horizontal_item.
			return customCards ? 3312 : position;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (slides == null) {
			return;
		}
		if (getItemViewType(position) == 2342) {
			SpaceViewHolder space = (SpaceViewHolder) holder;
			// The spacer width is 10 scaled by the screen density through AppUtils.
			float scaleWidth = AppUtils.scaleByDensity(10, space.itemView.getContext());
			space.itemView.getLayoutParams().width = (int) scaleWidth;
			return;
		}
		if (getItemViewType(position) == 3312) {
			final CardViewHolder viewHolder = (CardViewHolder) holder;
			viewHolder.counterView
				.setText(String.format("%d/%d", position, slides.size() - 1));
			final SliderModel slide = slides.get(position);
			loadImage(ViewUtils.toHttps(slide.getImageUrl())
				, viewHolder.imageView, true, new AppUtils.ImageLoadListener() {
					@Override
					public void onComplete() {
						// Once the image loads, the background is set to -1, which is opaque white
						// as an ARGB int, and an animator runs from the slide's color to white
						// over 250 ms. Without a background color nothing changes.
						String bkgdColor = slide.getBackgroundColor();
						if (TextUtils.isEmpty(bkgdColor)) {
							return;
						}
						ValueAnimator colorAnimation = ValueAnimator
							.ofObject(new ArgbEvaluator(), Color.parseColor(bkgdColor), -1);
						colorAnimation.setDuration(250); // milliseconds
						viewHolder.imageView.setBackgroundColor(-1);
						colorAnimation.start();
					}
				});
			// The slide color is applied right away so that it shows while the image is loading.
			if (!TextUtils.isEmpty(slide.getBackgroundColor())) {
				String bkgdColor = slide.getBackgroundColor();
				viewHolder.imageView.setBackgroundColor(Color.parseColor(bkgdColor));
			}
			if (!TextUtils.isEmpty(slide.getSubtitle())) {
				viewHolder.subtitleView.setText(slide.getSubtitle().toLowerCase());
			}
			if (!TextUtils.isEmpty(slide.getTitle())) {
				viewHolder.titleView.setText(slide.getTitle());
				viewHolder.itemView.setContentDescription(slide.getTitle());
				viewHolder.imageView.setContentDescription(slide.getTitle());
			}
			if (!TextUtils.isEmpty(slide.getDuration())) {
				if (viewHolder.durationView != null) {
					viewHolder.durationView.setText(slide.getDuration());
				}
			}
			bindButton(slide, viewHolder);
		} else {
			final SliderItemViewHolder viewHolder = (SliderItemViewHolder) holder;
			SliderModel slide = slides.get(position);
			// Position 0 holds the null spacer entry, so a null slide is skipped.
			if (slide == null) {
				return;
			}
			if (!TextUtils.isEmpty(slide.getTitle())) {
				viewHolder.titleView.setText(slide.getTitle());
				viewHolder.imageView.setContentDescription(slide.getTitle());
				viewHolder.itemView.setContentDescription(slide.getTitle());
			}
			loadImage(ViewUtils.toHttps(slide.getImageUrl()), viewHolder.imageView, true,null);
			viewHolder.itemView.setTag(R.string.slider_object, slide);
			viewHolder.itemView.setOnClickListener(unlockedClickListener);
			// Both the row and its button use the unlocked handler, and the button shows the first
			// button's title in upper case.
			if (slide.getButtons()
				.size() > 0) {
				List<ActionButtons> buttons = slide.getButtons();
				ActionButtons btnModel = buttons.get(0);
				viewHolder.buttonView.setText(btnModel.getTitle().toUpperCase());
				viewHolder.buttonView.setTag(R.string.slider_object, slide);
				viewHolder.buttonView.setOnClickListener(unlockedClickListener);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View layoutView;
		switch (viewType) {
			case 2342:
				layoutView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.chat_space, parent, false);
				return new SpaceViewHolder(layoutView);
			case 3312:
				layoutView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.custom_card, parent, false);
				return new CardViewHolder(layoutView);
			default:
				layoutView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.horizontal_item, parent, false);
				return new SliderItemViewHolder(layoutView);
		}

	}

	/**
	 * Does nothing when the slide has no buttons, so a recycled holder keeps its earlier listeners
	 * and lock icon. Locked slides show the lock icon and put the locked handler on the whole
	 * card. Unlocked slides hide the icon and put the unlocked handler on the card and, if
	 * present, the image.
	 */
	private void bindButton(SliderModel model, CardViewHolder holder) {
		if (model.getButtons()
			.size() > 0) {
			List<ActionButtons> buttons = model.getButtons();
			ActionButtons btnModel = buttons.get(0);
			holder.buttonView.setText(btnModel.getTitle().toUpperCase());
			holder.itemView.setTag(R.string.slider_object, model);
			if (model.isLocked()) {
				holder.lockedIcon.setVisibility(View.VISIBLE);
				holder.itemView.setOnClickListener(lockedClickListener);
			} else {
				holder.lockedIcon.setVisibility(View.GONE);
				holder.itemView.setOnClickListener(unlockedClickListener);
				if (holder.imageView != null) {
					holder.imageView.setTag(R.string.slider_object, model);
					holder.imageView.setOnClickListener(unlockedClickListener);
				}
			}
		}
	}

	/**
	 * boolSplash and listener are passed straight to AppUtils.loadGlideImage; an empty or null
	 * path loads nothing.
	 */
	private void loadImage(String imagePath, ImageView imageView, boolean boolSplash,
	                       AppUtils.ImageLoadListener listener) {
		if (!TextUtils.isEmpty(imagePath)) {
			// For YouTube paths the regex takes the video id that follows "watch?v=", "/videos/"
			// or "embed/", up to a #, & or ?, and swaps in the default thumbnail. A path ending
			// "watch?v=abc123&t=5" yields "abc123", and without a match the path is used
			// unchanged.
			if (imagePath.contains("youtube")) {
				Pattern pattern = Pattern.compile(
					"(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
				Matcher matcher = pattern.matcher(imagePath);
				if (matcher.find()) {
					String videoId = matcher.group();
					imagePath = "https://img.youtube.com/vi/" + videoId + "/default" + ".jpg";
				}
			}
				AppUtils
					.loadGlideImage(
						imageView, new FilenameUrl(imagePath), boolSplash, listener);
		}
	}

	public static class SpaceViewHolder extends RecyclerView.ViewHolder {

		SpaceViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Adds counter, subtitle and lock views to the image, title and button views that the base
	 * holder already finds.
	 */
	public static class CardViewHolder extends SliderItemViewHolder {

		TextView counterView;
		TextView subtitleView;
		TextView durationView;
		ImageView lockedIcon;

		CardViewHolder(View itemView) {
			super(itemView);
			counterView = itemView.findViewById(R.id.nested_view_counter);
			subtitleView = itemView.findViewById(R.id.sub_header_custom);
			lockedIcon = itemView.findViewById(R.id.locked_icon);
		}
	}

	public static class SliderItemViewHolder extends RecyclerView.ViewHolder {

		ImageView imageView;
		TextView titleView;
		TextView buttonView;

		SliderItemViewHolder(View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.nested_view_iv);
			titleView = itemView.findViewById(R.id.nested_view_text);
			buttonView = itemView.findViewById(R.id.nested_view_button);
		}
	}
}
