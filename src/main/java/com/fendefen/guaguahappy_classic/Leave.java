package com.fendefen.guaguahappy_classic;

import android.app.Activity;
import android.os.Bundle;

// Opened by the lobby's leave dialog: it ends the game.
public class Leave extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
