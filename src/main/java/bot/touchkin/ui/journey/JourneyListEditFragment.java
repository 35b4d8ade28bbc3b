/*
 * Full-screen dialog for writing a journal entry and handing it to the host activity, which must
 * implement EditListener. The save button checks the text and, when mode is set, closes the dialog
 * and passes the text to saveEntry, which forwards it according to mode. The back button only
 * closes the dialog.
 */
package bot.touchkin.ui.journey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import sleep.app.relax.calm.R;

public class JourneyListEditFragment extends DialogFragment {

    /**
     * One of "ADD_CARDS", "EDIT_CARDS" or "DELETE_CARDS", set by whoever shows the dialog; while
     * it is null, saving does nothing beyond the toast.
     */
    String mode;
    EditListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Requesting a window feature must happen before content is added, so it is done here
        // ahead of inflating the layout.
        if(getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.forNowsliderDialog;
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return inflater.inflate(R.layout.journal_edit_list_fragment, container, false);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to fill the screen once the window exists.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.journal_save_btn).setOnClickListener(v->{
            // Get journal edit text view
            EditText journalEditText = view.findViewById(R.id.journal_edit_text);

            // Finish if it's empty
            if (TextUtils.isEmpty(journalEditText.getText().toString().trim())) {
                Toast.makeText(getActivity(), "Journal content is empty", Toast.LENGTH_SHORT).show();
                return;
            }

            // Otherwise show a toast and save the entry
            Toast.makeText(getActivity(), "Journal Saved", Toast.LENGTH_SHORT).show();
            if (mode != null) {
                dismiss();
                saveEntry(journalEditText.getText().toString());
            }

        });

        view.findViewById(R.id.journal_back_btn).setOnClickListener(v->{
            dismiss();
        });
    }

    /**
     * ADD_CARDS and EDIT_CARDS pass the text and mode unchanged, while DELETE_CARDS passes an
     * empty entry. Any other mode returns false without calling the listener. A null mode would
     * throw on equals, which the save button guards against.
     */
    public boolean saveEntry(String entry) {
        if(mode.equals("ADD_CARDS")) {
            // Save new entry
            listener.onSave(entry, mode);
            return true;
        } else if(mode.equals("EDIT_CARDS")) {
            // Edit existing entry
            listener.onSave(entry, mode);
            return true;
        } else if(mode.equals("DELETE_CARDS")) {
            // Delete the entry
            listener.onSave("", "DELETE_CARDS");
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement EditListener.
        listener = (EditListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ListDetails);
    }

    public interface EditListener {
        void onSave(String entry, String type);
    }

}
