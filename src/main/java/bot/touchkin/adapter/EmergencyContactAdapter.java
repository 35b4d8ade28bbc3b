/*
 * Renders a list of contact detail fields, choosing per row between a text input and a drop-down
 * of options. Rows whose type is "options" get a DropDownHolder that opens a PopupWindow listing
 * the detail's options. Every other row gets an EmergencyEditTextHolder whose text is checked
 * against the detail's regex. Both holders write the choice or text straight into the shared
 * Details objects and then pass the whole list to ContactActionListener.onDetailsChanged.
 * setDetails and setEditable only store their value, so rows already on screen keep their state
 * until they are rebound.
 */
package bot.touchkin.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ViewUtils;
import app.databinding2.CountryPickerBinding;
import app.databinding2.DropDownToolbarBinding;
import app.databinding2.LinearTextBinding;

import bot.touchkin.model.EmergencyContactModel;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.layoututils.TextInputWatcher;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import sleep.app.relax.calm.R;

public class EmergencyContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two view-type ids only need to differ from each other: getItemViewType returns one of
     * them and onCreateViewHolder switches on it.
     */
    private static final int VIEW_TYPE_EMERGENCY_EDITTEXT = 1432;
    private static final int VIEW_TYPE_EMERGENCY_DROP_DOWN = 1543;

    private List<EmergencyContactModel.Details> details;
    /**
     * Read at bind time. When true, a text row that already holds a value is validated and
     * reported to the listener as soon as it is bound.
     */
    private boolean editable = false;
    private final ContactActionListener listener;

    public EmergencyContactAdapter(List<EmergencyContactModel.Details> details, ContactActionListener listener) {
        this.details = details;
        this.listener = listener;
    }

    // Shows the option list below the field, or dismisses it if one is already open.
    static void toggleDropDown(PopupWindow[] popupWindow, DropDownToolbarBinding binding, EmergencyContactModel.Details detailSelected, EmergencyContactAdapter.ContactActionListener listener, List<EmergencyContactModel.Details> details, Context context) {
        // The popup lives in a one-element array so both click lambdas created in bind can share
        // and replace it. Null means no popup is open, so a tap creates one. Otherwise the tap
        // dismisses the popup and clears the slot.
        if (popupWindow[0] == null) {
            // The width is taken from the drop-down view when it is clicked, so the list lines up
            // under the field at its laid-out size.
            popupWindow[0] = new PopupWindow(binding.dropDown.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
            LinearTextBinding popUpBinding = (LinearTextBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.textview_simple, null, false);
            popUpBinding.container.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            popUpBinding.container.setOrientation(LinearLayout.VERTICAL);
            popUpBinding.container.removeAllViews();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // One TextView is created per option. Its index goes into the view's tag so the click
            // handler can fetch the matching option object rather than matching titles.
            for (int i = 0; i < detailSelected.getOptions().size(); i++) {
                TextView tempView = new TextView(context);
                tempView.setLayoutParams(params);
                tempView.setBackgroundColor(ContextCompat.getColor(context, R.color.next_steps_bg));
                tempView.setTextColor(ContextCompat.getColor(context, R.color.text_color_white_black));
                tempView.setTextSize(16);
                tempView.setText(detailSelected.getOptions().get(i).getTitle());
                tempView.setPadding(50, 50, 50, 50);
                tempView.setTag(i);
                binding.dropDown.setTag(detailSelected);
                // Picking an option does several things. It shows the option's title and stores
                // the option on the model as the selected one. It switches the text from the hint
                // color to the regular color, sends the full list to the listener and closes the
                // popup.
                tempView.setOnClickListener(view -> {
                    binding.text.setText(tempView.getText());
                    detailSelected.setSelectedOption(detailSelected.getOptions().get((Integer) view.getTag()));
                    binding.dropDown.setTag(detailSelected);
                    binding.text.setTextColor(ContextCompat.getColor(context, R.color.text_color_white_black));
                    listener.onDetailsChanged(details);
                    popupWindow[0].dismiss();
                });
                popUpBinding.container.addView(tempView);
            }
            popupWindow[0].setContentView(popUpBinding.getRoot());
            popupWindow[0].setBackgroundDrawable(null);
            popupWindow[0].setOutsideTouchable(true);
            // Elevation can only be set from Lollipop on, so on older devices the popup is shown
            // without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                popupWindow[0].setElevation(15.0f);
            popupWindow[0].showAsDropDown(binding.text, 0, 0);
        } else {
            popupWindow[0].dismiss();
            popupWindow[0] = null;
        }
    }

    public void setDetails(List<EmergencyContactModel.Details> details) {
        this.details = details;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The comparison starts from the literal, so a null type does not throw. Any type other
        // than "options", null included, gets the text-field layout.
        if ("options".equals(details.get(position).getType())) {
            return VIEW_TYPE_EMERGENCY_DROP_DOWN;
        }
        return VIEW_TYPE_EMERGENCY_EDITTEXT;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch uses the holder's class. Only the text holder receives the editable flag,
        // because drop-down rows do not validate on bind.
        if (holder instanceof EmergencyEditTextHolder) {
            ((EmergencyEditTextHolder) holder).bind(details, position, listener, editable);
        } else if (holder instanceof DropDownHolder) {
            ((DropDownHolder) holder).bind(details, position, listener);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only the drop-down id builds a DropDownHolder. Any other view type builds a text-field
        // holder.
        if (viewType == VIEW_TYPE_EMERGENCY_DROP_DOWN) {
            DropDownToolbarBinding binding = (DropDownToolbarBinding) DataBindingUtil.inflate(inflater, R.layout.ec_drop_down, parent, false);
            return new DropDownHolder(binding);
        }
        CountryPickerBinding binding = (CountryPickerBinding) DataBindingUtil.inflate(inflater, R.layout.ec_edit_text, parent, false);
        return new EmergencyEditTextHolder(binding);
    }

    /**
     * onDetailClicked fires when a text row's container is tapped. onDetailsChanged receives the
     * whole list after any option pick or text edit, and no call in this adapter uses its boolean
     * result.
     */
    public interface ContactActionListener {
        void onDetailClicked(EmergencyContactModel.Details details, int position);

        boolean onDetailsChanged(List<EmergencyContactModel.Details> details);
    }

    static class DropDownHolder extends RecyclerView.ViewHolder {
        DropDownToolbarBinding binding;

        public DropDownHolder(DropDownToolbarBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(List<EmergencyContactModel.Details> details, int position, ContactActionListener listener) {
            // Each bind gets a fresh, empty popup slot, so a recycled holder never toggles a popup
            // left over from the row it showed before. The field and the arrow share this slot, so
            // either one closes what the other opened.
            PopupWindow[] popupWindow = new PopupWindow[]{null};
            EmergencyContactModel.Details detailSelected = details.get(position);
            Context context = binding.text.getContext();

            // Until an option is chosen, the row shows the detail's title in the hint color as a
            // placeholder. After a choice it shows the chosen option's title in the regular text
            // color.
            String detailTitle = detailSelected.getSelectedOption() != null ? detailSelected.getSelectedOption().getTitle() : detailSelected.getTitle();
            binding.text.setText(detailTitle);
            binding.dropDown.setTag(detailSelected);
            binding.text.setTextColor(detailSelected.getSelectedOption() != null ? ContextCompat.getColor(context, R.color.text_color_white_black) : ContextCompat.getColor(context, R.color.ec_edit_text_hint_color));
            binding.text.setOnClickListener((view -> toggleDropDown(popupWindow, binding, detailSelected, listener, details, context)));
            binding.dropDown.setOnClickListener((view -> toggleDropDown(popupWindow, binding, detailSelected, listener, details, context)));
            // Applies pending data-binding changes right away, so the views reflect this row
            // before RecyclerView lays them out.
            binding.executePendingBindings();

        }
    }

    static class EmergencyEditTextHolder extends RecyclerView.ViewHolder {
        CountryPickerBinding binding;
        /**
         * Remembers the watcher added on the last bind so it can be detached when the holder is
         * reused for another row.
         */
        private TextWatcher textWatcher;

        public EmergencyEditTextHolder(CountryPickerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(List<EmergencyContactModel.Details> details, int position, ContactActionListener listener, boolean editable) {
            EmergencyContactModel.Details detailSelected = details.get(position);
            binding.editText.setHint(detailSelected.getPlaceHolder());

            // An input type other than "numberpad" or "text" leaves the field's current input type
            // unchanged. On a recycled holder that is whatever an earlier row set.
            if (detailSelected.getInputType().equals("numberpad")) {
                binding.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }


            if (detailSelected.getInputType().equals("text")) {
                binding.editText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            // The selected option is handed to the binding. When one exists, the guideline moves
            // to 30% of the row's width.
            binding.setCountryCode(detailSelected.getSelectedOption());
            if (detailSelected.getSelectedOption() != null) {
                binding.guideline.setGuidelinePercent(0.3f);
            }

            ViewUtils.tintBackground(binding.flagImage, ContextCompat.getDrawable(binding.editText.getContext(), R.drawable.ic_baseline_play_arrow), R.color.coach_card_text);
            // The detail and its position are stored as tags under two resource keys. The
            // container's click reads them back and passes both to onDetailClicked.
            binding.container.setTag(R.string.object_key, detailSelected);
            binding.container.setTag(R.string.object, position);
            binding.container.setOnClickListener(view -> listener.onDetailClicked((EmergencyContactModel.Details) view.getTag(R.string.object_key), (int) view.getTag(R.string.object)));


            if (textWatcher != null) {
                binding.editText.removeTextChangedListener(textWatcher);
            }
            // The new watcher is attached only after this, so loading the stored value calls
            // neither setValue nor onDetailsChanged. A null value clears whatever text the
            // recycled field held.
            if (detailSelected.getValue() != null) {
                binding.editText.setText(detailSelected.getValue());
            } else {
                binding.editText.setText("");
            }
            // The focus listener reads the TextInputLayout from the edit text's tag, which is set
            // further down in this method. With focus, the detail's title becomes the floating
            // label and the inner hint is cleared. Without focus, the placeholder returns as the
            // hint and the label is emptied.
            binding.editText.setOnFocusChangeListener((v, hasFocus) -> {
                TextInputLayout textInputLayout = (TextInputLayout) v.getTag();
                TextInputEditText et = (TextInputEditText) v;
                if (hasFocus) {
                    textInputLayout.setHint(detailSelected.getTitle());
                    et.setHint("");
                } else {
                    et.setHint(detailSelected.getPlaceHolder());
                    textInputLayout.setHint("");
                }
            });
            // The previous watcher is removed before the text is set, so a recycled holder keeps
            // only the watcher for its current index.
            final TextWatcher countryCode = new TextInputWatcher(position, binding.editText, binding.inputLayout) {
                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The trimmed text is checked against the regex of the row at the watcher's
                    // stored index, not against the captured local. A mismatch shows that row's
                    // error text and a match clears the error. The text is saved either way, so an
                    // invalid value still reaches the model and the listener.
                    String txt = editable != null ? editable.toString().trim() : "";
                    TextInputLayout inputLayout = getLayout();
                    if (!AppUtils.matchesRegex(details.get(getIndex()).getRegex(), txt)) {
                        inputLayout.setError(details.get(getIndex()).getErrorText());
                    } else {
                        inputLayout.setError(null);
                    }
                    details.get(getIndex()).setValue(txt);
                    listener.onDetailsChanged(details);
                }
            };
            binding.editText.addTextChangedListener(countryCode);
            textWatcher = countryCode;
            // This tag is the TextInputLayout that the focus listener casts back, so it must stay
            // a TextInputLayout.
            binding.editText.setTag(binding.inputLayout);
            binding.rootLayout.setTag(position);
            binding.inputLayout.setTag(detailSelected);
            // This only runs in editable mode with a non-empty stored value. The value is
            // validated at once so its error shows without any typing, and the listener receives
            // the list even when the value fails the regex.
            if (editable && !TextUtils.isEmpty(detailSelected.getValue())) {
                if (!AppUtils.matchesRegex(detailSelected.getRegex(), detailSelected.getValue()))
                    binding.inputLayout.setError(details.get(position).getErrorText());
                listener.onDetailsChanged(details);
            }
            binding.executePendingBindings();

        }
    }
}
