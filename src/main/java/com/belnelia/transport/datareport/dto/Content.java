/*
 * Plain data holder for packageName, serId, programName and a durationTime kept as a long, whereas
 * DataReportDBHelper takes durations as strings.
 */
package com.belnelia.transport.datareport.dto;

public class Content {
    private String packageName;
    /**
     * Stays 0 until set.
     */
    private long durationTime;
    private String serId;
    private String programName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public String getSerId() {
        return serId;
    }

    public void setSerId(String serId) {
        this.serId = serId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }
}
