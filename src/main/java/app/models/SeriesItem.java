package app.models;

/**
 * One series row of getSeries.
 */
public class SeriesItem {
    private String seriesId;
    private String title;

    public String getSeriesId() {
        return seriesId;
    }

    public String getTitle() {
        return title;
    }
}
