package com.sylavo.novel;

import android.app.Activity;
import android.content.Intent;

import com.sylavo.novel.activity.WelcomeActivity;

import org.junit.Test;

/**
 * The app's host (README): creates App from the manifest, starts the launcher activity with the
 * server stand-in up, follows the screen it opens and prints the one it reaches.
 */
public class AppHost extends AppTestBase {

    @Test
    public void run() throws Exception {
        Activity screen = follow(start(WelcomeActivity.class, new Intent()));
        System.out.println("== screen reached: " + screen.getClass().getName());
        System.out.println("== visible texts: " + texts(screen.getWindow().getDecorView()));
    }
}
