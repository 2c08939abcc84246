/*
 * Phone number entry widget that pairs a country-code picker with a digit field, prefills the
 * number from a per-user preference cache, and reports validity to one listener. The constructor
 * inflates the layout, seeds the country from the SIM, wires the listeners, then restores a cached
 * number. PhoneNumTextWatcher and the picker's validity callback both funnel into isValidNumber
 * and validityCallback. The countryCode field (an ISO name code such as "in") drives the length
 * rule, while getCountryCode() returns the picker's dialing code with a plus, which is what the
 * cache stores and compares. cacheNumberIfChanged writes through saveToCache only for a valid
 * number that differs from the cache.
 */
package com.ev.live.ui.phonenum;

import app.device.DeviceInfo;
import app.phone.CountryPickerListener;
import app.phone.InputFocusListener;
import app.prefs.HooahPrefs;
import app.util.CommonUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.hbb20.CountryCodePicker;

import follow.CallbackAdapter;

import java.util.HashMap;

import org.json.JSONObject;


/**
 * 手机号码输入控件
 */
public class PhoneNumInputView extends FrameLayout {

    public static final int defaultIndex = 0;
    private static final String DEFAULT_COUNTRY_CODE = "in"; // 国家码
    /**
     * Name code that gets the fixed 10-digit rule in isValidNumber and PhoneNumTextWatcher, and
     * that is skipped when seeding from the SIM because the field already starts with it.
     */
    private static final String COUNTRY_CODE_INDIA = "in"; // 国家码

    public CountryCodePicker countryCodePicker;

    public EditText numberEditText;

    /**
     * ISO name code used for the length rule, not the dialing code; it starts as "in" and the
     * constructor changes it only to a non-India SIM country.
     */
    public String countryCode = DEFAULT_COUNTRY_CODE;

    /**
     * Map from CommonUtils.loadPhoneCache, read for the keys "country_code" and "number_inputted"
     * both when restoring and in cacheNumberIfChanged.
     */
    public HashMap cachedValues;

    public boolean restored = false;

    // 回调接口
    public interface PhoneNumValidityListener {
        void onValidityChanged(boolean valid);
    }

    /**
     * Single listener; setPhoneNumValidCallback replaces it, and null means no notifications are
     * sent.
     */
    public PhoneNumValidityListener validityCallback;

    public PhoneNumInputView(Context context) {
        this(context, null);
    }

    public PhoneNumInputView(Context context, AttributeSet attrs) {
        this(context, attrs, defaultIndex);
    }

    public PhoneNumInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The context must be a FragmentActivity or this cast throws ClassCastException; the
        // layout is inflated into this view so the findViewById calls below resolve.
        LayoutInflater.from((FragmentActivity)context).inflate(R.layout.phone_num_input_view, this);

        countryCodePicker = (CountryCodePicker)findViewById(R.id.phone_num_ccp);
        numberEditText = (EditText)findViewById(R.id.phone_num_edit_text);

        String simCountryISO = DeviceInfo.getSimCountryIso();
        // The SIM country is applied only when it is non-empty, not "default" and not India; e.g.
        // "us" selects the US in the picker and sets countryCode to "us".
        if (!TextUtils.isEmpty(simCountryISO)
                && !"default".equalsIgnoreCase(simCountryISO)
                && !COUNTRY_CODE_INDIA.equalsIgnoreCase(simCountryISO)) {
            countryCodePicker.setCountryForNameCode(simCountryISO);

            countryCode = simCountryISO;
        }

        countryCodePicker.setOnCountryChangeListener(new CallbackAdapter(this, 1));
        // The picker's own flag is ignored; the listener always receives isValidNumber(), so it
        // agrees with the watcher's notifications.
        countryCodePicker.setPhoneNumberValidityChangeListener(ccpValid -> {
            if (validityCallback != null) {
                validityCallback.onValidityChanged(isValidNumber());
            }
        });
        numberEditText.setOnFocusChangeListener(new InputFocusListener(this, defaultIndex));
        numberEditText.addTextChangedListener(new PhoneNumTextWatcher(this));
        countryCodePicker.setDialogEventsListener(new CountryPickerListener());

