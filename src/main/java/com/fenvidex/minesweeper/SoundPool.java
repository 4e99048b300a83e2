package com.fenvidex.minesweeper;

import com.samsung.util.AudioClip;

import java.io.InputStream;

import javax.microedition.media.Control;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * SoundPool class for managing Media and Player Lists.
 */
public final class SoundPool implements PlayerListener
{
	/**
	 * Only slot 0 is ever filled, played or stopped. close() sets the array to null.
	 */
	private Player[] players;
    
    private int index = 1;
    
    public SoundPool(int playerCount)
    {    
        players = new Player[6];
    }

    /**
     * Add a media resource to the pool; it always goes into the first slot.
     * 
     * @param file resource supplying the audio stream and its content type
     * @param newIndex requested slot
     * @throws MediaException if the content type is not supported
     */
    public final void addMedia(ResourceSource file, int newIndex) throws MediaException
    {    
		String type  = file.getMimeType();
		
		// Verify that the audio type is supported    
		String[] supportedTypes = Manager.getSupportedContentTypes(null);
		// Types are compared ignoring case against every type the platform reports for any
		// protocol. An unsupported type throws before the stream is opened.
		boolean supported = false;
		for (int i = 0; i < supportedTypes.length; i++)
		{
		    if (type.toLowerCase().equals(supportedTypes[i].toLowerCase()))
		    {
		        supported = true;
		        break;
		    }
		}
		
		if (!supported)
			throw new MediaException("Type " + type + " is not supported!");
	
        try 
        {
			Player player = null;
			
           	// Open the media and form the content type
        	InputStream inputStream = file.openStream();
        	
            // Create the media with Manager
            String contentType = file.getMimeType();
            
            // A null stream leaves slot 0 null, which the later calls treat as no sound.
            if (inputStream != null)
            {
	            player = Manager.createPlayer(inputStream, contentType);
	            player.addPlayerListener(this);
	            
	            player.realize(); 
	            
	            // If the prefetch fails, the media can still be played fine!
	            try
	            {
			    	player.prefetch(); 
	            }
	            catch (MediaException e)
	            {
	                
	            }
			}
			
			if (players[0] != null)
				players[0].close();
			players[0] = player;
		}
		catch (Exception e)
		{
		    // Any other failure is swallowed here, and slot 0 keeps its previous player. The
		    // caller's MediaException handler therefore only sees the unsupported-type case.
		}
    }
    
	/**
	 * Set the volume of the pooled player to 30 (on a scale from 0 to 100).
	 * 
	 * @param playerID id of the player to set volume
	 * @param level requested volume level
	 */
	public final void setVolume(int playerID, int level)
	{    
	    Player player = players[0];
	    // Closed players are skipped. The fixed level goes to every VolumeControl found.
	    if (player != null && player.getState() != Player.CLOSED)
	    {
	        try	    
	        {
		        Control[] controls = ((Controllable) player).getControls();
		            
                for (int j=0; j < controls.length; j++) 
                {
                    if (controls[j] instanceof VolumeControl) 	    
				    {
					    VolumeControl vc = (VolumeControl)controls[j];	
					    vc.setLevel(30);		
				    }
				}
	        }
            catch (Exception e)
            {
            }
		}
	}
	
	public final void playSound(int id, int loopCount)
	{
        String type = "midi";
        
	    if (Store.soundSetting == 0)
	        return;
	    
	    try
	    {
	        // Check if mmf is specified
	    	if (type.equals("mmf"))
	    	{
	       		AudioClip audioClip = new AudioClip(index, "/1.png");
	       		audioClip.play(1, 5);
	       		return;
	    	}
	        
	        if (0 < players.length)
	        {
	            Player player = players[0];
                try
                {
                    if (player == null)
                        return;
                    
		            // Start Player 
		       	    // setLoopCount is only allowed while the player is not started, so it is set
		       	    // here; -1 loops without end.
		       	    if (player.getState() != Player.STARTED)
		       	    {
			       	    player.setLoopCount(-1);		       	    
			       	    
			       	    // A player back in UNREALIZED is realized and prefetched again before it
			       	    // is started.
			       	    if (player.getState() == Player.UNREALIZED)
			       	    {
				            player.realize();
				            
				            // If the prefetch fails, the media can still be 
				            // played fine!
				            try
				            {
					    		player.prefetch();
				            }
				            catch (MediaException e)
				            {
				                
				            }
			       	    }
			       	    
			       	    if (player.getState() != Player.CLOSED)
			       	    {
			    			player.start();
			       	    }
			       	    
			       	    return;
		       	    }
		       	    
		       	    // already playing: rewind to the start
		    		try
		    		{
		    			// If already started, rewinding restarts the loop from the beginning. If
		    			// the seek fails, playback is stopped instead.
		    			player.setMediaTime(0L);
		    		}
		    		catch (MediaException e)
		    		{
		    			// the time could not be properly set
		    		    player.stop(); 
		    		}
                }
                catch (Exception e)
                {
                }
	        }
	    }
        catch (Exception e)
        {
        }
	}
	
	public final void stopSound(int id)
	{
		try
		{
            // After close() the array is null. The exception is caught, so stopping after that
            // does nothing.
            Player player = players[0];
		    if (player != null)
	        {
                // stop sound if it is not already closed
                if (player.getState() != Player.CLOSED)
                    player.stop();
	        }
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Closes each player in the pool of players.  
	 */
	public final void close()
	{    
	    if (players == null)
	        return;

		for (int i = 0; i < players.length; i++)
		{
			Player player = players[i];
			if (player != null)
				player.close();
		}
		// Later stopSound or playSound calls end in their own catch blocks.
		players = null;
	}
	
	/*
	 * PlayerListener handler
	 */
	public final void playerUpdate(Player player, String event, Object eventData)
	{
		// Reapplies the fixed volume whenever a player reports STARTED.
		// set the volume once playback has started
		if (event == PlayerListener.STARTED) 
		{     
			setVolume(0, 30);
		}
	}
}
