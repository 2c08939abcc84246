/*
 * An EditText that calls onPaste on its context whenever the context menu's paste item is chosen,
 * provided that context is a PasteListener.
 */
package com.ev.live.widget;

import app.ui.PasteListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class MessageEditText extends EditText {
    public Context context;

    public MessageEditText(Context context) {
        super(context);
        this.context = context;
    }

    public MessageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public final boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            if (context instanceof PasteListener) {
                ((PasteListener) context).onPaste();
            }
        }
        // Every menu item, paste included, still goes to EditText's own handling after the
        // callback.
        return super.onTextContextMenuItem(id);
    }

}
