package com.gmail.galbayard.filesender;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int folder=0x7f020000;
        public static final int folder1=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int mime_empty=0x7f020003;
        public static final int save=0x7f020004;
        public static final int up=0x7f020005;
    }
    public static final class id {
        public static final int app_icon=0x7f050000;
        public static final int app_name=0x7f050001;
        public static final int app_size=0x7f050002;
    }
    public static final class layout {
        public static final int application_view=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
