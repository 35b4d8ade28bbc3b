/*
 * Collects named int values as public static final fields of one final class, so other code can
 * refer to each by name. The values rise with the field names in case-sensitive ASCII order, so a
 * field whose name sorts later holds the larger number. Most fields are constant variables that
 * the compiler copies into the classes using them, while five are assigned in the static block and
 * read from this class at run time.
 */
package inapp.wysa;

/**
 * With no declared constructor Java supplies a public one, so instances can be created, but every
 * member is static.
 */
public final class ResourceIds {
    /**
     * A field given a constant initializer like this is a constant variable: javac copies its
     * value into each class that reads it, so a changed value reaches those classes only after
     * they are recompiled. Such fields can also serve as switch case labels and annotation values.
     */
    public static final int accessibility_action_clickable_span = 2131296300;
    public static final int accessibility_custom_action_0 = 2131296301;
    public static final int accessibility_custom_action_1 = 2131296302;
    /**
     * Suffixes follow string order, not numeric order: _1 holds 2131296302, _10 holds 2131296303,
     * and _2 only comes after _19, at 2131296313.
     */
    public static final int accessibility_custom_action_10 = 2131296303;
    public static final int accessibility_custom_action_11 = 2131296304;
    public static final int accessibility_custom_action_12 = 2131296305;
    public static final int accessibility_custom_action_13 = 2131296306;
    public static final int accessibility_custom_action_14 = 2131296307;
    public static final int accessibility_custom_action_15 = 2131296308;
    public static final int accessibility_custom_action_16 = 2131296309;
    public static final int accessibility_custom_action_17 = 2131296310;
    public static final int accessibility_custom_action_18 = 2131296311;
    public static final int accessibility_custom_action_19 = 2131296312;
    public static final int accessibility_custom_action_2 = 2131296313;
    public static final int accessibility_custom_action_20 = 2131296314;
    public static final int accessibility_custom_action_21 = 2131296315;
    public static final int accessibility_custom_action_22 = 2131296316;
    public static final int accessibility_custom_action_23 = 2131296317;
    public static final int accessibility_custom_action_24 = 2131296318;
    public static final int accessibility_custom_action_25 = 2131296319;
    public static final int accessibility_custom_action_26 = 2131296320;
    public static final int accessibility_custom_action_27 = 2131296321;
    public static final int accessibility_custom_action_28 = 2131296322;
    public static final int accessibility_custom_action_29 = 2131296323;
    public static final int accessibility_custom_action_3 = 2131296324;
    public static final int accessibility_custom_action_30 = 2131296325;
    public static final int accessibility_custom_action_31 = 2131296326;
    public static final int accessibility_custom_action_4 = 2131296327;
    public static final int accessibility_custom_action_5 = 2131296328;
    public static final int accessibility_custom_action_6 = 2131296329;
    public static final int accessibility_custom_action_7 = 2131296330;
    public static final int accessibility_custom_action_8 = 2131296331;
    public static final int accessibility_custom_action_9 = 2131296332;
    /**
     * Values are not always one apart: they jump here from 2131296333 to 2131296337, and skip in
     * several other places. The '0' in action0 sorts before '_', which puts it ahead of
     * action_bar.
     */
    public static final int action0 = 2131296333;
    public static final int action_bar = 2131296337;
    public static final int action_bar_activity_content = 2131296338;
    public static final int action_bar_container = 2131296339;
    public static final int action_bar_root = 2131296340;
    public static final int action_bar_spinner = 2131296341;
    public static final int action_bar_subtitle = 2131296342;
    public static final int action_bar_title = 2131296343;
    public static final int action_container = 2131296344;
    public static final int action_context_bar = 2131296345;
    public static final int action_divider = 2131296346;
    public static final int action_image = 2131296347;
    public static final int action_menu_divider = 2131296348;
    public static final int action_menu_presenter = 2131296349;
    public static final int action_mode_bar = 2131296350;
    public static final int action_mode_bar_stub = 2131296351;
    public static final int action_mode_close_button = 2131296352;
    public static final int action_text = 2131296353;
    public static final int actions = 2131296354;
    public static final int activity_chooser_view_content = 2131296356;
    public static final int add = 2131296357;
    public static final int alertTitle = 2131296362;
    public static final int async = 2131296398;
    public static final int automatic = 2131296406;
    public static final int blocking = 2131296438;
    public static final int bottom = 2131296442;
    /**
     * A blank final with no initializer, so the static block below must assign it exactly once. It
     * is not a compile-time constant: it cannot be a switch case label, and a read from another
     * class first initializes this class.
     */
    public static final int buttonContainer;
    public static final int buttonPanel = 2131296473;
    public static final int cancel_action = 2131296492;
    public static final int checkbox = 2131296524;
    public static final int checked = 2131296526;
    public static final int chronometer = 2131296534;
    /**
     * Blank final like buttonContainer; the static block gives it 2131296547 and
     * close_btn_container the next number.
     */
    public static final int close_btn;
    public static final int close_btn_container;
    public static final int content = 2131296598;
    public static final int contentData = 2131296599;
    public static final int contentPanel = 2131296600;
    public static final int custom = 2131296632;
    public static final int customPanel = 2131296634;
    /**
     * Upper-case letters sort before '_', so dataBinding at 2131296638 comes just before
     * data_container at 2131296639.
     */
    public static final int dataBinding = 2131296638;
    public static final int data_container;
    public static final int decor_content_parent = 2131296649;
    public static final int default_activity_button = 2131296651;
    public static final int dialog_button = 2131296672;
    public static final int edit_query = 2131296725;
    public static final int end = 2131296736;
    public static final int end_padder = 2131296739;
    public static final int expand_activities_button = 2131296770;
    public static final int expanded_menu = 2131296777;
    public static final int forever = 2131296814;
    public static final int fragment_container_view_tag = 2131296823;
    public static final int glide_custom_view_target_tag = 2131296839;
    public static final int gone = 2131296842;
    public static final int group_divider = 2131296846;
    public static final int hardware = 2131296865;
    public static final int home = 2131296877;
    public static final int icon = 2131296885;
    public static final int icon_group = 2131296889;
    public static final int image = 2131296895;
    public static final int imageView = 2131296896;
    public static final int info = 2131296915;
    public static final int invisible = 2131296919;
    public static final int italic = 2131296923;
    public static final int left = 2131296956;
    public static final int line1 = 2131296961;
    public static final int line3 = 2131296962;
    public static final int listMode = 2131296967;
    public static final int list_item = 2131296970;
    /**
     * Blank final whose value, 2131296975, is set in the static block and sits between list_item
     * at 2131296970 and lottie_layer_name at 2131296986.
     */
    public static final int loading;
    public static final int lottie_layer_name = 2131296986;
    public static final int media_actions = 2131297021;
    public static final int message = 2131297024;
    public static final int multiply = 2131297076;
    public static final int none = 2131297114;
    public static final int normal = 2131297115;
    public static final int notification_background = 2131297121;
    public static final int notification_main_column = 2131297123;
    public static final int notification_main_column_container = 2131297124;
    public static final int off = 2131297134;
    public static final int on = 2131297136;
    public static final int onAttachStateChangeListener = 2131297137;
    public static final int onDateChanged = 2131297138;
    public static final int packed = 2131297161;
    public static final int parent = 2131297164;
    public static final int parentPanel = 2131297165;
    public static final int percent = 2131297175;
    public static final int plain = 2131297186;
    public static final int progress_circular = 2131297223;
    public static final int progress_horizontal = 2131297224;
    public static final int radio = 2131297239;
    public static final int restart = 2131297287;
    public static final int reverse = 2131297289;
    public static final int right = 2131297294;
    public static final int right_icon = 2131297297;
    public static final int right_side = 2131297298;
    public static final int screen = 2131297323;
    public static final int scrollIndicatorDown = 2131297326;
    public static final int scrollIndicatorUp = 2131297327;
    public static final int scrollView = 2131297328;
    public static final int search_badge = 2131297334;
    public static final int search_bar = 2131297335;
    public static final int search_button = 2131297336;
    public static final int search_close_btn = 2131297337;
    public static final int search_edit_frame = 2131297338;
    public static final int search_go_btn = 2131297339;
    public static final int search_mag_icon = 2131297340;
    public static final int search_plate = 2131297341;
    public static final int search_src_text = 2131297342;
    public static final int search_voice_btn = 2131297345;
    public static final int select_dialog_listview = 2131297353;
    public static final int shortcut = 2131297373;
    public static final int software = 2131297416;
    public static final int spacer = 2131297424;
    public static final int split_action_bar = 2131297432;
    public static final int spread = 2131297433;
    public static final int spread_inside = 2131297434;
    public static final int src_atop = 2131297437;
    public static final int src_in = 2131297438;
    public static final int src_over = 2131297439;
    public static final int start = 2131297453;
    public static final int status_bar_latest_event_content = 2131297465;
    public static final int submenuarrow = 2131297476;
    public static final int submit_area = 2131297480;
    public static final int tabMode = 2131297494;
    public static final int tag_accessibility_actions = 2131297497;
    public static final int tag_accessibility_clickable_spans = 2131297498;
    public static final int tag_accessibility_heading = 2131297499;
    public static final int tag_accessibility_pane_title = 2131297500;
    public static final int tag_screen_reader_focusable = 2131297504;
    public static final int tag_transition_group = 2131297506;
    public static final int tag_unhandled_key_event_manager = 2131297507;
    public static final int tag_unhandled_key_listeners = 2131297508;
    public static final int text = 2131297522;
    public static final int text2 = 2131297523;
    public static final int textSpacerNoButtons = 2131297526;
    public static final int textSpacerNoTitle = 2131297527;
    public static final int textView = 2131297530;
    public static final int textView2 = 2131297531;
    public static final int textWatcher = 2131297535;
    public static final int time = 2131297561;
    public static final int title = 2131297568;
    public static final int titleDividerNoCustom = 2131297569;
    public static final int title_template = 2131297577;
    public static final int top = 2131297619;
    public static final int topPanel = 2131297620;
    public static final int unchecked = 2131297654;
    public static final int uniform = 2131297656;
    public static final int up = 2131297661;
    public static final int visible_removing_fragment_view_tag = 2131297690;
    public static final int wrap = 2131297704;
    /**
     * Last name in sort order, so it holds the largest value in the class.
     */
    public static final int wrap_content = 2131297705;

    static {
        // Runs once when the class is initialized and assigns each of the five blank finals
        // exactly once; the compiler rejects a missing or second assignment. These values keep the
        // name order of the rest of the file, as buttonContainer at 2131296472 sits just below
        // buttonPanel at 2131296473.
        buttonContainer = 2131296472;
        close_btn = 2131296547;
        close_btn_container = 2131296548;
        data_container = 2131296639;
        loading = 2131296975;
    }
}
