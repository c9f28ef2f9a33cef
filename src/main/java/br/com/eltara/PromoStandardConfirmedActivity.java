package br.com.eltara;

import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * Confirms a redeemed "Standard" order; closing returns to the editor.
 */
public class PromoStandardConfirmedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_standard_confirmed);
        ButterKnife.bind(this);
    }

    /**
     * finish only; nothing is passed back to the screen below.
     */
    void clickClose() {
        finish();
    }
}
