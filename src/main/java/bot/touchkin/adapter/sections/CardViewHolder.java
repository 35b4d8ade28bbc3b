/*
 * Binds one card of a home view model into a data-bound row by passing the model, the card's
 * position and two derived flags to the binding. For cards of one specific type it also loads a
 * Lottie animation from the card's URL. On success it plays and reveals the animation; on failure
 * it logs an event with the URL's file name, host and error. It shows a trailing spacer only under
 * the final card of the last section, then flushes the binding so the recycled row shows current
 * data at once.
 */
package bot.touchkin.adapter.sections;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.onboarding.HomeViewModel;
import bot.touchkin.utils.AppUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;

import sleep.app.relax.calm.R;

public class CardViewHolder extends RecyclerView.ViewHolder {

    private ViewDataBinding binding;

    public CardViewHolder(ViewDataBinding itemView) {
        super(itemView.getRoot());
        binding = itemView;
    }

    public void bindCardItem(HomeViewModel model, int position, boolean lastSection) {
        binding.setVariable(75, model);
        binding.setVariable(52, position);
        String cardTitle = ((CardsItem) model.getCards().get(position)).getCategoryTitle();
        // True when the card's category title is null or empty.
        binding.setVariable(24, (TextUtils.isEmpty(cardTitle)));
        // True only when the card has no tag list at all; an empty list counts as present.
        binding.setVariable(25, (model.getCard(position).getTags() == null));
        if ("wysa_card_compat".equals(((CardsItem) model.getCards().get(position)).getCardType())) {
            LottieAnimationView view = binding.getRoot().findViewById(R.id.lottie_view);
            if (view != null) {
                String lottieUrl = ((CardsItem) model.getCards().get(position)).getLottieUrl();
                LottieTask<LottieComposition> lazyResult = LottieCompositionFactory.fromUrl(this.itemView.getContext(), lottieUrl);
                lazyResult.addListener(result -> {
                    view.setComposition(result);
                    view.playAnimation();
                    // Waits 1500 ms after playback starts. Only if the view is still not visible
                    // does it show the view and fade it in, passing 1000 to the fade.
                    view.postDelayed(() -> {
                        if (view.getVisibility() != View.VISIBLE) {
                            view.setVisibility(View.VISIBLE);
                            AppUtils.fadeIn(view, 1000);
                        }
                    }, 1500);
                });
                lazyResult.addFailureListener(throwable -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("FILENAME", AppUtils.getFileNameFromUrl(lottieUrl));
                    bundle.putString("URI", lottieUrl);
                    // The domain is added only when a host can be parsed from the URL.
                    if (AppUtils.getHostFromUrl(lottieUrl) != null)
                        bundle.putString("DOMAIN", AppUtils.getHostFromUrl(lottieUrl));
                    bundle.putString("STATUS", "failure");
                    // A null message is logged as an empty reason rather than left out.
                    bundle.putString("REASON", throwable.getLocalizedMessage() != null ? AppUtils.truncateText(throwable.getLocalizedMessage()) : "");
                    EventHelper.EventData eventData = new EventHelper.EventData("LOTTIE_LOADING_FAILED", bundle);
                    ChatApplication.logEventData(eventData);
                });
            }
        }

        if (binding.getRoot().findViewById(R.id.extra_space_view) != null) {
            // For example, with 4 cards and lastSection true, only position 3 shows the spacer;
            // every other row hides it, which undoes the state a recycled row carried.
            if (lastSection && position == model.getCards().size() - 1) {
                binding.getRoot().findViewById(R.id.extra_space_view).setVisibility(View.VISIBLE);
            } else {
                binding.getRoot().findViewById(R.id.extra_space_view).setVisibility(View.GONE);
            }
        }
        // Applies the variables now rather than on the next frame, so the row is measured with its
        // new content.
        binding.executePendingBindings();
    }
}
