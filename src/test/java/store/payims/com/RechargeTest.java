/*
 * Walks one mobile recharge from start to finish and holds two helpers that the other recharge
 * tests reuse. form opens a category tile's form from the main screen. resume re-runs onResume,
 * which the form needs to pick up choices made on the screens it started. The test feeds a contact
 * through a fake contacts cursor and lets the portal fill operator and circle, then overrides both
 * from the lists. It takes a plan after the plans screen is recreated, and submits to check the
 * result and the new balance.
 */
package store.payims.com;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static store.payims.com.HomeTest.tap;
import static store.payims.com.Host.text;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * Calls onResume through the instrumentation, as when returning to the form, then lets queued
     * work run.
     */
    static void resume(Activity form) throws InterruptedException {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(form);
        Host.settle();
    }

    static Activity form(MainActivity main, String tile) throws Exception {
        // These static fields outlive any activity, so they are cleared first. Otherwise a
        // previous form's operator, circle or plan would show on the new one.
        MainActivity.Operator_id = MainActivity.Operator_name = MainActivity.Circle_id = MainActivity.Circle_name = MainActivity.Plan_amount = "";
        tap(main.findViewById(R.id.category), tile);
        Activity form = Host.next();
        // Consumes the form's start intent, so later checks of getNextStartedActivity see only
        // starts made by the test's own steps.
        shadowOf(Host.app()).getNextStartedActivity();
        return form;
    }

    // Number from contacts, operator and circle found through the portal, chosen from lists, plan by tab (after a rotation), confirm, submit, result and balance
    @Test
    public void recharge() throws Exception {
        MainActivity main = Host.login();
        Activity form = form(main, "Mobile");

        RoboCursor contact = new RoboCursor();
        contact.setColumnNames(Arrays.asList(Phone.RAW_CONTACT_ID, Phone.NUMBER, Phone.DISPLAY_NAME, Phone.TYPE));
        // The raw contact id 7 matches the contact URI returned below; the number is stored with a
        // country code and spaces.
        contact.setResults(new Object[][]{{"7", "+91 98111 00000", "Ann", Phone.TYPE_MOBILE}});
        shadowOf(form.getContentResolver()).setCursor(Phone.CONTENT_URI, contact);
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        form.findViewById(R.id.contact).performClick();
        Intent pick = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        Host.settle();
        // "+91 98111 00000" arrives as the ten digits 9811100000.
        assertEquals("9811100000", text(form, R.id.txt_number));
        assertEquals("Airtel", text(form, R.id.txt_operater));
        assertEquals("Delhi", text(form, R.id.txt_circle));

        form.findViewById(R.id.txt_operater).performClick();
        tap(Host.next().findViewById(R.id.operator), "Vodafone");
        tap(Host.next().findViewById(R.id.circle), "Mumbai");
        resume(form);
        assertEquals("Vodafone", text(form, R.id.txt_operater));
        assertEquals("Mumbai", text(form, R.id.txt_circle));

        form.findViewById(R.id.browse_plans).performClick();
        // The plans screen is built from the intent the form started, then recreated as on a
        // rotation, so the tabs are checked after it.
        ActivityController<Plans> turn = Robolectric.buildActivity(Plans.class, shadowOf(Host.app()).getNextStartedActivity()).setup();
        Host.settle();
        Activity plans = turn.recreate().get();
        Host.settle();
        TabLayout tabs = (TabLayout) plans.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        // Tab order is not fixed, so the Data tab's index is looked up and the other tab must be
        // Unlimited.
        int data = "Data".equals(tabs.getTabAt(0).getText().toString()) ? 0 : 1;
        assertEquals("Data", tabs.getTabAt(data).getText().toString());
        assertEquals("Unlimited", tabs.getTabAt(1 - data).getText().toString());
        tabs.getTabAt(data).select();
        Host.settle();
        // Choosing the 98 plan finishes the plans screen; the form shows the amount only after it
        // resumes.
        Host.click(plans, "98");
        assertTrue(plans.isFinishing());
        resume(form);
        assertEquals("98", text(form, R.id.txt_amount));

        Host.click(form, "Proceed");
        Activity confirm = Host.next();
        Host.click(confirm, "Submit");
        String result = text(confirm, R.id.result);
        assertTrue(result, result.startsWith("Recharge Successful. Txn "));
        // A balance of 1500 less the 98 recharge gives 1402, which the main screen shows after
        // Continue.
        assertTrue(result, result.endsWith(": VF 9811100000 INR 98.00. Balance INR 1402.00"));
        Host.click(confirm, "Continue");
        assertEquals("INR 1402.00", text(Host.next(), R.id.balance));
    }
}
