package app.models;

/**
 * One entry of the matches strip (getMatches). jsonData holds the match JSON while the match is
 * live and is empty once it has a result.
 */
public class MatchList {

    public static class MatchInfo {
        private String matchId;
        private String matchT;
        private String jsonData;
        private String matchResult;
        private String footerUrl;
        private String footerRedirect;
        private String teamAImage;
        private String teamBImage;

        public String getMatchId() {
            return matchId;
        }

        public String getMatchT() {
            return matchT;
        }

        public String getJsonData() {
            return jsonData;
        }

        public String getMatchResult() {
            return matchResult;
        }

        public String getFooterUrl() {
            return footerUrl;
        }

        public String getFooterRedirect() {
            return footerRedirect;
        }

        public String getTeamAImage() {
            return teamAImage;
        }

        public String getTeamBImage() {
            return teamBImage;
        }
    }
}
