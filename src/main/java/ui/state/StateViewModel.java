package ui.state;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.m0_2;

import app.model2.ItemDataHolder;

public final class StateViewModel extends f1_2 {
    /**
     * Created eagerly, so the field is non-null as soon as the model exists.
     */
    public m0_2<ItemDataHolder> state = new m0_2<>();
}
