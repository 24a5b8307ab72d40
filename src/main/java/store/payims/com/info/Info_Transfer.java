/*
 * Holds one transfer record as public String fields that start as empty strings, each paired with
 * a same-named method that overwrites it.
 */
package store.payims.com.info;

public class Info_Transfer {

    public String LOGINUSER = "";
    public String OTHERUSER = "";
    public String TRTYPE = "";
    public String AMOUNT = "";
    public String STATUS = "";
    public String INSERTEDTIME = "";


    /**
     * Setters share their field's name and return nothing, so calls cannot be chained, and the
     * fields remain directly writable as well.
     */
    public void LOGINUSER(String LOGINUSER) {
        this.LOGINUSER = LOGINUSER;
    }

    public void OTHERUSER(String OTHERUSER) {
        this.OTHERUSER = OTHERUSER;
    }

    public void TRTYPE(String TRTYPE) {
        this.TRTYPE = TRTYPE;
    }

    public void AMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public void STATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public void INSERTEDTIME(String INSERTEDTIME) {
        this.INSERTEDTIME = INSERTEDTIME;
    }
}
