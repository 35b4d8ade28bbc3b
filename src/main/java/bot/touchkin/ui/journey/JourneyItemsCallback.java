/*
 * Retrofit callback that, on a 200 response, passes the fetched map of item lists to the
 * fragment's adapter for insertion at the stored position. On success, error code or failure
 * alike, it clears its tag from the fragment's pending set and removes the adapter's loader.
 */
package bot.touchkin.ui.journey;

import bot.touchkin.model.JourneyItemModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class JourneyItemsCallback implements Callback<Map<String, List<JourneyItemModel>>> {
    final JourneyFragment fragment;
    final int position;
    final String tag;

    JourneyItemsCallback(JourneyFragment fragment, int position, String tag) {
        this.fragment = fragment;
        this.position = position;
        this.tag = tag;
    }

    @Override
    public void onResponse(Call<Map<String, List<JourneyItemModel>>> call, Response<Map<String, List<JourneyItemModel>>> response) {
        if (response.code() == 200) {
            fragment.adapter.insertSessionItems(position, tag, response.body());
        }
        // This runs for every response code, matching onFailure, so the tag never stays pending
        // once the call has ended.
        fragment.pendingIds.remove(tag);
        fragment.adapter.removeLoader();
    }

    @Override
    public void onFailure(Call<Map<String, List<JourneyItemModel>>> call, Throwable t) {
        fragment.pendingIds.remove(tag);
        fragment.adapter.removeLoader();
    }
}
