/*
 * Robolectric tests for how DatabaseHandler stores and looks up configuration parsed from portal
 * XML, and for XMLParser's lookups. Each test builds a DatabaseHandler on a plain Activity, feeds
 * it XML through setInit, setInit2, setInit3 or setuserdetails, and reads the values back. Some
 * loads run twice to check that reloading replaces the stored data instead of appending to it.
 */
package store.payims.com;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.util.Arrays;
import java.util.List;

import store.payims.com.database.DatabaseHandler;
import store.payims.com.info.Info_op_type;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ConfigRulesTest {
    private static DatabaseHandler db() {
        return new DatabaseHandler(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /**
     * Builds one OPERATOR element; extra goes in unchanged before the closing tag and is used for
     * Additional_row blocks.
     */
    private static String op(String name, String id, String code, String rtype, String logo, String max, String extra) {
        return "<OPERATOR><OPID>" + id + "</OPID><OPNAME>" + name + "</OPNAME><OPCODE>" + code + "</OPCODE><RTYPE>" + rtype
                + "</RTYPE><LOGO>" + logo + "</LOGO><MAXLENGTH>" + max + "</MAXLENGTH>" + extra + "</OPERATOR>";
    }

    @Test // Operators file by RTYPE, postpaid RTYPE 1 under BillPAY (0); lookups by name; BillPAY appended to the op types; a new download replaces the old
    public void operatorsAndTypes() {
        DatabaseHandler db = db();
        // Four operators: two prepaid with RTYPE 1 and 2, and two under POSTPAIDMOBILE with RTYPE
        // 1 and 12; only the RTYPE 2 operator has an Additional_row.
        String xml = "<OPERATORS><PREPAIDMOBILE>" + op("Airtel", "1", "AT", "1", "http://l.example/AT.png", "10", "")
                + op("Tata Sky", "20", "TS", "2", "", "11", "<Additional_row><addname>Customer Name</addname><addkeyname>cname</addkeyname>"
                + "<addrequired>1</addrequired><addis_numeric>0</addis_numeric><addmin_len>2</addmin_len><addmax_len>30</addmax_len></Additional_row>")
                + "</PREPAIDMOBILE><POSTPAIDMOBILE>" + op("Airtel Postpaid", "101", "ATP", "1", "", "10", "")
                + op("Gas Co", "140", "GC", "12", "", "8", "") + "</POSTPAIDMOBILE></OPERATORS>";
        db.setInit2(xml);
        // The same XML is loaded twice, and each type below still lists a single name, so the
        // second load replaced the first.
        db.setInit2(xml);
        assertArrayEquals(new String[]{"Airtel"}, db.getOperator("1"));
        assertArrayEquals(new String[]{"Tata Sky"}, db.getOperator("2"));
        // The postpaid operator with RTYPE 1 is filed under type 0, while the postpaid one with
        // RTYPE 12 keeps 12.
        assertArrayEquals(new String[]{"Airtel Postpaid"}, db.getOperator("0"));
        assertArrayEquals(new String[]{"Gas Co"}, db.getOperator("12"));
        assertEquals("101", db.getOpID("Airtel Postpaid"));
        assertEquals("GC", db.getCode("Gas Co"));
        // An unknown name gives the code NL, and an empty LOGO reads back as N/A two lines down.
        assertEquals("NL", db.getCode("Nobody"));
        assertEquals("http://l.example/AT.png", db.getOpLogo("Airtel"));
        assertEquals("N/A", db.getOpLogo("Tata Sky"));
        assertEquals("11", db.getOpMAX("Tata Sky"));
        List<List<String>> extra = db.getOperatorAdditionalInfo("20");
        assertEquals(1, extra.size());
        // Elements 1 to 7 of the single Additional_row are the operator id, then the name, key
        // name, required, numeric, min and max length, in XML order; element 0 is not checked.
        assertEquals(Arrays.asList("20", "Customer Name", "cname", "1", "0", "2", "30"), extra.get(0).subList(1, 8));
        String types = "<OPTYPES><TYPE><OP_ID>1</OP_ID><OP_VAL>MOBILE</OP_VAL></TYPE><TYPE><OP_ID>13</OP_ID><OP_VAL>ELECTRICITY</OP_VAL></TYPE></OPTYPES>";
        db.setInit3(types);
        db.setInit3(types);
        StringBuilder s = new StringBuilder();
        for (Info_op_type t : db.getOptypearr()) s.append(t.op_id).append(' ').append(t.op_val).append(',');
        // The two loaded types come back in order, followed by BillPAY with id 0, which appears
        // once even after two loads.
        assertEquals("1 MOBILE,13 ELECTRICITY,0 BillPAY,", s.toString());
    }

    @Test // Configuration: the first VMN is the chosen one, the first WEB block fills getWeb, a missing tag reads back as the "" literal
    public void configuration() {
        DatabaseHandler db = db();
        db.setInit("<INIT><VMNNO>9000000007</VMNNO><VMNNO>9000000008</VMNNO><WEB><FURL>http://f.example/fwd</FURL><LONGCODE>ABC</LONGCODE>"
                + "<RECHARGE>ABC RC #OPCODE#</RECHARGE></WEB><WEB><LONGCODE>OTHER</LONGCODE><SUPPORT>http://s.example/</SUPPORT></WEB></INIT>");
        // With two VMNNO tags, getVmn gives the first, and getVmns gives both in order.
        assertEquals("9000000007", db.getVmn());
        assertArrayEquals(new String[]{"9000000007", "9000000008"}, db.getVmns());
        // getWeb maps numbers to tags (5 FURL, 6 LONGCODE, 13 RECHARGE) and reads only the first
        // WEB block, so the second block's LONGCODE is ignored.
        assertEquals("http://f.example/fwd", db.getWeb("5"));
        assertEquals("ABC", db.getWeb("6"));
        assertEquals("ABC RC #OPCODE#", db.getWeb("13"));
        // assertSame demands the very "" literal object, not just an equal string, for a tag
        // missing from the first WEB block.
        assertSame("", db.getWeb("4"));
    }

    @Test // DatabaseHandler.changeWebPin replaces the stored web password only when the old one matches
    public void changeWebPin() {
        DatabaseHandler db = db();
        // After setuserdetails, index 3 is the username from the XML, and index 4 is the web
        // password passed as the second argument.
        db.setuserdetails("<A><MAINTAG><USERID>101</USERID><USERNAME>demo</USERNAME></MAINTAG></A>", "demo123");
        // A wrong old password must leave the stored one unchanged.
        db.changeWebPin("wrong", "x");
        assertEquals("demo123", db.getUserDetails()[4]);
        db.changeWebPin("demo123", "new pass");
        assertEquals("new pass", db.getUserDetails()[4]);
        assertEquals("demo", db.getUserDetails()[3]);
    }

    @Test // XMLParser gives the first descendant's text, "" for a missing (case-sensitive) tag, no document for plain text
    public void xmlParser() {
        XMLParser p = new XMLParser();
        Document d = p.getDomElement("<A><MAINTAG><X><RESPONSE>deep</RESPONSE></X><RESPONSE>second</RESPONSE></MAINTAG></A>");
        Element e = (Element) d.getElementsByTagName("MAINTAG").item(0);
        // getElementsByTagName searches all descendants in document order, so the nested RESPONSE
        // comes before the direct child.
        assertEquals("deep", p.getValue(e, "RESPONSE"));
        assertEquals("", p.getValue(e, "NAME"));
        assertEquals("", p.getValue(e, "response"));
        // Plain text does not parse as XML, so getDomElement returns null.
        assertNull(p.getDomElement("Invalid User Credentials"));
    }
}
