package app.consult.report;

import androidx.lifecycle.MutableLiveData;

import app.util5.ApiClient;

public final class ReportConsultApi {

    /**
     * 结束录制
     */
    public static void endRecording(MutableLiveData result, String orderId, String sid) {
        // The response is handled by RecordingUrlCallback, so observers receive the recording URL
        // in tokenUid.
        ApiClient.sendRequest(android.support.v4.media.session.d_2.c("order_id", orderId, "recording_sid", sid,
                "/Master/Reportconsult/report_consult_master_end_recording"), new RecordingUrlCallback(result));
    }
}
