/*
 * A Runnable that runs one of two UI jobs chosen by kind, using the int value and target from the
 * constructor. Kind 0 treats target as an OrderInfoCallback and passes value to onRechargeState.
 * Any other kind treats target as a QaEnterView and, if its textLayout exists, animates an int
 * from value down to 0 over 300 ms.
 */
package app.live.chat;

import android.animation.ValueAnimator;

import com.ev.live.template.widget.QaEnterView;

import live.decoration.QaEnterAnimListener;

public final class UiTask
  implements Runnable
{
  public final int kind;
  public final Object target;
  public final int value;

  /**
   * The argument order is value, kind, target, unlike the field order. For example, new
   * UiTask(code, 0, this) means kind 0 with value code.
   */
  public UiTask(int value, int kind, Object target)
  {
    this.kind = kind;
    this.target = target;
    this.value = value;
  }

  @Override
  public final void run()
  {
    switch (kind)
    {
    case 0:
    {
      OrderInfoCallback callback = (OrderInfoCallback) target;
      int rechargeState = value;
      ((ChatView) callback.presenter.config).onRechargeState(rechargeState);
      return;
    }
    default:
    {
      // A target of the wrong type for its kind throws ClassCastException here, on the handler's
      // thread.
      QaEnterView enterView = (QaEnterView) target;
      int startValue = value;
      if (enterView.textLayout != null)
      {
        ValueAnimator animator = ValueAnimator.ofInt(startValue, 0);
        animator.setDuration(300L);
        animator.addUpdateListener(animation -> QaEnterView.updateTextLayoutWidth(enterView, animation));
        animator.addListener(new QaEnterAnimListener(enterView));
        animator.start();
      }
      return;
    }
    }
  }
}
