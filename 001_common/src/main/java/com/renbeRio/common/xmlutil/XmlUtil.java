/*
 * Finds an HDRadio-Envelope XML document inside a raw byte buffer and works out whether the binary
 * payload it announces has fully arrived. The constructor does all the work. It scans the bytes
 * for the literal start and end tags and copies that XML slice into xmlData. It then parses the
 * slice with StAX to read offset and size attributes from a Msg-Info element or, failing that, a
 * Binary element. Those attributes place the payload relative to the byte just past the end tag,
 * and from them the constructor sets byteArr, completeArr and the completion flags. Each search
 * that takes no reader argument calls getParser(), which closes the shared reader and opens a
 * fresh one over xmlData, so every such search starts from the top of the document.
 */
package com.renbeRio.common.xmlutil;

import java.io.ByteArrayInputStream;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;

public class XmlUtil 
{
    static Logger logger = Logger.getLogger(XmlUtil.class);
    
    /**
     * Scan cursor that starts at the caller's offset; when the end tag is found it rests on the
     * '<' of </HDRadio-Envelope>.
     */
    int offset = 0;
    /**
     * Index of the '<' that opens <HDRadio-Envelope>; xmlData and completeArr are both copied
     * starting here.
     */
    int startOffset = 0;
    /**
     * Starts as the full array length, which bounds both tag scans, then is reset to one past the
     * closing '>' so it marks the end of the XML part; payload offsets are measured from it.
     */
    int len = 0;
    
    /**
     * Bytes from len + binaryOffset up to dataLength; not trimmed to binarySize, so it may hold a
     * partial or longer payload, and it stays null when nothing lies past that point.
     */
    byte [] byteArr;
    
    /**
     * The two tag flags record the byte scans; binaryComplete and messageComplete are set only by
     * the constructor, once the announced payload is fully present or when no payload is
     * announced.
     */
    boolean binaryPresent = false, 
    		hdRadioStartPresent = false,
    		hdRadioStopPresent = false,
    		binaryComplete = false,
    		messageComplete = false;
    
    /**
     * Filled from the size (Binary) or fileSize (Msg-Info) attribute and from the offset
     * attribute, and 0 when these are absent; binaryOffset counts the bytes between the end of the
     * XML and the start of the payload.
     */
    int binarySize = 0, 
    		binaryOffset = 0;
    
    /**
     * Shared reader that each getParser call closes and replaces, so a reference taken from an
     * earlier call ends up closed.
     */
    XMLStreamReader parser;
    ByteArrayInputStream buffer;
    XMLInputFactory factory;

    /**
     * Caller's array, held by reference rather than copied.
     */
    byte [] data;
    /**
     * Copy of data[startOffset, len), the envelope from its start tag through its end tag; null
     * unless both tags were found.
     */
    byte [] xmlData;
    /**
     * Envelope plus gap plus payload; it is assigned exactly when messageComplete becomes true.
     */
    byte [] completeArr;
    
    String xmlDataString;
    
    /**
     * Logical end of the valid bytes, used only in the payload arithmetic; the tag scans use the
     * full array length instead.
     */
    int dataLength = 0;
    
    /**
     * Treats the whole array as data, starting the scan at index 0.
     */
    public XmlUtil( byte [] _data)
    {
    	this(_data, 0, _data.length);
    }
    
    /**
     * Starts the scan at _offset and takes the array length as the logical data length.
     */
    public XmlUtil(final byte [] _data, final int _offset)                                                          
    {
    	this(_data, _offset, _data.length);
    }

