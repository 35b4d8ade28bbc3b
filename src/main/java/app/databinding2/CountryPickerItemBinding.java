/*
 * Concrete country-picker binding that shows or hides the container and fills a country-code text
 * view from the bound CountryCode. setCountryCode stores the model, sets dirty bit 0x1 and
 * requests a rebind. executeBindings later copies and clears the flags under the lock and applies
 * the model to the views. Passing a null model hides the container entirely.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.EmergencyContactModel;

import sleep.app.relax.calm.R;

public class CountryPickerItemBinding extends CountryPickerBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots 3 to 7 come from view IDs. Slots 0 to 2 hold the root layout, the container and the
    // country-code text, which the constructor reads by index without an ID entry.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.guidelineRight, 3);
    sViewsWithIds.put(R.id.country_drop, 4);
    sViewsWithIds.put(R.id.toolbar_shadow, 5);
    sViewsWithIds.put(R.id.floatingHint, 6);
    sViewsWithIds.put(R.id.editText, 7);
  }
  private final android.widget.TextView countryCodeText;

  public CountryPickerItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private CountryPickerItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.ImageView) bindings[4]
        , (com.google.android.material.textfield.TextInputEditText) bindings[7]
        , (com.google.android.material.textfield.TextInputLayout) bindings[6]
        , (androidx.constraintlayout.widget.Guideline) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.view.View) bindings[5]
        );
    // Clears the tag that mapBindings used to locate each bound view.
    this.container.setTag(null);
    this.countryCodeText = (android.widget.TextView) bindings[2];
    this.countryCodeText.setTag(null);
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-invalidate bit and lies inside the 0x3 mask that executeBindings checks,
        // so the first pass writes both views even if no model was ever set.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // 9 is the id this class pairs with countryCode in notifyPropertyChanged; any other id is
    // rejected with false.
    if (9 == variableId) {
      setCountryCode((EmergencyContactModel.CountryCode) variable);
      return true;
    }
    return false;  }

  @Override
  public void setCountryCode(EmergencyContactModel.CountryCode countryCode) {
    this.countryCode = countryCode;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Flags are copied and zeroed under the lock, so a setter running during this pass sets a
    // fresh bit and triggers another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String countryCodeValue = null;
    boolean countryCodeJavaLangObjectNull = false;
    int countryCodeJavaLangObjectNull1Visible = 0;
    bot.touchkin.model.EmergencyContactModel.CountryCode countryCode = this.countryCode;

    if ((dirtyFlags & 0x3L) != 0) {



                if (countryCode != null) {
                    // read countryCode.value
                    countryCodeValue = countryCode.getValue();
                }


                // read (countryCode) != (null)
                countryCodeJavaLangObjectNull = (countryCode) != (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(countryCodeJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read (countryCode) != (null) ? View.VISIBLE : View.GONE
                countryCodeJavaLangObjectNull1Visible = ((countryCodeJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: a CountryCode whose getValue returns "+44" makes the container VISIBLE and
            // the text "+44"; a null model makes the container GONE and sets null text.
            this.container.setVisibility(countryCodeJavaLangObjectNull1Visible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countryCodeText, countryCodeValue);
        }
  }
  // dirty flag
  private long dirtyFlags = -1;
  /* flag mapping
      flag 0 (0x1L): countryCode
      flag 1 (0x2L): null
      flag 2 (0x4L): countryCode != null ? View.VISIBLE : View.GONE, countryCode null
      flag 3 (0x8L): countryCode != null ? View.VISIBLE : View.GONE, countryCode not null
    flag mapping end*/
}
