/*
 * Handles the result of a birth chart generation request made from the registration fragment. On
 * error or failure it closes the loading dialog and shows a network toast. On success it copies
 * the form values into the cached home page data and drops cached daily readings if the birth
 * details changed. It then either returns to the caller or opens the main screen.
 */
package app.birth;

import android.content.Intent;

import analytics.Analytics;
import api.model.BirthChart;
import api.model.HomePageData;
import app.login2.LoginManager;
import app.prefs.SettingPrefs;
import app.util2.ToastUtil;
import appcontext.AppContextHolder;
import com.ev.live.R;
import com.ev.live.ui.main.MainActivity;

public final class ChartGenerateCallback extends LoginManager.ResultCallback2 {

  public final BirthRegisterFragment owner;

  public ChartGenerateCallback(BirthRegisterFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onError(int errorCode) {
    // The dialog may never have been created, so each path checks it before dismissing.
    if (owner.loadingDialog != null) {
      owner.loadingDialog.dismiss();
    }
    ToastUtil.show(R.string.network_error);
  }

  @Override
  public void onFailure() {
    if (owner.loadingDialog != null) {
      owner.loadingDialog.dismiss();
    }
    ToastUtil.show(R.string.network_error);
  }

  @Override
  public <T> void onSuccess(T response) {
    if (owner.loadingDialog != null) {
      owner.loadingDialog.dismiss();
    }
    Analytics.reportEvent(null, "me_u_birthchart_generate_suc_click");
    HomePageData user = AppContextHolder.homePageData;
    // Without cached home page data, no local copy is updated, but navigation still happens.
    if (user != null) {
      if (user.consultInfo == null) {
        user.consultInfo = new BirthChart();
      }

      // The place's phone, avatar and note fields fill longitude, latitude and time zone. The
      // owner's birthPlace must be set here, or this block throws.
      user.consultInfo.name = owner.nameEditText.getText().toString();
      user.consultInfo.gender = owner.gender;
      user.consultInfo.birthDate = owner.birthDate;
      user.consultInfo.birthTime = owner.birthTime;
      user.consultInfo.birthPlace = owner.birthPlace.name;
      user.consultInfo.longitude = owner.birthPlace.phone;
      user.consultInfo.latitude = owner.birthPlace.avatar;
      user.consultInfo.timeZone = owner.birthPlace.note;
      user.consultInfo.id = owner.chatId;
      user.consultInfo.horoscopeType = owner.horoscopeType;
    }
    // The five keys share the user id prefix: predictions for days -1, 0 and 1, plus today's
    // biorhythm and consolidated entries. Removing them means they are not read from prefs again
    // for the old birth data.
    if (owner.birthChanged) {
      String prefix = com.bumptech.glide.manager.SessionHelper.getUserId();
      String yesterdayPredictionKey = prefix + "_daily_nakshatra_prediction_" + com.bumptech.glide.manager.SessionHelper.dayKey(-1);
      String tomorrowPredictionKey = prefix + "_daily_nakshatra_prediction_" + com.bumptech.glide.manager.SessionHelper.dayKey(1);
      String todayPredictionKey = prefix + "_daily_nakshatra_prediction_" + com.bumptech.glide.manager.SessionHelper.dayKey(0);
      String biorhythmKey = prefix + "_biorhythm_" + com.bumptech.glide.manager.SessionHelper.dayKey(0);
      String consolidatedPredictionKey = prefix + "_daily_nakshatra_consolidated_" + com.bumptech.glide.manager.SessionHelper.dayKey(0);

      SettingPrefs.getInstance().remove(yesterdayPredictionKey);
      SettingPrefs.getInstance().remove(tomorrowPredictionKey);
      SettingPrefs.getInstance().remove(todayPredictionKey);
      SettingPrefs.getInstance().remove(biorhythmKey);
      SettingPrefs.getInstance().remove(consolidatedPredictionKey);
    }
    // A detached fragment has no activity to finish, so the cache work above still happens, but
    // navigation is skipped.
    if (owner.getActivity() == null) {
      return;
    }
    // A search-started flow returns result code 9999 to its caller. Otherwise the main screen is
    // launched and this one closes.
    if (owner.searching) {
      owner.getActivity().setResult(9999, new Intent());
      owner.getActivity().finish();
    } else {
      Intent intent = new Intent(owner.getActivity(), MainActivity.class);
      owner.getActivity().startActivity(intent);
      owner.getActivity().finish();
    }
  }
}
