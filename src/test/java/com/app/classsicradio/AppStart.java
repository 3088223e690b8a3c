/*
 * Works both as a program and as a test: main runs the open test through JUnitCore and exits with
 * 0 on success or 1 on failure. The test launches MainActivity through Host, restarts the stream
 * server with the chosen title, and waits for autoplay and the first now-playing text. It then
 * walks the visible view tree and renders the window into a PNG. Native graphics mode makes
 * drawing produce real pixels, and the qualifiers fix the screen at 400 by 800 dp.
 */
package com.app.classsicradio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.classsicradio.activities.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import icecast.IcecastServer;

/**
 * The start: opens MainActivity under Robolectric as its host would, with the stream server on
 * 127.0.0.1:8000, lets it play the live stream, then prints the screen's texts and saves
 * target/screen.png. Theme and the stream's title: -Dtheme=teri|efir|light, -Dtitle="Artist - Title".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class AppStart {
    public static void main(String[] args) {
        boolean ok = new JUnitCore().run(AppStart.class).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void open() throws Exception {
        MainActivity a = Host.launch(System.getProperty("theme", "teri")).get();
        // Host.launch already started the server with a default title; this restart replaces it
        // with the title asked for.
        IcecastServer.start(System.getProperty("title", "Artist - Song"));
        Host.idleFor(1000);
        // Now-playing text comes from another thread, so await polls with real sleeps until the
        // text appears or about five seconds pass.
        Host.await(() -> !MainActivity.nowPlayingText.isEmpty());
        View decor = a.getWindow().getDecorView();
        System.out.println("Screen of " + a.getTitle() + " (theme " + a.uiTheme + "):");
        print(decor);
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The path is relative to the working directory, and the target folder must already exist
        // or the file cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static void print(View v) {
        // A view that is INVISIBLE or GONE skips its whole subtree, since children of a hidden
        // parent are not on screen.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
