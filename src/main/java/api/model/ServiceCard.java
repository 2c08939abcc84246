/*
 * Parses a service card from JSON and defines a lenient equality between cards.
 */
package api.model;

import android.text.TextUtils;

import org.json.JSONObject;

public final class ServiceCard {
    public String id;
    public String title;
    public int type;
    public String iconUrl;

    public static ServiceCard fromJson(JSONObject json) {
        ServiceCard card = new ServiceCard();
        if (json != null) {
            card.id = json.optString("id");
            card.title = json.optString("title");
            // status and order_status are read but not stored.
            json.optInt("status");
            json.optInt("order_status");
            card.iconUrl = json.optString("icon_url");
            card.type = json.optInt("type");
        }
        return card;
    }

    /**
     * id, title and iconUrl are each compared only when this card's value is non-empty, while type
     * must always match. So a card with an empty id equals one with id "5" if the rest agree, but
     * not the other way round.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof ServiceCard)) {
            return false;
        }
        ServiceCard t = (ServiceCard) other;
        if (!TextUtils.isEmpty(this.id) && !this.id.equals(t.id)) {
            return false;
        }
        if (!TextUtils.isEmpty(this.title) && !this.title.equals(t.title)) {
            return false;
        }
        if (!TextUtils.isEmpty(this.iconUrl) && !this.iconUrl.equals(t.iconUrl)) {
            return false;
        }
        if (this.type == t.type) {
            return true;
        }
        return false;
    }
}
