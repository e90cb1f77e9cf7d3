package me.dm7.barcodescanner.core;

public final class R {
    public static final class color {
        public static final int viewfinder_border = 0x7f09001f;
        public static final int viewfinder_laser = 0x7f090020;
        public static final int viewfinder_mask = 0x7f090021;
    }
    public static final class id {
        public static final int camera_preview = 0x7f0b00e8;
        public static final int view_finder_view = 0x7f0b00e9;
    }
    public static final class integer {
        public static final int viewfinder_border_length = 0x7f0c0006;
        public static final int viewfinder_border_width = 0x7f0c0007;
    }
    public static final class layout {
        public static final int merge_camera_preview_view_finder = 0x7f030037;
    }
}
