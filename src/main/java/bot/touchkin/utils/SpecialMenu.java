/*
 * Shows a full-screen, transparent dialog that lays a copy of a chat message over the button it
 * came from and offers like, dislike, edit, note and issue-report actions. newInstance stores the
 * message Content in the arguments and the button in a static field. onCreateView places the copy
 * at that button, and onViewCreated routes the action rows to onClick. Like submits at once, while
 * dislike, notes and edit open an AlertDialog whose Save calls submitFeedback. submitFeedback
 * returns the Content to the target fragment and dismisses the menu, and an issue picked in
 * reportIssue goes to the host activity's OnIssueSelectedListener.
 */
package bot.touchkin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import bot.touchkin.model.Content;

import app.databinding.BooleanFlags;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sleep.app.relax.calm.R;

public class SpecialMenu extends DialogFragment implements View.OnClickListener {
    /**
     * A new one is created on each submitFeedback call.
     */
    ProgressDialog progressDialog;
    private View menuView;
    private Content content;
    /**
     * Reassigned each time an editor dialog is inflated and kept afterwards. submitFeedback and
     * hideKeyboard read whichever editor was made last.
     */
    EditText messageEditor;

    /**
     * Holds the commit id returned by show4.
     */
    private int transactionId;
    /**
     * Set in onAttach from the host context; reportIssue calls it with the picked issue.
     */
    private OnIssueSelectedListener issueListener;
    /**
     * onCreateView reads this back from the arguments. When it is false and BooleanFlags.TRUE_FLAG
     * is also false, onViewCreated shows the bottom message row.
     */
    boolean isLongPress;
    /**
     * This field is shared by every instance, so a later newInstance call replaces the anchor for
     * any menu built after it.
     */
    static View anchorView;
    /**
     * Rebuilt from remote config on each reportIssue call.
     */
    ArrayAdapter<String> issueAdapter;

    /**
     * Records the rating on content before any dialog opens. Thumbs up sets emoji status 1 and
     * submits a like with no note, which also dismisses the menu. Thumbs down sets status 2 and
     * asks for a note; the dislike is sent only if that note is saved.
     */
    private void setEmojiFeedback(boolean setThumb, ImageView emoji) {
        emoji.clearAnimation();
        if (setThumb) {
            emoji.setImageResource(R.drawable.ic_thumb_up_black_24dp);
            content.setEmojiStatus(1);
            submitFeedback(false, "like", null);
        } else {
            emoji.setImageResource(R.drawable.ic_thumb_down_black_24dp);
            content.setEmojiStatus(2);
            showFeedbackDialog("dislike", "What didn't work for you?", "Tell menu_tool_selected");
        }
        emoji.setVisibility(View.VISIBLE);
        menuView.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
    }

    /**
     * The anchor view cannot go into the Bundle, so it is held in a static field. It does not
     * survive recreation of the fragment, which closes the menu made again.
     */
    public static SpecialMenu newInstance(Content data, View buttonView, boolean isLongPress) {

        SpecialMenu m = new SpecialMenu();
        Bundle bundle = new Bundle();
        anchorView = buttonView;
        bundle.putBoolean("isLongpress", isLongPress);
        bundle.putSerializable("data", data);
        m.setArguments((bundle));
        // onCreateView overwrites this from the arguments, so the Bundle value is the one that
        // counts.
        m.isLongPress = isLongPress;
        return m;
    }

    /**
     * Does nothing until an editor dialog has been inflated. After that it hides the keyboard for
     * the window of the last editor made.
     */
    private void hideKeyboard() {
        if (messageEditor != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(messageEditor.getWindowToken(), 0);
        }
    }

