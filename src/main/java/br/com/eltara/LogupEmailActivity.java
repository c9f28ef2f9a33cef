package br.com.eltara;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.eltara.app.BillingHelper;
import br.com.eltara.app.UserSession;
import br.com.eltara.models.KeyParametersDTO;
import br.com.eltara.models.UserFirestoreDTO;
import br.com.eltara.models.UserFirestoreDao;
import br.com.eltara.plans.LoginStep;
import br.com.eltara.util.AppUtils;
import app.plan.PlanTier;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.firebase.auth.FirebaseAuth;

import org.apache.commons.lang3.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * LogupEmail permite aos usuários criar um login através de email e senha ou complementar a sua conta do google.
 * A tela valida os campos de texto livre como Nome, Sobrenome, Email e Senha, a Data de Nascimento, o país
 * e o aceite dos termos ao clicar no botão de submit, apresentando as falhas de validação nos controles InputBox.
 */
public class LogupEmailActivity extends BaseActivity implements BillingHelper.BillingStateListener {

    FirebaseAuth auth;
    @BindView(R.id.txtName)
    EditText txtName;
    @BindView(R.id.inputLayoutEmail)
    TextInputLayout inputLayoutEmail;
    @BindView(R.id.inputLayoutName)
    TextInputLayout inputLayoutName;
    @BindView(R.id.inputLayoutLastname)
    TextInputLayout inputLayoutLastname;
    @BindView(R.id.inputLayoutPassword)
    TextInputLayout inputLayoutPassword;
    @BindView(R.id.inputLayoutDate)
    TextInputLayout inputLayoutDate;
    /**
     * Hidden in onCreate and only made visible by onConfigReady, so fillUserDto and the
     * validators read the spinner and date only when the matching flag was set by that callback.
     */
    @BindView(R.id.spinner_country)
    Spinner spinnerCountry;
    @BindView(R.id.inputLayoutCountry)
    TextInputLayout inputLayoutCountry;
    @BindView(R.id.txtLastName)
    EditText txtLastName;

    @BindView(R.id.txtPassword)
    EditText txtPassword;

    @BindView(R.id.checkPrivacyPolicy)
    CheckBox checkPrivacyPolicy;
    @BindView(R.id.checkTermsUse)
    CheckBox checkTermsUse;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    @BindView(R.id.btnResenEmailValidation)
    Button btnResenEmailValidation;
    @BindView(R.id.txtEmail)
    EditText txtEmail;
    @BindView(R.id.groupCountry)
    LinearLayout groupCountry;
    @BindView(R.id.groupDateBirth)
    LinearLayout groupDateBirth;

    @BindView(R.id.textViewPassword)
    TextView textViewPassword;

    @BindView(R.id.txtTermsLogup)
    TextView txtTermsLogup;
    @BindView(R.id.txtPrivacyLogup)
    TextView txtPrivacyLogup;
    @BindView(R.id.dateBDate)
    EditText dateBDate;
    @BindView(R.id.layoutHolderSendEmail)
    LinearLayout layoutHolderSendEmail;
    @BindView(R.id.layoutHolderProfile)
    LinearLayout layoutHolderProfile;
    @BindView(R.id.userEmailView)
    TextView userEmailView;

    @BindView(R.id.termsErrorMsg)
    TextView termsErrorMsg;

    @BindView(R.id.txtheader)
    TextView txtheader;
    
    @BindView(R.id.labelPassword)
    TextView labelPassword;


    Calendar calendar = Calendar.getInstance();
    
    private boolean isEditMode = false;
    /**
     * Both flags stay false until onConfigReady runs, so until then the birth date and country
     * are neither validated nor written to the DTO.
     */
    private boolean showDateBirth = false;
    private boolean showCountry = false;

    private void fillUserDto(UserFirestoreDTO userFirestoreDTO){

        userFirestoreDTO.setName(String.valueOf(txtName.getText()));
        userFirestoreDTO.setEmail(String.valueOf(txtEmail.getText()));
        userFirestoreDTO.setSurName(String.valueOf(txtLastName.getText()));

        if(showCountry){
            userFirestoreDTO.setCountry(String.valueOf(spinnerCountry.getSelectedItem()));
        }
        if(showDateBirth){
            // Must match the pattern used when the picker writes the field; a text that fails to
            // parse falls back to the current moment instead of aborting the save.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            try {
                userFirestoreDTO.setDateBirth(sdf.parse(String.valueOf(dateBDate.getText())));
            } catch (ParseException e) {
                userFirestoreDTO.setDateBirth(new Date());
                e.printStackTrace();
            }
        }
        // When the country flag is off, or the spinner gave an empty value, the user's country is
        // taken from the device locale's display name, e.g. "Brazil" for pt_BR in an English UI.
        if(StringUtils.isEmpty(userFirestoreDTO.getCountry())){
            userFirestoreDTO.setCountry(getResources().getConfiguration().locale.getDisplayCountry());
        }

