/*
 * Holds one ad placement's settings as a plain bean: identifiers, a per-day frequency and a day
 * value, set and read through accessors. AdShowDao stores only coreId, sourceId and sameDay from
 * it. toString prints all nine fields, including those that have no getter.
 */
package app.adshow.model;

public class AdShowList {
    private int adSdkId;
    private String coreId;
    private String coreId2;
    private String coreKey;
    private String coreKey2;
    private String groupId;
    /**
     * Together with sameDay, this is the key AdShowDao uses to find, read and update a record.
     */
    private String sourceId;
    /**
     * This value is not written by AdShowDao.insert, so it lives only in this object.
     */
    private int frequency;
    /**
     * Kept as a string here, but the sameday column has INTEGER affinity, so SQLite stores a
     * numeric string such as "12" as the integer 12.
     */
    private String sameDay;

    public int getAdSdkId() {
        return adSdkId;
    }

    public void setAdSdkId(int adSdkId) {
        this.adSdkId = adSdkId;
    }

    public void setCoreId(String coreId) {
        this.coreId = coreId;
    }

    public String getCoreId() {
        return coreId;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * Shows allowed per day; 0 means no cap.
     */
    public int getFrequency() {
        return frequency;
    }

    public void setCoreId2(String coreId2) {
        this.coreId2 = coreId2;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setCoreKey(String coreKey) {
        this.coreKey = coreKey;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSameDay() {
        return sameDay;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSameDay(String sameDay) {
        this.sameDay = sameDay;
    }

    @Override
    public String toString() {
        return "AdShowList{" +
                "adSdkId=" + adSdkId +
                ", coreId='" + coreId + '\'' +
                ", coreId2='" + coreId2 + '\'' +
                ", coreKey='" + coreKey + '\'' +
                ", coreKey2='" + coreKey2 + '\'' +
                ", groupId='" + groupId + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", frequency=" + frequency +
                ", sameDay='" + sameDay + '\'' +
                '}';
    }
}
