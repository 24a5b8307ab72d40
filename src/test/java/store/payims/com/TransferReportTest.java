package store.payims.com;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import store.payims.com.database.DatabaseHandler;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TransferReportTest {
    private static String text(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        String s = "";
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += text(((ViewGroup) v).getChildAt(i));
        return s;
    }

    // Job 18: transfers sent and received listed as Dr/Cr with the other user; a search from a later date finds none, Reset lists all
    @Test
    public void transferReport() throws Exception {
        MainActivity main = Host.login();
        String furl = new DatabaseHandler(main).getWeb("5");
        InternetText.getText(furl + "?username=demo&password=demo123&ace_msg=" + Uri.encode("MTU FT 9876500001 100 rent"));
        InternetText.getText(furl + "?username=demo2&password=demo234&ace_msg=" + Uri.encode("MTU FT 9876500000 50"));
        View screen = Host.drawer(main, R.id.transferreport).getView();
        ListView list = (ListView) screen.findViewById(R.id.list_wallet_statement);
        assertEquals(2, list.getCount());
        String first = text(list.getAdapter().getView(0, null, list)), second = text(list.getAdapter().getView(1, null, list));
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
}
