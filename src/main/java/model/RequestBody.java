package model;

/**
 * JSON body of every ConnectionApi call. Field names are the JSON keys; Gson leaves out fields that
 * were never set, so each call sends only the keys it sets (login: userId, password, state; FCM
 * update: userId, fcmKey, state).
 */
public class RequestBody {

    private String userId;
    private String password;
    private String roleId;
    private String state;
    private String date;
    private String type;
    private String outletId;
    private String ofsNo;
    private String fcmKey;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Date in the form yyyy-MM-dd.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public void setOfsNo(String ofsNo) {
        this.ofsNo = ofsNo;
    }

    public void setFcmKey(String fcmKey) {
        this.fcmKey = fcmKey;
    }
}
