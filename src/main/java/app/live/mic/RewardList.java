/*
 * Keeps a sorted, de-duplicated list of reward senders as RealUser entries and publishes it on
 * rewardLiveData whenever a merge changes something. mergeReward either appends a new id or raises
 * fields of the existing entry, then sorts and notifies. handleRewardUpdate posts a count to the
 * owning GiftAnimController when the reward's id matches LiveViewModel.sharedTimer. The no-arg
 * constructor sets type 1 and leaves the fields null; the GiftAnimController constructor sets type
 * 0 and fills all three fields.
 */
package app.live.mic;

import app.util2.AppUtils;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.apksig.ApkSignatureUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model3.RealUser;

import app.viewmodel2.LiveViewModel;

import app.gift.anim.GiftAnimController;

import app.live.util.LogUtils;

public final class RewardList {

    public Object rewards;
    public Object rewardLiveData;

    public Object owner;
    /**
     * Selects the toString format: 1 comes from the no-arg constructor, 0 from the controller
     * constructor.
     */
    public final int type;


    public RewardList() {
        type = 1;
    }

    public RewardList(final GiftAnimController owner) {
        type = 0;
        this.rewards = Collections.synchronizedList(new ArrayList<RealUser>());
        this.rewardLiveData = new MutableLiveData<>();
        this.owner = owner;
    }

    /**
     * Both paths publish the same list object held in rewards, so observers read the list itself
     * rather than a snapshot.
     */
    public final void notifyRewardChanged() {
        if (AppUtils.isMainThread()) {
            ((MutableLiveData<List<RealUser>>) this.rewardLiveData).setValue((List<RealUser>) this.rewards);
        } else {
            ((MutableLiveData<List<RealUser>>) this.rewardLiveData).postValue((List<RealUser>) this.rewards);
        }
    }


    /**
     * A linear scan that returns the first entry whose id equals the argument; a null id or an
     * empty list gives null.
     */
    public final RealUser findRewardById(final String id) {
        if (id != null) {
            if ((List<RealUser>) this.rewards != null && ((List<RealUser>) this.rewards).size() > 0) {
                int k = 0;

                for (int m = ((List<RealUser>) this.rewards).size(); k < m; ++k) {
                    RealUser item = ((List<RealUser>) this.rewards).get(k);
                    if (id.equals(item.id)) {
                        return item;
                    }
                }
            }

        }

        return null;
    }

    public final void handleRewardUpdate(final RealUser reward) {
        if (reward.id != null && reward.id.equals(LiveViewModel.sharedTimer.id)) {
            GiftAnimController controller = (GiftAnimController) this.owner;
            if (controller != null) {
                // Posts 2 when the reward carries a tarot or vedic gift and 0 otherwise. Rewards
                // for any other id, or a null owner, change nothing.
                if (reward.hasTarotGift || reward.hasVedicGift) {
                    controller.count.postValue(2);
                } else {
                    controller.count.postValue(0);
                }
            }

        }
    }


    /**
     * 合并去重
     * @param reward
     * @return
     */
    public final boolean mergeReward(final RealUser reward) {
        LogUtils.writeLogLine("live reeard update id = " + reward.id + " rupee = " + reward.giftSendRupee);

        // A reward is accepted only with a non-empty id and either a name or a parsed
        // giftSendRupee above zero; anything else returns false without touching the list.
        if ((!TextUtils.isEmpty(reward.id)) &&
                (!TextUtils.isEmpty(reward.name) || ApkSignatureUtils.parseDoubleOrZero(reward.giftSendRupee) > 0)) {
            boolean isRefreshRocket = Boolean.FALSE;
            RealUser findItem = this.findRewardById(reward.id);

            if (findItem == null) {
                ((List<RealUser>) this.rewards).add(reward);
                isRefreshRocket = Boolean.TRUE;
            } else {
                // The incoming name is taken when the stored name is empty, or when the stored
                // name contains "VisitorChange" and the incoming name is non-empty.
                if (TextUtils.isEmpty(findItem.name) && !TextUtils.isEmpty(reward.name)) {
                    findItem.name = reward.name;
                    isRefreshRocket = Boolean.TRUE;
                } else if (!TextUtils.isEmpty(findItem.name) && !TextUtils.isEmpty(reward.name) && findItem.name.contains("VisitorChange")) {
                    findItem.name = reward.name;
                    isRefreshRocket = Boolean.TRUE;
                }

                if (!TextUtils.isEmpty(reward.tokenId) && !TextUtils.equals(reward.tokenId, findItem.tokenId)) {
                    findItem.tokenId = reward.tokenId;
                    isRefreshRocket = Boolean.TRUE;
                }

                // These fields only ever grow. giftSendRupee is compared after parsing, so a
                // stored "10" with an incoming "25.5" keeps "25.5", while an incoming "8" leaves
                // "10". The gift flags likewise only turn on.
                if (ApkSignatureUtils.parseDoubleOrZero(findItem.giftSendRupee) < ApkSignatureUtils.parseDoubleOrZero(reward.giftSendRupee)) {
                    findItem.giftSendRupee = reward.giftSendRupee;
                    isRefreshRocket = Boolean.TRUE;
                }

                if (!findItem.hasTarotGift && reward.hasTarotGift) {
                    findItem.hasTarotGift = reward.hasTarotGift;
                    isRefreshRocket = Boolean.TRUE;
                }

                if (!findItem.hasVedicGift && reward.hasVedicGift) {
                    findItem.hasVedicGift = reward.hasVedicGift;
                    isRefreshRocket = Boolean.TRUE;
                }

                if (reward.micDuration > findItem.micDuration) {
                    findItem.micDuration = reward.micDuration;
                    isRefreshRocket = Boolean.TRUE;
                }

                if (reward.createTime > findItem.createTime) {
                    findItem.createTime = reward.createTime;
                    isRefreshRocket = Boolean.TRUE;
                }

                if (reward.sortWeight > findItem.sortWeight) {
                    findItem.sortWeight = reward.sortWeight;
                    isRefreshRocket = Boolean.TRUE;
                }


            }

            if (isRefreshRocket) {
                try {
                    // Relies on the entries' natural ordering; any exception from the sort is
                    // ignored, and observers are still notified.
                    Collections.sort((List) this.rewards);
                } catch (Exception e) {

                }

                this.notifyRewardChanged();

            }

            return isRefreshRocket;
        }

        return false;
    }


    @Override
    public String toString() {
        // Type 1 casts each field to String to build a ContractParamDto text; after the no-arg
        // constructor alone they are null and print as "null".
        switch (this.type) {
            case 1:
                final StringBuilder builder = new StringBuilder();
                builder.append("ContractParamDto{");
                builder.append("service='").append((String) this.rewards).append('\'');
                builder.append(", controller='").append((String) this.rewardLiveData).append('\'');
                builder.append(", domain_hash='").append((String) this.owner).append('\'');
                builder.append('}');

                return builder.toString();

            default:
                return super.toString();
        }
    }

}
