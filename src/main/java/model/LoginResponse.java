/*
 * Holds the answers to the login and to the FCM update, filled by Gson from JSON keys that match
 * the field names and read only through getters. Every value, statusCode included, is a String, so
 * callers compare it with "200" or "401" as text. code has no getter.
 */
package model;

/**
 * Response of the login and of the FCM key update: the usual envelope (statusCode, status, message,
 * code), the encrypted dataKey that carries the token, and the officer's details.
 */
public class LoginResponse {

    /**
     * LoginFragment accepts either "200" here or "true" in status as success, and treats "401"
     * here as an expired session.
     */
    private String statusCode;
    private String status;
    private String message;
    private String code;
    /**
     * Encrypted. LoginFragment wraps it as {"dataKey": ...} for storage and later decrypts it to
     * read the bearer token.
     */
    private String dataKey;
    private String id;
    private String userId;
    private String roleId;
    private String firstName;
    private String middleName;
    private String emailId;
    private String mobileNo;
    private String lastLogin;
    private String locationId;
    private String locationName;

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getDataKey() {
        return dataKey;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }
}
