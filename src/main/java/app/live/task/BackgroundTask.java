package app.live.task;

import android.content.Context;

import billing.BillingSync;
import billing.PurchaseHistoryHelper;

import com.ev.live.real.feed.RealListActivity;
import com.facebook.FacebookSdk;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import kotlin.jvm.internal.Intrinsics;

import io.agora.rtc.RtcEngine;

import java.util.ArrayList;

/**
 * Runnable whose kind picks the job: 0 destroys the RtcEngine, 1 loads purchase history and hands
 * it to BillingSync, and any other value only reads a static field.
 */
public final class BackgroundTask
  implements Runnable
{
  public final int kind;

  public BackgroundTask(int kind)
  {
    this.kind = kind;
  }

  @Override
  public final void run()
  {
    switch (kind)
    {
    case 0:
    {
      int initialIndex = RealListActivity.INITIAL_INDEX;
      RtcEngine.destroy();
      return;
    }
    case 1:
    {
      Context applicationContext = FacebookSdk.getApplicationContext();
      PurchaseHistoryHelper helper = PurchaseHistoryHelper.INSTANCE;
      // The cache is read first. The billing service is queried only when the cache returns an
      // empty list.
      ArrayList<String> list = PurchaseHistoryHelper.readCache(applicationContext, BillingSync.billingService);
      if (list.isEmpty())
      {
        // Nothing cached: query the purchase history through the billing service, guarded against crashes
        Object billingService = BillingSync.billingService;
        if (!CrashShieldHandler.isObjectCrashing(PurchaseHistoryHelper.class))
        {
          try
          {
            Intrinsics.checkNotNullParameter(applicationContext, "context");
            list = new ArrayList<>();
            // With no billing service, or when the service class or its getPurchaseHistory method
            // is not found, an empty list is delivered.
            if (billingService != null)
            {
              PurchaseHistoryHelper instance = PurchaseHistoryHelper.INSTANCE;
              Class serviceClass = instance.findClass(applicationContext,
                  "com.android.vending.billing.IInAppBillingService");
              if (serviceClass != null && instance.findMethod(serviceClass, "getPurchaseHistory") != null)
              {
                list = instance.toPurchaseList(instance.queryPurchaseHistory(applicationContext, billingService));
              }
            }
          }
          catch (Throwable e)
          {
            CrashShieldHandler.handleThrowable(e, PurchaseHistoryHelper.class);
            // A thrown query delivers null rather than an empty list, as does a class already
            // flagged by CrashGuard below.
            list = null;
          }
        }
        else
        {
          list = null;
        }
      }
      BillingSync.deliver(BillingSync.INSTANCE, applicationContext, list, false);
      return;
    }
    default:
    {
      int receiverState = AlarmManagerSchedulerBroadcastReceiver.a;
      return;
    }
    }
  }
}
