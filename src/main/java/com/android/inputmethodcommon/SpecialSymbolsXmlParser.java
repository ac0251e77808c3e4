/*
 * Loads a map of single-character keys to replacement text from a bundled XML resource and
 * converts typed characters through it. A lazily created singleton parses the resource once in its
 * constructor, keying each character element's text by its id attribute; the three lookup methods
 * then only read that map. getInstance must receive a Context first because parsing reads the
 * static context, and later Contexts are ignored.
 */
package com.android.inputmethodcommon;

import android.content.Context;
import android.util.Log;

import com.zenlator.easyurdu.R;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SpecialSymbolsXmlParser {
    private static SpecialSymbolsXmlParser instance = null;
    private static Context context;
    private static String TAG = "SpecialSymbolsXmlParser";

    public HashMap<String, String> SpecialSymbolsMap;

    private SpecialSymbolsXmlParser() {
        parseXMLFile();
    }

    public static SpecialSymbolsXmlParser getInstance(Context mThemeContext) {
        if (instance == null) {
            context = mThemeContext;
            instance = new SpecialSymbolsXmlParser();
            Log.e(TAG, "SpecialSymbolsXmlParser creating instance..");
        }
        Log.e(TAG, "SpecialSymbolsXmlParser returning instance..");
        return instance;
    }

    //method to parse xml
    public void parseXMLFile(){
        SpecialSymbolsMap = new HashMap<String, String>();
        try {
            //open the bundled resource and parse it into a DOM
            InputStream is = context.getResources().openRawResource(R.raw.special_charachters_urdu);
            DocumentBuilderFactory dbf    = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(is));
            doc.getDocumentElement().normalize();
            NodeList nodeList = doc.getElementsByTagName("character");

            //Fetch value of nodes and add into map
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                Element fstElmnt = (Element) node;
                String value = fstElmnt.getTextContent();
                String id = fstElmnt.getAttribute("id");

                // Duplicate ids overwrite earlier ones, so the last character element with a given
                // id wins.
                SpecialSymbolsMap.put(id,value);
                Log.e(TAG, id + " -- " + value);
            }
        } catch (Exception e) {
            // Any resource or parse error is only printed; the map keeps whatever entries were
            // added before the failure, possibly none.
            System.out.println("XML Pasing Excpetion = " + e);
        }
    }

    /**
     * True only for a string of exactly one character that is a key in the map; a null word throws
     * NullPointerException.
     */
    public Boolean checkIsSpecialSymbol(String word){
        Boolean b;
        if(word.length() <= 1 && word.length() != 0){
            String altWord = SpecialSymbolsMap.get(word);
            if (altWord == null)
                b = false;
            else
                b = true;
        }
        else{
            b = false;
        }
        return b;
    }

    /**
     * Returns the mapped text, or "" when the word is not exactly one character long or has no
     * entry.
     */
    public String getConvertedSpecialSymbol(String word){
        if(word.length() <= 1 && word.length() != 0){
            if(checkIsSpecialSymbol(word)){
                word = SpecialSymbolsMap.get(word);
            }
            else{
                word = "";
            }
        }
        else{
            word = "";
        }
        return word;
    }

    /**
     * Works like getConvertedSpecialSymbol, but returns the word unchanged instead of "" when it
     * has no mapping or is not one character long.
     */
    public String getConvertedSpecialSymbolWithSpace(String word){
        if(word.length() <= 1 && word.length() != 0){
            if(checkIsSpecialSymbol(word)){
                word = SpecialSymbolsMap.get(word);
            }
        }
        return word;
    }
}
