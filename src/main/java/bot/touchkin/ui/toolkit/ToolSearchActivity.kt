/*
 * Runs a tool search screen: the user types a query or taps a suggestion pill, the view model
 * searches, and matching tools fill a recycler list whose images are preloaded. onCreate sets up
 * the window transition, then the search view (which also builds the adapter), then the view model
 * observers, then requests the pills, so the adapter and edit text exist before any LiveData
 * result arrives. Three view model feeds drive the UI: favorite toggles, search results and
 * suggestion pills. The screen switches by visibility between a default content panel, the result
 * list and an empty footer with an image. Tapping a tool logs an event and opens the premium
 * screen, the audio player or the chat, and results from those screens come back through
 * onActivityResult.
 */
package bot.touchkin.ui.toolkit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.transition.ChangeBounds
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import app.databinding2.RecyclerLoaderBinding3

import bot.touchkin.adapter.ToolListAdapter
import bot.touchkin.application.ChatApplication
import bot.touchkin.application.EventHelper
import bot.touchkin.model.CardsItem
import bot.touchkin.model.PlansModel
import bot.touchkin.model.SliderModel
import bot.touchkin.model.ToolPackModel
import bot.touchkin.model.ToolSearchPills
import bot.touchkin.resetapi.ApiClient
import bot.touchkin.ui.BillingBaseActivity
import bot.touchkin.ui.chat.ChatFragment
import bot.touchkin.ui.chat.WysaChatActivity
import bot.touchkin.ui.media.ExoPlayer
import bot.touchkin.utils.NetworkUtils
import bot.touchkin.utils.UiUtils
import bot.touchkin.utils.ViewUtils
import bot.touchkin.viewmodel.ToolSearchVM

import app.adapters.ViewUtils as ImageLoader

import androidx.core.util.Pair

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import sleep.app.relax.calm.R

class ToolSearchActivity : BillingBaseActivity() {

    /**
     * Backing list handed to the adapter by reference, so it is mutated in place and never
     * reassigned; each mutation must be followed by an adapter notify call or the list and rows
     * fall out of step.
     */
    private val items: MutableList<PlansModel.Item> = mutableListOf()

