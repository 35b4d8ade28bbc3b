/*
 * Holds the home screen's state, fetches it through ApiClient's bot service and hands results out
 * as LiveData. loadHome applies the home data cached in ContentPreference first, then requests
 * fresh data; a good response is stored and applied, and if the show_stress_shield flag is on, a
 * shield card is fetched first and placed at the front of the feed. The shared cards list is
 * cleared and refilled in place on each apply, and a trailing load_more card means appendMoreCards
 * can add the held-back cards. Every other getter creates a new LiveData and starts one request,
 * whose callback writes to whichever instance the field holds when the reply arrives.
 */
package bot.touchkin.ui.onboarding;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.BillingManager;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.Cta;
import bot.touchkin.model.HomeScreen;
import bot.touchkin.model.JourneyModel;
import bot.touchkin.model.PrivacyTermsModel;
import bot.touchkin.model.ResumeSession;
import bot.touchkin.model.SosModel;
import bot.touchkin.model.StressShield;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.utils.Logger;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeViewModel extends ViewModel {

    /**
     * Latest home data, cached or fresh. It is set with postValue, so getValue lags until the main
     * thread handles the post; getForNowItem, getButtonLabels, hasReferralBanner and
     * getFeedBanner2 all read it.
     */
    private MutableLiveData<HomeScreen.Data> homeData = new MutableLiveData<>();
    /**
     * Posts the shared cards list itself, so observers hold the same instance that later applies
     * clear and refill.
     */
    private MutableLiveData<List<CardsItem>> cardsLiveData = new MutableLiveData<>();
    /**
     * Held-back cards from the last element flagged as having more; a later flagged element
     * replaces an earlier one.
     */
    List<CardsItem> moreCards = new ArrayList();
    private List<CardsItem> cards = new ArrayList<>();
    String spaceTitle;
    /**
     * Each of these is replaced by its getter on every call and stays null until then, so
     * getCurrentPrivacyTerms and getCurrentSosList need a prior getPrivacyTerms or getSosList
     * call.
     */
    private MutableLiveData<Cta> cta;
    private MutableLiveData<List<SosModel>> sosList;
    private MutableLiveData<PrivacyTermsModel> privacyTerms;
    private MutableLiveData<JourneyModel> journey;
    private MutableLiveData<ToolPackModel> toolPack;
    private MutableLiveData<ResumeSession> resumeSession;

    /**
     * Read once when the view model is built, so a later remote config change only affects a new
     * instance.
     */
    boolean showStressShield = FirebaseRemoteConfig.getInstance().getBoolean("show_stress_shield");

    public LiveData<JourneyModel> getJourney2() {
        journey = new MutableLiveData<>();
        fetchJourney();
        return journey;
    }

    private void fetchJourney() {
        ApiClient.getInstance().getBotService().getJourney().enqueue(new Callback<JourneyModel>() {
            @Override
            public void onResponse(Call<JourneyModel> call, Response<JourneyModel> response) {
                // Statuses other than 200 post nothing, leaving journey without a value.
                if (response.code() == 200) {
                    // A non-null network response with code 200 means OkHttp got the body from the
                    // network, not only from its cache.
                    if (response.raw().networkResponse() != null && response.raw().networkResponse().code() == 200) {
                        journey.postValue(response.body());
                    } else {
                        // a response not fresh from the network is only used while there are no summaries
                        JourneyModel body = response.body();
                        if (body != null && body.getSessionSummary().getSummaries().size() == 0) {
                            journey.postValue(response.body());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JourneyModel> call, Throwable t) {
                // Failure posts null, which lets observers tell a failure apart from still
                // waiting.
                journey.postValue(null);
            }
        });
    }

    /**
     * Applies the HOME_DATA JSON from ContentPreference as cached data; nothing happens if the key
     * is absent or the JSON parses to null.
     */
    private void loadCachedHome() {

        if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.HOME_DATA)) {
            Type type = new TypeToken<HomeScreen.Data>() {
            }.getType();
            HomeScreen.Data data = new Gson().fromJson(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.HOME_DATA), type);
            if (data != null) applyHomeData(data, true);
        }
    }

    /**
     * Query holds the type, an app value chosen by build type (no app key for other builds), and a
     * referrer taken from ConfigPreferences first, falling back to BillingManager's referrer
     * params.
     */
    private void fetchPrivacyTerms(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        if (ChatApplication.isReleaseBuild()) {
            map.put("app", "sleep");
        } else if (ChatApplication.isQaBuild()) {
            map.put("app", "uk");
        }

        if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.REFERRER)) {
            map.put("referrer", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.REFERRER));
        } else if (BillingManager.getReferrerParams() != null && BillingManager.getReferrerParams().containsKey("referrer")) {
            map.put("referrer", (String) BillingManager.getReferrerParams().get("referrer"));
        }

        // The public call is built first and swapped for the private endpoint when a chat token is
        // stored; only the chosen call is enqueued.
        Call<PrivacyTermsModel> obs = ApiClient.getInstance().getBotService().getPrivacyTermsData(map);
        if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.CHAT_TOKEN)) {
            obs = ApiClient.getInstance().getBotService().getPrivatePrivacyTermsData(map);
        }
        obs.enqueue(new Callback<PrivacyTermsModel>() {
            @Override
            public void onResponse(Call<PrivacyTermsModel> call, Response<PrivacyTermsModel> response) {
                if (response.code() == 200) {
                    privacyTerms.postValue(response.body());
                } else {
                    privacyTerms.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<PrivacyTermsModel> call, Throwable t) {
                Logger.log("", "");
                privacyTerms.postValue(null);
            }
        });
    }

    private void fetchResumeSession() {
        ApiClient.getInstance().getBotService().getResumeSessionData().enqueue(new Callback<ResumeSession>() {
            @Override
            public void onResponse(Call<ResumeSession> call, Response<ResumeSession> response) {
                if (response.code() == 200) {
                    // A session is posted only if both title and subtitle are non-empty; every
                    // other outcome posts null.
                    if (!TextUtils.isEmpty(response.body().getTitle()) && !TextUtils.isEmpty(response.body().getSubtitle())) {
                        resumeSession.postValue(response.body());
                    } else {
                        resumeSession.postValue(null);
                    }
                } else {
                    resumeSession.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<ResumeSession> call, Throwable t) {
                resumeSession.postValue(null);
            }
        });
    }

    private void fetchSosList() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "sos");
        // Unlike fetchPrivacyTerms, the referrer comes only from ConfigPreferences, with no
        // BillingManager fallback.
        if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.REFERRER)) {
            map.put("referrer", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.REFERRER));
        }
        ApiClient.getInstance().getBotService().getSosData(map)
                .enqueue(new Callback<List<SosModel>>() {
                    @Override
                    public void onResponse(Call<List<SosModel>> call, Response<List<SosModel>> response) {
                        if (response.code() == 200) {
                            sosList.postValue(response.body());
                        } else {
                            sosList.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<SosModel>> call, Throwable t) {
                        sosList.postValue(null);
                    }
                });
    }

    private void fetchToolPack(boolean forced) {
        ApiClient.getInstance().getBotService().getToolPackData().enqueue(new Callback<ToolPackModel>() {
            @Override
            public void onResponse(Call<ToolPackModel> call, Response<ToolPackModel> response) {
                // A non-200 status posts nothing, and neither does a cache-only reply when not
                // forced, so the LiveData can stay without a value.
                if (response.code() == 200) {
                    // unless forced, only responses fresh from the network are delivered
                    if (forced) {
                        toolPack.postValue(response.body());
                    } else if (response.raw().networkResponse() != null && response.raw().networkResponse().code() == 200) {
                        toolPack.postValue(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<ToolPackModel> call, Throwable t) {
                toolPack.postValue(null);
            }
        });
    }

    /**
     * Called only from applyHomeData for fresh data. It holds the home data back until the shield
     * request ends, then posts it from either callback, so the shield card goes in before
     * populateCards adds the element cards.
     */
    private void fetchStressShield(HomeScreen.Data fetchedData) {
        boolean showPPA = FirebaseRemoteConfig.getInstance().getBoolean("pre_purchase_appointment");
        String SS_variant = FirebaseRemoteConfig.getInstance().getString("SS_variant");
        ApiClient.getInstance().getBotService().getShieldData(showPPA, SS_variant).enqueue(new Callback<StressShield>() {
            @Override
            public void onResponse(Call<StressShield> call, Response<StressShield> response) {
                homeData.postValue(fetchedData);
                cards.clear();
                moreCards.clear();
                // On a non-200 status or an empty body, the stored shield JSON is left as it is,
                // but no shield card is added this time.
                if (response.raw().code() == 200 && response.body() != null) {
                    if (response.body().show()) {
                        CardsItem cardsItem = buildShieldCard(response.body());
                        // Saved as a finished card so the cached path in applyHomeData can restore
                        // it without a request.
                        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.STRESS_SHIELD_DATA, new Gson().toJson(cardsItem));
                        cards.add(cardsItem);
                    } else {
                        // Removing it stops cached loads from showing a shield the server no
                        // longer returns.
                        ContentPreference.getInstance().remove(ContentPreference.PreferenceKey.STRESS_SHIELD_DATA);
                    }
                }
                populateCards(fetchedData);
            }

            @Override
            public void onFailure(Call<StressShield> call, Throwable t) {
                // On failure the fetched home data and its cards are still applied, without the
                // shield card.
                homeData.postValue(fetchedData);
                cards.clear();
                moreCards.clear();
                populateCards(fetchedData);
            }
        });
    }

    /**
     * Makes a card of type shield that carries the shield's items and header.
     */
    CardsItem buildShieldCard(StressShield stressShield) {
        CardsItem card = new CardsItem();
        card.setCardType("shield");
        card.setShieldList(stressShield.getItems());
        card.setHeader(stressShield.getHeader());
        return card;
    }

    /**
     * Must be the last card, because appendMoreCards removes the final element on the assumption
     * that it is this one.
     */
    private void addLoadMoreCard() {
        CardsItem card = new CardsItem();
        card.setCardType("load_more");
        cards.add(card);
    }

    /**
     * Returns each option's content in list order; an empty list gives an empty array.
     */
    public String[] toButtonLabels(List<HomeScreen.ButtonOption> options) {
        String[] labelArray = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            labelArray[i] = options.get(i).getContent();
        }
        return labelArray;
    }

    /**
     * With cached true, rebuilds the feed at once from the stored shield card and the elements;
     * with false, it goes through fetchStressShield or straight to populateCards. Example: element
     * A with 2 cards and 3 more, then B with 1 card, gives [shield?, A1, A2, B1, load_more], with
     * moreCards holding A's 3.
     */
    private void applyHomeData(HomeScreen.Data data, boolean cached) {
        if (cached) {
            moreCards = new ArrayList<>();
            homeData.postValue(data);
            cards.clear();
            moreCards.clear();
            // The stored shield card is only reused while the remote flag is on.
            if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.STRESS_SHIELD_DATA) && showStressShield) {
                Type type = new TypeToken<CardsItem>() {
                }.getType();
                CardsItem cardsItem = new Gson().fromJson(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.STRESS_SHIELD_DATA), type);
                cards.add(cardsItem);
            }
            if (data != null && data.getElements() != null && data.getElements().size() > 0) {
                for (HomeScreen.ElementsItem elementsItem : data.getElements()) {
                    if (elementsItem.getCards() != null) {
                        cards.addAll(elementsItem.getCards());
                    }
                    if (elementsItem.isHasMoreCards()) {
                        moreCards = elementsItem.getMoreCards();
                    }
                }
            }
            if (moreCards.size() > 0) {
                addLoadMoreCard();
            }
            cardsLiveData.postValue(cards);
        } else {
            if (showStressShield) {
                fetchStressShield(data);
            } else {
                homeData.postValue(data);
                cards.clear();
                moreCards.clear();
                populateCards(data);
            }
        }
    }

    /**
     * Appends to cards without clearing them, so callers clear cards and moreCards first;
     * otherwise cards would be duplicated.
     */
    private void populateCards(HomeScreen.Data data) {
        if (data != null && data.getElements() != null && data.getElements().size() > 0) {
            for (HomeScreen.ElementsItem elementsItem : data.getElements()) {
                if (elementsItem.getCards() != null) {
                    cards.addAll(elementsItem.getCards());
                }
                if (elementsItem.isHasMoreCards()) {
                    moreCards = elementsItem.getMoreCards();
                }
            }
        }
        // A load_more card is added only if some element supplied more cards.
        if (moreCards.size() > 0) {
            addLoadMoreCard();
        }
        cardsLiveData.postValue(cards);
    }

    public HomeScreen.ForNow getForNowItem(int position) {
        // Needs home data to be posted and the position to be in range; otherwise it throws.
        return homeData.getValue().getForNow().get(position);
    }

    /**
     * Same as toButtonLabels on the for-now item at position, with the same preconditions as
     * getForNowItem.
     */
    public String[] getButtonLabels(int position) {
        List<HomeScreen.ButtonOption> list = homeData.getValue().getForNow().get(position).getButtonOptions();
        String[] labelArray = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            labelArray[i] = list.get(i).getContent();
        }
        return labelArray;
    }

    public List<HomeScreen.ForNow> getForNowList() {
        HomeScreen.Data forNowData = homeData.getValue();
        if (forNowData != null) {
            return forNowData.getForNow();
        }
        return null;
    }

    /**
     * Null until a fresh home response arrives, because only fetchHomeScreen sets it.
     */
    public String getSpaceTitle() {
        return spaceTitle;
    }

    /**
     * Must be called before sendPostBack, whose callback writes to the cta field; a second call
     * before the first reply sends the first result to the newer LiveData.
     */
    public MutableLiveData<Cta> getPostBackCta(CardsItem item) {
        cta = new MutableLiveData<>();
        sendPostBack(item);
        return cta;
    }

    public LiveData<PrivacyTermsModel> getPrivacyTerms(String type) {
        privacyTerms = new MutableLiveData<>();
        fetchPrivacyTerms(type);
        return privacyTerms;
    }

    public PrivacyTermsModel getCurrentPrivacyTerms() {
        return privacyTerms.getValue();
    }

    public LiveData<ResumeSession> getResumeSession() {
        resumeSession = new MutableLiveData<>();
        fetchResumeSession();
        return resumeSession;
    }

    public LiveData<List<SosModel>> getSosList() {
        sosList = new MutableLiveData<>();
        fetchSosList();
        return sosList;
    }

    public List<SosModel> getCurrentSosList() {
        return sosList.getValue();
    }

    public LiveData<ToolPackModel> getToolPack(boolean forced) {
        toolPack = new MutableLiveData<>();
        fetchToolPack(forced);
        return toolPack;
    }

    public String newMessageLabel(int number) {
        // 1 gives "1 new message"; 0 or 2 give "0 new messages" and "2 new messages".
        if (number == 1) {
            return number + " new message";
        } else {
            return number + " new messages";
        }
    }

    boolean hasReferralBanner() {
        // False until home data has been posted.
        if (homeData.getValue() != null) {
            return homeData.getValue().isReferralBanner();
        } else return false;
    }

    /**
     * Sends the referral_banner_variant and pre_purchase_appointment remote values with the
     * request.
     */
    public void fetchHomeScreen() {
        String refVariant = FirebaseRemoteConfig.getInstance().getString("referral_banner_variant");
        boolean showPPA = FirebaseRemoteConfig.getInstance().getBoolean("pre_purchase_appointment");
        ApiClient.getInstance().getBotService().getHomeScreenData(refVariant, showPPA).enqueue(new Callback<HomeScreen.Data>() {
            @Override
            public void onResponse(Call<HomeScreen.Data> call, Response<HomeScreen.Data> response) {
                if (response.raw().code() == 200 && response.body() != null) {
                    // Stored before it is applied, so the next loadCachedHome shows this response.
                    ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.HOME_DATA, new Gson().toJson(response.body()));
                    applyHomeData(response.body(), false);
                    if (!TextUtils.isEmpty(response.body().getNickName())) {
                        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.USER_NAME, response.body().getNickName());
                        // A nick name N gives the title "N's Space".
                        spaceTitle = response.body().getNickName() + "'s Space";
                    } else {
                        spaceTitle = "My Space";
                    }
                } else {
                    // A 200 with an empty body neither applies data nor falls back to the cache;
                    // other statuses reload the cached home.
                    if (response.code() != 200) loadCachedHome();
                }
            }

            @Override
            public void onFailure(Call<HomeScreen.Data> call, Throwable t) {
                loadCachedHome();
                Logger.log("Failed", "" + call.request().url().toString());
            }
        });
    }


    public void sendPostBack(CardsItem item) {
        ApiClient.getInstance().getBotService().postBack(item.getUri(), new HashMap<>())
                .enqueue(new Callback<Cta>() {
                    @Override
                    public void onResponse(Call<Cta> call, Response<Cta> response) {
                        if (response.code() == 200 && response.body() != null && !TextUtils.isEmpty(response.body().getAction())) {
                            // Posts with setValue rather than postValue, unlike the other callbacks here; a null
                            // value means no usable action came back.
                            cta.setValue(response.body());
                        } else {
                            cta.setValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<Cta> call, Throwable t) {
                        Logger.log("Failed", "" + call.request().url().toString());
                        cta.setValue(null);
                    }
                });
    }

    /**
     * Assumes the last card is load_more and replaces it with moreCards. It throws on an empty
     * list and does not post cardsLiveData, so the caller must refresh the view. A second call
     * would remove a real card.
     */
    public void appendMoreCards() {
        cards.remove(cards.size() - 1);
        cards.addAll(moreCards);
    }

    public List<CardsItem> getCards() {
        // Returns the live shared list, not a copy.
        return cards;
    }

    /**
     * The cached apply runs first, so observers see stored content before the fresh response
     * replaces it; both post to the same cardsLiveData.
     */
    public LiveData<List<CardsItem>> loadHome() {
        loadCachedHome();
        fetchHomeScreen();
        return cardsLiveData;
    }

    public CardsItem getCard(int position) {
        return cards.get(position);
    }

    HomeScreen.Data.FeedBanner getFeedBanner2() {
        // Null until home data has been posted.
        if (homeData.getValue() != null) {
            return homeData.getValue().getFeedBanner();
        } else return null;
    }
}
