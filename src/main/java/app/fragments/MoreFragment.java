/*
 * Builds a menu screen whose cards open a news or registration fragment in the main container,
 * open external links through openUrl, share the app, or show a language dialog. The dialog stores
 * a code under the preference key "LC". Fragment switches replace the container without a
 * back-stack entry. Opening the screen also logs a content-view event to Firebase Analytics and
 * the Facebook app events logger.
 */
package app.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.liveline.faircricketline.R;
import com.liveline.faircricketline.utility.FairCricket;

public class MoreFragment extends BaseMatchFragment {
    private LinearLayout shareCard;
    private TextView versionText;
    private LinearLayout registrationCard;
    /**
     * currentFragment and currentTag record the last fragment chosen from this menu; both are set
     * just before showFragment is called.
     */
    private Fragment currentFragment = null;
    private String currentTag = null;
    private SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_more, container, false);
        // The settings dialog reads and writes the language code through these preferences.
        prefs = FairCricket.getInstance().getPreferences();

        // Logs with the fixed id "12"; the matches screen uses "13".
        logContentView(String.valueOf(getContext().getApplicationContext()), getContext().getPackageName(), "12");

        versionText = rootView.findViewById(R.id.appVersion);
        // The version text is a fixed string, not read from the package info.
        versionText.setText("Version : 1.0.10");
        registrationCard=rootView.findViewById(R.id.cardRegistration);
        shareCard=rootView.findViewById(R.id.cardShare);
        rootView.findViewById(R.id.cardNews).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new NewsFragment is created on every tap.
                currentFragment = new NewsFragment();
                currentTag = "NewsFragment";
                showFragment(currentFragment, currentTag);
            }
        });
        rootView.findViewById(R.id.cardInsta).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openUrl("https://instagram.com/sampleapp");
            }
        });
        rootView.findViewById(R.id.cardYoutube).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openUrl("https://www.youtube.com/");
            }
        });
        rootView.findViewById(R.id.cardPinterest).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openUrl("https://www.pinterest.com/sampleapp/");
            }
        });
        rootView.findViewById(R.id.cardFacebook).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openUrl("https://m.facebook.com/sampleapp/");
            }
        });
        rootView.findViewById(R.id.cardSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Click handlers already run on the main thread, so runOnUiThread executes this
                // block at once.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.setContentView(R.layout.popup_settings);
                        TextView closeButton = dialog.findViewById(R.id.close_btn);
                        final TextView englishButton = dialog.findViewById(R.id.english);
                        final TextView hindiButton = dialog.findViewById(R.id.hindi);
                        // The Hindi toggle is highlighted when the stored code is "H", and English
                        // for any other non-empty code. With no stored code, both toggles keep
                        // their layout backgrounds.
                        if (!TextUtils.isEmpty(prefs.getString("LC", ""))) {
                            if (prefs.getString("LC", "").equals("H")) {
                                englishButton.setBackgroundResource(R.drawable.toggle_not_active);
                                hindiButton.setBackgroundResource(R.drawable.toggle_active);
                            } else {
                                englishButton.setBackgroundResource(R.drawable.toggle_active);
                                hindiButton.setBackgroundResource(R.drawable.toggle_not_active);
                            }
                        }

                        englishButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        englishButton.setBackgroundResource(R.drawable.toggle_active);
                                        hindiButton.setBackgroundResource(R.drawable.toggle_not_active);

                                        // commit writes synchronously, so the choice is saved
                                        // before the handler returns; the toggles are updated
                                        // first so the highlight changes even if the write fails.
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("LC", "E");
                                        editor.commit();
                                    }
                                });
                            }
                        });

                        hindiButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hindiButton.setBackgroundResource(R.drawable.toggle_active);
                                        englishButton.setBackgroundResource(R.drawable.toggle_not_active);

                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("LC", "H");
                                        editor.commit();
                                    }
                                });
                            }
                        });

                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    }
                });
            }
        });

        rootView.findViewById(R.id.cardRate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The rate card calls shareApp like the share card does, but without the
                // try/catch, so an exception here is not swallowed.
                shareApp();
            }
        });

        registrationCard.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                currentFragment = new RegisterFragment();
                currentTag = "RegistrationFragment";
                showFragment(currentFragment, currentTag);
            }
        });

        shareCard.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    shareApp();
                } catch (Exception e) {
                }
            }
        });
        return rootView;
    }

    /**
     * Returns false only for a null fragment. Because nothing is added to the back stack, Back
     * does not return to this menu. A detached fragment throws here because getActivity returns
     * null.
     */
    private boolean showFragment(Fragment fragmentToShow, String tagOfFragment) {
        if (fragmentToShow != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.main_container, fragmentToShow, tagOfFragment);
            ft.commit();
            return true;
        } else return false;
    }

    @Override
    public void openUrl(String url) {
        try {
            // TextUtils.isEmpty rejects both null and empty URLs. Failures, such as having no app
            // that can handle the view intent, are swallowed.
            if (!TextUtils.isEmpty(url) && url.length() > 0) {
                Intent browserUrl = new Intent(Intent.ACTION_VIEW);
                browserUrl.setData(Uri.parse(url));
                getActivity().startActivity(browserUrl);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same two-event logging as the matches screen: a select-content event to Firebase Analytics,
     * then a content-view event to the Facebook app events logger, with both loggers created anew
     * on each call.
     */
    public void logContentView(String contentType, String contentData, String id) {
        analytics = FirebaseAnalytics.getInstance(getContext());
        facebookLogger = com.facebook.appevents.AppEventsLogger.newLogger(getContext());

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, contentData);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);

        //log the event
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        Bundle params = new Bundle();
        params.putString("fb_content_type", contentType);
        params.putString("fb_content", contentData);
        params.putString("fb_content_id", id);
        facebookLogger.logEvent("fb_mobile_content_view", params);
    }

    /**
     * The subject is the app title. The text is the tagline, then the store link, separated by
     * blank lines.
     */
    public void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSubject = "Cricket Expert Live Line";

        String shareText = "\nGet live cricket score faster than tv.\n\n";

        shareText = shareText + "https://play.google.com/store/apps/details?id=com.example.sampleapp \n\n";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        // createChooser makes the system show an app picker with the title "Share via" each time,
        // instead of reusing a default app.
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
}
