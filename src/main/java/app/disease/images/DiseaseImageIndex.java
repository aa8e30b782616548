/*
 * Builds a fixed, read-only lookup from string codes such as "LU 1" or "CV 24" to ordered arrays
 * of Android drawable resource ids, filled once when the class is first initialized. The static
 * block inserts 361 entries into a local HashMap and then wraps it with
 * Collections.unmodifiableMap before assigning the final field. The getter returns that single
 * shared wrapper, so every caller sees the same keys and the same array objects. No call order is
 * needed: the Java class-initialization rules run the static block to completion before any code
 * can read the field. The only state is the final map reference and the int arrays it holds.
 */
package app.disease.images;

import com.telsavo.natureofdisease.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state; all data lives in the static field and is reached through the static
 * getter. Constructing an instance is possible because no private constructor is declared, but it
 * gives access to nothing extra. Any change to the table means editing the static block. Every id
 * named there must exist as a field of R.drawable, or the class fails to compile, so a missing
 * image is caught at build time rather than at lookup time.
 */
public class DiseaseImageIndex {

    // Point code (e.g. "LU 1") to its drawable ids; the "who_" image is always the last entry.
    private static final Map<String, int[]> imageIdsByCode;

    static {
        // A plain HashMap is filled first because the unmodifiable wrapper created at the end of
        // this block rejects put. The local variable never escapes this block, so once the field
        // is assigned no code can add, replace or remove entries. HashMap does not keep insertion
        // order, so a caller iterating keySet() or entrySet() gets the codes in hash order, not LU
        // 1 through CV 24. Sorting by code needs an explicit comparator, and a plain string sort
        // puts "LU 10" before "LU 2".
        Map<String, int[]> map = new HashMap<>();

        // Keys are exact strings: an uppercase prefix, one space, then a decimal number with no
        // leading zero. HashMap matches with String.equals, so "LU1", "lu 1", "LU 01" or "LU 1 "
        // all miss, and get returns null rather than throwing. Lookups with user-typed text need
        // normalizing to this exact form first. Here the array has length 4: indices 0, 1 and 2
        // hold lu11, lu12 and lu13, and index 3 = length - 1 holds who_lu1.
        map.put("LU 1", new int[]{
                R.drawable.lu11, R.drawable.lu12, R.drawable.lu13,
                R.drawable.who_lu1
        });

        // This entry has four leading images, so the array length is 5 and the last id sits at
        // index 4. The number of leading images differs from entry to entry, even inside one
        // prefix, so a caller must never hard-code an index such as 3 for the last id. The length
        // must be read from each array. For LU 2 the leading images run over indices 0 to 3, which
        // is length - 2.
        map.put("LU 2", new int[]{
                R.drawable.lu21, R.drawable.lu22, R.drawable.lu23, R.drawable.lu24,
                R.drawable.who_lu2
        });

        map.put("LU 3", new int[]{
                R.drawable.lu31, R.drawable.lu32, R.drawable.lu33, R.drawable.lu34,
                R.drawable.who_lu3
        });

        map.put("LU 4", new int[]{
                R.drawable.lu41, R.drawable.lu42, R.drawable.lu43, R.drawable.lu44,
                R.drawable.who_lu4
        });

        map.put("LU 5", new int[]{
                R.drawable.lu51, R.drawable.lu52, R.drawable.lu53,
                R.drawable.who_lu5
        });

        map.put("LU 6", new int[]{
                R.drawable.lu61, R.drawable.lu62, R.drawable.lu63, R.drawable.lu64,
                R.drawable.who_lu6
        });

        map.put("LU 7", new int[]{
                R.drawable.lu71, R.drawable.lu72, R.drawable.lu73,
                R.drawable.who_lu7
        });

        map.put("LU 8", new int[]{
                R.drawable.lu81, R.drawable.lu82, R.drawable.lu83, R.drawable.lu84,
                R.drawable.who_lu8
        });

        // LU 9 has only two leading images, the fewest in the LU group, giving an array of length
        // 3. A caller that pages through the leading images with an index i must stop once i
        // reaches length - 1. Stopping at length - 1 keeps the last id out of the leading set, so
        // the page count here is 2, not 3.
        map.put("LU 9", new int[]{
                R.drawable.lu91, R.drawable.lu92,
                R.drawable.who_lu9
        });

        // For two-digit numbers the drawable names join the lowercase prefix, the number and an
        // image digit with no separator, so "LU 10" becomes lu101, lu102 and lu103. Such a name
        // can look like another entry's: lu111 belongs to "LU 11", yet it could be read as an
        // eleventh image of "LU 1". Resource names alone do not identify the owner. Only the key
        // that lists an id decides which code it belongs to.
        map.put("LU 10", new int[]{
                R.drawable.lu101, R.drawable.lu102, R.drawable.lu103,
                R.drawable.who_lu10
        });

        // LU 11 closes the LU prefix. The grouping by prefix in this block is only for editing.
        // The map keeps no order or grouping, so a new entry can be placed anywhere in the block
        // without changing lookup behaviour. What must hold for each new entry is that its key is
        // not used elsewhere and its array ends with the matching last id.
        map.put("LU 11", new int[]{
                R.drawable.lu111, R.drawable.lu112, R.drawable.lu113,
                R.drawable.who_lu11
        });

        // The LI group runs from "LI 1" to "LI 20". Every LI array holds between two and four
        // leading images before the last id. The map does not check that a key's prefix matches
        // the drawable prefix; "LI 1" listing li11 rather than lu11 is kept right only by the
        // literal text here. A copy-and-paste slip compiles without error and shows the wrong
        // pictures under the right code.
        map.put("LI 1", new int[]{
                R.drawable.li11, R.drawable.li12, R.drawable.li13,
                R.drawable.who_li1
        });

        map.put("LI 2", new int[]{
                R.drawable.li21, R.drawable.li22,
                R.drawable.who_li2
        });

        map.put("LI 3", new int[]{
                R.drawable.li31, R.drawable.li32,
                R.drawable.who_li3
        });

        map.put("LI 4", new int[]{
                R.drawable.li41, R.drawable.li42, R.drawable.li43,
                R.drawable.who_li4
        });

        map.put("LI 5", new int[]{
                R.drawable.li51, R.drawable.li52, R.drawable.li53,
                R.drawable.who_li5
        });

        map.put("LI 6", new int[]{
                R.drawable.li61, R.drawable.li62, R.drawable.li63,
                R.drawable.who_li6
        });

        map.put("LI 7", new int[]{
                R.drawable.li71, R.drawable.li72, R.drawable.li73,
                R.drawable.who_li7
        });

        map.put("LI 8", new int[]{
                R.drawable.li81, R.drawable.li82, R.drawable.li83,
                R.drawable.who_li8
        });

        map.put("LI 9", new int[]{
                R.drawable.li91, R.drawable.li92, R.drawable.li93,
                R.drawable.who_li9
        });

        map.put("LI 10", new int[]{
                R.drawable.li101, R.drawable.li102, R.drawable.li103,
                R.drawable.who_li10
        });

        // LI 11 lists li111 and li112, so its array has length 3. Under the naming rule these ids
        // are the first and second images of "LI 11", not the eleventh and twelfth of "LI 1". If a
        // duplicate of this put were added further down, HashMap.put would replace this array
        // without any warning. The later line in the block wins, and the earlier images become
        // unreachable through the map.
        map.put("LI 11", new int[]{
                R.drawable.li111, R.drawable.li112,
                R.drawable.who_li11
        });

        map.put("LI 12", new int[]{
                R.drawable.li121, R.drawable.li122, R.drawable.li123,
                R.drawable.who_li12
        });

        map.put("LI 13", new int[]{
                R.drawable.li131, R.drawable.li132, R.drawable.li133,
                R.drawable.who_li13
        });

        map.put("LI 14", new int[]{
                R.drawable.li141, R.drawable.li142,
                R.drawable.who_li14
        });

        map.put("LI 15", new int[]{
                R.drawable.li151, R.drawable.li152,
                R.drawable.who_li15
        });

        map.put("LI 16", new int[]{
                R.drawable.li161, R.drawable.li162, R.drawable.li163,
                R.drawable.who_li16
        });

        // LI 17 has four leading images, one of two LI entries with that many, the other being LI
        // 19. Its array has length 5, with leading images at indices 0 to 3 and the last id at
        // index 4. Code that computes a layout from the image count should expect counts to differ
        // between neighbouring codes: LI 16 has three leading images while LI 17 has four.
        map.put("LI 17", new int[]{
                R.drawable.li171, R.drawable.li172, R.drawable.li173, R.drawable.li174,
                R.drawable.who_li17
        });

        map.put("LI 18", new int[]{
                R.drawable.li181, R.drawable.li182, R.drawable.li183,
                R.drawable.who_li18
        });

        map.put("LI 19", new int[]{
                R.drawable.li191, R.drawable.li192, R.drawable.li193, R.drawable.li194,
                R.drawable.who_li19
        });

        map.put("LI 20", new int[]{
                R.drawable.li201, R.drawable.li202, R.drawable.li203,
                R.drawable.who_li20
        });

        // The ST group has 45 entries, from "ST 1" to "ST 45", second in size only to BL. Its
        // first eleven entries each have three leading images. Later ST entries drop to one or
        // two, so a screen built around one entry's image count will not fit every ST code.
        // Reading the length for every key avoids that.
        map.put("ST 1", new int[]{
                R.drawable.st11, R.drawable.st12, R.drawable.st13,
                R.drawable.who_st1
        });

        map.put("ST 2", new int[]{
                R.drawable.st21, R.drawable.st22, R.drawable.st23,
                R.drawable.who_st2
        });

        map.put("ST 3", new int[]{
                R.drawable.st31, R.drawable.st32, R.drawable.st33,
                R.drawable.who_st3
        });

        map.put("ST 4", new int[]{
                R.drawable.st41, R.drawable.st42, R.drawable.st43,
                R.drawable.who_st4
        });

        map.put("ST 5", new int[]{
                R.drawable.st51, R.drawable.st52, R.drawable.st53,
                R.drawable.who_st5
        });

        map.put("ST 6", new int[]{
                R.drawable.st61, R.drawable.st62, R.drawable.st63,
                R.drawable.who_st6
        });

        map.put("ST 7", new int[]{
                R.drawable.st71, R.drawable.st72, R.drawable.st73,
                R.drawable.who_st7
        });

        map.put("ST 8", new int[]{
                R.drawable.st81, R.drawable.st82, R.drawable.st83,
                R.drawable.who_st8
        });

        map.put("ST 9", new int[]{
                R.drawable.st91, R.drawable.st92, R.drawable.st93,
                R.drawable.who_st9
        });

        map.put("ST 10", new int[]{
                R.drawable.st101, R.drawable.st102, R.drawable.st103,
                R.drawable.who_st10
        });

        map.put("ST 11", new int[]{
                R.drawable.st111, R.drawable.st112, R.drawable.st113,
                R.drawable.who_st11
        });

        map.put("ST 12", new int[]{
                R.drawable.st121, R.drawable.st122,
                R.drawable.who_st12
        });

        map.put("ST 13", new int[]{
                R.drawable.st131, R.drawable.st132, R.drawable.st133,
                R.drawable.who_st13
        });

        // ST 14 is among the shortest arrays in the table, with one leading image and length 2.
        // Here index 0 is st141 and index 1 = length - 1 is who_st14. A loop over indices 0 to
        // length - 2 runs exactly once. Code that assumed at least two leading images, for
        // instance reading index 1 as a second picture, would show the last id instead of a second
        // leading image.
        map.put("ST 14", new int[]{
                R.drawable.st141,
                R.drawable.who_st14
        });

        map.put("ST 15", new int[]{
                R.drawable.st151,
                R.drawable.who_st15
        });

        map.put("ST 16", new int[]{
                R.drawable.st161,
                R.drawable.who_st16
        });

        map.put("ST 17", new int[]{
                R.drawable.st171,
                R.drawable.who_st17
        });

        map.put("ST 18", new int[]{
                R.drawable.st181, R.drawable.st182,
                R.drawable.who_st18
        });

        map.put("ST 19", new int[]{
                R.drawable.st191,
                R.drawable.who_st19
        });

        map.put("ST 20", new int[]{
                R.drawable.st201, R.drawable.st202,
                R.drawable.who_st20
        });

        map.put("ST 21", new int[]{
                R.drawable.st211,
                R.drawable.who_st21
        });

        map.put("ST 22", new int[]{
                R.drawable.st221,
                R.drawable.who_st22
        });

        map.put("ST 23", new int[]{
                R.drawable.st231,
                R.drawable.who_st23
        });

        map.put("ST 24", new int[]{
                R.drawable.st241, R.drawable.st242,
                R.drawable.who_st24
        });

        map.put("ST 25", new int[]{
                R.drawable.st251,
                R.drawable.who_st25
        });

        map.put("ST 26", new int[]{
                R.drawable.st261, R.drawable.st262,
                R.drawable.who_st26
        });

        map.put("ST 27", new int[]{
                R.drawable.st271,
                R.drawable.who_st27
        });

        map.put("ST 28", new int[]{
                R.drawable.st281, R.drawable.st282,
                R.drawable.who_st28
        });

        map.put("ST 29", new int[]{
                R.drawable.st291, R.drawable.st292,
                R.drawable.who_st29
        });

        map.put("ST 30", new int[]{
                R.drawable.st301, R.drawable.st302,
                R.drawable.who_st30
        });

        map.put("ST 31", new int[]{
                R.drawable.st311, R.drawable.st312, R.drawable.st313,
                R.drawable.who_st31
        });

        map.put("ST 32", new int[]{
                R.drawable.st321, R.drawable.st322,
                R.drawable.who_st32
        });

        map.put("ST 33", new int[]{
                R.drawable.st331, R.drawable.st332,
                R.drawable.who_st33
        });

        map.put("ST 34", new int[]{
                R.drawable.st341, R.drawable.st342,
                R.drawable.who_st34
        });

        map.put("ST 35", new int[]{
                R.drawable.st351, R.drawable.st352, R.drawable.st353,
                R.drawable.who_st35
        });

        map.put("ST 36", new int[]{
                R.drawable.st361, R.drawable.st362, R.drawable.st363,
                R.drawable.who_st36
        });

        map.put("ST 37", new int[]{
                R.drawable.st371, R.drawable.st372, R.drawable.st373,
                R.drawable.who_st37
        });

        map.put("ST 38", new int[]{
                R.drawable.st381, R.drawable.st382, R.drawable.st383,
                R.drawable.who_st38
        });

        map.put("ST 39", new int[]{
                R.drawable.st391, R.drawable.st392, R.drawable.st393,
                R.drawable.who_st39
        });

        map.put("ST 40", new int[]{
                R.drawable.st401, R.drawable.st402, R.drawable.st403,
                R.drawable.who_st40
        });

        map.put("ST 41", new int[]{
                R.drawable.st411, R.drawable.st412, R.drawable.st413,
                R.drawable.who_st41
        });

        map.put("ST 42", new int[]{
                R.drawable.st421, R.drawable.st422, R.drawable.st423,
                R.drawable.who_st42
        });

        map.put("ST 43", new int[]{
                R.drawable.st431, R.drawable.st432, R.drawable.st433,
                R.drawable.who_st43
        });

        map.put("ST 44", new int[]{
                R.drawable.st441, R.drawable.st442,
                R.drawable.who_st44
        });

        // ST 45 is the last ST entry, with two leading images. Entries ST 14 to ST 45 mix lengths
        // 2, 3 and 4 with no regular pattern. Only the literal lists here define how many images
        // each code has. Adding or removing an image means editing that list and keeping the
        // matching R.drawable resource in step, or the build fails.
        map.put("ST 45", new int[]{
                R.drawable.st451, R.drawable.st452,
                R.drawable.who_st45
        });

        // The SP group runs from "SP 1" to "SP 21". Most SP arrays have three leading images, but
        // SP 1 has two and SP 14 only one. Because an entry's length is fixed when this block
        // runs, a caller may cache an array's length for as long as it keeps the array. The
        // unmodifiable map cannot swap in a different array under the same key.
        map.put("SP 1", new int[]{
                R.drawable.sp11, R.drawable.sp12,
                R.drawable.who_sp1
        });

        map.put("SP 2", new int[]{
                R.drawable.sp21, R.drawable.sp22, R.drawable.sp23,
                R.drawable.who_sp2
        });

        map.put("SP 3", new int[]{
                R.drawable.sp31, R.drawable.sp32, R.drawable.sp33,
                R.drawable.who_sp3
        });

        map.put("SP 4", new int[]{
                R.drawable.sp41, R.drawable.sp42, R.drawable.sp43,
                R.drawable.who_sp4
        });

        map.put("SP 5", new int[]{
                R.drawable.sp51, R.drawable.sp52, R.drawable.sp53,
                R.drawable.who_sp5
        });

        map.put("SP 6", new int[]{
                R.drawable.sp61, R.drawable.sp62, R.drawable.sp63,
                R.drawable.who_sp6
        });

        map.put("SP 7", new int[]{
                R.drawable.sp71, R.drawable.sp72, R.drawable.sp73,
                R.drawable.who_sp7
        });

        map.put("SP 8", new int[]{
                R.drawable.sp81, R.drawable.sp82, R.drawable.sp83,
                R.drawable.who_sp8
        });

        map.put("SP 9", new int[]{
                R.drawable.sp91, R.drawable.sp92, R.drawable.sp93,
                R.drawable.who_sp9
        });

        map.put("SP 10", new int[]{
                R.drawable.sp101, R.drawable.sp102, R.drawable.sp103,
                R.drawable.who_sp10
        });

        map.put("SP 11", new int[]{
                R.drawable.sp111, R.drawable.sp112, R.drawable.sp113,
                R.drawable.who_sp11
        });

        map.put("SP 12", new int[]{
                R.drawable.sp121, R.drawable.sp122, R.drawable.sp123,
                R.drawable.who_sp12
        });

        map.put("SP 13", new int[]{
                R.drawable.sp131, R.drawable.sp132, R.drawable.sp133,
                R.drawable.who_sp13
        });

        // SP 14 lists one leading image, so its array length is 2, the same minimum as ST 14. For
        // every entry in the block the last id is at index length - 1 and at least one leading id
        // comes before it. A caller can therefore read index 0 without first checking the length
        // for any key that get actually returns.
        map.put("SP 14", new int[]{
                R.drawable.sp141,
                R.drawable.who_sp14
        });

        map.put("SP 15", new int[]{
                R.drawable.sp151, R.drawable.sp152,
                R.drawable.who_sp15
        });

        map.put("SP 16", new int[]{
                R.drawable.sp161, R.drawable.sp162, R.drawable.sp163,
                R.drawable.who_sp16
        });

        map.put("SP 17", new int[]{
                R.drawable.sp171, R.drawable.sp172,
                R.drawable.who_sp17
        });

        map.put("SP 18", new int[]{
                R.drawable.sp181, R.drawable.sp182, R.drawable.sp183,
                R.drawable.who_sp18
        });

        map.put("SP 19", new int[]{
                R.drawable.sp191, R.drawable.sp192, R.drawable.sp193,
                R.drawable.who_sp19
        });

        map.put("SP 20", new int[]{
                R.drawable.sp201, R.drawable.sp202, R.drawable.sp203,
                R.drawable.who_sp20
        });

        map.put("SP 21", new int[]{
                R.drawable.sp211, R.drawable.sp212, R.drawable.sp213,
                R.drawable.who_sp21
        });

        // The HT group has nine entries. HT 1 to HT 8 each have three leading images, giving
        // length 4, and HT 9 has two, giving length 3. Key numbers in each prefix start at 1 and
        // rise by one with no gaps. A caller stepping from "HT 9" to "HT 10" gets null from get,
        // since that key is not in the table.
        map.put("HT 1", new int[]{
                R.drawable.ht11, R.drawable.ht12, R.drawable.ht13,
                R.drawable.who_ht1
        });

        map.put("HT 2", new int[]{
                R.drawable.ht21, R.drawable.ht22, R.drawable.ht23,
                R.drawable.who_ht2
        });

        map.put("HT 3", new int[]{
                R.drawable.ht31, R.drawable.ht32, R.drawable.ht33,
                R.drawable.who_ht3
        });

        map.put("HT 4", new int[]{
                R.drawable.ht41, R.drawable.ht42, R.drawable.ht43,
                R.drawable.who_ht4
        });

        map.put("HT 5", new int[]{
                R.drawable.ht51, R.drawable.ht52, R.drawable.ht53,
                R.drawable.who_ht5
        });

        map.put("HT 6", new int[]{
                R.drawable.ht61, R.drawable.ht62, R.drawable.ht63,
                R.drawable.who_ht6
        });

        map.put("HT 7", new int[]{
                R.drawable.ht71, R.drawable.ht72, R.drawable.ht73,
                R.drawable.who_ht7
        });

        map.put("HT 8", new int[]{
                R.drawable.ht81, R.drawable.ht82, R.drawable.ht83,
                R.drawable.who_ht8
        });

        map.put("HT 9", new int[]{
                R.drawable.ht91, R.drawable.ht92,
                R.drawable.who_ht9
        });

        // The SI group runs from "SI 1" to "SI 19", with lengths from 3 to 5. The first leading
        // image of any entry is at index 0, and the drawable names follow the prefix-number-digit
        // pattern. For example, the first image of "SI 1" is si11 and its last id is who_si1.
        map.put("SI 1", new int[]{
                R.drawable.si11, R.drawable.si12,
                R.drawable.who_si1
        });

        map.put("SI 2", new int[]{
                R.drawable.si21, R.drawable.si22, R.drawable.si23,
                R.drawable.who_si2
        });

        map.put("SI 3", new int[]{
                R.drawable.si31, R.drawable.si32, R.drawable.si33,
                R.drawable.who_si3
        });

        map.put("SI 4", new int[]{
                R.drawable.si41, R.drawable.si42,
                R.drawable.who_si4
        });

        map.put("SI 5", new int[]{
                R.drawable.si51, R.drawable.si52, R.drawable.si53,
                R.drawable.who_si5
        });

        map.put("SI 6", new int[]{
                R.drawable.si61, R.drawable.si62, R.drawable.si63,
                R.drawable.who_si6
        });

        map.put("SI 7", new int[]{
                R.drawable.si71, R.drawable.si72, R.drawable.si73,
                R.drawable.who_si7
        });

        map.put("SI 8", new int[]{
                R.drawable.si81, R.drawable.si82, R.drawable.si83,
                R.drawable.who_si8
        });

        map.put("SI 9", new int[]{
                R.drawable.si91, R.drawable.si92, R.drawable.si93,
                R.drawable.who_si9
        });

        map.put("SI 10", new int[]{
                R.drawable.si101, R.drawable.si102, R.drawable.si103,
                R.drawable.who_si10
        });

        map.put("SI 11", new int[]{
                R.drawable.si111, R.drawable.si112,
                R.drawable.who_si11
        });

        map.put("SI 12", new int[]{
                R.drawable.si121, R.drawable.si122, R.drawable.si123,
                R.drawable.who_si12
        });

        // SI 13 is the only SI entry with four leading images, giving an array of length 5. Its
        // leading images are at indices 0 to 3. The last id who_si13 is at index 4, which is
        // length - 1 = 5 - 1.
        map.put("SI 13", new int[]{
                R.drawable.si131, R.drawable.si132, R.drawable.si133, R.drawable.si134,
                R.drawable.who_si13
        });

        map.put("SI 14", new int[]{
                R.drawable.si141, R.drawable.si142,
                R.drawable.who_si14
        });

        map.put("SI 15", new int[]{
                R.drawable.si151, R.drawable.si152,
                R.drawable.who_si15
        });

        map.put("SI 16", new int[]{
                R.drawable.si161, R.drawable.si162, R.drawable.si163,
                R.drawable.who_si16
        });

        map.put("SI 17", new int[]{
                R.drawable.si171, R.drawable.si172, R.drawable.si173,
                R.drawable.who_si17
        });

        map.put("SI 18", new int[]{
                R.drawable.si181, R.drawable.si182, R.drawable.si183,
                R.drawable.who_si18
        });

        map.put("SI 19", new int[]{
                R.drawable.si191, R.drawable.si192, R.drawable.si193,
                R.drawable.who_si19
        });

        // The BL group is the largest, at 67 entries from "BL 1" to "BL 67". Most BL arrays have
        // exactly two leading images and length 3. A few have only one: BL 10, 11, 14, 16, 17, 19,
        // 21 and 42. No BL array holds more than two leading images.
        map.put("BL 1", new int[]{
                R.drawable.bl11, R.drawable.bl12,
                R.drawable.who_bl1
        });

        map.put("BL 2", new int[]{
                R.drawable.bl21, R.drawable.bl22,
                R.drawable.who_bl2
        });

        map.put("BL 3", new int[]{
                R.drawable.bl31, R.drawable.bl32,
                R.drawable.who_bl3
        });

        map.put("BL 4", new int[]{
                R.drawable.bl41, R.drawable.bl42,
                R.drawable.who_bl4
        });

        map.put("BL 5", new int[]{
                R.drawable.bl51, R.drawable.bl52,
                R.drawable.who_bl5
        });

        map.put("BL 6", new int[]{
                R.drawable.bl61, R.drawable.bl62,
                R.drawable.who_bl6
        });

        map.put("BL 7", new int[]{
                R.drawable.bl71, R.drawable.bl72,
                R.drawable.who_bl7
        });

        map.put("BL 8", new int[]{
                R.drawable.bl81, R.drawable.bl82,
                R.drawable.who_bl8
        });

        map.put("BL 9", new int[]{
                R.drawable.bl91, R.drawable.bl92,
                R.drawable.who_bl9
        });

        // BL 10 has a single leading image, bl101, so its length is 2. Its neighbour BL 12 has
        // length 3. Two codes next to each other can differ in length, so a caller must never
        // reuse one entry's length for another. Such a reuse would read past the end of the
        // shorter array and throw ArrayIndexOutOfBoundsException.
        map.put("BL 10", new int[]{
                R.drawable.bl101,
                R.drawable.who_bl10
        });

        map.put("BL 11", new int[]{
                R.drawable.bl111,
                R.drawable.who_bl11
        });

        map.put("BL 12", new int[]{
                R.drawable.bl121, R.drawable.bl122,
                R.drawable.who_bl12
        });

        map.put("BL 13", new int[]{
                R.drawable.bl131, R.drawable.bl132,
                R.drawable.who_bl13
        });

        map.put("BL 14", new int[]{
                R.drawable.bl141,
                R.drawable.who_bl14
        });

        map.put("BL 15", new int[]{
                R.drawable.bl151, R.drawable.bl152,
                R.drawable.who_bl15
        });

        map.put("BL 16", new int[]{
                R.drawable.bl161,
                R.drawable.who_bl16
        });

        map.put("BL 17", new int[]{
                R.drawable.bl171,
                R.drawable.who_bl17
        });

        map.put("BL 18", new int[]{
                R.drawable.bl181, R.drawable.bl182,
                R.drawable.who_bl18
        });

        map.put("BL 19", new int[]{
                R.drawable.bl191,
                R.drawable.who_bl19
        });

        map.put("BL 20", new int[]{
                R.drawable.bl201, R.drawable.bl202,
                R.drawable.who_bl20
        });

        map.put("BL 21", new int[]{
                R.drawable.bl211,
                R.drawable.who_bl21
        });

        map.put("BL 22", new int[]{
                R.drawable.bl221, R.drawable.bl222,
                R.drawable.who_bl22
        });

        map.put("BL 23", new int[]{
                R.drawable.bl231, R.drawable.bl232,
                R.drawable.who_bl23
        });

        map.put("BL 24", new int[]{
                R.drawable.bl241, R.drawable.bl242,
                R.drawable.who_bl24
        });

        map.put("BL 25", new int[]{
                R.drawable.bl251, R.drawable.bl252,
                R.drawable.who_bl25
        });

        map.put("BL 26", new int[]{
                R.drawable.bl261, R.drawable.bl262,
                R.drawable.who_bl26
        });

        map.put("BL 27", new int[]{
                R.drawable.bl271, R.drawable.bl272,
                R.drawable.who_bl27
        });

        map.put("BL 28", new int[]{
                R.drawable.bl281, R.drawable.bl282,
                R.drawable.who_bl28
        });

        map.put("BL 29", new int[]{
                R.drawable.bl291, R.drawable.bl292,
                R.drawable.who_bl29
        });

        map.put("BL 30", new int[]{
                R.drawable.bl301, R.drawable.bl302,
                R.drawable.who_bl30
        });

        map.put("BL 31", new int[]{
                R.drawable.bl311, R.drawable.bl312,
                R.drawable.who_bl31
        });

        map.put("BL 32", new int[]{
                R.drawable.bl321, R.drawable.bl322,
                R.drawable.who_bl32
        });

        map.put("BL 33", new int[]{
                R.drawable.bl331, R.drawable.bl332,
                R.drawable.who_bl33
        });

        map.put("BL 34", new int[]{
                R.drawable.bl341, R.drawable.bl342,
                R.drawable.who_bl34
        });

        map.put("BL 35", new int[]{
                R.drawable.bl351, R.drawable.bl352,
                R.drawable.who_bl35
        });

        map.put("BL 36", new int[]{
                R.drawable.bl361, R.drawable.bl362,
                R.drawable.who_bl36
        });

        map.put("BL 37", new int[]{
                R.drawable.bl371, R.drawable.bl372,
                R.drawable.who_bl37
        });

        map.put("BL 38", new int[]{
                R.drawable.bl381, R.drawable.bl382,
                R.drawable.who_bl38
        });

        map.put("BL 39", new int[]{
                R.drawable.bl391, R.drawable.bl392,
                R.drawable.who_bl39
        });

        map.put("BL 40", new int[]{
                R.drawable.bl401, R.drawable.bl402,
                R.drawable.who_bl40
        });

        map.put("BL 41", new int[]{
                R.drawable.bl411, R.drawable.bl412,
                R.drawable.who_bl41
        });

        map.put("BL 42", new int[]{
                R.drawable.bl421,
                R.drawable.who_bl42
        });

        map.put("BL 43", new int[]{
                R.drawable.bl431, R.drawable.bl432,
                R.drawable.who_bl43
        });

        map.put("BL 44", new int[]{
                R.drawable.bl441, R.drawable.bl442,
                R.drawable.who_bl44
        });

        map.put("BL 45", new int[]{
                R.drawable.bl451, R.drawable.bl452,
                R.drawable.who_bl45
        });

        map.put("BL 46", new int[]{
                R.drawable.bl461, R.drawable.bl462,
                R.drawable.who_bl46
        });

        map.put("BL 47", new int[]{
                R.drawable.bl471, R.drawable.bl472,
                R.drawable.who_bl47
        });

        map.put("BL 48", new int[]{
                R.drawable.bl481, R.drawable.bl482,
                R.drawable.who_bl48
        });

        map.put("BL 49", new int[]{
                R.drawable.bl491, R.drawable.bl492,
                R.drawable.who_bl49
        });

        map.put("BL 50", new int[]{
                R.drawable.bl501, R.drawable.bl502,
                R.drawable.who_bl50
        });

        map.put("BL 51", new int[]{
                R.drawable.bl511, R.drawable.bl512,
                R.drawable.who_bl51
        });

        map.put("BL 52", new int[]{
                R.drawable.bl521, R.drawable.bl522,
                R.drawable.who_bl52
        });

        map.put("BL 53", new int[]{
                R.drawable.bl531, R.drawable.bl532,
                R.drawable.who_bl53
        });

        map.put("BL 54", new int[]{
                R.drawable.bl541, R.drawable.bl542,
                R.drawable.who_bl54
        });

        map.put("BL 55", new int[]{
                R.drawable.bl551, R.drawable.bl552,
                R.drawable.who_bl55
        });

        map.put("BL 56", new int[]{
                R.drawable.bl561, R.drawable.bl562,
                R.drawable.who_bl56
        });

        map.put("BL 57", new int[]{
                R.drawable.bl571, R.drawable.bl572,
                R.drawable.who_bl57
        });

        map.put("BL 58", new int[]{
                R.drawable.bl581, R.drawable.bl582,
                R.drawable.who_bl58
        });

        map.put("BL 59", new int[]{
                R.drawable.bl591, R.drawable.bl592,
                R.drawable.who_bl59
        });

        map.put("BL 60", new int[]{
                R.drawable.bl601, R.drawable.bl602,
                R.drawable.who_bl60
        });

        map.put("BL 61", new int[]{
                R.drawable.bl611, R.drawable.bl612,
                R.drawable.who_bl61
        });

        map.put("BL 62", new int[]{
                R.drawable.bl621, R.drawable.bl622,
                R.drawable.who_bl62
        });

        map.put("BL 63", new int[]{
                R.drawable.bl631, R.drawable.bl632,
                R.drawable.who_bl63
        });

        map.put("BL 64", new int[]{
                R.drawable.bl641, R.drawable.bl642,
                R.drawable.who_bl64
        });

        map.put("BL 65", new int[]{
                R.drawable.bl651, R.drawable.bl652,
                R.drawable.who_bl65
        });

        map.put("BL 66", new int[]{
                R.drawable.bl661, R.drawable.bl662,
                R.drawable.who_bl66
        });

        // BL 67 has the highest key number in the table. Its drawable names still follow the same
        // pattern, giving bl671, bl672 and who_bl67. The key number here has two digits, and the
        // image digit is a single trailing character. Under this naming scheme a tenth image for
        // an entry would need a name that the pattern cannot express on its own.
        map.put("BL 67", new int[]{
                R.drawable.bl671, R.drawable.bl672,
                R.drawable.who_bl67
        });

        // The KI group runs from "KI 1" to "KI 27". Each KI array has one or two leading images,
        // so lengths are 2 or 3. The entries with one leading image are KI 13, 15, 16, 17, 19, 20,
        // 23, 24 and 26.
        map.put("KI 1", new int[]{
                R.drawable.ki11, R.drawable.ki12,
                R.drawable.who_ki1
        });

        map.put("KI 2", new int[]{
                R.drawable.ki21, R.drawable.ki22,
                R.drawable.who_ki2
        });

        map.put("KI 3", new int[]{
                R.drawable.ki31, R.drawable.ki32,
                R.drawable.who_ki3
        });

        map.put("KI 4", new int[]{
                R.drawable.ki41, R.drawable.ki42,
                R.drawable.who_ki4
        });

        map.put("KI 5", new int[]{
                R.drawable.ki51, R.drawable.ki52,
                R.drawable.who_ki5
        });

        map.put("KI 6", new int[]{
                R.drawable.ki61, R.drawable.ki62,
                R.drawable.who_ki6
        });

        map.put("KI 7", new int[]{
                R.drawable.ki71, R.drawable.ki72,
                R.drawable.who_ki7
        });

        map.put("KI 8", new int[]{
                R.drawable.ki81, R.drawable.ki82,
                R.drawable.who_ki8
        });

        map.put("KI 9", new int[]{
                R.drawable.ki91, R.drawable.ki92,
                R.drawable.who_ki9
        });

        map.put("KI 10", new int[]{
                R.drawable.ki101, R.drawable.ki102,
                R.drawable.who_ki10
        });

        map.put("KI 11", new int[]{
                R.drawable.ki111, R.drawable.ki112,
                R.drawable.who_ki11
        });

        map.put("KI 12", new int[]{
                R.drawable.ki121, R.drawable.ki122,
                R.drawable.who_ki12
        });

        map.put("KI 13", new int[]{
                R.drawable.ki131,
                R.drawable.who_ki13
        });

        map.put("KI 14", new int[]{
                R.drawable.ki141, R.drawable.ki142,
                R.drawable.who_ki14
        });

        map.put("KI 15", new int[]{
                R.drawable.ki151,
                R.drawable.who_ki15
        });

        map.put("KI 16", new int[]{
                R.drawable.ki161,
                R.drawable.who_ki16
        });

        map.put("KI 17", new int[]{
                R.drawable.ki171,
                R.drawable.who_ki17
        });

        map.put("KI 18", new int[]{
                R.drawable.ki181, R.drawable.ki182,
                R.drawable.who_ki18
        });

        map.put("KI 19", new int[]{
                R.drawable.ki191,
                R.drawable.who_ki19
        });

        map.put("KI 20", new int[]{
                R.drawable.ki201,
                R.drawable.who_ki20
        });

        map.put("KI 21", new int[]{
                R.drawable.ki211, R.drawable.ki212,
                R.drawable.who_ki21
        });

        map.put("KI 22", new int[]{
                R.drawable.ki221, R.drawable.ki222,
                R.drawable.who_ki22
        });

        map.put("KI 23", new int[]{
                R.drawable.ki231,
                R.drawable.who_ki23
        });

        map.put("KI 24", new int[]{
                R.drawable.ki241,
                R.drawable.who_ki24
        });

        map.put("KI 25", new int[]{
                R.drawable.ki251, R.drawable.ki252,
                R.drawable.who_ki25
        });

        map.put("KI 26", new int[]{
                R.drawable.ki261,
                R.drawable.who_ki26
        });

        map.put("KI 27", new int[]{
                R.drawable.ki271, R.drawable.ki272,
                R.drawable.who_ki27
        });

        // The PC group has nine entries. PC 1 to PC 8 each have three leading images, giving
        // length 4, and PC 9 has two, giving length 3. This matches the HT group's layout, but the
        // map does not link the two groups in any way. Changing one has no effect on the other.
        map.put("PC 1", new int[]{
                R.drawable.pc11, R.drawable.pc12, R.drawable.pc13,
                R.drawable.who_pc1
        });

        map.put("PC 2", new int[]{
                R.drawable.pc21, R.drawable.pc22, R.drawable.pc23,
                R.drawable.who_pc2
        });

        map.put("PC 3", new int[]{
                R.drawable.pc31, R.drawable.pc32, R.drawable.pc33,
                R.drawable.who_pc3
        });

        map.put("PC 4", new int[]{
                R.drawable.pc41, R.drawable.pc42, R.drawable.pc43,
                R.drawable.who_pc4
        });

        map.put("PC 5", new int[]{
                R.drawable.pc51, R.drawable.pc52, R.drawable.pc53,
                R.drawable.who_pc5
        });

        map.put("PC 6", new int[]{
                R.drawable.pc61, R.drawable.pc62, R.drawable.pc63,
                R.drawable.who_pc6
        });

        map.put("PC 7", new int[]{
                R.drawable.pc71, R.drawable.pc72, R.drawable.pc73,
                R.drawable.who_pc7
        });

        map.put("PC 8", new int[]{
                R.drawable.pc81, R.drawable.pc82, R.drawable.pc83,
                R.drawable.who_pc8
        });

        map.put("PC 9", new int[]{
                R.drawable.pc91, R.drawable.pc92,
                R.drawable.who_pc9
        });

        // The TE group runs from "TE 1" to "TE 23". It holds the widest spread of lengths in the
        // table, from 3 to 6.
        map.put("TE 1", new int[]{
                R.drawable.te11, R.drawable.te12, R.drawable.te13,
                R.drawable.who_te1
        });

        map.put("TE 2", new int[]{
                R.drawable.te21, R.drawable.te22, R.drawable.te23,
                R.drawable.who_te2
        });

        map.put("TE 3", new int[]{
                R.drawable.te31, R.drawable.te32, R.drawable.te33,
                R.drawable.who_te3
        });

        // TE 4 is one of the longest arrays, with five leading images te41 to te45 and the last
        // id, for length 6. Its leading images are at indices 0 to 4, and who_te4 is at index 5 =
        // length - 1. A view that sets aside a fixed number of image slots must allow at least
        // five to show this entry in full.
        map.put("TE 4", new int[]{
                R.drawable.te41, R.drawable.te42, R.drawable.te43, R.drawable.te44, R.drawable.te45,
                R.drawable.who_te4
        });

        map.put("TE 5", new int[]{
                R.drawable.te51, R.drawable.te52, R.drawable.te53,
                R.drawable.who_te5
        });

        map.put("TE 6", new int[]{
                R.drawable.te61, R.drawable.te62, R.drawable.te63,
                R.drawable.who_te6
        });

        map.put("TE 7", new int[]{
                R.drawable.te71, R.drawable.te72, R.drawable.te73,
                R.drawable.who_te7
        });

        map.put("TE 8", new int[]{
                R.drawable.te81, R.drawable.te82,
                R.drawable.who_te8
        });

        map.put("TE 9", new int[]{
                R.drawable.te91, R.drawable.te92, R.drawable.te93,
                R.drawable.who_te9
        });

        map.put("TE 10", new int[]{
                R.drawable.te101, R.drawable.te102, R.drawable.te103,
                R.drawable.who_te10
        });

        map.put("TE 11", new int[]{
                R.drawable.te111, R.drawable.te112, R.drawable.te113,
                R.drawable.who_te11
        });

        map.put("TE 12", new int[]{
                R.drawable.te121, R.drawable.te122,
                R.drawable.who_te12
        });

        map.put("TE 13", new int[]{
                R.drawable.te131, R.drawable.te132, R.drawable.te133,
                R.drawable.who_te13
        });

        map.put("TE 14", new int[]{
                R.drawable.te141, R.drawable.te142, R.drawable.te143,
                R.drawable.who_te14
        });

        // TE 15 also has five leading images and length 6, with who_te15 at index 5. Next to it,
        // TE 16 has four leading images and length 5. This shows again that index 5 exists for
        // some keys and not for others, so only length - 1 reaches the last id for every key.
        map.put("TE 15", new int[]{
                R.drawable.te151, R.drawable.te152, R.drawable.te153, R.drawable.te154, R.drawable.te155,
                R.drawable.who_te15
        });

        map.put("TE 16", new int[]{
                R.drawable.te161, R.drawable.te162, R.drawable.te163, R.drawable.te164,
                R.drawable.who_te16
        });

        map.put("TE 17", new int[]{
                R.drawable.te171, R.drawable.te172, R.drawable.te173,
                R.drawable.who_te17
        });

        map.put("TE 18", new int[]{
                R.drawable.te181, R.drawable.te182,
                R.drawable.who_te18
        });

        map.put("TE 19", new int[]{
                R.drawable.te191, R.drawable.te192, R.drawable.te193,
                R.drawable.who_te19
        });

        map.put("TE 20", new int[]{
                R.drawable.te201, R.drawable.te202, R.drawable.te203,
                R.drawable.who_te20
        });

        map.put("TE 21", new int[]{
                R.drawable.te211, R.drawable.te212, R.drawable.te213,
                R.drawable.who_te21
        });

        map.put("TE 22", new int[]{
                R.drawable.te221, R.drawable.te222, R.drawable.te223,
                R.drawable.who_te22
        });

        map.put("TE 23", new int[]{
                R.drawable.te231, R.drawable.te232, R.drawable.te233,
                R.drawable.who_te23
        });

        // The GB group has 44 entries, from "GB 1" to "GB 44". Most have three leading images. GB
        // 3 and GB 21 have four, and GB 1, 7, 15, 25 and 44 have two.
        map.put("GB 1", new int[]{
                R.drawable.gb11, R.drawable.gb12,
                R.drawable.who_gb1
        });

        map.put("GB 2", new int[]{
                R.drawable.gb21, R.drawable.gb22, R.drawable.gb23,
                R.drawable.who_gb2
        });

        map.put("GB 3", new int[]{
                R.drawable.gb31, R.drawable.gb32, R.drawable.gb33, R.drawable.gb34,
                R.drawable.who_gb3
        });

        map.put("GB 4", new int[]{
                R.drawable.gb41, R.drawable.gb42, R.drawable.gb43,
                R.drawable.who_gb4
        });

        map.put("GB 5", new int[]{
                R.drawable.gb51, R.drawable.gb52, R.drawable.gb53,
                R.drawable.who_gb5
        });

        map.put("GB 6", new int[]{
                R.drawable.gb61, R.drawable.gb62, R.drawable.gb63,
                R.drawable.who_gb6
        });

        map.put("GB 7", new int[]{
                R.drawable.gb71, R.drawable.gb72,
                R.drawable.who_gb7
        });

        map.put("GB 8", new int[]{
                R.drawable.gb81, R.drawable.gb82, R.drawable.gb83,
                R.drawable.who_gb8
        });

        map.put("GB 9", new int[]{
                R.drawable.gb91, R.drawable.gb92, R.drawable.gb93,
                R.drawable.who_gb9
        });

        map.put("GB 10", new int[]{
                R.drawable.gb101, R.drawable.gb102, R.drawable.gb103,
                R.drawable.who_gb10
        });

        map.put("GB 11", new int[]{
                R.drawable.gb111, R.drawable.gb112, R.drawable.gb113,
                R.drawable.who_gb11
        });

        map.put("GB 12", new int[]{
                R.drawable.gb121, R.drawable.gb122, R.drawable.gb123,
                R.drawable.who_gb12
        });

        map.put("GB 13", new int[]{
                R.drawable.gb131, R.drawable.gb132, R.drawable.gb133,
                R.drawable.who_gb13
        });

        map.put("GB 14", new int[]{
                R.drawable.gb141, R.drawable.gb142, R.drawable.gb143,
                R.drawable.who_gb14
        });

        map.put("GB 15", new int[]{
                R.drawable.gb151, R.drawable.gb152,
                R.drawable.who_gb15
        });

        map.put("GB 16", new int[]{
                R.drawable.gb161, R.drawable.gb162, R.drawable.gb163,
                R.drawable.who_gb16
        });

        map.put("GB 17", new int[]{
                R.drawable.gb171, R.drawable.gb172, R.drawable.gb173,
                R.drawable.who_gb17
        });

        map.put("GB 18", new int[]{
                R.drawable.gb181, R.drawable.gb182, R.drawable.gb183,
                R.drawable.who_gb18
        });

        map.put("GB 19", new int[]{
                R.drawable.gb191, R.drawable.gb192, R.drawable.gb193,
                R.drawable.who_gb19
        });

        map.put("GB 20", new int[]{
                R.drawable.gb201, R.drawable.gb202, R.drawable.gb203,
                R.drawable.who_gb20
        });

        map.put("GB 21", new int[]{
                R.drawable.gb211, R.drawable.gb212, R.drawable.gb213, R.drawable.gb214,
                R.drawable.who_gb21
        });

        map.put("GB 22", new int[]{
                R.drawable.gb221, R.drawable.gb222, R.drawable.gb223,
                R.drawable.who_gb22
        });

        map.put("GB 23", new int[]{
                R.drawable.gb231, R.drawable.gb232, R.drawable.gb233,
                R.drawable.who_gb23
        });

        map.put("GB 24", new int[]{
                R.drawable.gb241, R.drawable.gb242, R.drawable.gb243,
                R.drawable.who_gb24
        });

        map.put("GB 25", new int[]{
                R.drawable.gb251, R.drawable.gb252,
                R.drawable.who_gb25
        });

        // GB 26 has five leading images, gb261 to gb265, and length 6, which puts it with TE 4 and
        // TE 15 among the longest arrays. Its last id who_gb26 is at index 5.
        map.put("GB 26", new int[]{
                R.drawable.gb261, R.drawable.gb262, R.drawable.gb263, R.drawable.gb264, R.drawable.gb265,
                R.drawable.who_gb26
        });

        map.put("GB 27", new int[]{
                R.drawable.gb271, R.drawable.gb272, R.drawable.gb273,
                R.drawable.who_gb27
        });

        map.put("GB 28", new int[]{
                R.drawable.gb281, R.drawable.gb282, R.drawable.gb283,
                R.drawable.who_gb28
        });

        map.put("GB 29", new int[]{
                R.drawable.gb291, R.drawable.gb292, R.drawable.gb293,
                R.drawable.who_gb29
        });

        map.put("GB 30", new int[]{
                R.drawable.gb301, R.drawable.gb302, R.drawable.gb303,
                R.drawable.who_gb30
        });

        map.put("GB 31", new int[]{
                R.drawable.gb311, R.drawable.gb312, R.drawable.gb313,
                R.drawable.who_gb31
        });

        map.put("GB 32", new int[]{
                R.drawable.gb321, R.drawable.gb322, R.drawable.gb323,
                R.drawable.who_gb32
        });

        map.put("GB 33", new int[]{
                R.drawable.gb331, R.drawable.gb332, R.drawable.gb333,
                R.drawable.who_gb33
        });

        map.put("GB 34", new int[]{
                R.drawable.gb341, R.drawable.gb342, R.drawable.gb343,
                R.drawable.who_gb34
        });

        map.put("GB 35", new int[]{
                R.drawable.gb351, R.drawable.gb352, R.drawable.gb353,
                R.drawable.who_gb35
        });

        map.put("GB 36", new int[]{
                R.drawable.gb361, R.drawable.gb362, R.drawable.gb363,
                R.drawable.who_gb36
        });

        map.put("GB 37", new int[]{
                R.drawable.gb371, R.drawable.gb372, R.drawable.gb373,
                R.drawable.who_gb37
        });

        map.put("GB 38", new int[]{
                R.drawable.gb381, R.drawable.gb382, R.drawable.gb383,
                R.drawable.who_gb38
        });

        map.put("GB 39", new int[]{
                R.drawable.gb391, R.drawable.gb392, R.drawable.gb393,
                R.drawable.who_gb39
        });

        map.put("GB 40", new int[]{
                R.drawable.gb401, R.drawable.gb402, R.drawable.gb403,
                R.drawable.who_gb40
        });

        map.put("GB 41", new int[]{
                R.drawable.gb411, R.drawable.gb412, R.drawable.gb413,
                R.drawable.who_gb41
        });

        map.put("GB 42", new int[]{
                R.drawable.gb421, R.drawable.gb422, R.drawable.gb423,
                R.drawable.who_gb42
        });

        map.put("GB 43", new int[]{
                R.drawable.gb431, R.drawable.gb432, R.drawable.gb433,
                R.drawable.who_gb43
        });

        map.put("GB 44", new int[]{
                R.drawable.gb441, R.drawable.gb442,
                R.drawable.who_gb44
        });

        // The LR group runs from "LR 1" to "LR 14". Each array holds two or three leading images.
        // LR 1, LR 11 and LR 13 have two and the rest have three, so lengths here are 3 or 4.
        map.put("LR 1", new int[]{
                R.drawable.lr11, R.drawable.lr12,
                R.drawable.who_lr1
        });

        map.put("LR 2", new int[]{
                R.drawable.lr21, R.drawable.lr22, R.drawable.lr23,
                R.drawable.who_lr2
        });

        map.put("LR 3", new int[]{
                R.drawable.lr31, R.drawable.lr32, R.drawable.lr33,
                R.drawable.who_lr3
        });

        map.put("LR 4", new int[]{
                R.drawable.lr41, R.drawable.lr42, R.drawable.lr43,
                R.drawable.who_lr4
        });

        map.put("LR 5", new int[]{
                R.drawable.lr51, R.drawable.lr52, R.drawable.lr53,
                R.drawable.who_lr5
        });

        map.put("LR 6", new int[]{
                R.drawable.lr61, R.drawable.lr62, R.drawable.lr63,
                R.drawable.who_lr6
        });

        map.put("LR 7", new int[]{
                R.drawable.lr71, R.drawable.lr72, R.drawable.lr73,
                R.drawable.who_lr7
        });

        map.put("LR 8", new int[]{
                R.drawable.lr81, R.drawable.lr82, R.drawable.lr83,
                R.drawable.who_lr8
        });

        map.put("LR 9", new int[]{
                R.drawable.lr91, R.drawable.lr92, R.drawable.lr93,
                R.drawable.who_lr9
        });

        map.put("LR 10", new int[]{
                R.drawable.lr101, R.drawable.lr102, R.drawable.lr103,
                R.drawable.who_lr10
        });

        map.put("LR 11", new int[]{
                R.drawable.lr111, R.drawable.lr112,
                R.drawable.who_lr11
        });

        map.put("LR 12", new int[]{
                R.drawable.lr121, R.drawable.lr122, R.drawable.lr123,
                R.drawable.who_lr12
        });

        map.put("LR 13", new int[]{
                R.drawable.lr131, R.drawable.lr132,
                R.drawable.who_lr13
        });

        map.put("LR 14", new int[]{
                R.drawable.lr141, R.drawable.lr142, R.drawable.lr143,
                R.drawable.who_lr14
        });

        // The GV group runs from "GV 1" to "GV 28". GV 1 to GV 27 each have two leading images and
        // length 3. A caller looking up "GV 5" receives {gv51, gv52, who_gv5}, and index 2 is the
        // last id.
        map.put("GV 1", new int[]{
                R.drawable.gv11, R.drawable.gv12,
                R.drawable.who_gv1
        });

        map.put("GV 2", new int[]{
                R.drawable.gv21, R.drawable.gv22,
                R.drawable.who_gv2
        });

        map.put("GV 3", new int[]{
                R.drawable.gv31, R.drawable.gv32,
                R.drawable.who_gv3
        });

        map.put("GV 4", new int[]{
                R.drawable.gv41, R.drawable.gv42,
                R.drawable.who_gv4
        });

        map.put("GV 5", new int[]{
                R.drawable.gv51, R.drawable.gv52,
                R.drawable.who_gv5
        });

        map.put("GV 6", new int[]{
                R.drawable.gv61, R.drawable.gv62,
                R.drawable.who_gv6
        });

        map.put("GV 7", new int[]{
                R.drawable.gv71, R.drawable.gv72,
                R.drawable.who_gv7
        });

        map.put("GV 8", new int[]{
                R.drawable.gv81, R.drawable.gv82,
                R.drawable.who_gv8
        });

        map.put("GV 9", new int[]{
                R.drawable.gv91, R.drawable.gv92,
                R.drawable.who_gv9
        });

        map.put("GV 10", new int[]{
                R.drawable.gv101, R.drawable.gv102,
                R.drawable.who_gv10
        });

        map.put("GV 11", new int[]{
                R.drawable.gv111, R.drawable.gv112,
                R.drawable.who_gv11
        });

        map.put("GV 12", new int[]{
                R.drawable.gv121, R.drawable.gv122,
                R.drawable.who_gv12
        });

        map.put("GV 13", new int[]{
                R.drawable.gv131, R.drawable.gv132,
                R.drawable.who_gv13
        });

        map.put("GV 14", new int[]{
                R.drawable.gv141, R.drawable.gv142,
                R.drawable.who_gv14
        });

        map.put("GV 15", new int[]{
                R.drawable.gv151, R.drawable.gv152,
                R.drawable.who_gv15
        });

        map.put("GV 16", new int[]{
                R.drawable.gv161, R.drawable.gv162,
                R.drawable.who_gv16
        });

        map.put("GV 17", new int[]{
                R.drawable.gv171, R.drawable.gv172,
                R.drawable.who_gv17
        });

        map.put("GV 18", new int[]{
                R.drawable.gv181, R.drawable.gv182,
                R.drawable.who_gv18
        });

        map.put("GV 19", new int[]{
                R.drawable.gv191, R.drawable.gv192,
                R.drawable.who_gv19
        });

        map.put("GV 20", new int[]{
                R.drawable.gv201, R.drawable.gv202,
                R.drawable.who_gv20
        });

        map.put("GV 21", new int[]{
                R.drawable.gv211, R.drawable.gv212,
                R.drawable.who_gv21
        });

        map.put("GV 22", new int[]{
                R.drawable.gv221, R.drawable.gv222,
                R.drawable.who_gv22
        });

        map.put("GV 23", new int[]{
                R.drawable.gv231, R.drawable.gv232,
                R.drawable.who_gv23
        });

        map.put("GV 24", new int[]{
                R.drawable.gv241, R.drawable.gv242,
                R.drawable.who_gv24
        });

        map.put("GV 25", new int[]{
                R.drawable.gv251, R.drawable.gv252,
                R.drawable.who_gv25
        });

        map.put("GV 26", new int[]{
                R.drawable.gv261, R.drawable.gv262,
                R.drawable.who_gv26
        });

        map.put("GV 27", new int[]{
                R.drawable.gv271, R.drawable.gv272,
                R.drawable.who_gv27
        });

        // GV 28 is the only GV entry with three leading images, so its length is 4 while every
        // other GV array has length 3. Any code that assumes one length for the whole GV group
        // fails on this key alone.
        map.put("GV 28", new int[]{
                R.drawable.gv281, R.drawable.gv282, R.drawable.gv283,
                R.drawable.who_gv28
        });

        // The CV group runs from "CV 1" to "CV 24". Every CV array has two leading images and
        // length 3. Like every other group, these keys are plain strings, and nothing in the map
        // relates "CV 1" to "GV 1" even though the drawable names differ by one letter.
        map.put("CV 1", new int[]{
                R.drawable.cv11, R.drawable.cv12,
                R.drawable.who_cv1
        });

        map.put("CV 2", new int[]{
                R.drawable.cv21, R.drawable.cv22,
                R.drawable.who_cv2
        });

        map.put("CV 3", new int[]{
                R.drawable.cv31, R.drawable.cv32,
                R.drawable.who_cv3
        });

        map.put("CV 4", new int[]{
                R.drawable.cv41, R.drawable.cv42,
                R.drawable.who_cv4
        });

        map.put("CV 5", new int[]{
                R.drawable.cv51, R.drawable.cv52,
                R.drawable.who_cv5
        });

        map.put("CV 6", new int[]{
                R.drawable.cv61, R.drawable.cv62,
                R.drawable.who_cv6
        });

        map.put("CV 7", new int[]{
                R.drawable.cv71, R.drawable.cv72,
                R.drawable.who_cv7
        });

        map.put("CV 8", new int[]{
                R.drawable.cv81, R.drawable.cv82,
                R.drawable.who_cv8
        });

        map.put("CV 9", new int[]{
                R.drawable.cv91, R.drawable.cv92,
                R.drawable.who_cv9
        });

        map.put("CV 10", new int[]{
                R.drawable.cv101, R.drawable.cv102,
                R.drawable.who_cv10
        });

        map.put("CV 11", new int[]{
                R.drawable.cv111, R.drawable.cv112,
                R.drawable.who_cv11
        });

        map.put("CV 12", new int[]{
                R.drawable.cv121, R.drawable.cv122,
                R.drawable.who_cv12
        });

        map.put("CV 13", new int[]{
                R.drawable.cv131, R.drawable.cv132,
                R.drawable.who_cv13
        });

        map.put("CV 14", new int[]{
                R.drawable.cv141, R.drawable.cv142,
                R.drawable.who_cv14
        });

        map.put("CV 15", new int[]{
                R.drawable.cv151, R.drawable.cv152,
                R.drawable.who_cv15
        });

        map.put("CV 16", new int[]{
                R.drawable.cv161, R.drawable.cv162,
                R.drawable.who_cv16
        });

        map.put("CV 17", new int[]{
                R.drawable.cv171, R.drawable.cv172,
                R.drawable.who_cv17
        });

        map.put("CV 18", new int[]{
                R.drawable.cv181, R.drawable.cv182,
                R.drawable.who_cv18
        });

        map.put("CV 19", new int[]{
                R.drawable.cv191, R.drawable.cv192,
                R.drawable.who_cv19
        });

        map.put("CV 20", new int[]{
                R.drawable.cv201, R.drawable.cv202,
                R.drawable.who_cv20
        });

        map.put("CV 21", new int[]{
                R.drawable.cv211, R.drawable.cv212,
                R.drawable.who_cv21
        });

        map.put("CV 22", new int[]{
                R.drawable.cv221, R.drawable.cv222,
                R.drawable.who_cv22
        });

        map.put("CV 23", new int[]{
                R.drawable.cv231, R.drawable.cv232,
                R.drawable.who_cv23
        });

        // CV 24 is the last put, and after it the local map holds 361 keys. Any entry added later
        // must come before the wrapping line below. A put placed after that line would go into the
        // local HashMap, which stays reachable through the wrapper, so the new entry would show up
        // in the returned view as well. Keeping all puts above the wrap keeps the table complete
        // at the moment the field is assigned.
        map.put("CV 24", new int[]{
                R.drawable.cv241, R.drawable.cv242,
                R.drawable.who_cv24
        });

        // Collections.unmodifiableMap returns a read-only view whose put, remove and clear throw
        // UnsupportedOperationException. The view blocks changes to which array belongs to which
        // key. The int arrays themselves are the same objects built above, and Java arrays cannot
        // be made read-only. Any caller that writes into an array changes it for every other
        // caller, so callers should copy an array with clone() before changing it.
        imageIdsByCode = Collections.unmodifiableMap(map);
    }

    /**
     * Returns the shared read-only map itself, not a copy, so calling this repeatedly costs
     * nothing beyond the field read. get returns null for any code not listed, including null
     * itself, since HashMap accepts a null key and none is stored. A caller must check for null
     * before reading length or index 0. For a key that is present, the caller can use any index
     * from 0 to length - 1.
     */
    public static Map<String, int[]> getImageIdsByCode() {
        // Every call returns the same reference, so two calls compare equal with ==. Because the
        // field is final and is set during class initialization, no caller can ever see it as null
        // or half-filled.
        return imageIdsByCode;
    }
}
