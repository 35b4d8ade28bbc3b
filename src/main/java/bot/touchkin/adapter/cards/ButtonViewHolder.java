/*
 * Binds a title and a link into a text-pair row and styles its text view either as an outlined
 * button or with its inflated look. The constructor records the text view's layout params,
 * padding, typeface, background and letter spacing. bindButton puts these back in the non-outline
 * branch, so a recycled holder that last showed an outline button does not keep that style.
 */
package bot.touchkin.adapter.cards;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.TextPairBinding;

import sleep.app.relax.calm.R;

public class ButtonViewHolder extends RecyclerView.ViewHolder {

    TextPairBinding binding;
    private final ViewGroup.LayoutParams defaultParams;
    private final int[] defaultPadding;
    private final Typeface defaultTypeface;
    private final Drawable defaultBackground;
    /**
     * Stays 0 below API 21, where a TextView has no letter spacing to read or set.
     */
    private float defaultLetterSpacing = 0f;

    public ButtonViewHolder(TextPairBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        defaultParams = binding.textView.getLayoutParams();
        defaultPadding = new int[]{binding.textView.getPaddingLeft(), binding.textView.getPaddingTop(),
                binding.textView.getPaddingRight(), binding.textView.getPaddingBottom()};
        defaultTypeface = binding.textView.getTypeface();
        defaultBackground = binding.textView.getBackground();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            defaultLetterSpacing = binding.textView.getLetterSpacing();
        }
    }


    public void bindButton(String title, String url, String button_style) {
        binding.setTitle(title);
        Context context = binding.textView.getContext();
        // The link changes with night mode: in night mode "#D0651B" becomes "#1A73E8", otherwise
        // "#4896E9" becomes "#D0651B". url must be non-null, or replace throws.
        String link_url = (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) ? url.replace("#D0651B", "#1A73E8") : url.replace("#4896E9", "#D0651B");
        binding.textView.setTextColor(ContextCompat.getColor(context, R.color.coach_card_text));
        binding.setSubtitle(link_url);
        // setting button style
        if (!TextUtils.isEmpty(button_style) && button_style.equals("outline")) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins and padding here are raw pixels, so their size on screen varies with screen
            // density.
            params.setMargins(50, 30, 50, 30);
            binding.textView.setLayoutParams(params);

            binding.textView.setPadding(20, 40, 20, 50);

            binding.textView.setTypeface(Typeface.DEFAULT_BOLD);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                binding.textView.setLetterSpacing((float) 0.1);
            }
            binding.textView.setBackground(ContextCompat.getDrawable(binding.textView.getContext(), R.drawable.org_selector));
        } else {
            // Skipped when the view had no layout params at construction, which leaves whatever
            // params it has now.
            if (defaultParams != null) {
                binding.textView.setLayoutParams(defaultParams);
            }
            binding.textView.setPadding(defaultPadding[0], defaultPadding[1], defaultPadding[2], defaultPadding[3]);
            binding.textView.setTypeface(defaultTypeface);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                binding.textView.setLetterSpacing(defaultLetterSpacing);
            }
            binding.textView.setBackground(defaultBackground);
        }
    }

}
