/*
 * Start screen that allows both store and MSISDN auto-login unless the disableAutoLoginUser
 * preference is set; each check reads a fresh AppPreferences.
 */
package br.com.gardelin.utils.custom;

import br.com.gardelin.AppPreferences;
import br.com.gardelin.initializer.ui.StartBaseActivity;

public class StartActivity extends StartBaseActivity {


@Override
public boolean hasStoreAutoLogin() {
    return !new AppPreferences(this).disableAutoLoginUser().get();
}

@Override
public boolean hasMSISDNAutoLogin() {
    return !new AppPreferences(this).disableAutoLoginUser().get();
}
}
