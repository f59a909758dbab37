/*
 * Defines one block's sound values, a density and an absorb value keyed by block id, together with
 * named density and absorption steps and a lazily built table of built-in defaults. On its first
 * call, getDefaults fills a 4096-slot list through setDefault, and every later call returns that
 * same list. Any id without a setDefault call stays null, which lookups elsewhere treat as having
 * no entry. JAXB handles entries through BlockEntryAdapter because of the annotation on the class.
 */
package bsm;

import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * BlockEntry has a final index and no no-arg constructor, so JAXB reads and writes it through
 * BlockEntryAdapter as an AdaptedBlockEntry.
 */
@XmlJavaTypeAdapter(BlockEntryAdapter.class)
public class BlockEntry
{
    /**
     * Lower end of the density range; it equals the 0.0F that BlockHelper returns for an id
     * without an entry.
     */
    public static final float DENSITY_MIN_VALUE = 0.0F;
    /**
     * Highest density; the defaults give it to bedrock, wool and obsidian.
     */
    public static final float DENSITY_MAX_VALUE = 6.9077554F;
    
    /* common density steps */
    public static final float DENSITY_VERY_HIGH = 3.0946743F;
    /**
     * Each step is smaller than the one above it, from DENSITY_VERY_HIGH down to DENSITY_PLANT,
     * and all of them lie between the min and max values.
     */
    public static final float DENSITY_HIGH      = 2.0631163F;
    public static final float DENSITY_MEDIUM    = 1.2894477F;
    public static final float DENSITY_LOW       = 0.8059048F;
    public static final float DENSITY_VERY_LOW  = 0.53726983F;
    public static final float DENSITY_ITEM      = 0.32236192F;
    public static final float DENSITY_LIQUID    = 0.19341715F;
    public static final float DENSITY_PLANT     = 0.04029524F;
    
    /**
     * Absorb range; the minimum of 0.01F sits just above the 0.0F that BlockHelper returns for a
     * missing entry.
     */
    public static final float ABSORBTION_MIN_VALUE = 0.01F;
    public static final float ABSORBTION_MAX_VALUE = 1.0F;
    /**
     * Half the maximum, so 0.5F. Every default entry uses it, which means the defaults differ only
     * in density.
     */
    public static final float ABSORBTION_MEDIUM = ABSORBTION_MAX_VALUE / 2;
    
    /**
     * BSModDB.loadDefaults and BlockEntryFixedListAdapter store each entry at this position, so it
     * must lie in 0..4095.
     */
    public final int index;
    /**
     * Public and mutable. Entries from getDefaults are shared with BSModDB's table, so a change
     * here shows through both.
     */
    public float density;
    public float absorb;
    
    /**
     * Stores the values as given; nothing here clamps density or absorb to the MIN and MAX
     * constants.
     */
    public BlockEntry(int index, float density, float absorb)
    {
        this.index = index;
        this.density = density;
        this.absorb = absorb;
    }
    
    /**
     * Null until the first getDefaults call, and afterwards the one shared 4096-slot list.
     */
    private static List defaultBlocks;
    
    /**
     * Needs defaultBlocks to be allocated already, which getDefaults does before its first call
     * here. Setting the same index twice replaces the earlier entry.
     */
    private static final void setDefault(int index, float density, float absorb)
    {
        defaultBlocks.set(index, new BlockEntry(index, density, absorb));
    }
    
