/*
 * Declares the Retrofit endpoints the app posts to. Every method sends a RequestBody as the
 * request body and returns a typed Call, with Gson converting both ways as set up in
 * ConnectionManager.
 */
package network;

import model.LoginResponse;
import model.OutletDashboard;
import model.RequestBody;
import model.ScanDetailsResponse;
import model.StockDetail;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ConnectionApi {

    @POST("stockandsale")
    Call<OutletDashboard> getOutlets(@Body RequestBody requestBody);

    @POST("stockdetail")
    Call<StockDetail> getStockDetails(@Body RequestBody requestBody);

    @POST("EnforcementLoginService/login")
    Call<LoginResponse> loginApi(@Body RequestBody requestBody);

    /**
     * The OFS lookup and the QR scan both return ScanDetailsResponse, and the day-closer detail
     * reuses StockDetail.
     */
    @POST("EnforcementOFS/ofs")
    Call<ScanDetailsResponse> ofsDetails(@Body RequestBody requestBody);

    @POST("scan/qr")
    Call<ScanDetailsResponse> scanQr(@Body RequestBody requestBody);

    @POST("daycloserdetail")
    Call<StockDetail> getDayCloserDetail(@Body RequestBody requestBody);

    @POST("update/fcmkey")
    Call<LoginResponse> fcmUpdate(@Body RequestBody requestBody);

}
