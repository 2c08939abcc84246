package app.master.viewmodel;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.m0_2;

public final class MasterViewModel extends f1_2 {

    public MasterViewModel() {
        new m0_2<>();
    }
}
