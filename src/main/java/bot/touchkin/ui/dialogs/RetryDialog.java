/*
 * Shows a full-screen connectivity error with retry, cancel and feedback actions, and logs
 * analytics events when it opens, on retry and on cancel. A retry tap goes to the host activity if
 * that activity implements RetryListener; the reference is captured in onAttach and cleared in
 * onDestroyView. Otherwise finishWithRetry sends a RESULT_OK intent carrying "retry" true to the
 * target fragment, if there is one, and dismisses. Cancel finishes the whole host activity. When
 * the static retryAttempts counter is above 1, the retry button is hidden and the feedback button
 * takes its place.
 */
package bot.touchkin.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.utils.AppUtils;

import sleep.app.relax.calm.R;

public class RetryDialog extends DialogFragment {

    /**
     * Static, so every instance shares it. The constructor sets it back to 1 each time a dialog is
     * created, and onViewCreated reads it to choose which buttons to show.
     */
    static int retryAttempts;
    ImageView serverDownImage;
    private RetryListener retryListener;

    public RetryDialog() {
        retryAttempts = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_retry_dialog, container, false);
        ChatApplication.logEventName("CONNECTIVITY_OPENED");

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the activity reference when the view goes away; onAttach sets it again the next
        // time the dialog attaches to a listening activity.
        retryListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds a fixed entry to the saved state. Nothing in this class reads it back.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }



    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ChatApplication.logEventName("CONNECTIVITY_RETRIED");
                // An activity that implements RetryListener takes priority, and the dialog stays
                // open for that activity to handle. Only when there is no listener does the dialog
                // report through the target fragment and dismiss itself.
                if (retryListener == null) {
                    finishWithRetry();
                } else {
                    retryListener.onRetry();
                }
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// Finishes the host activity, not just this dialog, so cancelling closes the whole screen behind
// it.
getActivity().finish();
                ChatApplication.logEventName("CONNECTIVITY_CANCELLED");
            }
        });
        // On a repeated attempt the user is offered a feedback email instead of another retry.
        if(retryAttempts>1){
            view.findViewById(R.id.retry).setVisibility(View.GONE);
            view.findViewById(R.id.feedback).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.sendFeedbackEmail(getContext());
            }
        });
        serverDownImage = view.findViewById(R.id.image_serverdown);
        // Posted so that the animation starts only after the image is attached. The cast expects
        // the layout to give the image an AnimationDrawable, and the isRunning check avoids
        // restarting a frame animation that is already playing.
        serverDownImage.post(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable aniFrame = (AnimationDrawable)  serverDownImage.getDrawable();
                if(!aniFrame.isRunning()) {
                    aniFrame.start();
                }
            }
        });
    }



    public void finishWithRetry() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("retry", true);
        intent.putExtras(bundle);

        // With no target fragment the result intent is dropped, and the dialog only dismisses.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(),
                    Activity.RESULT_OK, intent);
        }

        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RetryListener) {
            RetryDialog.this.retryListener = (RetryListener) context;
        }
    }

    public interface RetryListener {
        void onRetry();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
