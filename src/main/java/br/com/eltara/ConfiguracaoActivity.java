/*
 * Shows the settings layout in a window that stays open when the user touches outside it.
 */
package br.com.eltara;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ConfiguracaoActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracao);

        getResources().getDisplayMetrics();
        // With false, a touch outside the window does not finish the activity, so only the
        // screen's own controls can close it.
        setFinishOnTouchOutside(false);
    }



}
