/*
 * Payment-wall restore screen that shows the base class's login options fragment and turns off
 * store auto-login.
 */
package br.com.gardelin.utils.custom;

import androidx.fragment.app.Fragment;

import br.com.gardelin.initializer.ui.RestorePaymentWallBaseActivity;

public class RestorePaymentWallActivity extends RestorePaymentWallBaseActivity {

@Override
public Fragment getRestoreFragment() {
    return getLoginOptionsFragment();
}

@Override
public boolean hasStoreAutoLogin() {
    return false;
}
}
