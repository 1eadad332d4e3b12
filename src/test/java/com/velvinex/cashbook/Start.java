package com.velvinex.cashbook;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The program's start under Robolectric, its host (README: mvn -B test -Dtest=Start): launches
 * SplashActivity as the launcher does, follows each screen it opens, and prints them. Not part
 * of the test run.
 */
public class Start extends CashBookTestBase {
    @Test
    public void start() throws Exception {
        System.out.println("Started SplashActivity");
        Intent next = launch();
        if (next == null) {
            System.out.println("SplashActivity opened no screen");
            return;
        }
        Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup();
        settle();
        System.out.println("SplashActivity opened " + next.getComponent().getShortClassName());
    }
}
