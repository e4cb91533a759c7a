package app.models;

/**
 * The rates JSON: the rates under "rates".
 */
public class RatesResponse {
    private MatchRates rates;

    public MatchRates getRates() {
        return rates;
    }
}
