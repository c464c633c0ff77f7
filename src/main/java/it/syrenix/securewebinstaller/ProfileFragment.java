/*
 * Shows the signed-in user's profile: full name, business name, and a certification scale with the
 * loyalty score placed beside the current level. onCreateView restores a saved profile or calls
 * downloadProfile. downloadProfile fetches the profile JSON with the stored token, converts it to
 * a Profile and redraws the views on the main thread. A server error with the unauthorized code
 * opens a session-expired dialog, which signs the user out of the Cognito user pool, clears the
 * token and returns to the login screen. The user pool is built in onCreate and used only for that
 * sign-out.
 */
package it.syrenix.securewebinstaller;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;

import it.syrenix.securewebinstaller.API.APIError;
import it.syrenix.securewebinstaller.API.APIErrorUtils;
import it.syrenix.securewebinstaller.API.NetworkManager;
import it.syrenix.securewebinstaller.Models.Profile;
import it.syrenix.securewebinstaller.Models.ProfileJson;

import org.parceler.Parcels;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import timber.log.Timber;

public class ProfileFragment extends Fragment {

    @BindView(R.id.profile_name) TextView name;
    @BindView(R.id.profile_businessname) TextView businessName;
    @BindView(R.id.profile_scale) ImageView scale;
    @BindView(R.id.gold_title) TextView gold_title;
    @BindView(R.id.gold_points) TextView gold_points;
    @BindView(R.id.silver_title) TextView silver_title;
    @BindView(R.id.silver_points) TextView silver_points;
    @BindView(R.id.professionist_title) TextView professionist_title;
    @BindView(R.id.professionist_points) TextView professionist_points;
    @BindView(R.id.selected_title) TextView selected_title;
    @BindView(R.id.selected_points) TextView selected_points;

    /**
     * Only one profile request runs at a time; each download replaces it, and onDestroy cancels
     * it.
     */
    private Subscription subscription;
    /**
     * Saved under the key profile, so a recreated view redraws without a new request.
     */
    Profile profile;
    private CognitoUserPool userPool;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userPool = new CognitoUserPool(getActivity().getApplicationContext(), new AWSConfiguration(getActivity().getApplicationContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_profile, container, false);

        // Find the Views in the layout
        ButterKnife.bind(this, v);

        if (savedInstanceState != null && savedInstanceState.containsKey("profile")) {
            profile = Parcels.unwrap(savedInstanceState.getParcelable("profile"));
            updateProfileInfo();
        } else {
            downloadProfile();
        }

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (profile != null)
            outState.putParcelable("profile", Parcels.wrap(profile));
    }

    /**
     * Copies the JSON fields into a new Profile and turns the certification enum into the matching
     * Profile string constant; any level outside the four cases becomes NONE_CERTIFICATION.
     */
    private Profile mapToRealmObjects(ProfileJson profile) {
        Profile p = new Profile();
        p.setEmail(profile.getEmail());
        p.setName(profile.getName());
        p.setSurname(profile.getSurname());
        p.setBusinessName(profile.getBusinessName());
        p.setLoyaltyProgramScore(profile.getLoyaltyProgramScore());

        switch (profile.getCertificationLevel()) {
            case SELECTED:
                p.setCertificationLevel(Profile.SELECTED);
                break;
            case SILVER:
                p.setCertificationLevel(Profile.SILVER);
                break;
            case GOLD:
                p.setCertificationLevel(Profile.GOLD);
                break;
            case SPECIALIST:
                p.setCertificationLevel(Profile.SPECIALIST);
                break;
            default:
                p.setCertificationLevel(Profile.NONE_CERTIFICATION);
                break;
        }

        return p;
    }

    private void downloadProfile() {
        // Cancels an earlier request first, so a stale response cannot overwrite the profile.
        checkSubscription();
        subscription = NetworkManager.getService().getProfile("Bearer " + NetworkManager.getAuthToken())
                .flatMap(checkResponseAndGetProfile())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Profile>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an APIError whose code matches unauthorized, ignoring case, ends
                        // the session; every error is still logged at debug level.
                        if (e instanceof APIError && ((APIError) e).errorCode().equalsIgnoreCase(APIError.UNAUTHORIZED)) {
                            showSessionAlertAndLogout();
                        }
                        Timber.d(e, "Profile error");
                    }

