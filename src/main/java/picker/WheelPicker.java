package picker;

import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import pickerconfig.PickerConfig;

/**
 * Up to three option wheels; an empty list gets no wheel. config.yearMode, monthMode and dayMode
 * are the selected index of the first, second and third list, applied by initPicker.
 */
public final class WheelPicker extends BasePicker {

  private final List<List<String>> options = new ArrayList<>();
  private final NumberPicker[] wheelOf = new NumberPicker[3];

  public WheelPicker(PickerConfig config) {
    super(config);
  }

  public void setPicker(List<String> first, List<String> second, List<String> third) {
    options.clear();
    options.add(first);
    options.add(second);
    options.add(third);
  }

  /** Builds the wheels from the lists and turns each to its selected index. */
  public void initPicker() {
    wheels.removeAllViews();
    int[] selected = {config.yearMode, config.monthMode, config.dayMode};
    for (int i = 0; i < options.size(); i++) {
      List<String> list = options.get(i);
      wheelOf[i] = null;
      if (list == null || list.isEmpty()) {
        continue;
      }
      NumberPicker wheel = addWheel(0, list.size() - 1);
      wheel.setDisplayedValues(list.toArray(new String[0]));
      wheel.setValue(Math.max(0, Math.min(selected[i], list.size() - 1)));
      wheelOf[i] = wheel;
    }
  }

  @Override
  protected void onConfirm() {
    if (wheelOf[0] != null) {
      config.yearMode = wheelOf[0].getValue();
    }
    if (wheelOf[1] != null) {
      config.monthMode = wheelOf[1].getValue();
    }
    if (wheelOf[2] != null) {
      config.dayMode = wheelOf[2].getValue();
    }
  }
}
