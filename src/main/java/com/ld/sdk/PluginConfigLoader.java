/*
 * Loads the plugin description from plugin/plugin_config.xml in the assets and creates an instance
 * of the class it names by reflection. loadPluginConfig must run first, because it stores the
 * parsed PluginInfo in the singleton and createPluginInstance reads that stored value. Parsing
 * stops at the first plugin tag; its first attribute is taken as the class name and its second as
 * the display name, by position rather than by attribute name.
 */
package com.ld.sdk;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PluginConfigLoader {

   public static final String PLUGIN_CONFIG = "plugin/plugin_config.xml";

    private PluginInfo pluginInfo;

    /**
     * Both fields stay null until parsePluginConfig fills them from a plugin tag.
     */
    public class PluginInfo{
        public String pluginName;
        public String displayName;
    }

    private static PluginConfigLoader instance = null;
    private PluginConfigLoader() {
    }
    /**
     * Lazily creates the single shared loader; synchronized so concurrent first calls cannot
     * create two.
     */
    public static synchronized PluginConfigLoader getInstance() {
        if (instance == null) {
            instance = new PluginConfigLoader();
        }
        return instance;
    }


    /**
     * Reads a text file from the assets into one string with the line breaks dropped,
     * or returns null if it cannot be read.
     */
    private static String loadConfigText(Context context, String fileName) {
        InputStreamReader isr = null;
        BufferedReader br = null;
        String line = null;
        StringBuilder builder = new StringBuilder();
        try {
            isr
                    = new InputStreamReader(context.getAssets().open(fileName));
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                // readLine strips line endings, so the lines are joined with no separator between
                // them.
                builder.append(line);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return builder.toString();
    }

    /**
     * Returns null when no config was loaded or the class name is null, when the class is not
     * found, or when it has no accessible no-argument constructor or construction throws.
     */
    public Object createPluginInstance(Context context){
        if (null == pluginInfo || null == pluginInfo.pluginName){
            return null;
        }

        Class<?> clazz;
        try {
            clazz = Class.forName(pluginInfo.pluginName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Replaces any previously loaded info, so a failed reload clears it and createPluginInstance
     * then returns null.
     */
    public boolean loadPluginConfig(Context context) {
        pluginInfo = parsePluginConfig(context, PLUGIN_CONFIG);
        return pluginInfo != null;
    }

    public PluginInfo parsePluginConfig(Context context, String path) {
        String xml = loadConfigText(context, path);
        if (xml == null) {
            Log.e("LdMgUtil", "fail to load xml, " + path);
            return null;
        }

        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(xml));
            int type;
            // getEventType is read again after each next(), so the loop ends on END_DOCUMENT; tags
            // other than plugin, and all non-start events, just advance the parser.
            while ((type=parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
                switch (type){
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if ("plugin".equals(tag)) {
                            PluginInfo info = new PluginInfo();
                            // Throws IndexOutOfBoundsException if the plugin tag has fewer
                            // than two attributes; it is caught below and null is returned.
                            info.pluginName = parser.getAttributeValue(0);
                            info.displayName = parser.getAttributeValue(1);
                            Log.d("LdMgUtil","Curr Supported Plugin: " + info.displayName + "; pluginName:" + info.pluginName);
                            return info;
                        }
                        break;
                }
                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Reached on a parse error, a plugin tag short of attributes, or no plugin tag.
        return null;
    }
}
