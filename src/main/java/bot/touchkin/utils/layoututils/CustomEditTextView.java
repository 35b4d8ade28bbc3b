/*
 * Edit text that passes each key event arriving before the input method, such as the back key that
 * closes the keyboard, to one optional listener set through setKeyImeChangeListener.
 */
package bot.touchkin.utils.layoututils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditTextView extends AppCompatEditText {
  private KeyImeChangeListener keyImeListener;

  public CustomEditTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    if (keyImeListener != null) {
      keyImeListener.onKeyPreImeEvent(keyCode, event);
    }
    // Returning false leaves the event unconsumed, so the input method and the view still handle
    // it as usual; the listener only observes.
    return false;
  }

  public void setKeyImeChangeListener(KeyImeChangeListener listener) {
    keyImeListener = listener;
  }

  public interface KeyImeChangeListener {
    void onKeyPreImeEvent(int keyCode, KeyEvent event);
  }
}
