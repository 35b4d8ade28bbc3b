package bot.touchkin.adapter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the adapter's custom answer text in step with what the user types.
 */
final class CustomTextWatcher implements TextWatcher {
    private final AssessmentAdapter adapter;

    CustomTextWatcher(AssessmentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the finished text matters, so the other two callbacks stay empty and the field
        // always holds the whole current text.
        adapter.customText = s.toString();
    }
}
