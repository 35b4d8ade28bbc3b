/*
 * Builds one TextView per item inside a single horizontal LinearLayout, because a
 * HorizontalScrollView takes only one direct child. The n-th child belongs to the n-th item, and
 * select relies on this to pick each view's icon. A tap selects its view first and then calls the
 * listener, so the listener sees the new selection.
 */
package bot.touchkin.utils.layoututils.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A horizontally scrolling row of titled icons. The selected item shows its selected icon; a tap
 * selects the item and tells the listener its position.
 */
public class HorizontalPageStrip extends HorizontalScrollView {

  public interface OnItemClickListener {
    void onItemClick(View view, int position);
  }

  public static class PageItem {
    final String title;
    final int iconResource;
    final int selectedIconResource;

    public PageItem(String title, int iconResource, int selectedIconResource) {
      this.title = title;
      this.iconResource = iconResource;
      this.selectedIconResource = selectedIconResource;
    }
  }

  private final LinearLayout container;
  private List<PageItem> items;
  private OnItemClickListener onItemClickListener;

  public HorizontalPageStrip(Context context, AttributeSet attrs) {
    super(context, attrs);
    setHorizontalScrollBarEnabled(false);
    container = new LinearLayout(context);
    container.setOrientation(LinearLayout.HORIZONTAL);
    addView(container);
  }

  /**
   * Replaces the items; the first one starts selected.
   */
  public void setItems(List<PageItem> items) {
    this.items = items;
    container.removeAllViews();
    // This is 12 dp in pixels; at density 2.0 it gives 24 px on every side.
    int padding = (int) (12 * getResources().getDisplayMetrics().density);
    for (int i = 0; i < items.size(); i++) {
      TextView itemView = new TextView(getContext());
      itemView.setText(items.get(i).title);
      itemView.setGravity(Gravity.CENTER);
      itemView.setPadding(padding, padding, padding, padding);
      // Copied into a final local so that each click handler keeps its own index.
      final int position = i;
      itemView.setOnClickListener(v -> {
        select(position);
        if (onItemClickListener != null) onItemClickListener.onItemClick(v, position);
      });
      container.addView(itemView);
    }
    // With an empty list there are no children, so nothing is selected.
    select(0);
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.onItemClickListener = listener;
  }

  private void select(int position) {
    for (int i = 0; i < container.getChildCount(); i++) {
      TextView itemView = (TextView) container.getChildAt(i);
      PageItem item = items.get(i);
      itemView.setSelected(i == position);
      // The icon sits above the text: the selected item gets selectedIconResource and every other
      // item gets iconResource.
      itemView.setCompoundDrawablesWithIntrinsicBounds(0, i == position ? item.selectedIconResource : item.iconResource, 0, 0);
    }
  }
}
