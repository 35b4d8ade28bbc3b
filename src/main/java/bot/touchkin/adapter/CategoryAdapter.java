/*
 * Shows notification categories, each as an upper-cased header over a column of subcategory rows
 * that are inflated during binding. Each row shows its title and an on or off status, and rows
 * that are off are dimmed to half opacity. Tapping a row logs an NSC_SELECT event with the
 * category and subcategory titles, then passes the subcategory and its inner and outer positions
 * to the listener. The adapter never changes a status itself; a change shows only after the caller
 * updates the models and rebinds.
 */
package bot.touchkin.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.CategoryListModel;
import bot.touchkin.model.SubCategoryListModel;

import java.util.List;

import sleep.app.relax.calm.R;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<CategoryListModel> categories;
    /**
     * Captured from the parent in onCreateViewHolder and used by onBindViewHolder for inflation
     * and colors. Binding therefore depends on a holder having been created first, and the most
     * recent parent's context is the one used.
     */
    Context context;
    SubCategoryListener listener;

    public CategoryAdapter(List<CategoryListModel> categoryList, SubCategoryListener listener) {
        categories = categoryList;
        this.listener = listener;
    }

    /**
     * Logs through ChatApplication, with the category as TITLE and the subcategory as SUBTITLE.
     */
    private void sendSubCategorySelected(String category, String subcategory) {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", category);
        bundle.putString("SUBTITLE", subcategory);
        ChatApplication.logEventData(new EventHelper.EventData("NSC_SELECT", bundle));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CategoryHolder mHolder = (CategoryHolder) holder;
        // toUpperCase without a Locale follows the device's default locale.
        mHolder.header.setText(this.categories.get(position).getTitle().toUpperCase());
        LayoutInflater inflater = LayoutInflater.from(context);
        // One params object is shared by every row: full width, wrap-content height, weight 1.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f);
        // Clearing before the rebuild keeps a recycled holder from adding rows on top of the
        // previous category's rows.
        mHolder.container.removeAllViews();
        List<SubCategoryListModel> itemList = this.categories.get(position).getSubCategoryListModels();

        for (int i = 0; i < itemList.size(); i++) {
            View view = inflater.inflate(R.layout.nested_habit_recycler, null);

            TextView habit = view.findViewById(R.id.recycler_habit_content);
            TextView status = view.findViewById(R.id.recycler_habit_status);

            habit.setTextColor(context.getResources().getColor(R.color.text_color_white_black));
            status.setTextColor(context.getResources().getColor(R.color.text_color_white_black));
            habit.setText(itemList.get(i).getTitle());
            view.setLayoutParams(params);
            // The model is tagged on the row and read back in the click handler.
            view.setTag(R.string.sub_category_list_model, itemList.get(i));

            // A status of true shows on at full opacity; false shows off at 0.5 opacity.
            if (itemList.get(i).getStatus()) {
                status.setText("on");
                view.setAlpha(1f);
            } else {
                status.setText("off");
                view.setAlpha(0.5f);
            }
            int finalI = i;
            view.setOnClickListener(v -> {
                SubCategoryListModel item1 = (SubCategoryListModel) view.getTag(R.string.sub_category_list_model);
                sendSubCategorySelected(this.categories.get(position).getTitle(), item1.getTitle());
                // innerPos is the row's index within the category; pos is the category's adapter
                // position at bind time.
                listener.onSubCategorySelected(item1, finalI, position);
            });
            mHolder.container.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.habit_recycler_view_layout, parent, false);
        return new CategoryHolder(view);
    }

    public interface SubCategoryListener {
        void onSubCategorySelected(SubCategoryListModel subCategory, int innerPos, int pos);
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {

        TextView header;
        LinearLayout container;

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.recycler_habit_header);
            container = itemView.findViewById(R.id.notification_category_linear_layout);
        }
    }
}
