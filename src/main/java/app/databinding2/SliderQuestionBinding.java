/*
 * Abstract data-binding holder for a slider question screen. It keeps final references to a
 * concern input with its title and subtitle, a done button with its image and text, a progress row
 * with two status texts, and a seek bar. It also holds one nullable slider-content variable, set
 * through setSliderContent, whose body the concrete subclass supplies.
 */
package app.databinding2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.QuesAnsModel;

public abstract class SliderQuestionBinding extends ViewDataBinding {

  protected SliderQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  EditText concernEt, TextView concernSubtitle,
                                  TextView concernTitle, LinearLayout doneButton, ImageView doneImage,
                                  TextView doneText, LinearLayout progressLayout, TextView progressStatus,
                                  TextView progressStatusText, NestedScrollView scrollView,
                                  AppCompatSeekBar seekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.concernEt = concernEt;
    this.concernSubtitle = concernSubtitle;
    this.concernTitle = concernTitle;
    this.doneButton = doneButton;
    this.doneImage = doneImage;
    this.doneText = doneText;
    this.progressLayout = progressLayout;
    this.progressStatus = progressStatus;
    this.progressStatusText = progressStatusText;
    this.seekBar = seekBar;
  }

  public final EditText concernEt;

  public final TextView concernSubtitle;

  public final TextView concernTitle;

  public final LinearLayout doneButton;

  public final ImageView doneImage;

  public final TextView doneText;

  public final LinearLayout progressLayout;

  public final TextView progressStatus;

  public final TextView progressStatusText;

  public final AppCompatSeekBar seekBar;

  /**
   * Null until setSliderContent runs; nothing here gives it a default, so any binding that reads
   * it has to handle null.
   */
  @Nullable
  protected QuesAnsModel.SliderContent sliderContent;

  public abstract void setSliderContent(@Nullable bot.touchkin.model.QuesAnsModel.SliderContent sliderContent);
}
