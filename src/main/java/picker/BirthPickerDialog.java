package picker;

import android.widget.NumberPicker;

import java.util.Calendar;

import pickerconfig.PickerConfig;

/**
 * Date/time wheels (year, month, day, hour, minute, second as config.type enables them). Confirm
 * hands the chosen time to config.selectListener; each turn of a wheel tells config.changeListener.
 */
public final class BirthPickerDialog extends BasePicker {

  private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
      Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
  private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
  private static final String[] LABELS = {"Y", "M", "D", "h", "m", "s"};

  private final NumberPicker[] wheelOf = new NumberPicker[6];

  public BirthPickerDialog(PickerConfig config) {
    super(config);
    for (int i = 0; i < 6; i++) {
      if (config.type != null && i < config.type.length && config.type[i]) {
        wheelOf[i] = addWheel(RANGES[i][0], RANGES[i][1]);
        if (config.centerLabel) {
          wheels.addView(label(config.context, LABELS[i]));
        }
      }
    }
    applyDate();
  }

  /** Turns the wheels to config.date (now when it is null). */
  public void applyDate() {
    Calendar calendar = config.date != null ? config.date : Calendar.getInstance();
    for (int i = 0; i < 6; i++) {
      if (wheelOf[i] != null) {
        wheelOf[i].setValue(calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0));
      }
    }
  }

  /** The time the wheels show; fields without a wheel come from config.date or now. */
  public Calendar getSelected() {
    Calendar calendar = (Calendar) (config.date != null ? config.date : Calendar.getInstance()).clone();
    calendar.setLenient(false);
    if (wheelOf[0] != null) {
      calendar.set(Calendar.YEAR, wheelOf[0].getValue());
    }
    if (wheelOf[1] != null) {
      calendar.set(Calendar.DAY_OF_MONTH, 1);
      calendar.set(Calendar.MONTH, wheelOf[1].getValue() - 1);
    }
    for (int i = 2; i < 6; i++) {
      if (wheelOf[i] != null) {
        int value = wheelOf[i].getValue();
        if (i == 2) {
          value = Math.min(value, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        calendar.set(FIELDS[i], value);
      }
    }
    return calendar;
  }

  @Override
  protected void onWheelChanged() {
    if (config.changeListener != null) {
      config.changeListener.onTimeSelectChanged();
    }
  }

  @Override
  protected void onConfirm() {
    if (config.selectListener != null) {
      config.selectListener.onDateSelected(getSelected().getTime());
    }
  }
}
