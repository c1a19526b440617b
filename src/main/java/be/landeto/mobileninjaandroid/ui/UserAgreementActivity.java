/*
 * Shows the license agreement to users who have not yet accepted it and sends them on to
 * MainActivity once they do. Acceptance is stored through NinjaProfileUtil, so later launches go
 * straight to MainActivity. Cancelling closes the screen without recording anything.
 */
package be.landeto.mobileninjaandroid.ui;

import android.content.Intent;
import android.os.Bundle;

import be.landeto.mobileninjaandroid.fragments.welcome.AgreementFragment;
import be.landeto.mobileninjaandroid.fragments.welcome.AgreementFragment$OnAgreementFragmentActionListener;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

public class UserAgreementActivity extends BaseNinjaActivity implements AgreementFragment$OnAgreementFragmentActionListener {

    boolean agreed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() only marks the activity to close, so onCreate goes on to set up the agreement
        // screen below.
        if(NinjaProfileUtil.getInstance().isLicenseAgreed()) {
            startActivity(new Intent(UserAgreementActivity.this, MainActivity.class));
            finish();
        }

        if(savedInstanceState != null) {
            agreed = savedInstanceState.getBoolean("agreed");
        }

        setContentView(R.layout.activity_useragreement);

        AgreementFragment af = AgreementFragment.newInstance();

        // Using replace rather than add means a recreated activity holds one agreement fragment
        // instead of stacking another.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, af, "agreed").commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onAgreed() {
        // The flag is stored before MainActivity starts, so the check in onCreate passes on later
        // launches.
        NinjaProfileUtil.getInstance().setLicenseAgreed(true);
        startActivity(new Intent(UserAgreementActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onCancelled() {
        // Nothing is stored, so the agreement shows again on the next launch.
        finish();
    }
}
