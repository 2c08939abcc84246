/*
 * Holds one date's live voice time and percentage for the master and the top-ten average.
 */
package api.model;

import java.io.Serializable;

public final class VoiceStat implements Serializable {
    public String date;
    public int top10LiveVoiceAvg;
    public double top10VoicePercentage;
    public int masterLiveVoiceTime;
    public double masterPercentage;
}
