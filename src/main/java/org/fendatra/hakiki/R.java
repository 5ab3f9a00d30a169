package org.fendatra.hakiki;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int gray_000 = 2131034204;
        public static final int gray_100 = 2131034205;
        public static final int gray_200 = 2131034206;
        public static final int gray_300 = 2131034207;
        public static final int gray_400 = 2131034208;
        public static final int gray_500 = 2131034209;
        public static final int gray_600 = 2131034210;
        public static final int gray_700 = 2131034211;
        public static final int gray_800 = 2131034212;
        public static final int gray_850 = 2131034213;
        public static final int gray_900 = 2131034214;
        public static final int green = 2131034215;
        public static final int ic_launcher_background = 2131034218;
        public static final int light_grey3 = 2131034219;
        public static final int red = 2131034755;
        public static final int red_400 = 2131034756;
        public static final int red_light = 2131034757;
        public static final int teal_200 = 2131034770;
        public static final int teal_700 = 2131034771;
        public static final int white = 2131034774;
        public static final int yellow = 2131034775;
        public static final int yellow_light = 2131034776;
        public static final int yellow_muddy = 2131034777;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099729;
        public static final int activity_vertical_margin = 2131099730;
        public static final int fab_margin = 2131099795;
        public static final int snackbar_icon_margin = 2131100366;
        public static final int tabs_font_size = 2131100367;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_btn = 2131165305;
        public static final int bg_btn_outline = 2131165306;
        public static final int bg_dropdown = 2131165307;
        public static final int bg_input = 2131165308;
        public static final int bg_input_search = 2131165309;
        public static final int bg_qr = 2131165310;
        public static final int bg_snackbar = 2131165311;
        public static final int bg_snackbar_error = 2131165312;
        public static final int bg_warning = 2131165313;
        public static final int ic_arrow_down_black_24 = 2131165328;
        public static final int ic_close_24 = 2131165331;
        public static final int ic_home_black_24dp = 2131165332;
        public static final int ic_info_24 = 2131165333;
        public static final int ic_search_24 = 2131165342;
        public static final int ic_settings_black_24 = 2131165344;
        public static final int ic_warning_amber_24 = 2131165345;
        public static final int logo = 2131165346;
        public static final int view_divider = 2131165441;

        private drawable() {
        }
    }

    public static final class font {
        public static final int googlesans = 2131230720;

        private font() {
        }
    }

    public static final class id {
        public static final int MainFragment = 2131296262;
        public static final int SyncFragment = 2131296269;
        public static final int action_Main_to_Sync = 2131296309;
        public static final int action_Sync_to_Main = 2131296310;
        public static final int action_close = 2131296318;
        public static final int action_gender_female = 2131296322;
        public static final int action_gender_male = 2131296323;
        public static final int action_language_english = 2131296325;
        public static final int action_language_nyanja = 2131296326;
        public static final int action_language_portuguese = 2131296327;
        public static final int action_language_swahili = 2131296328;
        public static final int action_logout = 2131296329;
        public static final int action_replacement_duplicate = 2131296335;
        public static final int action_replacement_misplaced = 2131296336;
        public static final int action_replacement_new = 2131296337;
        public static final int aimation_lock = 2131296342;
        public static final int animation_lock = 2131296352;
        public static final int animation_view = 2131296353;
        public static final int btn_save = 2131296376;
        public static final int btn_view = 2131296377;
        public static final int cache_notification = 2131296380;
        public static final int cache_notification_txt = 2131296381;
        public static final int cancel_btn = 2131296383;
        public static final int container = 2131296408;
        public static final int container_replacement_reason = 2131296409;
        public static final int content = 2131296410;
        public static final int coordinator = 2131296414;
        public static final int corrupt_view = 2131296415;
        public static final int country = 2131296418;
        public static final int country_display = 2131296419;
        public static final int create_farmer_btn = 2131296422;
        public static final int delete_data = 2131296433;
        public static final int dob = 2131296449;
        public static final int dob_container = 2131296450;
        public static final int farmer_id = 2131296476;
        public static final int icon_phone = 2131296518;
        public static final int inputPassword = 2131296528;
        public static final int inputUsername = 2131296529;
        public static final int input_contact = 2131296530;
        public static final int input_dob = 2131296531;
        public static final int input_farmer_id = 2131296532;
        public static final int input_first_name = 2131296533;
        public static final int input_gender = 2131296534;
        public static final int input_national_id = 2131296535;
        public static final int input_project = 2131296536;
        public static final int input_replacement_reason = 2131296537;
        public static final int input_surname = 2131296538;
        public static final int language_selected = 2131296546;
        public static final int language_selector = 2131296547;
        public static final int loginBtn = 2131296562;
        public static final int mapView = 2131296566;
        public static final int map_container = 2131296567;
        public static final int mobile_navigation = 2131296596;
        public static final int name = 2131296628;
        public static final int national_id = 2131296629;
        public static final int national_id_container = 2131296630;
        public static final int navView = 2131296631;
        public static final int nav_graph = 2131296633;
        public static final int nav_view = 2131296635;
        public static final int navigation_main = 2131296643;
        public static final int navigation_sync = 2131296644;
        public static final int new_card_btn = 2131296648;
        public static final int pager = 2131296665;
        public static final int previewView = 2131296681;
        public static final int progressLayout = 2131296682;
        public static final int progress_bar = 2131296683;
        public static final int progress_layout = 2131296686;
        public static final int progress_txt = 2131296687;
        public static final int progress_txt_container = 2131296688;
        public static final int re_login = 2131296692;
        public static final int recycler_farmers = 2131296694;
        public static final int recycler_view = 2131296695;
        public static final int relogin = 2131296696;
        public static final int results_record_count = 2131296698;
        public static final int resync_btn = 2131296699;
        public static final int scanQRBtn = 2131296715;
        public static final int scan_farmer_btn = 2131296716;
        public static final int search_btn = 2131296726;
        public static final int search_input = 2131296731;
        public static final int session_txt = 2131296752;
        public static final int shimmerViewContainer = 2131296756;
        public static final int shimmer_list = 2131296757;
        public static final int shimmer_loader = 2131296758;
        public static final int snackbar_text = 2131296273;
        public static final int stats_container = 2131296793;
        public static final int stats_last_synced_date = 2131296794;
        public static final int stats_layout = 2131296795;
        public static final int stats_local_count = 2131296796;
        public static final int stats_pending_download_count = 2131296797;
        public static final int stats_pending_upload_count = 2131296798;
        public static final int stats_server_count = 2131296799;
        public static final int sync_btn = 2131296806;
        public static final int sync_container_txt = 2131296807;
        public static final int sync_msg = 2131296808;
        public static final int sync_selector = 2131296809;
        public static final int sync_updated_farmers_msg = 2131296810;
        public static final int title = 2131296844;
        public static final int token_refresh_container = 2131296848;
        public static final int toolbar = 2131296849;
        public static final int toolbar_control = 2131296850;
        public static final int toolbar_title = 2131296851;
        public static final int txt = 2131296864;
        public static final int version = 2131296872;
        public static final int viewPager = 2131296875;
        public static final int view_container = 2131296876;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_auth = 2131492892;
        public static final int activity_main = 2131492894;
        public static final int activity_map = 2131492895;
        public static final int activity_pending = 2131492896;
        public static final int activity_qr = 2131492897;
        public static final int activity_record = 2131492898;
        public static final int bottom_sheet_detail = 2131492899;
        public static final int content_main = 2131492900;
        public static final int fragment_main = 2131492917;
        public static final int fragment_sync = 2131492918;
        public static final int item_farmer = 2131492919;
        public static final int item_placeholder_list = 2131492920;
        public static final int view_placeholder_list = 2131492983;
        public static final int view_recyclerview = 2131492984;
        public static final int view_toolbar = 2131492985;

        private layout() {
        }
    }

    public static final class menu {
        public static final int bottom_nav_menu = 2131623936;
        public static final int menu_gender = 2131623937;
        public static final int menu_languages = 2131623938;
        public static final int menu_main = 2131623939;
        public static final int menu_replacement = 2131623940;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_old = 2131689473;
        public static final int ic_launcher_round = 2131689474;
        public static final int ic_launcher_round_old = 2131689475;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static final int mobile_navigation = 2131755008;
        public static final int nav_graph = 2131755009;

        private navigation() {
        }
    }

    public static final class string {
        public static final int action_cancel = 2131886107;
        public static final int action_keep_local = 2131886108;
        public static final int action_keep_remote = 2131886109;
        public static final int action_logout = 2131886110;
        public static final int action_save_changes = 2131886111;
        public static final int action_scan_farmer_id = 2131886112;
        public static final int action_search = 2131886113;
        public static final int action_settings = 2131886114;
        public static final int action_view = 2131886115;
        public static final int action_view_changes = 2131886116;
        public static final int activity_compare = 2131886117;
        public static final int activity_pending = 2131886118;
        public static final int activity_record = 2131886119;
        public static final int app_name = 2131886121;
        public static final int corrupt = 2131886133;
        public static final int country = 2131886134;
        public static final int edit_farmer = 2131886135;
        public static final int error_character_count = 2131886137;
        public static final int error_no_changes = 2131886139;
        public static final int fetching_farmers = 2131886143;
        public static final int field_contact_number = 2131886144;
        public static final int field_dob = 2131886145;
        public static final int field_farmer_id = 2131886146;
        public static final int field_farmer_name = 2131886147;
        public static final int field_first_name = 2131886148;
        public static final int field_gender = 2131886149;
        public static final int field_location = 2131886150;
        public static final int field_national_id = 2131886151;
        public static final int field_project = 2131886152;
        public static final int field_surname = 2131886153;
        public static final int gender_female = 2131886154;
        public static final int gender_male = 2131886155;
        public static final int hint_password = 2131886157;
        public static final int hint_username = 2131886158;
        public static final int invalid_login = 2131886160;
        public static final int issue_new_card = 2131886161;
        public static final int language = 2131886163;
        public static final int language_english = 2131886164;
        public static final int language_nyanja = 2131886165;
        public static final int language_portuguese = 2131886166;
        public static final int language_swahili = 2131886167;
        public static final int last_synced = 2131886168;
        public static final int main_fragment_label = 2131886180;
        public static final int mapbox_access_token = 2131886181;
        public static final int mismatch = 2131886218;
        public static final int ok = 2131886283;
        public static final int possible_conflict = 2131886289;
        public static final int pushing_updates = 2131886290;
        public static final int record_created = 2131886291;
        public static final int record_exists = 2131886292;
        public static final int record_updated_successfully = 2131886293;
        public static final int records_local = 2131886294;
        public static final int records_pending_download = 2131886295;
        public static final int records_pending_upload = 2131886296;
        public static final int records_server = 2131886297;
        public static final int records_updated_last_sync = 2131886298;
        public static final int records_upto_date = 2131886299;
        public static final int replacement_duplicate = 2131886300;
        public static final int replacement_misplaced = 2131886301;
        public static final int replacement_new = 2131886302;
        public static final int replacement_reason = 2131886303;
        public static final int resync_data = 2131886304;
        public static final int scan_qr = 2131886305;
        public static final int session_expired = 2131886310;
        public static final int sign_in = 2131886313;
        public static final int start_search = 2131886314;
        public static final int stats = 2131886315;
        public static final int sync_data = 2131886317;
        public static final int sync_fragment_label = 2131886318;
        public static final int syncing = 2131886319;
        public static final int syncing_data = 2131886320;
        public static final int syncing_required = 2131886321;
        public static final int tip = 2131886322;
        public static final int tip_sync = 2131886323;
        public static final int title_home = 2131886324;
        public static final int title_local = 2131886325;
        public static final int title_pending_upload = 2131886326;
        public static final int title_remote = 2131886327;
        public static final int title_settings = 2131886328;
        public static final int validate_farmer_id = 2131886329;
        public static final int validate_first_name = 2131886330;
        public static final int validate_gender = 2131886331;
        public static final int validate_replacement = 2131886332;
        public static final int validate_surname = 2131886333;

        private string() {
        }
    }

    public static final class style {
        public static final int Button = 2131951897;
        public static final int Input = 2131951901;
        public static final int InputForm = 2131951902;
        public static final int InputFormContainer = 2131951903;
        public static final int InputFormTextHeader = 2131951904;
        public static final int InputSearch = 2131951905;
        public static final int OutlinedButton = 2131951926;
        public static final int Theme_Hakiki = 2131952159;
        public static final int Theme_Hakiki_AppBarOverlay = 2131952160;
        public static final int Theme_Hakiki_NoActionBar = 2131952161;
        public static final int Theme_Hakiki_PopupOverlay = 2131952162;
        public static final int Widget_BottomNavigationView = 2131952421;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082689;

        private xml() {
        }
    }
}
