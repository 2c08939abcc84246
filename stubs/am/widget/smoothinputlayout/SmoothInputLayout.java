// Stands in for am.widget.smoothinputlayout.SmoothInputLayout (AlexMofer's SmoothInputLayout, not to be had here): a
// LinearLayout around a chat input that closes the soft keyboard for its input view (the focused or first EditText
// inside) and tells its keyboard listener when the keyboard opens or closes, seen as the layout losing (or
// getting back) more than a quarter of the screen's height. It has no input pane of its own.
package am.widget.smoothinputlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SmoothInputLayout extends LinearLayout {
  public interface OnVisibilityChangeListener {
    void onVisibilityChange(int visibility);
  }

  public interface OnKeyboardChangeListener {
    void onKeyboardChanged(boolean open);
  }

  private OnKeyboardChangeListener keyboardListener;
  private boolean keyboardOpen;

  public SmoothInputLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** There is no input pane here whose visibility could change. */
  public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
  }

  public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
    keyboardListener = listener;
  }

  public void closeKeyboard(boolean clearFocus) {
    imm().hideSoftInputFromWindow(getWindowToken(), 0);
    View input = inputView(this);
    if (clearFocus && input != null) {
      input.clearFocus();
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (oldh == 0 || h == oldh) {
      return;
    }
    int threshold = getResources().getDisplayMetrics().heightPixels / 4;
    boolean open = oldh - h > threshold || (keyboardOpen && h - oldh <= threshold);
    if (open != keyboardOpen) {
      keyboardOpen = open;
      if (keyboardListener != null) {
        keyboardListener.onKeyboardChanged(open);
      }
    }
  }

  private InputMethodManager imm() {
    return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  /** The focused EditText inside, else the first one. */
  private static View inputView(ViewGroup group) {
    View focused = group.findFocus();
    if (focused instanceof EditText) {
      return focused;
    }
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (child instanceof EditText) {
        return child;
      }
      if (child instanceof ViewGroup) {
        View found = inputView((ViewGroup) child);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
