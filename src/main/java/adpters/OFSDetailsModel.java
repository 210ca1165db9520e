/*
 * Holds one product line of an OFS record as strings, with a getter and setter per field and no
 * parsing or checks.
 */
package adpters;

public class OFSDetailsModel {
    /**
     * prodCode is kept here, but OFSViewDetailsAdapter shows only the other five fields. The costs
     * are text, so any arithmetic on them needs parsing first.
     */
    private String prodCode;
    private String prodName;
    private String indQty;
    private String ofsQty;
    private String unitCost;
    private String totCost;

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getIndQty() {
        return indQty;
    }

    public void setIndQty(String indQty) {
        this.indQty = indQty;
    }

    public String getOfsQty() {
        return ofsQty;
    }

    public void setOfsQty(String ofsQty) {
        this.ofsQty = ofsQty;
    }

    public String getUnitCost() {
        return unitCost;
    }

    public void setUnitCost(String unitCost) {
        this.unitCost = unitCost;
    }

    public String getTotCost() {
        return totCost;
    }

    public void setTotCost(String totCost) {
        this.totCost = totCost;
    }
}
