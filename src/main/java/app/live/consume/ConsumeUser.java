/*
 * Holds one consumer entry, with id, name and spend as strings, a selected flag and a raw tag
 * list; compareTo orders entries by spend.
 */
package app.live.consume;

import app.apksig.ApkSignatureUtils;

import java.util.ArrayList;

/**
 * 直播间消费者信息
 */
public final class ConsumeUser implements Comparable {
    // 用户id
    public String userId;
    // 用户昵称
    public String userName;

    // 消费总额
    public String totalSpend;

    public boolean selected = false;

    public ArrayList tags = new ArrayList();

    @Override
    public final int compareTo(Object o) {
        // Both totals go through parseDoubleOrZero; for example, "300" against "120.5" returns -1,
        // and equal totals return 0.
        ConsumeUser t2 = (ConsumeUser) o;
        // 耗费多的用户排在前面
        return ApkSignatureUtils.parseDoubleOrZero(this.totalSpend) > ApkSignatureUtils.parseDoubleOrZero(t2.totalSpend) ? -1 :
                ApkSignatureUtils.parseDoubleOrZero(this.totalSpend) < ApkSignatureUtils.parseDoubleOrZero(t2.totalSpend) ? 1 : 0;
    }
}
