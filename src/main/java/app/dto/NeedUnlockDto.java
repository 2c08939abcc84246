/*
 * Holds four values that fromJson reads from a JSON object; toString labels three of them with
 * their JSON key names rather than their field names.
 */
package app.dto;

import api.model.BaseDto;

import org.json.JSONObject;

public final class NeedUnlockDto extends BaseDto {
    public String astrologerId;
    public float nftPrice;
    public String needUnlockOrder;
    public int nftAmountSum;

    public static NeedUnlockDto fromJson(JSONObject root) {
        final NeedUnlockDto dto = new NeedUnlockDto();
        // A null root returns every field at its default: null strings and 0 numbers. With a root,
        // missing keys give empty strings, 0 for nft_amount_sum and NaN for nftPrice, since
        // optDouble falls back to NaN.
        if (null != root) {
            dto.astrologerId = root.optString("astrologerId");
            dto.nftPrice = (float) root.optDouble("nft_price");
            dto.needUnlockOrder = root.optString("need_unlock_order");
            dto.nftAmountSum = root.optInt("nft_amount_sum");
        }
        return dto;
    }

    @Override
    public String toString() {
        return "NeedUnlockDto{" +
                "astrologerId='" + astrologerId + '\'' +
                ", nft_price=" + nftPrice +
                ", need_unlock_order='" + needUnlockOrder + '\'' +
                ", nft_amount_sum=" + nftAmountSum +
                '}';
    }
}