    /**
     * Returns the same fixed-size list on every call, so a caller's set on it changes the defaults
     * that later callers see, while add or remove throws. For example, get(1) is the stone entry
     * with DENSITY_HIGH and 0.5F, while get(0) and get(6) are null.
     */
    public static final List getDefaults()
    {
        if(defaultBlocks == null)
        {
            defaultBlocks = Arrays.asList(new BlockEntry[4096]);
            
            /* stone */
            setDefault(1, DENSITY_HIGH, ABSORBTION_MEDIUM);
            
            /* grass */
            setDefault(2, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* dirt */
            setDefault(3, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* cobblestone */
            setDefault(4, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* wooden plank */
            setDefault(5, DENSITY_LOW, ABSORBTION_MEDIUM);
            
            /* bedrock */
            setDefault(7, DENSITY_MAX_VALUE, ABSORBTION_MEDIUM);
            
            /* sand */
            setDefault(12, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* gravel */
            setDefault(13, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* gold ore */
            setDefault(14, DENSITY_LOW, ABSORBTION_MEDIUM);
            
            /* iron ore */
            setDefault(15, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* coal ore */
            setDefault(16, DENSITY_LOW, ABSORBTION_MEDIUM);
            
            /* log */
            setDefault(17, DENSITY_LOW, ABSORBTION_MEDIUM);
            
            /* sponge */
            setDefault(19, DENSITY_PLANT, ABSORBTION_MEDIUM);
            
            /* glass */
            setDefault(20, DENSITY_VERY_LOW, ABSORBTION_MEDIUM);
            
            /* lapis lazuli ore */
            setDefault(21, DENSITY_LOW, ABSORBTION_MEDIUM);
            
            /* lapis lazuli block */
            setDefault(22, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* dispenser */
            setDefault(23, DENSITY_ITEM, ABSORBTION_MEDIUM);
            
            /* sandstone */
            setDefault(24, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* note block */
            setDefault(25, DENSITY_ITEM, ABSORBTION_MEDIUM);
            
            /* bed */
            setDefault(26, DENSITY_ITEM, ABSORBTION_MEDIUM);
            
            /* wool */
            setDefault(35, DENSITY_MAX_VALUE, ABSORBTION_MEDIUM);
            
            /* gold block */
            setDefault(41, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* iron block */
            setDefault(42, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* double slab */
            setDefault(43, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* ordinary slab */
            setDefault(44, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* brick */
            setDefault(45, DENSITY_HIGH, ABSORBTION_MEDIUM);
            
            /* TNT */
            setDefault(46, DENSITY_ITEM, ABSORBTION_MEDIUM);
            
            /* bookshelf */
            setDefault(47, DENSITY_ITEM, ABSORBTION_MEDIUM);
            
            /* mossy cobblestone */
            setDefault(48, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* obsidian */
            setDefault(49, DENSITY_MAX_VALUE, ABSORBTION_MEDIUM);
            
            /* wooden stair */
            setDefault(53, DENSITY_LOW, ABSORBTION_MEDIUM);
            
            /* chest */
            setDefault(54, DENSITY_ITEM, ABSORBTION_MEDIUM);
            
            /* diamond ore */
            setDefault(56, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* diamond block */
            setDefault(57, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* workbench */
            setDefault(58, DENSITY_ITEM, ABSORBTION_MEDIUM);
            
            /* farmland */
            setDefault(60, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* furnace */
            setDefault(61, DENSITY_ITEM, ABSORBTION_MEDIUM);
            
            /* lit furnace */
            setDefault(62, DENSITY_ITEM, ABSORBTION_MEDIUM);
            
            /* wooden door */
            setDefault(64, 4.298159F, ABSORBTION_MEDIUM);
            
            /* cobblestone stair */
            setDefault(67, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* iron door */
            setDefault(71, 4.298159F, ABSORBTION_MEDIUM);
            
            /* redstone ore */
            setDefault(73, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* lit redstone ore */
            setDefault(74, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* ice */
            setDefault(79, DENSITY_VERY_LOW, ABSORBTION_MEDIUM);
            
            /* snow block */
            setDefault(80, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* cactus */
            setDefault(81, DENSITY_ITEM, ABSORBTION_MEDIUM);
            
            /* clay block */
            setDefault(82, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* jukebox */
            setDefault(84, DENSITY_ITEM, ABSORBTION_MEDIUM);
            
            /* pumpkin */
            setDefault(86, DENSITY_PLANT, ABSORBTION_MEDIUM);
            
            /* netherrack */
            setDefault(87, DENSITY_VERY_HIGH, ABSORBTION_MEDIUM);
            
            /* soul sand */
            setDefault(88, DENSITY_HIGH, ABSORBTION_MEDIUM);
            
            /* glowstone block */
            setDefault(89, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* jack-o-lantern */
            setDefault(91, DENSITY_PLANT, ABSORBTION_MEDIUM);
            
            /* cake */
            setDefault(92, DENSITY_ITEM, ABSORBTION_MEDIUM);
            
            /* locked chest */
            setDefault(95, DENSITY_ITEM, ABSORBTION_MEDIUM);
            
            /* trapdoor */
            setDefault(96, 4.298159F, ABSORBTION_MEDIUM);
            
            /* stone brick */
            setDefault(98, DENSITY_HIGH, ABSORBTION_MEDIUM);
            
            /* huge mushrooms */
            setDefault(99, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            // Second id under the huge mushrooms comment, with the same values as id 99.
            setDefault(100, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* glass pane */
            setDefault(102, DENSITY_VERY_LOW, ABSORBTION_MEDIUM);
            
            /* melon */
            setDefault(103, DENSITY_PLANT, ABSORBTION_MEDIUM);
            
            /* brick and stone brick stairs */
            setDefault(108, DENSITY_HIGH, ABSORBTION_MEDIUM);
            // Id 109 gets the same values as 108 under the shared stairs comment.
            setDefault(109, DENSITY_HIGH, ABSORBTION_MEDIUM);
            
            /* mycelium */
            setDefault(110, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* Nether brick */
            setDefault(112, DENSITY_HIGH, ABSORBTION_MEDIUM);
            
            /* cauldron */
            setDefault(118, DENSITY_ITEM, ABSORBTION_MEDIUM);
            
            /* end portal frame */
            setDefault(120, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* end stone */
            setDefault(121, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* redstone lamp */
            setDefault(123, DENSITY_VERY_LOW, ABSORBTION_MEDIUM);
            // Same values as id 123 under the redstone lamp comment.
            setDefault(124, DENSITY_VERY_LOW, ABSORBTION_MEDIUM);
            
            /* wooden slabs */
            setDefault(125, DENSITY_LOW, ABSORBTION_MEDIUM);
            // Second wooden slab id, with the same values as 125.
            setDefault(126, DENSITY_LOW, ABSORBTION_MEDIUM);
            
            /* sandstone stair */
            setDefault(128, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* emerald ore */
            setDefault(129, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* ender chest */
            setDefault(130, DENSITY_ITEM, ABSORBTION_MEDIUM);
            
            /* emerald block */
            setDefault(133, DENSITY_MEDIUM, ABSORBTION_MEDIUM);
            
            /* wooden stairs */
            setDefault(134, DENSITY_LOW, ABSORBTION_MEDIUM);
            // Ids 134, 135 and 136 all get DENSITY_LOW.
            setDefault(135, DENSITY_LOW, ABSORBTION_MEDIUM);
            setDefault(136, DENSITY_LOW, ABSORBTION_MEDIUM);
        }
        
        // Later calls skip the block above and return this list as it now stands, including any
        // edits made through it.
        return defaultBlocks;
    }
}
