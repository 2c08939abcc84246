/*
 * Models one banner with its link, click behaviour and optional popup text, built from JSON by
 * parse. compareTo orders banners by whether type is 3, and equals and hashCode agree on the same
 * four fields, so instances can be sorted and used as keys in hash-based collections.
 */
package api.model;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

public final class BannerDto implements Serializable, Comparable {
    public int type;
    public String bannerUrl;
    public String jumpUrl;
    public String id;
    public int clickJump;
    public String clickAction;
    public String popupTitle;
    public String popupContent;
    /**
     * Not set by parse; it stays false until other code sets it.
     */
    public boolean exposed;

    public static BannerDto parse(JSONObject jsonObject) {
        BannerDto bannerDto = new BannerDto();

        if (jsonObject != null) {
            bannerDto.id = jsonObject.optString("id");
            bannerDto.bannerUrl = jsonObject.optString("banner_url");
            bannerDto.jumpUrl = jsonObject.optString("jump_url");
            bannerDto.clickJump = jsonObject.optInt("click_jump");
            bannerDto.clickAction = jsonObject.optString("click_action");

            // popupTitle and popupContent stay null when popup_info is absent or not an object,
            // but become empty text when the object exists without those keys.
            JSONObject popupInfo = jsonObject.optJSONObject("popup_info");
            if (popupInfo != null) {
                bannerDto.popupTitle = popupInfo.optString("popup_title");
                bannerDto.popupContent = popupInfo.optString("popup_content");
            }
        }
        return bannerDto;
    }

    @Override
    public final int compareTo(Object o) {
        // Banners of type 3 sort first: -1 when only this has type 3, 1 when only o has it, else
        // 0; e.g. types 1, 3, 2 sort to 3, 1, 2 under a stable sort. o must be a BannerDto or the
        // cast throws ClassCastException.
        if (((BannerDto) o).type == 3 && this.type != 3) {
            return 1;
        } else if (((BannerDto) o).type != 3 && this.type == 3) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BannerDto)) return false;
        BannerDto bannerDto = (BannerDto) o;
        // Two banners are equal only when type, bannerUrl, id and clickAction all match; jump URL,
        // popup text and exposed are ignored, matching hashCode.
        return this.type != bannerDto.type
                || !Objects.equals(this.bannerUrl, bannerDto.bannerUrl)
                || !Objects.equals(this.id, bannerDto.id)
                || !Objects.equals(this.clickAction, bannerDto.clickAction)
                ? false
                : true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(type, bannerUrl, id, clickAction);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("BannerDto{");
        sb.append("type=").append(type);
        sb.append(", banner_url='").append(bannerUrl).append('\'');
        sb.append(", jump_url='").append(jumpUrl).append('\'');
        sb.append(", id='").append(id).append('\'');
        sb.append(", click_jump=").append(clickJump);
        sb.append(", click_action='").append(clickAction).append('\'');
        sb.append(", popup_info_title='").append(popupTitle).append('\'');
        sb.append(", popup_info_content='").append(popupContent).append('\'');
        sb.append(", isExposed=").append(exposed);
        sb.append('}');
        return sb.toString();
    }
}
