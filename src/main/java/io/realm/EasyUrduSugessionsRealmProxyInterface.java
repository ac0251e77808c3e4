/*
 * Declares paired read and write accessors for five stored fields, two int and three String, each
 * read through realmGet$ and written through realmSet$.
 */
package io.realm;

public interface EasyUrduSugessionsRealmProxyInterface {

    public int realmGet$Indexing();
    public void realmSet$Indexing(int value);
    public String realmGet$Word();
    public void realmSet$Word(String value);
    public String realmGet$Suggestions();
    public void realmSet$Suggestions(String value);
    public String realmGet$TargetWord();
    public void realmSet$TargetWord(String value);
    public int realmGet$WordID();
    public void realmSet$WordID(int value);
}
