package com.mivorio.dev660614.app717302;

/**
 * Defines constants related to audio.
 */
public final class Audio
{
	/**
	 * Defines the state of the audio player
	 */
	enum AudioState
	{
		/**
		 * Player is stopped and inactive.
		 */
		Stopped,
		/**
		 * Player is preparing to play some media.
		 */
		Preparing,
		/**
		 * Player is currently playing audio.
		 */
		Playing,
		/**
		 * Player is currently paused.
		 */
		Paused,
	}
}
