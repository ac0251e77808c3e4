/*
 * Translates between Latin keyboard codes and Arabic-script code points in both directions, and
 * picks key labels for the Urdu layout. The two _urdu methods map a Latin letter to a base code
 * point and then to its shifted variant. The two _eng methods map either of those back to a
 * lowercase or uppercase Latin letter. The label method does the same lookup for display while
 * reading the layout and caps flags kept as static state on LatinIME. Each conversion is a single
 * switch whose variable starts as the input, so any code without a case comes back unchanged and
 * nothing is rejected.
 */
package com.android.inputmethodcommon;

import com.android.inputmethod.keyboard.KeyboardView;
import com.android.inputmethod.latin.LatinIME;

/**
 * Holds only static methods and no fields, so callers use it without creating an instance.
 */
public class MultipleCharactersHandlerClass {

    /**
     * Maps a Latin letter, ignoring case, to its unshifted Urdu code point: 'a' and 'A' both give
     * U+0627, and 'k' gives U+06A9. Digits, symbols and code points that are already Arabic script
     * have no case and are returned as they came in.
     */
    public static int getCharacterReplacementFromASCIIcode_urdu(int ascii) {

        // Initialised to the input so that any code matching no case, including negative key codes
        // other than -3, is returned unchanged.
        int convertedInt = ascii;

        switch (ascii) {
            // Stacked labels let upper and lower case share one assignment; the break stops
            // fall-through, and dropping one would give the next letter's code point instead.
            case 'u':
            case 'U':
                convertedInt = (int) '\u0621';
                break;
            case 'a':
            case 'A':
                convertedInt = (int) '\u0627';
                break;
            case 'r':
            case 'R':
                convertedInt = (int) '\u0631';
                break;
            case 'z':
            case 'Z':
                convertedInt = (int) '\u0632';
                break;
            case 'x':
            case 'X':
                convertedInt = (int) '\u0634';
                break;
            case 'c':
            case 'C':
                convertedInt = (int) '\u0686';
                break;
            case 'v':
            case 'V':
                convertedInt = (int) '\u0637';
                break;
            case 'b':
            case 'B':
                convertedInt = (int) '\u0628';
                break;
            case 'n':
            case 'N':
                convertedInt = (int) '\u0646';
                break;
            case 'm':
            case 'M':
                convertedInt = (int) '\u0645';
                break;
            case 's':
            case 'S':
                convertedInt = (int) '\u0633';
                break;
            case 'd':
            case 'D':
                convertedInt = (int) '\u062F';
                break;
            case 'f':
            case 'F':
                convertedInt = (int) '\u0641';
                break;
            case 'g':
            case 'G':
                convertedInt = (int) '\u06AF';
                break;
            case 'h':
            case 'H':
                convertedInt = (int) '\u062D';
                break;
            case 'j':
            case 'J':
                convertedInt = (int) '\u062C';
                break;
            case 'k':
            case 'K':
                convertedInt = (int) '\u06A9';
                break;
            case 'l':
            case 'L':
                convertedInt = (int) '\u0644';
                break;
            case 'q':
            case 'Q':
                convertedInt = (int) '\u0642';
                break;
            case 'w':
            case 'W':
                convertedInt = (int) '\u0648';
                break;
            case 'e':
            case 'E':
                convertedInt = (int) '\u0639';
                break;
            case 't':
            case 'T':
                convertedInt = (int) '\u062A';
                break;
            case 'y':
            case 'Y':
                convertedInt = (int) '\u06D2';
                break;
            case 'o':
            case 'O':
                convertedInt = (int) '\u06C1';
                break;
            case 'i':
            case 'I':
                convertedInt = (int) '\u06CC';
                break;
            case 'p':
            case 'P':
                convertedInt = (int) '\u067E';
                break;
            // Newline, the int -3, period and comma are listed but map to themselves, which is the
            // same result the fallback would give; -3 is compared as an int, so negative key codes
            // can reach this switch.
            case '\n':
                convertedInt = (int) '\n';
                break;
            case -3:
                convertedInt = -3;
                break;
            case '.':
                convertedInt = '.';
                break;
            case ',':
                convertedInt = ',';
                break;
        }

        return convertedInt;
    }

