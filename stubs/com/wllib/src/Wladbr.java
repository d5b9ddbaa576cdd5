// Stand-in for the wllib redirect screen shown before a redirected interstitial: it closes itself.
package com.wllib.src;

import android.app.Activity;
import android.os.Bundle;

public class Wladbr extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
