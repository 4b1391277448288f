package com.rendalio.android.widget.jzvd.CustomMedia

import cn.jzvd.JZMediaSystem
import cn.jzvd.Jzvd

/**
 * The media engine the app's players are set up with. ijkplayer is served by no registry, so the
 * engine plays on android.media.MediaPlayer (JZMediaSystem).
 */
class JZMediaIjk(jzvd: Jzvd) : JZMediaSystem(jzvd)
