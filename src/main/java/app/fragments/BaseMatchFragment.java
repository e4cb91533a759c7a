/*
 * Shared base for the match fragments. It builds Retrofit API services with long timeouts, checks
 * connectivity, toggles a progress dialog and a pull-to-refresh spinner, shows toasts and opens
 * links. It also loads native ads and interleaves them into a list. onCreate captures the context
 * that showProgress and showLongToast use later, and caches a Firebase Analytics instance in the
 * package-visible analytics field, which subclasses also overwrite. The progressDialog and
 * apiClient fields hold only the most recent dialog and client, so hideProgress can dismiss only
 * the last dialog shown.
 */
package app.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.liveline.faircricketline.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.api.ApiService;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseMatchFragment extends Fragment {

    /**
     * Shared with the load callbacks below, which ask it whether the batch is still loading.
     */
    private AdLoader adLoader;
    /**
     * Collects every ad this fragment loads, and insertNativeAds places all of them each time it
     * runs.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    public Retrofit apiClient;
    public ProgressDialog progressDialog;
    private Context context;
    public AppEventsLogger facebookLogger;
    FirebaseAnalytics analytics;


    /**
     * A null layout is ignored, and setRefreshing(false) runs only when refreshLayout.isRefreshing() is true.
     */
    public void hideRefresh(SwipeRefreshLayout refreshLayout) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Spreads the collected ads evenly through matchList in place, and does nothing when there are
     * no ads or the list is empty. The step is offset = rows / ads + 1. For example, 10 rows and 3
     * ads give offset 4, so ads go in at indexes 0, 4 and 8, and each insert shifts the later rows
     * down by one.
     */
    public void insertNativeAds(ArrayList<Object> matchList) {

        if (mNativeAds.size() <= 0) {
            return;
        }

        if (matchList.size() > 0) {
            int offset = (matchList.size() / mNativeAds.size()) + 1;
            int index = 0;
            for (UnifiedNativeAd ad : mNativeAds) {
                matchList.add(index, ad);
                index = index + offset;
            }
        }
    }

    /**
     * Returns false when getActivity() is null or when there is no connected active network.
     */
    public boolean isNetworkAvailable() {
        boolean isAvailable = false;

        if (getActivity() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected())
                isAvailable = true;
        }

        return isAvailable;
    }

    /**
     * Requests noOfAds ads in one batch. Every loaded ad is collected. After a loaded or failed
     * ad, matchList gets the ads only when adLoader.isLoading() is false.
     */
    public void loadNativeAds(final ArrayList<Object> matchList, int noOfAds) {

        // The ad unit id comes from a string resource.
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.ADD_MOB_NATIVE_TEST));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                mNativeAds.add(nativeAd);
                // isLoading turns false only once the whole batch has finished, so insertion waits
                // for the last result rather than running for each ad.
                if (!adLoader.isLoading()) {
                    insertNativeAds(matchList);
                }
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                // A failure can also end the batch, so the ads that did load are still inserted.
                if (!adLoader.isLoading()) {
                    insertNativeAds(matchList);
                }
            }
        });

        // Assigned before loadAds so the callbacks above never read a null adLoader.
        adLoader = builder.build();
        adLoader.loadAds(new AdRequest.Builder().build(), noOfAds);

    }

    /**
     * Builds a fresh client through createApiClient on every call and returns a Retrofit
     * implementation of ApiService.
     */
    public ApiService createApiService(String apiURL) {
        return createApiClient(apiURL).create(ApiService.class);
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Null or empty URLs do nothing. Any exception from starting the view intent, such as no
     * activity able to handle it or a detached fragment, is caught and printed.
     */
    public void openUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url) && url.length() > 0) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse(url));
                getActivity().startActivity(webIntent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * apiURL must be a valid base URL ending in a slash, or Retrofit's baseUrl throws.
     */
    public Retrofit createApiClient(String apiURL) {
        // built but not attached to the client
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Connect and read each wait up to 180 seconds, and OkHttp retries failed connections.
        clientBuilder.connectTimeout(180, TimeUnit.SECONDS);
        clientBuilder.readTimeout(180, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(apiURL);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(clientBuilder.build());

        // Stored in the public field as well as returned, replacing any earlier client.
        apiClient = builder.build();
        return apiClient;
    }

    /**
     * Creates a new dialog each call, using the context captured in onCreate, which must run first.
     * Touches outside the dialog do not dismiss it.
     */
    public void showProgress(String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Counterpart of hideRefresh: null is ignored, and setRefreshing(true) runs only when the
     * layout is not already spinning.
     */
    public void showRefresh(SwipeRefreshLayout refreshLayout) {
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    /**
     * The toast uses the passed context, but it is skipped entirely when getActivity() is null.
     */
    public void showShortToast(Context context, String text) {
        if (getActivity() != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike showShortToast, this has no getActivity() check and uses the context captured in
     * onCreate.
     */
    public void showLongToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here. showProgress and showLongToast depend on it, so they must not run
        // before onCreate.
        context = getContext();
        analytics = FirebaseAnalytics.getInstance(context);
    }
}