        userFirestoreDTO.setPlanEnum(PlanTier.FREE);

        // The accepted terms and privacy versions and the acceptance time are stamped on every
        // fill, so completing a profile also records consent to the current versions.
        KeyParametersDTO keyConfig = UserSession.getInstance(this).getKeyParameters();

        userFirestoreDTO.setVersionTermsUse(keyConfig.getVersionTermsUse());
        userFirestoreDTO.setVersionPrivacyPolicy(keyConfig.getVersionPrivacyPolicy());
        userFirestoreDTO.setDateUserTermsAndPrivacy(new Date());
    }

    /**
     * Validation runs before the loading indicator is shown, so a rejected form never leaves the
     * spinner on screen.
     */
    private void createAccount(String email, String password) {
        Log.d("EmailPassword", "createAccount:" + email);

        if (!validateForm()) {
            return;
        }

        showLoading();
        createUserWithEmail(email,password);
    }

    private boolean validateField(TextInputLayout inputLayout, String field, String error){
        if (TextUtils.isEmpty(field)) {
            inputLayout.setError(error);
            return false;
        } else {
            inputLayout.setError(null);
            return true;
        }
    }

    private boolean isBoxChecked(CheckBox checkBox){
        if (!checkBox.isChecked()){
            return false;
        } else {
            return true;
        }
    }

    private void createUserWithEmail(String email, String password) {

        auth.a(email, password)
                .addOnCompleteListener(this, new EmailSignUpListener(this));
    }

    /**
     * The email is read from txtEmail itself; the email argument is not used for the check.
     */
    private boolean validateEmail(TextInputLayout inputLayoutEmail, String email, String erroMsg){

        boolean ok;
        String emailValidarion = txtEmail.getText().toString();

        if(!android.util.Patterns.EMAIL_ADDRESS.matcher(emailValidarion).matches()){
            inputLayoutEmail.setError(erroMsg);
            ok = false;
        } else {
            inputLayoutEmail.setError(null);
            ok = true;
        }
        return ok;
    }

    /**
     * Everything before the last space becomes the first part and the last word the second, e.g.
     * "Ana Maria Silva" gives " Ana Maria" and "Silva"; the first part keeps a leading space. A
     * name with no space gives "" and the whole name.
     */
    private String[] splitFullName(String fullName){

        String[] newName = fullName.split(" ");
        String[] returnName = {"",""};

        // String.split always returns at least one element, so the else branch is never taken.
        if(newName.length > 0){
            for(int i=0; i < newName.length; i++){
                if(i == newName.length-1){
                    returnName[1] = newName[i];
                } else{
                    returnName[0] = returnName[0] + " " + newName[i];
                }
            }
        } else {
            returnName[0] = fullName;
            returnName[1] = "";
        }
        return returnName;
    }

    /**
     * Saves the new user, marks the session as waiting for email verification, then triggers the
     * verification email, in that order, so the session step is set before the email flow can
     * finish the screen.
     */
    final void registerUser(){
        UserFirestoreDTO userFirestoreDTO = new UserFirestoreDTO();
        fillUserDto(userFirestoreDTO);

        // Repeats the fallback already applied in fillUserDto; the country is never empty at this
        // point.
        if(StringUtils.isEmpty(userFirestoreDTO.getCountry())){
            userFirestoreDTO.setCountry(getResources().getConfiguration().locale.getDisplayCountry());
        }
        userFirestoreDTO.setDeviceId(getAndroidId());
        UserFirestoreDao.getInstance().saveUserFirestoreDTO(userFirestoreDTO, this, true);
        UserSession.getInstance(this).setUser(userFirestoreDTO, this);
        UserSession.getInstance(this).setLoginStep(LoginStep.VERIFYEMAIL);
        sendEmailVerification();
    }

    private void loadCompleteProfile() {

        if(UserSession.getInstance(this).getFirebaseUser() != null){
            // For a social login the stored full name is split into the two name fields.
            String[] name = splitFullName(UserSession.getInstance(this).getFirebaseUser().bb());

            txtName.setText(name[0]);
            txtLastName.setText(name[1]);
            txtEmail.setText(UserSession.getInstance(this).getFirebaseUser().cb());
        }
        Locale currentLocale = getResources().getConfiguration().locale;
        String displayCountry = currentLocale.getDisplayCountry();

        // Only when the account already carries an email is the field locked, so a social account
        // without one can still type it.
        if(UserSession.getInstance(this).hasSocialProvider()){
            if(!StringUtils.isEmpty(UserSession.getInstance(this).getFirebaseUser().cb())){
                txtEmail.setTextColor(getResources().getColor(R.color.unabled_input_box));
                txtEmail.setEnabled(false);
            }
        }
        txtheader.setText(R.string.header_completeLogin);
        txtPassword.setVisibility(View.GONE);
        labelPassword.setVisibility(View.GONE);
        inputLayoutPassword.setVisibility(View.GONE);
        textViewPassword.setVisibility(View.GONE);
        btnSubmit.setText(R.string.completeLogup);
        // Edit mode makes onBackPressed sign the user out, so leaving an incomplete profile does
        // not keep a half-registered session.
        isEditMode = true;
    }




    final void finishWithResult(){
        setResult(RESULT_OK);
        finish();
    }

    private void completeProfile() {

        boolean valid = validateCompleteForm();

        if(!valid){
            return;
        }
        showLoading();
        UserFirestoreDTO userFirestoreDTO = new UserFirestoreDTO();
        // Starts from the authenticated user's data and then overwrites it with the form values,
        // so form fields win.
        userFirestoreDTO.fromUserAuth(UserSession.getInstance(this).getFirebaseUser());
        fillUserDto(userFirestoreDTO);
        userFirestoreDTO.setDeviceId(getAndroidId());
        UserFirestoreDao.getInstance().resetInvalidUserData(userFirestoreDTO);
        UserSession.getInstance(this).setUser(userFirestoreDTO, this);
        // Clearing the login step marks the profile flow as done before returning RESULT_OK.
        UserSession.getInstance(this).setLoginStep((LoginStep)null);
        finishWithResult();
    }

    /**
     * Valida todas as informações contidas nos campos e apresentando
     * InputBox com erro com a mensagem de informação equivalente
     * para que o usuário possa corrigir.
     *
     * @return Retorna True se todos os campos estão válidos.
     */
    private boolean validateForm() {

        boolean valid = true;

        // Name Field
        boolean validName, validSurName, validDate, validEmail, validCheckTermsUse, validCheckPrivacyPolicy, validPassProfile;
        validName = validateField(inputLayoutName, txtName.getText().toString(), getString(R.string.name_validation));
        validSurName = validateField(inputLayoutLastname, txtLastName.getText().toString(), getString(R.string.lastname_validation));
        valid = valid && (validName && validSurName);

        if(showDateBirth){
            validDate = validateField(inputLayoutDate, dateBDate.getText().toString(), getString(R.string.bdate_validation));
            valid = valid && validDate;
        }

        validEmail = validateEmail(inputLayoutEmail, txtEmail.getText().toString(),getString(R.string.email_filling_validation2));
        valid = valid && validEmail;

        validCheckTermsUse = isBoxChecked(checkTermsUse);
        validCheckPrivacyPolicy = isBoxChecked(checkPrivacyPolicy);
        // The message shows when either box is unchecked and hides only when both are checked.
        if(checkTermsUse.isChecked() && checkPrivacyPolicy.isChecked()){
            termsErrorMsg.setVisibility(View.GONE);
        } else{
            termsErrorMsg.setVisibility(View.VISIBLE);
        }
        // Only the error drawable is set here; the drawables are never reset, so a box keeps its
        // error look after being checked.
        if(!checkTermsUse.isChecked() && !checkPrivacyPolicy.isChecked()){
            checkTermsUse.setButtonDrawable(R.drawable.checkbox_after_error);
            checkPrivacyPolicy.setButtonDrawable(R.drawable.checkbox_after_error);
        } else{
            if(checkPrivacyPolicy.isChecked()){
                if(!checkTermsUse.isChecked()){
                    checkTermsUse.setButtonDrawable(R.drawable.checkbox_after_error);
                }
            }else{
                checkPrivacyPolicy.setButtonDrawable(R.drawable.checkbox_after_error);
            }
        }


        // Empty or shorter than 6 characters counts as weak; both cases show the same message.
        validPassProfile = validateField(inputLayoutPassword, txtPassword.getText().toString(), getString(R.string.error_weak_password));
        if(validPassProfile){
            if(txtPassword.getText().length() < 6){
                inputLayoutPassword.setError(getString(R.string.error_weak_password));
                validPassProfile = false;
            } else
                inputLayoutPassword.setError(null);
        } else{
            inputLayoutPassword.setError(getString(R.string.error_weak_password));
        }
        
        labelPassword.setVisibility(View.GONE);
        // The terms flags come straight from isBoxChecked, so both boxes must be checked for the
        // form to pass.
        return valid && validPassProfile && validCheckTermsUse && validCheckPrivacyPolicy;
    }

    private boolean validateCompleteForm() {

        boolean valid = true;

        // Name Field
        boolean validName, validSurName, validDate, validEmail, validCheckTermsUse, validCheckPrivacyPolicy;
        validName = validateField(inputLayoutName, txtName.getText().toString(), getString(R.string.name_validation));
        validSurName = validateField(inputLayoutLastname, txtLastName.getText().toString(), getString(R.string.lastname_validation));
        valid = valid && (validName && validSurName);

        if(showDateBirth){
            validDate = validateField(inputLayoutDate, dateBDate.getText().toString(), getString(R.string.bdate_validation));
            valid = valid && validDate;
        }

        // Unlike validateForm, only emptiness is checked here and no password is required, since
        // this path completes an existing account.
        validEmail = validateField(inputLayoutEmail, txtEmail.getText().toString(),getString(R.string.email_filling_validation2));
        valid = valid && validEmail;

        validCheckTermsUse = isBoxChecked(checkTermsUse);
        validCheckPrivacyPolicy = isBoxChecked(checkPrivacyPolicy);

        if(checkTermsUse.isChecked() && checkPrivacyPolicy.isChecked()){
            termsErrorMsg.setVisibility(View.GONE);
        } else{
            termsErrorMsg.setVisibility(View.VISIBLE);
        }
        if(!checkTermsUse.isChecked() && !checkPrivacyPolicy.isChecked()){
            checkTermsUse.setButtonDrawable(R.drawable.checkbox_after_error);
            checkPrivacyPolicy.setButtonDrawable(R.drawable.checkbox_after_error);
            // Mirrors isBoxChecked; these assignments keep the result false for any unchecked box.
            validCheckTermsUse = false;
            validCheckPrivacyPolicy = false;
        } else{
            if(checkPrivacyPolicy.isChecked()){
                if(!checkTermsUse.isChecked()){
                    checkTermsUse.setButtonDrawable(R.drawable.checkbox_after_error);
                    validCheckTermsUse = false;
                }
            }else{
                checkPrivacyPolicy.setButtonDrawable(R.drawable.checkbox_after_error);
                validCheckPrivacyPolicy = false;
            }
        }

        return valid && validCheckTermsUse && validCheckPrivacyPolicy;
    }

    private void sendEmailVerification() {

        // When this check on the user is true no email is sent and the screen closes right away
        // with RESULT_OK.
        if(UserSession.getInstance(this).getFirebaseUser()._a()){
            finishWithResult();
            return;
        }
        // The ISO 639-2 language code of the device, e.g. "por" for Portuguese, is handed to auth
        // before sending so the email follows the device language.
        String language = getResources().getConfiguration().locale.getISO3Language();
        auth.c(language);
        UserSession.getInstance(this).getFirebaseUser().ib().addOnCompleteListener(new LogupEmailCompleteListener(this));
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    //SELECTING HERE THE ELEMENTS OF ONCLICK EVENTS AND ONTEXTCHANGED EVENTS
    ////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Fecha a tela corrente e retorna
     * para a tela de sua chamada.
     */
    @OnClick(R.id.goback)
    public void backArrowClick(){
        onBackPressed();
    }

    /**
     * Oculta a mensagem de erro dos termos
     * quando os dois CheckBox estão marcados.
     */
    @OnTextChanged({R.id.checkTermsUse, R.id.checkPrivacyPolicy})
    public void changedTextOnEditCheckBoxes() {
        if(checkTermsUse.isChecked() && checkPrivacyPolicy.isChecked())
            termsErrorMsg.setVisibility(View.GONE);
    }

    /**
     * Apaga a mensagem de error do InputBox de
     * data de nascimento após a edição do campo
     * dateBDate editText.
     */
    @OnTextChanged({R.id.dateBDate})
    public void changedTextOnEditDate() {
        inputLayoutDate.setError(null);
    }

    /**
     * Apaga a mensagem de error do InputBox de
     * email após a edição do campo txtEmail
     * editText.
     */
    @OnTextChanged(R.id.txtEmail)
    public void changedTextOnEditEmailLogup() {
        inputLayoutEmail.setError(null);
    }

    /**
     * Apaga a mensagem de error do InputBox de
     * sobrenome após a edição do campo txtLastname
     * editText.
     */
    @OnTextChanged(R.id.txtLastName)
    public void changedTextOnEditLastname() {
        inputLayoutLastname.setError(null);
    }

    /**
     * Apaga a mensagem de error do InputBox de
     * nome após a edição do campo txtName
     * editText.
     */
    @OnTextChanged(R.id.txtName)
    public void changedTextOnEditName() {
        inputLayoutName.setError(null);
    }

    /**
     *Apaga a mensagem de error do InputBox de
     * senha após a edição do campo txtPassword
     * editText.
     */
    @OnTextChanged(R.id.txtPassword)
    public void changedTextOnEditPasswordLogup() {
        inputLayoutPassword.setError(null);
        labelPassword.setVisibility(View.VISIBLE);
    }

    /**
     * Inicia o processo de criação da conta do usuário.
     */
    @OnClick(R.id.btnSubmit)
    public void createAccountWithEmail(){
        if(!AppUtils.isNetworkAvailable(this)){
            String msg = getResources().getString(R.string.no_internet_error);
            android.widget.Toast toast = android.widget.Toast.makeText(this,msg, android.widget.Toast.LENGTH_LONG);
            toast.show();
            return;
        }
        // A social login with a user in session only completes the profile; every other case
        // creates a new email and password account.
        if((UserSession.getInstance(this).getFirebaseUser() != null) && (UserSession.getInstance(this).hasSocialProvider())){
            completeProfile();
        } else {
            createAccount(txtEmail.getText().toString(), txtPassword.getText().toString());
        }
    }

    /**
     * Preenche o combobox de país com os países disponíveis,
     * selecionando o país da configuração atual.
     */
    @OnClick(R.id.inputLayoutCountry)
    public void loadCountries(){
        // Display names are deduplicated because many locales share a country, and locales without
        // a country give an empty name and are skipped.
        Locale[] locales = Locale.getAvailableLocales();
        ArrayList<String> countries = new ArrayList<String>();
        for (Locale locale : locales) {
            String country = locale.getDisplayCountry();
            if (country.length()>0 && !countries.contains(country)) {
                countries.add(country);
            }
        }
        Collections.sort(countries, String.CASE_INSENSITIVE_ORDER);
        // Rebinding from the layout is the same view ButterKnife bound; the adapter is rebuilt on
        // each click.
        spinnerCountry = findViewById(R.id.spinner_country);


        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, countries);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(R.layout.custom_spinner_item);

        // attaching data adapter to spinner
        spinnerCountry.setAdapter(dataAdapter);

        spinnerCountry.setPopupBackgroundResource(R.color.pure_white);

        // getPosition returns -1 when the locale's country is not in the list.
        int spinnerPosition = dataAdapter.getPosition(getResources().getConfiguration().locale.getDisplayCountry());
        spinnerCountry.setSelection(spinnerPosition);
    }


    /////////////////////////////////////////////////////////////////////////////////////////
    //BEGGINING OF STANDARD ACTIVITY THAT OVERRIDES DEFAULT BEHAVOR
    ////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Intercepta o evento é retorna para a tela de sua
     * chamada informando o estado do Result.
     */
    @Override
    public void onBackPressed() {

        // Leaving in edit mode signs out and the caller always gets RESULT_CANCELED.
        if(isEditMode){
            UserSession.getInstance(this).logout(this);
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Inicializa todos os controles da tela, assim como
     * informaçãoes obtidas da tela de sua chamada.
     *
     * @param savedInstanceState Objeto do sistema que passa o
     *                           estado anterior a recriação da Activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_logup_email);
        ButterKnife.bind(this);

        UserSession userSession = UserSession.getInstance(this);
        auth = userSession.getFirebaseAuth();

        groupDateBirth.setVisibility(View.GONE);
        groupCountry.setVisibility(View.GONE);

        // The loading indicator stays up until onConfigReady calls hideProgress.
        showLoading();

        BillingHelper.fetchConfig(this);

        if(userSession.getFirebaseUser() != null){
            if(userSession.getLoginStep() == LoginStep.COMPLETEPROFILE){
                loadCompleteProfile();
            }
        }
        // Fills the country spinner once at start so a selection exists even if the user never
        // taps the country field.
        updateKeyboardPresence(layoutHolderProfile);

        loadCountries();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
    }


    /////////////////////////////////////////////////////////////////////////////////////////
    // BEGGINING OF THE COMPLEX ACTIONS THAT REQUIRE A DETAILED METHODS
    ////////////////////////////////////////////////////////////////////////////////////////


    /**
     *Abre o DatePicker com o spinner correspondete a data provendo os valores minimo
     *e maximo de data, respectivamente, 02/01/1900 e data atual, e escrevendo no editText
     *a data volatada no formato de dd/MM/yyyy
     */
    @OnClick(R.id.dateBDate)
    public void openDialogPickDate(){

        // The picker opens at the date held by calendar, which is the moment the activity was
        // created unless changed elsewhere.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog pickerDialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog,
                new BirthDateSetListener(this), year, month, day);

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date minDate;
        try {
            // The lower bound is parsed in the device time zone; on a parse failure the minimum
            // becomes now, which would allow only today.
            minDate = sdf.parse("02/01/1900");
        } catch (ParseException e) {
            e.printStackTrace();
            minDate = new Date();
        }

        // Future birth dates cannot be picked.
        pickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        pickerDialog.getDatePicker().setMinDate(minDate.getTime());

        pickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        pickerDialog.show();
    }

    /**
     * Abre a página web da política de privacidade em um navegador
     */
    @OnClick(R.id.txtPrivacyLogup)
    public void openPrivPolicy(){

        KeyParametersDTO keyConfigDTO = UserSession.getInstance(this).getKeyParameters();

        // Without key parameters no link is known, so a toast is shown instead of opening a
        // browser.
        if(keyConfigDTO != null){
            String policyLink = keyConfigDTO.getLinkPrivacyPolicy();
            Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse(policyLink));
            startActivity(it);
        } else {
            Toast.makeText(this, getResources().getString(R.string.terms_show_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Abre a página web dos termos do uso em um navegador
     */
    @OnClick(R.id.txtTermsLogup)
    public void openTermUse(){

        KeyParametersDTO keyConfigDTO = UserSession.getInstance(this).getKeyParameters();

        if(keyConfigDTO != null){
            String usageLink = keyConfigDTO.getLinkTermsUse();
            Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse(usageLink));
            startActivity(it);
        } else{
            Toast.makeText(this, getResources().getString(R.string.terms_show_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reenvia o email de confirmação após o usuário se cadastrar,
     * usar a solicitar o reenvio.
     */
    @OnClick(R.id.btnResenEmailValidation)
    public void resendEmailVerification(){
        String language = getResources().getConfiguration().locale.getISO3Language();
        auth.c(language);
        UserSession.getInstance(this).getFirebaseUser().ib().addOnCompleteListener(new ResendEmailListener(this));
    }

    /**
     * Verifca se o email do usuário foi validado e recarrega
     * o seus dados para ver se foi alterado, e prosegue para
     * a criação de sua conta posteriormente.
     */
    @OnClick(R.id.btnCompleteLogup)
    public void verifyEmailValidation(){

        UserSession userSession = UserSession.getInstance(this);
        // The current user is reloaded first so the verification state checked in the listener
        // reflects the server, not the cached session.
        userSession.getFirebaseAuth().a().hb().addOnSuccessListener(new EmailVerificationSuccessListener(this, userSession));
    }

    /**
     * Chamado quando o states das configurações for atualizado.
     * Exibe os campos de data de nascimento e país conforme as configurações
     * e finaliza o progress bar de loading.
     */
    @Override
    public void onConfigReady(BillingHelper.ConnectivityEvent connectivityEvent) {
        showDateBirth = connectivityEvent.isExibirDataNascimento();
        showCountry = connectivityEvent.isExibirPais();

        // Fields are only shown, never hidden again, if a later state turns them off.
        if(showDateBirth){
            groupDateBirth.setVisibility(View.VISIBLE);
        }
        if(showCountry){
            groupCountry.setVisibility(View.VISIBLE);
        }
        hideProgress();
    }
}
