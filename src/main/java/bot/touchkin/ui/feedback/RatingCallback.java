/*
 * Handles the reply to a rating request made from a RatingFeedbackDialog: both outcomes hide the
 * dialog's loading view and dismiss the dialog. Only an HTTP 200 reply with an attached activity
 * also shows a short thank-you toast.
 */
package bot.touchkin.ui.feedback;

import android.view.View;
import android.widget.Toast;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RatingCallback implements Callback<ResponseBody> {
    final RatingFeedbackDialog dialog;

    RatingCallback(RatingFeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Hidden before any other step so the spinner never outlives the request.
        dialog.binding.loadingView.setVisibility(View.GONE);
        if (response.code() == 200 && dialog.getActivity() != null) {
            Toast.makeText(dialog.getActivity(), "Thank you", Toast.LENGTH_SHORT).show();
        }
        // Dismissal happens whatever the status code, and with state loss allowed because the
        // reply can arrive after the activity has saved its state.
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        dialog.binding.loadingView.setVisibility(View.GONE);
        dialog.dismissAllowingStateLoss();
    }
}
