/*
 * Handles the session transcript answer for a request started by TranscriptLoader, and reads the
 * fragment, item and list position from that loader. A 200 response with a non-empty list opens
 * the chat through openSavedChat; any other outcome shows the server-error toast.
 */
package bot.touchkin.ui.journey;

import android.widget.Toast;

import bot.touchkin.model.Content;
import bot.touchkin.ui.session.SessionAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

class TranscriptCallback implements Callback<List<Content>> {
    final TranscriptLoader loader;

    TranscriptCallback(TranscriptLoader transcriptLoader) {
        this.loader = transcriptLoader;
    }

    @Override
    public void onResponse(Call<List<Content>> call, Response<List<Content>> response) {
        // A fragment the user has left (its screen closed or made again) has neither the screen
        // nor the dialog's window any more.
        if (!this.loader.fragment.isAdded()) return;
        this.loader.fragment.progressDialog.dismiss();
        // An empty list counts as a failure. Separator entries get their message copied into the
        // title, then the list becomes the chat of a new session model named after the item,
        // opened as non-local at the tapped position.
        if (response.code() == 200 && response.body() != null && response.body().size() > 0) {
            List<Content> body = response.body();
            for (Content c : body) {
                if (c.getType().equals("separator")) {
                    c.setTitle(c.getMessage());
                }
            }
            SessionAdapter.Model model = new SessionAdapter.Model();
            model.setSessionId(this.loader.model.getSummaryId());
            model.setChat(body);
            model.setName(this.loader.model.getTitle());
            this.loader.fragment.openSavedChat(model, false, this.loader.index);
            return;
        }
        Toast.makeText(this.loader.fragment.binding.getRoot().getContext(),
                this.loader.fragment.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Call<List<Content>> call, Throwable throwable) {
        if (!this.loader.fragment.isAdded()) return;
        this.loader.fragment.progressDialog.dismiss();
        Toast.makeText(this.loader.fragment.binding.getRoot().getContext(),
                this.loader.fragment.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
    }
}
