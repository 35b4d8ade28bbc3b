/*
 * Shows one popup described by an InAppModel as a full-screen, transparent-background dialog. The
 * model arrives as the serializable argument "IN_APP_CONTENT". onCreateView reads that model,
 * inflates the binding and creates the view model. onActivityCreated then creates the Handler,
 * pushes the model into the view model, applies style colours, builds buttons and applies the
 * dismiss rules. Button taps, the close icon, outside taps and timers report to the host's
 * InAppListener and close with dismissAllowingStateLoss, so they work even after state is saved.
 * onDestroyView drops pending timers.
 */
package inapp.wysa.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import inapp.wysa.AnimationIds;
import inapp.wysa.InAppModel;
import inapp.wysa.LayoutIds;
import inapp.wysa.databinding.InAppButtonBinding;
import inapp.wysa.databinding.InAppDialogBinding;
import inapp.wysa.databinding.InAppHeaderBinding;
import inapp.wysa.databinding.InAppLinearButtonBinding;
import inapp.wysa.databinding.InAppTextButtonBinding;
import inapp.wysa.listener.InAppListener;
import inapp.wysa.viewmodel.InAppViewModel;

import java.util.List;

public class InAppDialog extends DialogFragment {

    private InAppDialogBinding binding;
    /**
     * Buttons and the close listener go to binding when it is non-null, and otherwise to this
     * binding's root and closeButton.
     */
    private InAppHeaderBinding fallbackBinding;
    private InAppViewModel viewModel;

    /**
     * Set in onCreateView. It is read again by onActivityCreated and by every click and timer
     * callback.
     */
    private InAppModel model;

    /**
     * Stays null unless the attaching context implements InAppListener.
     */
    private InAppListener actionListener;

    /**
     * Holds the value returned by commit() in showDialog.
     */
    private int resultCode;

    /**
     * Created in onActivityCreated before applyDismiss posts to it, so applyDismiss must not run
     * earlier.
     */
    private Handler handler;

