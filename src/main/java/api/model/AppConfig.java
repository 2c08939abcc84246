/*
 * Builds the app-wide configuration from a server JSON response. fromJson copies top-level fields,
 * then reads several sources in turn: the nested mint_info (only in master mode), contract_param,
 * the apk_url_list array, version_config_info, two comma-separated master id strings and
 * domain_info. A field keeps its constructor or Java default whenever its key or its nested object
 * is absent. The result is a plain holder whose public fields callers read directly after parsing.
 */
package api.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dto.AmountDto;
import app.live.mic.RewardList;

public final class AppConfig extends BaseDto {
    public ArrayList followedMasters;
    public ArrayList memberMasters;
    public int versionUpgradePolicy;
    public int latestVersionCode;
    public long currentTimestamp;
    public int testUser;
    public String primaryApkUrl;
    public String secondaryApkUrl;
    public String updateContent;
    public String customerServiceTelephone;
    public int dataCheck;
    public int sensitiveWordsVersion;
    public int rechargeCheckTimes;
    public String lockPasswdValue;
    public int lockPasswdState;
    public int loginSmsService;
    public int rewardAccountCount;
    public AmountDto mintInfo;
    public RewardList contractParam;
    public String globalUrlControl;
    public String userAvatarUrl;
    public String masterAvatarUrl;
    public String cardBackgroundUrl;
    public int whatsappSwitch;
    public String userHandle;

    /**
     * Both master lists start empty so callers can iterate them when the response has no master
     * ids. loginSmsService starts at 1 and rewardAccountCount at 0; version_config_info can
     * override both.
     */
    public AppConfig() {
        this.followedMasters = new ArrayList();
        this.memberMasters = new ArrayList();
        this.loginSmsService = 1;
        this.rewardAccountCount = 0;
    }

    /**
     * A null json gives a config holding only constructor defaults.
     */
    public static AppConfig fromJson(JSONObject json) {
        AppConfig config = new AppConfig();
        if (json != null) {
            config.code = json.optInt("code");
            // msg is read but not kept; only code is stored.
            json.optString("msg");
            config.latestVersionCode = json.optInt("latest_version_code");
            config.versionUpgradePolicy = json.optInt("version_upgrade_policy", 0);
            config.updateContent = json.optString("update_content");
            config.testUser = json.optInt("is_test_user", 0);
            config.currentTimestamp = json.optLong("current_timestamp", 0L);
            // mintInfo is set only in master mode and otherwise stays null. In master mode it is
            // never null, and it holds zeros when mint_info is missing.
            if (com.bumptech.glide.manager.SessionHelper.isMasterMode()) {
                JSONObject mintJson = json.optJSONObject("mint_info");
                AmountDto mintInfo = new AmountDto();
                if (mintJson != null) {
                    mintInfo.state = mintJson.optInt("mint_process", 0);
                    // optDouble without a fallback returns NaN for a missing nft_price, so amount
                    // becomes NaN rather than 0.
                    mintInfo.amount = (float) mintJson.optDouble("nft_price");
                    mintInfo.count = mintJson.optInt("nft_amount", 0);
                }
                config.mintInfo = mintInfo;
            }
            JSONObject contractJson = json.optJSONObject("contract_param");
            // contractParam is always set for a non-null json. Its strings stay null when
            // contract_param is absent, and become empty strings when only a key is missing.
            RewardList contract = new RewardList();
            if (contractJson != null) {
                contract.rewards = contractJson.optString("service");
                contract.rewardLiveData = contractJson.optString("controller");
                contract.owner = contractJson.optString("domain_hash");
            }
            config.contractParam = contract;
            JSONArray urlArr = json.optJSONArray("apk_url_list");
            // An entry with system 1 sets primaryApkUrl and one with system 2 sets
            // secondaryApkUrl; other values are ignored. A later entry of the same system
            // overwrites an earlier one, so [{system:1,url:a},{system:1,url:b}] leaves
            // primaryApkUrl as b.
            if (urlArr != null && urlArr.length() > 0) {
                for (int i = 0; i < urlArr.length(); i++) {
                    JSONObject item = urlArr.optJSONObject(i);
                    int system = item.optInt("system");
                    if (system == 1) {
                        config.primaryApkUrl = item.optString("url");
                    } else if (system == 2) {
                        config.secondaryApkUrl = item.optString("url");
                    }
                }
            }
            JSONObject version_info = json.optJSONObject("version_config_info");
            if (version_info != null) {
                config.dataCheck = version_info.optInt("data_check");
                config.customerServiceTelephone = version_info.optString("customer_service_telephone");
                config.sensitiveWordsVersion = version_info.optInt("sensitive_words_version");
                // chat_voice_control is read but not stored.
                version_info.optInt("chat_voice_control", 2);
                config.rechargeCheckTimes = version_info.optInt("recharge_check_times");
                config.lockPasswdState = version_info.optInt("lockpasswd_state", 0);
                config.lockPasswdValue = version_info.optString("lockpasswd_value");
                config.globalUrlControl = version_info.optString("global_url_control");
                // There is no fallback here, so a missing login_sms_service gives 0 and replaces
                // the constructor's 1 whenever version_config_info is present.
                config.loginSmsService = version_info.optInt("login_sms_service");
                // A missing reward_account_count gives -1 here. That differs from the
                // constructor's 0, which applies when version_config_info itself is absent.
                config.rewardAccountCount = version_info.optInt("reward_account_count", -1);
            }
            String follow_masters = json.optString("user_follow_masters");
            if (!TextUtils.isEmpty(follow_masters)) {
                // split(",") drops trailing empty strings but keeps inner ones. So "a,,b" yields
                // a, "", b and "a,b," yields a, b.
                String[] followedMasters = follow_masters.split(",");
                if (followedMasters != null && followedMasters.length > 0) {
                    int count = followedMasters.length;
                    if (config.followedMasters == null) {
                        config.followedMasters = new ArrayList();
                    }
                    config.followedMasters.clear();
                    for (int i = 0; i < count; i++) {
                        config.followedMasters.add(followedMasters[i]);
                    }
                }
            }
            // Parsed the same way as user_follow_masters, but into memberMasters.
            String member_masters = json.optString("user_member_masters");
            if (!TextUtils.isEmpty(member_masters)) {
                String[] memberMasters = member_masters.split(",");
                if (memberMasters != null && memberMasters.length > 0) {
                    int count = memberMasters.length;
                    if (config.memberMasters == null) {
                        config.memberMasters = new ArrayList();
                    }
                    config.memberMasters.clear();
                    for (int i = 0; i < count; i++) {
                        config.memberMasters.add(memberMasters[i]);
                    }
                }
            }
            // The three image urls stay null when domain_info is absent.
            JSONObject domain_info = json.optJSONObject("domain_info");
            if (domain_info != null) {
                config.userAvatarUrl = domain_info.optString("user_avatar_url");
                config.masterAvatarUrl = domain_info.optString("master_avatar_url");
                config.cardBackgroundUrl = domain_info.optString("card_background_url");
            }
        }
        return config;
    }
}
