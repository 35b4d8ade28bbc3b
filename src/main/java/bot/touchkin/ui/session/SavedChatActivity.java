/*
 * Shows one saved chat session read-only and lets the user delete it. The session model and
 * display name arrive in the launching intent's extras, which are read 100 ms after creation.
 * showSession marks how messages are grouped and binds a ChatAdapter whose callbacks open web
 * pages, full-screen images, VideoActivity or the YouTube player. The toolbar's delete button
 * opens a confirmation, and isLocal, taken from the extras, decides whether the session is removed
 * from the cached map in preferences or deleted through the server API. A successful delete
 * returns RESULT_OK with the caller's "index" extra, while leaving by back or the toolbar returns
 * RESULT_OK with tab_index 3.
 */
package bot.touchkin.ui.session;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.wysa.db.ContentPreference;

import bot.touchkin.adapter.ChatAdapter;
import bot.touchkin.adapter.NoOpPlanView;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.Content;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.resetapi.JsonRequests;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.ui.video.VideoActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class SavedChatActivity extends BillingBaseActivity {

    private RecyclerView chatList;
    private TextView userNameView;
    /**
     * Toolbar button that starts deletion; showSession stores the session and its name on it as
     * view tags, and its click handler reads them back.
     */
    private View deleteBar;
    /**
     * Serialises and parses the cached session map stored in preferences under CACHE_CHAT.
     */
    private Gson gson;
    /**
     * Set from the "isLocal" extra in the delayed block of onCreate; chooses cache removal over a
     * server call in confirmDelete and picks which open event is logged.
     */
    private boolean isLocal;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 946 with RESULT_OK, the child's data is handed to this activity's
        // caller unchanged and the screen closes.
        if (requestCode == 946 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never returns an empty result; it always finishes with the tab_index bundle.
        finishWithTabResult();
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.wysa_status_bar));
        }
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.gradient_onboarding));

        gson = new Gson();
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.activity_sessions_list);

        Toolbar toolbar = findViewById(R.id.chat_action_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        deleteBar = toolbar.findViewById(R.id.delete_bar_btn);

        userNameView = toolbar.findViewById(R.id.user_name);
        chatList = findViewById(R.id.recycle_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        chatList.setLayoutManager(layoutManager);

        if (!isLocal) {
            chatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Accumulates upward scroll distance only, since only non-positive dy values are
                // added as -dy.
                int scrollDistance = 0;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Logs once per scroll-state change after more than 100 px of upward travel,
                    // then resets; for example, three onScrolled calls with dy = -40 reach 120, so
                    // the next state change logs the event.
                    if (scrollDistance > 100) {
                        ChatApplication.logEventName("JOURNEY_SESSION_SCROLLED");
                        scrollDistance = 0;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy <= 0)
                        scrollDistance += -dy;
                }
            });

        }
        userNameView.setText(getString(R.string.saved_conversations));

        // The extras are read after a 100 ms delay, so showSession runs only after the layout has
        // been set up. Nothing is shown if there is no "data" extra.
        new Handler().postDelayed(() -> {
            Bundle b = getIntent().getExtras();
            if (b != null && b.containsKey("data")) {
                Object inSession = b.getSerializable("data");
                String name = b.getString("name");
                isLocal = b.getBoolean("isLocal");
                showSession((SessionAdapter.Model) inSession, name);
                ChatApplication.logEventName(isLocal ? "CHAT_HISTORY_OPENED" : "JOURNEY_SESSION_OPENED");
            }
        }, 100);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The close event carries type "session" and index -1.
        Bundle args = EventHelper.EventData.typeIndexBundle("session", -1);
        ChatApplication.logEventData(new EventHelper.EventData("JOURNEY_ITEM_CLOSED", args));

    }

    private void finishWithTabResult() {
        Intent mIntent = new Intent();
        Bundle extra = new Bundle();
        // The caller gets a bundle under "result" whose tab_index is 3.
        extra.putInt("tab_index", 3);
        mIntent.putExtra("result", extra);
        setResult(Activity.RESULT_OK, mIntent);
        finish();
    }

    private void removeCachedSession(final SessionAdapter.Model inSession, final Runnable callback) {
        // If CACHE_CHAT is absent the callback runs straight away. The cached value is JSON for a
        // map from session id to Model, and the entry is removed by this session's id before the
        // map is written back.
        if (preferences.contains(ContentPreference.PreferenceKey.CACHE_CHAT)) {
            try {
                final Type type = new TypeToken<HashMap<String, SessionAdapter.Model>>() {
                }.getType();
                if (preferences.contains(ContentPreference.PreferenceKey.CACHE_CHAT)) {
                    String sessions = preferences.getString(ContentPreference.PreferenceKey.CACHE_CHAT);
                    HashMap<String, SessionAdapter.Model> array = gson.fromJson(sessions, type);
                    array.remove(inSession.getSessionId());
                    preferences.putString(ContentPreference.PreferenceKey.CACHE_CHAT, gson.toJson(array));
                }
            } catch (Exception exception) {
                //Ignore
            }
        }
        callback.run();
    }

    private void deleteRemoteSession(final SessionAdapter.Model inSession) {
        // A non-cancelable progress dialog blocks the screen until the request answers; both
        // callbacks dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Deleting....");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Request body has the form {"sessionIds": [id]}, holding only this session's id.
        JSONObject object = new JSONObject();
        JSONArray sessionIds = new JSONArray();
        sessionIds.put(inSession.getSessionId());
        try {
            object.put("sessionIds", sessionIds);
        } catch (JSONException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
        ApiClient.getInstance()
                .getBotService()
                .deleteSession(JsonRequests.toJsonBody(object))
                .enqueue(new Callback<Map<String, String>>() {
                    @Override
                    public void onFailure(Call<Map<String, String>> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(SavedChatActivity.this, "Error while deleting the journey", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                        Logger.log("Saved  chat activity", "onResponse: respose code: " + response.code());
                        progressDialog.dismiss();
                        // Only status 200 returns the caller's "index" (when present) and closes
                        // the screen; any other status just dismisses the dialog and leaves the
                        // session shown, with no message.
                        if (response.code() == 200) {
                            Intent intent = new Intent();
                            if (getIntent().hasExtra("index")) {
                                intent.putExtra("index", getIntent().getIntExtra("index", -1));
                            }
                            setResult(Activity.RESULT_OK, intent);
                            finish();

                        }

                    }
                });
    }

    /**
     * Opens in-app playback; isFromChat is always true from this screen.
     */
    private void openVideo(String videoUrl) {
        Intent intent = new Intent(SavedChatActivity.this, VideoActivity.class);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("isFromChat", true);
        startActivity(intent);
    }

    private void showSession(final SessionAdapter.Model inSession, final String name) {
        ChatApplication.logEventName("ope_save_chat");
        userNameView.setText(name);
        deleteBar.setVisibility(View.VISIBLE);
        // The name and model are kept as tags on the button itself, so the click handler needs no
        // extra fields.
        deleteBar.setTag(R.string.object_key, name);
        deleteBar.setTag(R.string.object, inSession);
        deleteBar.setOnClickListener(v -> confirmDelete((SessionAdapter.Model) v.getTag(R.string.object), (String) v.getTag(R.string.object_key)));

        // Mark where each run of messages starts and ends so bubbles are grouped
        List<Content> chats = inSession.getChat();
        // Flags are only ever set to true here, never cleared. Trace for [user, bot, bot, user]:
        // i=0 is first; i=1 follows a user message, so it is first; i=2 is followed by a user
        // message, so it is last; i=3 is the final item and is the user's, so it is last.
        for (int i = 0; i < chats.size(); i++) {
            if (i == 0)
                chats.get(i).setFirst(true);
            else {
                if (chats.get(i - 1).isCurrentUser())
                    chats.get(i).setFirst(true);
                else if (i + 1 < chats.size() && chats.get(i + 1).isCurrentUser())
                    chats.get(i).setIsLast(true);
                else if (i == chats.size() - 1 && chats.get(i).isCurrentUser())
                    chats.get(i).setIsLast(true);
            }
        }
        ChatAdapter chatAdapter;
        // Passed to the adapter as an empty map; nothing on this screen reads it afterwards.
        final HashMap<String, Long> journeyRecords = new HashMap<>();
        try {
            chatAdapter = new ChatAdapter(chats, new NoOpPlanView() {
                @Override
                public void openLink(String value) {
                    AppUtils.showWebPage(value, getSupportFragmentManager(), true);
                }

                @Override
                public void showContent(Content content) {
                    String value = content.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        // YouTube links go to the player, except img.youtube.com links, which fall
                        // through to the image check. Values with .jpg, .jpeg, .png or .gif open
                        // full screen, and anything else is handed to VideoActivity.
                        if (value.contains("youtube") && !value.contains("img.youtube.com")) {
                            openVideoUrl(value, false);
                        } else if (value.contains(".jpg") || value.contains(".jpeg") || value.contains(".png") || value.contains(".gif"))
                            AppUtils.showImageFullScreen(getSupportFragmentManager(), value, content.getSrc(), content.getSrcUrl());
                        else
                            openVideo(value);

                    }
                }

                @Override
                public void openVideoUrl(String value, boolean isFavourite) {

                    // Direct .mp4 files and non-YouTube .m3u8 streams play in VideoActivity;
                    // everything else is treated as a YouTube link.
                    if (value.contains(".mp4") || (value.contains(".m3u8") && !value.contains("youtube"))) {
                        openVideo(value);
                    } else {
                        // Extracts the YouTube video id from the link
                        Pattern pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
                        Matcher matcher = pattern.matcher(value);
                        if (matcher.find()) {
                            String vId = matcher.group();
                            YouTubeInitializationResult result = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(SavedChatActivity.this);
                            // When the YouTube service on the device is unavailable, the link
                            // opens in the in-app web page instead of the standalone player.
                            if (result.equals(YouTubeInitializationResult.SUCCESS)) {
                                Intent intent = YouTubeStandalonePlayer.createVideoIntent(SavedChatActivity.this, getResources().getString(R.string.google_api_key), vId);
                                startActivity(intent);
                            } else
                                AppUtils.showWebPage(value, getSupportFragmentManager(), true);
                        }
                    }
                }

            }, journeyRecords);
            // If building the adapter throws, the exception is dropped and the list stays without
            // an adapter.
            chatAdapter.setAnimationsEnabled(false);
            chatList.setAdapter(chatAdapter);
        } catch (Exception e) {
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home/up arrow, finishes through the same tab result as
        // back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    void confirmDelete(final SessionAdapter.Model m, final String s) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(m.getName());
        builder.setMessage("Are you sure you want to delete this session?");
        // Not cancelable, so the user must pick Delete or Cancel; Cancel only closes the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ChatApplication.logEventName("CHAT_DELETED");
                // Local sessions leave the screen only after the cache callback runs. Remote
                // sessions leave only from deleteRemoteSession's 200 branch, so a failed request
                // keeps the user here.
                if (isLocal) {
                    removeCachedSession(m, () -> {
                        Intent intent = new Intent();
                        if (getIntent().hasExtra("index"))
                            intent.putExtra("index", getIntent().getIntExtra("index", -1));
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    });
                } else {
                    deleteRemoteSession(m);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

}