    /**
     * Runs only when the model has at least one button. It clears the container, then appends one
     * view per button in list order. Type "filled" uses item_button, "outline" uses
     * item_button_boarder, and any other value, including null or empty, uses the underlined plain
     * layout. Each view is tagged with its Button, and the click handler reads the tag back.
     */
    private void addButtons(final InAppModel model){
        List<InAppModel.Button> buttons = model.getButtons();
        if(buttons != null && buttons.size()>0) {
            binding.contentContainer.removeAllViews();
            for (final InAppModel.Button button : buttons) {
                // Copies the popup's source onto each button when it is non-empty, so
                // onButtonClick receives it with the button.
                if(!TextUtils.isEmpty(model.getmSource())){
                    button.setmSource(model.getmSource());
                }
                InAppButtonBinding buttonRootBinding;
                InAppLinearButtonBinding bindingLinear;
                InAppTextButtonBinding bindingText;
                // The container is passed to inflate only so layout params are generated;
                // attachToRoot is false, and the view is added explicitly below.
                LinearLayout container = binding != null ? binding.contentContainer : fallbackBinding.root;
                if (!TextUtils.isEmpty(button.getType())  && button.getType().equals("filled")) {
                    buttonRootBinding = DataBindingUtil.inflate(getLayoutInflater(), LayoutIds.item_button, container, false);
                    buttonRootBinding.setButton(button);
                    if(binding!= null)
                    binding.contentContainer.addView(buttonRootBinding.getRoot());
                    else
                        fallbackBinding.root.addView(buttonRootBinding.getRoot());
                    buttonRootBinding.getRoot().setTag(button);
                    buttonRootBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            InAppModel.Button bt = (InAppModel.Button) view.getTag();
                            // A "dismiss" action on a filled button reports onExpandChanged(true)
                            // before closing; the outline and plain branches close without that
                            // report. Any other action goes to onButtonClick and then closes.
                            // getAction() must be non-null, because equals is called on it.
                            if (bt.getAction().equals("dismiss")) {
                                actionListener.onExpandChanged(true,InAppDialog.this.model);
                                InAppDialog.this.dismissAllowingStateLoss();
                            } else {
                                actionListener.onButtonClick(bt);
                                InAppDialog.this.dismissAllowingStateLoss();
                            }
                        }
                    });
                } else if (!TextUtils.isEmpty(button.getType())  && button.getType().equals("outline")) {
                    bindingLinear = DataBindingUtil.inflate(getLayoutInflater(), LayoutIds.item_button_boarder, container, false);
                    bindingLinear.setButton(button);
                    if(binding!=null)
                    binding.contentContainer.addView(bindingLinear.getRoot());
                    else
                        fallbackBinding.root.addView(bindingLinear.getRoot());

                    bindingLinear.getRoot().setTag(button);
                    bindingLinear.getRoot().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            InAppModel.Button bt = (InAppModel.Button) view.getTag();
                            if (bt.getAction().equals("dismiss")) {
                                InAppDialog.this.dismissAllowingStateLoss();
                            } else {
                                actionListener.onButtonClick(bt);
                                InAppDialog.this.dismissAllowingStateLoss();
                            }
                        }
                    });
                } else {
                    bindingText = DataBindingUtil.inflate(getLayoutInflater(), LayoutIds.item_button_plane, container, false);
                    bindingText.setButton(button);
                    // setPaintFlags replaces all paint flags with the underline flag alone.
                    bindingText.titleView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                    if(binding!=null)
                    binding.contentContainer.addView(bindingText.getRoot());
                    else
                        fallbackBinding.root.addView(bindingText.getRoot());
                    bindingText.getRoot().setTag(button);
                    bindingText.getRoot().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            InAppModel.Button bt = (InAppModel.Button) view.getTag();
                            if (bt.getAction().equals("dismiss")) {
                                InAppDialog.this.dismissAllowingStateLoss();
                            } else {
                                actionListener.onButtonClick(bt);
                                InAppDialog.this.dismissAllowingStateLoss();
                            }
                        }
                    });
                }
            }
        }
    }


    public InAppDialog() {
        // Required empty public constructor
    }

    /**
     * No arguments are set here; the caller must supply a Bundle with "IN_APP_CONTENT" before the
     * dialog is shown, because onCreateView reads getArguments() directly.
     */
    public static InAppDialog newInstance() {
        InAppDialog fragment = new InAppDialog();
        return fragment;
    }

    /**
     * A null dismiss leaves the defaults. Cross "none" hides the button row, "right" shows it
     * aligned END, and any other non-empty value shows it aligned START; a null or empty cross
     * leaves the row as the layout defines it.
     */
    private void applyDismiss(InAppModel.Dismiss dismiss) {

        if (dismiss == null) {
            return;
        }

        if (!TextUtils.isEmpty(dismiss.getCross())) {

            switch (dismiss.getCross()) {
                case "none":
                    binding.buttonRow.setVisibility(View.GONE);
                    break;
                    case "right":
                        binding.buttonRow.setGravity(Gravity.END);
                        binding.buttonRow.setVisibility(View.VISIBLE);
                        break;
                default:
                    binding.buttonRow.setVisibility(View.VISIBLE);
                    binding.buttonRow.setGravity(Gravity.START);
                    break;
            }

        }

        // INVISIBLE keeps the icon's space while hiding it. postDelayed counts milliseconds, so a
        // cross_delay of 3000 shows the icon about three seconds after onActivityCreated.
        if (dismiss.getCross_delay() != null) {
            binding.icon.setVisibility(View.INVISIBLE);
            Long delay = dismiss.getCross_delay();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Both delayed tasks check isAdded() so they do nothing once the fragment no longer
                    // satisfies it; onDestroyView also clears the pending callbacks.
                    if (isAdded()) {
                        binding.icon.setVisibility(View.VISIBLE);
                    }
                }
            }, delay);
        }

        // On expiry the dialog closes first and then reports onExpandChanged(false), unlike
        // user-driven closes, which report true.
        if (dismiss.getAuto_expire_after() != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        InAppDialog.this.dismissAllowingStateLoss();
                        actionListener.onExpandChanged(false,InAppDialog.this.model);
                    }
                }
            }, dismiss.getAuto_expire_after());
        }

        // When not aggressive, a tap anywhere on the root outside the card reports true and
        // closes; the empty card listener stops taps on the card from counting.
        if (!dismiss.isAggressive()) {
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onExpandChanged(true,InAppDialog.this.model);
                    InAppDialog.this.dismissAllowingStateLoss();
                }
            });
            binding.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Consume clicks on the card so they don't reach the root's dismiss listener.
                }
            });
        }

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window animation is set before the content is inflated.
        if(getDialog() != null && getDialog().getWindow() != null ) {
            getDialog().getWindow().getAttributes().windowAnimations = AnimationIds.normalScreenTransition;
        }
        // getArguments() must be non-null here; a missing key gives a null model, which is handled
        // next.
        model = (InAppModel)getArguments().getSerializable("IN_APP_CONTENT");
        // Returns a bare View so the fragment still has a view; onActivityCreated also returns
        // early when model is null.
        if(model==null){
            dismiss();
            return new View(getContext());
        }
        // A "rating" popup is handed to the listener's onDismiss2 and dismissal is requested.
        // getType() must be non-null.
        if(model.getType().equals("rating")){
            actionListener.onDismiss2(model);
            dismissAllowingStateLoss();
        }

        setCancelable(true);

        // The view model is scoped to this fragment, so it is kept across configuration changes of
        // the fragment.
        viewModel = new ViewModelProvider(this).get(InAppViewModel.class);
        binding = DataBindingUtil.inflate(inflater, LayoutIds.in_app_dialog_fragment, container, false);
        // Shows the content and hides the spinner from the start, because the model is already in
        // hand.
        binding.rootLayout.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.setViewModel(viewModel);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Removes the icon-reveal and auto-expire tasks. handler is null if onActivityCreated
        // never ran.
        if(handler!=null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A transparent background with MATCH_PARENT size replaces the default dialog frame, so
        // the layout's own root covers the whole screen and can take the outside taps.
        Window window = getDialog().getWindow();
        if (window != null) {
            final Drawable d = new ColorDrawable(Color.TRANSPARENT);
            window.setBackgroundDrawable(d);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created with no looper argument, it binds to the calling thread's looper, which is the
        // main thread for lifecycle callbacks, so delayed tasks can touch views.
        handler = new Handler();

        if (model == null) {
            return;
        }

        // Feeds the data-bound title and body; executePendingBindings below applies them
        // immediately instead of on the next frame.
        viewModel.updateModel(model);

        // getStyle() must be non-null. Color.parseColor accepts forms such as "#RRGGBB" or
        // "#AARRGGBB" and throws IllegalArgumentException on anything it cannot parse; the
        // subtitle colour is applied to the body text.
        if (model.getStyle().getBackground() != null) {
            binding.cardView.setCardBackgroundColor(Color.parseColor(model.getStyle().getBackground()));
        }
        if (model.getStyle().getTitleColor() != null) {
            binding.titleText.setTextColor(Color.parseColor(model.getStyle().getTitleColor()));
        }
        if (model.getStyle().getSubtitle() != null) {
            binding.bodyText.setTextColor(Color.parseColor(model.getStyle().getSubtitle()));
        }
        // Buttons are built before the dismiss rules; both need the Handler created above.
        addButtons(model);
        applyDismiss(model.getDismiss());

        if(binding!=null) {
            binding.executePendingBindings();
            // The close icon reports true and closes. It is hidden while a cross_delay is pending,
            // so it cannot be tapped until then.
            binding.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onExpandChanged(true,InAppDialog.this.model);
                    dismissAllowingStateLoss();
                }
            });
        }
        else{
            fallbackBinding.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onExpandChanged(true,InAppDialog.this.model);
                    dismissAllowingStateLoss();
                }
            });
        }


    }


    /**
     * Returns the id from transaction.commit() and keeps it in resultCode.
     */
    public int showDialog(FragmentTransaction transaction, String tag){
        // commit() only schedules the transaction. It returns the back-stack entry id when
        // addToBackStack was called, and a negative number otherwise.
        transaction.add(this,tag);
        resultCode = transaction.commit();
        return resultCode;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any other context leaves actionListener null, and the click and timer callbacks call it
        // without a check.
        if(context instanceof InAppListener)
            actionListener = (InAppListener) context;

    }
}
