/*
 * A TextWatcher for the inviter field in RegisterActivity. Every change that is not filtered out
 * drops the activity's resolved inviter record, so tryRegister has to look the edited name up
 * again.
 */
package com.fendatia.features.user.auth;

import android.text.Editable;
import android.text.TextWatcher;

import com.orhanobut.logger.Logger;

class InviterTextWatcher implements TextWatcher {

    final RegisterActivity activity;

    InviterTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.equals(""))
            return;
        Logger.d("onTextChanged %s", s);
        activity.cleanInviterData();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
