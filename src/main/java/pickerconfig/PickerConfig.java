package pickerconfig;

import android.content.Context;
import android.view.View;

import java.util.Calendar;

import picker.DateSelectListener;
import picker.PickerListener;
import picker.TimeChangeListener;

/**
 * Settings of a wheel picker, filled in by its owner before the picker is built.
 */
public final class PickerConfig {

  public final int pickerType;
  public Context context;
  public DateSelectListener selectListener;
  public TimeChangeListener changeListener;
  public PickerListener listener;
  /** The option-change hook the gender picker is given; the wheels call nothing on it. */
  public Object filter;
  public View.OnClickListener cancelListener;
  /** Which of year, month, day, hour, minute, second get a wheel. */
  public boolean[] type = {true, true, true, false, false, false};
  /** Wheels wrap around from their last value to their first. */
  public boolean cyclic;
  /** Shown in a dialog; otherwise laid over the activity's content. */
  public boolean isDialog;
  public boolean outsideCancelable = true;
  /** Each wheel is labelled with its unit. */
  public boolean centerLabel;
  public int itemsVisibleCount = 5;
  public float lineSpacing = 1.6f;
  /** The time the wheels start at; now when null. */
  public Calendar date;
  /** Selected index of the first, second and third option wheel. */
  public int yearMode;
  public int monthMode;
  public int dayMode;

  public PickerConfig(int pickerType) {
    this.pickerType = pickerType;
  }
}
