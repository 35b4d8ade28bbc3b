/*
 * Shows a full-screen update prompt. The update button opens the store page through AppUpdater and
 * leaves the dialog open; the close button dismisses it. showInTransaction lets a caller add the
 * dialog to its own FragmentTransaction and returns the commit id.
 */
package bot.touchkin.ui.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import bot.touchkin.utils.AppUpdater;

import sleep.app.relax.calm.R;

public class UpdateApplicationDialog extends DialogFragment {
  private View rootView;

  private int transactionId;

  public UpdateApplicationDialog() {

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(
        new ColorDrawable(Color.TRANSPARENT)
    );
    rootView = inflater.inflate(R.layout.update_application_dialog, container, false);
    TextView titleTextView = rootView.findViewById(R.id.title_update_app);
    TextView avatarsTitle = rootView.findViewById(R.id.title_update_app);
     // The dialog stays open after the store page is launched, so it is still there when the user
     // returns.
     rootView.findViewById(R.id.update_app_button).setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
         AppUpdater.openStorePage(getActivity());
       }
     });
      rootView.findViewById(R.id.close_update_app).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              dismiss();
          }
      });
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onStart()
  {
      super.onStart();
      Window window = getDialog().getWindow();
      if (window != null) {
          // Set the width and height for the layout parameters
          window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      }
  }

  /**
   * Adds the dialog by tag and commits the transaction, which runs asynchronously. The id returned
   * by commit is non-negative only if the caller added the transaction to the back stack;
   * otherwise it is negative.
   */
  public int showInTransaction(FragmentTransaction transaction, String tag) {
    transaction.add(this, tag);
    transactionId = transaction.commit();
    return transactionId;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
