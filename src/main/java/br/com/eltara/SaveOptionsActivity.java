/*
 * Full-screen chooser that wires its two save buttons and its background to listener objects
 * holding this activity. When an activity it started with request code 3 returns RESULT_OK, it
 * passes result code 2 back to its own caller and closes.
 */
package br.com.eltara;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class SaveOptionsActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.salvar_escolher_tipo));
        setContentView(R.layout.activity_save_options);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ((ImageButton)findViewById(R.id.btSaveMP4)).setOnClickListener(new SaveOptionsOkClickListener(this));
        ((ImageButton)findViewById(R.id.btSaveGIF)).setOnClickListener(new SaveOptionsGifClickListener(this));
        ((RelativeLayout)findViewById(R.id.fundoSaveOption)).setOnClickListener(new SaveOptionsCancelClickListener(this));
    }


    /**
     * setResult has to come before finish, since the result is delivered to the caller when the
     * activity finishes.
     */
    final void returnResult() {
        setResult(2);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 3 && resultCode == RESULT_OK) {
            returnResult();
        }
    }
}
