/*
 * Renders one tappable row per ForgetPasswordModel constant and lets the user toggle them, styling
 * each row as selected, unselected or disabled. onBindViewHolder copies a constant's question and
 * flags into the row and attaches a click handler. The handler checks the selection state held in
 * ForgetPasswordModel, flips the constant's selected flag, restyles the row and reports the
 * constant to the SelectionListener. selectedModel is overwritten on every bind and click, so it
 * holds only the last constant touched.
 */
package bot.touchkin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.ForgetPasswordModel;

import sleep.app.relax.calm.R;

public class ForgetPasswordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	SelectionListener listener;
	private ForgetPasswordModel selectedModel;

	public ForgetPasswordAdapter(SelectionListener sl) {
		listener = sl;
	}

	@Override
	public int getItemCount() {
		return ForgetPasswordModel.values().length;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		selectedModel = ForgetPasswordModel.values()[position];
		final QuestionViewHolder viewHolder = (QuestionViewHolder) holder;
		viewHolder.questionText.setText(selectedModel.getQuestion());
		updateItemStyle(viewHolder.questionText,
			viewHolder.optionsLayout,
			selectedModel.getSelected(),
			selectedModel.getDeSelect()
		);
		// The position is kept as the view's tag and reset on each bind, so a recycled row always
		// maps a click to the constant it currently shows.
		viewHolder.questionText.setTag(position);
		viewHolder.questionText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (int) v.getTag();
				selectedModel = ForgetPasswordModel.values()[position];
				// A toggle happens only while ForgetPasswordModel.selectedCount() is at most 3 and
				// the tapped constant is not flagged deselect; otherwise the tap is ignored and
				// nothing is reported.
				if (ForgetPasswordModel.selectedCount() <= 3
					&& !selectedModel.getDeSelect()) {
					// Unselecting a constant that is already selected first calls clearDeselect on
					// the model.
					if (selectedModel.getSelected()) {
						ForgetPasswordModel.clearDeselect();
					}
					// The row is styled with the inverted flag before the model itself is flipped
					// on the next line, so view and model end in the same state.
					updateItemStyle(v,
						viewHolder.optionsLayout,
						!selectedModel.getSelected(),
						selectedModel.getDeSelect()
					);
					selectedModel.setSelected(!selectedModel.getSelected());
					listener.onSelectionChanged(selectedModel);
				}
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new QuestionViewHolder(LayoutInflater.from(parent.getContext())
			.inflate(R.layout.forget_password_tv, parent, false));
	}

	public static class QuestionViewHolder extends RecyclerView.ViewHolder {

		TextView questionText;
		LinearLayout optionsLayout;

		public QuestionViewHolder(View itemView) {
			super(itemView);
			questionText = itemView.findViewById(R.id.resizeable_tv_grid_forget_password);
			optionsLayout = itemView.findViewById(R.id.outer_layout);
		}
	}

	public interface SelectionListener {
		void onSelectionChanged(ForgetPasswordModel selectedModel);
	}

	/**
	 * A deselect-flagged row gets the disabled drawable and white text whatever its state;
	 * otherwise state true gives the filled drawable and white text, and false gives the empty
	 * drawable and grey text. The chosen drawable goes on both the text view and its outer layout.
	 */
	private void updateItemStyle(View v, LinearLayout outerLayout, boolean state,
	                             boolean isDeSelect) {
		int color;
		if (!isDeSelect) {
			if (!state) {
				color = R.drawable.assesment_empty;
				((TextView) v).setTextColor
					(ContextCompat.getColor(v.getContext(), R.color.grey));
				outerLayout.setBackgroundResource(R.drawable.assesment_empty);
			} else {
				color = R.drawable.assesment_filled;
				((TextView) v).setTextColor
					(ContextCompat.getColor(v.getContext(), R.color.white));
				outerLayout.setBackgroundResource(R.drawable.assesment_filled);
			}
			v.setBackgroundResource(color);
		} else {
			int dColor = R.drawable.forget_password_disabled;
			v.setBackgroundResource(dColor);
			((TextView) v).setTextColor
				(ContextCompat.getColor(v.getContext(), R.color.white));
			outerLayout.setBackgroundResource(dColor);
		}

	}

}
