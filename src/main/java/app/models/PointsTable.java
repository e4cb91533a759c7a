/*
 * Carries a series points table as a list of rows, each row's figures kept as Strings that
 * PointsTableAdapter sets on its text views unchanged.
 */
package app.models;

import java.util.ArrayList;

/**
 * The points table of a series, one row per team under "rows".
 */
public class PointsTable {
    private ArrayList<PointsRow> rows;

    public ArrayList<PointsRow> getRows() {
        return rows;
    }

    public static class PointsRow {
        private String team;
        /**
         * Only a name; PointsTableAdapter prefixes it with its image base URL before loading.
         */
        private String image;
        private String played;
        private String won;
        private String lost;
        private String points;

        public String getTeam() {
            return team;
        }

        public String getImage() {
            return image;
        }

        public String getPlayed() {
            return played;
        }

        public String getWon() {
            return won;
        }

        public String getLost() {
            return lost;
        }

        public String getPoints() {
            return points;
        }
    }
}
