/*
 * Mutable options with defaults of delay 10 and every flag on except skipIntro and fullscreen;
 * copyFrom overwrites all six fields.
 */
package unnamed;

public class Settings
{
	public long		delay				= 10;
	public boolean	skipIntro			= false;
	public boolean	soundOn				= true;
	public boolean	musicOn				= true;
	public boolean	fullscreen			= false;
	public boolean	vibrate				= true;
	 	
	public Settings ()
	{
	}

	void copyFrom(Settings other)
	{
		this.delay = other.delay;
		this.skipIntro = other.skipIntro;
		this.soundOn = other.soundOn;
		this.musicOn = other.musicOn;
		this.fullscreen = other.fullscreen;
		this.vibrate = other.vibrate;
	}
}
