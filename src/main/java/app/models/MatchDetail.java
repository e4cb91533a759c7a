/*
 * Maps one match object of the match JSON onto String fields with a getter each, and does nothing
 * else. MatchAdapter parses it with a default Gson and reads only the summary. A default Gson
 * matches JSON keys to these field names exactly, so renaming a field makes its value silently
 * null. Any key the JSON lacks also stays null, and values such as score or overs stay text for
 * the caller to parse.
 */
package app.models;

/**
 * One match's live state, read from the match JSON of the score envelope and of the matches list.
 */
public class MatchDetail {
    private String id;
    private String summary;
    private String format;
    private String teamA;
    private String teamB;
    private String score;
    private String scoreB;
    private String overs;
    private String commentary;
    /**
     * recentBalls, ballCount and the other live fields are kept exactly as sent; this class does
     * no splitting or counting of them.
     */
    private String recentBalls;
    private String ballCount;
    private String runRates;
    private String batsmanNames;
    private String batsmanScores;
    private String bowlerStatus;
    private String strikerFours;
    private String nonStrikerFours;
    private String strikerSixes;
    private String nonStrikerSixes;
    private String teamAImageUrl;
    private String teamBImageUrl;
    /**
     * The test-prefixed fields and the two draw rates are plain Strings like the rest; nothing
     * here ties them to the format field.
     */
    private String testTeamA;
    private String testTeamB;
    private String testTeamARate1;
    private String testTeamARate2;
    private String testTeamBRate1;
    private String testTeamBRate2;
    private String drawRateA;
    private String drawRateB;

    public String getId() {
        return id;
    }

    /**
     * The one getter read by MatchAdapter, whose strip shows it in place of the match result.
     */
    public String getSummary() {
        return summary;
    }

    public String getFormat() {
        return format;
    }

    public String getTeamA() {
        return teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public String getScore() {
        return score;
    }

    public String getScoreB() {
        return scoreB;
    }

    public String getOvers() {
        return overs;
    }

    public String getCommentary() {
        return commentary;
    }

    public String getRecentBalls() {
        return recentBalls;
    }

    public String getBallCount() {
        return ballCount;
    }

    public String getRunRates() {
        return runRates;
    }

    public String getBatsmanNames() {
        return batsmanNames;
    }

    public String getBatsmanScores() {
        return batsmanScores;
    }

    public String getBowlerStatus() {
        return bowlerStatus;
    }

    public String getStrikerFours() {
        return strikerFours;
    }

    public String getNonStrikerFours() {
        return nonStrikerFours;
    }

    public String getStrikerSixes() {
        return strikerSixes;
    }

    public String getNonStrikerSixes() {
        return nonStrikerSixes;
    }

    public String getTeamAImageUrl() {
        return teamAImageUrl;
    }

    public String getTeamBImageUrl() {
        return teamBImageUrl;
    }

    public String getTestTeamA() {
        return testTeamA;
    }

    public String getTestTeamB() {
        return testTeamB;
    }

    public String getTestTeamARate1() {
        return testTeamARate1;
    }

    public String getTestTeamARate2() {
        return testTeamARate2;
    }

    public String getTestTeamBRate1() {
        return testTeamBRate1;
    }

    public String getTestTeamBRate2() {
        return testTeamBRate2;
    }

    public String getDrawRateA() {
        return drawRateA;
    }

    public String getDrawRateB() {
        return drawRateB;
    }
}
