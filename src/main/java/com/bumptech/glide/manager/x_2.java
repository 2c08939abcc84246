/*
 * Relays onStart, onStop and onDestroy to each n7.g_2 in a set backed by a WeakHashMap, so an
 * entry drops out once nothing else strongly references it; each loop walks q7.l_2.e(a).
 */
package com.bumptech.glide.manager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class x_2 implements l_2 {

    public final Set<n7.g_2<?>> a =
            Collections.newSetFromMap(new WeakHashMap<n7.g_2<?>, Boolean>());

    @Override
    public void onDestroy() {
        for (n7.g_2<?> target : q7.l_2.e(a)) {
            target.onDestroy();
        }
    }

    @Override
    public void onStart() {
        for (n7.g_2<?> target : q7.l_2.e(a)) {
            target.onStart();
        }
    }

    @Override
    public void onStop() {
        for (n7.g_2<?> target : q7.l_2.e(a)) {
            target.onStop();
        }
    }
}
