/*
 * Holds one upcoming fixture as five Strings; UpcomingMatchAdapter joins the team names with vs,
 * shows the date as given and prefixes both image names with its base URL.
 */
package app.models;

/**
 * One upcoming match of a series.
 */
public class UpcomingMatch {
    private String teamA;
    private String teamB;
    private String teamAImage;
    private String teamBImage;
    private String matchDate;

    public String getTeamA() {
        return teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public String getTeamAImage() {
        return teamAImage;
    }

    public String getTeamBImage() {
        return teamBImage;
    }

    public String getMatchDate() {
        return matchDate;
    }
}
