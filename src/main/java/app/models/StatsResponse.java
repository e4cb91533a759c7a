/*
 * Holds the stats reply as a success flag and a list of items, each with a match detail string and
 * three fixed title and content slots rather than a list.
 */
package app.models;

import java.util.ArrayList;

/**
 * The stats answer: a success flag and the match detail with up to three titled HTML parts under "data".
 */
public class StatsResponse {
    private boolean success;
    private ArrayList<StatItem> data;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<StatItem> getData() {
        return data;
    }

    public static class StatItem {
        private String matchDetail;
        /**
         * Slots are numbered one to three, so a fourth part would need new fields and getters; a
         * slot the reply leaves out is null.
         */
        private String titleOne;
        private String contentOne;
        private String titleTwo;
        private String contentTwo;
        private String titleThree;
        private String contentThree;

        public String getMatchDetail() {
            return matchDetail;
        }

        public String getTitleOne() {
            return titleOne;
        }

        public String getContentOne() {
            return contentOne;
        }

        public String getTitleTwo() {
            return titleTwo;
        }

        public String getContentTwo() {
            return contentTwo;
        }

        public String getTitleThree() {
            return titleThree;
        }

        public String getContentThree() {
            return contentThree;
        }
    }
}
