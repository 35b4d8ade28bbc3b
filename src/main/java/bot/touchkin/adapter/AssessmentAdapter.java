/*
 * Renders an assessment list in a RecyclerView in which each model's action string picks one of
 * six row kinds: plain option chips, a custom-entry row that holds user-added chips, a more/less
 * toggle, an "anything else" row, and left or right chat bubbles. getItemViewType and
 * onCreateViewHolder must agree on the type, because onBindViewHolder casts the holder according
 * to it. Taps flip the models' selected flags in place and report through Listener. Only removing
 * a custom chip makes the adapter rebind rows itself. Custom chips live in their own list, which
 * addCustomItem fills from customText.
 */
package bot.touchkin.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.AssessmentModel;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.SmileImageCache;

import java.util.ArrayList;
import java.util.List;

import sleep.app.relax.calm.R;

public class AssessmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. Each code matches one action string; any other
     * action, including a null or empty one, gets the plain option type 2212.
     */
    public static final int ADD_CUSTOM = 3312;
    public static final int SHOW_MORE = 3313;
    public static final int ANYTHING_ELSE = 3314;
    public static final int LEFT_VIEW = 3315;
    public static final int RIGHT_VIEW = 3316;
    /**
     * Rows being shown. The adapter keeps the caller's list, not a copy, and changes the selected
     * flags of its models in place.
     */
    private List<AssessmentModel> models;
    /**
     * Chips the user typed in. They are drawn inside the add_custom row rather than as rows of
     * their own, so they do not count toward getItemCount.
     */
    private List<AssessmentModel> customItems = new ArrayList<>();
    private Listener listener;
    /**
     * Taken from the holder on every bind and used later by click handlers and image loading, so
     * it is null until the first row is bound.
     */
    private Context context;
    /**
     * Text read by addCustomItem. It starts empty, so calling addCustomItem before any text is set
     * adds nothing.
     */
    String customText = "";

    public AssessmentAdapter(List<AssessmentModel> data, Listener listener) {
        this.listener = listener;
        this.models = data;
    }

    @Override
    public int getItemViewType(int position) {

        // The checks run in order and compare the whole string. For example, "show_more" gives
        // SHOW_MORE, while "Show_More" or null gives 2212, which leads to the default layout and
        // to bindItem.
        AssessmentModel assessmentModel = models.get(position);
        if(!TextUtils.isEmpty(assessmentModel.getAction()) && assessmentModel.getAction().equals("add_custom")){
            return ADD_CUSTOM;
        }

        if(!TextUtils.isEmpty(assessmentModel.getAction()) && assessmentModel.getAction().equals("show_more")){
            return SHOW_MORE;
        }

        if(!TextUtils.isEmpty(assessmentModel.getAction()) && assessmentModel.getAction().equals("left")){
            return LEFT_VIEW;
        }

        if(!TextUtils.isEmpty(assessmentModel.getAction()) && assessmentModel.getAction().equals("right")){
            return RIGHT_VIEW;
        }

        if(!TextUtils.isEmpty(assessmentModel.getAction()) && assessmentModel.getAction().equals("anything_else")){
            return ANYTHING_ELSE;
        }

        return 2212;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Cached for the helper methods below, which inflate views and resolve colors with it.
        context = holder.itemView.getContext();
        AssessmentModel assessmentModel = models.get(position);
        if(getItemViewType(position) == LEFT_VIEW || getItemViewType(position) == RIGHT_VIEW){
            ChatAdapter.ChatItemViewHolder chatItemViewHolder = (ChatAdapter.ChatItemViewHolder) holder;
            LayoutInflater inflater = LayoutInflater.from(context);
            // The holder may be recycled from another row, so the old bubble is removed and a
            // fresh one is inflated on each bind.
            chatItemViewHolder.itemLayout.removeAllViews();
            FrameLayout view = null;
            if (getItemViewType(position) == RIGHT_VIEW) {
                view = createRightItem(inflater, chatItemViewHolder, assessmentModel);
            }else{
                view = createLeftItem(assessmentModel, chatItemViewHolder, inflater);
            }
            chatItemViewHolder.itemLayout.addView(view);
        }else{
            AssessmentViewHolder assessmentViewHolder = (AssessmentViewHolder) holder;
            assessmentViewHolder.questionView.setText(assessmentModel.getQuestion());
            // Keyed tag that the click handlers read back, so a tap acts on whichever model this
            // recycled view currently shows.
            assessmentViewHolder.outerLayout.setTag(R.string.object, assessmentModel);
            switch (getItemViewType(position)) {
                case ADD_CUSTOM:
                    bindCustomItem(holder, assessmentViewHolder, assessmentModel);
                    break;
                case SHOW_MORE:
                    bindShowMoreItem(assessmentViewHolder, assessmentModel);
                    break;
                case ANYTHING_ELSE:
                    bindAnythingElseItem(assessmentViewHolder, assessmentModel);
                    break;
                default:
                    bindItem(assessmentViewHolder, position);
                    break;
            }
        }


    }

    private FrameLayout createLeftItem(AssessmentModel assessmentModel, ChatAdapter.ChatItemViewHolder chatItemViewHolder, LayoutInflater inflater) {
        FrameLayout view;
        // The "last" bubble layout is used only when the item ends a group without also starting
        // it. An item that is both first and last gets the plain layout.
        if (assessmentModel.isLast && !assessmentModel.isFirst) {
            view = (FrameLayout) inflater.inflate(R.layout.chat_item_left_last, chatItemViewHolder.itemLayout, false);
        } else {
            view = (FrameLayout) inflater.inflate(R.layout.chat_item_left, chatItemViewHolder.itemLayout, false);
        }
        // The profile image and the picture are hidden, so the left bubble shows only the
        // getLongQuestion text.
        View viewById = view.findViewById(R.id.profile_image);
        viewById.setVisibility(View.GONE);
        TextView textView2 = view.findViewById(R.id.message);
        ImageView imageView = view.findViewById(R.id.item_image);
        textView2.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);

        textView2.setText(assessmentModel.getLongQuestion());
        return view;
    }

    private FrameLayout createRightItem(LayoutInflater inflater, ChatAdapter.ChatItemViewHolder chatItemViewHolder, AssessmentModel chatItem) {
        FrameLayout view;
            view = (FrameLayout) inflater.inflate(R.layout.chat_item_right, chatItemViewHolder.itemLayout, false);
        TextView textView = view.findViewById(R.id.message);
        textView.setBackgroundResource(R.drawable.right_chat_bg);
        ImageView imageView = view.findViewById(R.id.item_image);

        // Type "image_icon" replaces the text with an image that SmileImageCache loads from the
        // item's signature. Any other or null type shows getLongQuestion as text.
        if (chatItem.getType() != null && chatItem.getType().equals("image_icon")) {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            SmileImageCache.getInstance(context).loadSmileImage(chatItem.getSignature(), imageView);
        } else{
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            textView.setText(chatItem.getLongQuestion());
        }

        return view;
    }

    private void bindCustomItem(@NonNull RecyclerView.ViewHolder holder, AssessmentViewHolder assessmentViewHolder, AssessmentModel assessmentModel) {
        CustomViewHolder customViewHolder = (CustomViewHolder) holder;
        // Chips are rebuilt from customItems on every bind, so the container always mirrors that
        // list.
        customViewHolder.optionsContainer.removeAllViews();
        for (AssessmentModel model : customItems) {
            View view = LayoutInflater.from(context).inflate(R.layout.checkin_item, null);
            view.setTag(model);
            // Tapping a chip removes its model from customItems and rebinds every row, which
            // redraws this container without that chip.
            view.setOnClickListener(v -> {
                customItems.remove(v.getTag());
                notifyDataSetChanged();

            });
            TextView resizeableTvGrid = view.findViewById(R.id.resizeable_tv_grid);
            View outerLayout = view.findViewById(R.id.outer_layout);
            // Custom chips are always drawn filled with white text (enabled and not grayed out).
            styleButton(resizeableTvGrid, outerLayout, true, false);
            resizeableTvGrid.setText(model.getQuestion());
            customViewHolder.optionsContainer.addView(view);
        }
        assessmentViewHolder.outerLayout.setBackgroundResource(R.drawable.selector_style);
        assessmentViewHolder.questionView.setText(assessmentModel.getQuestion());
        // A tap swaps the question label for the EditText. 100 ms later, on the main thread, the
        // soft keyboard is toggled, the field takes focus and the listener is told that the data
        // changed. A new CustomTextWatcher tied to this adapter is added on each tap.
        assessmentViewHolder.outerLayout.setOnClickListener(v -> {
            assessmentViewHolder.questionView.setVisibility(View.GONE);
            assessmentViewHolder.editText.setVisibility(View.VISIBLE);

            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(assessmentViewHolder.editText.getApplicationWindowToken(),
                        InputMethodManager.SHOW_FORCED, 0);
                assessmentViewHolder.editText.requestFocus();
                listener.onDataChanged();
            }, 100);
            assessmentViewHolder.editText.addTextChangedListener(new CustomTextWatcher(this));
        });
    }

    private void bindShowMoreItem(AssessmentViewHolder assessmentViewHolder, AssessmentModel assessmentModel) {
        // grayOut makes the row outlined with primary-colored text, whatever its selected state.
        styleButton(assessmentViewHolder.questionView, assessmentViewHolder.outerLayout, true, true);
        ImageView imageView = assessmentViewHolder.itemView.findViewById(R.id.drop_icon);
        imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        // The label and arrow follow the model: selected shows "less" with the arrow turned 180
        // degrees, and null or false shows "more" at 0 degrees.
        assessmentViewHolder.questionView.setText(Boolean.TRUE.equals(assessmentModel.getSelected()) ? "less" : "more");
        imageView.setRotation(Boolean.TRUE.equals(assessmentModel.getSelected()) ? 180 : 0);
        assessmentViewHolder.outerLayout.setOnClickListener(view -> {
            AssessmentModel tag = (AssessmentModel) view.getTag(R.string.object);
            Boolean selected = tag.getSelected();
            // A null selected value counts as false, so the first tap sets it to true.
            tag.setSelected(selected == null || !selected);
            listener.onSelectionChanged(tag);
            listener.onDataChanged();
        });
    }

    private void bindItem(final AssessmentViewHolder assessmentViewHolder, int position) {
        // getSelected is unboxed to boolean here and in the click handler, so default rows need a
        // non-null selected value.
        styleButton(assessmentViewHolder.questionView, assessmentViewHolder.outerLayout, models.get(position).getSelected(), false);
        // The unkeyed tag holds the position, separate from the model stored under
        // R.string.object.
        assessmentViewHolder.outerLayout.setTag(position);
        assessmentViewHolder.outerLayout.setOnClickListener(view -> {
            int viewPos = (int) view.getTag();
            AssessmentModel tag = (AssessmentModel) view.getTag(R.string.object);
            boolean buttonSelected = tag.getSelected();
            if (getItemViewType(viewPos) == AssessmentAdapter.ADD_CUSTOM) {
                listener.onAddCustom(tag);
            } else {
                // The chip is restyled at once and the model is flipped in place. No rebind
                // happens, so the listener is the only other party told of the change.
                styleButton(assessmentViewHolder.questionView, assessmentViewHolder.outerLayout, !buttonSelected, false);
                tag.setSelected(!buttonSelected);
                listener.onSelectionChanged(tag);
            }
        });
    }

    private void bindAnythingElseItem(AssessmentViewHolder assessmentViewHolder, AssessmentModel assessmentModel) {
        // Shown only when some item before this one is selected
        boolean atLeastASelected = false;
        // Example: with models [A selected, B, this row] the row is visible; with [A, B, this row,
        // C selected] it is hidden, because the scan stops at this row.
        for (AssessmentModel others : models) {
            if (others.equals(assessmentModel)) {
                break;
            }
            if (others.selected) {
                atLeastASelected = true;
            }
        }
        assessmentViewHolder.outerLayout.setVisibility(atLeastASelected ? View.VISIBLE : View.GONE);
        styleButton(assessmentViewHolder.questionView, assessmentViewHolder.outerLayout, true, true);
        assessmentViewHolder.outerLayout.setOnClickListener(view -> {
            AssessmentModel tag = (AssessmentModel) view.getTag(R.string.object);
            Boolean selected = tag.getSelected();
            tag.setSelected(selected == null || !selected);
            listener.onSelectionChanged(tag);
            listener.onDataChanged();
        });
    }

    /**
     * Result by case: grayOut gives an outlined background with primary text. Otherwise, enabled
     * gives a filled background with white text, and not enabled gives an outlined one with
     * primary text. With no parent view, the background and padding go on the text view itself.
     */
    private void styleButton(View childView, View parentView, boolean enabled, boolean grayOut) {
        // 12 dp is converted to pixels for the current screen density before being used as
        // padding.
        int dp12 = (int) AppUtils.dipToPx(12, childView.getContext());
        TextView textView = (TextView) childView;
        if (null != parentView) {
            if (grayOut) {
                parentView.setBackgroundResource(R.drawable.selector_style);
            } else {
                parentView.setBackgroundResource(enabled ? R.drawable.selector_style_filled : R.drawable.selector_style);
            }
            parentView.setPadding(dp12, dp12, dp12, dp12);
        } else {
            textView.setBackgroundResource(enabled ? R.drawable.selector_style_filled : R.drawable.selector_style);
            textView.setPadding(dp12, dp12, dp12, dp12);
        }
        textView.setTextColor(ContextCompat.getColor(childView.getContext(), enabled && !grayOut ? R.color.white : R.color.colorPrimary));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Must create the holder class that onBindViewHolder casts to: CustomViewHolder for
        // ADD_CUSTOM, ChatAdapter.ChatItemViewHolder for both bubble types, and
        // AssessmentViewHolder otherwise. SHOW_MORE and ANYTHING_ELSE share one layout.
        if (SHOW_MORE == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.smile_checkin_more, parent, false);
            return new AssessmentViewHolder(view);
        } else if (ANYTHING_ELSE == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.smile_checkin_more, parent, false);
            return new AssessmentViewHolder(view);
        } else if (ADD_CUSTOM == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.smile_checkin_custom, parent, false);
            return new CustomViewHolder(view);
        }else if(LEFT_VIEW == viewType || RIGHT_VIEW == viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item, parent, false);
            return new ChatAdapter.ChatItemViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.smile_checkin_item, parent, false);
        return new AssessmentViewHolder(view);
    }

    public void addCustomItem() {
        // The trimmed text is written back into customText, and blank or whitespace-only text adds
        // nothing. Duplicate text is not checked, so the same entry can be added twice. No notify
        // call is made here.
        if (customText != null && !TextUtils.isEmpty(customText = customText.trim())) {
            AssessmentModel customModel = new AssessmentModel();
            customModel.setQuestion(customText);
            customModel.setSelected(true);
            customModel.setCustom(true);
            customModel.setAction("select");
            customItems.add(customModel);
        }
    }

    /**
     * Returns the adapter's own list, so changes to it show up the next time the add_custom row
     * binds.
     */
    public List<AssessmentModel> getCustomItems() {
        return customItems;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Holds the label, the text field used by the add-custom row and the tappable outer layout,
     * whose padding is set to 12 dp when the holder is made.
     */
    public static class AssessmentViewHolder extends RecyclerView.ViewHolder {

        TextView questionView;
        EditText editText;
        LinearLayout outerLayout;

        public AssessmentViewHolder(View itemView) {
            super(itemView);
            questionView = itemView.findViewById(R.id.resizeable_tv_grid);
            outerLayout = itemView.findViewById(R.id.outer_layout);
            editText = itemView.findViewById(R.id.resizeable_tv_grid_et);
            int dp12 = (int) AppUtils.dipToPx(12, itemView.getContext());
            outerLayout.setPadding(dp12, dp12, dp12, dp12);
        }
    }

    /**
     * Adds the container that bindCustomItem fills with custom chips.
     */
    public static class CustomViewHolder extends AssessmentViewHolder {

        LinearLayout optionsContainer;

        public CustomViewHolder(View itemView) {
            super(itemView);
            optionsContainer = itemView.findViewById(R.id.container);
        }
    }

    /**
     * Callbacks fired by taps. onSelectionChanged runs after any selected flag flips.
     * onDataChanged runs after more/less or anything-else toggles and when the custom field opens.
     * onAddCustom is reached only through bindItem's add-custom branch.
     */
    public interface Listener {
        void onAddCustom(AssessmentModel customChip);

        void onSelectionChanged(AssessmentModel model);

        void onDataChanged();
    }
}