    /**
     * All processing happens here, and callers read the results through the getters. On any early
     * return the completion flags stay false and xmlData, byteArr and completeArr stay null.
     */
    public XmlUtil(final byte [] _data, final int _offset, final int _dataLength)                                                          
    {
        if( _data == null )
        {
        	logger.error("data array is null in xmlUtil constructor");
        	return;
        }

        data = _data;
        len = data.length;
        offset = _offset;
        dataLength = _dataLength;
        
        // scan for the <HDRadio-Envelope start tag
        while((offset+16) < len)
        {
            // The 17-byte start tag is tested in two parts, ten bytes and then seven; the loop
            // bound offset+16 < len keeps index offset+16 inside the array.
            if (   (data[offset + 0] == ( byte ) '<')
                && (data[offset + 1] == ( byte ) 'H')
                && (data[offset + 2] == ( byte ) 'D')
                && (data[offset + 3] == ( byte ) 'R')
                && (data[offset + 4] == ( byte ) 'a')
                && (data[offset + 5] == ( byte ) 'd')
                && (data[offset + 6] == ( byte ) 'i')
                && (data[offset + 7] == ( byte ) 'o')
                && (data[offset + 8] == ( byte ) '-')
                && (data[offset + 9] == ( byte ) 'E'))
            {
                if (  (data[offset + 10] == ( byte ) 'n')
                   && (data[offset + 11] == ( byte ) 'v')
                   && (data[offset + 12] == ( byte ) 'e')
                   && (data[offset + 13] == ( byte ) 'l')
                   && (data[offset + 14] == ( byte ) 'o')
                   && (data[offset + 15] == ( byte ) 'p')
                   && (data[offset + 16] == ( byte ) 'e'))
                {
                    startOffset = offset;
                    hdRadioStartPresent = true;
                    // The loop breaks without advancing offset, so the end-tag scan resumes at the
                    // start tag itself.
                    break;
                }
            }
            offset++;
        }
        
        if(!hdRadioStartPresent)
        {
        	logger.error("did not find start tag <HDRadio-Envelope> in xmlUtil ");
        	return;
        }
        
        // scan for the </HDRadio-Envelope> end tag; len becomes the end of the XML part
        while((offset+18) < len)
        {
            // Same scheme for the 19-byte end tag; offset+18 < len guards its last index.
            if (   (data[offset + 0] == ( byte ) '<') 
                && (data[offset + 1] == ( byte ) '/') 
                && (data[offset + 2] == ( byte ) 'H')
                && (data[offset + 3] == ( byte ) 'D')
                && (data[offset + 4] == ( byte ) 'R')
                && (data[offset + 5] == ( byte ) 'a')
                && (data[offset + 6] == ( byte ) 'd')
                && (data[offset + 7] == ( byte ) 'i')
                && (data[offset + 8] == ( byte ) 'o')
                && (data[offset + 9] == ( byte ) '-')
                && (data[offset + 10] == ( byte ) 'E'))
            {
                if (  (data[offset + 11] == ( byte ) 'n')
                   && (data[offset + 12] == ( byte ) 'v')
                   && (data[offset + 13] == ( byte ) 'e')
                   && (data[offset + 14] == ( byte ) 'l')
                   && (data[offset + 15] == ( byte ) 'o')
                   && (data[offset + 16] == ( byte ) 'p')
                   && (data[offset + 17] == ( byte ) 'e')
                   && (data[offset + 18] == ( byte ) '>'))
                {
                    // Example: an end tag whose '<' is at index 90 gives len 109, the index just
                    // past '>', so the XML slice becomes [startOffset, 109).
                    len = offset+19;
                    hdRadioStopPresent = true;
                    break;
                }
            }
            offset++;
        }

        if(hdRadioStartPresent && hdRadioStopPresent)
        {
			try
			{
				// xmlData must be filled before getParser(), which reads it; with startOffset 4
				// and len 109 the copy is 105 bytes.
				xmlData = new byte[ len-getOffset()];
			    
			    System.arraycopy(data, getOffset(), xmlData, 0, xmlData.length);   
			    getParser();
			}
			catch(Exception e)
			{
		    	logger.error("error getting parser in the xmlUtil constructor "+e);
			}
			
		    // Msg-Info takes precedence: when that element exists, the Binary element is never
		    // consulted.
		    if(findInXml("Msg-Info"))
		    {
		    	// Also true when Msg-Info has neither attribute; binarySize then stays 0 and the
		    	// envelope alone counts as the message.
		    	if(findMsgInfoAttachmentOffsetSize())
		    	{   	
					// Bytes available after the gap are dataLength - len - binaryOffset. Example:
					// dataLength 200, len 104 and binaryOffset 2 leave 94 bytes, copied from index
					// 106.
					if((dataLength - len) > binaryOffset)
					{
						byteArr = new byte[ (dataLength-len)-binaryOffset];
						System.arraycopy(data, len+binaryOffset, byteArr, 0, byteArr.length);			
					}
					
					if(binarySize != 0)
					{
						// The payload is complete once at least binarySize bytes follow the gap;
						// with the numbers above and binarySize 50, 94 >= 50 holds.
						if(((dataLength-len)-binaryOffset) >= binarySize)
						{
							
							binaryComplete = true;
							messageComplete = true;
							
							// The length covers envelope, gap and payload: (104-4)+2+50 = 152
							// bytes copied from startOffset 4, ending before index 156, so extra
							// trailing bytes are left out.
							completeArr = new byte[(len-startOffset)+binaryOffset+binarySize];
							
							System.arraycopy(data, startOffset, completeArr, 0, completeArr.length);   
						}
						else
						{
							// Payload still short: both flags stay false and completeArr stays
							// null, though byteArr may already hold the partial bytes.
							logger.debug("arr length "+dataLength+", XML length "+ len + ", binary Offset "+binaryOffset+" and binarySize "+binarySize+" do not match");
						}
					}
					else
					{
						// No payload length announced, so the envelope alone is the message.
						binaryComplete = true;
						messageComplete = true;
						
						completeArr = new byte[(len-startOffset)];
						
						System.arraycopy(data, startOffset, completeArr, 0, completeArr.length);   
					}
		    	}
		    	else
		    	{
					// Attribute lookup failed, for example on a non-numeric or negative value
					// rejected by parseNonNegative; the envelope alone is taken as the message and
					// binaryComplete stays false.
					messageComplete = true;
					completeArr = new byte[(len-startOffset)];
					
					System.arraycopy(data, startOffset, completeArr, 0, completeArr.length);   
		    	}
		    }
		    else if(findInXml("Binary"))
		    {
		    	// Same arithmetic as the Msg-Info branch, with the payload length taken from the
		    	// size attribute.
		    	if(findBinaryAttachmentOffsetSize())
		    	{
					logger.debug("dataLength "+dataLength+" len "+len+" bOff "+binaryOffset+" bSize "+binarySize);
		    	
					
					if((dataLength - len) > binaryOffset)
					{
						byteArr = new byte[ (dataLength-len)-binaryOffset];
						System.arraycopy(data, len+binaryOffset, byteArr, 0, byteArr.length);				
					}

				
					
					if(binarySize != 0)
					{
						if(((dataLength-len)-binaryOffset) >= binarySize)
						{
							binaryComplete = true;
							messageComplete = true;
							
							completeArr = new byte[(len-startOffset)+binaryOffset+binarySize];
							
							System.arraycopy(data, startOffset, completeArr, 0, completeArr.length);   
						}
						else
						{
							logger.debug("arr length "+dataLength+", XML length "+ len + ", binary Offset "+binaryOffset+" and binarySize "+binarySize+" do not match");
						}
					}
					else
					{
						binaryComplete = true;
						messageComplete = true;
						
						completeArr = new byte[(len-startOffset)];
						
						System.arraycopy(data, startOffset, completeArr, 0, completeArr.length);   
					}
					
		    	}
		    	else
		    	{
					messageComplete = true;
					completeArr = new byte[(len-startOffset)];
					
					System.arraycopy(data, startOffset, completeArr, 0, completeArr.length);   
		    	}
		    }
		    else
		    {
		    	// Neither element is present: the envelope is the whole message and binaryComplete
		    	// stays false.
		    	messageComplete = true;
				completeArr = new byte[(len-startOffset)];
				
				System.arraycopy(data, startOffset, completeArr, 0, completeArr.length);
		    }
        }	
        else	
        {
        	logger.error("did not find </HDRadio-Envelope> end tag in xmlUtil ");
        	return;     	
        }	      	
    }

