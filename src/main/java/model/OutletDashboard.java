/*
 * Plain data holder for an outlet dashboard result: a code, status, status code and message
 * alongside a list of per-outlet sale and stock figures. Every field is a String or a list with no
 * default value and no checks. Each getter returns null until its setter is called, and callers
 * must parse any number themselves.
 */
package model;

import java.util.List;

public class OutletDashboard {

    private String code;
    private String status;
    private String message;
    private List<Outlets> outlets;
    /**
     * statusCode is kept separately from code, and neither is derived from the other.
     */
    private String statusCode;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatus(String status){
        this.status = status;
    }
    public String getStatus(){
        return this.status;
    }
    public void setCode(String code){
        this.code = code;
    }
    public String getCode(){
        return this.code;
    }
    public void setMessage(String message){
        this.message = message;
    }
    public String getMessage(){
        return this.message;
    }

    public void setOutlets(List<Outlets> outlets) {
        this.outlets = outlets;
    }

    /**
     * Hands back the same list reference that was set rather than a copy, so changes made through
     * either side are shared.
     */
    public List<Outlets> getOutlets() {
        return outlets;
    }

    /**
     * Non-static inner class, so creating one with new needs an enclosing OutletDashboard
     * instance, as in dashboard.new Outlets().
     */
    public class Outlets{

        /**
         * Sale, stock and sale-value figures are stored as text exactly as set. No totals are
         * derived here, so beerSale and beerSaleValue, for example, are independent and never
         * checked against each other.
         */
        private String beerSale;
        private String imlStock;
        private String beerStock;
        private String beerSaleValue;
        private String vendorName;
        private String imlSaleValue;
        private String imlSale;
        private String locId;
        private String mobileNumber;

        public void setLocId(String locId){
            this.locId = locId;
        }
        public String getLocId(){
            return this.locId;
        }
        public void setVendorName(String vendorName){
            this.vendorName = vendorName;
        }
        public String getVendorName(){
            return this.vendorName;
        }
        public void setImlSale(String imlSale){
            this.imlSale = imlSale;
        }
        public String getImlSale(){
            return this.imlSale;
        }
        public void setImlStock(String imlStock){
            this.imlStock = imlStock;
        }
        public String getImlStock(){
            return this.imlStock;
        }
        public void setBeerSale(String beerSale){
            this.beerSale = beerSale;
        }
        public String getBeerSale(){
            return this.beerSale;
        }
        public void setBeerStock(String beerStock){
            this.beerStock = beerStock;
        }
        public String getBeerStock(){
            return this.beerStock;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public void setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
        }

        public String getImlSaleValue() {
            return imlSaleValue;
        }

        public void setImlSaleValue(String imlSaleValue) {
            this.imlSaleValue = imlSaleValue;
        }

        public String getBeerSaleValue() {
            return beerSaleValue;
        }

        public void setBeerSaleValue(String beerSaleValue) {
            this.beerSaleValue = beerSaleValue;
        }
    }


}
