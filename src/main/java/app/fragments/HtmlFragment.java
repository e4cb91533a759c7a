/*
 * Renders an HTML string passed in the arguments as styled text in a scrollable TextView.
 * onCreateView captures the activity and logs a content-view event with it. It then reads the
 * "webViewData" argument, wraps it in a full HTML document and converts it with Html.fromHtml,
 * picking the overload by API level. MatchStatsFragment creates one of these per stats tab and
 * supplies the content.
 */
package app.fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.liveline.faircricketline.R;

public class HtmlFragment extends BaseMatchFragment {
    /**
     * After onCreateView this holds the wrapped document, not the raw argument.
     */
    public String webViewData;
    private TextView textView;
    /**
     * Set in onCreateView and used by logContentView, so logging must follow that assignment.
     */
    private Activity activity;

    public void logContentView(String contentType, String itemName, String itemId) {
        analytics = FirebaseAnalytics.getInstance(activity);
        facebookLogger = AppEventsLogger.newLogger(activity);

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        Bundle fbparams = new Bundle();
        fbparams.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        fbparams.putString(AppEventsConstants.EVENT_PARAM_CONTENT, itemName);
        fbparams.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, itemId);
        facebookLogger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, fbparams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_common_viewpager, container, false);
        activity = getActivity();
        textView = rootView.findViewById(R.id.textData);
        // Lets the TextView scroll its own text without an enclosing ScrollView.
        textView.setMovementMethod(new ScrollingMovementMethod());

        // Same event arguments as the innings fragments, with this screen's own id.
        logContentView(String.valueOf(activity.getApplicationContext()), activity.getPackageName(), "6");

        // Without arguments, or with a null value, the text stays as the layout defines it.
        if (getArguments() != null) {
            webViewData = getArguments().getString("webViewData");
            if (webViewData != null) {
                // The argument is placed unchanged inside the body element, between fixed head
                // markup and closing tags, and fromHtml renders the body text.
                webViewData = "<!DOCTYPE html><head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"> <html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=windows-1250\"><meta name=\"spanish press\" content=\"spain, spanish newspaper, news,economy,politics,sports\"><title></title></head><body id=\"body\">" + webViewData + "</body></html>";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // In this case, use the fromHtml overload that takes a flags argument.
                    textView.setText(Html.fromHtml(webViewData, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    // Otherwise, use the older version.
                    textView.setText(Html.fromHtml(webViewData));
                }
            }
        }

        return rootView;
    }
}
