package app.models.lineup;

import java.util.ArrayList;

/**
 * The answer of getPlayingXi (players under "data") and of getLineup (players under "players").
 */
public class Lineup {
    private boolean success;
    private ArrayList<Player> data;
    private ArrayList<Player> players;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<Player> getData() {
        return data;
    }

    public ArrayList<Player> getPlayers() {
        return players;
    }

    /**
     * A playing XI player carries teamType, teamName and teamShortName; a lineup player carries
     * team and position (1 starts, 2 is on the bench).
     */
    public static class Player {
        private String name;
        private String role;
        private String image;
        private String teamType;
        private String teamName;
        private String teamShortName;
        private String team;
        private int position;

        public String getName() {
            return name;
        }

        public String getRole() {
            return role;
        }

        public String getImage() {
            return image;
        }

        public String getTeamType() {
            return teamType;
        }

        public String getTeamName() {
            return teamName;
        }

        public String getTeamShortName() {
            return teamShortName;
        }

        public String getTeam() {
            return team;
        }

        public int getPosition() {
            return position;
        }
    }
}
