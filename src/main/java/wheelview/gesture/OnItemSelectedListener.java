package wheelview.gesture;

/**
 * Told the index a WheelView settles on after a drag or fling.
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
