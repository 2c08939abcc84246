package app.report2;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

import reports.ReportEntry;

import reports.ReportStore;

import org.json.JSONException;
import org.json.JSONObject;

import app.social.SocialClient;
import app.social.SocialResponse;

public final class ReportUploadCallback implements SocialClient.Callback {
    public final List reports;

    public ReportUploadCallback(List reports) {
        this.reports = reports;
    }

    @Override
    public final void onCompleted(SocialResponse response) {
        List reports = this.reports;
        Intrinsics.checkNotNullParameter(reports, "$validReports");
        try {
            // Every report is marked uploaded only when there is no error and the body says
            // success is true; otherwise none are.
            if (response.error == null) {
                JSONObject jSONObject = response.body;
                // A missing "success" key throws JSONException, which is caught below, so nothing
                // is marked.
                if (!Intrinsics.areEqual(jSONObject == null ? null : Boolean.valueOf(jSONObject.getBoolean("success")), Boolean.TRUE)) {
                    return;
                }
                Iterator it = reports.iterator();
                while (it.hasNext()) {
                    ReportStore.markUploaded(((ReportEntry) it.next()).file);
                }
            }
        } catch (JSONException e) {
        }
    }
}
