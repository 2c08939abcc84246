/*
 * Sends the signed end-recording request with order id and recording sid; RecordingUrlCallback
 * posts the parsed result into result.
 */
package app.consult.report;

import androidx.lifecycle.MutableLiveData;

import app.util5.ApiClient;

public final class ReportConsultApi {

    /**
     * 结束录制
     */
    public static void endRecording(MutableLiveData result, String orderId, String sid) {
        ApiClient.sendRequest(ApiClient.buildSignedUrl("/Master/Reportconsult/report_consult_master_end_recording", new java.util.HashMap<String, String>() {{ put("order_id", orderId); put("recording_sid", sid); }}), new RecordingUrlCallback(result));
    }
}
