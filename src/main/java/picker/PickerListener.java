package picker;

/**
 * Marks the owner of an option wheel picker; the wheel calls nothing on it.
 */
public interface PickerListener {
}
