/*
 * XML form of a block table, holding one block element for each stored entry.
 */
package bsm;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class AdaptedBlockEntryFixedList
{
    @XmlElement(name = "block")
    public List<BlockEntry> blocks = new ArrayList<BlockEntry>();
}
