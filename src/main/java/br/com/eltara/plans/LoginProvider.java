/*
 * Sign-in providers, declared as plain constants.
 */
package br.com.eltara.plans;

public enum LoginProvider {
    facebook,google,email,unknow
}
