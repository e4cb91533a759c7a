package app.models;

/**
 * The match JSON: the match under "match".
 */
public class MatchWrapper {
    private MatchDetail match;

    public MatchDetail getMatch() {
        return match;
    }
}
