package helpers;

import api.model.HomePageData;
import api.model.SubscriptionMember;

import appcontext.AppContextHolder;

/** Reads the signed-in user's Plus membership from the cached home page data. */
public final class DialogHelper {

    /**
     * The master id of the user's first paid Plus membership (status 1 active, 2 about to expire),
     * or fallback when there is none or no home page data yet.
     */
    public static String getPlusId(String fallback) {
        HomePageData data = AppContextHolder.homePageData;
        if (data == null || data.walletInfo == null || data.walletInfo.members == null) {
            return fallback;
        }
        for (Object item : data.walletInfo.members) {
            SubscriptionMember member = (SubscriptionMember) item;
            if (member.memberStatus == 1 || member.memberStatus == 2) {
                return member.masterId;
            }
        }
        return fallback;
    }
}
