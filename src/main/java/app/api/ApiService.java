/*
 * Declares the Retrofit calls of the app. Each method returns a Call that the caller runs with
 * execute or enqueue, and each relative path resolves against the base URL the Retrofit instance
 * was built with.
 */
package app.api;

import java.util.ArrayList;
import java.util.Map;

import app.models.InningsResponse;
import app.models.MatchList;
import app.models.NewsResponse;
import app.models.PointsTable;
import app.models.ScoreEnvelope;
import app.models.SeriesItem;
import app.models.StatsResponse;
import app.models.UpcomingMatch;
import app.models.lineup.Lineup;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The backend's calls. Reads are GETs whose parameters (MatchId, seriesid) go in the query;
 * registration is a form POST.
 */
public interface ApiService {

    @GET("matches")
    Call<ArrayList<MatchList.MatchInfo>> getMatches();

    @GET("series")
    Call<ArrayList<SeriesItem>> getSeries();

    @GET("news")
    Call<NewsResponse> getNews();

    /**
     * Each map entry becomes one query parameter; an empty map sends the request with no
     * parameters.
     */
    @GET("score")
    Call<ArrayList<ScoreEnvelope>> fetchMatch(@QueryMap Map<String, String> params);

    @GET("innings")
    Call<InningsResponse> getInningsData(@QueryMap Map<String, String> params);

    @GET("stats")
    Call<StatsResponse> getStatsData(@QueryMap Map<String, String> params);

    @GET("playingxi")
    Call<Lineup> getPlayingXi(@QueryMap Map<String, String> params);

    @GET("lineup")
    Call<Lineup> getLineup(@QueryMap Map<String, String> params);

    @GET("pointstable")
    Call<PointsTable> getPointsTable(@QueryMap Map<String, String> params);

    @GET("upcoming")
    Call<ArrayList<UpcomingMatch>> getUpcomingMatches(@QueryMap Map<String, String> params);

    /**
     * The FieldMap entries are sent URL-encoded in the request body, which requires the
     * FormUrlEncoded annotation.
     */
    @FormUrlEncoded
    @POST("register")
    Call<Object> register(@FieldMap Map<String, String> params);
}
