package com.galredor.android.base;

public final class R {

    public static final class attr {
        public static final int radius = 2130772031;
        public static final int typeface = 2130771991;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837606;
    }

    public static final class id {
        public static final int app = 2131362197;
        public static final int file_transfer_appIcon = 2131362195;
        public static final int file_transfer_cancel_button = 2131362202;
        public static final int file_transfer_description = 2131362200;
        public static final int file_transfer_layout = 2131362194;
        public static final int file_transfer_notification = 2131362198;
        public static final int file_transfer_progress_bar = 2131362201;
        public static final int file_transfer_progress_text = 2131362196;
        public static final int file_transfer_title = 2131362199;
        public static final int imageworker_task_tag_key = 2131361792;
        public static final int load_more_footer = 2131362380;
        public static final int load_more_layout = 2131362381;
        public static final int load_more_progress = 2131362379;
    }

    public static final class layout {
        public static final int file_transfer_notification_layout = 2130903104;
        public static final int load_more_default_layout = 2130903150;
        public static final int load_more_footer_layout = 2130903151;
    }

    public static final class string {
        public static final int download_cancelled = 2131100574;
        public static final int download_complete = 2131100575;
        public static final int download_failed = 2131100576;
        public static final int finish_application = 2131099682;
        public static final int upload_cancelled = 2131100619;
        public static final int upload_complete = 2131100620;
        public static final int upload_failed = 2131100621;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
        public static final int DimmedProgressDialog = 2131165186;
        public static final int TransparentDialog = 2131165191;
        public static final int TransparentProgressDialog = 2131165192;
    }

    public static final class styleable {
        public static final int CustomFont_typeface = 0;
        public static final int RoundedCorner_radius = 0;
        public static final int[] CustomFont = {R.attr.typeface};
        public static final int[] RoundedCorner = {R.attr.radius};
    }
}
