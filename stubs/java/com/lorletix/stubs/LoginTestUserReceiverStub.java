// Stand-in for the headset app that receives the remote-control RC_LOGIN_TEST_USER broadcast: it
// adds the test user's account with its password (and PIN) and answers RC_RESULT through the
// RESULT_RECEIVER; a missing email or password gives LOGIN_FAILED_BAD_ARGUMENTS.
package com.lorletix.stubs;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import oculus.internal.rc.RcConstants;
import oculus.internal.rc.RcConstants.RCReturnCode;

public class LoginTestUserReceiverStub extends BroadcastReceiver {
    /** Registers a new stand-in for the login test user broadcast. */
    public static LoginTestUserReceiverStub install(Context context) {
        LoginTestUserReceiverStub receiver = new LoginTestUserReceiverStub();
        context.registerReceiver(receiver,
                new IntentFilter(RcConstants.RC_SERVICE_ACTION_LOGIN_TEST_USER),
                Context.RECEIVER_EXPORTED);
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String email = intent.getStringExtra(RcConstants.EXTRA_EMAIL);
        String pwd = intent.getStringExtra(RcConstants.EXTRA_PWD);
        RCReturnCode code;
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(pwd)) {
            code = RCReturnCode.LOGIN_FAILED_BAD_ARGUMENTS;
        } else {
            AccountManager manager = AccountManager.get(context);
            Account account = new Account(email, RcConstants.VrAccountType.OCULUS.toString());
            Bundle userData = new Bundle();
            String pin = intent.getStringExtra(RcConstants.EXTRA_PIN);
            if (pin != null) {
                userData.putString("pin", pin);
            }
            code = manager.addAccountExplicitly(account, pwd, userData)
                    || pwd.equals(manager.getPassword(account))
                    ? RCReturnCode.SUCCESS : RCReturnCode.LOGIN_FAILED_ACCOUNT_NOT_FOUND;
        }
        Bundle result = new Bundle();
        result.putInt(RcConstants.EXTRA_RC_RESULT, code.getCode());
        intent.getParcelableExtra(RcConstants.EXTRA_RESULT_RECEIVER, ResultReceiver.class)
                .send(code.getCode(), result);
    }
}
