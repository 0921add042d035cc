package id.selverel.absen;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int black = 2131034145;
        public static int brass = 2131034146;
        public static int danger = 2131034172;
        public static int info = 2131034221;
        public static int ink = 2131034222;
        public static int line = 2131034223;
        public static int me_blue = 2131034823;
        public static int muted = 2131034879;
        public static int primary = 2131034882;
        public static int primary_dark = 2131034883;
        public static int sand = 2131034894;
        public static int sand_100 = 2131034895;
        public static int success = 2131034900;
        public static int toggle_bg = 2131034907;
        public static int warning = 2131034910;
        public static int white = 2131034911;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_chip = 2131165305;
        public static int bg_round = 2131165306;
        public static int bg_sheet = 2131165307;
        public static int ic_calendar = 2131165346;
        public static int ic_camera = 2131165353;
        public static int ic_clock = 2131165355;
        public static int ic_close = 2131165357;
        public static int ic_key = 2131165358;
        public static int ic_logout = 2131165360;
        public static int ic_pin = 2131165372;
        public static int ic_refresh = 2131165373;
        public static int loc_dot = 2131165376;
        public static int me_dot = 2131165400;
        public static int shutter = 2131165465;
    }

    public static final class id {
        private id() {}

        public static int accuracy = 2131230768;
        public static int accuracyMax = 2131230769;
        public static int cameraError = 2131230818;
        public static int clock = 2131230834;
        public static int close = 2131230836;
        public static int confirm = 2131230840;
        public static int current = 2131230850;
        public static int date = 2131230855;
        public static int error = 2131230893;
        public static int kind = 2131230945;
        public static int kindIn = 2131230946;
        public static int kindOut = 2131230947;
        public static int list = 2131230957;
        public static int login = 2131230960;
        public static int logout = 2131230961;
        public static int map = 2131230963;
        public static int message = 2131230988;
        public static int name = 2131231022;
        public static int navAbsen = 2131231023;
        public static int navHistory = 2131231024;
        public static int navPassword = 2131231025;
        public static int newPassword = 2131231034;
        public static int password = 2131231065;
        public static int photo = 2131231072;
        public static int preview = 2131231077;
        public static int progress = 2131231078;
        public static int recenter = 2131231083;
        public static int refresh = 2131231085;
        public static int retake = 2131231087;
        public static int reviewActions = 2131231089;
        public static int save = 2131231096;
        public static int schedule = 2131231101;
        public static int shutter = 2131231125;
        public static int status = 2131231150;
        public static int subtitle = 2131231155;
        public static int title = 2131231187;
        public static int todayList = 2131231190;
        public static int todayToggle = 2131231191;
        public static int toolbar = 2131231193;
        public static int use = 2131231212;
        public static int username = 2131231214;
        public static int version = 2131231215;
        public static int withPhoto = 2131231224;
        public static int withoutPhoto = 2131231228;
    }

    public static final class layout {
        private layout() {}

        public static int activity_camera = 2131427356;
        public static int activity_history = 2131427357;
        public static int activity_login = 2131427358;
        public static int activity_main = 2131427359;
        public static int activity_password = 2131427360;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131558400;
        public static int ic_maskable = 2131558401;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131689502;
    }

    public static final class style {
        private style() {}

        public static int Absen_Button = 2131755008;
        public static int Absen_Chip = 2131755009;
        public static int Absen_Input = 2131755010;
        public static int Absen_Nav = 2131755011;
        public static int Theme_Absen = 2131755535;
        public static int Theme_Absen_Dark = 2131755536;
    }
}
