package ads;

import api.model.BaseDto;

/**
 * One master shown by app.ad.AdViewHolder: avatar by master id, name, and either the live content
 * text or the languages and per-minute price (discountPrice while a discount is active).
 */
public class MasterInfoItem extends BaseDto {
    public String masterId;
    public String masterName;
    public String content;
    public String languages;
    public int price;
    public int discountPrice;
}
