/*
 * Wraps a data binding and sets a title and a body string on it under two fixed variable ids.
 */
package bot.touchkin.adapter.cards;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class TextBindingViewHolder extends RecyclerView.ViewHolder {

    private ViewDataBinding binding;

    public TextBindingViewHolder(ViewDataBinding itemView) {
        super(itemView.getRoot());
        binding = itemView;
    }

    /**
     * Pending bindings are not executed here, so the texts reach the views on the binding's next
     * scheduled pass.
     */
    public void bindTexts(String title, String body) {
        binding.setVariable(30, title);
        binding.setVariable(65, body);

    }
}
