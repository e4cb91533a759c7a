/*
 * Collects a username, phone and email, validates them, and posts them to the registration
 * endpoint. The submit button runs validateForm and only calls submitRegistration when every check
 * passes. On an HTTP success the fields are cleared and a success toast is shown; any other HTTP
 * status is reported as an existing username. A progress indicator is shown before the request and
 * hidden in both callbacks.
 */
package app.fragments;

import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.liveline.faircricketline.R;
import com.liveline.faircricketline.utility.FairCricket;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterFragment extends BaseMatchFragment {

    private EditText usernameInput, phoneInput, emailInput;

    /**
     * Checks run in order: username, then phone, then email. The first failing check shows a
     * toast, moves focus to that field and returns false, so later fields are not checked. Phone
     * only needs at least 10 characters after trimming, of any kind, so "12345 6789" passes.
     */
    private boolean validateForm() {

        if (usernameInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(),
                    "Please enter valid Username",
                    Toast.LENGTH_SHORT).show();
            usernameInput.requestFocus();
            return false;
        } else if (phoneInput.getText().toString().trim().isEmpty()
                || phoneInput.getText().toString().trim().length() < 10) {
            Toast.makeText(getActivity(),
                    "Please enter valid Phone",
                    Toast.LENGTH_SHORT).show();
            phoneInput.requestFocus();
            return false;
        }
         else if (emailInput.getText().toString().trim().isEmpty()
                 || !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
            Toast.makeText(getActivity(),
                    "Please  enter valid Email",
                    Toast.LENGTH_SHORT).show();
            emailInput.requestFocus();
            return false;
        }
        return true;
    }

    private void setupViews(View view) {
        usernameInput = view.findViewById(R.id.edt_username_reg);
        phoneInput = view.findViewById(R.id.edt_phone_reg);
        emailInput = view.findViewById(R.id.edt_email_reg);
        view.findViewById(R.id.btn_submit_reg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm()) {
                    submitRegistration();
                }
            }
        });
    }

    private void submitRegistration() {
        // Offline, only a toast is shown; no progress indicator is opened and no request is built.
        if (isNetworkAvailable()) {
            try {
                showProgress("Please wait..");
                Map<String, String> paramsReg = new HashMap<>();
                paramsReg.put("Name", usernameInput.getText().toString().trim());
                paramsReg.put("Phone", phoneInput.getText().toString().trim());
                // The three trimmed values are sent under these keys exactly as typed, read again
                // from the fields rather than from the validation pass.
                paramsReg.put("useremail", emailInput.getText().toString().trim());
                createApiService(getActivity().getString(R.string.api_url))
                        .register(paramsReg)
                        .enqueue(new Callback<Object>() {
                            @Override
                            public void onResponse(Call<Object> call, Response<Object> response) {

                                // Success means an HTTP 2xx status; the body is never read, and
                                // every non-2xx status is shown as a duplicate username.
                                if (response.isSuccessful()) {

                                    usernameInput.setText("");
                                    phoneInput.setText("");
                                    emailInput.setText("");
                                    showLongToast("Registered Successfully !");
                                } else {

                                    showLongToast("Username Already Exist !");
                                }
                                hideProgress();
                            }

                            @Override
                            public void onFailure(Call<Object> call, Throwable t) {
                                // A network failure is only logged and the progress indicator is
                                // hidden; the user gets no message and the fields keep their text.
                                Log.e(" HomeActivity error ", t.toString());
                                hideProgress();
                            }
                        });


            } catch (Exception e) {
            }
        } else {
            showLongToast(getString(R.string.no_internet));
        }
    }

    /*Set User Activity*/
    public void logContentView(String type, String name, String id) {
        analytics = FirebaseAnalytics.getInstance(getContext());
        facebookLogger = AppEventsLogger.newLogger(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        Bundle params = new Bundle();
        params.putString("fb_content_type", type);
        params.putString("fb_content", name);
        params.putString("fb_content_id", id);
        facebookLogger.logEvent("fb_mobile_content_view", params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_layout, container, false);
        FairCricket.getInstance().onFragmentCreated();
        // Logged before the views are wired, with this screen's own fixed id.
        logContentView(String.valueOf(getContext().getApplicationContext()), getContext().getPackageName(), "16");
        setupViews(view);
        return view;
    }
}