    /**
     * Opens a note editor. If Save is pressed with empty text, a toast appears and nothing is
     * sent. Otherwise the note is submitted with the given feedback tag, which is null for a plain
     * note, and the menu is dismissed.
     */
    private void showFeedbackDialog(String feedback, String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(message);
        builder.setMessage((title));
        View subView = LayoutInflater.from(getContext()).inflate(
                R.layout.editor,
                null);
        messageEditor = (EditText) subView.findViewById(R.id.message_sm);
        // The keyboard is forced open from a post 100 ms later, so that the editor is attached to
        // the shown dialog's window when its token is read.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(messageEditor.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        }, 100);


        builder.setView(subView);

        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                String message = messageEditor.getText().toString();
                if (TextUtils.isEmpty(message)) {
                    Toast.makeText(getContext(), "Please enter some note", Toast.LENGTH_SHORT).show();
                } else {
                    // The note travels as an argument, because the non-edit path of submitFeedback
                    // does not read the editor text.
                    submitFeedback(false, feedback, message);
                    hideKeyboard();
                }

            }
        });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        hideKeyboard();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the buttons only after show(), so their colors must be set after it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));

    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Made again by the framework after a rotation or a restore, the menu has no anchor on
        // this screen, so it closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
            return null;
        }
        // The arguments always carry both "data" and "isLongpress", since newInstance sets both.
        Bundle mArgs = getArguments();
        content = (Content) mArgs.getSerializable("data");
        isLongPress = mArgs.getBoolean("isLongpress");

        menuView = inflater.inflate(R.layout.special_menu, container, false);

        menuView.setOnClickListener(this);

        TextView tv_message = (TextView) menuView.findViewById(R.id.message);
        ImageView msg_imageview = (ImageView) menuView.findViewById(R.id.item_image);
        RelativeLayout messageImageContainer = (RelativeLayout) menuView.findViewById(R.id.image_view_container);
        TextView tv_image_text = (TextView) menuView.findViewById(R.id.image_text);
        ImageView message_image = (ImageView) messageImageContainer.findViewById(R.id.message_image);

        Rect menuPlacement = new Rect();
        // The anchor was set by newInstance for this screen.
        anchorView.getGlobalVisibleRect(menuPlacement);

        View view = menuView.findViewById(R.id.item);

        View bottomMenu = menuView.findViewById(R.id.bottom_sm);

        message_image.setVisibility(View.GONE);
        // Edited text, when present, is shown in place of the original value.
        if (TextUtils.isEmpty(content.getEdited())) {
            tv_message.setText(content.getValue());
        } else {
            tv_message.setText(content.getEdited());
        }

        // The copy is placed at the anchor's screen position, raised by 25 units scaled through
        // AppUtils.scaleByDensity. The bottom menu starts at that same point.
        int[] xyLocation = new int[2];
        anchorView.getLocationOnScreen(xyLocation);
        view.setX(xyLocation[0]);
        view.setY(xyLocation[1] - AppUtils.scaleByDensity(25.0F, getContext()));
        bottomMenu.setX(view.getX());
        bottomMenu.setY(view.getY());
        // This check looks at the original value even when the edited text is the one shown.
        if (content.getValue().contains("http")) {
            Linkify.addLinks(tv_message, Linkify.WEB_URLS);
        }
        // A JSON error while building the issue list is only logged, so no issue dialog opens.
        menuView.findViewById(R.id.report_issue).setOnClickListener((v)->{
            try {
                reportIssue();
            } catch (JSONException e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        });

        return menuView;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is hidden 100 ms after resume, once the window is in place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
            }
        }, 100);
    }

    /**
     * The full-screen layout lets the transparent root view cover the whole screen. A tap anywhere
     * outside the action rows then reaches onClick on the root and closes the menu.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view's listener was set in onCreateView; here each action row gets this
        // fragment as its listener too.
        menuView.findViewById(R.id.like_sm).setOnClickListener(this);
        menuView.findViewById(R.id.dislike_sm).setOnClickListener(this);
        menuView.findViewById(R.id.edit_message_sm).setOnClickListener(this);
        menuView.findViewById(R.id.notes_sm).setOnClickListener(this);
        LinearLayout bottomMenu = (LinearLayout) menuView.findViewById(R.id.bottom_sm);

        // The bottom message row stays hidden for long presses and whenever BooleanFlags.TRUE_FLAG
        // is true.
        if (!BooleanFlags.TRUE_FLAG && !isLongPress) {
            LinearLayout bottomMsg = (LinearLayout) menuView.findViewById(R.id.bottom_msg_sm);
            bottomMsg.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touches outside the dialog's window cancel it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    /**
     * Dispatches first by view identity, then by id. The root view closes the menu, and each
     * action row starts its own flow.
     */
    @Override
    public void onClick(View v) {
        if (menuView == v) {
            dismiss();
        } else if (R.id.like_sm == v.getId()) {
            // The icon is looked up inside the tapped row, not in the whole menu.
            ImageView emoji = (ImageView) v.findViewById(R.id.thumbs_up);
            setEmojiFeedback(true, emoji);

        } else if (R.id.dislike_sm == v.getId()) {
            ImageView emoji = (ImageView) v.findViewById(R.id.thumbs_down);
            setEmojiFeedback(false, emoji);
        } else if (R.id.edit_message_sm == v.getId()) {
            // Opens an editor filled with the edited text, or with the original text when there is
            // no edit. Save submits the result as an edit.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Recommendation");
            builder.setMessage("Suggest another response by zenbot");
            View subView = LayoutInflater.from(getContext()).inflate(
                    R.layout.editor,
                    null);
            messageEditor = (EditText) subView.findViewById(R.id.message_sm);
            if (TextUtils.isEmpty(content.getEdited())) {
                messageEditor.setText(content.getValue());
            } else {
                messageEditor.setText(content.getEdited());
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInputFromWindow(messageEditor.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                }
            }, 100);
            // The cursor moves to the end after the text is set, so new typing is added at the
            // end.
            messageEditor.setSelection(messageEditor.getText().length());

            builder.setView(subView);

            builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Passing isEdited as true makes submitFeedback read the editor text, reject
                    // it when empty and store it on content.
                    submitFeedback(true, null, null);
                    hideKeyboard();
                }


            });


            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    hideKeyboard();
                }

            });

            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (R.id.notes_sm == v.getId()) {
            // A plain note carries no feedback tag.
            showFeedbackDialog(null, "Add any remark about this response", "Feedback");
        }
    }

    /**
     * Builds a single-choice list from the remote config value issue_reporter. That value must
     * parse as a JSON object whose "issues" array holds strings; otherwise a JSONException reaches
     * the caller before any dialog shows. Picking an entry passes its text and the content's
     * question id to issueListener.
     */
    void reportIssue() throws JSONException {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.circle_icon);
        builder.setTitle("Report and issue :-");

        issueAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_singlechoice);
        String issues = FirebaseRemoteConfig.getInstance().getString("issue_reporter");
        JSONObject jsonObject = new JSONObject(issues);
        JSONArray jsonArray = jsonObject.getJSONArray("issues");
        for (int i = 0; i < jsonArray.length(); i++) {
            issueAdapter.add(jsonArray.getString(i));
        }
        builder.setNegativeButton("cancel", (dialog, which) -> {
            dialog.dismiss();
        });

        builder.setAdapter(issueAdapter, (dialog, which) -> {
            issueListener.onIssueSelected(issueAdapter.getItem(which), content.getQuestionId());
        });

        builder.show();
    }


    /**
     * The activity hosting this menu must implement this interface; onAttach enforces it.
     */
    public interface OnIssueSelectedListener {
        void onIssueSelected(String issue, String q_id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the host context does not implement the listener, attaching fails with a
        // ClassCastException that names the context.
        try {
            issueListener = (OnIssueSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement GetData");
        }
    }

    /**
     * Returns false only when an edit is saved with empty text. Otherwise it builds a JSON body
     * with the original text, the edited text or the note and tag, and the content's index and
     * question id. It then sends the Content back with RESULT_OK and dismisses the menu. For
     * example, saving the edit "hi" puts edited_text "hi" in the body and sets it on content. A
     * JSON error is logged, and the method still returns true.
     */
    boolean submitFeedback(boolean isEdited, String tag, String note) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("please wait...");
        progressDialog.setCancelable(false);
        // This is null when no editor has been inflated, as with a like tap.
        String message = messageEditor != null ? messageEditor.getText().toString() : null;
        if (TextUtils.isEmpty(message) && isEdited) {
            Toast.makeText(getActivity(), "Please enter something", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            return false;
        } else {
            try {
                JSONObject body = new JSONObject();
                body.put("original_text", content.getValue());
                if (isEdited) {
                    body.put("edited_text", message);

                } else {
                    // Even without an edit in this call, a previously saved edit is sent along
                    // with a like, dislike or note.
                    if (!TextUtils.isEmpty(content.getEdited())) {
                        body.put("edited_text", content.getEdited());
                    }
                    if (!TextUtils.isEmpty(note)) {
                        body.put("note", note);
                    }
                    if (!TextUtils.isEmpty(tag)) {
                        body.put("feedback", tag);
                    }
                }
                body.put("content_index", content.getIndex());
                body.put("question_id", content.getQuestionId());
                // Only a saved edit replaces content's edited text.
                if (isEdited) {
                    content.setEdited(message);
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", content);
                intent.putExtras(bundle);
                // The caller must set a target fragment before showing the menu, because its
                // onActivityResult receives the Content.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                dismiss();
            } catch (JSONException e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
        return true;
    }

    /**
     * Adds this fragment and commits the transaction in one step, keeping the commit id. A
     * transaction can be committed only once, so the one passed in cannot be reused afterwards.
     */
    public int show4(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        transactionId = transaction.commit();
        return transactionId;
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
