package app.plan;

/**
 * The user's plan, and the plan an overlay or audio needs. Ids are ordered (FREE 0 &lt; PRO 1 &lt;
 * CLUB 2): a higher tier includes what the lower ones offer.
 */
public enum PlanTier {
    FREE(0, "Free"),
    PRO(1, "Pro"),
    CLUB(2, "Club");

    private final int id;
    private final String label;

    PlanTier(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    /** The highest tier whose id the value reaches; values below 1 are FREE. */
    public static PlanTier fromThreshold(int value) {
        PlanTier tier = FREE;
        for (PlanTier candidate : values()) {
            if (value >= candidate.id) {
                tier = candidate;
            }
        }
        return tier;
    }
}
