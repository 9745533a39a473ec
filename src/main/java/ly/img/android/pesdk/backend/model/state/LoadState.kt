/*
 * Classifies the LoadSettings source when load runs, as EditorShowState.callReady does: it tries
 * the bitmap header first, then media metadata. It sets sourceType, sourceAspect and, for a video,
 * VideoState's duration, and then fires exactly one of three events. The return value tells the
 * caller whether editing can go on.
 */
package ly.img.android.pesdk.backend.model.state

import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import java.util.concurrent.TimeUnit

/** What the source turned out to be once it was read. */
class LoadState(parcel: Parcel? = null) : ImglySettings(parcel) {
    enum class SourceType { UNKNOWN, IMAGE, VIDEO, UNSUPPORTED, BROKEN }

    var sourceType = SourceType.UNKNOWN
        private set

    /** The source's width by its height; 0 until it is read. */
    var sourceAspect = 0.0
        private set

    val isSourceTypeUnsupported
        get() = sourceType == SourceType.UNSUPPORTED || sourceType == SourceType.BROKEN

    /**
     * Reads the source: an image that decodes or a video is ready; one that can't be opened is
     * broken; one that opens but is neither is unsupported. Returns whether it is ready.
     */
    fun load(): Boolean {
        // Any exception, including a null source failing the !! or a stream that can't be opened,
        // makes the source BROKEN.
        sourceType = try {
            read(getStateModel(LoadSettings::class).source!!)
        } catch (e: Exception) {
            SourceType.BROKEN
        }
        trigger(
            when (sourceType) {
                SourceType.IMAGE, SourceType.VIDEO -> "LoadState.IS_READY"
                SourceType.UNSUPPORTED -> "LoadState.SOURCE_IS_UNSUPPORTED"
                else -> "LoadState.SOURCE_IS_BROKEN"
            }
        )
        // After load the type is never UNKNOWN, so this is true just for IMAGE and VIDEO.
        return !isSourceTypeUnsupported
    }

    private fun read(uri: Uri): SourceType {
        val context = stateHandler.context
        // Only the header is decoded; outWidth and outHeight stay at -1 when the stream is no
        // image, so the check below needs both above 0. A 64 by 48 PNG gives an aspect of 64 / 48
        // = 1.333.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it, null, bounds) }
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            sourceAspect = bounds.outWidth.toDouble() / bounds.outHeight
            return SourceType.IMAGE
        }
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, uri)
            // A file that opens but holds no video track, such as sound alone, is UNSUPPORTED.
            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) != "yes") {
                return SourceType.UNSUPPORTED
            }
            // A missing duration counts as 0; 1500 ms becomes 1,500,000,000 ns.
            val durationInMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0
            getStateModel(VideoState::class).durationInNano = TimeUnit.MILLISECONDS.toNanos(durationInMs)
            val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toDouble()
            val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toDouble()
            // Without both dimensions, or with a height of 0, sourceAspect keeps its earlier
            // value, 0 on a first load.
            if (width != null && height != null && height > 0) {
                sourceAspect = width / height
            }
            return SourceType.VIDEO
        } catch (e: RuntimeException) {
            return SourceType.UNSUPPORTED
        } finally {
            // The retriever is released on every return path, including the early UNSUPPORTED one.
            retriever.release()
        }
    }
}
