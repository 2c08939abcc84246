/*
 * Abstract base holding a list of items, a set of selected positions and a listener; subclasses
 * build each item's view in createView.
 */
package app.ui.dialogs;

import android.view.View;

import java.util.HashSet;
import java.util.List;

public abstract class BaseSelectableAdapter<T> {

  public interface Listener {

  }

  public HashSet<Integer> selectedPositions = new HashSet<>();
  public List<T> items;
  public Listener listener;

  public BaseSelectableAdapter(List<T> items) {
    this.items = items;
  }

  public abstract View createView(Object item);

}
