package adpters;

/**
 * One verification of a bottle: who verified it (mobile number), where and when. Values are kept as
 * the server sent them; latitude and longitude may be the text "null".
 */
public class VerifyDetails {
    private String mobileNumber;
    private String latitude;
    private String longitude;
    private String createdDate;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
