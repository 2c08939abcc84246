/*
 * Reads astrologerId and nft_price from the nested master_mintnft_info object of a JSON root;
 * fromJson does not set orderId, so it stays null.
 */
package app.dto;

import org.json.JSONObject;

public final class Web3ConsultDto {
    public String astrologerId;
    public float nftPrice;
    public String orderId;

    public static Web3ConsultDto fromJson(JSONObject root) {
        final Web3ConsultDto dto = new Web3ConsultDto();
        // root must be non-null, since optJSONObject is called on it directly; without that nested
        // object every field keeps its default.
        final JSONObject mintInfo = root.optJSONObject("master_mintnft_info");
        if (null != mintInfo) {
            dto.astrologerId = mintInfo.optString("astrologerId");
            dto.nftPrice = (float) mintInfo.optDouble("nft_price");
        }
        return dto;
    }

    @Override
    public String toString() {
        return "Web3ConsultDto{" +
                "astrologerId='" + astrologerId + '\'' +
                ", nft_price=" + nftPrice +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
