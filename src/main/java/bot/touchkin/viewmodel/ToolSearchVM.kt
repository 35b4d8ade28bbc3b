/*
 * ViewModel that feeds a tool search screen through LiveData: search results, suggestion pills,
 * the selected tool and favorite toggles. Searches and pills come from Retrofit callbacks, while
 * favorite toggles pass through a coroutine delay before they are published. Only one search
 * request is kept in searchCall, and each new search cancels the previous one once it has been
 * enqueued. Screens read the data through the public getters and properties.
 */
package bot.touchkin.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import bot.touchkin.model.PlansModel
import bot.touchkin.model.ToolModel
import bot.touchkin.model.ToolSearchPills
import bot.touchkin.resetapi.ApiClient
import bot.touchkin.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ToolSearchVM : ViewModel() {
    private val tag = ToolSearchVM::class.java.simpleName
    private val searchResultLiveData = MutableLiveData<List<PlansModel.Item>>()
    /**
     * Created on first access, like the other lazy holders below.
     */
    private val suggestionPillLiveData by lazy { MutableLiveData<ToolSearchPills?>() }
    private val markToolFavLiveData by lazy { MutableLiveData<PlansModel.Item>() }
    private val toolItemLiveData by lazy { MutableLiveData<PlansModel.Item>() }
    /**
     * Latest search request, which cancelSearch and searchTools2 cancel only after it has been
     * executed or enqueued.
     */
    private var searchCall: Call<ToolModel>? = null
    /**
     * Set while a favorite toggle waits out its delay, so that taps made in that time are ignored.
     */
    private var favInProgress = false

    private fun searchResultData() = searchResultLiveData
    private fun suggestionPillData() = suggestionPillLiveData
    private fun markFavData() = markToolFavLiveData
    private fun toolItemData() = toolItemLiveData

    val toolItemLiveData2: MutableLiveData<PlansModel.Item>
        get() = toolItemData()

    val suggestionPillLiveData2: MutableLiveData<ToolSearchPills?>
        get() = suggestionPillData()

    fun cancelSearch() {
        // A call built but never enqueued is left alone.
        if (searchCall != null && searchCall?.isExecuted == true) {
            Logger.log(tag, "searchTools: Cancelled")
            searchCall?.cancel()
        }
    }

    fun clearSearchResults() {
        // Posts an empty list rather than null, so observers can clear their list.
        searchResultData().value = ArrayList()
    }

    fun selectToolItem(plansModel: PlansModel.Item) {
        toolItemData().value = plansModel
    }

    /**
     * Fetch Suggestion Pill
     */
    fun fetchSuggestionPills2() {
        ApiClient.getInstance().botService.fetchSuggestionPills()
            .enqueue(object : Callback<ToolSearchPills> {
                override fun onFailure(call: Call<ToolSearchPills>, t: Throwable) {
                    // A failure posts null, but an unsuccessful or empty response leaves the last
                    // pills in place.
                    suggestionPillData().value = null
                }

                override fun onResponse(
                    call: Call<ToolSearchPills>,
                    response: Response<ToolSearchPills>
                ) {
                    if (response.isSuccessful && response.body() != null) {
                        suggestionPillData().value = response.body()
                    }
                }
            })
    }

    /**
     * Mark Tool as Favorite
     */
    fun markFavorite(item: PlansModel.Item) {
        // Runs on the main thread, so favInProgress and the LiveData are only touched from that
        // thread.
        CoroutineScope(Dispatchers.Main).launch {
            if (favInProgress.not()) {
                // The item object flips at once, but observers hear of it only after the delay.
                // For example, two taps within one second flip it only once.
                item.favorite = !item.favorite
                favInProgress = true
                delayFunc(item)
            }
        }
    }

    private suspend fun delayFunc(item: PlansModel.Item) {
        val count = 1
        // With count 1 this waits 1000 ms.
        delay((1000L * count).toLong())
        markFavData().value = item
        // Cleared after publishing, so the next tap is accepted again.
        favInProgress = false;
    }

    fun getMarkFavLiveData(): MutableLiveData<PlansModel.Item> {
        return markFavData()
    }

    fun getSearchResultLiveData(): MutableLiveData<List<PlansModel.Item>> {
        return searchResultData()
    }

    fun searchTools2(
        searchKey: String
    ) {
        // Request body holds a fixed requestedBy value and the user's text.
        val map = HashMap<String, String>()
        map["requestedBy"] = "user"
        map["text"] = searchKey

        // Cancels the earlier request so that only the newest search stays active.
        if (searchCall != null && searchCall!!.isExecuted == true) {
            Logger.log(tag, "searchTools: Cancelled")
            searchCall?.cancel()
        }
        searchCall = ApiClient.getInstance().botService.searchTools(map)
        searchCall?.enqueue(object : Callback<ToolModel> {
            override fun onFailure(call: Call<ToolModel>, t: Throwable) {
                Logger.log(tag, "Failed: $searchKey")
            }

            override fun onResponse(
                call: Call<ToolModel>,
                response: Response<ToolModel>
            ) {
                // Only status 200 with a body publishes its list. Other codes publish the list of
                // an empty ToolModel, and a failure only logs.
                if (response.code() == 200 && response.body() != null) {
                    val model = response.body()
                    if (model != null) {
                        Logger.log(tag, "onResponse: $searchKey")
                        val list = model.toolModelList
                        searchResultData().value = list
                    }
                } else {
                    val list = ToolModel().toolModelList
                    searchResultData().value = list
                }
            }
        })
    }
}
