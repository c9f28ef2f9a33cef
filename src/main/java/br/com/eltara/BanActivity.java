/*
 * Shows a banned user the ban reason stored in the session's user record and sends them back to
 * login. onCreate inflates the layout, binds views through ButterKnife and then fills in the
 * reason. Both exitApp and the back button log the session out, open LoginActivity and finish this
 * screen.
 */
package br.com.eltara;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.eltara.app.UserSession;

import butterknife.ButterKnife;

public class BanActivity extends AppCompatActivity{

    ImageView btnExit;


    public void openActivity(Class openedClass) {
        Intent i = new Intent(this, openedClass);
        startActivity(i);
    }

    public void showBanReason(){
        TextView banMsg = findViewById(R.id.txt_ban_reason);
        banMsg.setText(UserSession.getInstance(this).getUserDto().getBanReason());
        // When the stored reason is the empty string, the support text gets side margins of 32 and
        // a bottom margin of 250. A null reason skips this branch.
        if("".equals(UserSession.getInstance(this).getUserDto().getBanReason())) {
            TextView supportMsg = findViewById(R.id.txt_support_email);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)supportMsg.getLayoutParams();
            layoutParams.setMargins(32, 0, 32, 250);
            supportMsg.setLayoutParams(layoutParams);
        }
    }

    public void exitApp(){
        UserSession.getInstance(this).logout(this);
        openActivity(LoginActivity.class);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UserSession.getInstance(this).logout(this);
        openActivity(LoginActivity.class);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ban);

        ButterKnife.bind(this);

        showBanReason();

    }

}
