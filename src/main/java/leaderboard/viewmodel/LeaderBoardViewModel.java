package leaderboard.viewmodel;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.m0_2;

import api.model.ItemList;

import live.recharge.PhonePeOrder;

public final class LeaderBoardViewModel extends f1_2 {
    public m0_2<PhonePeOrder> firstLiveData = new m0_2<>();

    public m0_2<ItemList> secondLiveData = new m0_2<>();

    public m0_2<ItemList> thirdLiveData = new m0_2<>();

}
