package app.hadith;

import android.app.Activity;
import android.content.Intent;

import com.meldafen.bukhari.urdu.IndexListActivity;
import com.meldafen.bukhari.urdu.SplashActivity;

import functions.Action;

import java.util.Objects;

import lambdas.LambdaBase;

import results.VoidResult;

/**
 * Leaves the splash screen for the index list.
 */
public final class SplashNavigateAction extends LambdaBase implements Action {
    public final SplashActivity activity;

    public SplashNavigateAction(SplashActivity splashActivity) {
        super(0);
        this.activity = splashActivity;
    }

    @Override
    public Object invoke() {
        Activity host = this.activity;
        int state = SplashActivity.INITIAL_STATE;
        Objects.requireNonNull(host);
        host.startActivity(new Intent(host, IndexListActivity.class));
        // Finishing removes the splash from the back stack, so Back from the index list does not
        // return to it.
        host.finish();
        return VoidResult.INSTANCE;
    }
}
