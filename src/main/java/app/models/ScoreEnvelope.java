package app.models;

/**
 * One answer of fetchMatch: the match JSON and the rates JSON, each as a string.
 */
public class ScoreEnvelope {
    private String matchJson;
    private String ratesJson;

    public String getMatchJson() {
        return matchJson;
    }

    public String getRatesJson() {
        return ratesJson;
    }
}
