package com.fendefen.guaguahappy_classic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

// The start: opens the lobby, and is where the game comes back to after 15 minutes away (adPending).
public class Launcher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GuaGuaApplication.adPending = false;
        GuaGuaApplication.lastLeaveTime = System.currentTimeMillis();
        Intent intent = new Intent();
        intent.setClass(this, Lobby.class);
        startActivity(intent);
        finish();
    }
}
