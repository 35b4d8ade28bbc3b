/*
 * Shows a list of question-and-answer entries in a RecyclerView, each row holding a question
 * title, an answer inside an expandable layout and an arrow icon. The adapter keeps the list it
 * was given and reads it by position on every bind, so the list's size sets the row count. Rows
 * are built by the nested holder, which looks up their views once per inflated row.
 */
package bot.touchkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.PrivacyTermsModel;
import bot.touchkin.utils.ExpandableLayout;
import bot.touchkin.utils.ViewUtils;

import java.util.List;

import sleep.app.relax.calm.R;

public class PrivacyTermsAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<PrivacyTermsAdapter.FaqViewHolder> {

    /**
     * Held as given, so later changes to this list show only after the adapter is notified of
     * them.
     */
    private List<PrivacyTermsModel.Faq> faqs;

    private Context context;

    public PrivacyTermsAdapter(List<PrivacyTermsModel.Faq> faqs) {
        this.faqs = faqs;
    }

    @Override
    public PrivacyTermsAdapter.FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the parent so the inflater uses the host's theme; it is overwritten each time
        // a new row is created.
        context = parent.getContext();
        // Inflated with attach set to false, so the RecyclerView adds the row itself while the row
        // still gets layout params from the parent.
        View v = LayoutInflater.from(context).inflate(R.layout.privacy_terms_adapter_item, parent, false);
        FaqViewHolder holder = new FaqViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(PrivacyTermsAdapter.FaqViewHolder holder, int position) {
        holder.question.setText(faqs.get(position).getQuestionTitle());
        ViewUtils.tintImages(R.color.black, holder.arrow);
        holder.moreContent.setText(faqs.get(position).getText());
        // The listener is set again on every bind, replacing the one a recycled row carried, so
        // the arrow follows the entry now shown: 180 degrees flips it while the answer is shown,
        // and 360 returns it to its resting look.
        holder.expandableLayout.setOnChildToggleListener((layout, shown) -> {
            if (shown) {
                holder.arrow.setRotation(180);
            } else {
                holder.arrow.setRotation(360);
            }
        });
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    static class FaqViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

        TextView question;
        ImageView arrow;
        TextView moreContent;
        ExpandableLayout expandableLayout;

        FaqViewHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            arrow = itemView.findViewById(R.id.arrow_down);
            moreContent = itemView.findViewById(R.id.more_content);
            expandableLayout = itemView.findViewById(R.id.expandable_layout_item);
            ImageView privacyImage = itemView.findViewById(R.id.privacy_imageView);
        }
    }
}
