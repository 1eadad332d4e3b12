package com.velvinex.cashbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;

/**
 * Starts each test as the host starts the program: a fresh database stand-in, and FirebaseApp
 * initialised as Firebase's own provider does on a device (Robolectric starts no providers).
 * The helpers drive the screens the way a person does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CashBookTestBase {
    protected static final String EMAIL = "test.user@example.com";
    protected static final String USER_KEY = "test***user@example***com";
    protected Application app;

    @Before
    public void startHost() throws Exception {
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Robolectric keeps earlier tests' activities alive, and AppCompat re-applies the night
        // mode to each one it still lists: forget them.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(app);
    }

    /** Runs what is posted to the main thread: database deliveries, task listeners, layout. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Launches SplashActivity and returns the intent of the screen it opens after its delay. */
    protected Intent launch() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            settle();
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    /** Signs in on LoginActivity, answering the sign-in intent as Google's screen would. */
    protected LoginActivity signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tapSignIn(login);
        Intent signInIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT,
                new GoogleSignInAccount(EMAIL, "Test User", "42"));
        shadowOf(login).receiveResult(signInIntent, Activity.RESULT_OK, result);
        settle();
        return login;
    }

    /** Taps the sign-in button: SignInButton takes the tap on the button it holds. */
    protected static void tapSignIn(LoginActivity login) {
        ((ViewGroup) login.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        shadowOf(login).getNextStartedActivity(); // the sign-in intent, also kept for its result
    }

    /** Signs in, launches the program and opens the main screen it goes to. */
    protected MainActivity openMain() throws InterruptedException {
        signIn();
        shadowOf(app).clearNextStartedActivities();
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        return main;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    /** The content of the dialog shown last. */
    protected static View dialogView() {
        return latestDialog().getWindow().getDecorView();
    }

    /** Enters cash in or out through its dialog on the main screen, with the mode and tag shown first. */
    protected static void addEntry(MainActivity main, boolean cashIn, String name, String amount, String note) {
        main.findViewById(cashIn ? R.id.cash_in_lay : R.id.cash_out_lay).performClick();
        View dialog = dialogView();
        type(dialog, cashIn ? R.id.givers_name : R.id.receivers_name, name);
        type(dialog, R.id.amount_value, amount);
        type(dialog, R.id.notes_or_remark, note);
        dialog.findViewById(cashIn ? R.id.cash_in_button : R.id.cash_out_button).performClick();
        settle();
    }

    /** Opens the filter dialog, taps the two choices and Apply. */
    protected static void filter(MainActivity main, int type, int range) {
        main.findViewById(R.id.filter_icon).performClick();
        View dialog = dialogView();
        dialog.findViewById(type).performClick();
        dialog.findViewById(range).performClick();
        dialog.findViewById(R.id.apply_button).performClick();
    }

    /** The row view at a position, after a layout pass of the list. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The value stored at a path of the database stand-in (null when absent). */
    protected static Object read(String path) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        settle();
        return value[0];
    }
}
