/*
 * Abstract binding with a protected CardsItem.SocialProof variable for subclasses. Its constructor
 * accepts an icon TextView and a seek bar but passes only the standard arguments to
 * ViewDataBinding.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.CardsItem;

public abstract class SocialProofBinding extends ViewDataBinding {

    protected CardsItem.SocialProof mSocialProof;

    protected SocialProofBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView icon
        , AppCompatSeekBar proofSeekBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
