/*
 * Shows one tool item, taken from the activity-scoped ToolSearchVM, in a full-screen dialog and
 * logs analytics when it opens, closes or its call-to-action is tapped. onCreateView styles the
 * window and inflates the layout. onViewCreated dismisses at once when there is no listener;
 * otherwise it observes toolItemLiveData2 and hands each emitted item to bindItem, which stores it
 * and wires the click targets. Both close paths log INFO_POPUP_CLOSED and dismiss, while the
 * call-to-action also passes the stored item to the listener.
 */
package bot.touchkin.ui.toolkit

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.databinding2.PlanItemBinding
import bot.touchkin.adapter.ToolListAdapter
import bot.touchkin.application.ChatApplication
import bot.touchkin.application.EventHelper
import bot.touchkin.model.PlansModel
import bot.touchkin.viewmodel.ToolSearchVM
import sleep.app.relax.calm.R

class ToolDescriptionDialog(
    val source: String,
    val toolPackInterface: ToolListAdapter.ToolActionListener?
) : DialogFragment() {

    // Used by the framework to make the dialog again after a rotation or a restore; it has no
    // source nor listener then, so it closes.
    constructor() : this("", null)

    private lateinit var binding: PlanItemBinding
    /**
     * Stays null until the first emission, so analytics titles and the listener call can carry
     * null.
     */
    private var selectedItem: PlansModel.Item? = null
    private lateinit var toolActionViewModel: ToolSearchVM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Window features are requested before the content view is set, as requestFeature
        // requires.
        dialog?.window?.apply {
            this.requestFeature(Window.FEATURE_NO_TITLE)
            this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setStyle(STYLE_NO_TITLE, R.style.BottomSheetTheme)
            this.attributes?.windowAnimations = R.style.paymentScreen
        }

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.tool_description_bottom_sheet,
            container,
            false
        )

        return binding.root
    }

    /**
     * Runs on every emission, so the newest item replaces the stored one and the click listeners
     * are set again.
     */
    private fun bindItem(item: PlansModel.Item?) {
        selectedItem = item
        binding.setItem(item)
        binding.ivIcon.setOnClickListener { onCloseClick() }
        binding.verticalDivider.setOnClickListener { onDismissClick() }
        binding.offer.setOnClickListener { onCtaClick() }
    }

    /**
     * The TEXT key is left out when buttonTit is null; source is the constructor value.
     */
    private fun sendAnalyticsEvent(buttonTit: String?, title: String?, eventName: String) {
        val eventBundle = Bundle()
        eventBundle.putString("source", source)
        eventBundle.putString("TITLE", title)
        if (buttonTit != null) {
            eventBundle.putString("TEXT", buttonTit)
        }
        ChatApplication.logEventData(EventHelper.EventData(eventName, eventBundle))
    }

    private fun onCloseClick() {
        sendAnalyticsEvent(null, selectedItem?.title, "INFO_POPUP_CLOSED")
        dismiss()
    }

    private fun onDismissClick() {
        sendAnalyticsEvent(null, selectedItem?.title, "INFO_POPUP_CLOSED")
        dismiss()
    }

    private fun onCtaClick() {
        // Logs the button label as currently shown, trimmed.
        sendAnalyticsEvent(binding.offer.text.toString().trim(), selectedItem?.title, "INFO_POPUP_CTA_CLICKED")
        toolPackInterface?.onItemSelected(selectedItem, "tool_info_popup")
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart so that each time the dialog starts, its window fills the screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null listener means the instance came from the no-argument constructor; state loss is
        // allowed because this may run after state was saved.
        if (toolPackInterface == null) {
            dismissAllowingStateLoss()
            return
        }
        activity?.let {
            // Scoped to the activity, so an item posted by another screen of the same activity
            // reaches this dialog.
            toolActionViewModel = ViewModelProvider(it).get(ToolSearchVM::class.java)
            toolActionViewModel.toolItemLiveData2.observe(viewLifecycleOwner) { item ->
                bindItem(item)
            }
            sendAnalyticsEvent(null, selectedItem?.title, "INFO_POPUP_OPENED")
        }
    }
}
