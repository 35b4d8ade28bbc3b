package bot.touchkin.utils.chips;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * A wrapping row of tappable text chips. A tap selects or deselects a chip and tells the
 * ChipListener the chip's index.
 */
public class ChipCloud extends FlowLayout implements View.OnClickListener {

    /**
     * SINGLE keeps at most one chip selected; MULTI lets each chip toggle on its own.
     */
    public enum Mode {
        SINGLE, MULTI
    }

    /**
     * MULTI by default, so chips toggle independently unless setMode is called.
     */
    private Mode mode = Mode.MULTI;
    private ChipListener chipListener;
    private int selectedFontColor = Color.WHITE;
    private int unselectedFontColor = Color.BLACK;
    /**
     * In sp. applySize uses it for new chips and refreshChips for existing ones.
     */
    private int textSize = 14;
    /**
     * 0 by default, so chips keep their wrap_content height.
     */
    private float sizeRatio;

    public ChipCloud(Context context) {
        super(context);
    }

    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setChipListener(ChipListener chipListener) {
        this.chipListener = chipListener;
    }

    public void setSelectedFontColor(int color) {
        this.selectedFontColor = color;
    }

    /**
     * Used when a chip is deselected; chips already shown keep their colour.
     */
    public void setUnselectedFontColor(int color) {
        this.unselectedFontColor = color;
    }

    /**
     * Recolours every chip not selected now, and is the colour chips return to when deselected.
     */
    public void setTextColor(int color) {
        this.unselectedFontColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            if (!getChildAt(i).isSelected()) ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    /**
     * Size in sp for chips added or refreshed after this call.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Chip height as a share of the screen width, e.g. 0.09 gives 97 px on a 1080 px screen. 0
     * leaves chips as tall as their text.
     */
    public void setSizeRatio(float sizeRatio) {
        this.sizeRatio = sizeRatio;
    }

    public void addChip(String label, int backgroundResource, int fontColor) {
        TextView chip = new TextView(getContext());
        chip.setText(label);
        chip.setBackgroundResource(backgroundResource);
        chip.setTextColor(fontColor);
        chip.setGravity(android.view.Gravity.CENTER);
        // 12 dp sideways and 6 dp vertically; e.g. 36 px and 18 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        chip.setPadding(padding, padding / 2, padding, padding / 2);
        chip.setOnClickListener(this);
        addView(chip);
        // Runs after addView and replaces the default layout params that addView generated.
        applySize(chip);
    }

    /**
     * Takes fontColor before backgroundResource, the reverse of addChip's order.
     */
    public void addChips(String[] labels, int fontColor, int backgroundResource) {
        for (String label : labels) {
            addChip(label, backgroundResource, fontColor);
        }
    }

    /**
     * Applies the current text size and size ratio to every chip.
     */
    public void refreshChips() {
        for (int i = 0; i < getChildCount(); i++) {
            applySize((TextView) getChildAt(i));
        }
        requestLayout();
    }

    private void applySize(TextView chip) {
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (sizeRatio > 0) {
            // Based on the screen width, not this view's width.
            params.height = (int) (sizeRatio * getResources().getDisplayMetrics().widthPixels);
        }
        chip.setLayoutParams(params);
    }

    @Override
    public void onClick(View chip) {
        // Tapping a selected chip deselects it, in both modes.
        boolean select = !chip.isSelected();
        if (select && mode == Mode.SINGLE) {
            // The others are deselected first, so the listener gets their onChipRemoved before the
            // new onChipAdded.
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != chip && getChildAt(i).isSelected()) setChipSelected(i, false);
            }
        }
        // The listener receives the chip's position among the children.
        setChipSelected(indexOfChild(chip), select);
    }

    private void setChipSelected(int index, boolean selected) {
        TextView chip = (TextView) getChildAt(index);
        chip.setSelected(selected);
        // The colour comes from the current fields, not from the fontColor passed to addChip.
        chip.setTextColor(selected ? selectedFontColor : unselectedFontColor);
        if (chipListener == null) return;
        if (selected) {
            chipListener.onChipAdded(index);
        } else {
            chipListener.onChipRemoved(index);
        }
    }
}
