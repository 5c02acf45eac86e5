// Stand-in for Flutterwave's RaveUiManager: collects the payment settings and starts
// RavePayActivity for a result with request code 4199.
package com.flutterwave.raveandroid;

import android.app.Activity;
import android.content.Intent;

public class RaveUiManager {

    private final Activity activity;

    public RaveUiManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each setter in this stub ignores its argument and returns this, where the library's keeps
     * the value for the payment screen; nothing is checked.
     */
    public RaveUiManager setAmount(double amount) {
        return this;
    }

    public RaveUiManager setCurrency(String currency) {
        return this;
    }

    public RaveUiManager setEmail(String email) {
        return this;
    }

    public RaveUiManager setfName(String firstName) {
        return this;
    }

    public RaveUiManager setPublicKey(String publicKey) {
        return this;
    }

    public RaveUiManager setEncryptionKey(String encryptionKey) {
        return this;
    }

    public RaveUiManager setTxRef(String txRef) {
        return this;
    }

    public RaveUiManager setPhoneNumber(String phoneNumber, boolean displayPhoneNumber) {
        return this;
    }

    public RaveUiManager acceptAccountPayments(boolean accept) {
        return this;
    }

    public RaveUiManager acceptCardPayments(boolean accept) {
        return this;
    }

    public RaveUiManager acceptGHMobileMoneyPayments(boolean accept) {
        return this;
    }

    public RaveUiManager acceptBankTransferPayments(boolean accept) {
        return this;
    }

    public RaveUiManager acceptUssdPayments(boolean accept) {
        return this;
    }

    public RaveUiManager acceptBarterPayments(boolean accept) {
        return this;
    }

    public RaveUiManager isPreAuth(boolean preAuth) {
        return this;
    }

    public RaveUiManager onStagingEnv(boolean staging) {
        return this;
    }

    public RaveUiManager shouldDisplayFee(boolean displayFee) {
        return this;
    }

    public RaveUiManager showStagingLabel(boolean showLabel) {
        return this;
    }

    public void initialize() {
        // None of the settings reach RavePayActivity, which in this stub cancels at once.
        activity.startActivityForResult(new Intent(activity, RavePayActivity.class), 4199);
    }
}
