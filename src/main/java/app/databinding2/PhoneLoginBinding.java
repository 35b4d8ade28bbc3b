/*
 * Wraps a phone login layout whose views are all located by id and handed to the superclass. It
 * declares no variables, so its dirty flag only tracks whether a binding pass is pending.
 * invalidateAll sets bit 0x1 and requestRebind schedules executeBindings, which just clears the
 * flag. After that, hasPendingBindings returns false without any view having been changed.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;

import sleep.app.relax.calm.R;

public class PhoneLoginBinding extends TextInputFormBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        // Each id takes a fixed slot from 1 to 13 in the bindings array; slot 0 is the ScrollView
        // root, so mapBindings is asked for 14 slots.
        VIEWS_WITH_IDS.put(R.id.parent, 1);
        VIEWS_WITH_IDS.put(R.id.loader, 2);
        VIEWS_WITH_IDS.put(R.id.guideline_bottom, 3);
        VIEWS_WITH_IDS.put(R.id.back_button, 4);
        VIEWS_WITH_IDS.put(R.id.title, 5);
        VIEWS_WITH_IDS.put(R.id.subtitle, 6);
        VIEWS_WITH_IDS.put(R.id.numberLayout, 7);
        VIEWS_WITH_IDS.put(R.id.country_code_layout, 8);
        VIEWS_WITH_IDS.put(R.id.toolbar_shadow, 9);
        VIEWS_WITH_IDS.put(R.id.floatingHint, 10);
        VIEWS_WITH_IDS.put(R.id.editText, 11);
        VIEWS_WITH_IDS.put(R.id.ctaButton, 12);
        VIEWS_WITH_IDS.put(R.id.item_button_text, 13);
    }

    private final ScrollView scrollRoot;
    private long dirtyFlags = -1L;

    public PhoneLoginBinding(DataBindingComponent bindingComponent,
                             View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14,
                INCLUDES, VIEWS_WITH_IDS));
    }

    private PhoneLoginBinding(DataBindingComponent bindingComponent,
                              View root, Object[] bindings) {
        // The argument order must match the superclass constructor; swapping two views of the same
        // cast type would still run but hand the wrong view to that field.
        super(bindingComponent, root, 0
                , (ImageView) bindings[4]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[12]
                , (TextInputEditText) bindings[11]
                , (TextInputLayout) bindings[10]
                , (Guideline) bindings[3]
                , (TextView) bindings[13]
                , (AVLoadingIndicatorView) bindings[2]
                , (LinearLayout) bindings[7]
                , (ConstraintLayout) bindings[1]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (View) bindings[9]
        );
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so field changes never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
