/*
 * Drives the mic-link clock and its billing steps from server time, with one tick per second for
 * up to 24 hours. While the view's isTiming is set, each tick measures seconds since timeBase and
 * maps them to a state. A change of state, and every tick in grace, updates the view's icon,
 * labels and colours. For the current user it also advances the masterInfo deduction stage and
 * calls the billing endpoints. chargedMinutes and lastState live on the view, so they carry over
 * between ticks.
 */
package live.ui;

import android.os.CountDownTimer;

import androidx.lifecycle.MutableLiveData;

import app.live.rtc.FeeUtils;
import app.live.task.BalanceCallback;
import app.live.util.LogUtils;
import app.live2.PayOrderCallback;
import app.model3.MicDeduction;
import app.model3.MicUser;
import app.util5.ApiClient;

import audio.LogHelper;

import com.bumptech.glide.Glide;
import com.ev.live.R;
import com.ev.live.real.feed.widget.MicLinkStateView_feed;

import java.util.HashMap;

public final class MicLinkTimer extends CountDownTimer {
   /**
    * Epoch second at which the link started, compared with server time divided by 1000.
    */
   public final long timeBase;
   public final MicLinkStateView_feed view;

   public MicLinkTimer(MicLinkStateView_feed view, long timeBase) {
      // Counts down 86,400,000 ms (24 hours) with a tick every 1000 ms.
      super(86400000L, 1000L);
      this.view = view;
      this.timeBase = timeBase;
   }

   /**
    * Nothing happens when the 24 hours run out; the ticks simply stop.
    */
   @Override
   public final void onFinish() {
   }

