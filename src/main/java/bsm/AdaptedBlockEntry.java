/*
 * XML form of one BlockEntry: the index as the id attribute and density and absorb as child
 * elements, with the no-arg constructor that JAXB needs.
 */
package bsm;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class AdaptedBlockEntry
{
    @XmlAttribute(name = "id")
    public int index;
    @XmlElement
    public float density;
    @XmlElement
    public float absorb;
    
    public AdaptedBlockEntry() {}
    
    public AdaptedBlockEntry(int index, float density, float absorb)
    {
        this.index = index;
        this.density = density;
        this.absorb = absorb;
    }
}
