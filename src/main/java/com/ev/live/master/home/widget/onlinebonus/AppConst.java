package com.ev.live.master.home.widget.onlinebonus;

public final class AppConst {

    public static final class Bonus {

        public static final class cmp {
            public static final int TYPE_ONE_MIN = 0;
        }
    }
}
