package app.model3;

/**
 * Channel state of the live room the user or master is in: copied from the LiveRoom the
 * backend sends when the room is entered (LiveViewModel.sharedHelper / helper) and read by the
 * room's views, dialogs and RTM/RTC helpers.
 */
public final class LiveChannelInfo {

    // room
    public String id; //会话ID
    public String roomId; //直播间ID
    public String liveRoom; //房间号
    public String liveRoomId; //房间号（邀请比对用）
    public String liveId; //直播ID
    public String channelId; //频道ID
    public String channelName; //频道名
    public String sessionId; //会话用户ID
    public String roomTitle; //直播间标题
    public int roomType; //直播间类型，1=自己的直播间
    public int liveType; //直播间类型
    public int type; //通道类型
    public String backgroundImage; //直播间背景图
    public String backgroundUrl; //直播间背景图url
    public String rankingListMsg; //礼物榜展示文案
    public String tipStr; //提示文案
    public int haveTopList; //是否有排行榜
    public int isHaveTopList; //是否有排行榜，1=有，0=没有
    public int isConsumeTop; //本场直播间内有无排行榜
    public int isForbidUser; //禁言信息状态
    public int jumpQueueState; //vvip插队功能开启
    public int lookFaceState; //想看脸功能开关
    public int priorityState;
    public int showSpecialCharge; //是否调用直播间余额限制接口
    public int limitMoneyTime; //直播间余额限制时间，单位分钟
    public boolean isCategoryMatch; //是否开启聊天记录分类
    public String rtmToken; //rtm token
    public String rtmUid; //rtm 用户uid

    // master
    public String masterId; //主播ID
    public int masterUserId; //主播user_id
    public String masterUid; //主播rtm uid
    public String masterName; //主播名字
    public String masterCode; //主播编号
    public String masterHash; //主播头像url
    public String masterImage; //主播头像url
    public String masterImg; //主播头像url
    public String masterAvatar; //主播头像url
    public String headUrl; //头像url
    public String avatarUrl; //头像url
    public int hostId; //主持人ID
    public int masterFlag; //1=主播
    public int masterPlus; //主播plus
    public int plus; //plus
    public int plusFlag; //plus
    public int categoryId; //服务类目
    public boolean isDoctor; //是否医生
    public int isFollowMaster; //是否关注了该主播
    public int isSubscribeMaster; //是否订阅了该主播

    // user
    public String userId; //用户ID
    public String currentUserId; //当前用户ID
    public String selfUserId; //本人ID
    public String userName; //用户名
    public String name; //名字
    public int userRole; //用户角色，1=主播
    public int userState; //用户状态，1=禁言
    public int level; //用户等级
    public int count; //礼物数量
    public int rank; //礼物榜排名
    public int priority; //消息优先级
    public int sortWeight; //排序权重
    public String balance; //余额
    public String userBalance; //余额

    // price and mic time
    public String price; //价格
    public String priceOrigin; //原价
    public String originalPrice; //原价
    public String discountPrice; //折扣价
    public String callFee; //通话费用
    public int priceType; //价格类型，2=折扣
    public int priceMinutes; //价格时长，单位分钟
    public int timeLimit; //时长，单位分钟
    public int duration; //已通话时长，单位秒
    public int maxTalkTime = -1; //最长通话时长，小于0不处理
    public int minCallDuration = -1; //最短通话时长，小于0不处理
    public int firstLinkFlag; //首次连麦，1=是
    public int ruleMinutes; //规则时长，单位分钟
    public int normalMinutes; //正常时长，单位分钟
    public int normalTime; //正常时长，单位分钟
    public int debugTime; //前端展示时长
    public int graceTime; //软管时长，单位秒
    public String voiceMicCharge; //语音咨询邀请时的扣费价格
    public int voiceMicTime; //最小计费时长，单位分钟
    public String voiceMicRupeeCharge; //语音咨询新价格
    public int voiceMicDebugTime; //前端展示用语音咨询时间
    public int voiceMicGraceTime; //软管时长，单位秒
    public String voiceMicHistoryCharge; //语音咨询老客户折扣价格
}
