package com.fendefen.guaguahappy_classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;


/**
 * Starts the game as the launcher icon does (Launcher, then the lobby it opens) and saves the
 * lobby screen to target/lobby.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

    @Test
    public void launcherOpensTheLobby() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Lobby.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        Lobby lobby = Robolectric.buildActivity(Lobby.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1,000", lobby.actionBar.getMoneyText().getText().toString());
        GridView grid = lobby.findViewById(R.id.card_showcase);
        assertTrue(grid.getAdapter().getCount() > 0);
        assertTrue(grid.getChildCount() > 0);

        View screen = lobby.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // A drawing made outside the screen's frames starts the grid's layout animation at a drawing
        // time that never moves on (cells stay faded out): the picture shows the cells as it leaves them.
        grid.setLayoutAnimation(null);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/lobby.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Lobby screen saved to " + png.getAbsolutePath());
    }
}
