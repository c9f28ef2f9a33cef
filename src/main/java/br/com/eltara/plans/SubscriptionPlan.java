/*
 * Subscription plans, each pairing a PlanTier (PRO or CLUB) with a BillingPeriod, so that each
 * tier is offered on all four billing cycles.
 */
package br.com.eltara.plans;

import app.plan.PlanTier;

public enum SubscriptionPlan {

    pro_annual(PlanTier.PRO, BillingPeriod.annual),
    pro_semiannual(PlanTier.PRO, BillingPeriod.semiannual),
    pro_quarterly(PlanTier.PRO, BillingPeriod.quarterly),
    pro_monthly(PlanTier.PRO, BillingPeriod.monthly),
    club_annual(PlanTier.CLUB, BillingPeriod.annual),
    club_semiannual(PlanTier.CLUB, BillingPeriod.semiannual),
    club_quarterly(PlanTier.CLUB, BillingPeriod.quarterly),
    club_monthly(PlanTier.CLUB, BillingPeriod.monthly)
    ;
    /**
     * Set once in the constructor and read through the getters.
     */
    private PlanTier tier;
    private BillingPeriod period;

    SubscriptionPlan(PlanTier tier, BillingPeriod period){
        this.tier = tier;
        this.period = period;
    }

    public BillingPeriod getPeriod(){
        return period;
    }

    public PlanTier getTier(){
        return tier;
    }

    /**
     * True for the four pro_ plans.
     */
    public boolean isPro(){return tier == PlanTier.PRO;}
}
