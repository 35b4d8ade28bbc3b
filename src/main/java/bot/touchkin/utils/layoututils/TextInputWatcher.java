/*
 * Keeps a TextInputLayout and an integer index that callers read back through the getters. All
 * three TextWatcher callbacks are empty, so attaching this watcher changes nothing about how the
 * text is edited.
 */
package bot.touchkin.utils.layoututils;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Text watcher bound to a {@link TextInputLayout} and an index.
 */
public class TextInputWatcher implements TextWatcher {

  /**
   * Both values are set only in the constructor, and neither has a setter.
   */
  private final TextInputLayout layout;
  private int index;

  public TextInputWatcher(
      int index, TextInputEditText edit,
      TextInputLayout layout) {
    this.index = 0;
    this.index = index;
    this.layout = layout;
  }

  public TextInputLayout getLayout() {
    return this.layout;
  }

  public int getIndex() {
    return this.index;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

}
