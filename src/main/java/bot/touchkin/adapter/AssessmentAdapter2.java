/*
 * Shows a list of AssessmentModel questions in one of two layouts, chosen by the mode passed at
 * construction: a grid of tappable answer tiles (TYPE_GRID), or rows that each list their options
 * under the question text. Every item reports the mode as its view type, so onCreateViewHolder
 * builds one holder kind for the whole list. A grid tap toggles the model's selected flag and
 * reports through onAnswerChanged or onMultiAnswerChanged. A row-option tap copies the tapped
 * option's level into the model, calls onOptionSelected with the row position and rebinds
 * everything. Models are changed in place, so the caller's list ends up holding the answers.
 */
package bot.touchkin.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import base.wysa.db.ContentPreference;

import bot.touchkin.model.AssessmentModel;
import bot.touchkin.utils.AppUtils;

import java.util.List;

import sleep.app.relax.calm.R;

public class AssessmentAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared click handler for the option views of row mode. It reads three tags set in
     * onBindViewHolder: the plain tag (the AssessmentModel), R.string.option (the tapped Option)
     * and R.string.object_key (the row position). The style applied here is immediate feedback
     * only. notifyDataSetChanged then rebinds, and the rebind highlights only the option whose
     * level equals the model's new level.
     */
    View.OnClickListener selectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((AssessmentModel) v.getTag()).setLevel(((AssessmentModel.Option) v.getTag(R.string.option)).getLevel());
            int tag = (int) v.getTag(R.string.object_key);
            listener.onOptionSelected(tag);
            View tv_option = v.findViewById(R.id.resizeable_tv_grid);
            // A null container makes applyOptionStyle style the option's own text view.
            applyOptionStyle(tv_option, null, true);
            notifyDataSetChanged();
        }
    };
    private List<AssessmentModel> assessments;
    /**
     * Read only by grid taps: true sends onMultiAnswerChanged, false sends onAnswerChanged. Grid
     * taps never clear other tiles, whichever value this holds.
     */
    private boolean multiSelect = false;
    private AssessmentListener listener;
    /**
     * Only TYPE_GRID selects the grid layout; MODE_RESET and any other value get the row layout.
     */
    private int mode;

    /**
     * After a reset every level is -1, so a row shows no highlight unless one of its Options also
     * has level -1.
     */
    public AssessmentAdapter2(List<AssessmentModel> assessments, AssessmentListener listener, int type) {
        this.listener = listener;
        this.mode = type;
        // Reset mode clears any previously chosen level
        if (type == ViewTypes.MODE_RESET) {
            for (AssessmentModel assessment : assessments) {
                assessment.setLevel(-1);
            }
        }
        this.assessments = assessments;
    }

    /**
     * Same as the three-argument constructor, but also sets multiSelect, which otherwise stays
     * false.
     */
    public AssessmentAdapter2(List<AssessmentModel> assessments, AssessmentListener listener, int type, boolean multiSelect) {
        this.listener = listener;
        this.mode = type;
        if (type == ViewTypes.MODE_RESET) {
            for (AssessmentModel assessment : assessments) {
                assessment.setLevel(-1);
            }
        }
        this.assessments = assessments;
        this.multiSelect = multiSelect;
    }

    /**
     * Puts the selected or empty background and 20dp-scaled padding on container when one is
     * given, otherwise on the option view itself. The text is always white when selected and grey
     * otherwise. tv_option must be a TextView, or the cast throws ClassCastException.
     */
    private void applyOptionStyle(View tv_option, View container, boolean isSelected) {
        int px = (int) AppUtils.scaleByDensity(20.0f, tv_option.getContext());
        TextView textView = (TextView) tv_option;
        if (container != null) {
            container.setBackgroundResource(isSelected ? R.drawable.assesment_recycler_selected_bg : R.drawable.assesment_empty);
            container.setPadding(px, px, px, px);
        } else {
            tv_option.setBackgroundResource(isSelected ? R.drawable.assesment_recycler_selected_bg : R.drawable.assesment_empty);
            textView.setPadding(px, px, px, px);
        }
        textView.setTextColor(ContextCompat.getColor(tv_option.getContext(), !isSelected ? R.color.grey : R.color.white));
    }

    @Override
    public int getItemCount() {
        return assessments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same type for every position, so one adapter never mixes grid and row
        // holders.
        return mode;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AssessmentModel assessmentItem = assessments.get(position);
        if (getItemViewType(position) == ViewTypes.TYPE_GRID) {
            final GridHolder mHolder = (GridHolder) holder;
            mHolder.text.setText(assessmentItem.getQuestion());
            mHolder.outerLayout.setTag(assessmentItem);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mHolder.text.setElevation(4f);
            }
            // Only items whose action is exactly add_custom show the custom button. If
            // ContentPreference holds a custom value, that value replaces the question text on the
            // tile.
            if (!TextUtils.isEmpty(assessmentItem.getAction())
                    && assessmentItem.getAction().equals("add_custom")) {
                mHolder.customButton.setVisibility(View.VISIBLE);
                mHolder.customButton.setTag(assessmentItem);
                mHolder.customButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAddCustom((AssessmentModel) v.getTag());
                    }
                });
                if (ContentPreference.getInstance().
                        contains(ContentPreference.PreferenceKey.Custom_value_SET)) {
                    mHolder.text.setText(ContentPreference.getInstance().
                            getString(ContentPreference.PreferenceKey.Custom_value_SET));
                }
            } else {
                // GONE is set explicitly because a recycled holder may have shown the button for
                // an earlier add_custom item.
                mHolder.customButton.setVisibility(View.GONE);
            }
            // Style is taken from the model's selected flag on every bind, so a recycled holder
            // drops any highlight left from its previous item.
            applyOptionStyle(mHolder.text, mHolder.outerLayout, assessments.get(position).getSelected());
            mHolder.outerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AssessmentModel model = (AssessmentModel) v.getTag();
                    boolean isSelected = model.getSelected();
                    // Only an add_custom tile whose question is exactly Custom opens the custom
                    // flow on a tile tap. Any other tile, including an add_custom tile with
                    // different text, toggles its selection.
                    if (!TextUtils.isEmpty(model.getAction()) && model.getAction().equals("add_custom")
                            && model.getQuestion().equals("Custom")) {
                        listener.onAddCustom(model);
                    } else {
                        // The view style is flipped before the model. No notify call follows, so
                        // only this tile's view changes.
                        applyOptionStyle(mHolder.text, mHolder.outerLayout, !isSelected);
                        model.setSelected(!isSelected);
                        if (multiSelect)
                            listener.onMultiAnswerChanged(model);
                        else
                            listener.onAnswerChanged(model);
                    }
                }
            });
        } else {
            final OptionHolder mHolder = (OptionHolder) holder;
            // Uses the long question when it is non-empty, otherwise falls back to the short
            // question.
            if (!TextUtils.isEmpty(assessments.get(position).getLongQuestion()))
                mHolder.header.setText(assessments.get(position).getLongQuestion());
            else
                mHolder.header.setText(assessments.get(position).getQuestion());
            mHolder.itemView.setTag(assessments.get(position));
            // Backgrounds alternate by position: 0 gets bg1, 1 gets bg2, 2 gets bg1 again, and so
            // on.
            mHolder.container.setBackgroundResource(position % 2 == 0
                    ? R.color.open_dass_recycler_bg1 : R.color.open_dass_recycler_bg2);
            // Option views are rebuilt on every bind. Clearing first stops a recycled row from
            // piling up the previous item's options.
            mHolder.buttonContainer.removeAllViews();
            AssessmentModel model = assessments.get(position);
            Context context = mHolder.itemView.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            List<AssessmentModel.Option> dataModel = model.getOptions();
            for (AssessmentModel.Option item : dataModel) {
                View view = inflater.inflate(R.layout.ass_item_two, null);
                TextView tv_option = view.findViewById(R.id.resizeable_tv_grid);
                tv_option.setText(item.getContent());
                int px = (int) AppUtils.scaleByDensity(20.0f, context);
                tv_option.setPadding(px, px, px, px);
                View border = new View(context);
                border.setBackgroundColor(ContextCompat.getColor(context, R.color.e_zero));
                border.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                // An option is highlighted exactly when its level equals the model's level. The
                // others keep the freshly inflated layout's default look.
                if (item.getLevel() == model.getLevel()) {
                    applyOptionStyle(tv_option, null, true);
                }
                view.setTag(model);
                view.setTag(R.string.object_key, position);
                view.setTag(R.string.option, item);
                view.setOnClickListener(selectionClickListener);
                mHolder.buttonContainer.addView(view);
                // Reference comparison with the last element skips the divider after the final
                // option. For example, three options give option, divider, option, divider,
                // option.
                if (dataModel.get(dataModel.size() - 1) != item)
                    mHolder.buttonContainer.addView(border);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (ViewTypes.TYPE_GRID == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_one, parent, false);
            return new GridHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assessment_item, parent, false);
        return new OptionHolder(view);
    }

    /**
     * onOptionSelected gets the row position after a row option is tapped. onAddCustom comes from
     * the custom button or the Custom tile. onAnswerChanged or onMultiAnswerChanged reports a grid
     * toggle, depending on multiSelect.
     */
    public interface AssessmentListener {
        void onOptionSelected(int position);

        void onAddCustom(AssessmentModel item);

        void onAnswerChanged(AssessmentModel item);

        void onMultiAnswerChanged(AssessmentModel item);
    }

    /**
     * Looks up the tile views once and pads the outer layout at creation; binding pads it again
     * through applyOptionStyle.
     */
    public static class GridHolder extends RecyclerView.ViewHolder {
        View customButton;
        TextView text;
        LinearLayout outerLayout;

        public GridHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.resizeable_tv_grid);
            outerLayout = itemView.findViewById(R.id.outer_layout);
            int px = (int) AppUtils.scaleByDensity(20.0f, itemView.getContext());
            customButton = itemView.findViewById(R.id.custom_btn);
            outerLayout.setPadding(px, px, px, px);
        }
    }

    public static class OptionHolder extends RecyclerView.ViewHolder {

        TextView header;
        LinearLayout container;
        LinearLayout buttonContainer;

        public OptionHolder(@NonNull View itemView) {
            super(itemView);
            buttonContainer = itemView.findViewById(R.id.button_container);
            buttonContainer.findViewById(R.id.seldom);
            header = itemView.findViewById(R.id.header_assessment_two);
            buttonContainer.findViewById(R.id.often);
            buttonContainer.findViewById(R.id.mostly);
            buttonContainer.findViewById(R.id.never);
            container = itemView.findViewById(R.id.assessment_item_parent);
        }
    }

    /**
     * Values compared with the type given to the constructors. Besides picking the row layout,
     * MODE_RESET clears every model's level in the constructor.
     */
    public static class ViewTypes {
        public static int TYPE_GRID = 2212;
        public static int MODE_RESET = 3312;
    }
}
