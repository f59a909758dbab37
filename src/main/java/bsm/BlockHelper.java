/*
 * Lookup helpers that turn world coordinates or a block object into a block id, and that id into
 * the game's block object or into this package's BlockEntry from BSModDB. A null world or block,
 * an id out of range, or a missing entry each become null, false or 0.0F.
 */
package bsm;

import unnamed.aig;
import unnamed.up;

public class BlockHelper
{
    /**
     * Gives false for a null world or for an id with no block object; otherwise the answer comes
     * from the block's cp field.
     */
    public static boolean isLiquid(up world, int x, int y, int z)
    {
        if(world == null)
        {
            return false;
        }
        
        aig block = getBlock(world, x, y, z);
        
        return block != null ? block.cp.d() : false;
    }
    
    public static final aig getBlock(up world, int x, int y, int z)
    {
        if(world == null)
        {
            return null;
        }
        
        // The id from world.a is checked against the length of aig.m before indexing, so any id
        // outside that array gives null.
        int index = world.a(x, y, z);
        
        if(index >= 0 && index < aig.m.length)
        {
            return aig.m[index];
        }
        else
            return null;
    }
    
    public static final BlockEntry getBlockEntry(up world, int x, int y, int z)
    {
        if(world == null)
        {
            return null;
        }
        
        // The id is checked against 0..4095 before BSModDB is asked, and BSModDB's lookup also
        // turns id 0 into null.
        int index = world.a(x, y, z);
        
        if(index >= 0 && index < 4096)
        {
            return BSModDB.getInstance().getBlockEntry(index);
        }
        else
            return null;
    }
    
    public static final BlockEntry getBlockEntry(aig block)
    {
        if(block == null)
        {
            return null;
        }
        
        // Uses the block's ca value as the id, with the same 0..4095 check.
        if(block.ca >= 0 && block.ca < 4096)
        {
            return BSModDB.getInstance().getBlockEntry(block.ca);
        }
        else
            return null;
    }
    
    public static final boolean hasBlockEntry(up world, int x, int y, int z)
    {
        return getBlockEntry(world, x, y, z) != null;
    }
    
    public static final boolean hasBlockEntry(aig block)
    {
        return getBlockEntry(block) != null;
    }
    
    public static final float getBlockDensity(up world, int x, int y, int z)
    {
        BlockEntry entry = getBlockEntry(world, x, y, z);
        // A missing entry gives 0.0F, the same as DENSITY_MIN_VALUE.
        return entry != null ? entry.density : 0.0F;
    }
    
    public static final float getBlockAbsorbtion(up world, int x, int y, int z)
    {
        BlockEntry entry = getBlockEntry(world, x, y, z);
        // A missing entry gives 0.0F, which is below ABSORBTION_MIN_VALUE of 0.01F.
        return entry != null ? entry.absorb : 0.0F;
    }
}
