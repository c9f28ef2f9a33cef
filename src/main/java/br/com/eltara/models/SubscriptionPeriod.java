/*
 * Turns a subscription length, given as a unit and a numeric string, into an approximate count of
 * days.
 */
package br.com.eltara.models;

import br.com.eltara.plans.DurationUnit;

public class SubscriptionPeriod {
	private DurationUnit periodUnit;
	private String periodValue;

	public SubscriptionPeriod(DurationUnit periodUnit, String periodValue) {
		this.periodUnit = periodUnit;
		this.periodValue = periodValue;
	}

	/**
	 * A month counts as 30 days and a year as 365 days, so MONTH with "3" gives 90 and YEAR with
	 * "1" gives 365. periodValue must parse as an integer, or Integer.valueOf throws
	 * NumberFormatException. Any unit not listed gives 0.
	 */
	public int toDays() {
		switch (periodUnit) {
			case DAY:
				return Integer.valueOf(periodValue);
			case WEEK:
				return Integer.valueOf(periodValue) * 7;
			case MONTH:
				return Integer.valueOf(periodValue) * 30;
			case YEAR:
				return Integer.valueOf(periodValue) * 365;
		}
		return 0;
	}
}
