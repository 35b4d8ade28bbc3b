/*
 * Abstract base binding whose constructor passes binding, root and local field count to
 * ViewDataBinding; it keeps no references to the three text views.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ThreeTextBinding extends ViewDataBinding  {

    protected ThreeTextBinding(Object binding, View root, int localFieldCount, TextView titleText, AppCompatTextView subtitleText, AppCompatTextView textView) {
        super(binding, root, localFieldCount);
    }
}
