package com.download.library;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int download_click_open = 2131558501;
        public static final int download_coming_soon_download = 2131558502;
        public static final int download_current_downloaded_length = 2131558503;
        public static final int download_current_downloading_progress = 2131558504;
        public static final int download_download_fail = 2131558505;
        public static final int download_file_download = 2131558506;
        public static final int download_paused = 2131558507;
        public static final int download_tips = 2131558508;
        public static final int download_trickter = 2131558509;
    }

    public static final class xml {
        private xml() {
        }

        public static final int download_files_public = 2131755008;
    }
}
