/*
 * Holds the innings reply as plain fields filled by the JSON converter and read through getters,
 * with every per-batsman figure kept as a String.
 */
package app.models;

import java.util.ArrayList;

/**
 * The innings answer: a success flag and one row per batsman under "data"; innings "1" is the first.
 */
public class InningsResponse {
    private boolean success;
    /**
     * Left null when the reply has no data key; nothing here replaces it with an empty list.
     */
    private ArrayList<PlayerItem> data;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<PlayerItem> getData() {
        return data;
    }

    public static class PlayerItem {
        /**
         * Kept as a String, so comparing it with "1" needs equals rather than ==.
         */
        private String innings;
        private String name;
        private String runs;
        private String balls;
        private String fours;
        private String sixes;

        public String getInnings() {
            return innings;
        }

        public String getName() {
            return name;
        }

        public String getRuns() {
            return runs;
        }

        public String getBalls() {
            return balls;
        }

        public String getFours() {
            return fours;
        }

        public String getSixes() {
            return sixes;
        }
    }
}
