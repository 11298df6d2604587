package com.welvitix.Machinal.resources;

public final class R {
    private R() { }
    public static final class drawable {
        private drawable() { }

        public static final int notification_large = 2131165400;
        public static final int notification_stat = 2131165401;
    }
    public static final class xml {
        private xml() { }

        public static final int network_security_config = 2131886080;
    }
}
