/*
 * Converts a BlockEntry to and from its JAXB form, AdaptedBlockEntry, copying index, density and
 * absorb, and each direction builds a new object.
 */
package bsm;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class BlockEntryAdapter extends XmlAdapter<AdaptedBlockEntry, BlockEntry>
{
    @Override
    public AdaptedBlockEntry marshal(BlockEntry def) throws Exception
    {
        return new AdaptedBlockEntry(def.index, def.density, def.absorb);
    }
    
    @Override
    public BlockEntry unmarshal(AdaptedBlockEntry adp) throws Exception
    {
        return new BlockEntry(adp.index, adp.density, adp.absorb);
    }
}
