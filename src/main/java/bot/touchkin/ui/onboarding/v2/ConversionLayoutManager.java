package bot.touchkin.ui.onboarding.v2;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear layout manager that does not scroll vertically. The ConversionPlans argument is
 * not used.
 */
class ConversionLayoutManager extends LinearLayoutManager {
    ConversionLayoutManager(ConversionPlans conversionPlans, Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
