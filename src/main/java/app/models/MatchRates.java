/*
 * Carries the rates object of the rates JSON as nine String fields with getters. It is reached
 * through RatesResponse.getRates and holds no logic, so any numeric use of a rate means parsing
 * its string first.
 */
package app.models;

/**
 * The betting rates and session figures of one match, read from the rates JSON.
 */
public class MatchRates {
    /**
     * A key missing from the JSON leaves its field null.
     */
    private String rateA;
    private String rateB;
    private String session;
    private String sessionB;
    private String sessionOver;
    private String favourite;
    private String summary;
    private String sessionRunX;
    private String sessionBallX;

    public String getRateA() {
        return rateA;
    }

    public String getRateB() {
        return rateB;
    }

    public String getSession() {
        return session;
    }

    public String getSessionB() {
        return sessionB;
    }

    public String getSessionOver() {
        return sessionOver;
    }

    public String getFavourite() {
        return favourite;
    }

    public String getSummary() {
        return summary;
    }

    public String getSessionRunX() {
        return sessionRunX;
    }

    public String getSessionBallX() {
        return sessionBallX;
    }
}