    /**
     * Returns startOffset, not the scan cursor.
     */
    public int getOffset(){	return startOffset;}
    /**
     * Marks the XML end only after the end tag was found; otherwise it is still the array length.
     */
    public int getLen(){	return len;}

    public byte [] getBytes(){ return byteArr;}

    public int getBinaryOffset(){	return binaryOffset;}
    public int getBinarySize(){	return binarySize;}
    
    public boolean getHdRadioStartPresent() {return hdRadioStartPresent; }
    public boolean getHdRadioStopPresent() {return hdRadioStopPresent; }
    public boolean getBinaryComplete() {return binaryComplete; }
    public boolean getMessageComplete() {return messageComplete; }
    
    public byte [] getCompleteArr() {return completeArr; }
    public byte [] getXmlData() {return xmlData; }
    public String getXmlString() {

    	// Decodes xmlData with the platform default charset; xmlData is set only when both tags
    	// were found.
    	xmlDataString = new String(xmlData);
    	return xmlDataString; 
    }

    
    /**
     * Same as getParser() but over the caller's bytes. It replaces the shared reader, and a later
     * search built on getParser() reopens over xmlData. When _data is null no reader is built and
     * the previous reader, already closed above, is returned.
     */
    public final XMLStreamReader getParser(byte [] _data)
    {
    	try
    	{
    		
    		if(parser != null)
    		{
    			parser.close();
    		}
    		
    		if(_data != null)
    		{
				buffer = new ByteArrayInputStream(_data);
				factory = XMLInputFactory.newInstance();
				// Turns off DTD processing and external entity support, so the reader does not
				// load DTDs or external entities named in the XML.
				factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
				factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
				parser = factory.createXMLStreamReader(buffer);
    		}

		} 
    	catch (FactoryConfigurationError | XMLStreamException e) {
    		// On failure only a log line is written, and the field's previous value, possibly null
    		// or closed, is returned.
    		logger.error("error setting up parser");
		}
    			
		return parser;       	
    }
    
