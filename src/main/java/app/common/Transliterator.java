/*
 * Turns typed Latin words into Arabic-script candidates for a keyboard, one word at a time,
 * through a queue of AsyncTasks run one after another. startTransliteration splits off a trailing
 * non-letter as a suffix, builds a TransliterateTask, queues it and calls processQueue, which
 * starts the head task only while isRunning is false. Each task first looks for a local answer in
 * onPreExecute (input already in Arabic script, or a word the data model knows). In the background
 * it then either asks a remote transliteration service, keeps the word as is, or returns the local
 * answer. When offline, it builds candidates from the dictionary through transliterateWord later
 * on. publishResult adds the suffix back, reports to the DataCallback, saves new results, removes
 * the task from the queue and starts the next one.
 */
package app.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethodcommon.DataModelHelperClass;

import dictionary.DictionaryEntry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class Transliterator {
  Context context;
  /**
   * These are set by transliterateWord to the display text and candidate list of its latest
   * lookup.
   */
  public String lastResult,lastDisplay;
  /**
   * The head entry is the task that is running or about to run. Each task removes itself in
   * publishResult, and processQueue clears the whole list once it holds more than 20 entries.
   */
  public ArrayList<TransliterateTask> taskQueue=new ArrayList<TransliterateTask>();
  /**
   * This is set in onPreExecute and reset by publishResult, or by processQueue when starting a
   * task fails or the backlog is dropped.
   */
  public boolean isRunning;

  /**
   * Tasks read this outer field when they publish, so each callback gets the value from the most
   * recent startTransliteration call, not the one that queued the task.
   */
  int maxCandidates;
  Boolean enabled;
  TransliterateTask currentTask;
  DataModelHelperClass dataModel;
  DataCallback callback;
  
  /**
   * The latest word after LatinIME.W. It becomes the current task's query.
   */
  String lastInput;
  /**
   * Holds the first suggestion, or the raw word, from the most recent background lookup of any
   * task.
   */
  String lastTransliteration = "";
  
  public Transliterator(DataCallback callback,DataModelHelperClass dataModel,Context context)
  {
    this.callback=callback;
    this.context=context;
    this.dataModel=dataModel;
    this.isRunning=false;
    this.taskQueue=new ArrayList<TransliterateTask>();
  }
  
  public class TransliterateTask extends AsyncTask<String, Void, String> 
  {
    /**
     * The display text handed to the callback. publishResult appends the suffix to it.
     */
    String resultText;   
    /**
     * Candidates found locally in onPreExecute. It stays null when no local answer exists.
     */
    String fallbackResult;
    /**
     * Set when no network is available, so that publishResult builds candidates from the
     * dictionary instead.
     */
    boolean offline=false;
    /**
     * Decides whether the callback sees the result as new and whether it is saved to the data
     * model. It is cleared offline and when the final text equals the input.
     */
    boolean needsUpdate=true;
    /**
     * Shadows Transliterator.enabled. startTransliteration copies the caller's flag here,
     * computeResult reads this field, and onPreExecute clears it.
     */
    Boolean enabled=true;
    /**
     * startTransliteration points this at the task itself, so the remove in publishResult takes
     * out exactly this task.
     */
    public TransliterateTask previousTask;
    public String inputWord;
    /** The normalised word this task sends to the server. */
    String query;
    public String suffix;
    
    public TransliterateTask(String inputWord) {
      this.inputWord=inputWord;
      this.resultText = "";
    }    
    
    @Override
    protected String doInBackground(String... params) {
      return computeResult(params);
    }
    
    @Override
    protected void onProgressUpdate(Void... values) {
      updateProgress(values);
    }    
    
    @Override
    protected void onPreExecute() 
    {
      // Raised on the UI thread before background work starts, so a processQueue call arriving
      // meanwhile does not start a second task.
      isRunning=true;
      // A word that already contains a character from the Arabic ranges is passed through
      // unchanged, and the network lookup is skipped.
      if(isArabicText(this.inputWord)){
        this.resultText=this.inputWord;
        this.fallbackResult=this.inputWord;
        enabled=false;
      }
      else
      {
        // For a known word the dictionary entry supplies both display text and candidates.
        // Clearing enabled makes computeResult return them without a request.
        if(dataModel.isWordKnown(this.inputWord))
        {
          DictionaryEntry entry =dataModel.getSuggestionEntry(this.inputWord);
          this.resultText=entry.getDisplayText() ;
          this.fallbackResult=entry.getCandidates();
          enabled=false;
        }
      }
    }
    
    @Override
    protected void onPostExecute(String param) {
      publishResult(param);
    }      
    
    @SuppressWarnings("deprecation")
    protected String computeResult(String... params) {
      if (enabled) 
      {
        
        // The raw word is returned here, and publishResult later replaces it with dictionary
        // candidates because offline is set.
        if (!isNetworkAvailable()){
          offline=true;  
          this.needsUpdate=false;
          this.resultText=inputWord;
          return this.resultText;
        }
        else if(!CharacterMap.getInstance(context).hasCharacter(inputWord))
        {
          // The query sends this task's own normalised word, and requests up to five
          // suggestions.
          String urlStr = "https://www.google.com/inputtools/request?ime=transliteration%5Fen%5Fur&text=" +
              URLEncoder.encode(query.trim()) + 
              "&num=5&cp=0&cs=0&ie=utf-8&oe=utf-8&nocache=1355671585459";
          
          
          urlStr=urlStr.trim();

          
          String output="";
          
          // A non-200 reply gives null, which the parse below rejects. The generic catch then
          // makes the word itself the result.
          output=fetchSuggestions(urlStr,inputWord);
         /*
            Response layout:
            [status, [[sourceWord, [suggestion, ...], ...]]]
            The suggestions are read from element [1][0][1].
             */         
           
          
          try{
            JSONArray jsonArray = new JSONArray(output);        
            JSONArray jSuggestions = jsonArray.getJSONArray(1).getJSONArray(0).getJSONArray(1); 
            lastTransliteration=jSuggestions.getString(0);
            // The first suggestion is the display text. An empty suggestion array throws here and
            // is handled by the catch blocks.
            this.resultText=jSuggestions.getString(0);
            
            String spellSuggestions="";
            
            // All suggestions are joined with commas, so ["x","y","z"] becomes "x,y,z". The
            // substring drops the final comma.
            for (int i = 0; i < jSuggestions.length(); i++) {
              spellSuggestions+=  jSuggestions.getString(i)+","  ;
            }
            output=spellSuggestions.substring(0,spellSuggestions.length()-1);
            
            DateFormat.getDateTimeInstance().format(new Date());
            
          }
          catch(JSONException e){
            output=inputWord;
            lastTransliteration=output;
            this.resultText=output;
          }
          catch (Exception e) {
            output=inputWord;
            lastTransliteration=output;
            this.resultText=output;
          }
          // This covers a reply whose only suggestion is an empty string, which would otherwise
          // return "".
          if(output.equals("")){
            output=inputWord;
            lastTransliteration=output;
            this.resultText=output;
          }
          return output;

        }
        else
        {
          // A word that CharacterMap recognises is returned untouched, without a request.
          this.resultText=inputWord;
          lastTransliteration=inputWord;
          return inputWord;
        }
        
        
      }
      else
      {
        if (fallbackResult == null) {
          // The caller turned the lookup off and no local answer was found: the word stays as is.
          this.resultText=inputWord;
          return inputWord;
        }
        // These are the local candidates found in onPreExecute.
        return fallbackResult;
      }
    }

  /**
   * True only when an active network exists and reports itself connected.
   */
  public boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager
        = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
  }
    
    
    
    
    protected void updateProgress(Void... values) {

    }
    
    @SuppressWarnings("deprecation")
    protected void publishResult(String result) {

      // Offline: build the candidates from the local dictionary
      if(this.offline && (!this.inputWord.equals(""))) {
        // transliterateWord returns null only when its lookup threw. The word is then shown as
        // typed with an empty candidate list.
        SuggestionResult sResult;
        sResult= new SuggestionResult();
        sResult= transliterateWord(this.inputWord.toLowerCase());
        
        if(sResult==null){
          
          this.resultText =this.inputWord;
          result="";
        }else
        {
          this.resultText = sResult.getDisplayText();
          result=sResult.getCandidates();
        }
      }

      

      if (!this.suffix.equals("")) {
        CharacterMap charMap = CharacterMap.getInstance(context);
        // Using the trailing-character example given in startTransliteration, the mapped form of
        // "!" (or "!" itself when CharacterMap has no mapping) is appended after the
        // transliterated text. suffix is never null because startTransliteration always sets it.
        this.resultText += charMap.getCharacterOrSelf(this.suffix);
      }
      
      // The comparison runs after the suffix is appended, so only a result identical to the
      // stripped input counts as unchanged and is not saved.
      if (this.inputWord.equals(this.resultText)) {
        this.needsUpdate = false;
      }
      callback.onDataReceived(1, 1,this.resultText,result, this.inputWord, maxCandidates,needsUpdate);
      if (needsUpdate) {
        dataModel.insertWordData(1L, 1, this.resultText,result, this.inputWord);
      }

      // previousTask is this task, so the queue loses its head. Clearing isRunning before
      // startNext lets the next queued task start.
      taskQueue.remove(this.previousTask);
      isRunning =false;
      startNext(Transliterator.this);
    }
    
  }


  /**
   * A static bridge used from the inner task to run processQueue on the owning instance.
   */
  static void startNext(Transliterator transliterator) {
    transliterator.processQueue();
    
  }
  
  private String buildCandidateList(String candidates,String originalWord)
  {
    // A string of five commas means six empty candidates. In that case the original word is
    // repeated five times.
    if(candidates.equals(",,,,,"))
    {
      return  originalWord+","+originalWord+","+originalWord+","+originalWord+","+originalWord;
    }
    // Keep empty entries so that split() does not drop them
    String modifiedCandidates=candidates.replace(",,",", ,").replace(",,",", ,").replace(",,",", ,");
    
    String[] words=modifiedCandidates.split(",");
    // With words [x, y, z] and originalWord "ab", slot 1 becomes latinToArabic("ab") and slot 2
    // becomes "x" plus the conversion of "b". A single item is left as is.
    if(words.length>=3)
    {
    	words[1] = latinToArabic(originalWord);
		    words[2] = words[0]+transliterateLastChar(originalWord);
    }
    else if(words.length==2)
    {
    	words[1] = latinToArabic(originalWord);
    }
    modifiedCandidates="";
    for(int i=0;i<words.length;i++)
    {
      modifiedCandidates+=words [i]+",";
    }
    // An empty candidate string splits into [""], which becomes "," and is trimmed back to "".
    return trimTrailingComma(modifiedCandidates);
    
  }
  
  /**
   * Expects a non-empty string. An empty one makes substring throw.
   */
  private String trimTrailingComma(String text) {
    return text.substring(0, text.length() - 1);    
  }

  private void processQueue() {
    new StringBuilder().append("Is running Status :").append(isRunning).append("  Running Task Size :").append(taskQueue.size());
    // Starting a task raises isRunning in onPreExecute, so later calls fall through until
    // publishResult clears it. A failure to start throws away the whole queue.
    if (taskQueue.size() > 0 && !isRunning)
    {
      try{
        taskQueue.get(0).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
      } catch ( Exception e)
      {
        taskQueue.clear();
        isRunning=false;
      }
    }
    // Drop the backlog when it grows too large
    if(taskQueue.size()>20){
      taskQueue.clear();
      isRunning=false;
    }
  }
  
  public static Boolean isArabicText(final String string){
   final String ArabicRanges = 
       "\\u0600-\\u06FF"
       + "\\u0750-\\u077F"
       + "\\uFB50-\\uFDFF"
       + "\\uFE70\u200c\u200b-\\uFEFF";

   // (?s) lets the dot match line breaks, so a multi-line string is searched in full. The match is
   // true if any single character falls in the listed ranges.
   final String pattern = "(?s).*[" + ArabicRanges + "].*";

   if(string.matches(pattern)){
     return true;
   }
   else if(string.matches("(?s).*\\p{InArabic}.*")){
     return false;
   }
    return false;
  }

  
  // On any failure a response holding only the fallback word is returned.
  public static String fetchSuggestions(String url,String fallbackString)
  {
    try {

      HttpURLConnection connection = null;
      String result = "";
      URL myUrl = new URL(url);
      connection = (HttpURLConnection) myUrl.openConnection();
      try {
        try
        {
        connection = (HttpURLConnection) myUrl.openConnection();        
          // The connect and read waits are limited to five seconds each.
          connection.setConnectTimeout(5000);
          connection.setReadTimeout(5000);
        }          
        catch(SocketTimeoutException e){
          e.printStackTrace();
          return "[\"SUCCESS\",[[\""+fallbackString+"\",[\""+fallbackString+"\"],[],{\"candidate_type\":[0]}]]]";
        }
        try{
        connection.setRequestProperty("User-Agent",
            "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1)");
        }          
        catch (Exception e) {
          e.printStackTrace();
          return "[\"SUCCESS\",[[\""+fallbackString+"\",[\""+fallbackString+"\"],[],{\"candidate_type\":[0]}]]]";
        }
        
        connection.connect();
        // Only status 200 is read. Any other status returns null.
        if (connection.getResponseCode() == 200) {

          BufferedReader reader = new BufferedReader(new InputStreamReader(
              connection.getInputStream()));

          // Body lines are joined with no separator. A line equal to the parse-failure marker is
          // swapped for the fallback reply, and an empty body is replaced the same way after the
          // loop.
          String inputLine = reader.readLine();
          while (inputLine != null) {
            if (inputLine.equals("[\"FAILED_TO_PARSE_REQUEST_BODY\"]"))
            {
              inputLine = "[\"SUCCESS\",[[\""+fallbackString+"\",[\""+fallbackString+"\"],[],{\"candidate_type\":[0]}]]]";
            }
            result += inputLine;
            inputLine = reader.readLine();

          }
          reader.close();
          if(result.equals(""))
            result = "[\"SUCCESS\",[[\""+fallbackString+"\",[\""+fallbackString+"\"],[],{\"candidate_type\":[0]}]]]";
        }
        else {
          result = null;
        }
        connection.disconnect();
      } catch (SocketTimeoutException e) {
        e.printStackTrace();
        if(connection!=null)
          connection.disconnect();
        return "[\"SUCCESS\",[[\""+fallbackString+"\",[\""+fallbackString+"\"],[],{\"candidate_type\":[0]}]]]";
      }
      catch (Exception e) {

        e.printStackTrace();
        if(connection!=null)
          connection.disconnect();
        result = "[\"SUCCESS\",[[\""+fallbackString+"\",[\""+fallbackString+"\"],[],{\"candidate_type\":[0]}]]]";
      }

      return result;
    }
    catch (MalformedURLException e) {
      e.printStackTrace();
      return "[\"SUCCESS\",[[\""+fallbackString+"\",[\""+fallbackString+"\"],[],{\"candidate_type\":[0]}]]]";
    }
    catch (IOException e) {
      e.printStackTrace();
      return "[\"SUCCESS\",[[\""+fallbackString+"\",[\""+fallbackString+"\"],[],{\"candidate_type\":[0]}]]]";
    }

  }


  public SuggestionResult transliterateWord(String word)
  {
    try
    {

      Pattern pattern = Pattern.compile("[^A-Za-z0-9]");
      Matcher matcher = pattern.matcher(word);
      // Only words made entirely of ASCII letters and digits are looked up. For "salam" the first
      // half "sa" (length/2 = 2 characters) is queried in lower case.
      if (!matcher.find()) {

        String midStr=word.substring(0, (word.length()) / 2);
      SuggestionResult sResult = new SuggestionResult();
      SuggestionResult candidates = this.dataModel.getSuggestionResult(midStr.toLowerCase());


        // lastDisplay and lastResult are updated as a side effect before the result object is
        // filled. An exception here, for example from a null entry, gives the null return below.
        lastDisplay=candidates.getDisplayText();
        lastResult=buildCandidateList(candidates.getCandidates(),word);

        
      sResult.setCandidates(lastResult);
      sResult.setDisplayText(lastDisplay);
      return sResult;
      }
      else
      {
        SuggestionResult sResult = new SuggestionResult();
      // Words containing any other character get this fixed candidate string, with the word itself
      // as display text.
      sResult.setCandidates(".,.,.,.,.");
      sResult.setDisplayText(word);
      return sResult;
      }
    }

    catch(Exception e)
    {
      e.printStackTrace();
      return null;
    }
  }
  
  
  /* Transliterates only the last character of the word */
  public String transliterateLastChar(String word)
  {
        // The word must be non-empty. For "ab" only "b" is converted.
        return latinToArabic(word.substring(word.length()-1));
    
  }


  public String latinToArabic(String input)
  {

    ArrayList<String> letters=new ArrayList<String>();
    ArrayList<String> arabic=new ArrayList<String>();

    for (int i=0;i<input.length();i++)
      {
        System.out.println("Characters are: "+input.charAt(i));
        letters.add(String.valueOf(input.charAt(i)));
      }

    
    // Each ASCII letter maps to one fixed string, the same for upper and lower case, and some of
    // these strings are two characters long. Digits, punctuation and other characters hit the
    // default branch and are dropped, so "a1" yields only the mapping of "a".
    for(int j = 0; j< letters.size(); j++) {
      switch (letters.get(j)) {
        case "a":arabic.add("\u0627");break;
        case "b":arabic.add("\u0628");break;
        case "c":arabic.add("\u0643");break;
        case "d":arabic.add("\u062f");break;
        case "e":arabic.add("\ufec9");break;
        case "f":arabic.add("\u0641");break;
        case "g":arabic.add("\u06af");break;
        case "h":arabic.add("\u0647");break;
        case "i":arabic.add("\u06cc");break;
        case "j":arabic.add("\u062c");break;
        case "k":arabic.add("\u0643");break;
        case "l":arabic.add("\u0644");break;
        case "m":arabic.add("\u0645");break;
        case "n":arabic.add("\u0646");break;
        case "o":arabic.add("\u0627\u0648");break;
        case "p":arabic.add("\u067e");break;
        case "q":arabic.add("\u0642");break;
        case "r":arabic.add("\u0631");break;
        case "s":arabic.add("\u0633");break;
        case "t":arabic.add("\u062a");break;
        case "u":arabic.add("\u0648\u0639");break;
        case "v":arabic.add("\u06a4");break;
        case "w":arabic.add("\u0648");break;
        case "x":arabic.add("\u0643\u0633");break;
        case "y":arabic.add("\u064a");break;
        case "z":arabic.add("\u0632");break;
        case "A":arabic.add("\u0627");break;
        case "B":arabic.add("\u0628");break;
        case "C":arabic.add("\u0643");break;
        case "D":arabic.add("\u062f");break;
        case "E":arabic.add("\ufec9");break;
        case "F":arabic.add("\u0641");break;
        case "G":arabic.add("\u06af");break;
        case "H":arabic.add("\u0647");break;
        case "I":arabic.add("\u06cc");break;
        case "J":arabic.add("\u062c");break;
        case "K":arabic.add("\u0643");break;
        case "L":arabic.add("\u0644");break;
        case "M":arabic.add("\u0645");break;
        case "N":arabic.add("\u0646");break;
        case "O":arabic.add("\u0627\u0648");break;
        case "P":arabic.add("\u067e");break;
        case "Q":arabic.add("\u0642");break;
        case "R":arabic.add("\u0631");break;
        case "S":arabic.add("\u0633");break;
        case "T":arabic.add("\u062a");break;
        case "U":arabic.add("\u0648\u0639");break;
        case "V":arabic.add("\u06a4");break;
        case "W":arabic.add("\u0648");break;
        case "X":arabic.add("\u0643\u0633");break;
        case "Y":arabic.add("\u064a");break;
        case "Z":arabic.add("\u0632");break;
        default:
          break;
      }
    }

    String output="";
    for(int k = 0; k< arabic.size(); k++) {
      System.out.println("Bulgarian to Latin:"+arabic.get(k));
      output=output+arabic.get(k);
    }
    return output;
  }
  
  public void startTransliteration(String word, int maxCandidates,
                      Boolean enabled) {


    this.lastInput=word;
    this.maxCandidates=maxCandidates;
    // query is taken from the whole word before any suffix is split off.
    this.lastInput= LatinIME.W( this.lastInput );
    this.enabled=enabled;
    this.currentTask=new TransliterateTask(word);
    this.currentTask.previousTask=this.currentTask;
    this.currentTask.inputWord=word;
    this.currentTask.query=this.lastInput;
    this.currentTask.enabled=enabled;
    this.currentTask.suffix="";    
    // A trailing non-letter is split off as the suffix
    Pattern pattern = Pattern.compile("[^A-Za-z]" ,Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(word);
    // Only a non-letter in the last position becomes the suffix. "ab!" gives inputWord "ab" and
    // suffix "!", while "a1b" keeps the whole word. A lone "!" leaves inputWord empty, which keeps
    // the offline branch of publishResult from running.
    if (matcher.find()) {
      
      String check = String.valueOf(word.charAt(word.length() - 1));
      matcher = pattern.matcher(check);
      if (matcher.find()) {
        this.currentTask.suffix=check;
        this.currentTask.inputWord=word.substring(0, word.length()-1);
      }
      else{
        this.currentTask.suffix="";
        this.currentTask.inputWord=word;     
      }
    }
   
    taskQueue.add(this.currentTask);
    // If a task is already running, the new one waits until that task's publishResult calls
    // startNext.
    processQueue();
    
  }

}
