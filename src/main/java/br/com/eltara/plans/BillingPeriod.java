/*
 * Billing cycles a plan can use, each paired with a tier in SubscriptionPlan.
 */
package br.com.eltara.plans;

public enum BillingPeriod {
    annual,
    semiannual,
    quarterly,
    monthly
}
