package com.ev.live.master.home.widget.onlinebonus;

public final class AppEvents {

    public static final String TAG_BnCMP1 = "m_online_bonus_cmp_one_min";
    public static final String TAG_BnCMP2 = "m_online_bonus_cmp";
    public static final String TAG_BnRecv = "m_online_bonus_receive";
}
