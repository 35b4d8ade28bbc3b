/*
 * Base binding for a text-input form with an icon, an input field, error text, a loading indicator
 * and a header. The constructor forwards the binding component, root view and observed-field count
 * to ViewDataBinding and declares no fields of its own.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TextInputFormBinding extends ViewDataBinding {

    protected TextInputFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView icon,
        android.widget.LinearLayout layoutSingle,
        android.widget.LinearLayout viewRoot,
        com.google.android.material.textfield.TextInputEditText textInput,
        com.google.android.material.textfield.TextInputLayout textSingle,
        androidx.constraintlayout.widget.Guideline guidelineInput,
        android.widget.TextView textError,
        com.wang.avi.AVLoadingIndicatorView loading,
        android.widget.LinearLayout layoutLoading,
        androidx.constraintlayout.widget.ConstraintLayout header,
        android.widget.TextView title,
        android.widget.TextView subtitle,
        View gap) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
