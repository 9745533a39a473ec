// Stand-in for the weather and location service that feeds smart stickers: it only knows whether it runs.
package ly.img.android.pesdk.backend.model.state

class WeatherProvider {
    var isRunning = false
        private set

    fun start() {
        isRunning = true
    }

    fun stop() {
        isRunning = false
    }
}
