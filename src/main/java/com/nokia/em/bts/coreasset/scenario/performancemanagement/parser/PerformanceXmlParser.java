/*
 * Streams a performance XML file with StAX and passes each element found inside a counter section
 * to a CounterConsumer. Each call carries the element's name and text, the latest parsed
 * timestamp, the first label and the current label. A flag set on entering the section and cleared
 * on leaving it drives a forward-only scan. Timestamps are parsed with a shared SimpleDateFormat
 * whose time zone is taken from the date text itself, cached per exact string. The format and the
 * cache are instance fields, so concurrent parse calls on one instance share them.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import com.nokia.em.poseidon.util.file.StreamUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

public class PerformanceXmlParser
{
    /**
     * The time zone is set again before every parse, so this format's zone always matches the
     * latest date read.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("");
    /**
     * Keyed by the whole date string, so each distinct timestamp adds an entry even when the zone
     * is the same.
     */
    private Map<String, TimeZone> timeZoneCache = new HashMap<String, TimeZone>();

    private CounterConsumer consumer;
    
    public PerformanceXmlParser(CounterConsumer consumer)
    {
        this.consumer = consumer;
    }
    
    public void parse(File performanceFile) throws Exception
    {
        parseDocument(performanceFile);
    }

    private void parseDocument(File performanceFile) throws Exception
    {
        Date timeStamp = null;
    	String counterValue = "";
    	String firstLabel = "";
    	String currentLabel = "";
    	String counterGroup = "";
    	String counterName = "";

        boolean isCounterData = false;
        
        URL url = new URL("" + performanceFile.getAbsolutePath());

        InputStream inputStream = null;
        try
        {
            inputStream = url.openStream();
            XMLInputFactory factory = XMLInputFactory.newInstance();
            // With DTDs and external entities off, the reader does not load documents that the
            // file refers to.
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            XMLStreamReader reader = factory.createXMLStreamReader(inputStream);
            
            while (reader.hasNext())
            {
                int event = reader.next();
                switch (event)
                {
                    case XMLStreamConstants.START_ELEMENT:
                    {
                        if ("".equals(reader.getLocalName()))
                        {
                            String timeStampAttrStr = reader.getAttributeValue(null, "");
                            // Later timestamp elements replace this value for the counters that
                            // follow them.
                            timeStamp = parseDate(timeStampAttrStr);
                        }
                        else if ("".equals(reader.getLocalName()) && firstLabel.length() == 0)
                        {
                            // only the first occurrence is kept
                            firstLabel = reader.getElementText();
                        }
                        else if ("".equals(reader.getLocalName()))
                        {
                        	// Each later match replaces currentLabel, so a counter is paired with
                        	// the nearest label before it.
                        	currentLabel = reader.getElementText();
                        }
                        else if (reader.getLocalName().startsWith(""))
                        {
                            isCounterData = true;
                        }
                        else if (isCounterData)
                        {
                            // pass every element of the counter section to the consumer
                        	counterGroup = reader.getLocalName();
                            // getElementText moves the reader to this element's end, so a counter
                            // element with child elements makes it throw.
                            counterName = reader.getElementText();

                            // timeStamp is still null if no timestamp element came before this
                            // counter.
                            consumer.addCounter(timeStamp, firstLabel, currentLabel, counterGroup, counterName);
                        }
                        
                        break;
                        
                    }
                    case XMLStreamConstants.END_ELEMENT:
                    {
                        if (reader.getLocalName().startsWith(""))
                        {
                            isCounterData = false;
                        }
                        
                        break;                
                    }
                }
            }
        }
        finally
        {
            // Runs on success and on failure, so the stream is always closed.
            StreamUtils.close(inputStream);
        }
    }

    private Date parseDate(String date) throws ParseException
    {        
        TimeZone tz = resolveTimeZone(date);
        
        // A date with no recognized zone is read in the fallback zone.
        dateFormat.setTimeZone(tz != null ? tz : TimeZone.getTimeZone(""));

        Date parsedDate = dateFormat.parse(date);
        Calendar cal = Calendar.getInstance();
        
        cal.setLenient(true);
        cal.setTime(parsedDate);
        
        return cal.getTime();
    }

    private TimeZone resolveTimeZone(String date)
    {
        TimeZone result = timeZoneCache.get(date);
        if (result != null)
        {
            return result;
        }
        
        // The pattern is compiled on every call that misses the cache.
        Pattern p = Pattern.compile("");
        Matcher matcher = p.matcher(date);
        if (matcher.find())
        {
            // Only matches are cached, so a date with no zone runs the regex again each time it
            // appears.
            result = TimeZone.getTimeZone("" + matcher.group(1) + matcher.group(2));
            timeZoneCache.put(date, result);
            
            return result;            
        }
    
        // Null tells parseDate to use its fallback zone.
        return null;
    }

}