                    @Override
                    public void onNext(Profile p) {
                        // Kept in the field so that onSaveInstanceState can persist it.
                        profile = p;
                        updateProfileInfo();
                    }
                });
    }

    private Func1<Response<ProfileJson>, Observable<Profile>> checkResponseAndGetProfile() {
        return new Func1<Response<ProfileJson>, Observable<Profile>>() {

            @Override
            public Observable<Profile> call(Response<ProfileJson> profileJsonResponse) {
                // Success maps the body through mapToRealmObjects inside the stream, so an
                // exception thrown while mapping reaches onError.
                if (profileJsonResponse.isSuccessful()) {
                    return Observable.just(profileJsonResponse.body())
                            .map(json -> mapToRealmObjects(json));
                }

                // A failed response is parsed for an error code. With a code, the stream errors
                // and onError decides whether to log out. Without one, the stream completes
                // silently and the screen keeps its old contents.
                APIError e = APIErrorUtils.parseResponse(profileJsonResponse);
                if (e.errorCode() != null) {
                    return Observable.error(e);
                }

                return Observable.empty();
            }
        };
    }

    private void showSessionAlertAndLogout() {
        // The OK button and any other dismissal end in the same sign-out: the user pool's current
        // user is signed out, the stored token is set to an empty string, the login activity
        // starts and this activity finishes.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.session_expired);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The button also dismisses the dialog, so the dismiss listener is removed first
                // to sign out only once.
                ((AlertDialog) dialogInterface).setOnDismissListener(null);
                userPool.getCurrentUser().signOut();
                NetworkManager.setAuthToken(getActivity(), "");

                Intent intentLogout = new Intent(getActivity(), LoginActivity.class);
                startActivity(intentLogout);
                getActivity().finish();
            }
        });

        // Covers dismissal without the button, such as cancelling the dialog, so the expired
        // session cannot be kept by leaving the dialog.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                userPool.getCurrentUser().signOut();
                NetworkManager.setAuthToken(getActivity(), "");

                Intent intentLogout = new Intent(getActivity(), LoginActivity.class);
                startActivity(intentLogout);
                getActivity().finish();
            }
        });

        builder.show();
    }

    private void updateProfileInfo() {
        // Name and surname are joined with one space, and a null part prints as null.
        name.setText(String.format("%s %s", profile.getName(), profile.getSurname()));
        // A null business name leaves whatever text the view already holds.
        if (profile.getBusinessName() != null) {
            businessName.setText(profile.getBusinessName());
        }
        // Each level string is compared ignoring case; a match picks a scale image, writes the
        // score into that level's points view and turns its title black. E.g. a level equal to
        // Profile.GOLD with score 120 shows scale 3, sets gold_points to 120 and turns gold_title
        // black. A level that matches none of the five constants changes nothing below.
        if (profile.getCertificationLevel() != null) {

            if (profile.getCertificationLevel().equalsIgnoreCase(Profile.SPECIALIST)) {
                scale.setImageResource(R.drawable.profile_scale_4);
                if (profile.getLoyaltyProgramScore() != null) {
                    professionist_points.setText(String.format("%d", profile.getLoyaltyProgramScore()));
                }
                professionist_title.setTextColor(Color.BLACK);
            }

            if (profile.getCertificationLevel().equalsIgnoreCase(Profile.GOLD)) {
                scale.setImageResource(R.drawable.profile_scale_3);
                if (profile.getLoyaltyProgramScore() != null) {
                    gold_points.setText(String.format("%d", profile.getLoyaltyProgramScore()));
                }
                gold_title.setTextColor(Color.BLACK);
            }

            if (profile.getCertificationLevel().equalsIgnoreCase(Profile.SILVER)) {
                scale.setImageResource(R.drawable.profile_scale_2);
                if (profile.getLoyaltyProgramScore() != null) {
                    silver_points.setText(String.format("%d", profile.getLoyaltyProgramScore()));
                }
                silver_title.setTextColor(Color.BLACK);
            }

            if (profile.getCertificationLevel().equalsIgnoreCase(Profile.SELECTED)) {
                scale.setImageResource(R.drawable.profile_scale_1);
                if (profile.getLoyaltyProgramScore() != null) {
                    selected_points.setText(String.format("%d", profile.getLoyaltyProgramScore()));
                }
                selected_title.setTextColor(Color.BLACK);
            }

            // No certification uses the lowest scale and the selected points view but leaves every
            // title colour as it is.
            if (profile.getCertificationLevel().equalsIgnoreCase(Profile.NONE_CERTIFICATION)) {
                scale.setImageResource(R.drawable.profile_scale_0);
                if (profile.getLoyaltyProgramScore() != null) {
                    selected_points.setText(String.format("%d", profile.getLoyaltyProgramScore()));
                }
            }

        } else {
            // A missing level is drawn like no certification, with the score in the selected
            // points view.
            scale.setImageResource(R.drawable.profile_scale_0);
            if (profile.getLoyaltyProgramScore() != null) {
                selected_points.setText(String.format("%d", profile.getLoyaltyProgramScore()));
            }
        }
    }

    private void checkSubscription() {
        // Does nothing when no request exists or the last one has already finished.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops a late response from updating this fragment after it is destroyed.
        checkSubscription();
        super.onDestroy();
    }
}
