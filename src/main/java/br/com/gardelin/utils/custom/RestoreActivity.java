/*
 * Restore screen that shows the email login fragment, created with two null arguments, and turns
 * off store auto-login.
 */
package br.com.gardelin.utils.custom;

import androidx.fragment.app.Fragment;

import br.com.gardelin.initializer.ui.RestoreBaseActivity;
import br.com.gardelin.login.presentation.LoginByEmailFragment;

public class RestoreActivity extends RestoreBaseActivity {

@Override
public Fragment getRestoreFragment() {
    return LoginByEmailFragment.newInstance(null, null);
}

@Override
public boolean hasStoreAutoLogin() {
    return false;
}
}
