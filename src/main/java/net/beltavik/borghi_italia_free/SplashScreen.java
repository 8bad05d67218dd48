/*
 * Shows a splash layout for about three seconds and then replaces itself with the region home
 * screen. A background thread does the waiting, so onCreate returns at once.
 */
package net.beltavik.borghi_italia_free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashScreen extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        setContentView(R.layout.splash);
 
        Thread splashThread = new Thread() {
            @Override
            public void run() {
                int waited = 0;
                try {
                    // Thirty sleeps of 100 ms add up to the 3000 ms wait.
                    while (waited < 3000) {
                        sleep(100);
                        waited += 100;
                    }
                } catch (InterruptedException e) {
                    // se interrotto si passa subito alla schermata successiva
                }
                finally {
                	// The finally block runs both after the full wait and after an interrupt, so
                	// the next screen is started in both cases.
                	SplashScreen.this.finish();
                	Intent i = new Intent();
                    i.setClass(SplashScreen.this, RegioneHomeActivity.class);
                    startActivity(i);
                }
            }
        };
        splashThread.start();
    }
}
