/*
 * Holds the getNews reply: the success flag and the item list, whose items carry a title, a
 * description and an image string that NewsAdapter loads without any prefix.
 */
package app.models;

import java.util.ArrayList;

/**
 * The news answer of getNews: a success flag and the items under "data".
 */
public class NewsResponse {
    private boolean success;
    private ArrayList<NewsItem> data;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<NewsItem> getData() {
        return data;
    }

    public static class NewsItem {
        private String title;
        private String description;
        private String image;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }
    }
}
