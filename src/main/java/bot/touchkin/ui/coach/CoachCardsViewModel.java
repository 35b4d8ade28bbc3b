/*
 * Loads the coach landing cards and exposes them as LiveData, together with an unread badge string
 * and button-action results. loadCards first checks that a coach token is stored. If none is
 * stored, refreshCoachToken trades the app token for one and calls loadCards again on success. A
 * successful card response is stored in cards and passed to updateUnreadCount, which writes the
 * unread count into the chat card's tag and then publishes both the list and the badge text.
 */
package bot.touchkin.ui.coach;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.BillingManager;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.Cta;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.resetapi.JsonRequests;
import bot.touchkin.utils.Logger;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachCardsViewModel extends ViewModel {
    /**
     * Last badge count applied, which loadCards reapplies to freshly fetched cards; it is only
     * assigned once cards exist, since updateUnreadCount returns before assigning it when cards is
     * null.
     */
    int unreadCount = 0;
    private List<CardsItem> cards;
    private long requestStartTime;
    /**
     * Created once and returned by every loadCards call; its value is set only in
     * updateUnreadCount.
     */
    private MutableLiveData<List<CardsItem>> cardsLiveData;
    /**
     * Keeps refreshCoachToken to one auth request at a time; both auth callbacks clear it.
     */
    private boolean refreshing;
    private MutableLiveData<Cta> ctaResult;

    private MutableLiveData<String> badgeText;

    public CoachCardsViewModel() {
        this.cardsLiveData = new MutableLiveData<>();
        this.badgeText = new MutableLiveData<>();
    }

    public void clearCards() {
        if (cardsLiveData != null) {
            // Empties the published list in place without setting a new value, so observers are
            // not notified; the list is the same object as cards, so cards is emptied too.
            if (cardsLiveData.getValue() != null)
                cardsLiveData.getValue().clear();
        }
    }

    public List<CardsItem> getCards() {
        return cardsLiveData.getValue();
    }

    /**
     * Returns the LiveData at once; its value arrives later through updateUnreadCount, possibly
     * after the token refresh calls back into this method.
     */
    public LiveData<List<CardsItem>> loadCards() {
        requestStartTime = System.currentTimeMillis();
        if (!ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.COACH_TOKEN)) {
            refreshCoachToken();
        } else {
            boolean loadAll = false;
            // Asks for all cards only when night mode is forced on app-wide; follow-system and
            // unspecified modes send false.
            loadAll = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
            ApiClient.getInstance().getCoachService().getLandingData(loadAll).enqueue(new Callback<List<CardsItem>>() {
                @Override
                public void onResponse(Call<List<CardsItem>> call, Response<List<CardsItem>> response) {
                    Logger.log("DEBUG! Timer diff", String.valueOf(System.currentTimeMillis() - requestStartTime));
                    // A 401 drops the stored coach token so that the next loadCards goes through
                    // refreshCoachToken; cards are accepted only when both the Retrofit response
                    // and the underlying OkHttp network response report 200.
                    if (response.code() == 401) {
                        Logger.log("DEBUG!", "token removed");
                        ContentPreference.getInstance().remove(ContentPreference.PreferenceKey.COACH_TOKEN);
                    } else if (response.code() == 200 && response.raw().networkResponse().code() == 200) {
                        cards = response.body();
                        updateUnreadCount(unreadCount);
                    } else {
                        Logger.log("DEBUG!", "RETURN 200");
                    }
                }

                @Override
                public void onFailure(Call<List<CardsItem>> call, Throwable t) {
                    Logger.log("DEBUG!", "CALL FAILED");
                }
            });
        }
        return cardsLiveData;
    }

    public CardsItem getCard(int pos) {
        return getCards().get(pos);
    }

    /**
     * Each call makes a fresh LiveData, but postBack2's callback reads the field when the reply
     * arrives, so an earlier request's result lands in the LiveData made by the latest call.
     */
    public MutableLiveData<Cta> sendButtonAction(CardsItem.Buttons button) {
        ctaResult = new MutableLiveData<>();
        postBack2(button);
        return ctaResult;
    }

    public LiveData<String> getBadgeText() {
        return badgeText;
    }

    /**
     * Posts to the button's URI with an empty map and yields the Cta only for a 200 reply whose
     * action is non-empty, otherwise null, including on network failure. ctaResult must already
     * have been set by sendButtonAction.
     */
    public void postBack2(CardsItem.Buttons button) {
        ApiClient.getInstance().getBotService().postBack(
                button.getUri(),
                new HashMap<>()
        ).enqueue(new Callback<Cta>() {
            @Override
            public void onResponse(Call<Cta> call, Response<Cta> response) {
                if (response.code() == HttpURLConnection.HTTP_OK && (response.body() != null) && !TextUtils.isEmpty(response.body().getAction())) {
                    ctaResult.setValue(response.body());

                } else {
                    ctaResult.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<Cta> call, Throwable t) {
                Logger.log("Failed", call.request().url().toString() + "");
                ctaResult.setValue(null);
            }


        });
    }

    /**
     * Runs only when no coach token is stored, sending the app TOKEN to the auth endpoint; success
     * saves the returned token and reloads cards, while a non-200 reply or failure refreshes the
     * subscription and logs a failure event.
     */
    void refreshCoachToken() {
        if (refreshing) return;
        refreshing = true;
        if (TextUtils.isEmpty(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.COACH_TOKEN))) {
            Logger.log("DEBUG!", "REFRESHING TOKE");
            JSONObject object = new JSONObject();
            try {
                object.put("token", ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.TOKEN));
                ApiClient.getInstance().getCoachService().auth(JsonRequests.toJsonBody(object)).enqueue(new Callback<Map>() {
                    @Override
                    public void onResponse(Call<Map> call, Response<Map> response) {
                        refreshing = false;
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            Logger.log("DEBUG!", "REFRESHED");
                            ChatApplication.logEventName("COACH_TOKEN_UPDATE");
                            String token = (String) response.body().get("token");
                            ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.COACH_TOKEN, token);
                            loadCards();
                        } else {
                            BillingManager.getInstance().refreshSubscription();
                            ChatApplication.logEventName("COACH_TOKEN_UPDATE_FAILED");
                        }
                    }

                    @Override
                    public void onFailure(Call<Map> call, Throwable t) {
                        BillingManager.getInstance().refreshSubscription();
                        ChatApplication.logEventName("COACH_TOKEN_UPDATE_FAILED");
                        refreshing = false;
                    }
                });
            } catch (JSONException e) {
                Logger.log("EXCEPTION", e.getMessage());
            }

        }
    }

    /**
     * Retags each card whose action is open_chat. With badge 3 and tags "{unread_count} new" and
     * "Chat", the tag becomes "3 new". With badge 0 it becomes "Chat", or an empty string if only
     * one tag exists.
     */
    public void updateUnreadCount(int badge) {
        if (cards == null) return;
        unreadCount = badge;
        for (CardsItem item : cards) {
            if (!TextUtils.isEmpty(item.getAction()) && item.getAction().equals("open_chat")) {
                String tag = "";
                if (badge > 0)
                    tag = item.getTags().get(0).replace("{unread_count}", badge + "");
                else {
                    if (item.getTags().size() > 1)
                        tag = item.getTags().get(1);
                }
                item.setTag(tag);
            }
        }
        badgeText.setValue(String.valueOf(badge));
        cardsLiveData.setValue(cards);
    }
}
