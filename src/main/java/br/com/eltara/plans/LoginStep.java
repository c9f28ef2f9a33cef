/*
 * Stages of the sign-in flow, each carrying an integer code from 0 to 5 in declaration order.
 */
package br.com.eltara.plans;

public enum LoginStep {

    LEGALTERMSOUTDATED(0),
    VERIFYEMAIL(1),
    CREATEUSEERFIRESTORE(2),
    COMPLETEPROFILE(3),
    ERRORLOADINGUSERDATA(4),
    LOGIN_OK(5);



    private final int code;
    LoginStep(int code){
        this.code = code;
    }

}
