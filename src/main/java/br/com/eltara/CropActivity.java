/*
 * Lets the user choose a crop rectangle and aspect mode for a stored project and returns both to
 * the caller as an activity result. onCreate loads the project from saved state or from the
 * intent's project id. It then selects the matching bottom-navigation item and pushes the bitmap,
 * mode and rectangle into the crop view in that order. Confirming from the options menu returns
 * the result directly for premium users or when payment is off. Otherwise it opens the payment
 * screen, and a successful payment result triggers the same return. onSaveInstanceState stores the
 * project key, the selected item and the rectangle edges, so a recreated activity resumes the same
 * crop.
 */
package br.com.eltara;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.database.DatabaseHelper;
import app.database.ProjetoDao;
import app.plan.PlanTier;
import br.com.eltara.app.UserSession;
import br.com.eltara.util.AppUtils;
import br.com.eltara.views.image.CropImageView;

import com.talranix.eltara.core.beans.Projeto;

public class CropActivity extends AppCompatActivity {

    /**
     * The request code for the payment screen. Only this code combined with RESULT_OK leads
     * onActivityResult to return the crop.
     */
    public static int REQUEST_PAYMENT = 1;
    /**
     * Intent extra that carries the project id as a long.
     */
    public static String EXTRA_PROJECT = "PROJETO";

    /**
     * Result keys: the first holds the RectF crop, the second holds the chosen mode's value.
     */
    public static String EXTRA_CROP_RESULT = "cropResult";
    public static String EXTRA_CROP_RESULT_TYPE = "cropResultType";

    private CropImageView cropImageView;
    private Projeto project;
    private BottomNavigationView cropTypeNavigation;
    private Button cancelButton;
    private DatabaseHelper daoSession = DatabaseHelper.getInstance();

    /**
     * Holds a menu item id, not a mode value. It is written by selectCropMode and saved across
     * recreation.
     */
    private int selectedCropType;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled payment, or any other request, leaves the screen open with the crop
        // unchanged.
        if(requestCode == REQUEST_PAYMENT && resultCode == Activity.RESULT_OK) {
            returnCropResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        setTitle("");

        Toolbar toolbar = findViewById(R.id.menuBarCrop);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.cancelButton = findViewById(R.id.btCancelarCrop);
        this.cancelButton.setOnClickListener(new CropCloseClickListener(this));

        this.cropTypeNavigation = findViewById(R.id.tipo_crop_navigation);
        AppUtils.disableShiftMode(cropTypeNavigation);
        this.cropTypeNavigation.setOnNavigationItemSelectedListener(new CropNavigationListener(this));

        this.cropImageView = findViewById(R.id.imageCropSave);

        // carrega dados persistidos
        RectF cropRect;

        // After recreation, findById receives the value that onSaveInstanceState stored, which is
        // the project's getCreatedAt. The four edges are then restored one by one.
        if (savedInstanceState != null) { // carrega do estado da app
            this.project = ProjetoDao.findById(daoSession, savedInstanceState.getLong("PROJETO_CROP"));
            this.project.loadFullBitmap();
            this.selectedCropType = savedInstanceState.getInt("TIPO_CROP_SELECTED", 0);
            cropRect = new RectF();
            cropRect.left = savedInstanceState.getFloat("CROP_LEFT");
            cropRect.top = savedInstanceState.getFloat("CROP_TOP");
            cropRect.right = savedInstanceState.getFloat("CROP_RIGHT");
            cropRect.bottom = savedInstanceState.getFloat("CROP_BOTTOM");
        } else { // carrega a intent
            // If the extra is missing, -1 is passed to findById as is.
            long projectId = getIntent().getLongExtra(EXTRA_PROJECT, -1);
            this.project = ProjetoDao.findById(daoSession, projectId);
            this.project.loadFullBitmap();

            // Escolhe o botão do modo atual do projeto
            switch (project.getMode()) {
                case MODO_4_3:
                    selectedCropType = R.id.save_crop_opt_4_3;
                    break;
                case MODO_16_9:
                    selectedCropType = R.id.save_crop_opt_16_9;
                    break;
                case MODO_QUADRADO:
                    selectedCropType = R.id.save_crop_opt_quadrado;
                    break;
                case MODO_ORIGINAL:
                    selectedCropType = R.id.save_crop_opt_original;
                    break;
                case MODO_LIVRE:
                    selectedCropType = R.id.save_crop_opt_livre;
                    break;
            }
            // Copied so the crop view gets its own rectangle instead of the project's instance.
            cropRect = new RectF(this.project.getCropRect());
        }

        // The bitmap goes in first, then the mode, then the rectangle, then refreshCrop. The
        // restored rectangle is the last value applied before the redraw.
        MenuItem item = this.cropTypeNavigation.getMenu().findItem(selectedCropType);
        this.cropImageView.setImageBitmap(this.project.getBitmap());
        selectCropMode(item);
        this.cropImageView.setCrop(cropRect);
        this.cropImageView.refreshCrop();
    }

