package br.com.eltara;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import br.com.eltara.app.UserSession;
import br.com.eltara.models.KeyParametersDTO;
import br.com.eltara.models.UserFirestoreDao;

import butterknife.ButterKnife;

/**
 * Shown when the terms of use or the privacy policy changed since the user accepted them. Accepting
 * records the current versions and returns RESULT_OK; cancelling returns RESULT_CANCELED, which
 * closes the login screen.
 */
public class UpdateTermsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_terms);
        ButterKnife.bind(this);
    }

    public void calcelUpdateTerms() {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void openPrivPolicy() {
        KeyParametersDTO keyConfigDTO = UserSession.getInstance(this).getKeyParameters();
        openLink(keyConfigDTO == null ? null : keyConfigDTO.getLinkPrivacyPolicy());
    }

    public void openTermUse() {
        KeyParametersDTO keyConfigDTO = UserSession.getInstance(this).getKeyParameters();
        openLink(keyConfigDTO == null ? null : keyConfigDTO.getLinkTermsUse());
    }

    private void openLink(String link) {
        if (link == null) {
            Toast.makeText(this, getString(R.string.terms_show_error), Toast.LENGTH_LONG).show();
            return;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * The versions are read again from keyParameters and written to the user document by the DAO.
     */
    public void updateTermsPolicy() {
        UserFirestoreDao.getInstance().updateTermsPolicy(UserSession.getInstance(this).getUserDto());
        setResult(RESULT_OK);
        finish();
    }
}