    /**
     * Gives the shifted variant of a key and accepts either the code point returned by
     * getCharacterReplacementFromASCIIcode_urdu or the uppercase Latin letter, so U+0627 and 'A'
     * both give U+0622. Lowercase Latin letters have no case here and come back unchanged, so
     * callers must pass the Urdu code point or the uppercase letter.
     */
    public static int getCharacterReplacementFromASCIIcode_urdu_caps(int ascii) {

        int convertedInt = ascii;

        switch (ascii) {
            // Each case pairs the base Urdu code point with the uppercase letter that produces it,
            // which keeps this table in step with the unshifted one; a letter added there needs a
            // matching case here.
            case '\u0621':
            case 'U':
                convertedInt = (int) '\u0626';
                break;
            case '\u0627':
            case 'A':
                convertedInt = (int) '\u0622';
                break;
            case '\u0631':
            case 'R':
                convertedInt = (int) '\u0691';
                break;
            case '\u0632':
            case 'Z':
                convertedInt = (int) '\u0630';
                break;
            case '\u0634':
            case 'X':
                convertedInt = (int) '\u0698';
                break;
            case '\u0686':
            case 'C':
                convertedInt = (int) '\u062B';
                break;
            case '\u0637':
            case 'V':
                convertedInt = (int) '\u0638';
                break;
            case '\u0628':
            case 'B':
                // A few targets are written as decimal ints rather than char escapes; the int
                // itself is the code point returned.
                convertedInt = (int) 1553;
                break;
            case '\u0646':
            case 'N':
                convertedInt = (int) '\u06BA';
                break;
            case '\u0645':
            case 'M':
                convertedInt = (int) 1555;
                break;
            case '\u0633':
            case 'S':
                convertedInt = (int) '\u0635';
                break;
            case '\u062F':
            case 'D':
                convertedInt = (int) '\u0688';
                break;
            case '\u0641':
            case 'F':
                convertedInt = (int) 1611;
                break;
            case '\u06AF':
            case 'G':
                convertedInt = (int) '\u063A';
                break;
            case '\u062D':
            case 'H':
                convertedInt = (int) 1726;
                break;
            case '\u062C':
            case 'J':
                convertedInt = (int) '\u0636';
                break;
            case '\u06A9':
            case 'K':
                convertedInt = (int) '\u062E';
                break;
            case '\u0644':
            case 'L':
                convertedInt = (int) 1552;
                break;
            case '\u0642':
            case 'Q':
                convertedInt = (int) 1618;
                break;
            case '\u0648':
            case 'W':
                convertedInt = (int) 1617;
                break;
            case '\u0639':
            case 'E':
                convertedInt = (int) 1648;
                break;
            case '\u062A':
            case 'T':
                convertedInt = (int) '\u0679';
                break;
            case '\u06D2':
            case 'Y':
                convertedInt = (int) '\u0659';
                break;
            case '\u06C1':
            case 'O':
                convertedInt = (int) '\u0629';
                break;
            case '\u06CC':
            case 'I':
                convertedInt = (int) '\u0650';
                break;
            case '\u067E':
            case 'P':
                convertedInt = (int) 1615;
                break;
            // As in the unshifted table, these listed values pass through unchanged.
            case '\n':
                convertedInt = (int) '\n';
                break;
            case -3:
                convertedInt = -3;
                break;
            case '.':
                convertedInt = '.';
                break;
            case ',':
                convertedInt = ',';
                break;
        }

        return convertedInt;
    }

    /**
     * Reverses both Urdu tables to lowercase Latin: each case pairs the base and shifted code
     * points of one key. For example, 'c' goes to U+0686 through
     * getCharacterReplacementFromASCIIcode_urdu, then to U+062B through the caps table, and either
     * of those gives 'c' here. Latin letters and other unlisted codes are returned unchanged, so
     * Latin text passes through as it is.
     */
    public static int getCharacterReplacementFromASCIIcode_eng(int ascii) {

        int convertedInt = ascii;

        switch (ascii) {
            // Case labels are exact code points; a code point in neither Urdu table, such as an
            // Arabic-Indic digit, keeps its value.
            case '\u0622':
            case '\u0627':
                convertedInt = 'a';
                break;
            case '\u0611':
            case '\u0628':
                convertedInt = 'b';
                break;
            case '\u062B':
            case '\u0686':
                convertedInt = 'c';
                break;
            case '\u062F':
            case '\u0688':
                convertedInt = 'd';
                break;
            case '\u0639':
            case '\u0670':
                convertedInt = 'e';
                break;
            case '\u0641':
            case '\u064B':
                convertedInt = 'f';
                break;
            case '\u063A':
            case '\u06AF':
                convertedInt = 'g';
                break;
            case '\u062D':
            case '\u06BE':
                convertedInt = 'h';
                break;
            case '\u0650':
            case '\u06CC':
                convertedInt = 'i';
                break;
            case '\u062C':
            case '\u0636':
                convertedInt = 'j';
                break;
            case '\u062E':
            case '\u06A9':
                convertedInt = 'k';
                break;
            case '\u0610':
            case '\u0644':
                convertedInt = 'l';
                break;
            case '\u0613':
            case '\u0645':
                convertedInt = 'm';
                break;
            case '\u0646':
            case '\u06BA':
                convertedInt = 'n';
                break;
            case '\u0629':
            case '\u06C1':
                convertedInt = 'o';
                break;
            case '\u064F':
            case '\u067E':
                convertedInt = 'p';
                break;
            case '\u0642':
            case '\u0652':
                convertedInt = 'q';
                break;
            case '\u0631':
            case '\u0691':
                convertedInt = 'r';
                break;
            case '\u0633':
            case '\u0635':
                convertedInt = 's';
                break;
            case '\u062A':
            case '\u0679':
                convertedInt = 't';
                break;
            case '\u0626':
            case '\u0621':
                convertedInt = 'u';
                break;
            case '\u0637':
            case '\u0638':
                convertedInt = 'v';
                break;
            case '\u0648':
            case '\u0651':
                convertedInt = 'w';
                break;
            case '\u0634':
            case '\u0698':
                convertedInt = 'x';
                break;
            case '\u0659':
            case '\u06D2':
                convertedInt = 'y';
                break;
            case '\u0630':
            case '\u0632':
                convertedInt = 'z';
                break;
            case '\n':
                convertedInt = '\n';
                break;
            case -3:
                convertedInt = -3;
                break;
            case ',':
                convertedInt = ',';
                break;
            case '.':
                convertedInt = '.';
                break;
        }

        return convertedInt;
    }

