package bot.touchkin.adapter.cards;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.TextPairBinding;

import sleep.app.relax.calm.R;

public class ButtonViewHolder extends RecyclerView.ViewHolder {

    TextPairBinding binding;

    public ButtonViewHolder(TextPairBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }


    public void bindButton(String title, String url, String button_style) {
        binding.setTitle(title);
        Context context = binding.textView.getContext();
        // Swaps one colour code inside the link text depending on night mode, with a different
        // pair for each mode. url must not be null.
        String link_url = (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) ? url.replace("#D0651B", "#1A73E8") : url.replace("#4896E9", "#D0651B");
        binding.textView.setTextColor(ContextCompat.getColor(context, R.color.coach_card_text));
        binding.setSubtitle(link_url);
        // setting button style
        if (!TextUtils.isEmpty(button_style) && button_style.equals("outline")) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margin and padding values are raw pixels, not dp, so they look smaller on dense
            // screens.
            params.setMargins(50, 30, 50, 30);
            binding.textView.setLayoutParams(params);

            binding.textView.setPadding(20, 40, 20, 50);

            binding.textView.setTypeface(Typeface.DEFAULT_BOLD);

            // setLetterSpacing exists only from API 21 (Lollipop).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                binding.textView.setLetterSpacing((float) 0.1);
            }
            binding.textView.setBackground(ContextCompat.getDrawable(binding.textView.getContext(), R.drawable.org_selector));
        }
    }

}
