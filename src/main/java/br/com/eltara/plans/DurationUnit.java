/*
 * Duration units, each holding a one-letter symbol and an order number.
 */
package br.com.eltara.plans;

public enum DurationUnit {

    YEAR("Y",0),
    MONTH("M",1),
    WEEK("W",3),
    DAY("D",4);

    private final String symbol;
    private final int order;
    DurationUnit(String durationUnit, int order){
        this.symbol = durationUnit;
        this.order = order;
    }

    /**
     * Case-sensitive linear search that returns null when nothing matches; for example, "W" gives
     * WEEK and "w" gives null.
     */
    public static DurationUnit fromSymbol(String symbol){
        for (DurationUnit pm: DurationUnit.values()){
            if(pm.getSymbol().equals(symbol)){
                return pm;
            }
        }
        return null;
    }
    public String getSymbol(){
        return  symbol;
    }


}
