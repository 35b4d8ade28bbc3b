/*
 * Maps layout resources to the binding classes that the data binding runtime builds for them. A
 * static table turns each supported layout resource id into an internal number from 1 to 145.
 * getDataBinder looks up that number, requires a tag on the root view, and passes control to one
 * of three private factory methods, each covering a block of 50 numbers. Each factory method
 * checks the tag against one expected string and then constructs the binding. getLayoutId goes the
 * other way, from a root tag back to a resource id, through reflection on R.layout and the same
 * table, and collectDependencies supplies three further mappers.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.BindingMapper;
import inapp.wysa.InAppDataBinderMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every override reads only the static layoutIds table or creates new objects, so instances carry
 * no state of their own and any number of them behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

	/**
	 * Keys are layout resource ids and values are this class's internal numbers, 1 to 145. The
	 * table is filled once in the static initializer and only read afterwards, by both
	 * getDataBinder overloads and by getLayoutId. A value of 0 from get means the layout is not
	 * handled here.
	 */
	private static final SparseIntArray layoutIds;

	static {
		// The initial capacity of 145 equals the number of put calls below, so the array takes
		// every entry without growing. SparseIntArray keeps its keys sorted and finds them by
		// binary search, so put order does not affect lookups.
		SparseIntArray arr = new SparseIntArray(145);
		// The field and arr name the same array, so the puts below fill the field. A final static
		// field must be assigned exactly once, and assigning it here before the puts satisfies
		// that.
		layoutIds = arr;
		// Values must stay at 1 or above, because SparseIntArray.get returns 0 for a missing key
		// and getDataBinder treats 0 as not mapped. Each value must also equal the case number
		// that builds the binding for the same layout. For example, activity_ask_name is stored as
		// 1, and case 1 expects the tag layout/activity_ask_name_0.
		arr.put(sleep.app.relax.calm.R.layout.activity_ask_name, 1);
		arr.put(sleep.app.relax.calm.R.layout.activity_build_space, 2);
		arr.put(sleep.app.relax.calm.R.layout.activity_celebration, 3);
		arr.put(sleep.app.relax.calm.R.layout.activity_check_list, 4);
		arr.put(sleep.app.relax.calm.R.layout.activity_chose_council, 5);
		arr.put(sleep.app.relax.calm.R.layout.activity_coach_chat, 6);
		arr.put(sleep.app.relax.calm.R.layout.activity_coach_consent, 7);
		arr.put(sleep.app.relax.calm.R.layout.activity_coach_packs, 8);
		arr.put(sleep.app.relax.calm.R.layout.activity_coach_welcome, 9);
		arr.put(sleep.app.relax.calm.R.layout.activity_concern, 10);
		arr.put(sleep.app.relax.calm.R.layout.activity_conversion_assessment, 11);
		arr.put(sleep.app.relax.calm.R.layout.activity_conversion_plans, 12);
		arr.put(sleep.app.relax.calm.R.layout.activity_council_search, 13);
		arr.put(sleep.app.relax.calm.R.layout.activity_fullscreen_details, 14);
		arr.put(sleep.app.relax.calm.R.layout.activity_gp_screen, 15);
		arr.put(sleep.app.relax.calm.R.layout.activity_medicine_reminder, 16);
		arr.put(sleep.app.relax.calm.R.layout.activity_on_boarding, 17);
		arr.put(sleep.app.relax.calm.R.layout.activity_premium_plans, 18);
		// activity_referral (19) and activity_referral_new (20) are distinct keys with distinct
		// cases. Only case 19 expects a layout-v21 tag.
		arr.put(sleep.app.relax.calm.R.layout.activity_referral, 19);
		arr.put(sleep.app.relax.calm.R.layout.activity_referral_new, 20);
		arr.put(sleep.app.relax.calm.R.layout.activity_scratch_card, 21);
		arr.put(sleep.app.relax.calm.R.layout.activity_session, 22);
		arr.put(sleep.app.relax.calm.R.layout.activity_set_reminder, 23);
		// activity_sheild (24) and activity_shield (25) are separate resources with separate
		// numbers. They resolve to different binding classes, and the tag for 24 carries the
		// layout-v21 prefix while the tag for 25 does not.
		arr.put(sleep.app.relax.calm.R.layout.activity_sheild, 24);
		arr.put(sleep.app.relax.calm.R.layout.activity_shield, 25);
		arr.put(sleep.app.relax.calm.R.layout.activity_sleep_assessment, 26);
		arr.put(sleep.app.relax.calm.R.layout.activity_starred_message, 27);
		// activity_tab_media is the third entry whose case expects a layout-v21 tag, after 19 and
		// 24.
		arr.put(sleep.app.relax.calm.R.layout.activity_tab_media, 28);
		arr.put(sleep.app.relax.calm.R.layout.activity_thought_box, 29);
		arr.put(sleep.app.relax.calm.R.layout.activity_tool_builder, 30);
		arr.put(sleep.app.relax.calm.R.layout.activity_tool_premium, 31);
		arr.put(sleep.app.relax.calm.R.layout.activity_tool_search, 32);
		arr.put(sleep.app.relax.calm.R.layout.activity_tools, 33);
		arr.put(sleep.app.relax.calm.R.layout.activity_uk_custom, 34);
		arr.put(sleep.app.relax.calm.R.layout.activity_welcome, 35);
		arr.put(sleep.app.relax.calm.R.layout.book_session_item, 36);
		arr.put(sleep.app.relax.calm.R.layout.book_session_textview, 37);
		arr.put(sleep.app.relax.calm.R.layout.bullet_points, 38);
		arr.put(sleep.app.relax.calm.R.layout.button, 39);
		arr.put(sleep.app.relax.calm.R.layout.button_binder, 40);
		arr.put(sleep.app.relax.calm.R.layout.calendar_layout, 41);
		arr.put(sleep.app.relax.calm.R.layout.category_toolpack, 42);
		arr.put(sleep.app.relax.calm.R.layout.chat_tools_started_item, 43);
		arr.put(sleep.app.relax.calm.R.layout.check_box_bind, 44);
		arr.put(sleep.app.relax.calm.R.layout.checklist_edit_item, 45);
		arr.put(sleep.app.relax.calm.R.layout.checklist_item, 46);
		arr.put(sleep.app.relax.calm.R.layout.chip_adapter_item, 47);
		arr.put(sleep.app.relax.calm.R.layout.clinical_assessment, 48);
		arr.put(sleep.app.relax.calm.R.layout.clinical_assessment_item, 49);
		// 50 is the last number of the first block: (50 - 1) / 50 = 0 sends it to
		// createBindingGroupOne.
		arr.put(sleep.app.relax.calm.R.layout.coach_concern_screen, 50);
		// 51 starts the second block: (51 - 1) / 50 = 1 sends it to createBindingGroupTwo.
		arr.put(sleep.app.relax.calm.R.layout.coach_countdown_card, 51);
		arr.put(sleep.app.relax.calm.R.layout.coach_land_card, 52);
		arr.put(sleep.app.relax.calm.R.layout.coach_land_small_card, 53);
		arr.put(sleep.app.relax.calm.R.layout.coach_layer, 54);
		arr.put(sleep.app.relax.calm.R.layout.coach_notification_check_dialog, 55);
		arr.put(sleep.app.relax.calm.R.layout.coach_toast_card, 56);
		arr.put(sleep.app.relax.calm.R.layout.collapsible_checklist_item, 57);
		arr.put(sleep.app.relax.calm.R.layout.consent_banner, 58);
		arr.put(sleep.app.relax.calm.R.layout.date, 59);
		arr.put(sleep.app.relax.calm.R.layout.date_strip, 60);
		arr.put(sleep.app.relax.calm.R.layout.default_large_card, 61);
		arr.put(sleep.app.relax.calm.R.layout.dismiss_card_layout, 62);
		arr.put(sleep.app.relax.calm.R.layout.ec_drop_down, 63);
		arr.put(sleep.app.relax.calm.R.layout.ec_edit_text, 64);
		arr.put(sleep.app.relax.calm.R.layout.edit_text_item, 65);
		arr.put(sleep.app.relax.calm.R.layout.emergency_contact, 66);
		arr.put(sleep.app.relax.calm.R.layout.feed_check_in_card, 67);
		arr.put(sleep.app.relax.calm.R.layout.feed_coach_card, 68);
		arr.put(sleep.app.relax.calm.R.layout.feed_coach_land_card, 69);
		arr.put(sleep.app.relax.calm.R.layout.feed_coach_video, 70);
		arr.put(sleep.app.relax.calm.R.layout.feed_for_now_item, 71);
		arr.put(sleep.app.relax.calm.R.layout.feed_item_video_layout, 72);
		arr.put(sleep.app.relax.calm.R.layout.feed_stress_shield, 73);
		arr.put(sleep.app.relax.calm.R.layout.feed_tool_pack, 74);
		arr.put(sleep.app.relax.calm.R.layout.feed_tool_slider, 75);
		arr.put(sleep.app.relax.calm.R.layout.feed_upcoming_session, 76);
		arr.put(sleep.app.relax.calm.R.layout.feed_wysa_card, 77);
		arr.put(sleep.app.relax.calm.R.layout.for_now_fragment, 78);
		arr.put(sleep.app.relax.calm.R.layout.for_now_item, 79);
		arr.put(sleep.app.relax.calm.R.layout.fragment_journey, 80);
		arr.put(sleep.app.relax.calm.R.layout.fragment_mobile_number, 81);
		arr.put(sleep.app.relax.calm.R.layout.fragment_otp_verification, 82);
		arr.put(sleep.app.relax.calm.R.layout.generic_card_item, 83);
		arr.put(sleep.app.relax.calm.R.layout.header_text, 84);
		arr.put(sleep.app.relax.calm.R.layout.home_fragment, 85);
		arr.put(sleep.app.relax.calm.R.layout.home_wysa_item, 86);
		arr.put(sleep.app.relax.calm.R.layout.home_wysa_item_zero, 87);
		arr.put(sleep.app.relax.calm.R.layout.image_container_layout, 88);
		arr.put(sleep.app.relax.calm.R.layout.image_text, 89);
		arr.put(sleep.app.relax.calm.R.layout.informed_consent, 90);
		arr.put(sleep.app.relax.calm.R.layout.item_coach_image, 91);
		arr.put(sleep.app.relax.calm.R.layout.item_right_image, 92);
		arr.put(sleep.app.relax.calm.R.layout.item_shield, 93);
		arr.put(sleep.app.relax.calm.R.layout.journey_list_item, 94);
		arr.put(sleep.app.relax.calm.R.layout.journey_session_item, 95);
		arr.put(sleep.app.relax.calm.R.layout.linear_layout, 96);
		arr.put(sleep.app.relax.calm.R.layout.list_search_item, 97);
		arr.put(sleep.app.relax.calm.R.layout.load_more, 98);
		arr.put(sleep.app.relax.calm.R.layout.main_activity_bottom, 99);
		// 100 is the last number of the second block: (100 - 1) / 50 = 1.
		arr.put(sleep.app.relax.calm.R.layout.me, 100);
		// 101 starts the third block: (101 - 1) / 50 = 2 sends it to createBindingGroupThree.
		arr.put(sleep.app.relax.calm.R.layout.mini_card, 101);
		arr.put(sleep.app.relax.calm.R.layout.next_steps, 102);
		arr.put(sleep.app.relax.calm.R.layout.other, 103);
		arr.put(sleep.app.relax.calm.R.layout.payment_layout, 104);
		arr.put(sleep.app.relax.calm.R.layout.plans_item, 105);
		arr.put(sleep.app.relax.calm.R.layout.pricing_cta, 106);
		arr.put(sleep.app.relax.calm.R.layout.privacy_closed_layout, 107);
		arr.put(sleep.app.relax.calm.R.layout.privacy_open_layout, 108);
		arr.put(sleep.app.relax.calm.R.layout.privacy_terms, 109);
		arr.put(sleep.app.relax.calm.R.layout.privacy_terms_adapter_item, 110);
		arr.put(sleep.app.relax.calm.R.layout.privacy_terms_dialog, 111);
		arr.put(sleep.app.relax.calm.R.layout.quiz_layout, 112);
		arr.put(sleep.app.relax.calm.R.layout.rating_feedback_dialog, 113);
		arr.put(sleep.app.relax.calm.R.layout.rating_fullscreen_dialog, 114);
		arr.put(sleep.app.relax.calm.R.layout.rename_card, 115);
		arr.put(sleep.app.relax.calm.R.layout.resizeable_item, 116);
		arr.put(sleep.app.relax.calm.R.layout.search_bar_layout, 117);
		arr.put(sleep.app.relax.calm.R.layout.single_plan_conversion_layout, 118);
		arr.put(sleep.app.relax.calm.R.layout.sleep_assessment_item, 119);
		arr.put(sleep.app.relax.calm.R.layout.sleep_rating_feedback, 120);
		arr.put(sleep.app.relax.calm.R.layout.sleep_rating_fullscreen, 121);
		arr.put(sleep.app.relax.calm.R.layout.social_proof, 122);
		arr.put(sleep.app.relax.calm.R.layout.sos_bottom_adapter_item, 123);
		arr.put(sleep.app.relax.calm.R.layout.sos_button_adapter_item, 124);
		arr.put(sleep.app.relax.calm.R.layout.sos_dialog_fragment, 125);
		arr.put(sleep.app.relax.calm.R.layout.sos_top_adapter_item, 126);
		arr.put(sleep.app.relax.calm.R.layout.star_message_item, 127);
		arr.put(sleep.app.relax.calm.R.layout.star_messages_dialog, 128);
		arr.put(sleep.app.relax.calm.R.layout.stars, 129);
		arr.put(sleep.app.relax.calm.R.layout.steps_layout, 130);
		arr.put(sleep.app.relax.calm.R.layout.support_card, 131);
		arr.put(sleep.app.relax.calm.R.layout.text_image, 132);
		arr.put(sleep.app.relax.calm.R.layout.text_view_bind, 133);
		arr.put(sleep.app.relax.calm.R.layout.textview_simple, 134);
		arr.put(sleep.app.relax.calm.R.layout.therapy_shield_item, 135);
		arr.put(sleep.app.relax.calm.R.layout.tool_banner, 136);
		arr.put(sleep.app.relax.calm.R.layout.tool_description_bottom_sheet, 137);
		arr.put(sleep.app.relax.calm.R.layout.tool_item, 138);
		arr.put(sleep.app.relax.calm.R.layout.tool_pack_item, 139);
		arr.put(sleep.app.relax.calm.R.layout.tool_premium_header, 140);
		arr.put(sleep.app.relax.calm.R.layout.tool_premium_pager, 141);
		arr.put(sleep.app.relax.calm.R.layout.tools_items_fixed, 142);
		arr.put(sleep.app.relax.calm.R.layout.upcoming_session, 143);
		arr.put(sleep.app.relax.calm.R.layout.upgrade_plan_card, 144);
		// 145 is the highest number: (145 - 1) / 50 = 2. A new entry numbered 151 or above would
		// give a quotient of 3, which no case in getDataBinder handles, so that layout would get
		// null.
		arr.put(sleep.app.relax.calm.R.layout.video_activitiy, 145);
	}


    /**
     * No per-instance setup is needed, because the table is filled once when the class is
     * initialized.
     */
    public DataBinderMapperImpl() {
    }

    /**
     * Builds the binding for internal numbers 1 to 50. Each case accepts exactly one tag string;
     * on a match it constructs the binding over the given root view with the component. Any other
     * tag throws IllegalArgumentException that names the layout and includes the received tag. A
     * number with no case here falls through to the null at the end.
     */
    private final ViewDataBinding createBindingGroupOne(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
		switch(localizedLayoutId) {
            // Case numbers are the values stored in layoutIds, so case 1 serves activity_ask_name,
            // which the table maps to 1.
            case  1: {
                // The literal is the receiver of equals, so a tag that is not a String, or is a
                // String with other text, simply compares false. getDataBinder has already
                // rejected a null tag before this point.
                if ("layout/activity_ask_name_0".equals(tag)) {
                    return new app.databinding2.ScrollLottieBindingImpl(component, view);
                }
                // For example, a root tagged layout/activity_build_space_0 that reaches case 1
                // ends here, and the exception message ends with that tag.
                throw new IllegalArgumentException("The tag for activity_ask_name is invalid. Received: " + tag);
            }
            case  2: {
                if ("layout/activity_build_space_0".equals(tag)) {
                    return new app.databinding2.BottomSheetBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_build_space is invalid. Received: " + tag);
            }
			case  3: {
                if ("layout/activity_celebration_0".equals(tag)) {
                    return new app.databinding2.ReferralCelebrationBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_celebration is invalid. Received: " + tag);
            }
			case  4: {
                if ("layout/activity_check_list_0".equals(tag)) {
                    return new app.databinding2.TodoDetailsBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_check_list is invalid. Received: " + tag);
            }
			case  5: {
                if ("layout/activity_chose_council_0".equals(tag)) {
                    return new app.databinding2.OnboardingBinding4(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_chose_council is invalid. Received: " + tag);
            }
			case  6: {
                if ("layout/activity_coach_chat_0".equals(tag)) {
                    return new app.databinding2.ChatCloseBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_coach_chat is invalid. Received: " + tag);
            }
			case  7: {
                if ("layout/activity_coach_consent_0".equals(tag)) {
                    return new app.databinding2.LoaderFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_coach_consent is invalid. Received: " + tag);
            }
			case  8: {
                if ("layout/activity_coach_packs_0".equals(tag)) {
                    return new app.databinding2.PlansBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_coach_packs is invalid. Received: " + tag);
            }
			case  9: {
                if ("layout/activity_coach_welcome_0".equals(tag)) {
                    return new app.databinding2.CoachWcBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_coach_welcome is invalid. Received: " + tag);
            }
			case 10: {
                if ("layout/activity_concern_0".equals(tag)) {
                    return new app.databinding2.CoachConcernBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_concern is invalid. Received: " + tag);
            }
			case 11: {
                if ("layout/activity_conversion_assessment_0".equals(tag)) {
                    return new app.databinding2.TitleLoaderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_conversion_assessment is invalid. Received: " + tag);
            }
			case 12: {
                if ("layout/activity_conversion_plans_0".equals(tag)) {
                    return new app.databinding2.PlanDetailsBinding5(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_conversion_plans is invalid. Received: " + tag);
            }
			case 13: {
                if ("layout/activity_council_search_0".equals(tag)) {
                    return new app.databinding2.SearchRecyclerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_council_search is invalid. Received: " + tag);
            }
			case 14: {
                if ("layout/activity_fullscreen_details_0".equals(tag)) {
                    return new app.databinding2.ChatEntryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_fullscreen_details is invalid. Received: " + tag);
            }
			case 15: {
                if ("layout/activity_gp_screen_0".equals(tag)) {
                    return new app.databinding2.OnboardingPageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_gp_screen is invalid. Received: " + tag);
            }
			case 16: {
                if ("layout/activity_medicine_reminder_0".equals(tag)) {
                    return new app.databinding2.OnboardingScreenBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_medicine_reminder is invalid. Received: " + tag);
            }
			case 17: {
                if ("layout/activity_on_boarding_0".equals(tag)) {
                    return new app.databinding2.OnboardingBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_on_boarding is invalid. Received: " + tag);
            }
			case 18: {
                if ("layout/activity_premium_plans_0".equals(tag)) {
                    return new app.databinding2.PlanPaymentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_premium_plans is invalid. Received: " + tag);
            }
			case 19: {
                // Unlike most cases, this one expects the layout-v21 folder prefix, so the tag
                // layout/activity_referral_0 is rejected and throws. Cases 24, 28 and 86 also
                // require the layout-v21 prefix.
                if ("layout-v21/activity_referral_0".equals(tag)) {
                    return new app.databinding2.ReferralBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_referral is invalid. Received: " + tag);
            }
			case 20: {
                if ("layout/activity_referral_new_0".equals(tag)) {
                    return new app.databinding2.ReferralBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_referral_new is invalid. Received: " + tag);
            }
			case 21: {
                if ("layout/activity_scratch_card_0".equals(tag)) {
                    return new app.databinding2.ActivityScratchCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_scratch_card is invalid. Received: " + tag);
            }
			case 22: {
                if ("layout/activity_session_0".equals(tag)) {
                    return new app.databinding2.CalendarSessionBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_session is invalid. Received: " + tag);
            }
			case 23: {
                if ("layout/activity_set_reminder_0".equals(tag)) {
                    return new app.databinding2.OnboardingBinding7(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_set_reminder is invalid. Received: " + tag);
            }
			case 24: {
                // The expected text names activity_sheild, not activity_shield. Swapping the
                // numbers 24 and 25 in the table would send each view to a case whose tag never
                // matches it, so both would throw.
                if ("layout-v21/activity_sheild_0".equals(tag)) {
                    return new app.databinding2.VideoPlayerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_sheild is invalid. Received: " + tag);
            }
			case 25: {
                if ("layout/activity_shield_0".equals(tag)) {
                    return new app.databinding2.VideoCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_shield is invalid. Received: " + tag);
            }
			case 26: {
                if ("layout/activity_sleep_assessment_0".equals(tag)) {
                    return new app.databinding2.SleepAssessmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_sleep_assessment is invalid. Received: " + tag);
            }
			case 27: {
                if ("layout/activity_starred_message_0".equals(tag)) {
                    // RecyclerLoaderBindingImpl here and RecyclerLoaderBindingImpl2 in case 42 are
                    // different classes, so each layout gets its own binding type.
                    return new app.databinding2.RecyclerLoaderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_starred_message is invalid. Received: " + tag);
            }
			case 28: {
                // This case also requires layout-v21, so a tag with the plain layout/ prefix for
                // activity_tab_media is rejected.
                if ("layout-v21/activity_tab_media_0".equals(tag)) {
                    return new app.databinding2.AudioPlayerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_tab_media is invalid. Received: " + tag);
            }
			case 29: {
                if ("layout/activity_thought_box_0".equals(tag)) {
                    return new app.databinding2.ShareDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_thought_box is invalid. Received: " + tag);
            }
			case 30: {
                if ("layout/activity_tool_builder_0".equals(tag)) {
                    return new app.databinding2.TbLottieBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_tool_builder is invalid. Received: " + tag);
            }
			case 31: {
                if ("layout/activity_tool_premium_0".equals(tag)) {
                    return new app.databinding2.PremiumPlanBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_tool_premium is invalid. Received: " + tag);
            }
			case 32: {
                if ("layout/activity_tool_search_0".equals(tag)) {
                    return new app.databinding2.SearchSuggestionsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_tool_search is invalid. Received: " + tag);
            }
			case 33: {
                if ("layout/activity_tools_0".equals(tag)) {
                    return new app.databinding2.ToolDetailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_tools is invalid. Received: " + tag);
            }
			case 34: {
                if ("layout/activity_uk_custom_0".equals(tag)) {
                    return new app.databinding2.ScrollTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_uk_custom is invalid. Received: " + tag);
            }
			case 35: {
                if ("layout/activity_welcome_0".equals(tag)) {
                    return new app.databinding2.WcReferralBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
            }
			case 36: {
                if ("layout/book_session_item_0".equals(tag)) {
                    // ChipCloudBinding4 here and ChipCloudBinding3 in case 71 are separate
                    // classes; the numeric suffixes do not follow the case numbers.
                    return new app.databinding2.ChipCloudBinding4(component, view);
                }
                throw new IllegalArgumentException("The tag for book_session_item is invalid. Received: " + tag);
            }
			case 37: {
                if ("layout/book_session_textview_0".equals(tag)) {
                    return new app.databinding2.SingleTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for book_session_textview is invalid. Received: " + tag);
            }
			case 38: {
                if ("layout/bullet_points_0".equals(tag)) {
                    // HtmlTextBinding3 serves bullet_points, while HtmlTextBinding2 in case 89
                    // serves image_text. Go by the case number, not the class name, when tracing a
                    // layout.
                    return new app.databinding2.HtmlTextBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for bullet_points is invalid. Received: " + tag);
            }
			case 39: {
                if ("layout/button_0".equals(tag)) {
                    return new app.databinding2.ItemButtonBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for button is invalid. Received: " + tag);
            }
			case 40: {
                if ("layout/button_binder_0".equals(tag)) {
                    return new app.databinding2.ButtonBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for button_binder is invalid. Received: " + tag);
            }
			case 41: {
                if ("layout/calendar_layout_0".equals(tag)) {
                    return new app.databinding2.CalendarLayoutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for calendar_layout is invalid. Received: " + tag);
            }
			case 42: {
                if ("layout/category_toolpack_0".equals(tag)) {
                    // This class ends in Impl2 and differs from the one built in case 27, even
                    // though the two names are close.
                    return new app.databinding2.RecyclerLoaderBindingImpl2(component, view);
                }
                throw new IllegalArgumentException("The tag for category_toolpack is invalid. Received: " + tag);
            }
			case 43: {
                if ("layout/chat_tools_started_item_0".equals(tag)) {
                    return new app.databinding2.ToolsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for chat_tools_started_item is invalid. Received: " + tag);
            }
			case 44: {
                if ("layout/check_box_bind_0".equals(tag)) {
                    return new app.databinding2.BulletItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for check_box_bind is invalid. Received: " + tag);
            }
			case 45: {
                if ("layout/checklist_edit_item_0".equals(tag)) {
                    return new app.databinding2.TodoInputBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for checklist_edit_item is invalid. Received: " + tag);
            }
			case 46: {
                if ("layout/checklist_item_0".equals(tag)) {
                    return new app.databinding2.DeletableItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for checklist_item is invalid. Received: " + tag);
            }
			case 47: {
                if ("layout/chip_adapter_item_0".equals(tag)) {
                    return new app.databinding2.CloudButtonBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for chip_adapter_item is invalid. Received: " + tag);
            }
			case 48: {
                if ("layout/clinical_assessment_0".equals(tag)) {
                    // clinical_assessment gets SleepSeekBarBinding. Binding class names here often
                    // do not echo the layout name, so the case body is the only reliable link.
                    return new app.databinding2.SleepSeekBarBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for clinical_assessment is invalid. Received: " + tag);
            }
			case 49: {
                if ("layout/clinical_assessment_item_0".equals(tag)) {
                    // SleepAssessBinding serves clinical_assessment_item, while case 119 builds
                    // SleepAssessBindingImpl for sleep_assessment_item. These are two distinct
                    // classes.
                    return new app.databinding2.SleepAssessBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for clinical_assessment_item is invalid. Received: " + tag);
            }
			case 50: {
                if ("layout/coach_concern_screen_0".equals(tag)) {
                    // This is the last case of the first block; the next number, 51, is handled
                    // only by createBindingGroupTwo.
                    return new app.databinding2.SliderQuestionBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for coach_concern_screen is invalid. Received: " + tag);
            }
        }
        // This null is returned only when localizedLayoutId has no case between 1 and 50.
        return null;
    }

	/**
	 * Same pattern as createBindingGroupOne for internal numbers 51 to 100: one expected tag per
	 * case, the binding is built on a match, and IllegalArgumentException is thrown on a mismatch.
	 */
	private final ViewDataBinding createBindingGroupTwo(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
		switch(localizedLayoutId) {
            case  51: {
                if ("layout/coach_countdown_card_0".equals(tag)) {
                    // This is the first case of the second block, matching (51 - 1) / 50 = 1 in
                    // getDataBinder.
                    return new app.databinding2.CountdownCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for coach_countdown_card is invalid. Received: " + tag);
            }
            case  52: {
                if ("layout/coach_land_card_0".equals(tag)) {
                    // coach_land_card gets CoachCardBinding6 and coach_land_small_card gets
                    // CoachCardBindingImpl. CoachCardBinding4 (case 76) and CoachCardBinding2
                    // (case 144) are further separate classes.
                    return new app.databinding2.CoachCardBinding6(component, view);
                }
                throw new IllegalArgumentException("The tag for coach_land_card is invalid. Received: " + tag);
            }
            case  53: {
                if ("layout/coach_land_small_card_0".equals(tag)) {
                    return new app.databinding2.CoachCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for coach_land_small_card is invalid. Received: " + tag);
            }
            case  54: {
                if ("layout/coach_layer_0".equals(tag)) {
                    return new app.databinding2.CoachPanelBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for coach_layer is invalid. Received: " + tag);
            }
            case  55: {
                if ("layout/coach_notification_check_dialog_0".equals(tag)) {
                    return new app.databinding2.NotificationCheckBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for coach_notification_check_dialog is invalid. Received: " + tag);
            }
            case  56: {
                if ("layout/coach_toast_card_0".equals(tag)) {
                    return new app.databinding2.TextCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for coach_toast_card is invalid. Received: " + tag);
            }
            case  57: {
                if ("layout/collapsible_checklist_item_0".equals(tag)) {
                    return new app.databinding2.ExpandableCardBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for collapsible_checklist_item is invalid. Received: " + tag);
            }
            case  58: {
                if ("layout/consent_banner_0".equals(tag)) {
                    return new app.databinding2.ConsentBannerBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for consent_banner is invalid. Received: " + tag);
            }
            case  59: {
                if ("layout/date_0".equals(tag)) {
                    return new app.databinding2.DayItemViewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for date is invalid. Received: " + tag);
            }
            case  60: {
                if ("layout/date_strip_0".equals(tag)) {
                    // date_strip gets CardItemBindingImpl, default_large_card gets
                    // CardItemBinding3, and generic_card_item in case 83 gets CardItemBinding.
                    // These are three separate types.
                    return new app.databinding2.CardItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for date_strip is invalid. Received: " + tag);
            }
            case  61: {
                if ("layout/default_large_card_0".equals(tag)) {
                    return new app.databinding2.CardItemBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for default_large_card is invalid. Received: " + tag);
            }
            case  62: {
                if ("layout/dismiss_card_layout_0".equals(tag)) {
                    return new app.databinding2.DismissPlanBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dismiss_card_layout is invalid. Received: " + tag);
            }
            case  63: {
                if ("layout/ec_drop_down_0".equals(tag)) {
                    return new app.databinding2.DropDownToolbarBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for ec_drop_down is invalid. Received: " + tag);
            }
            case  64: {
                if ("layout/ec_edit_text_0".equals(tag)) {
                    return new app.databinding2.CountryPickerItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for ec_edit_text is invalid. Received: " + tag);
            }
            case  65: {
                if ("layout/edit_text_item_0".equals(tag)) {
                    return new app.databinding2.HintEditTextBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for edit_text_item is invalid. Received: " + tag);
            }
            case  66: {
                if ("layout/emergency_contact_0".equals(tag)) {
                    return new app.databinding2.EmergencyContactBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for emergency_contact is invalid. Received: " + tag);
            }
            case  67: {
                if ("layout/feed_check_in_card_0".equals(tag)) {
                    return new app.databinding2.CrownCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_check_in_card is invalid. Received: " + tag);
            }
            case  68: {
                if ("layout/feed_coach_card_0".equals(tag)) {
                    // OnboardingCardBinding, OnboardingCardBinding2, OnboardingCardBinding6 and
                    // OnboardingCardBinding4 are spread over cases 68, 69, 77 and 87. Each layout
                    // depends on its own class.
                    return new app.databinding2.OnboardingCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_coach_card is invalid. Received: " + tag);
            }
            case  69: {
                if ("layout/feed_coach_land_card_0".equals(tag)) {
                    return new app.databinding2.OnboardingCardBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_coach_land_card is invalid. Received: " + tag);
            }
            case  70: {
                if ("layout/feed_coach_video_0".equals(tag)) {
                    return new app.databinding2.FeedVideoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_coach_video is invalid. Received: " + tag);
            }
            case  71: {
                if ("layout/feed_for_now_item_0".equals(tag)) {
                    return new app.databinding2.ChipCloudBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_for_now_item is invalid. Received: " + tag);
            }
            case  72: {
                if ("layout/feed_item_video_layout_0".equals(tag)) {
                    return new app.databinding2.CoachSliderItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_item_video_layout is invalid. Received: " + tag);
            }
            case  73: {
                if ("layout/feed_stress_shield_0".equals(tag)) {
                    return new app.databinding2.FeedToolbarBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_stress_shield is invalid. Received: " + tag);
            }
            case  74: {
                if ("layout/feed_tool_pack_0".equals(tag)) {
                    return new app.databinding2.FeedToolHeaderBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_tool_pack is invalid. Received: " + tag);
            }
            case  75: {
                if ("layout/feed_tool_slider_0".equals(tag)) {
                    return new app.databinding2.FeedToolbarBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_tool_slider is invalid. Received: " + tag);
            }
            case  76: {
                if ("layout/feed_upcoming_session_0".equals(tag)) {
                    // feed_upcoming_session builds CoachCardBinding4, while upcoming_session in
                    // case 143 builds UpcomingSessionBinding2, so the two layouts do not share a
                    // binding.
                    return new app.databinding2.CoachCardBinding4(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_upcoming_session is invalid. Received: " + tag);
            }
            case  77: {
                if ("layout/feed_wysa_card_0".equals(tag)) {
                    return new app.databinding2.OnboardingCardBinding6(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_wysa_card is invalid. Received: " + tag);
            }
            case  78: {
                if ("layout/for_now_fragment_0".equals(tag)) {
                    return new app.databinding2.ForNowBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for for_now_fragment is invalid. Received: " + tag);
            }
            case  79: {
                if ("layout/for_now_item_0".equals(tag)) {
                    return new app.databinding2.ChipsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for for_now_item is invalid. Received: " + tag);
            }
            case  80: {
                if ("layout/fragment_journey_0".equals(tag)) {
                    return new app.databinding2.JourneyBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_journey is invalid. Received: " + tag);
            }
            case  81: {
                if ("layout/fragment_mobile_number_0".equals(tag)) {
                    return new app.databinding2.PhoneLoginBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_mobile_number is invalid. Received: " + tag);
            }
            case  82: {
                if ("layout/fragment_otp_verification_0".equals(tag)) {
                    return new app.databinding2.OtpVerifyBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_otp_verification is invalid. Received: " + tag);
            }
            case  83: {
                if ("layout/generic_card_item_0".equals(tag)) {
                    return new app.databinding2.CardItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for generic_card_item is invalid. Received: " + tag);
            }
            case  84: {
                if ("layout/header_text_0".equals(tag)) {
                    return new app.databinding2.TitleTextBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for header_text is invalid. Received: " + tag);
            }
            case  85: {
                if ("layout/home_fragment_0".equals(tag)) {
                    return new app.databinding2.HomeFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for home_fragment is invalid. Received: " + tag);
            }
            case  86: {
                // This case requires the layout-v21 prefix; it is the only one in this block that
                // does.
                if ("layout-v21/home_wysa_item_0".equals(tag)) {
                    return new app.databinding2.PrivacyItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for home_wysa_item is invalid. Received: " + tag);
            }
            case  87: {
                if ("layout/home_wysa_item_zero_0".equals(tag)) {
                    return new app.databinding2.OnboardingCardBinding4(component, view);
                }
                throw new IllegalArgumentException("The tag for home_wysa_item_zero is invalid. Received: " + tag);
            }
            case  88: {
                if ("layout/image_container_layout_0".equals(tag)) {
                    return new app.databinding2.ReviewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for image_container_layout is invalid. Received: " + tag);
            }
            case  89: {
                if ("layout/image_text_0".equals(tag)) {
                    return new app.databinding2.HtmlTextBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for image_text is invalid. Received: " + tag);
            }
            case  90: {
                if ("layout/informed_consent_0".equals(tag)) {
                    return new app.databinding2.InformedConsentBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for informed_consent is invalid. Received: " + tag);
            }
            case  91: {
                if ("layout/item_coach_image_0".equals(tag)) {
                    return new app.databinding2.ProgressCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_coach_image is invalid. Received: " + tag);
            }
            case  92: {
                if ("layout/item_right_image_0".equals(tag)) {
                    return new app.databinding2.CardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_right_image is invalid. Received: " + tag);
            }
            case  93: {
                if ("layout/item_shield_0".equals(tag)) {
                    // This binding comes from the app.databinding.bindings package rather than
                    // app.databinding2. It is constructed the same way, and its name is close to
                    // ToolPackCardBinding (case 139) and ToolPackCardBinding2 (case 142), which
                    // are different classes.
                    return new app.databinding.bindings.ToolPackCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_shield is invalid. Received: " + tag);
            }
            case  94: {
                if ("layout/journey_list_item_0".equals(tag)) {
                    return new app.databinding2.GratitudeCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for journey_list_item is invalid. Received: " + tag);
            }
            case  95: {
                if ("layout/journey_session_item_0".equals(tag)) {
                    // This is another binding from app.databinding.bindings. Both packages are
                    // addressed by fully qualified names, so no import is needed.
                    return new app.databinding.bindings.JourneySessionItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for journey_session_item is invalid. Received: " + tag);
            }
            case  96: {
                if ("layout/linear_layout_0".equals(tag)) {
                    return new app.databinding2.ContainerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for linear_layout is invalid. Received: " + tag);
            }
            case  97: {
                if ("layout/list_search_item_0".equals(tag)) {
                    return new app.databinding2.CountryCodeBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for list_search_item is invalid. Received: " + tag);
            }
            case  98: {
                if ("layout/load_more_0".equals(tag)) {
                    return new app.databinding2.LoadMoreBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for load_more is invalid. Received: " + tag);
            }
            case  99: {
                if ("layout/main_activity_bottom_0".equals(tag)) {
                    return new app.databinding2.CoachHomeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for main_activity_bottom is invalid. Received: " + tag);
            }
            case 100: {
                if ("layout/me_0".equals(tag)) {
                    // This is the last case of the second block; 99 / 50 = 1 routes 100 here.
                    return new app.databinding2.ChatMessageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for me is invalid. Received: " + tag);
            }
        }
        // This null is returned only when localizedLayoutId has no case between 51 and 100.
        return null;
    }

	/**
	 * Same pattern for internal numbers 101 to 145, the last block. Numbers 146 to 150 would also
	 * route here, but they have no case and fall through to null.
	 */
	private final ViewDataBinding createBindingGroupThree(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
		switch(localizedLayoutId) {
            case 101: {
                if ("layout/mini_card_0".equals(tag)) {
                    // This is the first case of the third block, matching (101 - 1) / 50 = 2.
                    return new app.databinding2.ToolPackBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for mini_card is invalid. Received: " + tag);
            }
            case 102: {
                if ("layout/next_steps_0".equals(tag)) {
                    // This binding comes from app.databinding.bindings, as do several others in
                    // this block, such as payment_layout, pricing_cta and the privacy layouts.
                    return new app.databinding.bindings.NextStepsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for next_steps is invalid. Received: " + tag);
            }
            case 103: {
                if ("layout/other_0".equals(tag)) {
                    // other gets ChatMessageBinding2, while me in case 100 gets
                    // ChatMessageBinding. The two layouts use different classes.
                    return new app.databinding2.ChatMessageBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for other is invalid. Received: " + tag);
            }
            case 104: {
                if ("layout/payment_layout_0".equals(tag)) {
                    return new app.databinding.bindings.PaymentLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for payment_layout is invalid. Received: " + tag);
            }
            case 105: {
                if ("layout/plans_item_0".equals(tag)) {
                    return new app.databinding2.CoachPackBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for plans_item is invalid. Received: " + tag);
            }
            case 106: {
                if ("layout/pricing_cta_0".equals(tag)) {
                    return new app.databinding.bindings.PricingCtaBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for pricing_cta is invalid. Received: " + tag);
            }
            case 107: {
                if ("layout/privacy_closed_layout_0".equals(tag)) {
                    return new app.databinding.bindings.PrivacyClosedLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for privacy_closed_layout is invalid. Received: " + tag);
            }
            case 108: {
                if ("layout/privacy_open_layout_0".equals(tag)) {
                    return new app.databinding.bindings.PrivacyOpenLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for privacy_open_layout is invalid. Received: " + tag);
            }
            case 109: {
                if ("layout/privacy_terms_0".equals(tag)) {
                    return new app.databinding2.PolicyTermsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for privacy_terms is invalid. Received: " + tag);
            }
            case 110: {
                if ("layout/privacy_terms_adapter_item_0".equals(tag)) {
                    return new app.databinding.bindings.PrivacyTermsAdapterItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for privacy_terms_adapter_item is invalid. Received: " + tag);
            }
            case 111: {
                if ("layout/privacy_terms_dialog_0".equals(tag)) {
                    return new app.databinding2.PrivacyAndTermsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for privacy_terms_dialog is invalid. Received: " + tag);
            }
            case 112: {
                if ("layout/quiz_layout_0".equals(tag)) {
                    return new app.databinding2.QuizBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for quiz_layout is invalid. Received: " + tag);
            }
            case 113: {
                if ("layout/rating_feedback_dialog_0".equals(tag)) {
                    return new app.databinding2.RatingFeedbackDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for rating_feedback_dialog is invalid. Received: " + tag);
            }
            case 114: {
                if ("layout/rating_fullscreen_dialog_0".equals(tag)) {
                    return new app.databinding2.InAppBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for rating_fullscreen_dialog is invalid. Received: " + tag);
            }
            case 115: {
                if ("layout/rename_card_0".equals(tag)) {
                    return new app.databinding2.ExtraSpaceCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for rename_card is invalid. Received: " + tag);
            }
            case 116: {
                if ("layout/resizeable_item_0".equals(tag)) {
                    // resizeable_item gets TextImageBinding from app.databinding2, while
                    // text_image in case 132 gets TextImageBindingImpl from
                    // app.databinding.bindings.
                    return new app.databinding2.TextImageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for resizeable_item is invalid. Received: " + tag);
            }
            case 117: {
                if ("layout/search_bar_layout_0".equals(tag)) {
                    return new app.databinding2.SearchViewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for search_bar_layout is invalid. Received: " + tag);
            }
            case 118: {
                if ("layout/single_plan_conversion_layout_0".equals(tag)) {
                    return new app.databinding.bindings.SinglePlanConversionLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for single_plan_conversion_layout is invalid. Received: " + tag);
            }
            case 119: {
                if ("layout/sleep_assessment_item_0".equals(tag)) {
                    // SleepAssessBindingImpl is distinct from the SleepAssessBinding built in case
                    // 49.
                    return new app.databinding2.SleepAssessBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for sleep_assessment_item is invalid. Received: " + tag);
            }
            case 120: {
                if ("layout/sleep_rating_feedback_0".equals(tag)) {
                    return new app.databinding2.SleepFeedbackBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for sleep_rating_feedback is invalid. Received: " + tag);
            }
            case 121: {
                if ("layout/sleep_rating_fullscreen_0".equals(tag)) {
                    return new app.databinding2.SleepFeedbackBinding4(component, view);
                }
                throw new IllegalArgumentException("The tag for sleep_rating_fullscreen is invalid. Received: " + tag);
            }
            case 122: {
                if ("layout/social_proof_0".equals(tag)) {
                    return new app.databinding2.SocialProofBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for social_proof is invalid. Received: " + tag);
            }
            case 123: {
                if ("layout/sos_bottom_adapter_item_0".equals(tag)) {
                    return new app.databinding2.SosHeaderBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for sos_bottom_adapter_item is invalid. Received: " + tag);
            }
            case 124: {
                if ("layout/sos_button_adapter_item_0".equals(tag)) {
                    // sos_button_adapter_item builds SosDialogBinding, while sos_dialog_fragment
                    // in case 125 builds SosBinding. The class names cross over, so rely on the
                    // case number.
                    return new app.databinding2.SosDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for sos_button_adapter_item is invalid. Received: " + tag);
            }
            case 125: {
                if ("layout/sos_dialog_fragment_0".equals(tag)) {
                    return new app.databinding2.SosBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for sos_dialog_fragment is invalid. Received: " + tag);
            }
            case 126: {
                if ("layout/sos_top_adapter_item_0".equals(tag)) {
                    return new app.databinding2.SosHeaderBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for sos_top_adapter_item is invalid. Received: " + tag);
            }
            case 127: {
                if ("layout/star_message_item_0".equals(tag)) {
                    return new app.databinding2.ChatItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for star_message_item is invalid. Received: " + tag);
            }
            case 128: {
                if ("layout/star_messages_dialog_0".equals(tag)) {
                    return new app.databinding2.StarredMessageBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for star_messages_dialog is invalid. Received: " + tag);
            }
            case 129: {
                if ("layout/stars_0".equals(tag)) {
                    return new app.databinding2.StarRatingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for stars is invalid. Received: " + tag);
            }
            case 130: {
                if ("layout/steps_layout_0".equals(tag)) {
                    return new app.databinding2.StepsLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for steps_layout is invalid. Received: " + tag);
            }
            case 131: {
                if ("layout/support_card_0".equals(tag)) {
                    return new app.databinding2.SubtitleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for support_card is invalid. Received: " + tag);
            }
            case 132: {
                if ("layout/text_image_0".equals(tag)) {
                    // TextImageBindingImpl in this package differs from TextImageBinding in
                    // app.databinding2, which case 116 uses.
                    return new app.databinding.bindings.TextImageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for text_image is invalid. Received: " + tag);
            }
            case 133: {
                if ("layout/text_view_bind_0".equals(tag)) {
                    return new app.databinding.bindings.TextViewBindBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for text_view_bind is invalid. Received: " + tag);
            }
            case 134: {
                if ("layout/textview_simple_0".equals(tag)) {
                    return new app.databinding2.SimpleTextBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for textview_simple is invalid. Received: " + tag);
            }
            case 135: {
                if ("layout/therapy_shield_item_0".equals(tag)) {
                    return new app.databinding2.ActionCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for therapy_shield_item is invalid. Received: " + tag);
            }
            case 136: {
                if ("layout/tool_banner_0".equals(tag)) {
                    return new app.databinding2.HomeBannerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for tool_banner is invalid. Received: " + tag);
            }
            case 137: {
                if ("layout/tool_description_bottom_sheet_0".equals(tag)) {
                    return new app.databinding2.PlanItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for tool_description_bottom_sheet is invalid. Received: " + tag);
            }
            case 138: {
                if ("layout/tool_item_0".equals(tag)) {
                    return new app.databinding2.PlanToolBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for tool_item is invalid. Received: " + tag);
            }
            case 139: {
                if ("layout/tool_pack_item_0".equals(tag)) {
                    // ToolPackCardBinding from app.databinding2 differs from the
                    // ToolPackCardBindingImpl in case 93 and the ToolPackCardBinding2 in case 142.
                    return new app.databinding2.ToolPackCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for tool_pack_item is invalid. Received: " + tag);
            }
            case 140: {
                if ("layout/tool_premium_header_0".equals(tag)) {
                    // PlanDetailsBinding3 here and PlanDetailsBinding5 in case 12 are different
                    // classes.
                    return new app.databinding2.PlanDetailsBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for tool_premium_header is invalid. Received: " + tag);
            }
            case 141: {
                if ("layout/tool_premium_pager_0".equals(tag)) {
                    return new app.databinding2.ReviewPagerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for tool_premium_pager is invalid. Received: " + tag);
            }
            case 142: {
                if ("layout/tools_items_fixed_0".equals(tag)) {
                    return new app.databinding2.ToolPackCardBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for tools_items_fixed is invalid. Received: " + tag);
            }
            case 143: {
                if ("layout/upcoming_session_0".equals(tag)) {
                    return new app.databinding2.UpcomingSessionBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for upcoming_session is invalid. Received: " + tag);
            }
            case 144: {
                if ("layout/upgrade_plan_card_0".equals(tag)) {
                    return new app.databinding2.CoachCardBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for upgrade_plan_card is invalid. Received: " + tag);
            }
            case 145: {
                if ("layout/video_activitiy_0".equals(tag)) {
                    // This is the highest case; it matches the last table entry, 145.
                    return new app.databinding2.VideoPlayerBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for video_activitiy is invalid. Received: " + tag);
            }
        }
        // This null is returned only when localizedLayoutId has no case between 101 and 145.
        return null;
    }



    /**
     * Returns the mappers this one depends on. A new list holding new mapper instances is built on
     * every call, so a caller can keep or modify the result without affecting later calls.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
		// A capacity of 3 matches the three adds below.
		ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
		// This dependency is the base adapters mapper shipped with the androidx data binding
		// library.
		result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		result.add(new BindingMapper());
		result.add(new InAppDataBinderMapper());
		return result;
    }

    /**
     * Builds the binding for a single root view. layoutId is a resource id, which is converted to
     * an internal number. The root tag is required, and the number's block of 50 chooses the group
     * method. An unmapped layout gives null, a mapped layout with no tag throws RuntimeException,
     * and a mapped layout with the wrong tag throws IllegalArgumentException from the group
     * method.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
		// get returns 0 for an absent key, and every stored value is at least 1, so ty is positive
		// exactly when this mapper knows the layout.
		int ty = layoutIds.get(layoutId);
		if (ty > 0) {
            // The tag text carries the layout folder and name, and the group methods compare it
            // exactly. It is read once and passed on so they do not read it again.
            final Object tag = view.getTag();
            if(tag == null) {
                // A missing tag stops here, before any group method runs, so those methods never
                // receive null. A mapped layout inflated without its tag therefore fails with an
                // error instead of yielding null.
                throw new RuntimeException("view must have a tag");
            }

            // Internal ids are handled in groups of 50
            switch((ty - 1) / 50) {
                // ty from 1 to 50 gives a quotient of 0; for example, 50 gives 49 / 50 = 0.
                case 0: {
                    return createBindingGroupOne(component, view, ty, tag);
                }
                // ty from 51 to 100 gives 1; for example, 51 gives 50 / 50 = 1 and 100 gives 99 /
                // 50 = 1.
                case 1: {
                    return createBindingGroupTwo(component, view, ty, tag);
                }
                // ty from 101 to 145 gives 2; for example, 145 gives 144 / 50 = 2.
                case 2: {
                    return createBindingGroupThree(component, view, ty, tag);
                }
            }
        }
        // Reached when layoutId is absent from the table or the quotient has no case. Null tells
        // the caller that this mapper built nothing for the layout.
        return null;
    }

    /**
     * This overload takes several root views for one layout. It never constructs a binding: it
     * only checks the first view's tag for mapped layouts and returns null otherwise.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
		// A null or empty array returns null before views[0] is read, so no index error can arise.
		if (views == null || views.length == 0) {
            return null;
        }
        // Only layouts present in the table get the tag check; for any other layoutId the method
        // goes straight to null.
        if (layoutIds.get(layoutId) > 0) {
            // Only the first view's tag is examined; the later views in the array are not read.
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Whether or not the check passed, the result here is null for every input.
        return null;
    }

    /**
     * Resolves a root tag to its layout resource id. It strips the folder prefix and the trailing
     * index, reads the static int field of that name on R.layout through reflection, and accepts
     * the id only if layoutIds has an entry for it. Every failure path returns 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // A root tag reads "layout/<name>_0" (or "layout-v21/..."): the layout is R.layout.<name>.
        if (tag == null || tag.indexOf('/') < 0 || tag.lastIndexOf('_') < 0) {
            // A tag with no slash, such as binding_3, or with no underscore at all returns 0 here.
            // A null tag also returns 0 here, so the later steps never see it.
            return 0;
        }
        // Example: for layout/date_strip_0 the slash is at index 6 and the last underscore at 17,
        // so substring(7, 17) gives date_strip. Using lastIndexOf keeps the underscores inside the
        // name. For layout-v21/activity_referral_0 the result is activity_referral.
        String name = tag.substring(tag.indexOf('/') + 1, tag.lastIndexOf('_'));
        try {
            // getField finds the public field by its exact name, and getInt(null) reads it because
            // the field is static, so no instance is needed. A name with no such field throws
            // NoSuchFieldException.
            int id = sleep.app.relax.calm.R.layout.class.getField(name).getInt(null);
            // A real layout id that is absent from the table still returns 0, so this mapper
            // claims only layouts that getDataBinder can build. For example, me resolves to
            // R.layout.me, which maps to 100, so its id is returned.
            return layoutIds.get(id) > 0 ? id : 0;
        } catch (ReflectiveOperationException e) {
            // NoSuchFieldException and IllegalAccessException are both subclasses of
            // ReflectiveOperationException, so either one becomes 0 instead of propagating.
            return 0;
        }
    }

    /**
     * Returns null for every localId, so a lookup of a variable name through this mapper never
     * yields a name.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // The bindings use plain variable numbers; no BR names are kept.
        return null;
    }

}