    private lateinit var adapter: ToolListAdapter
    private lateinit var controller: LayoutAnimationController
    private lateinit var editText: EditText
    /**
     * Child index in listContainer of the highlighted pill; -1 means no pill has been selected
     * yet.
     */
    private var selectedPillIndex = -1
    private lateinit var viewModel: ToolSearchVM
    private lateinit var binding: RecyclerLoaderBinding3
    /**
     * Set by the clear button and reset by the next non-empty query; while set, an empty result
     * does not switch to the empty state, because the default state is already showing.
     */
    private var clearRequested = false
    /**
     * Last non-empty query, attached to the scroll-depth events.
     */
    private var query = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so the transition setup has to
        // come first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setupShared()
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tool_search)
        // Must run before setupViewModel: it creates the adapter and editText, which the observers
        // use as soon as data arrives.
        setupSearchView()
        setupViewModel()
        loadInitialTools()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setupShared() {
        val window = window
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.secondary_theme)
        val enterTransition = ChangeBounds()
        // 1 * 1000 gives a one-second shared-element enter animation.
        enterTransition.duration = 1 * 1000.toLong()
        window.sharedElementEnterTransition = enterTransition
        window.exitTransition = null
        window.setBackgroundDrawable(
            ContextCompat.getDrawable(
                this,
                R.color.secondary_theme
            )
        )
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(ToolSearchVM::class.java)
        viewModel.getMarkFavLiveData().observe(this) { onItemFavoriteChanged(it) }
        viewModel.getSearchResultLiveData().observe(this) { onToolsLoaded(it) }
        viewModel.suggestionPillLiveData2.observe(this) { onPillsLoaded(it) }
    }

    private fun onItemFavoriteChanged(item: PlansModel.Item) {
        hideLoading()
        // The position may be stale if the list changed while the request was running; getOrNull
        // returns null past the end and the title check rejects a different item in that slot, so
        // the update is dropped. Example: a toggle sent for position 4 after the list shrank to 3
        // rows does nothing but hide the spinner.
        val current = items.getOrNull(item.itemPosition)?.takeIf { it.title == item.title } ?: return
        current.favorite = item.favorite
        // Sends a payload so the adapter can rebind part of the row instead of the whole row.
        adapter.notifyItemChanged(item.itemPosition, "fav_icon_changed")
    }

    private fun onToolsLoaded(toolPackBaseModels: List<PlansModel.Item>) {
        if (toolPackBaseModels.isNotEmpty()) {
            // Size is captured before clearing so updateItemList can work out how many rows were
            // inserted or removed.
            val lastSize = items.size
            items.clear()
            items.addAll(toolPackBaseModels)
            hideLoading()
            preloadItemImages(toolPackBaseModels)
            updateItemList(lastSize)
            binding.recyclerView.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.INVISIBLE
            binding.footerLayout.visibility = View.INVISIBLE
            binding.imageView.visibility = View.INVISIBLE
        } else {
            binding.recyclerView.visibility = View.INVISIBLE
            // The spinner is hidden only via showEmptyState; after a clear, the default state
            // shown by onClearClicked has already hidden it.
            if (!clearRequested) {
                showEmptyState()
            }
        }
    }

    private fun onPillsLoaded(searchPills: ToolSearchPills?) {
        searchPills?.let { renderPills(it) }
    }

    private fun loadInitialTools() {
        // Only the pills are fetched at start; no search runs until text is entered or a pill is
        // tapped.
        viewModel.fetchSuggestionPills2()
    }

    private fun hideLoading() {
        binding.progressIndicator.visibility = View.INVISIBLE
    }

    private fun showLoading() {
        binding.progressIndicator.visibility = View.VISIBLE
    }

    /**
     * Shown at start, after a clear and whenever the query becomes empty.
     */
    private fun showDefaultState() {
        hideLoading()
        binding.recyclerView.visibility = View.INVISIBLE
        binding.contentLayout.visibility = View.VISIBLE
        binding.imageView.visibility = View.INVISIBLE
        binding.footerLayout.visibility = View.INVISIBLE
    }

    /**
     * Shown when a search returns no tools.
     */
    private fun showEmptyState() {
        hideLoading()
        binding.recyclerView.visibility = View.INVISIBLE
        binding.contentLayout.visibility = View.INVISIBLE
        binding.footerLayout.visibility = View.VISIBLE
        binding.imageView.visibility = View.VISIBLE
    }

    private fun onToolItemSelect(item: PlansModel.Item) {
        val bundle = Bundle()
        // Access is logged as the string "true" or "false", not as a boolean.
        if (item.isLocked) {
            bundle.putString("HAS_ACCESS", "false")
        } else {
            bundle.putString("HAS_ACCESS", "true")
        }
        bundle.putInt("LEVEL", item.level)
        ChatApplication.logEventDataOrDelay(EventHelper.EventData("TL_CLICKED", bundle), true)

        // Locked tools go to the premium screen, which gets the item and a flag to continue into
        // it; that screen's result is handled under SHOW_PREMIUM_SCREEN.
        if (item.isLocked) {
            val intent = Intent(this, ToolPremiumActivity::class.java)
            val extras = Bundle()
            intent.putExtra("SRC_OPEN", "TP_TILE")
            extras.putBoolean("CONTINUE_TOOL", true)
            extras.putSerializable("ITEM", item)
            intent.putExtras(extras)
            startActivityForResult(intent, SHOW_PREMIUM_SCREEN)
        } else if (!TextUtils.isEmpty(item.action) && item.action.equals("open_audio_screen")) {
            item.audioContent?.let {
                // The start is reported to the server before the player opens.
                markToolStarted(item)
                val intent = Intent(this@ToolSearchActivity, ExoPlayer::class.java)
                val extras = Bundle()
                extras.putSerializable("CONTENT", item.audioContent)
                intent.putExtras(extras)
                startActivity(intent)
            }
        } else {
            openWysaChat(item)
        }
    }

    private fun openWysaChat(it: PlansModel.Item) {
        // When offline this returns without opening anything or showing feedback.
        if (NetworkUtils.isOnline(this)) {
            val tbundle = Bundle()
            tbundle.putString("TITLE", it.title)
            tbundle.putInt("INDEX", it.itemPosition)
            ChatApplication.logEventName("SEARCH_TOOL_STARTED")
            // Clears the shared flag before the chat opens with start-new-chat set.
            ChatFragment.sessionStarted = false
            val wysaIntent = Intent(this, WysaChatActivity::class.java)
            val wysaBundle = Bundle()
            wysaBundle.putSerializable("trigger_tools", it)
            wysaBundle.putBoolean("start-new-chat", true)
            wysaIntent.putExtras(wysaBundle)
            // Any other request code, including this one, makes onActivityResult pass an OK result
            // back and close this screen.
            startActivityForResult(wysaIntent, WYSA_ACTIVITY_RESULT)
            overridePendingTransition(R.anim.slide_up_dialog, R.anim.stays)
        }
    }

    private fun setupRecyclerView() {
        // The adapter gets the same items list that onToolsLoaded refills.
        adapter = ToolListAdapter(items, listener, "")
        controller = AnimationUtils.loadLayoutAnimation(
            this,
            R.anim.layout_animation
        )
        binding.recyclerView.layoutAnimation = controller
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Example: 3 rows before and 5 after gives an insert of 2 rows at index 3 and a payload change
     * on rows 0 to 2; 5 rows before and 2 after removes 3 rows from index 2 and changes rows 0 to
     * 1.
     */
    private fun updateItemList(lastSize: Int) {
        if (lastSize < items.size) {
            adapter.notifyItemRangeInserted(lastSize, items.size - lastSize)
        } else if (lastSize > items.size) {
            // Shrink: passes the new size and the count removed to the adapter; the rows kept are
            // then refreshed by the range change below.
            adapter.notifyItemRangeRemoved(items.size, lastSize - items.size)
        }
        // Only rows present both before and after are refreshed with a payload, so surviving rows
        // rebind content without a full redraw; rows newly inserted above are bound by the insert call.
        adapter.notifyItemRangeChanged(0, minOf(lastSize, items.size), "item_content_changed")
        // Each new result set starts at the first row.
        binding.recyclerView.scrollToPosition(0)
    }

    /**
     * Only selection, info and press callbacks act here; the pack, card and more callbacks are
     * empty.
     */
    private val listener = object : ToolListAdapter.ToolActionListener {

        override fun onToolPackClick(
            model: ToolPackModel.ToolPackBaseModel,
            view1: Pair<View, String>,
            view2: Pair<View, String>,
            src: String,
            position: Int
        ) {

        }

        override fun onCardClick(cardsItem: CardsItem) {

        }

        override fun onMoreClick() {

        }

        override fun onItemSelected(item: PlansModel.Item, src: String) {
            onToolItemSelect(item)
        }

        // The spinner is hidden again by onItemFavoriteChanged; markFavorite is only called when
        // the viewModel exists and has the activity's observer, so the result has a receiver.
        override fun onItemInfoClick(item: PlansModel.Item) {
            showLoading()
            if (this@ToolSearchActivity::viewModel.isInitialized) {
                if (viewModel.getMarkFavLiveData().hasObservers()) {
                    viewModel.markFavorite(item)
                }
            }
        }


        override fun onItemPressed(cardsItem: PlansModel.Item) {
            if (this@ToolSearchActivity::viewModel.isInitialized) {
                // The item is stored in the view model before the description dialog opens, and
                // the dialog gets this listener for its callbacks.
                viewModel.selectToolItem(cardsItem)
                val dialogFragment = ToolDescriptionDialog("TOOL_SEARCH_SCREEN", this)
                dialogFragment.show(supportFragmentManager, "tool_description")
            }
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val scrollOffset = binding.recyclerView.computeVerticalScrollOffset()
                val scrollExtent = binding.recyclerView.computeVerticalScrollExtent()
                val scrollRange = binding.recyclerView.computeVerticalScrollRange()
                // Percent of the scrollable distance travelled. Example: offset 600, range 2000,
                // extent 800 gives 600 * 100 / 1200 = 50, and 53.7 would be cut to 50 below.
                val percentageScrolled = scrollOffset.toFloat() * 100 / (scrollRange - scrollExtent)
                // Rounded down to a multiple of 5; only the deepest scroll so far is reported
                val percentage = ((percentageScrolled / 5).toInt()) * 5
                // The maximum is reset to 0 for each new query, so every query reports its own
                // depth.
                if (maxScrollPercent < percentage) {
                    maxScrollPercent = percentage
                    val scrollParams = Bundle()
                    scrollParams.putString("TEXT", query)
                    scrollParams.putInt("PERCENTAGE", percentage)
                    ChatApplication.logEventData(EventHelper.EventData("SEARCH_RESULT_SCROLLED", scrollParams))
                }
            }
        }
    }

    private val queryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            // Returning false leaves submit to SearchView's default handling; searching already
            // happens on each text change.
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean {
            // Each change to a non-empty text starts a new search and logs the keyword; an empty
            // text cancels any running search and returns to the default panel.
            if (newText.isNotEmpty()) {
                clearRequested = false
                showLoading()
                viewModel.searchTools2(newText)
                maxScrollPercent = 0
                query = newText
                trackSearchKeyword(query)
            } else {
                viewModel.cancelSearch()
                showDefaultState()
            }
            return true

        }

    }

    private fun trackSearchKeyword(text: String) {
        val scrollParams = Bundle()
        scrollParams.putString("TEXT", text)
        ChatApplication.logEventData(EventHelper.EventData("SEARCH_KEYWORD", scrollParams))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results are handled. A premium result carrying REFRESH_TOOLS resets the screen
        // like the clear button, but without setting clearRequested or logging; OK results from
        // any other request are passed back to the caller and this screen closes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SHOW_PREMIUM_SCREEN) {
                if (data?.extras != null && data.hasExtra("REFRESH_TOOLS")) {
                    resetSelectedPill()
                    editText.setText("")
                    viewModel.clearSearchResults()
                    showDefaultState()
                }
            } else {
                setResult(resultCode, data)
                onBackPressed()
            }
        }
    }

    override fun onBackPressed() {
        // Logged on every back press, including the one triggered by the toolbar close button.
        ChatApplication.logEventName("SEARCH_SCREEN_CLOSED")
        super.onBackPressed()
    }

    /**
     * Result of the start report is ignored in both cases, so a failed request is not retried or
     * shown.
     */
    private class MarkToolStartedCallback : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {}

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
    }

    private fun markToolStarted(plansItem: PlansModel.Item) {
        // Reads the first button unchecked, so buttons must contain at least one entry; its
        // payload is what the server receives.
        if (plansItem.buttons[0] != null) {
            ApiClient.getInstance().botService.markToolStarted(
                (plansItem.buttons[0] as SliderModel.ActionButtons).payload
            ).enqueue(MarkToolStartedCallback())
        }
    }

    /**
     * Requests each result's abstract image at 500 by 500 before the rows bind it.
     */
    private fun preloadItemImages(list: List<PlansModel.Item>) {
        for (item in list) {
            val domain = item.abstractImage
            ImageLoader.loadResizedImage(
                binding.contentLayout.context, 500, 500, domain
            )
        }
    }

    private fun setupSearchView() {
        // The default panel is shown before any search has run.
        showDefaultState()
        val searchView: SearchView = findViewById<SearchView>(R.id.search_view)!!
        // search_src_text is the id of the text field inside the appcompat SearchView; styling it
        // directly sets the hint, text colour and size.
        editText = searchView.findViewById<EditText>(R.id.search_src_text)!!
        editText.setHintTextColor(
            ContextCompat.getColor(
                binding.contentLayout.context,
                R.color.book_session_date_not_selected_text
            )
        )
        editText.setTextColor(
            ContextCompat.getColor(
                binding.contentLayout.context,
                R.color.text_color_white_black
            )
        )
        editText.textSize = 20f
        editText.setHintTextColor(
            ContextCompat.getColor(
                binding.contentLayout.context,
                R.color.book_session_date_not_selected_text
            )
        )
        editText.hint = "Search meditations, exercises..."
        val searchCloseIcon = searchView.findViewById<ImageView>(R.id.search_close_btn)
        // The built-in close button is given this screen's clear handler; the safe call skips it
        // if the view is not found.
        searchCloseIcon?.setOnClickListener(closeButtonClickListener)
        setupRecyclerView()
        binding.toolbar.imageView.setOnClickListener { onCloseClicked(it) }
        // Attached last, once editText and the adapter exist, since the listener uses both.
        searchView.setOnQueryTextListener(queryTextListener)
    }

    private fun onCloseClicked(it: View) {
        ChatApplication.logEventName("SEARCH_SCREEN_CLOSED")
        onBackPressed()
    }

    private val closeButtonClickListener = View.OnClickListener {
        onClearClicked(it)
    }

    /**
     * Deepest scroll percentage reported for the current query.
     */
    private var maxScrollPercent = 0

    private fun bindPillClick(pill: TextView) {
        pill.setOnClickListener { onPillClicked(it) }
    }

    private fun onPillClicked(view: View) {
        // The previous pill is restored before the new one is highlighted.
        resetSelectedPill()
        val pillView = view as TextView
        // The tag was set to the pill's position in renderPills, which matches its child index in
        // listContainer.
        selectedPillIndex = (pillView.getTag(R.string.`object`) as Int)
        ViewUtils.setBackgroundResource(
            R.drawable.rounded_button_orange_bg, pillView
        )
        UiUtils.setTextColorById(pillView, R.color.white)
        // Padding is set again because replacing the background can replace the padding too.
        pillView.setPadding(50, 25, 50, 25)
        val text = pillView.text.toString()
        // Setting the text also reaches onQueryTextChange, which resets clearRequested and the
        // scroll maximum and records the keyword.
        editText.setText(text)
        editText.setSelection(text.length)
        viewModel.searchTools2(text)
        val bundle = Bundle()
        bundle.putString("TEXT", text)
        bundle.putInt("INDEX", selectedPillIndex)
        ChatApplication.logEventData(EventHelper.EventData("SEARCH_SUG_PILL_CLICKED", bundle))
    }

    private fun onClearClicked(it: View?) {
        // Set first so that the empty text and the cleared results below do not bring up the empty
        // state.
        clearRequested = true
        resetSelectedPill()
        // The empty text reaches onQueryTextChange, which cancels any running search.
        editText.setText("")
        viewModel.clearSearchResults()
        showDefaultState()
        ChatApplication.logEventName("SEARCH_RESULT_CLEARED")
    }

    private fun resetSelectedPill() {
        // Nothing to restore when no pill has been selected.
        if (selectedPillIndex < 0) return
        // The type check skips the restore if no TextView is at that index, for example after the
        // pills were rebuilt.
        if (binding.listContainer.getChildAt(selectedPillIndex) is TextView) {
            val v = binding.listContainer.getChildAt(selectedPillIndex)
            val chip = v as TextView
            chip.background.mutate()
            // Restores the unselected look: a fresh outlined background, default text colour and
            // the same padding as in renderPills.
            chip.background = createPillBackground(chip.context)
            UiUtils.setTextColorById(chip, R.color.text_color_white_black)
            chip.setPadding(50, 25, 50, 25)
        }
    }

    /**
     * Builds the unselected pill background: the chip shape with a 3-pixel stroke in the
     * suggestion-pill colour.
     */
    private fun createPillBackground(context: Context): Drawable {
        val bg = ContextCompat.getDrawable(context, R.drawable.book_session_chip) as GradientDrawable
        bg.setStroke(
            3,
            ContextCompat.getColor(context, R.color.tool_suggestion_pill_stroke)
        )
        return bg
    }

    private fun renderPills(toolPackModel: ToolSearchPills) {
        // Existing pills are removed first, so a repeated pill load replaces the row instead of
        // appending to it.
        binding.listContainer.removeAllViews()
        toolPackModel.pills?.let { chips ->
            chips.forEachIndexed { position, chip ->
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(20, 20, 20, 20)
                val context = binding.contentLayout.context
                val chipTextView = TextView(context)
                chipTextView.layoutParams = layoutParams
                chipTextView.textSize = 18f
                chipTextView.setTextColor(
                    ContextCompat.getColor(
                        chipTextView.context,
                        R.color.text_color_white_black
                    )
                )
                chipTextView.text = chip.displayName
                chipTextView.background = createPillBackground(chipTextView.context)
                chipTextView.setPadding(50, 25, 50, 25)
                // The position tag lets a tap find this pill again by child index, which holds
                // because pills are added in list order and are the only children.
                chipTextView.setTag(R.string.`object`, position)
                bindPillClick(chipTextView)
                binding.listContainer.addView(chipTextView)
            }
        }
    }

    companion object {

        /**
         * Request codes that tell onActivityResult which screen returned; only their difference
         * matters here.
         */
        internal const val SHOW_PREMIUM_SCREEN = 6600
        internal const val WYSA_ACTIVITY_RESULT = 432
    }

}
