/*
 * Holds one page of live room search results: paging counters, search keyword and host name,
 * cover, recharge settings and the rooms, whose list is created empty.
 */
package app.model3;

import api.model.BaseDto;
import live.recharge.RechargeConfig;

import java.util.ArrayList;

/**
 * 直播间列表dto
 */
public final class LiveRoomList extends BaseDto {
    public int pageNo;// 当前页
    public int pageSize;// 每页大小
    public int total;// 搜索出的条数
    public String keyword; // 搜索关键字
    public String name; // 搜索主播名字
    public String cover; // 封面
    public RechargeConfig charge; // 充值配置
    public ArrayList<LiveRoom> rooms; //直播间列表

    public LiveRoomList() {
        rooms = new ArrayList<>();
    }
}
