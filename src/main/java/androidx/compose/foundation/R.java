package androidx.compose.foundation;

public final class R {

    public static final class id {
        public static int compose_prefetch_scheduler = 2131296451;

        private id() {
        }
    }

    public static final class string {
        public static int autofill = 2131886113;
        public static int tooltip_description = 2131886470;
        public static int tooltip_label = 2131886471;

        private string() {
        }
    }

    private R() {
    }
}
