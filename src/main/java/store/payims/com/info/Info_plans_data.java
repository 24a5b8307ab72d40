/*
 * Serializable holder for one recharge plan, with every field a string. The fields are public and
 * read directly, and only setters are defined.
 */
package store.payims.com.info;

import java.io.Serializable;

public class Info_plans_data implements Serializable {

    /**
     * Every field starts as "", so a field that was never set reads as an empty string rather than
     * null.
     */
    public String recharge_amount="";
    public String recharge_talktime="";
    public String recharge_validity="";
    public String recharge_shortdesc="";
    public String recharge_longdesc="";
    public String recharge_type="";

    public void setRecharge_amount(String recharge_amount) {
        this.recharge_amount = recharge_amount;
    }

    public void setRecharge_talktime(String recharge_talktime) {
        this.recharge_talktime = recharge_talktime;
    }

    public void setRecharge_validity(String recharge_validity) {
        this.recharge_validity = recharge_validity;
    }

    public void setRecharge_shortdesc(String recharge_shortdesc) {
        this.recharge_shortdesc = recharge_shortdesc;
    }

    public void setRecharge_longdesc(String recharge_longdesc) {
        this.recharge_longdesc = recharge_longdesc;
    }

    public void setRecharge_type(String recharge_type) {
        this.recharge_type = recharge_type;
    }
}
