/*
 * A plain holder for one report order, filled field by field by OrderPage.parse; it has no parser
 * of its own.
 */
package api.model;

import java.util.ArrayList;

public final class OrderItem extends BaseDto {
    public String orderId;

    public String userId;

    public String masterId;

    public double price;

    public double userConsumeAmount;

    public double masterDivideMoney;

    public int endUser;

    public int country;

    public String questions;

    /**
     * OrderPage.parse sets this to a dash when the server sends none.
     */
    public String language;

    public String reasons;

    public String recordingUrl;

    public int status;

    public String orderStatusTitle;

    public int orderEvaluationType;

    public long createTime;

    public int readingMinLength;

    /**
     * Id of the master's profile from master_info, distinct from masterId.
     */
    public String masterProfileId;

    public String masterName;

    public String userNickname;

    public Review evaluation;

    public ArrayList promotions;

    public BirthChart birthChart;
}
