/*
 * Represents a user present in a live room: identity, gift spending, permissions, mic pricing and
 * presence. Its natural order puts larger gift totals first and, on a tie, larger sortWeight
 * first, so sorting a list ranks the biggest spenders at the top.
 */
package app.model3;

import app.apksig.ApkSignatureUtils;
import live.recharge.RechargeConfig;

import java.io.Serializable;

/**
 * 直播间用户 dto
 */
public final class RealUser implements Serializable, Comparable {
    public String id; // 申请者id
    public String tokenId; // token_id
    public String name = ""; //网名，填充了apply_id
    public String visitorName; //用户名字（唯一性）
    public String visitorId; // token_uid
    public int age; // 年龄
    public int level; // 等级
    public String tag; // 标签
    public long createTime; // 创建时间

    public String giftSendRupee; //送礼rupee金额
    public boolean hasKickRight; //是否有踢人权限
    public boolean hasTarotGift; //是否有占星师塔罗牌礼物权限
    public boolean hasVedicGift; //是否有占星师vvip礼物权限
    public boolean hasMoney; //钱包是否有钱
    public boolean isVip; //是否vip用户
    public String micPrice; //麦上单价
    public int micDuration; //麦上每回话时长
    public int micTimeLimit; //麦上时长限制
    public RechargeConfig charge;
    public int sortWeight; //排序权重（在线情况下）
    public boolean hasLeft; //是否已离开直播间

    public boolean callAvailable; //直播间用户快速能呼叫的条件，是否能匹配成对，可以直接匹配有免费次数的主播

    // 送礼金额高的在前，金额相同时排序权重高的在前
    @Override
    public int compareTo(Object obj) {
        RealUser user = (RealUser) obj;
        if (ApkSignatureUtils.parseDoubleOrZero(giftSendRupee) > ApkSignatureUtils.parseDoubleOrZero(user.giftSendRupee)) {
            return -1;
        } else if (ApkSignatureUtils.parseDoubleOrZero(giftSendRupee) < ApkSignatureUtils.parseDoubleOrZero(user.giftSendRupee)) {
            return 1;
        }
        if (sortWeight > user.sortWeight) {
            return -1;
        } else if (sortWeight < user.sortWeight) {
            return 1;
        }
        return 0;
    }

    @Override
    public String toString() {
        // Leaves out age, level, tag, createTime, isVip, charge, sortWeight and hasLeft.
        return "RealUserDto{" +
                "id='" + id + '\'' +
                ", tokenId='" + tokenId + '\'' +
                ", name='" + name + '\'' +
                ", visitorName='" + visitorName + '\'' +
                ", visitorId='" + visitorId + '\'' +
                ", hasMoney=" + hasMoney +
                ", hasKickRight=" + hasKickRight +
                ", hasTarotGift=" + hasTarotGift +
                ", hasVedicGift=" + hasVedicGift +
                ", micDuration=" + micDuration +
                ", giftSendRupee='" + giftSendRupee + '\'' +
                ", call_available=" + callAvailable +
                ", micPrice='" + micPrice + '\'' +
                ", micTimeLimit=" + micTimeLimit +
                '}';
    }
}
