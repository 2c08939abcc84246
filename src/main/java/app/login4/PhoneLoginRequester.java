package app.login4;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.model2.ItemDataHolder;
import app.util5.ApiClient;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Logs in with a phone number: a user whose number was just verified by code, or a master with the
 * number and a password. The result (code 0 with the user, or the server's code; failed when the
 * request did not complete) is posted to the given state.
 */
public final class PhoneLoginRequester {

  public static void requestLogin(final MutableLiveData<ItemDataHolder> state, String phone, String password) {
    HashMap<String, String> params = new HashMap<>();
    params.put("phone", phone);
    String path = "/Usercenter/phone_login";
    if (!TextUtils.isEmpty(password)) {
      params.put("password", password);
      path = "/Master/Usercenter/master_password_login";
    }
    ApiClient.enqueue(ApiClient.buildRequest(path, params), new ApiClient.ResponseCallback() {
      @Override
      public void onSuccess(Response response) {
        ItemDataHolder result = new ItemDataHolder();
        try {
          JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
          result.code = data.optInt("code", -1);
          if (result.code == 0) {
            result.info = androidx.databinding.MiscHelpers.parseUserInfo(data);
          }
        } catch (Exception e) {
          result.flag = true;
        }
        state.postValue(result);
      }

      @Override
      public void onFailure2() {
        ItemDataHolder result = new ItemDataHolder();
        result.flag = true;
        state.postValue(result);
      }
    });
  }
}