    /**
     * Rebuilds the shared reader over xmlData from its first byte; the constructor and each search
     * without a reader argument call it, so each starts at the top of the document.
     */
    public final XMLStreamReader getParser()
    {
    	try
    	{
    		
    		if(parser != null)
    		{
    			parser.close();
    		}
    		
    		if(xmlData != null)
    		{
				buffer = new ByteArrayInputStream(xmlData);
				factory = XMLInputFactory.newInstance();
				factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
				factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
				parser = factory.createXMLStreamReader(buffer);
    		}

		} 
    	catch (FactoryConfigurationError | XMLStreamException e) {
    		logger.error("error setting up parser");
		}
    			
		return parser;       	
    }

    /**
     * Advances the caller's reader from its current position to the next start element whose name
     * matches, ignoring case and surrounding spaces. Events are consumed, so a repeat call
     * continues after the last match. Names come from QName.toString(), which puts a namespace URI
     * in braces before the local name when one is set. Reader errors are logged and reported as
     * false.
     */
    public boolean find( XMLStreamReader parser, String stringToMatch)
    {
        try
        {       	
            while(parser.hasNext()) 
            {
                int event = parser.next();
                switch( event ) 
                {
                    case XMLStreamConstants.START_ELEMENT: 
                    	if(parser.getName().toString().trim().compareToIgnoreCase(stringToMatch) == 0)
                    	{
                    		return true;
                    	}
                }
            }
            return false;
        }catch(Exception e)
        {
            logger.error( "XML Find " + stringToMatch + " Error --> " + e );
            return false;
        }
    }
    
    /**
     * Same search as find, but also logs each start element name at info level before testing it.
     */
    public boolean findTest( XMLStreamReader parser, String stringToMatch)
    {
        try
        {       	
            while(parser.hasNext()) 
            {
                int event = parser.next();
                switch( event ) 
                {
                    case XMLStreamConstants.START_ELEMENT: 

                    	logger.info( "XML Name --> " + parser.getName().toString() );

                    	if(parser.getName().toString().trim().compareToIgnoreCase(stringToMatch) == 0)
                    	{
                    		return true;
                    	}
                }
            }
            return false;
        }catch(Exception e)
        {
            logger.error( "XML Find " + stringToMatch + " Error --> " + e );
            return false;
        }
    }
    
    /**
     * Searches the whole envelope from its start for an element name; each call opens a fresh
     * reader, so the result does not depend on earlier searches.
     */
    public boolean findInXml( String stringToMatch)
    {
        try
        {       	
        	XMLStreamReader localParser = getParser();
            
        	while(localParser.hasNext()) 
            {
                int event = localParser.next();
                
           
                switch( event ) 
                {
                    case XMLStreamConstants.START_ELEMENT: 
                    	if(localParser.getName().toString().trim().compareToIgnoreCase(stringToMatch) == 0)
                    	{
                    		return true;
                    	}
                }
            }
            return false;
        }catch(Exception e)
        {
            logger.error( "XML Find " + stringToMatch + " Error --> " + e );
            return false;
        }
    }
    
    /**
     * Same as findInXml, with each visited start element name logged at info level.
     */
    public boolean findInXmlTest( String stringToMatch)
    {
        try
        {       	
        	XMLStreamReader localParser = getParser();
        	
            while(localParser.hasNext()) 
            {
                int event = localParser.next();
                switch( event ) 
                {
                    case XMLStreamConstants.START_ELEMENT: 

                    	logger.info( "XML Name --> " + localParser.getName().toString() );

                    	if(localParser.getName().toString().trim().compareToIgnoreCase(stringToMatch) == 0)
                    	{
                    		return true;
                    	}
                }
            }
            return false;
        }catch(Exception e)
        {
            logger.error( "XML Find " + stringToMatch + " Error --> " + e );
            return false;
        }
    }
    
