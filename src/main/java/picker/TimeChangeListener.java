package picker;

/**
 * Told by the time picker each time the selected time changes.
 */
public interface TimeChangeListener {

  void onTimeSelectChanged();
}
