/*
 * App update prompt shown from MainActivity in an optional or a mandatory form, where updateType 2
 * is mandatory. The constructor sets cancel behaviour, close visibility and title from updateType,
 * and in master mode it picks an alternate download link by CPU ABI. onClick sends the update
 * button to the Play Store listing when a handler exists, opens the alternate link, or closes the
 * dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ev.live.R;
import com.ev.live.ui.main.MainActivity;

import analytics.Analytics;
import app.util2.AppUtils;
import app.prefs.HomePrefs;
import share2.ShareUtils;

public final class UpdateAppDialog extends Dialog implements View.OnClickListener {

  public Context context;

  public String updateDesc;

  public String url64;

  public int updateType;

  public String url32;

  public String downloadUrl;

  public UpdateAppDialog(MainActivity mainActivity, String updateDesc, String url64, int type,
      String url32) {
    super(mainActivity, R.style.dim_dialog);

    updateType = type;
    this.updateDesc = updateDesc;
    this.url64 = url64;
    this.url32 = url32;
    context = mainActivity;
    setContentView(R.layout.update_app_dialog_layout);

    // For type 2 the dialog cannot be closed by back or an outside tap, and the close icon below
    // is INVISIBLE, so it keeps its space but cannot be seen.
    setCanceledOnTouchOutside(updateType != 2);

    setCancelable(updateType != 2);

    View close = findViewById(R.id.update_close);
    TextView title = (TextView) findViewById(R.id.update_title);
    TextView desc = (TextView) findViewById(R.id.update_des);
    View action = findViewById(R.id.update_action);
    View updateOtherTv = findViewById(R.id.update_other);
    if (updateType == 2) {
      close.setVisibility(View.INVISIBLE);
      title.setText(R.string.update_mandatory_text);
    } else {
      close.setVisibility(View.VISIBLE);
      title.setText(R.string.update_optional_text);
    }

    desc.setText(this.updateDesc);

    // The alternate link is set up only when SessionHelper.isMasterMode() is true. Otherwise downloadUrl stays null and
    // updateOtherTv keeps its layout visibility.
    if (com.bumptech.glide.manager.SessionHelper.isMasterMode()) {
      if (!TextUtils.isEmpty(url64) || !TextUtils.isEmpty(url32)) {
        boolean is64bit = false;
        String[] archivies = Build.SUPPORTED_ABIS;
        // Any 64-bit ABI in the list selects url64: for [arm64-v8a, armeabi-v7a] downloadUrl
        // becomes url64, while [armeabi-v7a] alone gives url32.
        if (archivies != null && archivies.length > 0) {
          for (String progString : archivies) {
            if (progString.equalsIgnoreCase("arm64-v8a") || progString
                .equalsIgnoreCase("x86_64")) {
              is64bit = true;
              break;
            }
          }
        }
        if (is64bit) {
          downloadUrl = url64;
        } else {
          downloadUrl = url32;
        }

        // There is no fallback to the other URL: a 64-bit device with only url32 set gets an empty
        // downloadUrl, and the option is hidden.
        if (!TextUtils.isEmpty(downloadUrl)) {
          updateOtherTv.setVisibility(View.VISIBLE);
        } else {
          updateOtherTv.setVisibility(View.GONE);
        }
      }
    }

    updateOtherTv.setOnClickListener(this);
    action.setOnClickListener(this);
    close.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.update_action: {
        // The intent is checked first, so the store listing for this app's own package opens only
        // when a handler exists; otherwise an upgrade_no_gp event is sent and nothing opens.
        if (ShareUtils.canHandleIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                + AppUtils.getPackageName(context)))
                .setPackage("com.android.vending"))) {
          context.startActivity((new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                  + AppUtils.getPackageName(context)))
                  .setPackage("com.android.vending")));
        } else {
          Analytics.sendEvent(null, "upgrade_no_gp", true);
        }

        // A mandatory update keeps the dialog open after the store opens. When SessionHelper.isMasterMode() is true,
        // the "is_pw_master_key" preference lets it close.
        boolean needCloseAPP = com.bumptech.glide.manager.SessionHelper.isMasterMode() ? (updateType == 2
                && !HomePrefs.getInstance().getBoolean("is_pw_master_key")) : updateType == 2;

        if (!needCloseAPP) {
          dismiss();
        }

        break;
      }
      case R.id.update_close: {
        dismiss();
        break;
      }
      case R.id.update_other: {
        ShareUtils.openUrl(getContext(), downloadUrl);
        break;
      }
      default: {
        break;
      }
    }
  }
}
