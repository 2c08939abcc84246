package picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import pickerconfig.PickerConfig;

/**
 * A row of wheels with cancel and confirm buttons, shown in a dialog or laid over the activity's
 * content (config.isDialog).
 */
public abstract class BasePicker {

  public final PickerConfig config;
  public final LinearLayout contentView;
  public final LinearLayout wheels;
  public final Dialog dialog;

  protected BasePicker(PickerConfig config) {
    this.config = config;
    Context context = config.context;
    contentView = new LinearLayout(context);
    contentView.setOrientation(LinearLayout.VERTICAL);
    contentView.setBackgroundColor(0xFFFFFFFF);
    contentView.setClickable(true);
    LinearLayout bar = new LinearLayout(context);
    Button cancel = new Button(context);
    cancel.setText(android.R.string.cancel);
    cancel.setOnClickListener(v -> {
      if (config.cancelListener != null) {
        config.cancelListener.onClick(v);
      }
      dismiss();
    });
    Button confirm = new Button(context);
    confirm.setText(android.R.string.ok);
    confirm.setOnClickListener(v -> {
      onConfirm();
      dismiss();
    });
    bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    contentView.addView(bar);
    wheels = new LinearLayout(context);
    wheels.setGravity(Gravity.CENTER);
    contentView.addView(wheels);
    if (config.isDialog) {
      dialog = new Dialog(context);
      dialog.setContentView(contentView);
      dialog.setCanceledOnTouchOutside(config.outsideCancelable);
    } else {
      dialog = null;
      contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
  }

  /** Adds a wheel of min..max sized by itemsVisibleCount and lineSpacing. */
  protected NumberPicker addWheel(int min, int max) {
    NumberPicker wheel = new NumberPicker(config.context);
    wheel.setMinValue(min);
    wheel.setMaxValue(max);
    wheel.setWrapSelectorWheel(config.cyclic);
    wheel.setOnValueChangedListener((picker, oldValue, newValue) -> onWheelChanged());
    float rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
        config.context.getResources().getDisplayMetrics()) * config.lineSpacing;
    wheels.addView(wheel, new LinearLayout.LayoutParams(0, (int) (rowHeight * config.itemsVisibleCount), 1));
    return wheel;
  }

  protected void onWheelChanged() {
  }

  protected abstract void onConfirm();

  public void show() {
    if (dialog != null) {
      dialog.show();
    } else if (contentView.getParent() == null && config.context instanceof Activity) {
      ViewGroup root = ((Activity) config.context).findViewById(android.R.id.content);
      root.addView(contentView);
    }
  }

  public void dismiss() {
    if (dialog != null) {
      dialog.dismiss();
    } else if (contentView.getParent() instanceof ViewGroup) {
      ((ViewGroup) contentView.getParent()).removeView(contentView);
    }
  }

  protected static View label(Context context, String text) {
    android.widget.TextView view = new android.widget.TextView(context);
    view.setText(text);
    return view;
  }
}
