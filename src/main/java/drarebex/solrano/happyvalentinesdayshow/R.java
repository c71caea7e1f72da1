package drarebex.solrano.happyvalentinesdayshow;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int use_activity=0x7f050000;
        public static final int use_provider=0x7f050001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060002;
        public static final int activity_vertical_margin=0x7f060003;
        public static final int list_item_padding=0x7f060001;
        public static final int list_padding=0x7f060000;
    }
    public static final class drawable {
        public static final int black=0x7f020000;
        public static final int blank=0x7f020001;
        public static final int found=0x7f020002;
        public static final int grey=0x7f020003;
        public static final int heart=0x7f020004;
        public static final int ic_chooser=0x7f020005;
        public static final int ic_file=0x7f020006;
        public static final int ic_folder=0x7f020007;
        public static final int ic_launcher=0x7f020008;
        public static final int ic_provider=0x7f020009;
        public static final int last=0x7f02000a;
        public static final int locate=0x7f02000b;
        public static final int logod=0x7f02000c;
        public static final int sg=0x7f02000d;
        public static final int title=0x7f02000e;
    }
    public static final class id {
        public static final int action_settings=0x7f0a0000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int file=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
        public static final int action_settings=0x7f070006;
        public static final int app_name=0x7f070005;
        public static final int choose_file=0x7f070002;
        public static final int empty_directory=0x7f070000;
        public static final int error_selecting_file=0x7f070003;
        public static final int hello_world=0x7f070007;
        public static final int internal_storage=0x7f070004;
        public static final int storage_removed=0x7f070001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080001;
        public static final int AppTheme=0x7f080002;
        public static final int fileChooserName=0x7f080000;
    }
    public static final class xml {
        public static final int mimetypes=0x7f040000;
    }
}
