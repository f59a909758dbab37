/*
 * Holds one table of 4096 block entries plus the XML options that the getters and setters below
 * read and change. The table starts as a copy of BlockEntry's built-in defaults. loadDefaults then
 * reads bsm_options.xml, writes that file and bsm_default_imports.xml when they are missing, and
 * rebuilds the table from the built-in defaults (when enabled) followed by each listed import
 * file. JAXB maps XMLConfig and XMLData to and from those files, and BlockEntryFixedListAdapter
 * turns the 4096-slot list into a list of only the filled entries.
 */
package bsm;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import net.minecraft.client.Minecraft;

public class BSModDB
{
    /**
     * Created eagerly when the class loads, so the constructor's copy of the defaults exists
     * before any lookup.
     */
    private static final BSModDB INSTANCE = new BSModDB();
    
    public static final BSModDB getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * Starts with the field defaults of Options and Imports and is replaced as a whole when
     * bsm_options.xml parses.
     */
    private XMLConfig xmlConfig = new XMLConfig();
    private List blocks = Arrays.asList(new BlockEntry[4096]);
    
    /**
     * The defaults list and the given array both have 4096 slots, so toArray fills that array. The
     * new list therefore has its own backing array: setting a slot here leaves the defaults list
     * unchanged, though the entry objects themselves are shared.
     */
    private BSModDB()
    {
        /* start out with a copy of the built-in default values */
        blocks = Arrays.asList(BlockEntry.getDefaults().toArray(new BlockEntry[4096]));
    }
    
    /**
     * A file that fails to parse is skipped silently. A bad options file leaves the in-memory
     * config in place, and a bad import file drops only that data set.
     */
    public void loadDefaults()
    {
        File xmlConfigFile = new File(Minecraft.b(), "bsm_options.xml");
        File xmlDefaultFile = new File(Minecraft.b(), "bsm_default_imports.xml");
        
        try
        {
            JAXBContext context = JAXBContext.newInstance(XMLConfig.class, XMLData.class);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            Marshaller marshaller = context.createMarshaller();
            
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            
            if(xmlConfigFile.exists())
            {
                try
                {
                    xmlConfig = (XMLConfig)unmarshaller.unmarshal(xmlConfigFile);
                }
                catch(UnmarshalException e)
                {
                }
            }
            else
            {
                // A missing options file is created from the current config, so the first run
                // writes the default options out.
                marshaller.marshal(xmlConfig, xmlConfigFile);
            }
            
            XMLData xmlDefaults = new XMLData(BlockEntry.getDefaults());
            
            // This file is only written when absent and is never read back here, so editing it has
            // no effect unless it is also listed as an import path.
            if(!xmlDefaultFile.exists())
            {
                marshaller.marshal(xmlDefaults, xmlDefaultFile);
            }
            
            List xmlData = new ArrayList();
            
            // Built-in defaults go first so that any import file can override them slot by slot;
            // imports.enabled is not consulted here.
            if(xmlConfig.imports.defaults)
            {
                xmlData.add(xmlDefaults);
            }
            
            // Each path is resolved against the same directory as the two files above, and a path
            // whose file does not exist is skipped.
            for(String file : xmlConfig.imports.paths)
            {
                File xmlDataFile = new File(Minecraft.b(), file);
                
                if(xmlDataFile.exists())
                {
                    try
                    {
                        xmlData.add((XMLData)unmarshaller.unmarshal(xmlDataFile));
                    }
                    catch(UnmarshalException e)
                    {
                    }
                }
            }
            
            // Data sets are applied in order onto an empty table and a later entry replaces an
            // earlier one at the same index. An index outside 0..4095 throws here and is not caught
            // by this method.
            blocks = Arrays.asList(new BlockEntry[4096]);
            for(XMLData data : (List<XMLData>)xmlData)
            {
                for(BlockEntry entry : (List<BlockEntry>)data.blocks)
                {
                    if(entry != null)
                    {
                        blocks.set(entry.index, entry);
                    }
                }
            }
        }
        catch(JAXBException e)
        {
            // Any other JAXB failure, such as one while writing a missing file, lands here before
            // blocks is reassigned, so the previous table stays in use.
            e.printStackTrace();
        }
    }
    
    /**
     * Id 0 always gives null, even when slot 0 was stored, and so does an id outside 0..4095.
     * Otherwise this returns the slot, which is null for any id without an entry.
     */
    public BlockEntry getBlockEntry(int index)
    {
        if(index == 0)
        {
            return null;
        }
        else if(index >= 0 && index < 4096)
        {
            return (BlockEntry)blocks.get(index);
        }
        
        return null;
    }
    
    public boolean getUseHeightEchoes()
    {
        return xmlConfig.options.heightEchoes;
    }
    
    /**
     * Changes only the in-memory config; loadDefaults writes bsm_options.xml only when that file
     * does not exist.
     */
    public void setUseHeightEchoes(boolean bool)
    {
        xmlConfig.options.heightEchoes = bool;
    }
    
    /**
     * Reports the enabled attribute of the imports element.
     */
    public boolean getUseBlockAttenuation()
    {
        return xmlConfig.imports.enabled;
    }
    
    public void setUseBlockAttenuation(boolean bool)
    {
        xmlConfig.imports.enabled = bool;
    }
    
    public void setBlockEntry(int index, float density, float absorb)
    {
        setBlockEntry(index, density, absorb, false);
    }
    
    /**
     * Without override, only an empty slot is filled; with override, the slot always gets a new
     * entry. Example: slot 1 holds the stone default, so setBlockEntry(1, d, a) changes nothing,
     * while setBlockEntry(1, d, a, true) replaces it. An index outside 0..4095 throws from the
     * fixed-size list.
     */
    public void setBlockEntry(int index, float density, float absorb, boolean override)
    {
        BlockEntry entry = (BlockEntry)blocks.get(index);
        
        if(entry != null)
        {
            if(override)
            {
                blocks.set(index, new BlockEntry(index, density, absorb));
            }
        }
        else
            blocks.set(index, new BlockEntry(index, density, absorb));
    }
    
    /**
     * Root of bsm_options.xml: an options element holding height-echoes, and an imports element
     * with the enabled attribute, a defaults flag and repeated file paths.
     */
    @XmlRootElement(name = "bsm-options")
    public static class XMLConfig
    {
        private static class Options
        {
            @XmlElement(name = "height-echoes")
            public boolean heightEchoes = false;
        }
        
        private static class Imports
        {
            @XmlAttribute(name = "enabled")
            public boolean enabled = true;
            @XmlElement(name = "defaults")
            public boolean defaults = true;
            @XmlElement(name = "file")
            public List<String> paths = new ArrayList<String>();
        }
        
        @XmlElement(name = "options")
        public Options options = new Options();
        @XmlElement(name = "imports")
        public Imports imports = new Imports();
    }
    
    @XmlRootElement(name = "bsm-block-data")
    public static class XMLData
    {
        /**
         * The adapter writes only the non-null entries and reads them back into 4096 slots by
         * index.
         */
        @XmlJavaTypeAdapter(BlockEntryFixedListAdapter.class)
        @XmlElement(name = "block-data")
        public List blocks = null;
        
        /**
         * No-arg form used by JAXB; it starts with 4096 empty slots.
         */
        public XMLData()
        {
            blocks = Arrays.asList(new BlockEntry[4096]);
        }
        
        /**
         * Keeps the given list itself rather than a copy; loadDefaults passes the shared defaults
         * list this way.
         */
        public XMLData(List blocks)
        {
            this.blocks = blocks;
        }
    }
}