    /**
     * Records the tapped item id and sets the matching mode on the crop view. An id outside the
     * five options still changes selectedCropType but leaves the view's mode as it was.
     */
    final void selectCropMode(MenuItem item) {
        this.selectedCropType = item.getItemId();
        //  seta opção de crops selecionada
        switch (item.getItemId()) {
            case R.id.save_crop_opt_livre:
                this.cropImageView.setModoAtual(Projeto.Mode.MODO_LIVRE);
                break;
            case R.id.save_crop_opt_quadrado:
                this.cropImageView.setModoAtual(Projeto.Mode.MODO_QUADRADO);
                break;
            case R.id.save_crop_opt_16_9:
                this.cropImageView.setModoAtual(Projeto.Mode.MODO_16_9);
                break;
            case R.id.save_crop_opt_4_3:
                this.cropImageView.setModoAtual(Projeto.Mode.MODO_4_3);
                break;
            case R.id.save_crop_opt_original:
                this.cropImageView.setModoAtual(Projeto.Mode.MODO_ORIGINAL);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_crop, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Example: a non-premium user with payment enabled is sent to PaymentActivity for PRO with
        // REQUEST_PAYMENT. The crop returns only later, through onActivityResult.
        if (id == R.id.action_crop_confirm) {
            if(UserSession.isPremium() || !UserSession.isPaymentEnabled())
            {
                returnCropResult();
                return true;
            }
            PaymentActivity.start(this, PlanTier.PRO, REQUEST_PAYMENT);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the crop view's current rectangle and mode value, puts them into the result intent and
     * finishes. The caller reads them under EXTRA_CROP_RESULT and EXTRA_CROP_RESULT_TYPE.
     */
    private void returnCropResult() {
        RectF crop = cropImageView.getCrop();
        Intent result = new Intent();
        result.putExtra(EXTRA_CROP_RESULT, crop);
        result.putExtra(EXTRA_CROP_RESULT_TYPE, cropImageView.getModoAtual().value);

        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // All five keys are written before super is called. They are the same keys onCreate reads
        // back when savedInstanceState is not null.
        savedInstanceState.putLong("PROJETO_CROP", project.getCreatedAt());
        savedInstanceState.putInt("TIPO_CROP_SELECTED", this.selectedCropType);
        savedInstanceState.putFloat("CROP_LEFT", this.cropImageView.getCrop().left);
        savedInstanceState.putFloat("CROP_TOP", this.cropImageView.getCrop().top);
        savedInstanceState.putFloat("CROP_RIGHT", this.cropImageView.getCrop().right);
        savedInstanceState.putFloat("CROP_BOTTOM", this.cropImageView.getCrop().bottom);
        super.onSaveInstanceState(savedInstanceState);
    }

}