    /**
     * Looks only at the first event after the document start and returns null when that event is
     * not a start element, such as a comment or processing instruction. Over xmlData this is the
     * envelope element, since the slice begins with its start tag.
     */
    public String findRootInXml()
    {
    	try
    	{       	
    		XMLStreamReader localParser = getParser();

    		if(localParser.hasNext()) 
    		{
    			int event = localParser.next();
    			switch( event ) 
    			{
    			case XMLStreamConstants.START_ELEMENT: 

    				logger.info( "XML Root Name --> " + localParser.getName().toString() );

    				return localParser.getName().toString();
    			}
    		}
    		return null;
    	}catch(Exception e)
    	{
    		logger.error( "XML Find Root Error --> " + e );
    		return null;
    	}
    }
    
    /**
     * Reads payload placement from the first Msg-Info element, putting fileSize into binarySize
     * and offset into binaryOffset. An absent attribute leaves its field unchanged. A bad value
     * throws inside parseNonNegative and the catch turns that into false, while a field parsed
     * before it keeps its new value.
     */
    public boolean findMsgInfoAttachmentOffsetSize()
    {
        try
        {       	
        	XMLStreamReader localParser = getParser();
            
        	while(localParser.hasNext()) 
            {
                int event = localParser.next();
                                
                switch( event ) 
                {
                    case XMLStreamConstants.START_ELEMENT: 
                    	if(localParser.getName().toString().trim().compareToIgnoreCase("Msg-Info") == 0)
                    	{
                    		

                    		for(int i = 0; i < localParser.getAttributeCount();i++ )
                    		{
                    			if(localParser.getAttributeName(i).toString().trim().compareToIgnoreCase("fileSize") == 0)
                    			{
                    				if( localParser.getAttributeValue(i).trim() != null )
                    				{
                    					binarySize = parseNonNegative(localParser.getAttributeValue(i).trim());
                    				}
                    			}
                    			if(localParser.getAttributeName(i).toString().trim().compareToIgnoreCase("offset") == 0)
                    			{
                    				if( localParser.getAttributeValue(i).trim() != null )
                    				{
                    					binaryOffset = parseNonNegative(localParser.getAttributeValue(i).trim());
                    				}
                    			}
                    		}
                    		
                    		// Returns after the first Msg-Info element; any later ones are
                    		// ignored.
                    		return true;
                    	}
                }

            }
            return false;
        }catch(Exception e)
        {
            logger.error( "XML Find Binary in Msg-Info  Error --> " + e );
            return false;
        }
    }
    
    /**
     * Same as the Msg-Info lookup but for the first Binary element, whose length attribute is
     * named size rather than fileSize.
     */
    public boolean findBinaryAttachmentOffsetSize()
    {
        try
        {       	
        	XMLStreamReader localParser = getParser();
            
        	while(localParser.hasNext()) 
            {
                int event = localParser.next();
                
                switch( event ) 
                {
                    case XMLStreamConstants.START_ELEMENT: 
                    	if(localParser.getName().toString().trim().compareToIgnoreCase("Binary") == 0)
                    	{

                    		for(int i = 0; i < localParser.getAttributeCount();i++ )
                    		{
                    			if(localParser.getAttributeName(i).toString().trim().compareToIgnoreCase("size") == 0)
                    			{
                    				if( localParser.getAttributeValue(i).trim() != null )
                    				{
                    					binarySize = parseNonNegative(localParser.getAttributeValue(i).trim());
                    				}
                    			}
                    			if(localParser.getAttributeName(i).toString().trim().compareToIgnoreCase("offset") == 0)
                    			{
                    				if( localParser.getAttributeValue(i).trim() != null )
                    				{
                    					binaryOffset = parseNonNegative(localParser.getAttributeValue(i).trim());
                    				}
                    			}
                    		}
                    		
                    		return true;
                    	}
                }

            }
            return false;
        }catch(Exception e)
        {
            logger.error( "XML Find Binary  Error --> " + e );
            return false;
        }
    }

    /**
     * Parses a decimal int and rejects negatives, so an offset or size cannot point before the end
     * of the XML. "12" gives 12, while "-3", "abc" or a value above Integer.MAX_VALUE throws
     * NumberFormatException.
     */
    private static int parseNonNegative(String value)
    {
        int v = Integer.parseInt(value);
        if (v < 0)
        {
            throw new NumberFormatException("negative value: " + value);
        }
        return v;
    }
}
