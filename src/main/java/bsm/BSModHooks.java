/*
 * Static entry points that pass sound events on to SoundMap and the SoundSystem. setListener gives
 * SoundMap the view entity's p value, or null, before its per-tick call. playStreaming and
 * playSound mark the named source filtered and set its filters from the given coordinates, while
 * playSoundFX marks it unfiltered. With a null SoundSystem the play methods do nothing.
 */
package bsm;

import paulscode.sound.SoundSystem;

import unnamed.jw;

public class BSModHooks
{
    public static void setListener(SoundSystem sndSystem, jw viewEntity, float partialTicks)
    {
        SoundMap soundMap = SoundMap.getInstance();
        
        if(viewEntity != null)
        {
            soundMap.setWorld(viewEntity.p);
        }
        else
            soundMap.setWorld(null);
        
        soundMap.onTick(sndSystem, viewEntity, partialTicks);
    }
    
    public static void playStreaming
    (SoundSystem sndSystem, String name, float x, float y, float z)
    {
        if(sndSystem != null)
        {
            sndSystem.setFiltered(name, true);
            SoundMap.getInstance().setFiltersFromCoord
            (sndSystem, name, x, y, z);
        }
    }
    
    public static void playSound
    (SoundSystem sndSystem, String name, float x, float y, float z)
    {
        if(sndSystem != null)
        {
            sndSystem.setFiltered(name, true);
            SoundMap.getInstance().setFiltersFromCoord
            (sndSystem, name, x, y, z);
        }
    }
    
    public static void playSoundFX
    (SoundSystem sndSystem, String name)
    {
        if(sndSystem != null)
        {
            sndSystem.setFiltered(name, false);
        }
    }
}