    /**
     * Does the same reverse lookup as getCharacterReplacementFromASCIIcode_eng but yields
     * uppercase letters, so U+0627 or U+0622 gives 'A'. Its case labels must stay identical to the
     * lowercase version so that both agree on which code points belong to each key.
     */
    public static int getCharacterReplacementFromASCIIcode_eng_caps(int ascii) {

        int convertedInt = ascii;

        switch (ascii) {
            case '\u0622':
            case '\u0627':
                convertedInt = 'A';
                break;
            case '\u0611':
            case '\u0628':
                convertedInt = 'B';
                break;
            case '\u062B':
            case '\u0686':
                convertedInt = 'C';
                break;
            case '\u062F':
            case '\u0688':
                convertedInt = 'D';
                break;
            case '\u0639':
            case '\u0670':
                convertedInt = 'E';
                break;
            case '\u0641':
            case '\u064B':
                convertedInt = 'F';
                break;
            case '\u063A':
            case '\u06AF':
                convertedInt = 'G';
                break;
            case '\u062D':
            case '\u06BE':
                convertedInt = 'H';
                break;
            case '\u0650':
            case '\u06CC':
                convertedInt = 'I';
                break;
            case '\u062C':
            case '\u0636':
                convertedInt = 'J';
                break;
            case '\u062E':
            case '\u06A9':
                convertedInt = 'K';
                break;
            case '\u0610':
            case '\u0644':
                convertedInt = 'L';
                break;
            case '\u0613':
            case '\u0645':
                convertedInt = 'M';
                break;
            case '\u0646':
            case '\u06BA':
                convertedInt = 'N';
                break;
            case '\u0629':
            case '\u06C1':
                convertedInt = 'O';
                break;
            case '\u064F':
            case '\u067E':
                convertedInt = 'P';
                break;
            case '\u0642':
            case '\u0652':
                convertedInt = 'Q';
                break;
            case '\u0631':
            case '\u0691':
                convertedInt = 'R';
                break;
            case '\u0633':
            case '\u0635':
                convertedInt = 'S';
                break;
            case '\u062A':
            case '\u0679':
                convertedInt = 'T';
                break;
            case '\u0626':
            case '\u0621':
                convertedInt = 'U';
                break;
            case '\u0637':
            case '\u0638':
                convertedInt = 'V';
                break;
            case '\u0648':
            case '\u0651':
                convertedInt = 'W';
                break;
            case '\u0634':
            case '\u0698':
                convertedInt = 'X';
                break;
            case '\u0659':
            case '\u06D2':
                convertedInt = 'Y';
                break;
            case '\u0630':
            case '\u0632':
                convertedInt = 'Z';
                break;
            case '\n':
                convertedInt = '\n';
                break;
            case -3:
                convertedInt = -3;
                break;
            case ',':
                convertedInt = ',';
                break;
            case '.':
                convertedInt = '.';
                break;
        }

        return convertedInt;
    }

