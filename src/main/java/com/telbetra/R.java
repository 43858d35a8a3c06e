package com.telbetra;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int padding_large=0x7f050002;
        public static final int padding_medium=0x7f050001;
        public static final int padding_small=0x7f050000;
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f020000;
        public static final int ic_launcher=0x7f020001;
    }
    public static final class id {
        public static final int ButtonContinueNoAdd=0x7f090006;
        public static final int ButtonVisitWeb=0x7f090007;
        public static final int buttoneasy=0x7f090000;
        public static final int buttonhard=0x7f090002;
        public static final int buttonmedium=0x7f090001;
        public static final int buttonstart=0x7f090004;
        public static final int levellayout=0x7f090003;
        public static final int mainlayout=0x7f090005;
        public static final int menu_settings=0x7f090008;
    }
    public static final class layout {
        public static final int activity_game=0x7f030000;
        public static final int activity_level_selection=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_pop_up=0x7f030003;
    }
    public static final class menu {
        public static final int activity_game=0x7f080000;
        public static final int activity_level_selection=0x7f080001;
        public static final int activity_main=0x7f080002;
        public static final int activity_pop_up=0x7f080003;
        public static final int activity_win=0x7f080004;
    }
    public static final class raw {
        public static final int backgroundlevels=0x7f040000;
        public static final int backgroundmain=0x7f040001;
        public static final int botonstart=0x7f040002;
        public static final int easy=0x7f040003;
        public static final int hard=0x7f040004;
        public static final int medium=0x7f040005;
        public static final int visit_web=0x7f040006;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060001;
        public static final int menu_settings=0x7f060002;
        public static final int target_alias=0x7f060007;
        public static final int title_activity_buttons=0x7f060009;
        public static final int title_activity_game=0x7f060005;
        public static final int title_activity_level_selection=0x7f060004;
        public static final int title_activity_main=0x7f060003;
        public static final int title_activity_pop_up=0x7f060008;
        public static final int title_activity_win=0x7f060006;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
