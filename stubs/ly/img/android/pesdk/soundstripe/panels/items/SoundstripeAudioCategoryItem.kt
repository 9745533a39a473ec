// Stand-in for a music catalogue server's category: the server can't be reached here, so it holds no tracks.
package ly.img.android.pesdk.soundstripe.panels.items

import ly.img.android.pesdk.ui.panels.item.AbstractIdItem

class SoundstripeAudioCategoryItem : AbstractIdItem("imgly_audio_soundstripe")
