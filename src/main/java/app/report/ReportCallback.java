/*
 * Completion handler for report uploads that removes the reported entries from InstrumentStore
 * once the response confirms success. kind picks the payload type: 0 means one InstrumentData, any
 * other value a list of Report.
 */
package app.report;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import reports.Report;

import app.social.a0_2;
import app.social.v_2;

public final class ReportCallback implements v_2.b_2 {
    public final int kind;
    public final Object payload;

    /**
     * The payload must match kind, or the cast in onCompleted throws ClassCastException.
     */
    public ReportCallback(Object object, int i) {
        this.kind = i;
        this.payload = object;
    }

    @Override
    public final void onCompleted(a0_2 response) {
        int i = this.kind;

        if (i != 0) {
            ArrayList<Report> arrayList = (ArrayList<Report>) this.payload;
            Intrinsics.checkNotNullParameter(arrayList, "$validReports");
            try {
                // Entries are removed only when response.c is null and response.d holds success
                // true; a null d compares unequal to TRUE, and a missing or non-boolean success
                // throws JSONException, which is swallowed so the entries stay stored.
                if (response.c == null) {
                    JSONObject json = response.d;
                    if (Intrinsics.areEqual(json != null ? Boolean.valueOf(json.getBoolean("success")) : null, Boolean.TRUE)) {
                        for (Report report : arrayList) {
                            InstrumentStore.remove(report.key);
                        }
                    }
                }

            } catch (JSONException ignored) {
            }
            return;
        }
        InstrumentData instrumentData = (InstrumentData) this.payload;

        Intrinsics.checkNotNullParameter(instrumentData, "$instrumentData");
        try {
            if (response.c == null) {
                JSONObject json = response.d;
                if (Intrinsics.areEqual(json != null ? Boolean.valueOf(json.getBoolean("success")) : null, Boolean.TRUE)) {
                    InstrumentStore.remove(instrumentData.key);
                }
            }

        } catch (JSONException ignored) {
        }
    }
}
