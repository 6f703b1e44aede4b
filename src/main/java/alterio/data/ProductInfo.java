/*
 * Fixed table of products, each constant built with a key, an ID and a name, in that order.
 */
package alterio.data;

public enum  ProductInfo {

    TYPE_B30_COMBO("a1I2kRDUJLD", "5775633" , "HLKB30Combo"),
    TYPE_XIAOOU_COMBO("a1EOGBHdvGs", "8560055" , "B36_XIAOOU"),
    TYPE_M50_WIFI("a1p8CYE0mTN", "1311339" , "HLKM50透传"),
    TYPE_BLE_CONFIG("a1G5YqIF7QE", "16296737" , "HLK_CK"),
    TYPE_OBREDEX_WIFI("a1PSEqrdtdU", "17453451" , "Obredex_wifi");

    public String getStrProductID() {
        return strProductID;
    }

    public String getStrProductKey() {
        return strProductKey;
    }

    /**
     * Public and non-final on shared constants, so an assignment changes the value everywhere. The
     * constructor overwrites the "" initialiser.
     */
    public String strProductKey = "";
    public String strProductID = "";

    public String getStrProductName() {
        return strProductName;
    }

    public String strProductName = "";

    ProductInfo(String strKey,String strID,String strName){
        this.strProductKey = strKey;
        this.strProductID = strID;
        this.strProductName = strName;
    }
}
