/*
 * Lists option rows from an InAppModel. Options of type "input_text" show as an edit field, and
 * every other option shows as a title row with a subtitle and a tinted icon. Tapping a non-input
 * row passes that option to the ValueCallback. Text typed into an input row is reported only
 * through the TextWatcher given to setTextWatcher, and it is attached only to input rows bound
 * after it is set.
 */
package bot.touchkin.adapter;

import android.graphics.PorterDuff;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.EditTextBinding;
import app.databinding2.TitleSubtitleBinding2;

import bot.touchkin.utils.ValueCallback;

import inapp.wysa.InAppModel;

import java.util.List;

import sleep.app.relax.calm.R;

public class InAppOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_INPUT_TEXT = 3433;

    private final List<InAppModel.Options> options;
    private final ValueCallback<InAppModel.Options> listener;
    /**
     * One watcher is shared by every input row, and it is added each time such a row is bound.
     */
    private TextWatcher textWatcher;

    public InAppOptionsAdapter(List<InAppModel.Options> options, ValueCallback<InAppModel.Options> listener) {
        this.options = options;
        this.listener = listener;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getType is compared directly, so each option must carry a non-null type here.
        if (options.get(position).getType().equals("input_text")) {
            return VIEW_TYPE_INPUT_TEXT;
        }

        // Any other type gets the default view type of 0 from the superclass. It differs from the
        // input id, so onCreateViewHolder builds an image-text row for it.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageTextHolder) {
            ImageTextHolder viewHolder = (ImageTextHolder) holder;
            viewHolder.bind(options.get(position));
            // The option is stored as the row's tag, so a click reports the option currently bound
            // even after the holder has been reused.
            viewHolder.binding.getRoot().setTag(options.get(position));
            viewHolder.binding.getRoot().setOnClickListener(view -> {
                InAppModel.Options option = (InAppModel.Options) view.getTag();
                listener.onValue(option);
            });
        } else if (holder instanceof InputTextHolder) {
            InputTextHolder viewHolder = (InputTextHolder) holder;
            viewHolder.bind(options.get(position));
            if (textWatcher != null) {
                viewHolder.binding.inputField.addTextChangedListener(textWatcher);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_INPUT_TEXT) {
            EditTextBinding binding = (EditTextBinding) DataBindingUtil.inflate(inflater, R.layout.edit_text_item, parent, false);
            return new InputTextHolder(binding);
        }

        TitleSubtitleBinding2 binding = (TitleSubtitleBinding2) DataBindingUtil.inflate(inflater, R.layout.image_text, parent, false);
        return new ImageTextHolder(binding);
    }

    static class ImageTextHolder extends RecyclerView.ViewHolder {
        TitleSubtitleBinding2 binding;

        public ImageTextHolder(TitleSubtitleBinding2 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(InAppModel.Options options) {
            binding.setTitle(options.getTitle());
            // The image URL fills the binding's subtitle slot. SRC_IN tinting keeps only the
            // icon's shape and fills it with the blue color.
            binding.setSubtitle(options.getImageUrl());
            binding.icon.setColorFilter(binding.getRoot().getResources().getColor(R.color.cta_blue_dn), PorterDuff.Mode.SRC_IN);
        }
    }

    static class InputTextHolder extends RecyclerView.ViewHolder {
        EditTextBinding binding;

        public InputTextHolder(EditTextBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(InAppModel.Options option) {
            // The option's hint is bound as the field's text. Typed text is not written back to
            // the option.
            binding.setText(option.getHint());
        }
    }
}