   @Override
   public final void onTick(long millisUntilFinished) {
      // While isTiming is false, ticks keep arriving but change nothing.
      if (this.view.isTiming) {
         long passedSeconds = FeeUtils.currentServerTime() / 1000L - this.timeBase;
         LogUtils.writeLogLine(new StringBuilder("live timer, init time1 =  timeBase").append(this.timeBase)
               .append(" timePassedSecond = ").append(passedSeconds).toString());
         // A server time earlier than timeBase skips the tick entirely.
         if (passedSeconds < 0L) {
            return;
         }
         // 1: debug period, 2: talking, 3: grace period, 4: over, 5: next paid minute reached
         int state;
         if (passedSeconds < this.view.debugSeconds) {
            // Resetting to -1 makes the first talking minute, minute 0, eligible for state 5.
            this.view.chargedMinutes = -1;
            state = 1;
         } else if (passedSeconds <= this.view.talkSeconds) {
            state = 2;
            if (this.view.isMinuteBilling()) {
               long secondInMinute = passedSeconds % 60L;
               // Example: with chargeSecond 50 and chargedMinutes 1, second 170 gives 170 % 60 =
               // 50 and 170 / 60 = 2 > 1, so the state is 5. Second 175 gives state 5 again until
               // the charge below raises chargedMinutes to 2.
               if (secondInMinute >= this.view.chargeSecond && passedSeconds / 60L > this.view.chargedMinutes) {
                  state = 5;
               } else {
                  state = 2;
               }
            }
         } else if (passedSeconds <= this.view.talkSeconds + this.view.graceSeconds) {
            state = 3;
         } else {
            state = 4;
         }

         // Capped at talkSeconds, so the clock stops during grace and after it ends.
         String timeString = FeeUtils.formatDuration(Math.min(passedSeconds, this.view.talkSeconds));
         this.view.timeText.setText(FeeUtils.formatDuration(Math.min(passedSeconds, this.view.talkSeconds)));
         LogUtils.writeLogLine("live timer1 = " + passedSeconds + " state = " + state + "  time= " + timeString);
         long remainSeconds = this.view.talkSeconds + this.view.graceSeconds - passedSeconds;
         // In grace the block runs on every tick so that the countdown text stays current.
         if (state != this.view.lastState || state == 3) {
            LogHelper.logWithValue("live timer1, state 33333333333333333333333333 = ", state);
            if (state == 1) {
               Glide.with(this.view).load(R.drawable.live_mic_state_white).into(this.view.stateIcon);
               this.view.timeText.setTextColor(-1);
               this.view.stateLayout.setVisibility(0);
               this.view.graceText.setVisibility(8);
               this.view.stateText.setText(R.string.live_mic_state_debug_text);
            } else if (state != 2 && state != 5) {
               if (state == 3) {
                  long graceSeconds = this.view.graceSeconds;
                  // Clamps the remaining time into 0..graceSeconds. Example: talk 600, grace 60,
                  // passed 630 shows "30s".
                  if (remainSeconds <= graceSeconds) {
                     if (remainSeconds < 0L) {
                        remainSeconds = 0L;
                     }
                  } else {
                     remainSeconds = graceSeconds;
                  }

                  this.view.stateLayout.setVisibility(0);
                  this.view.graceText.setVisibility(0);
                  this.view.stateText.setText(R.string.live_mic_state_grace_text);
                  this.view.graceText.setText(remainSeconds + "s");
               } else if (state == 4) {
                  this.view.stateLayout.setVisibility(8);
               }
            } else {
               this.view.stateLayout.setVisibility(8);
               Glide.with(this.view).load(R.drawable.live_mic_ongoing).into(this.view.stateIcon);
               this.view.timeText.setTextColor(-1);
               // Red (-65536, opaque red) marks less than a minute left before talk and grace run
               // out; otherwise the text is white (-1).
               if (this.view.isMinuteBilling() && remainSeconds < 60L) {
                  this.view.timeText.setTextColor(-65536);
               }

               MicUser micUser = this.view.micUser;
               boolean isCurrentUser;
               if (micUser != null) {
                  isCurrentUser = micUser.isCurrentUser();
               } else {
                  isCurrentUser = false;
               }

               if (isCurrentUser) {
                  MicDeduction deduction = this.view.micViewModel.masterInfo.getValue();
                  if (deduction != null) {
                     MutableLiveData<MicDeduction> deductionData;
                     MicDeduction latest;
                     HashMap params;
                     // Flat billing: on the first talking state with stage below 4, the stage is
                     // set to 4 and the order id is reported to the connect-success endpoint.
                     if (!this.view.isMinuteBilling() && state == 2 && deduction.stage < 4) {
                        deduction.stage = 4;
                        this.view.micViewModel.masterInfo.setValue(deduction);
                        deductionData = this.view.micViewModel.masterInfo;
                        latest = deductionData.getValue();
                        if (latest == null) {
                           latest = new MicDeduction();
                           latest.stage = 5;
                           deductionData.postValue(latest);
                        } else {
                           params = new HashMap();
                           params.put("ev_voice_order_id", latest.evVoiceOrderId);
                           ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Livevoicemic/voice_mic_connect_success", params), new PayOrderCallback(latest, deductionData));
                        }
                     } else if (this.view.isMinuteBilling() && state == 5) {
                        MicLinkStateView_feed stateView = this.view;
                        // Per-minute billing: counts one more charged minute, e.g. 1 becomes 2.
                        // couponId is set to 3 and sent as duration_talk_time with the order id.
                        stateView.chargedMinutes += 1;
                        deduction.stage = 4;
                        deduction.couponId = this.view.chargedMinutes + 1;
                        this.view.micViewModel.masterInfo.setValue(deduction);
                        deductionData = this.view.micViewModel.masterInfo;
                        latest = deductionData.getValue();
                        if (latest == null) {
                           latest = new MicDeduction();
                           latest.stage = 5;
                           deductionData.postValue(latest);
                        } else {
                           params = new HashMap();
                           params.put("ev_voice_order_id", latest.evVoiceOrderId);
                           params.put("duration_talk_time", String.valueOf(latest.couponId));
                           ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Livevoicemic/voicemic_minute_during_handle", params), new BalanceCallback(latest, deductionData));
                        }
                     }
                  }
               }
            }

            // Updated only inside this block, so the next tick compares against the last state
            // that was drawn.
            this.view.lastState = state;
         }

         MicUser currentUser = this.view.micUser;
         boolean isCurrentUser = false;
         if (currentUser != null) {
            isCurrentUser = currentUser.isCurrentUser();
         }

         if (isCurrentUser && !this.view.isMinuteBilling()) {
            long debugSeconds = this.view.debugSeconds;
            // Flat billing for the current user: from 10 s after the debug period until debug plus
            // talk plus grace, every tick sets the stage to 5 unless it is 6.
            if (passedSeconds >= 10L + debugSeconds && passedSeconds < debugSeconds + this.view.talkSeconds + this.view.graceSeconds) {
               MicDeduction deduction = this.view.micViewModel.masterInfo.getValue();
               if (deduction != null && deduction.stage != 6) {
                  deduction.stage = 5;
                  this.view.micViewModel.masterInfo.setValue(deduction);
               }
            }
         }
      }
   }
}
