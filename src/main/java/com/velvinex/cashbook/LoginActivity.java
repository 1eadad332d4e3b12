/*
 * Signs a user in with a Google account and records the profile in Firebase Realtime Database
 * before opening MainActivity. A tap on the sign-in button shows a progress bar and launches the
 * Google sign-in screen. Its result comes back through onActivityResult, which hands the task to
 * handleSignInResult. That method writes the account's e-mail, name, id and local sign-in time
 * under Users, then either moves on to MainActivity or hides the progress bar and asks the user to
 * retry. The screen view and the button tap are also logged as Firebase Analytics SELECT_CONTENT
 * events.
 */
package com.velvinex.cashbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Request code used to launch the sign-in screen; onActivityResult handles a result only when
     * it carries this same value.
     */
    int RC_SIGN_IN = 100;
    private ProgressBar progress_bar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must be set before the first initialFirebaseAnalytics call, which logs through this
        // field.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        initialFirebaseAnalytics("LoginActivity");

        progress_bar = findViewById(R.id.progress_bar);
        SignInButton sign_in_btn = findViewById(R.id.sign_in_button);
        sign_in_btn.setSize(SignInButton.SIZE_STANDARD);

        // DEFAULT_SIGN_IN plus requestEmail asks for the basic profile and the e-mail address,
        // which handleSignInResult uses as the database key.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        final GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this,
                gso);

        sign_in_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress_bar.setVisibility(View.VISIBLE);
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                // The outcome arrives later in onActivityResult with RC_SIGN_IN. The progress bar
                // stays visible until handleSignInResult hides it or leaves the screen.
                startActivityForResult(signInIntent,RC_SIGN_IN);
                initialFirebaseAnalytics("LoginActivity-SignInButton");
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // getSignedInAccountFromIntent turns the returned Intent into a completed task that
            // holds either the account or the sign-in error.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }

    }
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, which jumps
            // straight to the catch block without touching the database.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

            // Firebase keys may not contain '.', so the e-mail is escaped before use as a key
            DatabaseReference table_user = firebaseDatabase.getReference("Users").child(account.getEmail().replace(".","***"));
            Map<String,Object> userDetails = new HashMap<>();
            userDetails.put("Email",account.getEmail());
            userDetails.put("Name",account.getDisplayName());
            userDetails.put("Id",account.getId());
            // DateTime is stored as text in the device's time zone, day-month-year with a 24-hour
            // clock, so 2:07:09 pm is written as 14:07:09.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
            String date = dateFormat.format(new Date());
            userDetails.put("DateTime",date);

            // setValue replaces the whole node, so each sign-in overwrites Email, Name, Id and
            // DateTime with the latest values. onComplete runs whether the write succeeds or
            // fails, and opens MainActivity only on success; on failure the failure listener
            // asks the user to retry.
            table_user.setValue(userDetails)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (!task.isSuccessful()) return;
                            progress_bar.setVisibility(View.GONE);
                            Intent dashboard = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(dashboard);
                            // finish drops LoginActivity from the back stack, so Back from
                            // MainActivity does not return to the sign-in screen.
                            finish();
                            Toast.makeText(LoginActivity.this, "Welcome to the Cash Book !", Toast.LENGTH_SHORT).show();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    progress_bar.setVisibility(View.GONE);
                    Toast.makeText(LoginActivity.this, "Kindly try again !", Toast.LENGTH_SHORT).show();
                }
            });


        } catch (ApiException e) {
            // All sign-in errors end here. The spinner is hidden, and tapping the button again
            // restarts the whole flow.
            progress_bar.setVisibility(View.GONE);
            Toast.makeText(LoginActivity.this, "Kindly try again !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs one SELECT_CONTENT event that carries the same screen name as item id, item name and
     * content type, so a single string identifies the screen or button.
     */
    private void initialFirebaseAnalytics(String screenName) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, screenName);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, screenName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

}