        // 读取缓存
        cachedValues = CommonUtils.loadPhoneCache();
        // Restore only for the cached user and only when the stored code equals the picker's
        // current plus-prefixed code, e.g. "+91"; setText then fires PhoneNumTextWatcher, which
        // notifies the listener.
        if (CommonUtils.isCurrentUser(cachedValues)) {
            String cc = (String)cachedValues.get("country_code");
            if ((!TextUtils.isEmpty(cc) && cc.equals(getCountryCode()))) {
                String number = (String)cachedValues.get("number_inputted");
                if (!TextUtils.isEmpty(number)) {
                    numberEditText.setText(number);
                }
            }
        }
    }

    /**
     * 输入内容是否合法
     *
     * @return 是否合法
     */
    public final boolean isValidNumber() {
        // India ("in", any case) requires exactly 10 characters; any other country accepts any
        // non-empty text, so "98765" is invalid for "in" but valid for "us".
        String numberInputted = numberEditText.getText().toString();
        if (COUNTRY_CODE_INDIA.equalsIgnoreCase(countryCode)) {
            return numberInputted.length() == 10;
        }

        return !TextUtils.isEmpty(numberInputted);
    }

    /**
     * 更新缓存
     */
    public final void cacheNumberIfChanged() {
        boolean isValid = isValidNumber();

        // 验证成功才缓存
        if (!isValid) {
            return;
        }

        // Rewrite when there is no cache, it belongs to another user, a field is missing, the
        // country code changed, or the number differs; e.g. cached "+91"/"9876543210" with the
        // same input skips the write.
        boolean needUpdateCache;
        if (cachedValues == null || !CommonUtils.isCurrentUser(cachedValues)) {
            needUpdateCache = true;
        } else {
            String oldCountryCode = (String)cachedValues.get("country_code");
            String oldNumberInputted = (String)cachedValues.get("number_inputted");
            if (TextUtils.isEmpty(oldCountryCode) || TextUtils.isEmpty(oldNumberInputted)) {
                needUpdateCache = true;
            } else if (oldCountryCode != null && !oldCountryCode.equals(getCountryCode())) {
                needUpdateCache = true;
            } else {
                needUpdateCache = oldNumberInputted != null && !oldNumberInputted.equals(numberEditText.getText().toString());
            }
        }

        if (needUpdateCache) {
            saveToCache();
        }
    }

    /**
     * 保存当前输入值，以供后续使用（填充）
     */
    public final void saveToCache() {
        String ccStr = getCountryCode();
        String inputtedStr = numberEditText.getText().toString();

        // 打包JSONObject
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("country_code", ccStr);
            dataJson.put("number_inputted", inputtedStr);
            dataJson.put("user_id", SessionHelper.getUserId());
        } catch (Exception ignored) {}

        // 更新缓存
        HooahPrefs.getInstance().putString("phone_num_cache_json", dataJson.toString());
    }

    public String getCountryCode() {
        return countryCodePicker.getSelectedCountryCodeWithPlus();
    }

    /**
     * Concatenates with no separator, e.g. "+91" and "9876543210" give "+919876543210".
     */
    public String getFullNumInputted() {
        return countryCodePicker.getSelectedCountryCodeWithPlus() + numberEditText.getText().toString();
    }

    public String getNumInputted() {
        return numberEditText.getText().toString();
    }

    /**
     * Setting the text runs PhoneNumTextWatcher, so truncation and the validity callback apply to
     * it too.
     */
    public void setNumInputted(String num) {
        numberEditText.setText(num);
    }

    public void setPhoneNumValidCallback(PhoneNumValidityListener validCallback) {
        validityCallback = validCallback;
    }
}
