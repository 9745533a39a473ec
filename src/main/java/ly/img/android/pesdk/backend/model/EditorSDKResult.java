/*
 * Wraps an Intent so the editor's result travels as intent extras: each getter reads one extra
 * under a fixed key, and Builder creates a new Intent, puts the status in its constructor and puts
 * the other extras through its setters. The host passes the Builder's intent back and reads it
 * again with new EditorSDKResult(data). On a Builder-made result the status is set, while product,
 * uris and settings list read as null until set.
 */
package ly.img.android.pesdk.backend.model;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ly.img.android.IMGLYProduct;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;

/**
 * The editor's result, carried in an intent; the host reads it back with {@code new EditorSDKResult(data)}.
 */
@SuppressWarnings("deprecation")
public class EditorSDKResult {
    /**
     * Both the writer and the reader use these keys, so changing one leaves older result intents
     * unreadable under the new key.
     */
    private static final String STATUS = "EditorSDKResult.STATUS";
    private static final String PRODUCT = "EditorSDKResult.PRODUCT";
    private static final String SOURCE_URI = "EditorSDKResult.SOURCE_URI";
    private static final String RESULT_URI = "EditorSDKResult.RESULT_URI";
    private static final String SETTINGS_LIST = "EditorSDKResult.SETTINGS_LIST";

    private final Intent intent;

    public EditorSDKResult(@NonNull Intent intent) {
        this.intent = intent;
    }

    @NonNull
    public Intent getIntent() {
        return intent;
    }

    @NonNull
    public Status getStatus() {
        // When no status extra exists this is null despite @NonNull, which holds only for intents
        // made by Builder.
        return (Status) intent.getSerializableExtra(STATUS);
    }

    @Nullable
    public IMGLYProduct getProduct() {
        return (IMGLYProduct) intent.getSerializableExtra(PRODUCT);
    }

    @Nullable
    public Uri getSourceUri() {
        return intent.getParcelableExtra(SOURCE_URI);
    }

    @Nullable
    public Uri getResultUri() {
        return intent.getParcelableExtra(RESULT_URI);
    }

    @Nullable
    public SettingsList getSettingsList() {
        // The list comes back through SettingsList.CREATOR, which rebuilds every model from its
        // class name and parceled values.
        return intent.getParcelableExtra(SETTINGS_LIST);
    }

    public enum Status {
        CANCELED,
        DONE_WITHOUT_EXPORT,
        EXPORT_DONE
    }

    /** Builds a result in a new intent. */
    public static class Builder {
        /**
         * The builder owns one live result, so getResult and getIntent return objects that show
         * every later setter call.
         */
        private final EditorSDKResult result = new EditorSDKResult(new Intent());

        public Builder(@NonNull Status status) {
            // The status is put first and is the one extra that every Builder-made intent carries.
            result.intent.putExtra(STATUS, status);
        }

        @NonNull
        public Intent getIntent() {
            return result.intent;
        }

        @NonNull
        public EditorSDKResult getResult() {
            return result;
        }

        @NonNull
        public Status getStatus() {
            return result.getStatus();
        }

        @Nullable
        public IMGLYProduct getProduct() {
            return result.getProduct();
        }

        public void setProduct(@Nullable IMGLYProduct product) {
            // A null product is stored as a null extra, which getProduct reads back as null.
            result.intent.putExtra(PRODUCT, product);
        }

        @Nullable
        public Uri getSourceUri() {
            return result.getSourceUri();
        }

        public void setSourceUri(@Nullable Uri uri) {
            result.intent.putExtra(SOURCE_URI, uri);
        }

        @Nullable
        public Uri getResultUri() {
            return result.getResultUri();
        }

        public void setResultUri(@Nullable Uri uri) {
            result.intent.putExtra(RESULT_URI, uri);
        }

        @Nullable
        public SettingsList getSettingsList() {
            return result.getSettingsList();
        }

        public void setSettingsList(@Nullable SettingsList settingsList) {
            // The list is written to a Parcel only when the intent itself is parceled, through
            // SettingsList.writeToParcel.
            result.intent.putExtra(SETTINGS_LIST, settingsList);
        }
    }
}
