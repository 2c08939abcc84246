package app.stats;

import android.os.Bundle;

import analytics.Analytics;

/** Reports the account notice push (message_assistant_account_1) with its tag, source and balance. */
public final class AccountEventReporter {
  public static void report(String tagInfo, String msgSource, String balance) {
    Bundle bundle = new Bundle();
    bundle.putString("tag_info", tagInfo);
    bundle.putString("msg_source", msgSource);
    bundle.putString("user_account_balance", balance);
    Analytics.logEvent(bundle, "message_assistant_account_1");
  }
}
