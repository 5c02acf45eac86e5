/*
 * Robolectric tests for BUYPIN, the PIN purchase screen. pay presses Pay and checks that the next
 * started activity is RavePayActivity. The tests check three things: a cancelled payment stores
 * nothing; a successful result stores a PAID marker, opens PaymentSuccess and reports the buyer's
 * details to the server; and a PIN the server refuses unlocks nothing.
 */
package com.velvinex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.flutterwave.raveandroid.RavePayActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BuyPinTest extends QuizTestBase {

    /** BUYPIN as MainActivity.actionTaken opens it for a paid elective, with the buyer's details typed. */
    private static BUYPIN open() {
        Intent intent = new Intent().putExtra("SubjectObj", "PhysicsOBJ").putExtra("SubjectTh", "PhysicsTH")
                .putExtra("SUBJECT", "PhysicsOBJ");
        BUYPIN buy = Robolectric.buildActivity(BUYPIN.class, intent).setup().get();
        ((EditText) buy.findViewById(R.id.UserName)).setText("Ama");
        ((EditText) buy.findViewById(R.id.phone)).setText("0240000001");
        ((EditText) buy.findViewById(R.id.email)).setText("ama@example.com");
        return buy;
    }

    /** Presses Pay and returns the billing service request BUYPIN started. */
    private static Intent pay(BUYPIN buy) {
        click(buy, "Pay");
        Intent request = shadowOf(buy).getNextStartedActivity();
        assertEquals(RavePayActivity.class.getName(), request.getComponent().getClassName());
        return request;
    }

    @Test
    public void payingIsCancelledByTheBillingServiceAndAPaidAnswerStoresThePin() {
        BUYPIN buy = open();
        Intent request = pay(buy);
        // The billing activity is run with the request, and whatever result code and data it sets
        // are handed back to BUYPIN as if it had returned; the test expects BUYPIN to read that as
        // a cancel.
        Activity rave = Robolectric.buildActivity(RavePayActivity.class, request).setup().get();
        shadowOf(buy).receiveResult(request, shadowOf(rave).getResultCode(), shadowOf(rave).getResultIntent());
        assertEquals("CANCELLED Payment", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("VPIN_PhysicsOBJ"));
        assertNull(shadowOf(buy).getNextStartedActivity());

        // The payment count is read first, so the new entry can be found by index whatever the
        // server already held.
        int before = server.payments().size();
        request = pay(buy);
        // Second attempt on the same screen: a success code with a JSON response whose status is
        // success must set VPIN_PhysicsOBJ, keyed by the SUBJECT extra, to PAID.
        shadowOf(buy).receiveResult(request, RavePayActivity.RESULT_SUCCESS,
                new Intent().putExtra("response", "{\"status\":\"success\"}"));
        assertEquals("PAID", prefs().getString("VPIN_PhysicsOBJ", ""));
        assertEquals(PaymentSuccess.class.getName(),
                shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
        // The report to the server arrives asynchronously, so the test waits for the count to grow
        // before reading the new entry's subject and buyer fields.
        waitFor(() -> server.payments().size() > before);
        Map<String, String> paid = server.payments().get(before);
        assertEquals("PhysicsOBJ", paid.get("subject"));
        assertEquals("Ama", paid.get("name"));
        assertEquals("0240000001", paid.get("phone"));
        assertEquals("ama@example.com", paid.get("email"));
    }

    @Test
    public void aPinTheServerRefusesUnlocksNothing() {
        BUYPIN buy = open();
        ((EditText) buy.findViewById(R.id.PIN)).setText("123456");
        click(buy, "Unlock with PIN");
        // The test waits until the latest toast text equals the preference key, then checks that
        // nothing was stored, nothing was started and the screen is still open.
        waitFor(() -> "VPIN_PhysicsOBJ".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().contains("VPIN_PhysicsOBJ"));
        assertNull(shadowOf(buy).getNextStartedActivity());
        assertFalse(buy.isFinishing());
    }
}
