package model;

import java.util.List;

/**
 * Response of the stock details of one outlet and of the day closure. Success is "200" in
 * statusCode; payload holds the rows.
 */
public class StockDetail {

    private String statusCode;
    private List<Payload> payload;

    public String getStatusCode() {
        return statusCode;
    }

    public List<Payload> getPayload() {
        return payload;
    }

    /**
     * One row: a product's stock figures (stock details) or an outlet's status (day closure). All
     * values are Strings, shown as given.
     */
    public static class Payload {

        private String productCode;
        private String productName;
        private String brandNumber;
        private String sizeCode;
        private String stockIn;
        private String openingStock;
        private String stockOut;
        private String closingStock;
        private String saleValue;
        private String outletName;
        private String outletStatus;

        public String getProductCode() {
            return productCode;
        }

        public String getProductName() {
            return productName;
        }

        public String getBrandNumber() {
            return brandNumber;
        }

        public String getSizeCode() {
            return sizeCode;
        }

        public String getStockIn() {
            return stockIn;
        }

        public String getOpeningStock() {
            return openingStock;
        }

        public String getStockOut() {
            return stockOut;
        }

        public String getClosingStock() {
            return closingStock;
        }

        public String getSaleValue() {
            return saleValue;
        }

        public String getOutletName() {
            return outletName;
        }

        public String getOutletStatus() {
            return outletStatus;
        }
    }
}
