package in.calvaria.vibrant;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int bg = 2131165263;
        public static int btnlogin = 2131165272;
        public static int buttongreen = 2131165273;
        public static int fail = 2131165293;
        public static int greenprogress = 2131165296;
        public static int ic_account_box_black_24dp = 2131165297;
        public static int ic_account_user = 2131165298;
        public static int ic_action_search = 2131165299;
        public static int ic_baseline_mic_24 = 2131165300;
        public static int ic_email_black_24dp = 2131165301;
        public static int ic_emailid = 2131165302;
        public static int ic_enquiry = 2131165303;
        public static int ic_expand_more_black_24dp = 2131165304;
        public static int ic_group_add_black_24dp = 2131165305;
        public static int ic_launcher = 2131165306;
        public static int ic_launcher2 = 2131165307;
        public static int ic_launcher_background = 2131165308;
        public static int ic_lock_open_black_24dp = 2131165309;
        public static int ic_login = 2131165310;
        public static int ic_outline_mic_none_24 = 2131165311;
        public static int ic_password = 2131165312;
        public static int ic_phone_android_black_24dp = 2131165313;
        public static int ic_record_voice_over_black_24dp = 2131165314;
        public static int ic_signup = 2131165315;
        public static int ic_signupicon = 2131165316;
        public static int ic_username = 2131165317;
        public static int ic_vpn_key_black_24dp = 2131165318;
        public static int no_interner = 2131165319;
        public static int renderportrait = 2131165332;
        public static int rounded_edittext_states = 2131165333;
        public static int success = 2131165334;
        public static int vert_loading = 2131165338;

        private drawable() {
        }
    }

    public static final class color {
        public static int colorAccent = 2131034153;
        public static int colorPrimary = 2131034154;
        public static int colorPrimaryDark = 2131034155;
        public static int design_default_color_on_primary = 2131034167;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;

        private dimen() {
        }
    }

    public static final class id {
        public static int LinearLayout03 = 2131230723;
        public static int WebViewEnq = 2131230731;
        public static int action_exit = 2131230779;
        public static int audio = 2131230802;
        public static int btnEnq = 2131230818;
        public static int btnRegister = 2131230819;
        public static int camera = 2131230823;
        public static int imageLoading1 = 2131230895;
        public static int imageLoading2 = 2131230896;
        public static int launchCount = 2131230904;
        public static int lblMessage = 2131230906;
        public static int notification = 2131230928;
        public static int progressBar = 2131230945;
        public static int share = 2131230971;
        public static int signout = 2131230978;
        public static int spinner = 2131230984;
        public static int storage = 2131231001;
        public static int textViewCourse = 2131231023;
        public static int textViewName = 2131231024;
        public static int textViewSession = 2131231025;
        public static int tvForgetPassword = 2131231036;
        public static int txtEmail = 2131231037;
        public static int txtName = 2131231038;
        public static int urlContainer = 2131231042;
        public static int webView = 2131231052;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_enquiry = 2131427356;
        public static int activity_main = 2131427357;
        public static int activity_register = 2131427358;
        public static int activity_spinner = 2131427359;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_main = 2131492864;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;

        private mipmap() {
        }
    }

    public static final class string {
        public static int action_exit = 2131689499;
        public static int action_settings = 2131689500;
        public static int already_registered = 2131689501;
        public static int app_message = 2131689503;
        public static int app_name = 2131689504;
        public static int banner_ad_unit_id = 2131689505;
        public static int dialog_app_rate = 2131689524;
        public static int dialog_ask_later = 2131689525;
        public static int dialog_your_feedback = 2131689526;
        public static int error_config = 2131689527;
        public static int forgetPassword = 2131689529;
        public static int gcm_defaultSenderId = 2131689530;
        public static int gcm_deleted = 2131689531;
        public static int gcm_error = 2131689532;
        public static int gcm_message = 2131689533;
        public static int gcm_recoverable_error = 2131689534;
        public static int gcm_registered = 2131689535;
        public static int gcm_unregistered = 2131689536;
        public static int google_api_key = 2131689537;
        public static int google_app_id = 2131689538;
        public static int google_crash_reporting_api_key = 2131689539;
        public static int google_storage_bucket = 2131689540;
        public static int hello_world = 2131689541;
        public static int menu_settings = 2131689542;
        public static int mytools_printing_not_supported = 2131689543;
        public static int no = 2131689544;
        public static int options_clear = 2131689545;
        public static int options_exit = 2131689546;
        public static int options_register = 2131689547;
        public static int options_unregister = 2131689548;
        public static int project_id = 2131689549;
        public static int quit = 2131689550;
        public static int rate_app_message = 2131689551;
        public static int rate_app_title = 2131689552;
        public static int really_quit = 2131689553;
        public static int server_register_error = 2131689555;
        public static int server_registered = 2131689556;
        public static int server_registering = 2131689557;
        public static int server_unregister_error = 2131689558;
        public static int server_unregistered = 2131689559;
        public static int share = 2131689560;
        public static int title_activity_main = 2131689562;
        public static int yes = 2131689563;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131755013;

        private style() {
        }
    }
}
