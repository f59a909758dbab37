/*
 * Turns the 4096-slot block list into an XML list holding only its non-null entries, and back
 * again.
 */
package bsm;

import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class BlockEntryFixedListAdapter extends XmlAdapter<AdaptedBlockEntryFixedList, List>
{
    @Override
    public AdaptedBlockEntryFixedList marshal(List def) throws Exception
    {
        AdaptedBlockEntryFixedList adp = new AdaptedBlockEntryFixedList();
        
        for(BlockEntry entry : (List<BlockEntry>)def)
        {
            if(entry != null)
            {
                adp.blocks.add(entry);
            }
        }
        
        return adp;
    }
    
    @Override
    public List unmarshal(AdaptedBlockEntryFixedList adp) throws Exception
    {
        // Each entry goes to the slot named by its index, so a later duplicate id replaces an
        // earlier one and an id outside 0..4095 throws.
        List def = Arrays.asList(new BlockEntry[4096]);
        
        for(BlockEntry entry : adp.blocks)
        {
            def.set(entry.index, entry);
        }
        
        return def;
    }
}
