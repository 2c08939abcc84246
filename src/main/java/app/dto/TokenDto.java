/*
 * Converts a key-and-address record to and from a JSON object under token_pri, token_eoa, token_vw
 * and astro_id. fromJson derives a missing EOA address from the private key through WalletKeys,
 * then lifts registerState and vwState from 1 to 3 when hasValidAddresses passes. toJson writes
 * only the four strings, so dumped and both states are not stored, and a round trip resets them to
 * false and to 1 or 3.
 */
package app.dto;

import android.text.TextUtils;

import api.model.BaseDto;

import wallet.WalletKeys;

import java.util.Objects;

import org.json.JSONObject;

public final class TokenDto extends BaseDto {
    public String privateKey = "";
    public String eoaAddress = "";
    public String vwAddress = "";
    public String astroId = "";
    public boolean dumped;
    public int registerState = 1;
    public int vwState = 1;

    public static TokenDto fromJson(final JSONObject source) {
        final var dto = new TokenDto();
        if (null != source) {
            // Any exception inside, such as one from key derivation, is swallowed; fields already
            // read keep their values and both states stay 1.
            try {
                dto.privateKey = source.optString("token_pri");
                dto.eoaAddress = source.optString("token_eoa");
                dto.vwAddress = source.optString("token_vw");
                dto.astroId = source.optString("astro_id");
                // Derive the EOA address from the private key when it is missing.
                if (!TextUtils.isEmpty(dto.privateKey) && TextUtils.isEmpty(dto.eoaAddress)) {
                    dto.eoaAddress = WalletKeys.addressOf(WalletKeys.keyPairOf(dto.privateKey));
                }
                // For a non-empty key, vwAddress "x0000000000" fails the check and leaves both
                // states at 1, while "x1" sets both to 3.
                if (dto.hasValidAddresses()) {
                    dto.registerState = 3;
                    dto.vwState = 3;
                }
            } catch (Exception ignore) {
            }
        }
        return dto;
    }

    public static JSONObject toJson(final TokenDto source) {
        JSONObject object = null;
        // A null source gives null, not an empty object.
        if (null != source) {
            try {
                object = new JSONObject();
                object.put("token_pri", source.privateKey);
                object.put("token_eoa", source.eoaAddress);
                object.put("token_vw", source.vwAddress);
                object.put("astro_id", source.astroId);
            } catch (Exception ignored) {
            }
        }
        return object;
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a null key or vwAddress returns false before
     * endsWith runs; eoaAddress and astroId are not looked at.
     */
    public final boolean hasValidAddresses() {
        return !TextUtils.isEmpty(privateKey)
                && !TextUtils.isEmpty(vwAddress)
                && !vwAddress.endsWith("0000000000");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TokenDto)) return false;
        TokenDto oo = (TokenDto) obj;
        // Two records with the same key are equal even when their addresses differ; hashCode
        // hashes that one field so hash-based collections agree with equals.
        return Objects.equals(privateKey, oo.privateKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(privateKey);
    }

    @Override
    public String toString() {
        return "TokenDto{" +
                "priKey='" + (TextUtils.isEmpty(privateKey) ? "" : "***") + '\'' +
                ", eoaAddress='" + eoaAddress + '\'' +
                ", vwAddress='" + vwAddress + '\'' +
                ", astroId='" + astroId + '\'' +
                ", dumped=" + dumped +
                ", registerState=" + registerState +
                ", getVwState=" + vwState +
                '}';
    }
}
