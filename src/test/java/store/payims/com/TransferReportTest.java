package store.payims.com;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import store.payims.com.database.DatabaseHandler;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TransferReportTest {
    // Transfers sent and received listed as Dr/Cr with the other user; a search from a later date finds none, Reset lists all
    @Test
    public void transferReport() throws Exception {
        MainActivity main = Host.login();
        Host.forward("username=demo&password=demo123", "MTU FT 9876500001 100 rent");
        Host.forward("username=demo2&password=demo234", "MTU FT 9876500000 50");
        // a password with a space and '&', changed at the portal and logged in with as the login screen does
        String pw = "my pass&1";
        InternetText.getText("http://recharge-portal.example/software/users/android_change_password/?username=demo&password=demo123&new_password=" + Uri.encode(pw));
        new DatabaseHandler(main).setuserdetails(InternetText.getText("http://wallet-portal.example/software/users/android_login/?username=demo&password=" + Uri.encode(pw)), pw);
        View screen = Host.drawer(main, R.id.transferreport).getView();
        ListView list = (ListView) screen.findViewById(R.id.list_wallet_statement);
        assertEquals(2, list.getCount());
        String first = Host.text(list.getAdapter().getView(0, null, list)), second = Host.text(list.getAdapter().getView(1, null, list));
        assertTrue(first, first.startsWith("1. demo2 Amount: 50.00 ") && first.endsWith(" Cr Success "));
        assertTrue(second, second.startsWith("2. demo2 Amount: 100.00 ") && second.endsWith(" Dr Success "));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        screen.findViewById(R.id.etFromDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        screen.findViewById(R.id.tvSearch).performClick();
        Host.settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nodata_text).getVisibility());
        screen.findViewById(R.id.tvReset).performClick();
        Host.settle();
        assertEquals(2, list.getCount());
    }

    // Search with both dates starts again from the first page after "load more" has paged on; a second rest at the end
    // while a page loads starts no second load, and the page's rows reach the list with its notice
    @Test
    public void searchAfterMore() throws Exception {
        MainActivity main = Host.login();
        for (int i = 0; i < 21; i++) Host.forward("username=demo&password=demo123", "MTU FT 9876500001 " + (10 + i));
        View screen = Host.drawer(main, R.id.transferreport).getView();
        ListView list = (ListView) screen.findViewById(R.id.list_wallet_statement);
        assertEquals(10, list.getCount());
        Host.scrollToEnd(list);
        assertEquals(20, list.getCount());
        Host.restTwiceAtEnd(list);
        assertEquals(21, list.getCount());
        for (int date : new int[]{R.id.etFromDate, R.id.etToDate}) {
            screen.findViewById(date).performClick();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.settle();
        }
        screen.findViewById(R.id.tvSearch).performClick();
        Host.settle();
        assertEquals(10, list.getCount());
    }
}
