// Stand-in for GSYVideoPlayer's exo2 player engine (not served): only what this app names. No
// media is decoded here; the class only marks the engine chosen through PlayerFactory.
package tv.danmaku.ijk.media.exo2

/**
 * Empty, unlike GSYVideoPlayer's engine, which plays media through ExoPlayer.
 */
class Exo2PlayerManager