    //Special method for updating keys in language mode
    public static CharSequence getUpdatedLabelFromString_urdu(char asciiChar) {
        // Builds the label for one key. It starts from the key's own character, and that is what
        // is returned when the custom layout is off or the character has no case.
        CharSequence label = String.valueOf(asciiChar);

        // Both flags are static fields on LatinIME read at call time, so the label follows
        // whatever layout and caps state is set when this is called.
        if (LatinIME.IsCustomLanguageLayout) {
            // Caps only matters while the custom layout flag is set: false selects the unshifted
            // table below, true the shifted one in the else branch.
            if (!LatinIME.IsCustomLanguageLayoutCaps) {

                // Only lowercase letters are matched, so an uppercase char keeps its Latin label.
                // These strings hold the same code points that
                // getCharacterReplacementFromASCIIcode_urdu returns for the same letters; for
                // example, 'k' gives U+06A9 in both.
                switch (asciiChar) {
                    // replace normal keys with Urdu characters
                    case 'u':
                        label = "\u0621";
                        break;
                    case 'a':
                        label = "\u0627";
                        break;
                    case 'r':
                        label = "\u0631";
                        break;
                    case 'z':
                        label = "\u0632";
                        break;
                    case 'x':
                        label = "\u0634";
                        break;
                    case 'c':
                        label = "\u0686";
                        break;
                    case 'v':
                        label = "\u0637";
                        break;
                    case 'b':
                        label = "\u0628";
                        break;
                    case 'n':
                        label = "\u0646";
                        break;
                    case 'm':
                        label = "\u0645";
                        break;
                    case 's':
                        label = "\u0633";
                        break;
                    case 'd':
                        label = "\u062f";
                        break;
                    case 'f':
                        label = "\u0641";
                        break;
                    case 'g':
                        label = "\u06af";
                        break;
                    case 'h':
                        label = "\u062d";
                        break;
                    case 'j':
                        label = "\u062c";
                        break;
                    case 'k':
                        label = "\u06a9";
                        break;
                    case 'l':
                        label = "\u0644";
                        break;
                    case 'q':
                        label = "\u0642";
                        break;
                    case 'w':
                        label = "\u0648";
                        break;
                    case 'e':
                        label = "\u0639";
                        break;
                    case 't':
                        label = "\u062a";
                        break;
                    case 'y':
                        label = "\u06d2";
                        break;
                    case 'o':
                        label = "\u06c1";
                        break;
                    case 'i':
                        label = "\u06cc";
                        break;
                    case 'p':
                        label = "\u067e";
                        break;
                }
            } else {
                // Letters that do not use urduspecials get plain code point strings; for example,
                // 't' gives U+0679, the same value getCharacterReplacementFromASCIIcode_urdu_caps
                // returns for 'T'. Ten letters instead take an entry of KeyboardView.urduspecials,
                // each index from 0 to 9 used once, followed by the no-break space U+00A0.
                switch (asciiChar) {
                    // replace caps keys with Urdu characters
                    case 'u':
                        label = "\u0626";
                        break;
                    case 'a':
                        label = "\u0622";
                        break;
                    case 'r':
                        label = "\u0691";
                        break;
                    case 'z':
                        label = "\u0630";
                        break;
                    case 'x':
                        label = "\u0698";
                        break;
                    case 'c':
                        label = "\u062b";
                        break;
                    case 'v':
                        label = "\u0638";
                        break;
                    case 'b':
                        // urduspecials needs at least ten entries because index 9 is read for 'e',
                        // otherwise an ArrayIndexOutOfBoundsException is thrown; the label is that
                        // entry's text with U+00A0 appended.
                        label = KeyboardView.urduspecials[6] + "\u00A0";
                        break;
                    case 'n':
                        label = "\u06ba";
                        break;
                    case 'm':
                        label = KeyboardView.urduspecials[7] + "\u00A0";
                        break;
                    case 's':
                        label = "\u0635";
                        break;
                    case 'd':
                        label = "\u0688";
                        break;
                    case 'f':
                        label = KeyboardView.urduspecials[4] + "\u00A0";
                        break;
                    case 'g':
                        label = "\u063a";
                        break;
                    case 'h':
                        label = "\u06be";
                        break;
                    case 'j':
                        label = "\u0636";
                        break;
                    case 'k':
                        label = "\u062e";
                        break;
                    case 'l':
                        label = KeyboardView.urduspecials[5] + "\u00A0";
                        break;
                    case 'q':
                        label = KeyboardView.urduspecials[0] + "\u00A0";
                        break;
                    case 'w':
                        label = KeyboardView.urduspecials[1] + "\u00A0";
                        break;
                    case 'e':
                        label = KeyboardView.urduspecials[9] + "\u00A0";
                        break;
                    case 't':
                        label = "\u0679";
                        break;
                    case 'y':
                        label = KeyboardView.urduspecials[2] + "\u00A0";
                        break;
                    case 'o':
                        label = "\u0629";
                        break;
                    case 'i':
                        label = KeyboardView.urduspecials[8] + "\u00A0";
                        break;
                    case 'p':
                        label = KeyboardView.urduspecials[3] + "\u00A0";
                        break;
                }
            }
        }

        // Every branch assigns a String, even though the return type is CharSequence.
        return label;
    }
}
