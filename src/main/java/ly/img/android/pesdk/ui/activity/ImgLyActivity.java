package ly.img.android.pesdk.ui.activity;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;

import ly.img.android.IMGLYProduct;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * Base of the editor activities: holds the StateHandler, built from the SettingsList of the
 * starting intent and kept across configuration changes.
 */
@SuppressWarnings("deprecation")
public class ImgLyActivity extends ComponentActivity {
    private StateHandler stateHandler;

    public StateHandler getStateHandler() {
        return stateHandler;
    }

    /** Takes the StateHandler retained over a configuration change, else builds one from the intent. */
    protected void readStateHandler(@Nullable Bundle savedInstanceState) {
        Object retained = getLastCustomNonConfigurationInstance();
        stateHandler = retained instanceof StateHandler
                ? (StateHandler) retained
                : new StateHandler(getApplicationContext(), new ImgLyIntent(getIntent()).getSettingsList());
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return stateHandler;
    }

    public IMGLYProduct getProduct() {
        return stateHandler.getProduct();
    }

    @Nullable
    public String getResultBroadcastAction() {
        return new ImgLyIntent(getIntent()).getResultBroadcastAction();
    }

    @Nullable
    public String getResultBroadcastPermission() {
        return new ImgLyIntent(getIntent()).getResultBroadcastPermission();
    }
}
