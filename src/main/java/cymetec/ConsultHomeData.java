/*
 * Builds the consultation home screen model from one JSON reply. fromJson fills categories, the
 * master or consultant list, banners, the live schedule and playback lists, activity, balance and
 * hasMore, then marks the result loaded. Parsing also changes state outside the object:
 * parseCategories and parseMasterList write raw JSON into HomePrefs, and fromJson sets the static
 * MainActivity.UNSET_TAB.
 */
package cymetec;

import android.text.TextUtils;

import api.model.ActivityInfo;
import api.model.BannerDto;
import api.model.BaseDto;
import api.model.ServiceCard;

import app.prefs.HomePrefs;

import com.ev.live.ui.main.MainActivity;
import com.google.common.collect.c0_2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConsultHomeData extends BaseDto {
    public BannerList banners = new BannerList();
    public LiveInfoList schedule;
    public LiveInfoList playbackList;
    public ActivityInfo activity;
    public ArrayList<ConsultantInfo> masterList = new ArrayList<>();
    public ArrayList<ConsultantInfo> consultants = new ArrayList<>();
    public ArrayList categories = new ArrayList();
    public String balance;
    public boolean hasMore;
    public int listType = 1;
    public boolean loaded;

    /**
     * index is passed on as the list type, so 1 fills masterList and any other value fills
     * consultants. Categories are parsed first, so the tab cache is already written if a later
     * step throws.
     */
    public static ConsultHomeData fromJson(JSONObject jsonObject, int index) {
        ConsultHomeData data = new ConsultHomeData();
        data.categories = parseCategories(jsonObject.optJSONArray("category_info"));
        parseMasterList(jsonObject, index, data);
        JSONArray jsonArray = jsonObject.optJSONArray("banner_info");
        BannerList list = new BannerList();
        if (jsonArray != null && jsonArray.length() > 0) {
            int length = jsonArray.length();

            for(int index2 = 0; index2 < length; ++index2) {
                BannerDto dto = BannerDto.parse(jsonArray.optJSONObject(index2));
                // Every banner is forced to type 1, as in the coupon banner parsing.
                dto.type = 1;
                list.banners.add(dto);
            }
        }

        data.banners = list;
        data.schedule = LiveInfoList.fromJson(jsonObject.optJSONArray("live_scheduling_info"));
        data.playbackList = LiveInfoList.fromJson(jsonObject.optJSONArray("live_playback_list"));
        data.activity = ActivityInfo.parse(jsonObject.optJSONObject("activity_info"));
        String balance = jsonObject.optString("user_account_balance");
        String temp = balance;
        // For example, "12.5" parses as a Double and is kept unchanged. A non-numeric string goes
        // to c0_2.p, and a null result becomes "0". A missing balance reads as "" and is stored as
        // that empty string.
        if (!TextUtils.isEmpty(balance)) {

            boolean find = false;
            try {
                Double.valueOf(balance);
                find = true;
            } catch (Error error) {
            } catch (Exception e) {
            }

            temp = balance;
            // Not a plain number: let the helper convert it, falling back to "0"
            if (!find) {
                balance = c0_2.p(balance);
                temp = balance;
                if (balance == null) {
                    temp = "0";
                }
            }
        }
        // Sets static state on MainActivity from this reply, and writes 0 when the key is absent.
        MainActivity.UNSET_TAB = jsonObject.optInt("qa_assistant_ab_test", 0);
        data.balance = temp;
        data.hasMore = jsonObject.optBoolean("hasMore");
        data.loaded = true;

        return data;
    }

    /**
     * Skips non-object entries, so the result can be shorter than the array; null or empty input
     * gives an empty list.
     */
    public static ArrayList parseConsultants(JSONArray jsonArray) {
        ArrayList<ConsultantInfo> temp = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            int length = jsonArray.length();

            for(int index = 0; index < length; ++index) {
                JSONObject object = jsonArray.optJSONObject(index);
                if (object != null) {
                    ConsultantInfo info = ConsultantInfo.fromJson(object);
                    temp.add(info);
                }
            }
        }

        return temp;
    }

    public static void parseMasterList(JSONObject jsonObject, int listType, ConsultHomeData dst) {
        dst.listType = listType;
        JSONArray list = new JSONArray();
        JSONArray jsonArray = jsonObject.optJSONArray("master_list");
        // With listType 1, masterList is cleared only when master_list has entries, so an absent
        // or empty array leaves the earlier contents; consultants is not touched in this branch.
        if (listType == 1) {
            if (jsonArray != null && jsonArray.length() > 0) {
                dst.masterList.clear();
                int length = jsonArray.length();

                for(int index = 0; index < length; ++index) {
                    JSONObject object = jsonArray.optJSONObject(index);
                    if (object != null) {
                        ConsultantInfo info = ConsultantInfo.fromJson(object);
                        dst.masterList.add(info);
                        // Only the first entries are kept for the cache
                        if (index < 10) {
                            list.put(jsonArray.opt(index));
                        }
                    }
                }
            }
        } else {
            dst.consultants.clear();
            dst.consultants.addAll(parseConsultants(jsonArray));
        }

        // The cache is overwritten only when something was collected, so an empty master_list or a
        // listType other than 1 keeps the stored value.
        if (list.length() > 0) {
            HomePrefs.getInstance().putString("dynamic_cache_channel1", list.toString());
        }

    }

    public static ArrayList parseCategories(JSONArray jsonArray) {
        ArrayList<ServiceCard> temp = new ArrayList<>();
        if (jsonArray != null) {
            int length = jsonArray.length();

            for(int index = 0; index < length; ++index) {
                JSONObject object = jsonArray.optJSONObject(index);
                if (object != null) {
                    ServiceCard card = ServiceCard.fromJson(object);
                    temp.add(card);
                }
            }

            // The whole raw array is cached, including entries skipped above, even when it is
            // empty.
            HomePrefs.getInstance().putString("dynamic_cache_tabs", jsonArray.toString());
        }

        return temp;
    }
}
