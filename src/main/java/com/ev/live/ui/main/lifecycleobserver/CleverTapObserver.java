/*
 * Turns a list of incoming cards into CarouselCard entries and saves them into one of two
 * CardStore lists. c(owner) registers this observer with the object held in UserSession's
 * cleverTap field through a WeakReference, so that holder does not keep the observer reachable.
 * The other lifecycle overrides only forward to static methods on j_2. In a(list), a card's
 * isInsert2Cards custom value decides whether its media go to insertCards or nativeCards. Each
 * list is saved back only if it gained an entry.
 */
package com.ev.live.ui.main.lifecycleobserver;

import com.ev.live.ui.BaseActivity;

import f.p.j_2;
import f.p.k_2;
import f.p.v;

import g.app.live.data.cache.CardStore;
import g.app.live.model.CarouselCard;
import g.app.live.session.UserSession;
import g.app.live.util.chat.ChatUtils;
import g.d.a.a.p_2;
import g.d.a.a.u0.c_2;
import g.d.a.a.u0.d.a_2;
import g.d.a.a.u0.d.b;
import g.support.text.format.LogFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CleverTapObserver implements k_2, c_2 {

    /**
     * The activity argument is not stored.
     */
    public CleverTapObserver(BaseActivity activity) {
    }

    @Override
    public void i(v owner) {
        j_2.e(this, owner);
    }

    @Override
    public void e(v owner) {
        j_2.c(this, owner);
    }

    @Override
    public void g(v owner) {
        j_2.b(this, owner);
    }

    @Override
    public void b(v owner) {
        j_2.d(this, owner);
    }

    @Override
    public void f(v owner) {
        j_2.f(this, owner);
    }

    @Override
    public void c(v owner) {
        ChatUtils.log("live nd, init");
        p_2 callbacks = (p_2) UserSession.getInstance().cleverTap.f;
        callbacks.a = new WeakReference<>(this);
    }

    @Override
    public void a(ArrayList<a_2> list) {
        // Null or empty input returns before either stored list is read, so nothing is written.
        if (list == null || list.size() <= 0) {
            return;
        }

        LogFormat.logValue("live nd, list size = " , list.size());

        List<CarouselCard> list2 = CardStore.nativeCards.get();
        List<CarouselCard> list3 = CardStore.insertCards.get();

        // A list missing from the store starts empty, so new cards can still be added and saved.
        if (list2 == null) {
            list2 = new ArrayList<>();
        }
        if (list3 == null) {
            list3 = new ArrayList<>();
        }

        boolean shouldSaveList2 = false;
        boolean shouldSaveList3 = false;
        Iterator<a_2> it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            a_2 card = it.next();
            String campaignId = card.g_4;
            HashMap<String, String> customKVs = card.c;
            // Only the exact string "1" routes the card to insertCards. A value such as "true", a
            // missing key or null custom values routes it to nativeCards.
            boolean needInsert2CardsCarousel = customKVs != null && customKVs.containsKey("isInsert2Cards") && "1".equals(customKVs.get("isInsert2Cards"));
            ArrayList<b> assets = card.b_3;
            if (assets != null && assets.size() > 0) {
                // One CarouselCard of type 3 is built per asset, and every asset of a card shares
                // the card's campaign id as unitId.
                for (b media : assets) {
                    CarouselCard nCardCarouselData = new CarouselCard();
                    nCardCarouselData.type = 3;
                    nCardCarouselData.unitId = campaignId;
                    nCardCarouselData.title = media.i;
                    nCardCarouselData.message = media.f;
                    nCardCarouselData.actionUrl = media.a;
                    // mediaUrl is set when media.b and media.e are non-null and media.b starts
                    // with "image". The GIF and non-GIF checks together cover both cases, so
                    // "image/png" and "image/gif" both set it, while "video/mp4" leaves it unset.
                    boolean shouldSaveImage = media.b != null && media.e != null && media.b.startsWith("image") && !media.b.equals("image/gif");
                    if (shouldSaveImage || ((media.b != null) && (media.e != null) && media.b.equals("image/gif"))) {
                        nCardCarouselData.mediaUrl = media.e;
                    }
                    if (needInsert2CardsCarousel) {
                        // Duplicates are detected with CarouselCard.equals through contains. The
                        // save flag is raised only when a card is actually added, so a batch made
                        // only of known cards causes no write.
                        if (!list3.contains(nCardCarouselData)) {
                            list3.add(nCardCarouselData);
                            shouldSaveList3 = true;
                        }
                    } else {
                        if (!list2.contains(nCardCarouselData)) {
                            list2.add(nCardCarouselData);
                            shouldSaveList2 = true;
                        }
                    }
                }
            }
        }
        if (shouldSaveList2) {
            CardStore.nativeCards.put(list2);
        }
        if (shouldSaveList3) {
            CardStore.insertCards.put(list3);
        }
    }
}
