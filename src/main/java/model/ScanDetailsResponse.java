/*
 * Describes a scan reply in one self-nesting type: status and message sit beside a payload and a
 * details list that hold further ScanDetailsResponse objects. The remaining fields cover invoice,
 * permit, indent, location, transport and product values, all kept as Strings that are stored and
 * returned unchanged. The class has no constructor, so every field starts null and each getter
 * returns null until the matching setter runs. Nothing is validated, converted or derived.
 */
package model;

import java.util.ArrayList;

/**
 * Because a payload or detail is itself this type, one object can nest to any depth, and code that
 * walks payload or details must stop on null.
 */
public class ScanDetailsResponse {

    /**
     * Invoice and order identifiers are independent, so setting invoiceNumber does not touch
     * invoiceId.
     */
    private String invoiceNumber;
    private String ofsNumber;
    private String sourceLocId;
    private String destLocId;
    private String packType;
    private String splMargin;
    private String exportPermitNumber;
    private String permitDate;
    private String evcNo;
    private String sourceLocName;
    private String destLocName;
    private String tpBarcode;
    /**
     * splMargin, tcs, invoiceValue and invoiceTotal are separate text fields, and invoiceTotal is
     * not computed from the others.
     */
    private String invoiceValue;
    private String tcs;
    private String invoiceTotal;
    private String orderQty;
    private String shIndentId;
    private String requesterName;
    private String createdOn;
    private String lrNo;
    private String indentNo;
    private String unitCost;
    private String transporter;
    private String supplierCode;
    private String totalValue;
    /**
     * quantity and quantityPrt are two independent fields with their own accessors, and neither is
     * formatted from the other.
     */
    private String quantity;
    private String vehicleNo;
    private String quantityPrt;
    private String icdcNumber;
    private String vendorName;
    /**
     * status is declared as Object, so it holds whatever value type setStatus was given. Callers
     * must check its type before casting or comparing it.
     */
    private Object status;
    /**
     * details is a list of nested items of this same type, and it stays null, not empty, when
     * never set.
     */
    private ArrayList<ScanDetailsResponse> details;
    /**
     * Permit and party fields. Dates such as permitIssueDate, permitValidTill, approvedOn and
     * validityDate are plain text with no date parsing or ordering check.
     */
    private String importerName;
    private String exporterName;
    private String permitIssueDate;
    private String permitValidTill;
    private String purpose;
    private String approvedOn;
    private String permitNo;
    private String depotName;
    private String poNumber;
    private String importPurpose;
    private String splPrivilegeFee;
    private String totalAreTax;
    private String validityDate;
    private String totalAmount;
    private  String id;
    private String productCode;
    private String invoiceId;
    private String productName;
    private String indentQty;
    private String ofsQty;

    /**
     * payload nests a second ScanDetailsResponse, so its data can be read as getPayload().getX()
     * while the outer object carries its own status and message.
     */
    private ScanDetailsResponse payload;

    public String getIndentQty() {
        return indentQty;
    }

    public void setIndentQty(String indentQty) {
        this.indentQty = indentQty;
    }

    public String getOfsQty() {
        return ofsQty;
    }

    public void setOfsQty(String ofsQty) {
        this.ofsQty = ofsQty;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * getQuantity and setQuantity sit apart in the class but read and write the same quantity
     * field.
     */
    public String getQuantity() {
        return quantity;
    }

    public String getLrNo() {
        return lrNo;
    }

    public void setLrNo(String lrNo) {
        this.lrNo = lrNo;
    }

    public String getTransporter() {
        return transporter;
    }

    public void setTransporter(String transporter) {
        this.transporter = transporter;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getQuantityPrt() {
        return quantityPrt;
    }

    public String getPackType() {
        return packType;
    }

    public void setPackType(String packType) {
        this.packType = packType;
    }

    public void setQuantityPrt(String quantityPrt) {
        this.quantityPrt = quantityPrt;
    }

    public String getUnitCost() {
        return unitCost;
    }

    public void setUnitCost(String unitCost) {
        this.unitCost = unitCost;
    }

    public String getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }

    /**
     * Returns status exactly as stored, with its runtime type unchanged and no conversion to
     * String.
     */
    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    /**
     * Reads the message field, which is declared further down the class. Field order has no effect
     * on Java behaviour.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the nested object itself, not a copy, so changes made through it alter this
     * response's payload.
     */
    public ScanDetailsResponse getPayload() {
        return payload;
    }

    public void setPayload(ScanDetailsResponse payload) {
        this.payload = payload;
    }

    /**
     * Declared after the accessors that use it, and it still starts null like every other field.
     */
    private String message;

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list reference itself, so a caller that adds to it changes this object's
     * details.
     */
    public ArrayList<ScanDetailsResponse> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<ScanDetailsResponse> details) {
        this.details = details;
    }



