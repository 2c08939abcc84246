package picker;

import java.util.Date;

/**
 * Told the date or time a picker's confirm button settled on.
 */
public interface DateSelectListener {

  void onDateSelected(Date date);
}