    /**
     * setId sits apart from getId but writes the same id field read above.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getSourceLocName() {
        return sourceLocName;
    }

    public void setSourceLocName(String sourceLocName) {
        this.sourceLocName = sourceLocName;
    }

    public String getOfsNumber() {
        return ofsNumber;
    }

    public void setOfsNumber(String ofsNumber) {
        this.ofsNumber = ofsNumber;
    }

    public String getDestLocName() {
        return destLocName;
    }

    public void setDestLocName(String destLocName) {
        this.destLocName = destLocName;
    }

    public String getIndentNo() {
        return indentNo;
    }

    public void setIndentNo(String indentNo) {
        this.indentNo = indentNo;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getEvcNo() {
        return evcNo;
    }

    public void setEvcNo(String evcNo) {
        this.evcNo = evcNo;
    }

    public String getDestLocId() {
        return destLocId;
    }

    public void setDestLocId(String destLocId) {
        this.destLocId = destLocId;
    }

    public String getSourceLocId() {
        return sourceLocId;
    }

    public void setSourceLocId(String sourceLocId) {
        this.sourceLocId = sourceLocId;
    }

    /**
     * Invoice number and tp barcode getters return text as set, with no format or length check.
     */
    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getTpBarcode() {
        return tpBarcode;
    }

    public void setTpBarcode(String tpBarcode) {
        this.tpBarcode = tpBarcode;
    }

    public String getIcdcNumber() {
        return icdcNumber;
    }

    public void setIcdcNumber(String icdcNumber) {
        this.icdcNumber = icdcNumber;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    /**
     * Fee, margin, tax and total accessors store money values as text, so an amount like "1250.50"
     * must be parsed by the caller before any arithmetic.
     */
    public String getSplPrivilegeFee() {
        return splPrivilegeFee;
    }

    public void setSplPrivilegeFee(String splPrivilegeFee) {
        this.splPrivilegeFee = splPrivilegeFee;
    }

    public String getSplMargin() {
        return splMargin;
    }

    public void setSplMargin(String splMargin) {
        this.splMargin = splMargin;
    }

    public String getTcs() {
        return tcs;
    }

    public void setTcs(String tcs) {
        this.tcs = tcs;
    }

    public String getInvoiceTotal() {
        return invoiceTotal;
    }

    public void setInvoiceTotal(String invoiceTotal) {
        this.invoiceTotal = invoiceTotal;
    }

    public String getInvoiceValue() {
        return invoiceValue;
    }

    public void setInvoiceValue(String invoiceValue) {
        this.invoiceValue = invoiceValue;
    }

    public String getTotalAreTax() {
        return totalAreTax;
    }

    public void setTotalAreTax(String totalAreTax) {
        this.totalAreTax = totalAreTax;
    }

    public String getImporterName() {
        return importerName;
    }

    public void setImporterName(String importerName) {
        this.importerName = importerName;
    }

    public String getExporterName() {
        return exporterName;
    }

    public void setExporterName(String exporterName) {
        this.exporterName = exporterName;
    }

    public String getExportPermitNumber() {
        return exportPermitNumber;
    }

    public void setExportPermitNumber(String exportPermitNumber) {
        this.exportPermitNumber = exportPermitNumber;
    }

    /**
     * Setting one permit date never updates another, since each setter writes only its own field.
     */
    public String getPermitIssueDate() {
        return permitIssueDate;
    }

    public void setPermitIssueDate(String permitIssueDate) {
        this.permitIssueDate = permitIssueDate;
    }

    public String getPermitValidTill() {
        return permitValidTill;
    }

    public void setPermitValidTill(String permitValidTill) {
        this.permitValidTill = permitValidTill;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getApprovedOn() {
        return approvedOn;
    }

    public void setApprovedOn(String approvedOn) {
        this.approvedOn = approvedOn;
    }

    public String getPermitNo() {
        return permitNo;
    }

    public void setPermitNo(String permitNo) {
        this.permitNo = permitNo;
    }

    public String getPermitDate() {
        return permitDate;
    }

    public void setPermitDate(String permitDate) {
        this.permitDate = permitDate;
    }

    public String getDepotName() {
        return depotName;
    }

    public void setDepotName(String depotName) {
        this.depotName = depotName;
    }

    public String getPoNumber() {
        return poNumber;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    public String getImportPurpose() {
        return importPurpose;
    }

    public void setImportPurpose(String importPurpose) {
        this.importPurpose = importPurpose;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    /**
     * shIndentId, requesterName and orderQty are each set on their own, with no link to indentNo
     * or indentQty.
     */
    public String getShIndentId() {
        return shIndentId;
    }

    public void setShIndentId(String shIndentId) {
        this.shIndentId = shIndentId;
    }

    public String getRequesterName() {
        return requesterName;
    }

    public void setRequesterName(String requesterName) {
        this.requesterName = requesterName;
    }

    /**
     * orderQty is kept apart from quantity, indentQty and ofsQty, and no quantity field is summed
     * or compared with another.
     */
    public String getOrderQty() {
        return orderQty;
    }

    public void setOrderQty(String orderQty) {
        this.orderQty = orderQty;
    }
}
